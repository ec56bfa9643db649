/*
 * Shows a full-width share panel from the bottom of the screen, with a grid of share targets
 * filled by CustomAdapter and a cancel button. Clicks on grid items go to the listener the caller
 * passes in. The host activity's window is dimmed to half opacity while the panel is up. The
 * cancel button and a tap above the content area each restore full opacity and then dismiss.
 */
package cc.md.esports.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;

import cc.md.esports.adapter.CustomAdapter;
import cc.md.esports.main.R;

public class SelectPicPopupWindow extends PopupWindow {
	private Button btn_cancel;
	private View mMenuView;
	private GridView gvShare;

	public SelectPicPopupWindow(Activity context,
			AdapterView.OnItemClickListener itemsOnClick) {
		super(context);
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mMenuView = inflater.inflate(R.layout.custom_share, null);

		// Final copy of the activity so the anonymous listeners below can reach its window.
		final Activity _context = context;
		// 分享界面控件初始化
		gvShare = (GridView) mMenuView.findViewById(R.id.custom_gv);
		// 取消按钮
		btn_cancel = (Button) mMenuView.findViewById(R.id.custom_btn);
		btn_cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				android.view.WindowManager.LayoutParams lp = _context
						.getWindow().getAttributes();
				lp.alpha = 1f;
				_context.getWindow().setAttributes(lp);
				dismiss();
			}
		});
		
		CustomAdapter cAdapter = new CustomAdapter(context);
		gvShare.setAdapter(cAdapter);

		gvShare.setOnItemClickListener(itemsOnClick);

		this.setContentView(mMenuView);
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		// 设置SelectPicPopupWindow弹出窗体可点击focacus背景
		this.setFocusable(true);
		// 设置SelectPicPopupWindow弹出窗体动画效果
		this.setAnimationStyle(R.style.AnimBottom);
		// Dimming happens in the constructor, so building the popup dims the activity even before
		// it is shown.
		android.view.WindowManager.LayoutParams lp = _context.getWindow()
				.getAttributes();
		lp.alpha = 0.5f;
		_context.getWindow().setAttributes(lp);
		// Fully transparent background, so only the inflated layout's own background is visible.
		ColorDrawable dw = new ColorDrawable(0x00000000);
		this.setBackgroundDrawable(dw);

		// 点击弹窗内容区域以上时关闭
		mMenuView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				// getTop is measured in the coordinates of pop_layout's parent, so comparing it
				// with this y only lines up when that parent is mMenuView. For example, with a top
				// of 800, a release at y 300 dismisses and a release at y 900 does not.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y = (int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						android.view.WindowManager.LayoutParams lp = _context
								.getWindow().getAttributes();
						lp.alpha = 1f;
						_context.getWindow().setAttributes(lp);
						dismiss();
					}
				}
				// Every touch on the root view is consumed, including those that do not dismiss.
				return true;
			}
		});
	}
}
