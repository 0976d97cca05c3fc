/*
 * Shows advertised courses as fixed-size cards, each with a cover image and a title, and opens
 * VideoWebViewActivity for the tapped card. Card size and margins are computed from the screen
 * width and dimension resources each time a holder is created. setAdvertises replaces the contents
 * of the adapter's own list.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;
import com.cysaria.health.doctor.ui.activity.VideoWebViewActivity;

import java.util.ArrayList;
import java.util.List;

public class CourseListAdapter extends RecyclerView.Adapter {

    private List<Advertise> advertises = new ArrayList<>();

    @Override
    public int getItemCount() {
        return advertises.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is 55% of the screen width in a 4:3 box. On a 1080-pixel screen the width is
        // round(594.0) = 594 and the height is 594 / 4 * 3 = 444, because the integer division
        // drops the remainder before the multiply.
        int width = Math.round(parent.getContext().getResources().getDisplayMetrics().widthPixels * 0.55f);
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_course, parent, false);
        RecyclerView.LayoutParams params = new RecyclerView.LayoutParams(width, width / 4 * 3);
        int h = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_small);
        int v = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_tiny);
        // Horizontal margins use margin_small and vertical margins use margin_tiny. These new
        // params replace whatever the row layout declared.
        params.setMargins(h, v, h, v);
        view.setLayoutParams(params);
        return new CourseHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CourseHolder) {
            ((CourseHolder) holder).bindAdvertise(advertises.get(position));
        }
    }

    public void setAdvertises(List<Advertise> list) {
        // A null or empty list keeps the current cards instead of clearing them.
        if (list != null && list.size() > 0) {
            advertises.clear();
            advertises.addAll(list);
            notifyDataSetChanged();
        }
    }

    private class CourseHolder extends RecyclerView.ViewHolder {
        private ImageView coverView;
        private TextView titleView;

        public CourseHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.textView);
            coverView = (ImageView) itemView.findViewById(R.id.imageView);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The advertisement is looked up by the holder's adapter position at tap time,
                    // so the tap follows list changes made after binding.
                    Advertise advertise = advertises.get(getAdapterPosition());

                    // The tapped advertisement's fields go into extras under the keys id, title,
                    // video_url, thumb and description, with its content URL under video_url and
                    // its image URL under thumb.
                    Intent intent = new Intent(v.getContext(), VideoWebViewActivity.class);
                    intent.putExtra("id", advertise.getId());
                    intent.putExtra("title", advertise.getTitle());
                    intent.putExtra("video_url", advertise.getContentURL());
                    intent.putExtra("thumb", advertise.getImgURL());
                    intent.putExtra("description", advertise.getDescription());
                    v.getContext().startActivity(intent);
                }
            });
        }

        public void bindAdvertise(Advertise advertise) {
            ImageLoader.getInstance().displayDefault(coverView.getContext(), coverView, advertise.getImgURL());
            titleView.setText(advertise.getTitle());
        }
    }
}
