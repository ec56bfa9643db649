/*
 * Callbacks for fling, drag and scale gestures, each with touch coordinates.
 */
package cc.md.esports.custom;

public interface OnGestureListener {
	
	void onFling(float x, float y, float velocityX, float velocityY);
	
	void onDrag(float x, float y);
	
	void onScale(float x, float y, float factor);

}
