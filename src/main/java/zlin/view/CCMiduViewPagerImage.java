/*
 * Image carousel: a ViewPager whose adapter loads each URL into an ImageView through LaneBitmap,
 * with a RadioGroup row of indicator dots kept in step with the current page. Setup order matters:
 * configRGMargin adds the dot group to the layout and stores the dot drawable and size,
 * configRGGravity reads the group's layout params, and setDatas builds one dot per URL from the
 * stored values. The checked dot is updated by the pager's default listener, by the wrapper that
 * setOnPageChangeListener installs, and by setCurrentItem. setAutoPlay runs a Timer that posts
 * page changes to the UI thread and registers once with the host RootActivity to stop on destroy.
 */
package zlin.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zlin.base.RootActivity;
import zlin.lane.LaneBitmap;

// 图片
public class CCMiduViewPagerImage extends RelativeLayout {
	/**
	 * Dot group positions for configRGGravity; RG_LEFT_TOP and any other value add no rule,
	 * leaving the group at the top left.
	 */
	public static final int RG_LEFT_BOTTOM = 201;
	public static final int RG_RIGHT_BOTTOM = 202;
	public static final int RG_BOTTOM = 203;
	public static final int RG_LEFT_TOP = 204;
	public static final int RG_TOP = 205;
	public static final int RG_RIGHT_TOP = 206;

	private LaneBitmap lane_bit;
	/**
	 * Set by configRGMargin and given to every dot that setDatas creates.
	 */
	private int radioButtonDrawable;
	/**
	 * Stays null until configRGMargin runs; setDatas adds each dot with these params.
	 */
	private RadioGroup.LayoutParams radio_params;

	private RadioGroup radioGroup;
	private MineViewPager viewPager;

	private ImagePageAdapter adapter;
	private RootActivity context;
	/**
	 * Makes the pager fill the whole layout.
	 */
	private RelativeLayout.LayoutParams layout_params = new LayoutParams(
			LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);

	public ViewPager getViewPager() {
		return viewPager;
	}

	public ImagePageAdapter getAdapter() {
		return adapter;
	}

	public CCMiduViewPagerImage(Context context) {
		super(context);
		init(context);
	}

	public CCMiduViewPagerImage(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public CCMiduViewPagerImage(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		// The cast throws ClassCastException unless the view lives in a RootActivity.
		this.context = (RootActivity) context;
		lane_bit = LaneBitmap.create(context);
		adapter = new ImagePageAdapter();
		viewPager = new MineViewPager(context);
		// Default gap of 4 pixels between pages; setSpacing replaces it.
		viewPager.setPageMargin(4);
		addView(viewPager, layout_params);
		viewPager.setAdapter(adapter);

		// The group is created here but joins the layout only in configRGMargin.
		radioGroup = new RadioGroup(context);
		radioGroup.setOrientation(LinearLayout.HORIZONTAL);
	}

	public void setSpacing(int spacing) {
		viewPager.setPageMargin(spacing);
	}

	/**
	 * Call after configRGMargin, because before that the group has no layout params. Rules are
	 * only added, never removed, so calling it twice with different positions combines their
	 * rules.
	 */
	public void configRGGravity(int position) {
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) radioGroup
				.getLayoutParams();
		params.alignWithParent = true;
		switch (position) {
		case RG_LEFT_BOTTOM:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			break;
		case RG_RIGHT_BOTTOM:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		case RG_BOTTOM:
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		// RG_TOP only centres horizontally; the top edge is RelativeLayout's default.
		case RG_TOP:
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			break;
		case RG_RIGHT_TOP:
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			break;
		}
		updateViewLayout(radioGroup, params);
	}

	/**
	 * Margins and size are pixels. The group is added as a child here, so this is meant to run
	 * once.
	 */
	public void configRGMargin(int radioButtonDrawable, int margin_eage,
			int margin_radio, int radio_size) {
		// Added without params, so the group gets RelativeLayout's default params, which the cast
		// below needs.
		addView(radioGroup);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) radioGroup
				.getLayoutParams();
		params.alignWithParent = true;

		this.radioButtonDrawable = radioButtonDrawable;
		params.setMargins(margin_eage, margin_eage, margin_eage, margin_eage);

		updateViewLayout(radioGroup, params);

		radio_params = new RadioGroup.LayoutParams(radio_size, radio_size);
		// Only a left margin, so a gap of margin_radio also comes before the first dot.
		radio_params.setMargins(margin_radio, 0, 0, 0);
	}

	/**
	 * A null list becomes empty, which clears both the pages and the dots.
	 */
	public void setDatas(List<String> urls) {
		if (urls == null) {
			urls = new ArrayList<String>();
		}
		// The adapter copies the URLs, resets its view cache and, when there are URLs, jumps to
		// page 0.
		adapter.setDatas(urls);
		radioGroup.removeAllViews();
		for (int i = 0; i < urls.size(); i++) {
			RadioButton radio = new RadioButton(context);
			radio.setButtonDrawable(radioButtonDrawable);
			radio.setClickable(false);
			radioGroup.addView(radio, radio_params);
		}
		// After the new dots exist, reports page 0 to the listener stored in viewPager so the
		// first dot and the caller see the first page.
		if (urls != null && urls.size() > 0 && viewPager.listener != null) {
			viewPager.listener.onPageSelected(0);
		}
	}

	/**
	 * Clicks report only the position, with null parent and view and id 0.
	 */
	AdapterView.OnItemClickListener onItemClickLister;

	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickLister) {
		this.onItemClickLister = onItemClickLister;
	}

	/**
	 * Adds a full-width image pinned to the bottom. It is added after the pager, so it draws over
	 * the pager, and also over the dots if configRGMargin ran earlier.
	 */
	public void configShadow(int resouceId) {
		ImageView im = new ImageView(context);
		LayoutParams iv_p = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		iv_p.addRule(ALIGN_PARENT_BOTTOM);
		im.setLayoutParams(iv_p);
		im.setBackgroundResource(resouceId);
		addView(im);
	}

	private Drawable loadingBitmap = null;

	/**
	 * The placeholder given to LaneBitmap.imageLoad; only pages built after this call use it.
	 */
	public void configLoading(Drawable loadingBitmap) {
		this.loadingBitmap = loadingBitmap;
	}

	/**
	 * Ensures the destroy hook is registered with the activity just once for this view.
	 */
	private boolean destroyListeners = false;

	public void setAutoPlay(boolean autoPlay) {
		if (autoPlay) {
			// true means a 3000 ms period; false only stops the timer.
			setAutoPlay(3000);
		} else {
			setAutoPlay(0);
		}
	}

	Timer timer;

	/**
	 * interval is in milliseconds; zero or less only cancels. Each call replaces any earlier
	 * Timer.
	 */
	public void setAutoPlay(int interval) {
		if (!destroyListeners) {
			destroyListeners = true;
			context.setOnAddDestroyListener(new RootActivity.DestroyListener() {
				@Override
				public void onDestroy() {
					setAutoPlay(0);
				}
			});
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (interval > 0) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				// Runs on the Timer thread and posts the page change to the UI thread. Example
				// with 3 URLs: on page 2 the index becomes 3, which equals the size, so it wraps
				// to 0. With no URLs, 0 < 0 fails and nothing happens.
				public void run() {
					if (viewPager != null) {
						int index = viewPager.getCurrentItem();
						if (index < adapter.getDatas().size()) {
							index++;
							int sIndex = index;
							if (index == adapter.getDatas().size()) {
								sIndex = 0;
							}
							final int i = sIndex;
							viewPager.post(new Runnable() {
								public void run() {
									viewPager.setCurrentItem(i);
								}
							});
						}
					}
				}
			}, interval, interval);
		}
	}

	public class ImagePageAdapter extends PagerAdapter {
		/**
		 * Holds one weakly held ImageView per position, so a page built again reuses its view if
		 * the view has not been collected.
		 */
		WeakReference<ImageView>[] weak_views;
		List<String> urls = new ArrayList<String>();

		public void setDatas(List<String> urls) {
			if (urls == null) {
				this.urls.clear();
				// getCount is 0 after this, so instantiateItem never reads the null array.
				weak_views = null;
				notifyDataSetChanged();
			} else {
				// The adapter keeps its own copy, so the caller's lists are never cleared.
				if (this.urls != urls) {
					this.urls.clear();
					this.urls.addAll(urls);
				}
				// Rebuilt even when the same list comes back, which drops all cached views.
				weak_views = new WeakReference[this.urls.size()];
				notifyDataSetChanged();
				if (urls.size() > 0) {
					// The outer setDatas has not rebuilt the dots yet, so the dot checked here
					// still belongs to the old list.
					viewPager.setCurrentItem(0);
				}
			}
		}

		public List<String> getDatas() {
			return urls;
		}

		@Override
		public void destroyItem(View v, int position, Object object) {
			// The page view itself is the key, so it is removed even after setDatas replaced
			// weak_views.
			((ViewPager) v).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public int getCount() {
			return urls.size();
		}

		@Override
		public Object instantiateItem(View v, final int position) {
			Object item;
			// On the reuse path the URL is loaded again and the cached view is added back; its
			// click handler is the one set when it was first made.
			WeakReference<ImageView> weakItem = weak_views[position];
			if (weakItem != null && weakItem.get() != null) {
				lane_bit.imageLoad(weakItem.get(), urls.get(position),
						loadingBitmap);
				((ViewPager) v).addView(weakItem.get());
				item = weakItem.get();
			} else {
				ImageView view = new ImageView(context);
				item = view;
				lane_bit.imageLoad(view, urls.get(position), loadingBitmap);
				weakItem = new WeakReference<ImageView>(view);
				weak_views[position] = weakItem;
				((ViewPager) v).addView(view);
				// The click handler is attached only to views created while a listener is set.
				if (onItemClickLister != null) {
					view.setOnClickListener(new OnClickListener() {
						@Override
						public void onClick(View v) {
							onItemClickLister.onItemClick(null, null, position,
									0);
						}
					});
				}
			}
			return item;
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			// The page object is the ImageView itself.
			return view == object;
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

	class MineViewPager extends ViewPager {
		/**
		 * Set by every setOnPageChangeListener call, including the one in the constructor, so it
		 * holds the dot listener until a caller replaces it.
		 */
		OnPageChangeListener listener;

		public MineViewPager(Context context) {
			super(context);
			// This call goes through the override below, so this listener is wrapped and stored in
			// listener. radioGroup is still null during construction because init builds the pager
			// first, which is why it is checked.
			setOnPageChangeListener(new OnPageChangeListener() {
				@Override
				public void onPageSelected(int position) {
					if (radioGroup != null && radioGroup.getChildCount() > 0) {
						RadioButton radio = (RadioButton) radioGroup
								.getChildAt(position);
						if (radio != null) {
							radio.setChecked(true);
						}
					}
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

		// 重写滚动监听器的设置,包装传入的回调并同步小圆点选中状态,同时把回调保存到listener中,方便之后调用
		@Override
		public void setOnPageChangeListener(final OnPageChangeListener listener) {
			// The wrapper calls the caller first and then checks the dot, so the dots stay in step
			// even when a caller's listener replaces the default one.
			super.setOnPageChangeListener(new OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					if (listener != null) {
						listener.onPageSelected(position);
					}
					RadioButton radio = (RadioButton) radioGroup
							.getChildAt(position);
					if (radio != null) {
						radio.setChecked(true);
					}
				}

				@Override
				public void onPageScrolled(int position,
						float positionOffset, int positionOffsetPixels) {
					if (listener != null) {
						listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
					}
				}

				@Override
				public void onPageScrollStateChanged(int state) {
					if (listener != null) {
						listener.onPageScrollStateChanged(state);
					}
				}
			});
			this.listener = listener;
		}

		// 修改子方法,主要是实现图片Item跳转时最先执行对相应小圆点选中方法
		@Override
		public void setCurrentItem(int item) {
			// getChildAt gives null for a position with no dot, so the page still moves.
			RadioButton radio = (RadioButton) radioGroup.getChildAt(item);
			if (radio != null) {
				radio.setChecked(true);
			}
			super.setCurrentItem(item);
		}
	}
}
