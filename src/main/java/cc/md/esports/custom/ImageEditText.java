/*
 * An EditText that shows pictures inline. insertDrawable puts the picture's name into the text and
 * covers it with an ImageSpan, so getText() still contains the name for later matching.
 */
package cc.md.esports.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 可插入图片的输入框: 图片以 ImageSpan 盖在其名字文本上, 文本中仍保留名字
 */
public class ImageEditText extends EditText {

	public ImageEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/** 在光标处(无光标时在末尾)插入 name, 以按输入框宽度缩放的 drawable 显示 */
	public void insertDrawable(Drawable drawable, String name) {
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		int w = drawable.getIntrinsicWidth();
		int h = drawable.getIntrinsicHeight();
		// Scales to the content width and keeps the aspect ratio. For example, a 400x300 image in
		// a box 200 pixels wide becomes 200x150. Before layout the width is 0, so the intrinsic
		// size is kept.
		if (width > 0 && w > 0) {
			h = h * width / w;
			w = width;
		}
		drawable.setBounds(0, 0, w, h);
		SpannableString span = new SpannableString(name);
		span.setSpan(new ImageSpan(drawable), 0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		// getSelectionStart gives -1 when there is no cursor, and then the span is appended at the
		// end.
		int start = getSelectionStart();
		getText().insert(start < 0 ? getText().length() : start, span);
	}
}
