/*
 * Pages through up to five Advertise banners, each an image stretched to fill the page, that opens
 * WebViewActivity with the advert's details when tapped. Views are built when first needed in
 * instantiateItem and kept in a SparseArray keyed by position. A page that destroyItem removes is
 * added back from the cache, so it is not inflated and loaded again. Each view is also its own
 * page key, and isViewFromObject compares keys by identity.
 */
package com.cysaria.health.doctor.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.cysaria.health.common.entity.advertise.Advertise;
import com.cysaria.health.common.ui.activities.WebViewActivity;
import com.cysaria.health.common.utils.ImageLoader;
import com.cysaria.health.doctor.R;

import java.util.List;

public class HomeCarouselViewPagerAdapter extends PagerAdapter {

	private List<Advertise> advertises;
	private Context context;
	private SparseArray<View> viewCache;

	public HomeCarouselViewPagerAdapter(Context context, List<Advertise> advertises) {
		this.advertises = advertises;
		this.context = context;
		if (this.advertises != null) {
			// The cache is sized to the list, and is only created when the list is non-null.
			this.viewCache = new SparseArray<>(advertises.size());
		}
	}

	@Override
	public Object instantiateItem(ViewGroup container, final int position) {
		View targetView = viewCache.get(position);
		// Inflating, loading the image and attaching the click listener happen only for a position
		// that has no cached view yet.
		if (targetView == null) {
			targetView = LayoutInflater.from(context).inflate(R.layout.row_image, container, false);
			targetView.setTag(position);
			ImageView imageView = (ImageView) targetView.findViewById(R.id.img_pic);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			ImageLoader.getInstance().displayDefault(context, imageView, advertises.get(position).getImgURL());
			viewCache.put(position, targetView);
			imageView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Each banner tap logs the "medical_index_banner" analytics event before the
					// web page opens.
					MobclickAgent.onEvent(context, "medical_index_banner");
					Advertise advertise = advertises.get(position);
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
		// Cached views are added back here. destroyItem detaches the view but leaves it in the
		// cache.
		container.addView(targetView);
		return targetView;
	}

	@Override
	public int getCount() {
		// The page count is capped at five. For example, 8 adverts give 5 pages, 3 give 3, and a
		// null list gives 0.
		if (advertises == null) {
			return 0;
		} else if (advertises.size() > 5) {
			return 5;
		} else {
			return advertises.size();
		}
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
