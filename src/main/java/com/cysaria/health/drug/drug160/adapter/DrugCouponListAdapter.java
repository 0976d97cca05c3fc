/*
 * Shows a list of coupons as rows and hands a tapped coupon to a listener. onCreateViewHolder and
 * onBindViewHolder forward to the public createHolder and bindHolder, which inflate one row layout
 * and fill it in two steps. bindCoupon picks the coupon kind, colour and value text from the
 * discount, and bindExpiry writes the expiry date and time into two separate fields. The coupon
 * list is shared by reference with the caller and is read both when binding and when a row is
 * clicked, so any change to it has to be followed by a notify call.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.utils.ValueUtils;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.widget.CouponView;
import com.cysaria.ksoap.client.health.entity.Coupon;

import java.util.Date;
import java.util.List;

public class DrugCouponListAdapter extends RecyclerView.Adapter<DrugCouponListAdapter.Holder> {

    private Context context;
    private List<Coupon> coupons;
    private LayoutInflater inflater;
    /**
     * Receives the Coupon of a clicked row through handleObject; while it is null, row clicks do
     * nothing.
     */
    private Processor itemPickerListener;

    public DrugCouponListAdapter(Context context, List<Coupon> coupons) {
        this.context = context;
        this.coupons = coupons;
        inflater = LayoutInflater.from(context);
    }

    public void setOnItemPickerListener(Processor itemPickerListener) {
        this.itemPickerListener = itemPickerListener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_drug_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Reads the coupon at this position and fills both parts. Every view is set on each bind,
     * including the cleared ones, so a recycled row never keeps text from a previous coupon.
     */
    public void bindHolder(Holder holder, int position) {
        Coupon coupon = coupons.get(position);

        bindCoupon(holder, coupon);
        bindExpiry(holder, coupon);
    }

    private void bindCoupon(Holder holder, Coupon coupon) {
        String typeStr;
        String value;
        float discount = ValueUtils.toFloat(coupon.getDiscount());
        // Any discount other than exactly 1 is treated as a discount-rate coupon with its own
        // colour. A discount of 1 selects the other branch, which shows the face value instead of
        // a rate.
        if(discount !=1) {
            typeStr = "折扣券";
            // The rate is scaled by ten for the label, so a discount of 0.5 gives 5.0 and the
            // label reads 5.0 followed by the suffix. The float is printed with no rounding or
            // trimming.
            value =String.valueOf(discount*10) + "折";
            holder.couponView.setLeftBgColor(ContextCompat.getColor(context, R.color.coupon_discount));
        }
        else {
            holder.couponView.setLeftBgColor(ContextCompat.getColor(context, R.color.coupon_voucher));
            typeStr = "代金券";
            // The face value is appended to the yen sign as returned, with no formatting.
            value = "¥" + coupon.getFaceValue();
        }
        holder.typeView.setText(typeStr);
        holder.faceValueView.setText(value);

    }

    private void bindExpiry(Holder holder, Coupon coupon) {
        Date expiry = coupon.getExpireTime();
        // A missing expiry clears both fields rather than leaving them untouched, because rows are
        // recycled and would otherwise show an earlier coupon's date.
        if(expiry != null) {
            String yearTimeStr = DateFormatter.format(expiry, "yyyy-MM-dd");
            String hourTimeStr = DateFormatter.format(expiry, "HH:mm:ss");
            holder.yearView.setText(yearTimeStr);
            holder.hourView.setText(hourTimeStr);
        } else {
            holder.yearView.setText(null);
            holder.hourView.setText(null);
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so bindHolder is never called with it.
        return coupons == null ? 0 : coupons.size();
    }

    public class Holder extends RecyclerView.ViewHolder {
        private CouponView couponView;
        private TextView faceValueView;
        private TextView typeView;
        private TextView yearView;        //有效期年份
        private TextView hourView;        //有效期时间

        public Holder(View itemView) {
            super(itemView);
            couponView = (CouponView) itemView.findViewById(R.id.couponView);
            faceValueView = (TextView) itemView.findViewById(R.id.tv_face_value);
            typeView = (TextView) itemView.findViewById(R.id.tv_coupon_type);
            yearView = (TextView) itemView.findViewById(R.id.tv_year_time);
            hourView = (TextView) itemView.findViewById(R.id.tv_hour_time);

            // The listener is attached once per holder when it is created. It looks up the coupon
            // by the adapter position at the moment of the click, not the position at bind time,
            // so it follows insertions and removals.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        itemPickerListener.handleObject(coupons.get(getAdapterPosition()));
                    }
                }
            });
        }
    }
}
