/*
 * Shows a fixed list of medication administration routes as rows of centered text and reports the
 * tapped route to a caller. The routes array sets the row count, the row order and the value each
 * row reports. onCreateViewHolder inflates one row and builds a holder that wires its click.
 * onBindViewHolder looks up the route at the row's position and sets its localized label. A click
 * reads the holder's current adapter position to pick the same array entry and hands it to the
 * Processor set through setOnItemPickerListener; with no listener set, taps are ignored.
 */
package com.cysaria.health.doctor.widget.popupwindow.adapter;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.doctor.R;
import com.cysaria.health.drug.common.entity.Medication.AdministrationRoute;

public class AdministrationListAdapter extends RecyclerView.Adapter {

    /**
     * Built once from the constructor's context and reused for every row that createRouteHolder
     * inflates.
     */
    private LayoutInflater inflater;
    /**
     * Kept so bindRoute can turn each route into its localized label when a row is bound.
     */
    private Resources resources;

    /**
     * Position 0 is None, so adding or reordering entries here changes which route each row shows
     * and reports. A new route also needs its own case in bindRoute, because the switch there has
     * no default and sets no text.
     */
    private AdministrationRoute[] routes = new AdministrationRoute[] {
            AdministrationRoute.None,
            AdministrationRoute.PerOS,
            AdministrationRoute.Spray,
            AdministrationRoute.EveDrop,
            AdministrationRoute.HypodermicInjection,
            AdministrationRoute.IntramuscularInjection,
            AdministrationRoute.IntravenousInjection,
    };

    public AdministrationListAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    /**
     * Read at click time, so it can be set or replaced after rows are already on screen.
     */
    private Processor itemPickerListener;

    public void setOnItemPickerListener(Processor listener) {
        itemPickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, so viewType is passed along but never used to choose
        // one.
        return createRouteHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createRouteHolder is the only place holders for this adapter are
        // made.
        bindRoute(((AdministrationRouteViewHolder) holder), position);
    }

    @Override
    public int getItemCount() {
        return routes.length;
    }

    public AdministrationRouteViewHolder createRouteHolder(ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the row take its layout params from the
        // RecyclerView, which then attaches the row itself.
        View itemView = inflater.inflate(R.layout.row_white_and_center_text_view, parent, false);
        return new AdministrationRouteViewHolder(itemView);
    }

    public void bindRoute(AdministrationRouteViewHolder holder, int position) {
        // For example, position 3 gives EveDrop, which gets the administrationRoute_eveDrop
        // string.
        AdministrationRoute route = routes[position];

        switch (route) {
            case None:
                holder.nameView.setText(resources.getString(R.string.administrationRoute_none));
                break;
            case PerOS:
                holder.nameView.setText(resources.getString(R.string.administrationRoute_perOS));
                break;
            case Spray:
                holder.nameView.setText(resources.getString(R.string.administrationRoute_spray));
                break;
            case EveDrop:
                holder.nameView.setText(resources.getString(R.string.administrationRoute_eveDrop));
                break;
            case HypodermicInjection:
                holder.nameView.setText(resources.getString(R.string.administrationRoute_hypodermicInjection));
                break;
            case IntramuscularInjection:
                holder.nameView.setText(resources.getString(R.string.administrationRoute_intramuscularInjection));
                break;
            case IntravenousInjection:
                holder.nameView.setText(resources.getString(R.string.administrationRoute_intravenousInjection));
                break;
        }
    }

    class AdministrationRouteViewHolder extends RecyclerView.ViewHolder {

        private TextView nameView;

        public AdministrationRouteViewHolder(View view) {
            super(view);

            // Looked up once per holder, so each bind only sets text.
            nameView = (TextView) view.findViewById(R.id.tv_name);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        // Read when the tap happens rather than stored at bind time, because a
                        // recycled holder shows different positions over its life.
                        int position = AdministrationRouteViewHolder.this.getAdapterPosition();
                        itemPickerListener.handleObject(routes[position]);
                    }
                }
            });
        }
    }
}
