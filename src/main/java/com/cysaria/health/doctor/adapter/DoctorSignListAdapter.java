/*
 * Lists DoctorSign items as cards that show a name and a signature image, and highlights the
 * selected ones. onCreateViewHolder and onBindViewHolder hand off to createItemHolder and
 * bindItemHolder, which read from the list given at construction. Tapping the image opens
 * ShowBigImageActivity with that sign's image URL. Tapping elsewhere on the card reports the sign
 * and its position to the Processor set by setItemPickerListener, if one is set. The adapter does
 * not change any selection itself.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.request.RequestOptions;
import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.ui.activities.ShowBigImageActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.entity.assoicated.DoctorSign;

import java.util.List;

public class DoctorSignListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<DoctorSign> signs;
    private LayoutInflater inflater;
    private Resources resources;

    /**
     * The inflater and resources are taken from the context once. The same context is used later
     * to load images and start activities.
     */
    public DoctorSignListAdapter(Context context, List<DoctorSign> signs) {
        this.context = context;
        this.signs = signs;
        this.inflater = LayoutInflater.from(context);
        this.resources = context.getResources();
    }

    /**
     * This listener is optional; while it is null, card taps do nothing.
     */
    private Processor itemPickerListener;

    public void setItemPickerListener(Processor itemPickerListener) {
        this.itemPickerListener = itemPickerListener;
    }

    public DoctorSignViewHolder createItemHolder(ViewGroup parent, int viewType) {
        return new DoctorSignViewHolder(inflater.inflate(R.layout.row_doctor_sign, parent, false));
    }

    public void bindItemHolder(DoctorSignViewHolder holder, int position) {
        DoctorSign sign = signs.get(position);
        holder.nameView.setText(sign.getName());
        ImageLoader.getInstance().displayWithOptions(context,
                holder.picView, sign.getSignImageUrl(), new RequestOptions().centerInside());
        // The colour is set in both branches so that a recycled card never keeps the highlight of
        // an earlier item.
        if (sign.isSelected()) {
            holder.cardLayout.setCardBackgroundColor(resources.getColor(android.R.color.holo_blue_light));
        } else {
            holder.cardLayout.setCardBackgroundColor(resources.getColor(android.R.color.white));
        }
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return signs == null ? 0 : signs.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because every holder comes from createItemHolder.
        bindItemHolder((DoctorSignViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }


    class DoctorSignViewHolder extends RecyclerView.ViewHolder {

        private CardView cardLayout;
        private TextView nameView;
        private ImageView picView;

        public DoctorSignViewHolder(View itemView) {
            super(itemView);
            cardLayout = (CardView) itemView.findViewById(R.id.root_layout);
            nameView = (TextView) itemView.findViewById(R.id.tv_name);
            picView = (ImageView) itemView.findViewById(R.id.img_pic);
            // Listeners are attached once per holder, and the position is looked up again on each
            // click.
            setupClickListeners(picView);
        }

        public void setupClickListeners(ImageView imageView) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int idx = getAdapterPosition();
                    DoctorSign sign = signs.get(idx);
                    // The sign's image URL is passed under "ImagePath".
                    context.startActivity(new Intent(context, ShowBigImageActivity.class)
                            .putExtra("ImagePath", sign.getSignImageUrl()));
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (itemPickerListener != null) {
                        int idx = getAdapterPosition();
                        DoctorSign sign = signs.get(idx);
                        // The listener decides what selection means. The adapter itself neither
                        // toggles isSelected nor refreshes the list.
                        itemPickerListener.onItemClick(sign, idx);
                    }
                }
            });
        }
    }
}
