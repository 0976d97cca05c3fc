/*
 * Shows a list of Medication entries as RecyclerView rows, each with a picture, name, price and
 * quantity. onCreateViewHolder inflates row_drug_item, and Holder looks up the child views once
 * per inflated row. onBindViewHolder then fills those views from the Medication at the bound
 * position. The adapter keeps the caller's list by reference, so that list decides both the rows
 * and getItemCount.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.Medication;

import java.util.List;

public class MedicationDrugListAdapter extends RecyclerView.Adapter<MedicationDrugListAdapter.Holder> {
    private Context context;
    private LayoutInflater inflater;
    private List<Medication> medications;

    public MedicationDrugListAdapter(Context context, List<Medication> medications) {
        this.context = context;
        this.medications = medications;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is passed only so
        // the row's layout params are resolved.
        View view = inflater.inflate(R.layout.row_drug_item, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        Medication medication = medications.get(position);
        holder.name.setText(medication.getDrugName());
        // The price is wrapped in currency marks, so a price of 12.5 is shown as ¥12.5元.
        holder.price.setText("¥"+medication.getDrugPrice()+"元");
        holder.quantityLayout.setVisibility(View.VISIBLE);
        holder.quantity.setText(String.valueOf(medication.getQuantity()));
        String picture = medication.getDrugPicture();
        // A null or empty picture URL sets the default drawable directly, so a recycled row does
        // not keep the previous item's picture; a real URL is handed to ImageLoader instead.
        if (TextUtils.isEmpty(picture)) {
            holder.picture.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.img_default_chat));
        } else {
            ImageLoader.getInstance().displaySized(context, holder.picture, picture, R.drawable.img_default_square);
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows instead of throwing.
        return medications == null ? 0 : medications.size();
    }


    public class Holder extends RecyclerView.ViewHolder {
        private ImageView picture;
        private TextView name;
        private TextView price;
        private View quantityLayout;
        private TextView quantity;

        public Holder(View itemView) {
            super(itemView);
            picture = (ImageView) itemView.findViewById(R.id.img_pic);
            name = (TextView) itemView.findViewById(R.id.tv_name);
            price= (TextView) itemView.findViewById(R.id.tv_price);
            quantityLayout = itemView.findViewById(R.id.layout_quantity);
            quantity= (TextView) itemView.findViewById(R.id.tv_quantity);

        }
    }
}
