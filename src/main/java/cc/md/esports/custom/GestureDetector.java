/*
 * Touch gesture detector: consumes MotionEvents, reports scaling, notifies an OnGestureListener.
 */
package cc.md.esports.custom;

import android.view.MotionEvent;

public interface GestureDetector {
	
	boolean onTouchEvent(MotionEvent event);

	boolean isScaling();
	
	void setOnGestureListener(OnGestureListener listener);

}
