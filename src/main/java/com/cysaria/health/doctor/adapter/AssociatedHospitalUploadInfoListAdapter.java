/*
 * Shows a list of images from a list of paths, each in a square cell a third of the screen wide,
 * and reports taps to an optional listener. The constructor computes the cell size once.
 * bindHolder loads one image per row and attaches a click handler that forwards the path and the
 * row's current adapter position. The adapter keeps the caller's list rather than a copy, so
 * changes to that list need the usual notify calls before they show.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysaria.health.common.listener.Processor;
import com.cysaria.health.common.utils.DensityUtils;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;

import java.util.List;

public class AssociatedHospitalUploadInfoListAdapter extends RecyclerView.Adapter {

    private Context context;
    private LayoutInflater inflater;
    private List<String> imagePaths;
    private Processor pickerListener;
    private int itemSize;

    public AssociatedHospitalUploadInfoListAdapter(Context context, List<String> imagePaths) {
        this.context = context;
        this.imagePaths = imagePaths;
        inflater = LayoutInflater.from(context);
        // Integer division, so on a 1080-pixel-wide screen each cell is 360 by 360. A width not
        // divisible by 3 drops the remainder.
        itemSize = DensityUtils.getScreenWidth(context) / 3;
    }

    public void setItemPickerListener(Processor listener) {
        pickerListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_image, parent, false));
    }

    public void bindHolder(final Holder holder, int position) {

        final String path = imagePaths.get(position);
        holder.loadImage(path);
        // The path is captured at bind time, but the position is read at click time through
        // getAdapterPosition, so it reflects later inserts or removals. The listener is also
        // checked at click time, so it can be set after rows are bound.
        holder.thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (pickerListener != null) {
                    pickerListener.onItemClick(path, holder.getAdapterPosition());
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return imagePaths != null ? imagePaths.size() : 0;
    }

    public class Holder extends RecyclerView.ViewHolder {

        private ImageView thumbnail;

        public Holder(View view) {
            super(view);
            thumbnail = (ImageView) view.findViewById(R.id.img_pic);
        }

        /**
         * Rewrites the inflated layout params on every bind, forcing the square size from the
         * enclosing adapter's itemSize whatever the row layout declared.
         */
        private void loadImage(String imagePath) {
            ViewGroup.LayoutParams params = thumbnail.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
            thumbnail.setLayoutParams(params);
            ImageLoader.getInstance().display(context, thumbnail, imagePath);
        }

    }

}
