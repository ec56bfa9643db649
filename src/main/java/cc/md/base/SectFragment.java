/*
 * Base fragment that binds a shared header bar and forwards most app services to its host
 * activity. onInit looks up the header layout and its three buttons, then passes the buttons to
 * initialHeader, which subclasses may override; the stock version makes the left button close the
 * screen. Dialogs, text prompts, the user and the token come from casting the This reference to
 * SectActivity, so the fragment must live in such an activity. The session id and login flag are
 * read straight from the UserInfo singleton, and the empty click methods are hooks for subclasses.
 */
package cc.md.base;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cc.md.esports.bean.UserBean;

import zlin.base.BaseFragment;
import zlin.base.R;

public abstract class SectFragment extends BaseFragment {
	// ---------------------标题栏--------------------------
	/** 标题栏 */
	private LinearLayout header_layout;
	/** 标题左按钮 */
	private Button btn_left;
	/** 标题栏中间按钮 */
	private Button btn_title;
	/** 标题栏右按钮 */
	private Button btn_right;

	@Override
	public void onInit() {
		// The header views are looked up before initialHeader runs, so the getters below return
		// null until onInit has finished.
		header_layout = (LinearLayout) findViewById(R.id.header_layout_view);
		btn_left = (Button) findViewById(R.id.header_btn_left);
		btn_title = (Button) findViewById(R.id.header_btn_title);
		btn_right = (Button) findViewById(R.id.header_btn_right);

		initialHeader(btn_left, btn_title, btn_right);
	}

	/** 获取--标题栏 */
	public LinearLayout getHeaderLayout() {
		return header_layout;
	}

	/** 获取--标题左按钮 */
	public Button getHeaderLeft() {
		return btn_left;
	}

	/** 获取--标题栏右按钮 */
	public Button getHeaderRight() {
		return btn_right;
	}

	/** 获取--标题栏中间按钮 */
	public Button getHeaderCenter() {
		return btn_title;
	}

	public TextView showAppText(String text, int left) {
		// This cast throws ClassCastException if the host activity is not a SectActivity; the same
		// holds for every other method here that casts This.
		return ((SectActivity) This).showAppText(text, left);
	}

	public TextView showAppText(String text) {
		return ((SectActivity) This).showAppText(text);
	}

	/** 初始化各个按钮 */
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		animEnable(true, true);

		// A layout without a left header button yields null here, so no listener is attached.
		if (btn_left != null)
			btn_left.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					finish();
				}
			});
	}

	/** 点击事件接口 */
	public void btnClick(View v) {
	}

	/** 列表项点击事件接口 */
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/** 列表项长按事件接口 */
	public void itemLongClick(AdapterView<?> parent, View view, int position, long id) {

	}

	public Dialog newCustomDialog(int layout) {
		return ((SectActivity) This).newCustomDialog(layout);
	}

	public LinearLayout newListFooter() {
		return (LinearLayout) getLayoutInflater().inflate(R.layout.sect_listview_footer, null);
	}

	public LinearLayout newListHeader() {
		return (LinearLayout) getLayoutInflater().inflate(R.layout.sect_listview_header, null);
	}

	/** 分享消息 */
	public void shareMessage(String msg) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		// The chooser is titled with the host activity's title.
		startActivity(Intent.createChooser(intent, This.getTitle()));
	}

	public String getSid() {
		return UserInfo.instance().getString(UserInfo.sid);
	}

	public boolean isLogin() {
		return UserInfo.instance().isBoolean(UserInfo.islogin);
	}

	public UserBean getUser() {
		return ((SectActivity) This).getUser_2();
	}

	public void saveLoginUser(UserBean u, String username, String pwd) {
		((SectActivity) This).saveLoginUser(u, username, pwd);
	}

	public void clearUser() {
		((SectActivity) This).clearUser();
	}

	public String getToken() {
		return ((SectActivity) This).getToken();
	}
}
