/*
 * Image-loader target that puts the loaded image into any View's background rather than an image
 * source. Decoded bitmaps are first wrapped in a BitmapDrawable built with the view's resources.
 */
package zlin.view;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * 任意View作为图片加载目标, 图片设为其背景
 */
public class ViewAware extends com.nostra13.universalimageloader.core.imageaware.ViewAware {

	public ViewAware(View view) {
		super(view);
	}

	@Override
	protected void setImageDrawableInto(Drawable drawable, View view) {
		view.setBackgroundDrawable(drawable);
	}

	@Override
	protected void setImageBitmapInto(Bitmap bitmap, View view) {
		view.setBackgroundDrawable(new android.graphics.drawable.BitmapDrawable(view.getResources(), bitmap));
	}
}
