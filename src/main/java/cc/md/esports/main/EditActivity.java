/*
 * Edits one value for a caller, as described by the EditBackBean in the intent. In text mode the
 * current text is prefilled and a Save button refuses blank input. In gender mode two labels are
 * shown and a tap returns at once. Both paths end in back, which writes the result into the
 * caller's TextView, returns the bean, hides the keyboard and closes.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.esports.bean.EditBackBean;

import net.tsz.afinal.annotation.view.ViewInject;

/**
 * 编辑一项信息: 结果写入调用方的 TextView, 再以 backObjects(bean) 交给其 @OnBack 方法
 */
public class EditActivity extends SectActivity {
	@ViewInject(id = R.id.et_content) EditText et_content;
	@ViewInject(id = R.id.layout_sex) LinearLayout layout_sex;
	@ViewInject(click = "btnClick", id = R.id.tv_male) TextView tv_male;
	@ViewInject(click = "btnClick", id = R.id.tv_female) TextView tv_female;

	EditBackBean bean;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Read before setContentView so the bean is ready when initialHeader dereferences it.
		bean = getIntentValue();
		setContentView(R.layout.activity_edit);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("编辑");
		// 性别(type 1)点选即返回, 不需要保存按钮
		if (bean.getType() == 1) {
			et_content.setVisibility(View.GONE);
			layout_sex.setVisibility(View.VISIBLE);
			return;
		}
		et_content.setHint(bean.getHide());
		// Starts from the caller's current text and puts the cursor at the end.
		et_content.setText(bean.getTv_content().getText());
		et_content.setSelection(et_content.length());
		// 1 = 手机号/数字
		if (bean.getInputType() == 1) {
			// Any other inputType value keeps the input type set in the layout.
			et_content.setInputType(InputType.TYPE_CLASS_NUMBER);
		}
		btn_right.setText("保存");
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The text is trimmed, so input of only spaces counts as blank and shows the hint
				// as an error instead of saving.
				String text = et_content.getText().toString().trim();
				if (isBlank(text)) {
					et_content.setError(bean.getHide());
				} else {
					back(text);
				}
			}
		});
	}

	@Override
	public void onListener() {
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void btnClick(View v) {
		// Bound through @ViewInject to both gender labels. The returned value is the tapped
		// label's own text.
		back(((TextView) v).getText().toString());
	}

	private void back(String text) {
		// The TextView is updated before backObjects, so whatever receives the bean already sees
		// the new text.
		bean.getTv_content().setText(text);
		backObjects(bean);
		hideSoftKeyboard();
		finish();
	}

	@Override
	public void animFinish() {
		// Plays the closing animation when the screen finishes.
		overridePendingTransition(R.anim.no_anim, R.anim.forward_south_dismiss);
	}
}
