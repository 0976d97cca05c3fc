/*
 * Shows an editable list of medications as EmrMedicationItem cards and offers ways to set, add,
 * remove, replace and read them. The adapter owns its list: setMedications copies entries in, and
 * the add, remove and replace methods change that list and send matching change notifications. A
 * tap reports the medication to the edit listener. A long press leads through a delete popup and a
 * confirmation dialog to the long-press listener, and the caller does the removal with
 * removeMedication. Only position 0 gets its own view type, which adds a top margin.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.content.res.Resources;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;
import com.cysaria.health.common.mvp.model.net.observer.ResultObserver;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.EmrMedicationItem;
import com.cysaria.health.drug.common.entity.Medication;

import java.util.ArrayList;
import java.util.List;

public class EmrMedicationAdapter extends RecyclerView.Adapter {

    /**
     * View type for position 0 only; its sole effect is an extra top margin on that card.
     */
    private final int headerViewType = 1;

    /**
     * Created once and only cleared or refilled, never replaced. getMedications hands out this
     * same list, so a caller who edits it must notify the adapter itself.
     */
    private List<Medication> medications;

    private ResultObserver<Medication> medicationEditListener;

    private ResultObserver<Medication> itemLongPressListener;

    public EmrMedicationAdapter() {
        this.medications = new ArrayList<>();
    }

    @Override
    public int getItemCount() {
        return medications.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Each card is built in code with a margin_small margin on the left, right and bottom; the
        // first card also gets one on top. With an 8px margin, the first card sits 8px from the
        // top and cards are 8px apart.
        EmrMedicationItem medicationItem = new EmrMedicationItem(parent.getContext());
        Resources resources = parent.getContext().getResources();
        int margin = resources.getDimensionPixelOffset(R.dimen.margin_small);
        ViewGroup.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ((LinearLayout.LayoutParams)params).leftMargin = margin;
        ((LinearLayout.LayoutParams) params).rightMargin = margin;
        ((LinearLayout.LayoutParams) params).bottomMargin = margin;
        if(viewType == headerViewType) {
            ((LinearLayout.LayoutParams) params).topMargin = margin;
        }
        medicationItem.setLayoutParams(params);
        RecyclerView.ViewHolder holder = new MedicationViewHolder(medicationItem);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof MedicationViewHolder) {
            ((MedicationViewHolder) holder).bind(medications.get(position));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Position 0 returns 1 and every other position returns RecyclerView's default type 0, so
        // at most two view types exist.
        if(position == 0) {
            return headerViewType;
        }
        return super.getItemViewType(position);
    }

    /**
     * A null argument leaves the list empty, and either way the whole list is redrawn.
     */
    public void setMedications(List<Medication> medications) {
        this.medications.clear();
        if(medications != null) {
            this.medications.addAll(medications);
        }
        notifyDataSetChanged();
    }

    /**
     * The position is the one captured at the long press and is carried through to the
     * confirmation dialog.
     */
    private void showDeletePopup(View view, final int position) {

        final QMUIPopup popup = new QMUIPopup(view.getContext());
        TextView textView = new TextView(view.getContext());
        textView.setLayoutParams(popup.generateLayoutParam(-2, -2));
        textView.setLineSpacing(QMUIDisplayHelper.dp2px(view.getContext(), 4), 1.0f);
        int padding = QMUIDisplayHelper.dp2px(view.getContext(), 12);
        textView.setPadding(2 * padding, padding, 2 * padding, padding);
        textView.setText("删除");
        textView.setTextColor(ContextCompat.getColor(view.getContext(), R.color.white));
        textView.setBackgroundResource(R.drawable.btn_red_selector);
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup.dismiss();
                showDeleteConfirmDialog(v, position);
            }
        });
        popup.setContentView(textView, R.color.red_normal);
        popup.setAnimStyle(4);
        popup.setPreferredDirection(QMUIPopup.DIRECTION_TOP);
        popup.setPositionOffsetYWhenTop(view.getMeasuredHeight() / 2);
        // Offsets by half the row height in either direction, so the popup overlaps the card
        // whether it opens above or below.
        popup.setPositionOffsetYWhenBottom(-view.getMeasuredHeight() / 2);
        popup.show(view);
    }

    private void showDeleteConfirmDialog(final View view, final int position) {
        new QMUIDialog.MessageDialogBuilder(view.getContext())
                .setTitle("提示框")
                .setMessage((CharSequence) "确定要删除这个药品吗?")
                .addAction("取消",new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog qmuiDialog, int index) {
                        qmuiDialog.dismiss();
                    }
                })
                .addAction(0,"删除", 2, new com.qmuiteam.qmui.widget.dialog.QMUIDialogAction.ActionListener() {
                    @Override
                    public void onClick(QMUIDialog qmuiDialog, int index) {
                        qmuiDialog.dismiss();
                        // Reports the medication at the captured position and does not remove it.
                        // The long-press listener must already be set, since it is called directly
                        // here.
                        itemLongPressListener.onResultNext(medications.get(position));
                    }
                })
                .create()
                .show();
    }

    /**
     * indexOf matches with equals, and a medication that is not in the list does nothing. After
     * the removal, rows from that index on are marked changed so they rebind; removing index 0
     * lets the new first card take the header type and its top margin.
     */
    public void removeMedication(Medication medication) {
        int index = this.medications.indexOf(medication);
        if(index >= 0) {
            this.medications.remove(index);
            notifyItemRemoved(index);
            notifyItemRangeChanged(index, this.medications.size());
        }
    }

    /**
     * Appends and notifies only the new last slot; with 3 items the new one lands at index 3.
     */
    public void addMedication(Medication medication) {
        this.medications.add(medication);
        notifyItemInserted(this.medications.size() - 1);
    }

    /**
     * Keeps the position: the old entry's index is found, the entry is removed, and the new one is
     * inserted at that same index before a full refresh.
     */
    public void replaceMedication(Medication oldMedication, Medication newMedication) {
        int index = this.medications.indexOf(oldMedication);
        this.medications.remove(oldMedication);
        this.medications.add(index, newMedication);
        notifyDataSetChanged();
    }

    public void setOnMedicationEditClick(ResultObserver<Medication> resultObserver) {
        this.medicationEditListener = resultObserver;
    }

    public void setOnItemLongPressedListener(ResultObserver<Medication> resultObserver) {
        this.itemLongPressListener = resultObserver;
    }

    public List<Medication> getMedications() {
        return medications;
    }

    class MedicationViewHolder extends RecyclerView.ViewHolder {

        EmrMedicationItem item;

        public MedicationViewHolder(View itemView) {
            super(itemView);
            this.item = (EmrMedicationItem) itemView;
            item.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    // Passes the holder's current adapter position, which the popup and dialog
                    // then keep.
                    showDeletePopup(view, MedicationViewHolder.this.getAdapterPosition());
                    return true;
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The edit listener is optional; without one, taps do nothing.
                    if(medicationEditListener != null) {
                        medicationEditListener.onResultNext(medications.get(getAdapterPosition()));
                    }
                }
            });
        }

        public void bind(Medication medication) {
            item.bindMedication(medication, true);
        }
    }
}
