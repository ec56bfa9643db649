/*
 * Lays children out left to right and starts a new row when the next child would pass the right
 * padding, like a flow layout. onMeasure measures every child and records the spec width; then
 * saveMeasure walks the children once, stores one Rect per child in rects and returns the total
 * height, which becomes the measured height. onLayout only copies those Rects onto the children,
 * so it depends on a measure pass having run since the children last changed.
 */
package zlin.view;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

public class AutoDropLayout extends LinearLayout {
    /**
     * Holds one Rect per child, in getChildAt order; saveMeasure rebuilds it on each measure pass
     * and onLayout reads it by index.
     */
    List<Rect> rects; // 保存子控件的位置

    /**
     * Comes from the last measure specs; only pw is read, as the width limit for wrapping.
     */
    int pw, ph;// 父控件的宽度，高度

    int xspacing = 20; // 子Item控件的横向间距

    int yspacing = 20; // 子Item控件的纵向间距

    public AutoDropLayout(Context context) {
        super(context);
        rects = new ArrayList<Rect>();
    }

    public AutoDropLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        rects = new ArrayList<Rect>();
    }

    /**
     * Both values are pixels; saveMeasure is the only reader, so they apply from the next measure
     * pass.
     */
    public void setSpacing(int px_x, int px_y) {
        xspacing = px_x;
        yspacing = px_y;
    }

    /**
     * measureChildren and pw come first, so saveMeasure works from this pass's child sizes and
     * width.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 计算控件元素的宽高
        measureChildren(widthMeasureSpec, heightMeasureSpec);
        pw = View.MeasureSpec.getSize(widthMeasureSpec);
        ph = View.MeasureSpec.getSize(heightMeasureSpec);
        /*
         * 这里setMeasuredDimension传入的是一个计算好的值，这个值是saveMeasure对每一行的元素测量统计得到
         */
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(),
                widthMeasureSpec), saveMeasure());
    }

    /**
     * Returns the mode of a measure spec as a readable name, or "none" for any other value.
     */
    public String getMode(int spec) {
        int mode_spec = MeasureSpec.getMode(spec);
        String s;
        switch (mode_spec) {
            case MeasureSpec.AT_MOST:
                s = "AT_MOST";
                break;
            case MeasureSpec.EXACTLY:
                s = "EXACTLY";
                break;
            case MeasureSpec.UNSPECIFIED:
                s = "UNSPECIFIED";
                break;
            default:
                s = "none";
        }
        return s;
    }

    /**
     * Example: pw 300, no padding, spacing 20, three children 100 wide and 40 tall: x is 0, then
     * 120, then 240; 240+100 > 300 wraps the third child to y = 0+20+40 = 60, so the height is
     * 60+40 = 100. With no children it returns 0, without padding.
     */
    public int saveMeasure() {
        int cal_height = 0;
        rects.clear();

        int padding_left = this.getPaddingLeft();
        int padding_top = this.getPaddingTop();
        int padding_right = this.getPaddingRight();
        int padding_bottom = this.getPaddingBottom();

        int lx = padding_left;
        int ly = padding_top;
        int c_h_max = 0;
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            int c_w = child.getMeasuredWidth();
            int c_h = child.getMeasuredHeight();

            // The test counts right padding but not spacing. A first child wider than the row also
            // passes it, so it drops by yspacing below an empty row.
            if (lx + c_w + padding_right > pw) { // 换行
                lx = padding_left;
                ly += yspacing + c_h_max;
                c_h_max = 0;
            }
            // Taken after the wrap check, so a new row's height starts from its first child.
            c_h_max = Math.max(c_h_max, c_h);

            Rect rect = new Rect(lx, ly, lx + c_w, ly + c_h);
            rects.add(rect);

            lx += xspacing + c_w;
            // 最后一个子控件,计算总高度
            if (i == getChildCount() - 1) {
                // Only the last child sets the height, so top and bottom padding count only when
                // there is a child.
                cal_height = ly + c_h_max + padding_bottom;
            }
        }
        return cal_height;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Relies on rects having one entry per child, as filled by the last saveMeasure.
        for (int i = 0; i < this.getChildCount(); i++) {
            View child = getChildAt(i);
            Rect rect = rects.get(i);
            child.layout(rect.left, rect.top, rect.right, rect.bottom);
        }
    }
}
