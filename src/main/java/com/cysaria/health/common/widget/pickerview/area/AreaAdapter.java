/*
 * Lists Area names in a RecyclerView and colours the row whose id equals selectedId blue and every
 * other row black. A tapped row's Area is forwarded to the registered Processor. Callers swap the
 * list and the highlighted id through updateData or setSelectedId, and each of these redraws all
 * rows.
 */
package com.cysaria.health.common.widget.pickerview.area;

import android.content.Context;
import android.content.res.Resources;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cysaria.health.common.R;
import com.cysaria.health.common.listener.Processor;

import java.util.List;

public class AreaAdapter extends RecyclerView.Adapter<AreaAdapter.Holder> {
    private LayoutInflater inflater;
    private List<Area> areas;
    private Context context;
    private Resources resources;
    /**
     * -1 means no row is highlighted.
     */
    private int selectedId = -1;
    private Processor listener;

    public AreaAdapter(Context context, List<Area> areas) {
        this.context = context;
        this.areas = areas;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    public void setItemPickerListen(Processor listener) {
        this.listener = listener;
    }

    public void updateData(List<Area> areas, int selectedId) {
        this.areas = areas;
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // A null list is shown as empty rather than failing.
        return areas != null ? areas.size() : 0;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_area, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final Area area = areas.get(position);
        holder.nameView.setText(area.getName());
        // The colour is set in both branches because a recycled holder keeps the colour of the row
        // it showed before.
        if (selectedId != -1 && selectedId == area.getId()) {
            holder.nameView.setTextColor(resources.getColor(android.R.color.holo_blue_light));
        } else {
            holder.nameView.setTextColor(resources.getColor(android.R.color.black));
        }

        // A new listener is attached on each bind so the click captures this row's Area; with no
        // listener set, taps do nothing.
        holder.rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.handleObject(area);
                }
            }
        });
    }

    public class Holder extends RecyclerView.ViewHolder {
        private View rootLayout;
        private TextView nameView;

        public Holder(View itemView) {
            super(itemView);
            // Rows come from row_area, which must contain root_layout and tv_name.
            rootLayout = itemView.findViewById(R.id.root_layout);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}
