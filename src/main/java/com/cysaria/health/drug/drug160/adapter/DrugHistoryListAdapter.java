/*
 * Lists drugs from the search history with their name, price and picture, and lets each row be
 * opened, picked or deleted. When mode equals 0x03, a row tap returns the drug to the calling
 * screen as an activity result. Otherwise a tap opens the drug detail screen for a result, passing
 * along the mode and the request code given to the constructor. The delete button removes the
 * drug's id from the stored search history through MedicationCache and from the shared list, then
 * notifies the removal so the row animates out.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcelable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.utils.MedicationCache;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.ui.activity.DrugDetailActivity;

import java.util.List;

public class DrugHistoryListAdapter extends RecyclerView.Adapter<DrugHistoryListAdapter.Holder> {

    private Activity activity;
    private List<Drug> drugs;
    private LayoutInflater inflater;
    /**
     * Passed on as the detail screen's "action" extra; the value 0x03 switches taps to
     * pick-and-return instead.
     */
    private int mode;
    /**
     * Used with startActivityForResult, so the result reaches the hosting activity's
     * onActivityResult, not this adapter.
     */
    private int requestCode;


    public DrugHistoryListAdapter(Activity context, List<Drug> drugs, int mode, int requestCode) {
        this.activity = context;
        this.drugs = drugs;
        inflater = LayoutInflater.from(context);
        this.mode = mode;
        this.requestCode = requestCode;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_drug_history, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder, position);
    }

    public void bindHolder(Holder holder, int position) {
        Drug drug = drugs.get(position);


        holder.nameView.setText(drug.getGoods_name());
        // The price is appended to the yen sign as returned, with no formatting.
        final String pricetxt = "¥"+drug.getWp_price();
        holder.priceView.setText(pricetxt);

        // The square default image is shown while the drug's image loads.
        ImageLoader.getInstance().displaySized(activity, holder.imageView, drug.getOriginal_img(), R.drawable.img_default_square);
    }


    @Override
    public int getItemCount() {
        return drugs == null ? 0 : drugs.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView imageView;
        private TextView nameView;
        private TextView priceView;
        private View deleteButton;

        public Holder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.img_pic);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            priceView = (TextView) itemView.findViewById(R.id.tv_price);
            deleteButton = itemView.findViewById(R.id.btn_delete);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode==0x03){
                        // The drug is sent under the key "Drug" as a Parcelable, so Drug must
                        // implement Parcelable or the cast fails. onBackPressed is then used to
                        // leave the screen so that the result just set reaches the caller.
                        activity.setResult(Activity.RESULT_OK, new Intent().putExtra("Drug", (Parcelable) drugs.get(getAdapterPosition())));
                        activity.onBackPressed();
                    }else {
                        String id = drugs.get(getAdapterPosition()).getGoods_id();
                        // Only the goods id is sent, under "DrugID"; the detail screen takes the
                        // mode from "action".
                        activity.startActivityForResult(new Intent(activity, DrugDetailActivity.class).putExtra("action", mode).putExtra("DrugID", id),requestCode);
                    }
                }
            });

            deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Returns NO_POSITION while the row is being removed or before the next layout
                    // after a data change, and drugs.get(-1) would throw.
                    final  int position =  getAdapterPosition();
                    if (position == RecyclerView.NO_POSITION) {
                        return;
                    }
                    Drug drug  =drugs.get(position);
                    // The stored history is updated by id first, then the in-memory list. The same
                    // index goes to remove and notifyItemRemoved, so the adapter's count and the
                    // list stay in step.
                    MedicationCache.removeSearchHistory(activity,drug.getGoods_id());
                    drugs.remove(position);
                    notifyItemRemoved(position);
                }
            });
        }
    }
}
