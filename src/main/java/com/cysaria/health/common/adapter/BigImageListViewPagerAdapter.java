/*
 * Pager of zoomable images: each page inflates widget_big_image, wraps its ImageViewTouch in a
 * PhotoViewAttacher, and asks the PhotoActionListener to fill the image through onImageBind. Taps
 * and long presses on a page are passed to the same listener. Page views are cached by position in
 * a SparseArray and reused when the pager asks for that page again, so this setup runs once per
 * position.
 */
package com.cysaria.health.common.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysaria.health.common.R;
import com.cysaria.health.common.widget.photoview.OnPhotoTapListener;
import com.cysaria.health.common.widget.photoview.PhotoViewAttacher;
import com.cysaria.health.common.widget.photoview.imagezoom.ImageViewTouch;

import java.util.List;

public class BigImageListViewPagerAdapter extends PagerAdapter {

    private List items;
    /**
     * Entries are never removed; destroyItem only detaches the view from the container.
     */
    private SparseArray<View> views;
    private Context context;
    private PhotoActionListener listener;

    public BigImageListViewPagerAdapter(Context context, List items) {
        this.items = items;
        this.context = context;
        // The list must be non-null here, because its size is used for the cache.
        this.views = new SparseArray<>(this.items.size());
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key, so an identity check matches
        // the page.
        return view == o;
    }


    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = views.get(position);
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.widget_big_image, container, false);
            view.setTag(position);
            ImageViewTouch imageViewTouch = (ImageViewTouch) view.findViewById(R.id.image);
            PhotoViewAttacher photoViewAttacher = new PhotoViewAttacher(imageViewTouch);
            // The listener must be set before a page is first built; a page cached earlier never
            // gets onImageBind.
            if (listener != null) {
                listener.onImageBind(position, imageViewTouch);
            }
            photoViewAttacher.setOnPhotoTapListener(new OnPhotoTapListener() {
                @Override
                public void onPhotoTap(ImageView imageView, float v, float v2) {
                    if (listener != null) {
                        listener.onPhotoTap();
                    }
                }
            });
            photoViewAttacher.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    if (listener != null) {
                        listener.onLongPress();
                    }
                    // Returning true consumes the long press, so no other long-click handling
                    // follows.
                    return true;
                }
            });

            views.put(position, view);
        }
        // A cached view was removed in destroyItem, so it is added back on every instantiation.
        container.addView(view);
        return view;
    }

    public void setListener(PhotoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    public interface PhotoActionListener {
        void onImageBind(int position, ImageView imageView);

        void onPhotoTap();

        void onLongPress();
    }
}
