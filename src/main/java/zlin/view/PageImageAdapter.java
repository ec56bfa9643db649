/*
 * Supplies a ViewPager with one CENTER_CROP ImageView per URL, loading each image through
 * LaneBitmap.imageLoad with a placeholder drawable. setDatas copies the URLs and resets a
 * per-position array of weak references. instantiateItem uses that array to reuse a page's earlier
 * ImageView while it has not been collected. Because getItemPosition returns POSITION_NONE, every
 * page is rebuilt after notifyDataSetChanged, and page clicks go to an optional
 * AdapterView.OnItemClickListener.
 */
package zlin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import zlin.lane.LaneBitmap;

public class PageImageAdapter extends PagerAdapter {
	/**
	 * Holds one slot per URL position and is replaced by a fresh array on each setDatas call. The
	 * references are weak, so cached page views can still be garbage-collected once the pager
	 * drops them.
	 */
	WeakReference<ImageView>[] weak_views;
	List<String> urls=new ArrayList<String>();
	Context context;
	LaneBitmap lane_bit;
	Drawable loadingBitmap;
	AdapterView.OnItemClickListener onItemClickLister;
	public PageImageAdapter(Context context,Drawable loadingBitmap) {
		this.context=context;
		this.lane_bit=LaneBitmap.create(context);
		this.loadingBitmap=loadingBitmap;
	}
	public void setDatas(List<String> urls) {
		if(urls==null){
			this.urls.clear();
			this.weak_views=null;
			this.notifyDataSetChanged();
		}else{
			// The adapter keeps its own list, so the caller's lists are never cleared.
			if(this.urls!=urls){
				this.urls.clear();
				this.urls.addAll(urls);
			}
			this.weak_views=new WeakReference[this.urls.size()];
			this.notifyDataSetChanged();
		}
	}
	public List<String> getDatas() {
		return urls;
	}
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page view itself is the key, so it is removed even after setDatas replaced the slots.
		((ViewPager)container).removeView((View)object);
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
		ImageView item;
		// The slot is empty both before a page is first shown and after its view was collected;
		// either way a new ImageView is built.
		WeakReference<ImageView> weak_item=weak_views[position];
		if(weak_item==null||weak_item.get()==null){
			item=new ImageView(context);
			item.setScaleType(ImageView.ScaleType.CENTER_CROP);
			lane_bit.imageLoad(item, urls.get(position), loadingBitmap);
			WeakReference<ImageView> new_item=new WeakReference<ImageView>(item);
			weak_views[position]=new_item;
			((ViewPager)container).addView(item);
			// The click listener is attached only when a view is created, so a listener set later
			// reaches only pages built afterwards.
			if(onItemClickLister!=null){
				item.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Only the position reaches the listener; parent, view and id are passed
						// as null, null and 0.
						onItemClickLister.onItemClick(null, null, position, 0);
					}
				});
			}
		}else{
			// reuse the cached view for this page
			item=weak_item.get();
			// The image is loaded again on reuse because the URL at this position may have changed
			// since the view was cached.
			lane_bit.imageLoad(item, urls.get(position), loadingBitmap);
			((ViewPager)container).addView(item);
		}
		
		return item;
	}
	
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickLister){
		this.onItemClickLister=onItemClickLister;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as the key, so comparing by identity is
		// enough.
		return view==object;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
	@Override
	public int getItemPosition(Object object) {
		// Pages are built again after setDatas, so new urls show.
		return POSITION_NONE;
	}
}
