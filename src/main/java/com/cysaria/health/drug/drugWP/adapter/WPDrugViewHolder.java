/*
 * Fills one drug row from a DrugItem: the image comes from picUrl through ImageLoader, the name
 * from name, and both price views get the same fixed text whatever the item holds. Child views are
 * looked up once in the constructor and reused on every bind.
 */
package com.cysaria.health.drug.drugWP.adapter;

import android.annotation.SuppressLint;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.cysaria.health.common.adapter.BaseViewHolder;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.drugWP.entity.DrugItem;

import java.util.List;

public class WPDrugViewHolder extends BaseViewHolder<DrugItem> {
    private ImageView picView;
    private TextView nameView;
    private TextView priceView;
    private TextView originPriceView;

    /**
     * The row view and the shared item list go to BaseViewHolder before the child views are looked
     * up.
     */
    public WPDrugViewHolder(View itemView, List<DrugItem> list) {
        super(itemView, list);
        picView = itemView.findViewById(R.id.iv_drug_pic);
        nameView = itemView.findViewById(R.id.tv_drug_name);
        priceView = itemView.findViewById(R.id.tv_drug_price);
        originPriceView = itemView.findViewById(R.id.tv_drug_origin_price);
    }

    /**
     * Suppresses the lint warning raised for literal text passed to setText.
     */
    @SuppressLint("SetTextI18n")
    @Override
    protected void bindData(DrugItem drugItem) {

        if (!TextUtils.isEmpty(drugItem.picUrl)) {
            ImageLoader.getInstance().displaySized(picView.getContext(), picView, drugItem.picUrl, R.drawable.img_default);
        } else {
            // Clearing the image when there is no URL keeps a recycled row from still showing the
            // picture of the item it held before.
            Glide.with(picView.getContext())
                    .clear(picView);
        }

        nameView.setText(drugItem.name);

        priceView.setText("¥666");
        originPriceView.setText("¥666");
    }
}
