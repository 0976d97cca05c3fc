/*
 * Shows a grid of image previews from a list of paths and opens a selected image full size in
 * ShowBigImageActivity. setImagePaths copies the paths into the adapter's own list and redraws.
 * Each holder loads its image through ImageLoader and, when tapped, reads the path at its current
 * position.
 */
package com.cysaria.health.doctor.adapter.remoteworkstation;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysaria.health.common.ui.activities.ShowBigImageActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;

import java.util.ArrayList;
import java.util.List;

public class PaperyReportGridAdapter extends RecyclerView.Adapter {

    /**
     * Owned by the adapter and only refilled in place, so holders always read the current paths.
     */
    private List<String> imagePaths = new ArrayList<>();

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        PreviewViewHolder viewHolder = new PreviewViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_papery_report_preview, parent, false));
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof PreviewViewHolder) {
            ((PreviewViewHolder) holder).loadImage(imagePaths.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return imagePaths.size();
    }

    /**
     * A null argument leaves the current images as they are, while an empty list clears them.
     */
    public void setImagePaths(List<String> imagePaths) {
        if(imagePaths != null) {
            this.imagePaths.clear();
            this.imagePaths.addAll(imagePaths);
            notifyDataSetChanged();
        }
    }

    class PreviewViewHolder extends RecyclerView.ViewHolder {

        ImageView previewImage;

        public PreviewViewHolder(View itemView) {
            super(itemView);

            this.previewImage = itemView.findViewById(R.id.iv_preview_img);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(v.getContext(), ShowBigImageActivity.class);
                    // The path is read at tap time and passed under the "ImagePath" extra.
                    String filePath = imagePaths.get(getAdapterPosition());
                    intent.putExtra("ImagePath", filePath);
                    v.getContext().startActivity(intent);
                }
            });
        }

        public void loadImage(final String filePath) {
            // img_default is the placeholder image given to ImageLoader.
            ImageLoader.getInstance().displaySized(previewImage.getContext(), previewImage, filePath, R.drawable.img_default);
        }

    }

}
