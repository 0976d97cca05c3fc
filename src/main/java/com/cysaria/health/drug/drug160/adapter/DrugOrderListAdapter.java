/*
 * Renders a paged list of the user's drug orders, one row per order, followed by a footer row
 * whose layout depends on the base adapter's loading flags. getItemViewType returns 0 for order
 * rows or 44, 45 or 46 for the footer, and onCreateViewHolder maps each of those codes to a
 * layout. onBindViewHolder fills order rows through bindDetail, which runs separate helpers for
 * the first drug, the order date, the totals and the status text. The adapter keeps its own
 * reference to the orders list it passed to the base class, and both binding and the row click
 * handler index that list by adapter position.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.Drug;
import com.cysaria.health.drug.drug160.entity.drug.DrugOrderDetail;

import java.util.Date;
import java.util.List;

/**********************************************************************************
 *
 * ========== 我的药品订单列表的适配器 ============
 *
 ***********************************************************************************/
public class DrugOrderListAdapter extends BaseRefreshRecyclerViewAdapter<DrugOrderDetail> {

    /**
     * Context is kept for image loading; resources is cached once here so each bind can look up
     * strings without fetching it again.
     */
    private Context context;
    private Resources resources;

    /**
     * Same list reference handed to the base class; positions from binding and clicks index into
     * it directly.
     */
    private List<DrugOrderDetail> orders;

    public DrugOrderListAdapter(Context context, List<DrugOrderDetail> orders) {
        super(context, orders);
        this.context = context;
        this.orders = orders;
        resources = context.getResources();
    }

    /**
     * Optional; while it is null, row taps do nothing.
     */
    private Processor itemPickerListener;

    public void setItemPickerListener(Processor listener) {
        itemPickerListener = listener;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null for any view type other than the four handled below; getItemViewType only
        // produces those four.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0: // order row
                View view = inflateView(parent, R.layout.row_drug_order);
                viewHolder = new Holder(view);
                break;
            case 44: // pull to load more
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 45: // loading
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 46: // no more data
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }

        return viewHolder;
    }

    @Override
    public int getItemViewType(int position) {
        // Non-footer rows keep type 0. For the footer, the flags are tested in order, so loading
        // takes priority over no-more-data, which takes priority over pull-to-load-more.
        int viewType = 0;
        if (isFooterPosition(position)) {
            if (isLoadingMore)
                viewType = 45;
            else if (isNoMoreData)
                viewType = 46;
            else if (isPullToLoadMore)
                viewType = 44;
        }

        return viewType;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // Footer holders carry no order data, so only order rows are bound here.
        if (viewHolder instanceof Holder) {
            DrugOrderDetail orders = this.orders.get(position);
            bindDetail(((Holder) viewHolder), orders);
        }

        // The bottom-in animation is requested for every row type, footers included.
        setItemAnimation(viewHolder, position, R.anim.anim_bottom_in);
    }

    /**
     * The row shows only the first entry of goods as its drug, while bindQuantityAndPrice totals
     * the quantities of every entry.
     */
    private void bindDetail(Holder holder, DrugOrderDetail item) {
        Drug drug = item.getGoods().get(0);
        holder.personName.setText(item.getConsignee());

        bindDrug(holder, drug);
        bindAddTime(holder, item);
        bindQuantityAndPrice(holder, item);
        bindOrderStatus(holder, item);
    }


    private void bindAddTime(Holder holder, DrugOrderDetail item) {
        long time = item.getAdd_time();

        // An add_time of 0 shows the error string instead of a date.
        if (time == 0) {
            holder.time.setText(resources.getString(R.string.error));
        } else {
            // add_time is in seconds
            Date date = new Date(time * 1000);
            // The timestamp is multiplied by 1000 as a long, so large second values do not
            // overflow int arithmetic. For example, 1500 seconds becomes 1500000 ms, and the
            // result is formatted as year-month-day joined by dashes.
            String dateStr = DateFormatter.format(date, "yyyy-MM-dd");
            holder.time.setText(dateStr);
        }
    }

    /**
     * The status text is set from three codes. Order 0 with pay 0 shows waiting-for-payment. Order
     * 0 with pay 1 and shipping 0 shows unshipped. Order 1 with shipping 1 shows delivered. Order
     * 2 shows received, and 3 or 5 shows invalid. Any other combination shows an empty text.
     */
    private void bindOrderStatus(Holder holder, DrugOrderDetail item) {
        int orderStatus = item.getOrder_status();
        int payStatus = item.getPay_status();
        int shippingStatus = item.getShipping_status();

        // Cleared first because holders are recycled; combinations that match no case, such as
        // order 0 with pay 1 and a non-zero shipping code, would otherwise keep the previous row's
        // status.
        holder.orderStatus.setText("");

        switch (orderStatus) {
            case 0:
                switch (payStatus) {
                    case 0:
                        holder.orderStatus.setText(resources.getString(R.string.order_status_waiting_pay));
                        break;
                    case 1:
                        if (shippingStatus == 0) {
                            holder.orderStatus.setText(resources.getString(R.string.order_status_un_shipped));
                        }
                        break;
                }
                break;
            case 1:
                if (shippingStatus == 1) {
                    holder.orderStatus.setText(resources.getString(R.string.order_status_delivered));
                }
                break;
            case 2:
                holder.orderStatus.setText(resources.getString(R.string.order_status_received));
                break;
            case 3:
            case 5:
                holder.orderStatus.setText(resources.getString(R.string.order_status_invalid));
                break;
        }
    }

    @SuppressLint("SetTextI18n")
    private void bindQuantityAndPrice(Holder holder, DrugOrderDetail item) {
        // Sums goods_num over all goods in the order; two drugs with quantities 2 and 3 show a
        // total of 5.
        int totalQuantity = 0;
        for (Drug drug : item.getGoods()) {
            totalQuantity += drug.getGoods_num();
        }

        holder.totalQuantity.setText(String.valueOf(totalQuantity));
        // Both amounts are shown as the yuan sign joined to the value's default string form, with
        // no formatting applied here.
        holder.totalPrice.setText("¥" + item.getOrder_amount());
        holder.transportPrice.setText("¥" + item.getShipping_price());
    }

    private void bindDrug(Holder holder, Drug drug) {
        if (drug != null) {
            holder.drugName.setText(drug.getGoods_name());
            holder.drugQuantity.setText(String.valueOf(drug.getGoods_num()));
            // The image is loaded at a sized display, with the square default drawable as the
            // placeholder.
            ImageLoader.getInstance().displaySized(context, holder.image, drug.getOriginal_img(),
                    R.drawable.img_default_square);
        }
    }


    /**
     * Looks up the row's views once at creation, so binding only sets values, and wires the row
     * click.
     */
    public class Holder extends RecyclerView.ViewHolder {

        private TextView personName;
        private TextView time;
        private TextView orderStatus;
        private ImageView image;
        private TextView drugName;
        private TextView drugQuantity;
        private TextView totalQuantity;
        private TextView totalPrice;
        private TextView transportPrice;

        public Holder(View itemView) {
            super(itemView);

            personName = ((TextView) itemView
                    .findViewById(R.id.tv_person_name));
            time = ((TextView) itemView.findViewById(R.id.tv_time));
            orderStatus = ((TextView) itemView
                    .findViewById(R.id.tv_order_status));
            image = ((ImageView) itemView.findViewById(R.id.img_pic));
            drugName = ((TextView) itemView.findViewById(R.id.tv_drug_name));
            drugQuantity = ((TextView) itemView
                    .findViewById(R.id.tv_drug_quantity));
            totalQuantity = ((TextView) itemView
                    .findViewById(R.id.tv_total_quantity));
            totalPrice = ((TextView) itemView
                    .findViewById(R.id.tv_total_price));
            transportPrice = ((TextView) itemView
                    .findViewById(R.id.tv_transport_price));

            // The position is read when the click happens, so the reported order matches the row's
            // current place in the list even after items shift.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        int position = getAdapterPosition();
                        DrugOrderDetail order = orders.get(position);
                        itemPickerListener.onItemClick(order, position);
                    }
                }
            });
        }
    }
}
