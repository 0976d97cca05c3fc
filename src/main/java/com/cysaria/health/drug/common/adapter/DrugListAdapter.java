/*
 * Shows a refreshable list of drugs with a footer row whose state comes from flags inherited from
 * BaseRefreshRecyclerViewAdapter. getItemViewType picks a footer layout by that state, and
 * onCreateViewHolder inflates the matching holder. onBindViewHolder fills only drug rows but
 * animates every row. The name, price, struck-through original price and picture are shown per
 * drug, and a tap on a row hands that Drug to itemPickerListener.
 */
package com.cysaria.health.drug.common.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.Drug;

import java.util.List;

/**
 * Drug list adapter
 */
public class DrugListAdapter extends BaseRefreshRecyclerViewAdapter<Drug> {
    private Context context;
    private LayoutInflater inflater;
    /**
     * The same list is passed to the base class; positions here index straight into it.
     */
    private List<Drug> drugs;
    private Processor itemPickerListener;

    public DrugListAdapter(Context context, List<Drug> drugs) {
        super(context, drugs);

        this.context = context;
        this.drugs = drugs;
        inflater = LayoutInflater.from(context);
    }

    public void setItemPickerListener(Processor itemPickerListener) {
        this.itemPickerListener = itemPickerListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;

        // 0: item, 44/45/46: footers
        switch (viewType) {
            case 0:
                holder = new Holder(inflater.inflate(R.layout.row_drug_item, parent, false));
                break;
            case 44:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46:
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
            default:
                break;
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // At the footer position the checks run in order: loading (45), then no more data (46),
        // then pull to load (44). If loading and no-more-data are both set, 45 wins; with no flag
        // set, the footer falls through to 0 and gets a drug row.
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

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer holders skip data binding but still get the bottom-in animation below.
        if (holder instanceof Holder) {
            Drug drug = drugs.get(position);
            bindDrugItem((Holder) holder, drug);
        }

        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    private void bindDrugItem(Holder holder, Drug drug) {
        holder.tvName.setText(drug.getGoods_name());
        String price = "¥ " + drug.getWp_price();
        holder.tvPrice.setText(price);

        double originalPrice = drug.getOriginal_price();
        // A zero original price hides that row. Both branches set the visibility, so a recycled
        // holder never keeps the previous drug's state.
        if (originalPrice != 0) {
            // Built by string concatenation, so 12.5 shows as "¥ 12.5" and 12.0 as "¥ 12.0".
            String originalPriceContent = "¥ " + originalPrice;
            holder.tvOriginalPrice.setText(originalPriceContent);
            holder.layoutOriginalPrice.setVisibility(View.VISIBLE);
        } else
            holder.layoutOriginalPrice.setVisibility(View.GONE);

        String picUrl = drug.getOriginal_img();

        // A null or empty URL shows img_default_chat; otherwise ImageLoader loads the URL, given
        // img_default_square.
        if (TextUtils.isEmpty(picUrl)) {
            holder.imgPic.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_default_chat));
        } else {
            ImageLoader.getInstance().displaySized(context, holder.imgPic, picUrl, R.drawable.img_default_square);
        }
    }

    public class Holder extends RecyclerView.ViewHolder {
        private TextView tvName;
        private TextView tvPrice;
        private TextView tvOriginalPrice;

        private View layoutOriginalPrice;

        private ImageView imgPic;

        public Holder(View itemView) {
            super(itemView);

            imgPic = (ImageView) itemView.findViewById(R.id.img_pic);

            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPrice = (TextView) itemView.findViewById(R.id.tv_price);
            layoutOriginalPrice = itemView.findViewById(R.id.layout_original_price);
            tvOriginalPrice = (TextView) itemView.findViewById(R.id.tv_original_price);
            // setFlags replaces all paint flags with anti-alias plus strike-through, so the
            // original price is drawn crossed out.
            tvOriginalPrice.getPaint().setFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            tvOriginalPrice.getPaint().setAntiAlias(true);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        // The drug is looked up by its position at tap time and passed as an
                        // Object to handleObject.
                        Drug drug = drugs.get(getAdapterPosition());
                        itemPickerListener.handleObject(drug);
                    }
                }
            });
        }
    }
}
