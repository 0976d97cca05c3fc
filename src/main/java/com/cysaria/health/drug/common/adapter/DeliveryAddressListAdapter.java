/*
 * Lists delivery addresses in a RecyclerView in one of two modes fixed at construction: 0 inflates
 * row_delivery_address, 1 inflates row_delivery_address_manager. One address is marked as selected
 * by comparing its id with selectedId. Mode 0 shows the default label only on that row, and mode 1
 * ticks its checkbox. Each holder is an inner class that reads the adapter's mode, listener and
 * list. Its clicks pass the address and its current adapter position to OnAddressActionListener,
 * and in mode 1 it also wires the checkbox area and the delete button.
 */
package com.cysaria.health.drug.common.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.DeliveryAddress;

import java.util.List;

public class DeliveryAddressListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Resources resources;
    private LayoutInflater inflater;
    private List<DeliveryAddress> addresses;

    /**
     * Chooses the row layout, what updateViewState shows, and whether the checkbox and delete
     * listeners are bound.
     */
    private int mode;
    /**
     * Compared by equals with each address id; while null, no row is marked.
     */
    private String selectedId;

    private OnAddressActionListener listener;

    public DeliveryAddressListAdapter(Context context, List<DeliveryAddress> addresses, int mode) {
        this.addresses = addresses;
        inflater = LayoutInflater.from(context);
        resources = context.getResources();
        this.mode = mode;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAddressViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((AddressViewHolder) holder, position);
    }

    /**
     * Set current selected address ID
     *
     * @param id address ID
     */
    public void setSelectedId(String id) {
        // Rebinds every row, since both the old and the new selected rows change.
        selectedId = id;
        notifyDataSetChanged();
    }

    public AddressViewHolder createAddressViewHolder(ViewGroup parent, int viewType) {
        AddressViewHolder holder = null;
        switch (mode) {
            case 0:
                holder = new AddressViewHolder(inflater.inflate(R.layout.row_delivery_address, parent, false));
                break;
            case 1:
                holder = new AddressViewHolder(inflater.inflate(R.layout.row_delivery_address_manager, parent, false));
                break;
            default:
                break;
        }

        return holder;
    }

    public void bindViewHolder(AddressViewHolder holder, int position) {
        DeliveryAddress address = addresses.get(position);

        // Area and detail are joined with no separator.
        String currentAddress = address.getAreaAddress() + address.getDeliveryAddressDetail();
        holder.tvAddress.setText(currentAddress);

        holder.tvName.setText(address.getName());
        holder.tvPhone.setText(address.getPhone());

        updateViewState(holder, address);
    }

    /**
     * Update item view state
     *
     * @param holder  holder
     * @param address delivery address
     */
    private void updateViewState(AddressViewHolder holder, DeliveryAddress address) {
        // The id, not the position, decides selection, so it survives reordering of the list.
        boolean isSame = address.getId().equals(selectedId);

        // The selected row's label is tinted orange in both modes, all others gray.
        if (isSame)
            holder.tvDefault.setTextColor(resources.getColor(R.color.orange_main));
        else
            holder.tvDefault.setTextColor(resources.getColor(R.color.tv_gray_normal));

        switch (mode) {
            case 0:
                // Mode 0 shows the default label only on the selected row.
                holder.tvDefault.setVisibility(isSame ? View.VISIBLE : View.GONE);
                break;
            case 1:
                // Mode 1 shows selection only through the checkbox.
                holder.checkBox.setChecked(isSame);
                break;
            default:
                break;
        }
    }

    @Override
    public int getItemCount() {
        return addresses == null ? 0 : addresses.size();
    }

    public void setOnAddressActionListener(OnAddressActionListener listener) {
        this.listener = listener;
    }


    /**
     * View holder
     */
    class AddressViewHolder extends RecyclerView.ViewHolder {
        private TextView tvAddress;
        private TextView tvName;
        private TextView tvPhone;
        private TextView tvDefault;

        private View layoutCheckBox;
        private SmoothCheckBox checkBox;
        private ImageView btnDelete;

        public AddressViewHolder(View itemView) {
            super(itemView);

            tvAddress = (TextView) itemView.findViewById(R.id.tv_delivery_address);
            tvName = (TextView) itemView.findViewById(R.id.tv_name);
            tvPhone = (TextView) itemView.findViewById(R.id.tv_phone);
            tvDefault = (TextView) itemView.findViewById(R.id.tv_default_delivery_address);

            layoutCheckBox = itemView.findViewById(R.id.layout_checkBox);
            checkBox = (SmoothCheckBox) itemView.findViewById(R.id.checkBox);
            btnDelete = (ImageView) itemView.findViewById(R.id.btn_delete);
            // findViewById returns null when the inflated layout has no such view, so the guard
            // lets layouts without a checkbox pass; a non-clickable box leaves taps to the
            // surrounding layout.
            if (checkBox != null)
                checkBox.setClickable(false);

            bindActions(layoutCheckBox, btnDelete);
        }

        /**
         * Every row forwards item clicks; only mode 1 also binds the checkbox area and the delete
         * button.
         */
        private void bindActions(View checkBoxLayout, ImageView btnDelete) {
            bindItemClick();
            switch (mode) {
                case 1:
                    bindCheckBoxAndDelete(checkBoxLayout, btnDelete);
                    break;
                default:
                    break;
            }
        }

        private void bindCheckBoxAndDelete(View checkBoxLayout, ImageView deleteBtn) {
            checkBoxLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A tap on an already checked address is ignored. The adapter never ticks the
                    // box itself; it changes on the next bind, such as after setSelectedId.
                    if (null != listener && !checkBox.isChecked()) {
                        // The position is read at click time, so it matches the current list after
                        // inserts or removals.
                        int index = getAdapterPosition();
                        listener.onCheckBoxClick(addresses.get(index), index);
                    }
                }
            });

            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        int index = getAdapterPosition();
                        listener.onDeleteClick(addresses.get(index), index);
                    }
                }
            });
        }

        private void bindItemClick() {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != listener) {
                        int index = getAdapterPosition();
                        listener.onItemClick(addresses.get(index), index);
                    }
                }
            });
        }
    }

    /**
     * Each callback gets the address object and its adapter position at the moment of the tap.
     */
    public interface OnAddressActionListener {
        void onCheckBoxClick(DeliveryAddress address, int position);

        void onDeleteClick(DeliveryAddress address, int position);

        void onItemClick(DeliveryAddress address, int position);
    }
}
