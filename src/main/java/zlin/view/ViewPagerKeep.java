/*
 * Lets several page-change listeners coexist on one ViewPager. Each constructor registers a single
 * internal listener with the superclass, and the overridden setOnPageChangeListener appends to a
 * list instead of replacing it. The internal listener forwards every callback to the list entries
 * in the order they were added.
 */
package zlin.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerKeep extends ViewPager{
	private List<OnPageChangeListener> keepsListener=new ArrayList<OnPageChangeListener>();
	/**
	 * This listener is registered through super in the constructors, so the override below never
	 * puts it into its own list.
	 */
	private OnPageChangeListener thisListener=new OnPageChangeListener() {
		@Override
		public void onPageSelected(int position) {
			for (OnPageChangeListener keepListener:keepsListener) {
				keepListener.onPageSelected(position);
			}
		}
		
		@Override
		public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			for (OnPageChangeListener keepListener:keepsListener) {
				keepListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}
		
		@Override
		public void onPageScrollStateChanged(int state) {
			for (OnPageChangeListener keepListener:keepsListener) {
				keepListener.onPageScrollStateChanged(state);
			}
		}
	};
	public ViewPagerKeep(Context context) {
		super(context);
		super.setOnPageChangeListener(thisListener);
	}
	
	public ViewPagerKeep(Context context,AttributeSet attrs) {
		super(context, attrs);
		super.setOnPageChangeListener(thisListener);
	}

	// adds the listener instead of replacing; thisListener forwards events to all of them
	@Override
	public void setOnPageChangeListener(OnPageChangeListener listener) {
		keepsListener.add(listener);
	}
}
