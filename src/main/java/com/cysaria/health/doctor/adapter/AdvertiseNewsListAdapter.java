/*
 * Lists Advertise entries as news rows in a RecyclerView with a single view type and no footer.
 * The overridden callbacks delegate to the public createHolder and bindHolder. These inflate the
 * news layout and copy the title, description, date and image into the holder's views. Tapping a
 * row starts WebViewActivity through the stored context, passing the entry's fields as extras.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.doctor.R;

import java.util.Date;
import java.util.List;

public class AdvertiseNewsListAdapter extends RecyclerView.Adapter {
    /**
     * Used both to load images and to start the detail activity on click.
     */
    private Context context;
    private List<Advertise> advertises;
    private LayoutInflater inflater;

    public AdvertiseNewsListAdapter(Context context, List<Advertise> advertises) {
        this.context = context;
        this.advertises = advertises;
        // Built once from the constructor's context and reused for every row.
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((Holder) holder, position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows.
        return advertises == null ? 0 : advertises.size();
    }

    public Holder createHolder(ViewGroup parent, int viewType) {
        return new Holder(inflater.inflate(R.layout.row_advertise_news, parent, false));
    }

    public void bindHolder(Holder holder, int position) {
        Advertise advertise = advertises.get(position);
        holder.titleView.setText(advertise.getTitle());
        holder.contentView.setText(advertise.getDescription());
        // The create time goes through new Date(long), so it is read as epoch milliseconds and
        // formatted as year-month-day.
        holder.timeView.setText(DateFormatter.format(new Date(advertise.getCreateTime()), "yyyy-MM-dd"));
        ImageLoader.getInstance().displayDefault(context, holder.pictureView, advertise.getImgURL());
    }

    public class Holder extends RecyclerView.ViewHolder {
        private ImageView pictureView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public Holder(View itemView) {
            super(itemView);

            pictureView = (ImageView) itemView.findViewById(R.id.img_pic);
            titleView = (TextView) itemView.findViewById(R.id.tv_title);
            contentView = (TextView) itemView.findViewById(R.id.tv_content);
            timeView = (TextView) itemView.findViewById(R.id.tv_time);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read at click time, so the entry opened is the one currently
                    // shown in this row.
                    Advertise advertise = advertises.get(getAdapterPosition());

                    // Launches from the adapter's context rather than the clicked view's, with the
                    // same five extras AdvertiseAdapter sends.
                    Intent intent = new Intent(context, WebViewActivity.class);
                    intent.putExtra("id", advertise.getId());
                    intent.putExtra("title", advertise.getTitle());
                    intent.putExtra("url", advertise.getContentURL());
                    intent.putExtra("thumb", advertise.getImgURL());
                    intent.putExtra("description", advertise.getDescription());
                    context.startActivity(intent);
                }
            });
        }
    }
}
