/*
 * Binds a list of Drug entries into RecyclerView rows and adds a footer row whose layout follows
 * the superclass loading flags. getItemViewType picks a type code, onCreateViewHolder inflates the
 * matching layout, and onBindViewHolder fills only drug rows from the shared drugs list. Each drug
 * row's Holder wires two clicks: the row opens EmrDrugDetailActivity with the goods ID, and the
 * add button opens an editor activity looked up by class name. Both clicks start for result with
 * request code 4 from the hosting BaseActivity.
 */
package com.cysaria.health.drug.common.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.ui.activities.BaseActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.ui.activity.EmrDrugDetailActivity;

import java.util.List;

/**
 * EMR药品列表适配器
 */
public class EmrDrugListAdapter extends DrugListAdapter {
    private Context context;
    /**
     * Same list object the constructor received and passed to the superclass, so positions here
     * index the caller's data; the adapter does not copy it.
     */
    private List<Drug> drugs;
    private LayoutInflater inflater;
    private Processor itemPickerListener2;

    @Override
    public void setItemPickerListener(Processor listener) {
        itemPickerListener2 = listener;
    }

    public EmrDrugListAdapter(Context context, List<Drug> drugs) {
        super(context, drugs);
        this.context = context;
        this.drugs = drugs;
        // The inflater is built once from the constructor's context and reused for every drug row.
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Footer positions map to 45 while loading, 46 when there is no more data, and 44 for
     * pull-to-load-more, checked in that order, so loading wins if several flags are set. Any
     * other position, including a footer with no flag set, gets 0, the drug row type.
     */
    @Override
    public int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            } else if (isNoMoreData) {
                return 46;
            } else if (isPullToLoadMore) {
                return 44;
            }
        }
        return 0;
    }

    /**
     * Turns a type code from getItemViewType into a holder: 0 inflates a drug row, 44 to 46 wrap
     * the matching footer layout in the superclass FooterViewHolder, and any other code returns
     * null.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                View row = inflater.inflate(R.layout.row_emr_drug_item, parent, false);
                viewHolder = new Holder(row);
                break;
            case 44:
                viewHolder = new BaseRefreshRecyclerViewAdapter.FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45:
                viewHolder = new BaseRefreshRecyclerViewAdapter.FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46:
                viewHolder = new BaseRefreshRecyclerViewAdapter.FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders have no drug to show, so only drug rows read the list at this position.
        if (holder instanceof Holder) {
            Drug drug = drugs.get(position);
            bindDrugItem(((Holder) holder), drug);
        }
        // This runs for footers too, so every row slides in with the bottom-in animation.
        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    /**
     * 绑定`药品`界面内容
     *
     * @param holder 视图持有者
     * @param drug   Drug实体
     */
    private void bindDrugItem(Holder holder, Drug drug) {
        holder.name.setText(drug.getGoods_name());
        // The price is shown as the plain String.valueOf of the value, with no currency symbol or
        // formatting applied here.
        holder.price.setText(String.valueOf(drug.getWp_price()));

        String imgUrl = drug.getOriginal_img();
        // TextUtils.isEmpty is true for null as well as an empty string, so a drug with no image
        // URL gets the local default drawable without calling the image loader; otherwise the
        // loader gets the URL together with img_default_square.
        if (TextUtils.isEmpty(imgUrl)) {
            holder.picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_default_chat));
        } else {
            ImageLoader.getInstance().displaySized(context, holder.picture, imgUrl, R.drawable.img_default_square);
        }
    }

    /**
     * 药品列表中的Item视图持有者，内部持有视图对象的引用
     */
    public class Holder extends RecyclerView.ViewHolder {
        private ImageView picture;
        private TextView name;
        private TextView price;
        private View addButton;

        public Holder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.img_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price = (TextView) itemView.findViewById(R.id.tv_price);
            addButton = itemView.findViewById(R.id.v_btn_add);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // getAdapterPosition is read on each click rather than captured at bind time,
                    // because a recycled holder may now show a different position.
                    int currentPosition = getAdapterPosition();
                    Drug drug = drugs.get(currentPosition);
                    // The context is cast to BaseActivity to start for result, so the adapter must
                    // live inside a BaseActivity or this click throws ClassCastException.
                    Intent detailIntent = new Intent(view.getContext(), EmrDrugDetailActivity.class);
                    // Only the goods ID is passed; the detail screen receives it under the
                    // "DrugID" key.
                    detailIntent.putExtra("DrugID", drug.getGoods_id());
                    ((BaseActivity) view.getContext()).startActivityForResult(detailIntent, 4);
                }
            });

            addButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        int currentPosition = getAdapterPosition();
                        Drug drug = drugs.get(currentPosition);
                        // The editor activity is resolved by its fully qualified name at runtime,
                        // so this module needs no compile-time reference to it. If the class is
                        // absent, ClassNotFoundException is caught, the stack trace printed, and
                        // the tap does nothing.
                        Intent intent = new Intent(v.getContext(), Class.forName("com.cysaria.health.doctor.ui.activity.remoteworkstation.EMRMedicationEditorActivity"));
                        // The whole Drug object travels under the "Drug" key, unlike the row
                        // click, which sends only the ID.
                        intent.putExtra("Drug", drug);
                        ((BaseActivity) v.getContext()).startActivityForResult(intent, 4);
                    } catch (ClassNotFoundException classEx) {
                        classEx.printStackTrace();
                    }

                }
            });
        }
    }
}
