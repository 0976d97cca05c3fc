/*
 * Pages through a list of image URLs, one image per page, and opens the full-screen image list at
 * the tapped page. Each page view is built on its first request and then kept in a SparseArray
 * keyed by position. destroyItem only detaches the view from the container, so a later
 * instantiateItem re-adds the same view without inflating it again or reloading its image.
 * isViewFromObject relies on instantiateItem returning the page view itself as the key object.
 */
package com.cysaria.health.drug.drug160.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.cysaria.health.common.ui.activities.ShowBigImageListActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.drug.R;

import java.util.ArrayList;
import java.util.List;

public class DrugDetailPictureListViewPagerAdapter extends PagerAdapter{

    private List<String> imageUrls;
    private Context context;
    /**
     * Holds every page built so far and never shrinks. It is created only when the URL list is
     * non-null.
     */
    private SparseArray<View> viewCache;

    public DrugDetailPictureListViewPagerAdapter(Context context, List<String> imageUrls) {
        this.imageUrls = imageUrls;
        this.context = context;
        if(this.imageUrls != null) {
            viewCache = new SparseArray<>(this.imageUrls.size());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {

        // With a null URL list, getCount is 0, so no page is requested and the absent cache is
        // never read here.
        View view = viewCache.get(position);
        if(view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.row_image, container, false);
            view.setTag(position);
            ImageView imgPic = (ImageView) view.findViewById(R.id.img_pic);
            // CENTER_INSIDE scales a large image down to fit the page but never scales a small one
            // up.
            imgPic.setScaleType(ImageView.ScaleType.CENTER_INSIDE);

            ImageLoader.getInstance().displaySized(context, imgPic, imageUrls.get(position), R.drawable.img_default);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null or empty URL makes the tap do nothing. The URL list must really be an
                    // ArrayList for the cast to succeed. imagePosition tells the opened screen
                    // which image to show first.
                    if (!TextUtils.isEmpty(imageUrls.get(position))) {
                        v.getContext().startActivity(new Intent(v.getContext(),
                                ShowBigImageListActivity.class).putExtra("imageUrlList",
                                (ArrayList) imageUrls).putExtra("imagePosition", position));
                    }
                }
            });
            viewCache.put(position, view);
        }

        // The cached view has no parent at this point because destroyItem removed it from the
        // container.
        container.addView(view);
        return view;
    }

    @Override
    public int getCount() {
        return imageUrls == null ? 0 : imageUrls.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

}
