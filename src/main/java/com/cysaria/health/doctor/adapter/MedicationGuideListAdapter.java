/*
 * Turns a list of MedicationGuide entries into RecyclerView rows, plus one footer row whose look
 * follows the load-more state held by the base adapter. getItemViewType returns 0 for guide rows
 * and 44, 45 or 46 at the footer position, and onCreateViewHolder maps each of these to a row or
 * footer layout. Binding a guide row fills in its title, creation time, mark and medication names.
 * When there is at least one medication, the first name goes in a fixed row and any others are
 * inflated into a collapsible list opened by the "more" button. Clicks and long clicks on a row
 * pass the guide and its adapter position to the Processor listener.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.widget.ExpandableLayout;
import com.cysaria.health.drug.common.entity.Medication;
import com.cysaria.health.drug.common.entity.MedicationGuide;

import java.util.List;

/**
 * 处方笺（用药建议）列表适配器类
 *
 */
public class MedicationGuideListAdapter extends BaseRefreshRecyclerViewAdapter<MedicationGuide> {

    /**
     * Holds the same list reference that the constructor passes to the base adapter; bindGuide and
     * both click handlers read items from it by adapter position.
     */
    private List<MedicationGuide> guides;
    /**
     * Optional; every read is null-checked, so rows bind and take clicks without it, and nothing
     * is reported.
     */
    private Processor onItemPickerListener;

    public MedicationGuideListAdapter(Context context, List<MedicationGuide> objects) {
        super(context, objects);
        guides = objects;
    }

    public void setOnItemPickerListener(Processor listener) {
        onItemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Stays null for any view type other than the four handled below; getItemViewType only
        // ever returns 0, 44, 45 or 46.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case 0: {
                holder = new GuideViewHolder(inflateView(parent, R.layout.row_medication_guide));
                break;
            }
            case 44: {
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            }
            case 45: {
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            }
            case 46: {
                holder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
            }
        }
        return holder;
    }

    /**
     * Footer precedence is loading, then isNoMoreData, then isPullToLoadMore. A footer position with
     * none of the three set falls through to type 0.
     */
    @Override
    public int getItemViewType(int position) {
        // Every position that is not the footer gets type 0 and so a GuideViewHolder.
        int type = 0;
        if (isFooterPosition(position)) {
            if (isLoadingMore) {
                return 45;
            }
            if (isNoMoreData) {
                return 46;
            }
            if (isPullToLoadMore) {
                return 44;
            }
        }
        return type;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {

        if (viewHolder instanceof GuideViewHolder) {
            bindGuide((GuideViewHolder) viewHolder, position);
        }
        // Called for footer holders as well as guide rows, so footers also animate in.
        super.setItemAnimation(viewHolder, position, R.anim.anim_bottom_in);
    }

    private void bindGuide(GuideViewHolder holder, int position) {
        MedicationGuide guide = guides.get(position);
        holder.titleText.setText(guide.getTitle());
        bindTime(holder, guide);
        bindMark(holder, guide);
        bindMedicationNames(holder, guide);
    }

    private void bindTime(GuideViewHolder holder, MedicationGuide guide) {
        String timeStr = DateFormatter.formatTime(guide.getCreateTime());
        // TextUtils.isEmpty is also true for null, so a null formatted time shows as blank text
        // instead of "null".
        holder.timeText.setText(TextUtils.isEmpty(timeStr) ? "" : timeStr);
    }

    private void bindMedicationNames(GuideViewHolder holder, MedicationGuide guide) {
        List<Medication> medications = guide.getMedicationList();
        // There are three cases: no medications hides everything; one shows only the fixed first
        // row; two or more also shows the expandable list and the more button. Each branch sets
        // every view's visibility because a recycled holder keeps whatever state it had for its
        // last guide.
        if (medications != null && medications.size() > 0) {
            if (medications.size() == 1) {
                holder.expandableLayout.setVisibility(View.GONE);
                holder.moreButton.setVisibility(View.GONE);
                holder.firstMedicationRow.setVisibility(View.VISIBLE);
                bindMedicationName(holder.firstMedicationRow, medications.get(0));
            } else {
                holder.firstMedicationRow.setVisibility(View.VISIBLE);
                holder.expandableLayout.setVisibility(View.VISIBLE);
                holder.moreButton.setVisibility(View.VISIBLE);
                bindMedicationName(holder.firstMedicationRow, medications.get(0));

                // A recycled holder still holds the name rows of the guide it showed before, so
                // they are cleared first; otherwise names would pile up on every rebind.
                holder.medicationNamesLayout.removeAllViews();
                // Starts at 1 because medication 0 is already shown in firstMedicationRow.
                for (int i = 1; i < medications.size(); i++) {
                    Medication item = medications.get(i);
                    // Only entries after the first are checked. For example, [A, null, B] shows A
                    // in the fixed row and only B in the expandable list.
                    if (item == null || TextUtils.isEmpty(item.getDrugName())) {
                        // do nothing
                    } else {
                        // Inflates with attachToRoot false so the row gets layout params from
                        // medicationNamesLayout, then adds it by hand with addView.
                        View view = LayoutInflater.from(holder.medicationNamesLayout.getContext()).inflate(R.layout.row_medication_name, holder.medicationNamesLayout, false);
                        bindMedicationName(view, item);
                        holder.medicationNamesLayout.addView(view);
                    }
                }
            }
        } else {
            holder.firstMedicationRow.setVisibility(View.GONE);
            holder.expandableLayout.setVisibility(View.GONE);
            holder.moreButton.setVisibility(View.GONE);
        }
    }

    /**
     * Works for any view that contains tv_name and iv_pic, so it serves both the fixed first row
     * and each inflated row_medication_name.
     */
    private void bindMedicationName(View medicationNameLayout, Medication value) {
        TextView medicationNameText = (TextView) medicationNameLayout.findViewById(R.id.tv_name);
        medicationNameText.setText(value.getDrugName());
        ImageView picImage = (ImageView) medicationNameLayout.findViewById(R.id.iv_pic);
        ImageLoader.getInstance().displayDefault(medicationNameLayout.getContext(), picImage, value.getDrugPicture());
    }

    private void bindMark(GuideViewHolder holder, MedicationGuide guide) {
        String mark = guide.getMark();
        // A null or empty mark hides the view, so no empty gap is left.
        if (TextUtils.isEmpty(mark)) {
            holder.markText.setVisibility(View.GONE);
        } else {
            holder.markText.setVisibility(View.VISIBLE);
            holder.markText.setText(mark);
        }
    }

    /**
     * Looks up a row's child views once; the listeners set here read getAdapterPosition when they
     * fire, so they stay right after the holder is rebound to another position.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {
        private TextView titleText;
        private TextView timeText;
        private TextView markText;
        private LinearLayout medicationNamesLayout;
        private View firstMedicationRow;
        private ExpandableLayout expandableLayout;
        private View moreButton;

        public GuideViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.tv_title);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            markText = (TextView) view.findViewById(R.id.tv_mark);
            medicationNamesLayout = (LinearLayout) view.findViewById(R.id.ll_medication_names);
            firstMedicationRow = view.findViewById(R.id.row_first_medication);
            expandableLayout = (ExpandableLayout) view.findViewById(R.id.expandable_layout);
            moreButton = view.findViewById(R.id.tv_more);

            setClickListeners(view);
        }

        private void setClickListeners(View view) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onItemPickerListener != null) {
                        int position = getAdapterPosition();
                        // getAdapterPosition can return -1 while a layout is pending, and the
                        // footer position lies past the end of guides; the range check drops both
                        // cases.
                        if (guides != null && guides.size() > 0 && position >= 0 && position < guides.size()) {
                            MedicationGuide guide = guides.get(position);
                            onItemPickerListener.onItemClick(guide, position);
                        }
                    }
                }
            });
            view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (onItemPickerListener != null) {
                        int position = getAdapterPosition();
                        if (guides != null && position >= 0 && position < guides.size()) {
                            MedicationGuide guide = guides.get(position);
                            onItemPickerListener.onItemLongClick(guide, position);
                        }
                    }
                    // Consuming the long press keeps the click listener above from also firing
                    // when the touch is released.
                    return onItemPickerListener != null;
                }
            });
            // The label is set before toggle() and is based on the state before the toggle. An
            // expanded list is about to close, so the label shows "更多"; a closed list is about to
            // open, so it shows "收起".
            moreButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (expandableLayout.isExpanded()) {
                        ((TextView) moreButton).setText("更多");
                    } else {
                        ((TextView) moreButton).setText("收起");
                    }
                    expandableLayout.toggle();
                }
            });
        }
    }
}
