/*
 * Static helpers that build one-shot TranslateAnimation instances with a chosen interpolator. Each
 * animation built here plays once, restarts instead of reversing if it is repeated, and keeps its
 * last frame drawn through setFillAfter. The overloads that take a View start the animation on it
 * at once; those without a View only return it, and the caller must start it. The short overloads
 * fix the duration at 600 ms and the start offset at 100 ms.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

public class Animation3 {
	/**
	 * Applies the same one-shot, fill-after settings and a decelerate interpolator to an animation
	 * the caller already has. Duration, offset and starting are left to the caller.
	 */
	public static void paramAnimation(Context context,Animation anim) {
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		android.view.animation.Interpolator interpolator = AnimationUtils
				.loadInterpolator(context, android.R.anim.decelerate_interpolator);
		anim.setInterpolator(interpolator);
	}

	public static Animation doAnimation(Context context,final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta,
			View view, int mode, int duration, int startOffset) {
		// The deltas are absolute pixel offsets from the view's drawn position. Fill-after only
		// keeps the drawing at the end point; the view's layout position and touch area stay where
		// they were.
		Animation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		anim.setDuration(duration);
		anim.setStartOffset(startOffset);
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		android.view.animation.Interpolator interpolator = null;
		// Mode picks the interpolator: 0 accelerate, 1 decelerate, 2 accelerate-decelerate, 3
		// anticipate, 4 overshoot, 5 anticipate-overshoot, 6 bounce. Any other value leaves the
		// animation's default interpolator.
		switch(mode) {
		case 0:
			interpolator = AnimationUtils
				.loadInterpolator(context, android.R.anim.accelerate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 1:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.decelerate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 2:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 3:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.anticipate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 4:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.overshoot_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 5:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.anticipate_overshoot_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 6:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.bounce_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		}
		// Because the animation starts here, the start offset counts from this call.
		view.startAnimation(anim);
		return anim;
	}
	
	public static Animation doAnimation(Context context,final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta,
			View view, int mode) {
		return doAnimation(context, fromXDelta, toXDelta, fromYDelta, toYDelta, view, mode, 600, 100);
	}
	/**
	 * Built the same way as the View overload, but nothing is started here; pass the result to
	 * View.startAnimation.
	 */
	public static Animation doAnimation(Context context,final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta,
			int mode, int duration, int startOffset) {
		Animation anim = new TranslateAnimation(fromXDelta, toXDelta, fromYDelta, toYDelta);
		anim.setDuration(duration);
		anim.setStartOffset(startOffset);
		anim.setRepeatMode(Animation.RESTART);
		anim.setRepeatCount(0);
		anim.setFillAfter(true);
		android.view.animation.Interpolator interpolator = null;
		switch(mode) {
		case 0:
			interpolator = AnimationUtils
				.loadInterpolator(context, android.R.anim.accelerate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 1:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.decelerate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 2:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.accelerate_decelerate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 3:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.anticipate_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 4:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.overshoot_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 5:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.anticipate_overshoot_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		case 6:
			interpolator = AnimationUtils
			.loadInterpolator(context, android.R.anim.bounce_interpolator);
			anim.setInterpolator(interpolator);
	    	break;
		}
		return anim;
	}
	/**
	 * For example, mode 6 gives a 600 ms bounce that begins 100 ms after the caller starts it.
	 */
	public static Animation doAnimation(Context context,final float fromXDelta, final float toXDelta, final float fromYDelta, final float toYDelta,
			int mode) {
		return doAnimation(context, fromXDelta, toXDelta, fromYDelta, toYDelta, mode, 600, 100);
	}
}
