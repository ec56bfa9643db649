/*
 * Pages through the images of one NewBean as full-screen PhotoViews, loading each with Universal
 * Image Loader under shared memory-and-disk caching options. Tapping any page toggles the header,
 * share bar and title scroll view passed in by the host, using one isClick flag shared by all
 * pages. Pages are created in instantiateItem and removed in destroyItem. The page key is the view
 * itself, which isViewFromObject compares by identity.
 */
package cc.md.esports.adapter;

import android.app.Activity;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cc.md.base.SectApplication;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.NewsImageBean;
import cc.md.esports.custom.PhotoView;
import cc.md.esports.util.LogManager;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class NewsPagerAdapter extends PagerAdapter {
	private static DisplayImageOptions mOptions;
	LinearLayout ll_head, ll_share;
	ScrollView sv_title;
	Activity activity;
	NewBean nBean;

	List<NewsImageBean> newList;

	static {
		// Built once for the class, so every page and every adapter instance uses the same
		// options.
		mOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).build();
	}

	public NewsPagerAdapter(Activity activity, NewBean nBean, LinearLayout ll_head, LinearLayout ll_share, ScrollView sv_title) {
		this.activity = activity;
		this.nBean = nBean;
		this.ll_head = ll_head;
		this.ll_share = ll_share;
		this.sv_title = sv_title;
	}

	@Override
	public int getCount() {
		// A bean with no image list yields zero pages instead of a null dereference.
		return nBean.getImages() != null ? nBean.getImages().size() : 0;
	}

	/**
	 * Starts false, so the first tap shows the bars. Because the flag lives on the adapter, taps
	 * on different pages still alternate between show and hide.
	 */
	boolean isClick = false;

	@Override
	public View instantiateItem(ViewGroup container, int position) {
		PhotoView photoView = new PhotoView(container.getContext());
		// A page whose image URL is null or empty still gets an empty PhotoView, so page count and
		// positions stay aligned with the image list.
		if (nBean.getImages() != null && !TextUtils.isEmpty(nBean.getImages().get(position).getImage_url())) {
			// Removes the first "/120x120" occurrence, for example "/a/120x120/b.jpg" becomes
			// "/a/b.jpg", and the result is appended to SectApplication.ImageUrl.
			String imageStr = nBean.getImages().get(position).getImage_url().replaceFirst("/120x120", "");
			ImageLoader.getInstance().displayImage(SectApplication.ImageUrl + imageStr, photoView, mOptions);
			LogManager.getLogger().d("NewsPagerAdapter", "ImageUrl:"+nBean.getImages().get(position).getImage_url() +"---->imageStr:"+ imageStr );
		}
		container.addView(photoView, ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
		photoView.requestFocus();
		photoView.setClickable(true);
		photoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (isClick) {
					ll_head.setVisibility(View.GONE);
					ll_share.setVisibility(View.GONE);
					sv_title.setVisibility(View.GONE);
					isClick = false;
				} else {
					ll_head.setVisibility(View.VISIBLE);
					ll_share.setVisibility(View.VISIBLE);
					sv_title.setVisibility(View.VISIBLE);
					isClick = true;
				}
			}
		});
		return photoView;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// The object removed is the PhotoView that instantiateItem returned for this position.
		container.removeView((View) object);
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

}
