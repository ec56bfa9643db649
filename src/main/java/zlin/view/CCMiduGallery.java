/*
 * A Gallery whose fling moves at most one item, done by turning each fling into a single left or
 * right key press.
 */
package zlin.view;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

/**
 * 广告Gallery: 每次滑动只翻一项
 */
@SuppressWarnings("deprecation")
public class CCMiduGallery extends Gallery {

	public CCMiduGallery(Context context) {
		super(context);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// A positive velocityX, a rightward swipe, moves to the previous item, and any other value
		// moves to the next; returning true stops Gallery's own fling scroll.
		onKeyDown(velocityX > 0 ? KeyEvent.KEYCODE_DPAD_LEFT : KeyEvent.KEYCODE_DPAD_RIGHT, null);
		return true;
	}
}
