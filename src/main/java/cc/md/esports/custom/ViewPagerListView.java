/*
 * A ListView that stops claiming a touch once it moves more horizontally than vertically, so an
 * enclosing ViewPager can turn the page.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * 放在 ViewPager 中的 ListView: 横向滑动不拦截, 留给 ViewPager 翻页
 */
public class ViewPagerListView extends ListView {

	private float downX, downY;

	public ViewPagerListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			// For example, moving 30 right and 10 down returns false and leaves the gesture to the
			// pager, while moving 10 right and 30 down falls through to normal list scrolling.
			if (Math.abs(ev.getX() - downX) > Math.abs(ev.getY() - downY)) {
				return false;
			}
			break;
		}
		return super.onInterceptTouchEvent(ev);
	}
}
