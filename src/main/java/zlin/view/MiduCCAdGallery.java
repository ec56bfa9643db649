/*
 * Ad banner built on the deprecated Gallery: MiduCCAdAdapter makes one ImageView per URL, loaded
 * through the host RootActivity, and a RadioGroup of dots shows the selected item.
 * configRadioGroup converts dip values to pixels with getPxs, stores the dot size, margin and
 * drawable, and places the group; setDatas must come after it because it builds the dots from
 * those stored values. The dots follow the selection only once setOnItemSelectedListener has
 * installed its wrapper. setAutoPlay moves the selection forward on a Timer through the UI thread
 * and stops at the last item instead of wrapping.
 */
package zlin.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import zlin.base.RootActivity;
import zlin.base.RootAdapter;
import zlin.tools.ParamsHelper;

// 图片
@SuppressWarnings("deprecation")
public class MiduCCAdGallery extends RelativeLayout {
    /**
     * Dot group positions for configRadioGroup; LEFT_TOP and any other value add no rule, leaving
     * the group at the top left.
     */
    public static final int LEFT_BOTTOM = 201;
    public static final int RIGHT_BOTTOM = 202;
    public static final int BOTTOM = 203;
    public static final int LEFT_TOP = 204;
    public static final int TOP = 205;
    public static final int RIGHT_TOP = 206;
    public Gallery self;
    /**
     * Decoded once by configDefaultDrawable and shared by every item view.
     */
    public Bitmap bitmap = null;
    /**
     * When true, getView skips URL loading, so items show only the default bitmap.
     */
    public boolean srcLoad = false;
    /**
     * Given to each item view; configLayoutParams replaces it, but only for items made afterwards.
     */
    Gallery.LayoutParams layoutParams = new Gallery.LayoutParams(
            LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    private Gallery gallery;
    private RootActivity context;
    private RadioGroup radioGroup;
    /**
     * Pixels, all zero until configRadioGroup runs, so setDatas before it makes 0 by 0 dots.
     */
    private int radio_size, margin_radio, radioButtonDrawable;

    public MiduCCAdGallery(Context context) {
        super(context);
        this.context = (RootActivity) context;
        init();
    }

    public MiduCCAdGallery(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = (RootActivity) context;
        init();
    }

    public MiduCCAdGallery(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = (RootActivity) context;
        init();
    }

    public void setSrcLoad(boolean srcLoad) {
        this.srcLoad = srcLoad;
    }

    private void init() {
        gallery = new CCMiduGallery(context);
        self = gallery;
        radioGroup = new RadioGroup(context);
        gallery.setLayoutParams(ParamsHelper.getRelativeParams(context, 1, 1));
        radioGroup.setLayoutParams(ParamsHelper.getRelativeParams(context, 0, 0));
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        // Only the gallery is added here; configRadioGroup adds the dot group.
        addView(gallery);
    }

    @SuppressWarnings("deprecation")
    public void setSpacing(int spacing) {
        // spacing is in dip and getPxs converts it to pixels.
        gallery.setSpacing(context.getPxs(spacing));
    }

    /**
     * Can be called again: each call builds fresh params, so rules from earlier calls do not pile
     * up.
     */
    public void configRadioGroup(int position, int margin_eage_dip,
                                 int radioButtonDrawable, int margin_radio_dip, int radio_size_dip) {
        LayoutParams layoutParams = ParamsHelper.getRelativeParams(context, 0, 0);
        layoutParams.alignWithParent = true;
        int margin_eage = context.getPxs(margin_eage_dip);
        int margin_radio = context.getPxs(margin_radio_dip);
        int radio_size = context.getPxs(radio_size_dip);

        this.margin_radio = margin_radio;
        this.radioButtonDrawable = radioButtonDrawable;
        this.radio_size = radio_size;

        switch (position) {
            case LEFT_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                break;
            case RIGHT_BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case BOTTOM:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case TOP:
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                break;
            case RIGHT_TOP:
                layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                break;
            case LEFT_TOP:
                break;
        }
        layoutParams.setMargins(margin_eage, margin_eage, margin_eage,
                margin_eage);
        // Removing first lets a repeat call add the group back with the new params instead of
        // adding it twice.
        removeView(radioGroup);
        addView(radioGroup, layoutParams);
    }

    public void configDefaultDrawable(int resource) {
        bitmap = BitmapFactory.decodeResource(context.getResources(), resource);
    }

    public void setOnItemSelectedListener(
            final AdapterView.OnItemSelectedListener listener) {
        // Replaces any earlier listener. After the caller's callback, the dot at the selected
        // position is checked, which relies on setDatas having made one dot per item.
        gallery.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {
                if (listener != null) {
                    listener.onItemSelected(parent, view, position, id);
                }
                RadioButton radio = (RadioButton) radioGroup
                        .getChildAt(position);
                radio.setChecked(true);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                if (listener != null) {
                    listener.onNothingSelected(parent);
                }
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        gallery.setOnItemClickListener(listener);
    }

    public void setSelection(int position) {
        gallery.setSelection(position);
    }

    private boolean destroyListeners = false;

    public void setAutoPlay(boolean autoPlay) {
        if (autoPlay) {
            setAutoPlay(3000);
        } else {
            setAutoPlay(0);
        }
    }

    Timer timer;

    /**
     * interval is in milliseconds; zero or less only cancels, and each call replaces the previous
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
                public void run() {
                    // Example with 4 items: selection 2 moves to 3, and at 3 the test 3 < 3 fails,
                    // so autoplay stops at the last item. An empty gallery reports -1, and -1 < -1
                    // also fails.
                    if (gallery != null) {
                        int index = gallery.getSelectedItemPosition();
                        if (index < gallery.getCount() - 1) {
                            index++;
                            final int sIndex = index;
                            gallery.post(new Runnable() {
                                public void run() {
                                    setSelection(sIndex);
                                }
                            });
                        }
                    }
                }
            }, interval, interval);
        }
    }

    /**
     * datas must not be null, since it is iterated directly.
     */
    public void setDatas(List<String> datas) {
        if (radioGroup.getChildCount() > 0) {
            radioGroup.removeAllViews();
        }
        // Each call builds a new adapter instead of reusing the previous one.
        MiduCCAdAdapter adapter = new MiduCCAdAdapter(context, gallery);
        adapter.setDatas(datas);

        // All the dots share one params object, built from the pixel values stored by
        // configRadioGroup.
        RadioGroup.LayoutParams radioParams = new RadioGroup.LayoutParams(radio_size, radio_size);
        radioParams.setMargins(margin_radio, 0, 0, 0);
        for (String s : datas) {
            RadioButton radio = new RadioButton(context);
            radio.setButtonDrawable(radioButtonDrawable);// 指示点的图片资源
            radio.setClickable(false);
            radioGroup.addView(radio, radioParams);
        }
        // The first dot is checked through the selection listener, if setOnItemSelectedListener
        // has been called.
        if (datas.size() > 0) {
            setSelection(0);
        }
    }

    /**
     * w and h go straight into Gallery.LayoutParams, so pixels or MATCH_PARENT and WRAP_CONTENT.
     */
    public void configLayoutParams(int w, int h) {
        layoutParams = new Gallery.LayoutParams(w, h);
    }

    private class MiduCCAdAdapter extends RootAdapter<String> {
        public MiduCCAdAdapter(RootActivity context, Gallery gallery) {
            super(context, gallery);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is never reused; each call makes and loads a new ImageView.
            ImageView imageView = new ImageView(context);
            imageView.setLayoutParams(MiduCCAdGallery.this.layoutParams);
            // A bitmap set by configDefaultDrawable shows until the URL, loaded while srcLoad is
            // false, replaces it.
            if (MiduCCAdGallery.this.bitmap != null) {
                imageView.setImageBitmap(MiduCCAdGallery.this.bitmap);
            }
            if (!MiduCCAdGallery.this.srcLoad) {
                MiduCCAdGallery.this.context.imageLoad(imageView, datas.get(position));
            }

            return imageView;
        }
    }
}
