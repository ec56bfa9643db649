/*
 * A ViewPager that reports taps on itself to a listener and, while pressed, asks an ancestor not
 * to intercept touches. The press point is saved on ACTION_DOWN and compared on ACTION_UP. A
 * release less than 5 pixels away counts as a tap: the listener receives the current page index
 * and the event is consumed. Every other event goes to the normal ViewPager handling.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.graphics.PointF;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

public class DoubleViewPager extends ViewPager {

	public DoubleViewPager(Context context) {
		super(context);
	}

	public DoubleViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent evt) {
		switch (evt.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downPoint.x = evt.getX();
			downPoint.y = evt.getY();
			// With more than one page, the ancestor four levels up is told not to intercept, so it
			// does not take the swipe. This requires the pager to sit at least four parents deep.
			if (getChildCount() > 1)
				getParent().getParent().getParent().getParent()
						.requestDisallowInterceptTouchEvent(true);
			break;
		case MotionEvent.ACTION_MOVE:
			break;
		case MotionEvent.ACTION_UP:
			// a release close to the press point counts as a single tap
			if (PointF.length(evt.getX() - downPoint.x, evt.getY()
					- downPoint.y) < 5) {
				onSingleTouch(this);
				Log.i("mylog", "parent:"+this.getClass().getSimpleName());
				Log.i("mylog", "parent:"+this.getParent().getClass().getSimpleName());
				Log.i("mylog", "parent:"+this.getParent().getParent().getClass().getSimpleName());
				Log.i("mylog", "parent:"+this.getParent().getParent().getParent().getClass().getSimpleName());
				Log.i("mylog", "parent:"+this.getParent().getParent().getParent().getParent().getClass().getSimpleName());
				Log.i("mylog", "parent:"+this.getParent().getParent().getParent().getParent().getParent().getClass().getSimpleName());
				Log.i("mylog", "parent:"+this.getParent().getParent().getParent().getParent().getParent().getParent().getClass().getSimpleName());
				return true;
			}
			break;
		default:
			break;
		}
		return super.onTouchEvent(evt);
	}

	PointF downPoint = new PointF();

	public void onSingleTouch(View v) {
		if (onSingleTouchListener != null) {
			onSingleTouchListener.onSingleTouch(this.getCurrentItem());
		}
	}

	/**
	 * Stays null until it is set, and taps are ignored while it is null.
	 */
	OnSingleTouchListener onSingleTouchListener;

	public void setOnSingleTouchListener(

	OnSingleTouchListener onSingleTouchListener) {
		this.onSingleTouchListener = onSingleTouchListener;
	}

	public interface OnSingleTouchListener {
		public void onSingleTouch(int pos);
	}
}
