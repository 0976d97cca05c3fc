/*
 * Shows a paged list of Advertise entries in one of two row styles, picked by the category string,
 * followed by a footer row whose look follows the base adapter's loading flags. getItemViewType
 * maps each position to an item type or a footer type, and onCreateViewHolder inflates the
 * matching layout. onBindViewHolder fills item rows and then applies the entry animation. The
 * category is read both when holders are created and when they are bound, so it must be set before
 * the list creates its first row and left unchanged afterwards. Tapping a row opens
 * WebViewActivity with the entry's link and summary fields.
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
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.common.utils.date.DateFormatter;
import com.cysaria.health.common.widget.refresh.BaseRefreshRecyclerViewAdapter;
import com.cysaria.health.doctor.R;

import java.util.Date;
import java.util.List;

public class AdvertiseAdapter extends BaseRefreshRecyclerViewAdapter<Advertise> {
    /**
     * Either "hot_news" or "course". It is compared with equals, so it must be non-null before any
     * row holder is created, which means calling setCategory when the one-argument constructor is
     * used.
     */
    private String category;

    public AdvertiseAdapter(List<Advertise> entities) {
        super(entities);
    }

    public AdvertiseAdapter(List<Advertise> entities, String category) {
        super(entities);
        this.category = category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    /**
     * Type codes are 0 for an advertise row, 44 for the pull-to-load footer, 45 for the loading
     * footer and 46 for the no-more-data footer. When several footer flags are set, loading wins
     * over no-more-data, which wins over pull-to-load. A footer position with no flag set gets 0.
     */
    @Override
    public int getItemViewType(int position) {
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

        return 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                if (category.equals("hot_news")) {
                    viewHolder = new AdvertiseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_advertise_news, parent, false));
                    break;
                } else if (category.equals("course")) {
                    int padding = parent.getContext().getResources().getDimensionPixelSize(R.dimen.margin_tiny);
                    // This is half the parent's measured width minus the padding. Only the height
                    // derived from it is applied, since the row stays MATCH_PARENT wide. Example:
                    // a parent of 1080 px with padding 8 gives 540 − 8 = 532.
                    int width = Math.round((float) parent.getMeasuredWidth() * 0.5f) - padding;
                    // The integer division runs before the multiply, giving a 4:3 box. For
                    // example, 532 / 4 = 133 and × 3 = 399 px, while a width of 530 gives 132 × 3
                    // = 396.
                    int height = width / 4 * 3;
                    View rootView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_advertise_course, parent, false);
                    rootView.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
                    rootView.setBackgroundResource(R.drawable.item_white_selector);
                    rootView.setPadding(padding, padding, padding, padding);
                    viewHolder = new AdvertiseViewHolder(rootView);
                    break;
                }
                // any other category falls through to the loading footer
            case 45:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_loading));
                break;
            case 44:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_pull_to_load_more));
                break;
            case 46:
                viewHolder = new FooterViewHolder(inflateView(parent, R.layout.view_footer_has_no_more_data));
                break;
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        super.onBindViewHolder(holder, position);

        // Footer holders carry no data, so only advertise rows read dataList at this position.
        if (holder instanceof AdvertiseViewHolder) {
            ((AdvertiseViewHolder) holder).bind(dataList.get(position));
        }

        // This runs for footer rows as well, so every row gets the bottom-in animation.
        setItemAnimation(holder, position, R.anim.anim_bottom_in);
    }

    private class AdvertiseViewHolder extends RecyclerView.ViewHolder {
        private ImageView pictureView;
        private TextView titleView;
        private TextView contentView;
        private TextView timeView;

        public AdvertiseViewHolder(View itemView) {
            super(itemView);

            // The view lookups follow the category at construction time. A "course" holder leaves
            // contentView and timeView unset, so bind depends on the category being the same as
            // when the holder was built.
            if (category.equals("hot_news")) {
                pictureView = (ImageView) itemView.findViewById(R.id.img_pic);
                titleView = (TextView) itemView.findViewById(R.id.tv_title);
                contentView = (TextView) itemView.findViewById(R.id.tv_content);
                timeView = (TextView) itemView.findViewById(R.id.tv_time);
            } else if (category.equals("course")) {
                titleView = (TextView) itemView.findViewById(R.id.textView);
                pictureView = (ImageView) itemView.findViewById(R.id.imageView);
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The position is read at click time rather than captured at bind, so the
                    // entry opened is the one currently shown in this row.
                    Advertise advertise = dataList.get(getAdapterPosition());

                    Intent intent = new Intent(view.getContext(), WebViewActivity.class);
                    // These five keyed extras are all the data handed to WebViewActivity: url
                    // carries the content link and thumb the image link.
                    intent.putExtra("id", advertise.getId());
                    intent.putExtra("title", advertise.getTitle());
                    intent.putExtra("url", advertise.getContentURL());
                    intent.putExtra("thumb", advertise.getImgURL());
                    intent.putExtra("description", advertise.getDescription());
                    view.getContext().startActivity(intent);
                }
            });
        }

        private void bind(Advertise advertise) {
            // A null entry returns at once, so a recycled row keeps whatever it showed before.
            if (advertise == null) {
                return;
            }

            // A category other than the two known strings binds nothing.
            switch (category) {
                case "hot_news":
                    bindNews(advertise);
                    break;
                case "course":
                    bindCourse(advertise);
                    break;
            }
        }

        private void bindNews(Advertise advertise) {
            titleView.setText(advertise.getTitle());
            contentView.setText(advertise.getDescription());
            // getCreateTime is wrapped in new Date(long), so it is taken as epoch milliseconds and
            // shown as a year-month-day date.
            timeView.setText(DateFormatter.format(new Date(advertise.getCreateTime()), "yyyy-MM-dd"));
            ImageLoader.getInstance().displayDefault(pictureView.getContext(), pictureView, advertise.getImgURL());
        }

        private void bindCourse(Advertise advertise) {
            ImageLoader.getInstance().displayDefault(pictureView.getContext(), pictureView, advertise.getImgURL());
            titleView.setText(advertise.getTitle());
        }
    }
}
