/*
 * Drives the shopping-cart list, where each row shows one Medication with a checkbox, picture,
 * name, price, quantity stepper and line amount. Unavailable items have their controls disabled,
 * their text greyed and a sell-out overlay shown. Row interactions write back to the Medication
 * objects in the shared list: the quantity, the checked state, clearing the new-price value, and
 * removal after the delete confirmation. The Processor listener receives reset whenever a check
 * state changes, or when a checked item's quantity changes or it is deleted, and receives
 * handleObject when the drug area is tapped. selectedPosition and confirmDialog are adapter-level
 * state shared by all holders: onClick records the tapped row, and the single dialog's confirm
 * action deletes the row at that recorded position.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.refactor.library.SmoothCheckBox;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.DecimalMath;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.dialog.DialogActionListener;
import com.cysaria.health.common.widget.dialog.NotifyDialog;
import com.cysaria.health.drug.R;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.widget.buttons.QuantityBtn;

import java.util.List;

/**********************************************************************************
 *
 * ============= 购物车列表的适配器 ============
 *
 ***********************************************************************************/
public class DrugShoppingCartAdapter
        extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private Context context;

    private List<Medication> medications;

    /**
     * Created lazily on the first delete and reused after that; its confirm action reads
     * selectedPosition rather than capturing a row, so it acts on the most recently clicked row.
     */
    private NotifyDialog confirmDialog;

    /**
     * Adapter position of the last clicked row, set in onClick before any delete dialog opens; -1
     * means the holder had no valid position.
     */
    private int selectedPosition;

    private Processor listener;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((CartHolder) holder, position);
    }

    public DrugShoppingCartAdapter(Context context, List<Medication> medications) {
        this.context = context;
        this.medications = medications;
        inflater = LayoutInflater.from(context);
    }


    public void setOnItemPickerListener(Processor listener) {
        this.listener = listener;
    }

    public CartHolder createHolder(ViewGroup parent, int viewType) {
        return new CartHolder(inflater.inflate(R.layout.row_shopping_cart_drug, parent, false));
    }

    public void bindItem(CartHolder holder, int position) {
        Medication medication = medications.get(position);

        // Availability sets both enabled states and the overlay in each branch, so recycled
        // holders never carry the previous item's state.
        if (medication.isAvailable()) {
            holder.checkBox.setEnabled(true);
            holder.quantityButton.setEnabled(true);
            holder.sellOutLayout.setVisibility(View.INVISIBLE);
        } else {
            holder.checkBox.setEnabled(false);
            holder.quantityButton.setEnabled(false);
            holder.sellOutLayout.setVisibility(View.VISIBLE);
        }

        holder.checkBox.setChecked(medication.isChecked());
        holder.drugName.setText(medication.getDrugName());

        ImageLoader.getInstance()
                .displaySized(context, holder.image, medication.getDrugPicture(), R.drawable.img_default_square);

        int quantity = medication.getQuantity();
        holder.quantityText.setText(String.valueOf(quantity));

        // Syncs the stepper's own count with the model, so its next change starts from this row's
        // quantity rather than a recycled value.
        holder.quantityButton.setCurrentQuantity(quantity);

        double price = medication.getDrugPrice();
        // The line amount is price times quantity, computed by DecimalMath with a scale argument
        // of 2; a price of 12.5 and a quantity of 3 give 37.5.
        double amount = DecimalMath.multiplyScaled(price, quantity, 2);
        holder.amountText.setText(String.valueOf(amount));

        // Order matters, because both helpers set updateNotify. For an available item applyPrice
        // overrides it with the price-update notice or hides it; for an unavailable item
        // applyPrice leaves the not-available notice from applyState in place.
        applyState(holder, medication);
        applyPrice(holder, medication);
    }


    /**
     * 应用是不是还有库存(是不是售完)
     */
    private void applyState(CartHolder holder, Medication medication) {
        if (medication.isAvailable()) {
            holder.updateNotify.setVisibility(View.GONE);
            holder.amountText.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            holder.drugName.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_normal));
            holder.drugPrice.setTextColor(ContextCompat.getColor(context, android.R.color.holo_red_light));
            holder.quantityNotify.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_normal));
            holder.quantityText.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_normal));
        } else {
            holder.updateNotify.setVisibility(View.VISIBLE);
            holder.updateNotify.setText(context.getString(R.string.this_drug_is_not_available));
            holder.amountText.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_light));
            holder.drugName.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_light));
            holder.drugPrice.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_light));
            holder.quantityText.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_light));
            holder.quantityNotify.setTextColor(ContextCompat.getColor(context, R.color.tv_gray_light));
        }
    }

    /**
     * 应用是不是价格有更新
     */
    private void applyPrice(CartHolder holder, Medication medication) {
        if (medication.isAvailable()) {
            // A positive new price marks a price change and shows the notice. The value is reset
            // to 0 when the user checks the item, which hides the notice again.
            if (medication.getNewDrugPrice() > 0) {
                holder.updateNotify.setVisibility(View.VISIBLE);
                holder.updateNotify.setText(context.getString(R.string.this_drug_price_is_update));
            } else {
                holder.updateNotify.setVisibility(View.GONE);
            }
        }

        // The current drug price is shown, not the new price.
        holder.drugPrice.setText(String.valueOf(medication.getDrugPrice()));
    }

    @Override
    public int getItemCount() {
        return (medications == null) ? 0 : medications.size();
    }

    class CartHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        private View rootLayout;
        private View checkBoxLayout;

        /**
         * 选择按钮
         */
        private SmoothCheckBox checkBox;

        private View sellOutLayout;
        private View drugItemLayout;
        private TextView drugName;
        private TextView drugPrice;
        private ImageView image;
        private TextView updateNotify;
        private View deleteButton;

        private QuantityBtn quantityButton;

        private TextView quantityNotify;
        private TextView quantityText;

        private TextView amountText;


        public CartHolder(View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.layout_root);
            sellOutLayout = itemView.findViewById(R.id.rl_sell_out);
            // Posted so the code runs after the first layout, when the root's measured height is
            // known; the sell-out overlay then gets at least that height and covers the row.
            sellOutLayout.post(new Runnable() {
                @Override
                public void run() {
                    int rootHeight = rootLayout.getMeasuredHeight();
                    sellOutLayout.setMinimumHeight(rootHeight);
                }
            });
            drugItemLayout = itemView.findViewById(R.id.rl_drug_item);
            checkBoxLayout = itemView.findViewById(R.id.layout_checkBox);
            checkBox = (SmoothCheckBox) itemView.findViewById(R.id.checkBox);
            drugName = (TextView) itemView.findViewById(R.id.tv_drug_name);
            drugPrice = (TextView) itemView.findViewById(R.id.tv_drug_price);
            image = (ImageView) itemView.findViewById(R.id.img_pic);
            updateNotify = (TextView) itemView.findViewById(R.id.tv_drug_update_notify);
            deleteButton = itemView.findViewById(R.id.btn_delete);

            quantityButton = ((QuantityBtn) itemView.findViewById(R.id.btn_quantity));
            quantityNotify = (TextView) itemView.findViewById(R.id.tv_drug_quantity_notify);
            quantityText = (TextView) itemView.findViewById(R.id.tv_drug_quantity);
            amountText = (TextView) itemView.findViewById(R.id.tv_drug_amount);

            bindListeners();
        }


        private void bindListeners() {
            // All four views share the holder's onClick, which branches on the clicked view's id.
            rootLayout.setOnClickListener(this);
            drugItemLayout.setOnClickListener(this);
            checkBoxLayout.setOnClickListener(this);
            deleteButton.setOnClickListener(this);

            // A quantity change updates the model, the quantity text and the amount in place
            // without rebinding. The listener is told only when the item is checked.
            quantityButton.setCallback(new QuantityBtn.QuantityChangeListener() {
                @Override
                public void onQuantityChanged(int newQuantity) {
                    int position = getAdapterPosition();
                    Medication medication = medications.get(position);

                    medication.setQuantity(newQuantity);
                    quantityText.setText(String.valueOf(newQuantity));

                    double price = medication.getDrugPrice();
                    double amount = DecimalMath.multiplyScaled(price, newQuantity, 2);
                    amountText.setText(String.valueOf(amount));
                    if (medication.isChecked()) {
                        listener.reset();
                    }
                }
            });

            checkBox.setOnCheckedChangeListener(new SmoothCheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(SmoothCheckBox view, boolean isChecked) {
                    int position = getAdapterPosition();
                    Medication medication = medications.get(position);
                    medication.setChecked(isChecked);

                    if (isChecked) {
                        // Checking an item that carries a new price clears that price and rebinds
                        // the row, so applyPrice hides the price-update notice.
                        if (medication.getNewDrugPrice() > 0) {
                            medication.setNewDrugPrice(0);
                            notifyItemChanged(getAdapterPosition());
                        }
                    }

                    listener.reset();
                }
            });
        }

        @Override
        public void onClick(View v) {
            // With no listener set, every tap is ignored, including delete and the checkbox area.
            if (listener == null) return;

            selectedPosition = getAdapterPosition();

            // Position is -1 while the holder is not bound to a valid adapter position, for
            // example during a removal.
            if (selectedPosition == -1) return;

            Medication medication = medications.get(selectedPosition);
            int clickedId = v.getId();
            if (clickedId == R.id.btn_delete) {
                showDeleteDialog();
            } else if (clickedId == R.id.layout_checkBox) {

                // Tapping the checkbox area toggles the box only for available items; the toggle
                // fires onCheckedChanged, which updates the model.
                if (medication.isAvailable()) {
                    checkBox.setChecked(!checkBox.isChecked());
                }

            } else if (clickedId == R.id.layout_root) {

            } else if (clickedId == R.id.rl_drug_item) {
                // A tap on the drug area passes the whole Medication to the listener.
                listener.handleObject(medication);
            }
        }

        private void showDeleteDialog() {
            if (confirmDialog == null) {
                confirmDialog = new NotifyDialog(context, true, "确定删除？");
                confirmDialog.setOnDialogActionListener(new DialogActionListener() {
                    @Override
                    public void onConfirm() {
                        // The dialog can outlive the row it was opened for, so the recorded
                        // position is checked again before use.
                        if (selectedPosition == -1) return;

                        Medication medication = medications.get(selectedPosition);
                        // The item is removed by object, and the removal is then announced by
                        // position, so rows below it shift up with an animation instead of a full
                        // refresh.
                        medications.remove(medication);

                        notifyItemRemoved(selectedPosition);
                        // The listener is told only if the removed item was checked.
                        if(medication.isChecked()) {
                            listener.reset();
                        }
                    }
                });
            }
            confirmDialog.show();
        }
    }

}
