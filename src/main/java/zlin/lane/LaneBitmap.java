/*
 * Loads remote, resource and local-file images into views through the Universal Image Loader
 * singleton, and offers static helpers for drawing views and drawables into bitmaps. An instance
 * is made with `create`, which stores a `Context` (needed to look up placeholder resources) and an
 * image name. Each `imageLoad`/`imageLoadRound` call ignores null or blank urls, prefixes the
 * shared static `PRE_URL`, and takes its `DisplayImageOptions` from `getOptions`. `getOptions`
 * builds each options object once and caches it per instance in `optionsMap`, keyed by placeholder
 * and corner radius. The nested `BitmapEdit` class holds stateless conversions and corner
 * rounding.
 */
package zlin.lane;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;

import java.util.HashMap;
import java.util.Map;

import zlin.other.AnimateFirstDisplayListener;
import zlin.view.ViewAware;

public class LaneBitmap {

    /**
     * Default loading placeholder when no resource id is given, so the view shows nothing while
     * the image loads.
     */
    private static final Drawable TRANSPARENT_DRAWABLE = new ColorDrawable(Color.TRANSPARENT);
    private String image_name;
    private static String PRE_URL = "";
    private Context context = null;
    @SuppressLint("UseSparseArrays")
    private Map<String, DisplayImageOptions> optionsMap = new HashMap<>();
    /**
     * Shared by most loads; the `noanim` overload passes null instead, and the View overload
     * passes null for progress.
     */
    private AnimateFirstDisplayListener animateFirstListener = new AnimateFirstDisplayListener();


    public String getImage_name() {
        return image_name;
    }

    /**
     * A null name falls back to `Config.instance().getImage_name()`.
     */
    private LaneBitmap init(Context context, String image_name){
        this.context = context;
        this.image_name = image_name == null ? Config.instance().getImage_name() : image_name;
        return this;
    }
    public static LaneBitmap create(Context context){
        return new LaneBitmap().init(context, null);
    }
    public static LaneBitmap create(Context context, String image_name){
        return new LaneBitmap().init(context, image_name);
    }

    public static String getPRE_URL() {
        return PRE_URL;
    }

    public static void setPRE_URL(String pRE_URL) {
        PRE_URL = pRE_URL;
    }

    public void imageLoad(ImageView iv_icon, String url, int default_drawable){
        // A url of only spaces trims to length 0, so nothing is requested and the view keeps its
        // current content.
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    iv_icon,
                    getOptions(default_drawable, 0),
                    animateFirstListener);
    }

    @Deprecated
    public void imageLoad(ImageView iv_icon, String url, Drawable default_drawable){
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    iv_icon,
                    getOptions(default_drawable),
                    animateFirstListener);
    }

    public void imageLoad(ImageView iv_icon, String url){
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    iv_icon,
                    getOptions(0, 0),
                    animateFirstListener);
    }
    public void imageLoad(ImageView iv_icon, String url, ImageLoadingProgressListener progressListener){
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    iv_icon,
                    getOptions(0, 0),
                    animateFirstListener,
                    progressListener);
    }
    /**
     * The value of `noanim` is never read; choosing this overload is what drops the display
     * listener.
     */
    public void imageLoad(ImageView iv_icon, String url, boolean noanim){
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    iv_icon,
                    getOptions(0, 0),
                    null);
    }
    /**
     * `ViewAware` lets the loader target any `View`, not only an `ImageView`.
     */
    public void imageLoad(View view_icon, String url){
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    new ViewAware(view_icon),
                    getOptions(0, 0),
                    animateFirstListener,
                    null);
    }

    public void imageLoadRound(ImageView iv_icon, String url, int round){
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    iv_icon,
                    getOptions(0, round),
                    animateFirstListener);
    }
    public void imageLoadRound(ImageView iv_icon, String url, int round, ImageLoadingProgressListener progressListener){
        if (url != null && url.trim().length() != 0)
            ImageLoader.getInstance().displayImage(
                    PRE_URL + url,
                    iv_icon,
                    getOptions(0, round),
                    animateFirstListener,
                    progressListener);
    }
    public void imageLoadRound(ImageView iv_icon, int resource, int round){
        ImageLoader.getInstance().displayImage(
                "drawable://" + resource,
                iv_icon,
                getOptions(0, round),
                animateFirstListener);
    }

    public void imageGet(String path, ImageLoadingListener listener){
        if (path != null && path.trim().length() != 0){
            String uri = "file://" + path;
            // Decodes at a target size of 360x600 and hands the result to the listener rather than
            // a view.
            ImageLoader.getInstance().loadImage(uri, new ImageSize(360, 600), getOptions(0, 0), listener);
        }
    }

    public static Bitmap imageGet(View view){
        // Dropping the old cache first keeps an earlier, stale rendering from being returned.
        view.destroyDrawingCache();
        // `UNSPECIFIED` specs let the view take its own wanted size, which then fixes the layout
        // bounds and the bitmap size.
        view.measure(
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0,
                        View.MeasureSpec.UNSPECIFIED));
        view.layout(0, 0,
                view.getMeasuredWidth(), view.getMeasuredHeight());
        view.setDrawingCacheEnabled(true);
        // The returned bitmap is the view's own drawing cache.
        Bitmap bitmap = view.getDrawingCache(true);
        return bitmap;
    }


    /**
     * A null drawable falls back to the default options; otherwise the key is the drawable's
     * `toString()` plus "_0".
     */
    private DisplayImageOptions getOptions(Drawable drawable) {
        DisplayImageOptions options;
        if (drawable == null) {
            options = getOptions(0, 0);
        } else {
            String sparseInt = new StringBuffer().append(drawable.toString()).append('_').append(0).toString();
            options = optionsMap.get(sparseInt);
            if (options == null) {
                DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
                builder.cacheInMemory(true)
                        .cacheOnDisc(true)
                        .considerExifParams(true)
                        .bitmapConfig(Bitmap.Config.RGB_565)
                        .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                        .showImageOnLoading(drawable);
                options = builder.build();
                optionsMap.put(sparseInt, options);
            }
        }
        return options;
    }

    private DisplayImageOptions getOptions(int resouce, int round) {
        // Key example: resource 0 with round 10 gives "0_10", so repeat calls with the same pair
        // reuse one options object.
        String sparseInt = new StringBuffer().append(resouce).append('_').append(round).toString();
        DisplayImageOptions options = optionsMap.get(sparseInt);
        if (options == null) {
            DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder();
            builder.cacheInMemory(true)
                    .cacheOnDisc(true)
                    .considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                    .showImageOnLoading(TRANSPARENT_DRAWABLE);
            // A positive radius adds a `RoundedBitmapDisplayer`; in both branches a positive
            // resource replaces the transparent placeholder and needs a non-null `context`.
            if(round > 0){
                builder.displayer(new RoundedBitmapDisplayer(round));
                if (resouce > 0)
                    builder.showImageOnLoading(context.getResources().getDrawable(resouce));
                options = builder.build();
            }else {
                if (resouce > 0)
                    builder.showImageOnLoading(context.getResources().getDrawable(resouce));
                options = builder.build();
            }

            optionsMap.put(sparseInt, options);
        }

        return options;
    }

    /**
     * Static helpers that hold no state and do not use the `LaneBitmap` instance.
     */
    public static class BitmapEdit{

        public static Drawable bitmapToDrawable(Context context, Bitmap bitmap){
            return new BitmapDrawable(context.getResources(), bitmap);
        }

        public static Bitmap bitmapByDrawalbe(Drawable drawable){
            // Uses the intrinsic size, so a drawable reporting -1 (no intrinsic size) makes
            // `createBitmap` throw.
            int w = drawable.getIntrinsicWidth();
            int h= drawable.getIntrinsicHeight();
            // Opaque drawables get `RGB_565` to save memory; anything with transparency keeps
            // alpha in `ARGB_8888`.
            Bitmap bitmap = Bitmap.createBitmap(w, h, drawable.getOpacity() != PixelFormat.OPAQUE ?
                    Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, w, h);
            drawable.draw(canvas);
            return bitmap;
        }

        public static Bitmap bitmapRounded(Drawable drawable, float roundPx) {
            Bitmap bitMap = bitmapByDrawalbe(drawable);
            return bitmapRounded(bitMap, roundPx);
        }

        public static Bitmap bitmapRounded(Bitmap bitmap, float roundPx) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();

            // Always `ARGB_8888`, because the cut-off corners must be transparent.
            Bitmap output = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(output);

            // Only the alpha of this color matters: `SRC_IN` keeps the source pixels where this
            // shape has alpha, so any opaque color gives the same result.
            final int color = 0xff424242;
            final Paint paint = new Paint();

            final Rect rect = new Rect(0, 0, w, h);
            final RectF rectF = new RectF(rect);

            paint.setAntiAlias(true);
            // Clears the output to fully transparent, so pixels outside the rounded shape stay
            // clear.
            canvas.drawARGB(0, 0, 0, 0);
            paint.setColor(color);
            canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

            // keep only the source pixels that fall inside the rounded rectangle
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
            // The same rectangle is used for source and destination, so the bitmap is drawn
            // unscaled.
            canvas.drawBitmap(bitmap, rect, rect, paint);

            return output;
        }
    }
}
