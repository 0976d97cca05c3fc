/*
 * Shows a two-row action menu, share then buy, and routes taps to a MenuActionListener. The row
 * titles are read from string resources when the adapter is built. Unlike the picker adapters, it
 * reports no value. The click handler switches on the holder's adapter position and calls
 * onShareClick for row 0 or onBuyClick for row 1. The order of menuTitles and the cases in that
 * switch must therefore change together.
 */
package com.cysaria.health.doctor.widget.popupwindow.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.doctor.R;

public class MedicationGuideMenuAdapter extends RecyclerView.Adapter {

    private LayoutInflater inflater;

    private String[] menuTitles;

    public MedicationGuideMenuAdapter(Context context) {
        inflater = LayoutInflater.from(context);

        Resources resources = context.getResources();

        // Resolved once here; bindMenuItem only copies these strings into the rows.
        menuTitles = new String[] {
                resources.getString(R.string.share),
                resources.getString(R.string.medication_guide_buy),
        };
    }

    /**
     * Optional; until it is set, taps on either row do nothing.
     */
    private MenuActionListener menuListener;

    public void setMenuListener(MenuActionListener listener) {
        menuListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createMenuHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindMenuItem(((MenuViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return (menuTitles == null ? 0 : menuTitles.length);
    }

    public MenuViewHolder createMenuHolder(ViewGroup parent, int viewType) {
        // Uses the black-text row layout, not the white one the picker adapters use, but still
        // expects a TextView with id tv_name.
        View itemView = inflater.inflate(R.layout.row_black_and_center_text_view, parent, false);
        return new MenuViewHolder(itemView);
    }

    public void bindMenuItem(MenuViewHolder holder, int position) {
        holder.nameView.setText(menuTitles[position]);
    }

    class MenuViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public MenuViewHolder(View view) {
            super(view);

            nameView = (TextView) view.findViewById(R.id.tv_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menuListener != null) {
                        int position = MenuViewHolder.this.getAdapterPosition();
                        // A position other than 0 or 1 matches no case and calls nothing.
                        switch (position) {
                            case 0:
                                menuListener.onShareClick();
                                break;
                            case 1:
                                menuListener.onBuyClick();
                                break;
                        }
                    }
                }
            });
        }
    }

    /**
     * Implemented by the caller to act on the two rows, one callback per row, in the same order as
     * menuTitles.
     */
    public interface MenuActionListener {

        void onShareClick();

        void onBuyClick();
    }
}
