/*
 * A ViewPager adapter that shows one ImageView per URL, loading each image through LaneBitmap. The
 * constructor attaches it to the pager. setDatas copies the URLs and resets a per-position cache
 * of weakly held views. instantiateItem reuses a cached view while it is still reachable and
 * builds a new one otherwise, loading the URL either way. getItemPosition returns POSITION_NONE,
 * so each notifyDataSetChanged rebuilds every page.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zlin.lane.LaneBitmap;

public class ImagePageAdapter extends PagerAdapter {

	/**
	 * getDatas returns this list itself, not a copy.
	 */
	List<String> urls = new ArrayList<String>();

	private LaneBitmap lane_bit;

	ViewPager viewPager;

	Context context;

	private Drawable loadingBitmap = null;

	public ImagePageAdapter(Context context, ViewPager viewPager) {

		this.viewPager = viewPager;
		this.context = context;

		lane_bit = LaneBitmap.create(context);

		viewPager.setPageMargin(4);

		viewPager.setAdapter(this);

	}

	public void configLoading(Drawable loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	/**
	 * Attached only to newly built page views, so it must be set before pages are created.
	 */
	private AdapterView.OnItemClickListener onItemClickLister;

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		onItemClickLister = listener;
	}

	@SuppressWarnings("deprecation")
	public void setSpacing(int spacing) {
		viewPager.setPageMargin(spacing);
	}

	/**
	 * One weak slot per URL position, so a view can be collected once the pager drops it.
	 */
	WeakReference<ImageView>[] weak_views;

	public void setDatas(List<String> datas) {

		if (datas == null) {
			urls.clear();
			weak_views = null;
			notifyDataSetChanged();
		} else {
			// Clearing would empty the given list if it is already the current one
			if (datas != urls) {
				urls.clear();
				urls.addAll(datas);
			}
			// Allocated only here, so setDatas with a non-null list must run before any page is
			// built.
			weak_views = new WeakReference[urls.size()];

			notifyDataSetChanged();

			// Moves to the first page only when there is one.
			if (datas.size() > 0)
				viewPager.setCurrentItem(0);
		}

	}

	public List<String> getDatas() {
		return urls;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page view itself is the key, so it is removed even after setDatas replaced the cache.
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public int getCount() {
		return urls.size();
	}

	@Override
	public Object instantiateItem(View container, final int position) {

		WeakReference<ImageView> weakItem = weak_views[position];

		// Reuse the cached view unless it has been collected
		if (weakItem == null || weakItem.get() == null) {

			final ImageView imageView = new ImageView(context);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);

			// The URL and loading drawable are passed to LaneBitmap.imageLoad for this view.
			lane_bit.imageLoad(imageView, urls.get(position), loadingBitmap);

			Log.e("ImagePageAdapter", "imageUrl:" + urls.get(position));

			weakItem = new WeakReference<ImageView>(imageView);

			weak_views[position] = weakItem;

			((ViewPager) container).addView(imageView);

			if (onItemClickLister != null) {
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the position carries meaning; parent and view are null and id is 0.
						onItemClickLister.onItemClick(null, null, position, 0);
					}
				});
			}

			return imageView;
		} else {

			// The image is loaded again into a reused view as well.
			lane_bit.imageLoad(weakItem.get(), urls.get(position), loadingBitmap);

			((ViewPager) container).addView(weakItem.get());

			return weakItem.get();
		}

	}

	@Override
	public boolean isViewFromObject(View arg0, Object arg1) {
		return arg0 == arg1;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getItemPosition(Object object) {
		// Pages are built again after setDatas, so new URLs show.
		return POSITION_NONE;
	}

	@Override
	public void restoreState(Parcelable arg0, ClassLoader arg1) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved or restored across state changes.
		return null;
	}

}
