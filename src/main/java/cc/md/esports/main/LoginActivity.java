/*
 * Login screen: it checks the phone number and password typed in and posts them to the login
 * service. On success it saves the user and closes. The register and forgot-password buttons both
 * open ValidActivity, each passing its own button id. onResume fills in the last saved username.
 */
package cc.md.esports.main;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cc.md.base.SectActivity;
import cc.md.esports.bean.UserBean;
import cc.md.esports.util.HttpRequest;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.lane.cb.ResultMdBean;

/**
 * 登录 ,註冊找回密碼
 */
public class LoginActivity extends SectActivity {

	@ViewInject(id = R.id.et_username)
	EditText et_username;
	@ViewInject(id = R.id.et_password)
	EditText et_password;
	/**
	 * click = "btnClick" sends taps on these three buttons to btnClick, which tells them apart by
	 * reference.
	 */
	@ViewInject(id = R.id.btn_ok, click = "btnClick")
	Button btn_ok;
	@ViewInject(id = R.id.btn_forget, click = "btnClick")
	Button btn_forget;
	@ViewInject(id = R.id.btn_register, click = "btnClick")
	Button btn_register;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		// 同时获得宽度和高度
		et_username.post(new Runnable() {

			@Override
			public void run() {
				// Runs after layout, once layout_top has a real width to size from.
				viewResetSizeByWidth(findViewById(R.id.layout_top));
			}
		});
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		getHeaderLayout().setBackgroundColor(Color.TRANSPARENT);
		btn_title.setText("登录");
		// The header is made transparent and set to 60 dp, converted to pixels by getPxs.
		getHeaderLayout().getLayoutParams().height = getPxs(60);
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onListener() {
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so a username saved by an earlier login is filled in
		// again; an empty or blank value leaves the field alone.
		String username = getPrefs().getString("username", "");
		if (isBlank(username) == false) {
			et_username.setText(username);
		}
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void animFinish() {
		overridePendingTransition(R.anim.no_anim, R.anim.forward_south_dismiss);
	}

	@Override
	public void btnClick(View v) {
		if (btn_ok == v) {
			dologin();
		} else if (btn_register == v) {
			// Both buttons open the same screen; the button id passed as the value tells it
			// whether to register or to recover the password.
			startActivity(ValidActivity.class, R.id.btn_register);
		} else if (btn_forget == v) {
			startActivity(ValidActivity.class, R.id.btn_forget);
		}
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	/**
	 * login
	 */
	public void dologin() {
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString().trim();

		// Checks run in order and stop at the first failure: blank number, number not 11
		// characters, blank password, password under 6 characters.
		if (isBlank(username)) {
			et_username.setError("手机号不能为空");
		} else if (username.length() != 11) {
			et_username.setError("请输入11位手机号");
		} else if (isBlank(password)) {
			et_password.setError("密码不能为空 ！");
		} else if (password.length() < 6) {
			et_password.setError("密码必须大于6位 ！");
		} else {
			httpPost(HttpRequest.login(username, password), true,
					new ResultMdBean<UserBean>(UserBean.class) {
						@Override
						public void success_bean(int code, String msg,UserBean bean, boolean progEnable) {
							// The credentials are saved before the screen closes; the server
							// message is then shown as a toast.
							saveLoginUser(bean, username, password);
							finish();
							showText(msg);
						}
					});
		}
	}

}
