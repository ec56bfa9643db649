/*
 * Runs either account registration or password reset on one screen; the integer passed as the
 * intent value picks the mode: if it equals the register button's id the screen registers,
 * otherwise it resets. The user first asks for an SMS code with getValidCode, then the confirm
 * button runs checkCode, which validates the form and asks the server to check the code. Only
 * after the server accepts the code does resister or resetpassword send the final request, save
 * the login user and close the screen. All of these read from_id, so initialHeader must have set
 * it before any button is clicked.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;

import cc.md.base.SectActivity;
import cc.md.esports.bean.UserBean;
import cc.md.esports.util.AbStrUtil;
import cc.md.esports.util.HttpRequest;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdString;

public class ValidActivity extends SectActivity {
	@ViewInject(id = R.id.et_username)
	EditText et_username;
	@ViewInject(id = R.id.et_password)
	EditText et_password;
	@ViewInject(click = "btnClick", id = R.id.btn_valid)
	Button btn_valid;
	@ViewInject(id = R.id.et_valid)
	EditText et_valid;
	@ViewInject(click = "btnClick", id = R.id.btn_ok)
	Button btn_ok;

	/**
	 * Mode selector: equal to R.id.btn_register for registration, any other value for password
	 * reset.
	 */
	int from_id;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_valid);
		// Pre-fills the phone field from the saved "username" preference, or leaves it empty when
		// none is stored.
		et_username.setText(getPrefs().getString("username", ""));
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		// The intent value must be a non-null Integer; any other type fails the cast, and null
		// fails unboxing.
		from_id = (Integer) getIntentValue();
		if (from_id == R.id.btn_register) {
			btn_title.setText("创建账号");
			btn_ok.setText("注册");
		} else {
			btn_title.setText("密码找回");
			btn_ok.setText("设置新密码");
		}
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onLoad() {
	}

	@Override
	public void onListener() {
	}

	@Override
	public void btnClick(View v) {
		if (btn_valid == v) {
			getValidCode();
		} else if (btn_ok == v) {
			checkCode();
		}
	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	public void getValidCode() {
		String username = et_username.getText().toString().trim();
		if (isBlank(username)) {
			et_username.setError("手机号不能为空");
		} else if (username.length() != 11) {
			et_username.setError("请输入11位手机号");
		} else if (!AbStrUtil.isMobileNo(username)) {
			et_username.setError("请输入合法手机号");
		} else {
			String way;
			// Code type sent to the server: "1" in register mode, "2" in reset mode.
			if (from_id == R.id.btn_register) {
				way = "1";
			} else {
				way = "2";
			}
			HashMap params = HttpRequest.sendcode(username, way);
			httpPost(params, true, new ResultMdString() {
				public void success_string(int ret, String msg, String data,
						boolean progEnable) {
					// A ret of 1 means the code was sent; any other value shows the server's
					// message.
					if (ret == 1) {
						showAppText("发送成功");
					} else {
						showAppText(msg);
					}
				}
			});
		}
	}

	public void checkCode() {
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString().trim();
		String valid = et_valid.getText().toString().trim();
		// Checks run in order and stop at the first failure, so only one field shows an error and
		// nothing is sent.
		if (isBlank(username)) {
			et_username.setError("手机号不能为空");
		} else if (username.length() != 11) {
			et_username.setError("请输入11位手机号");
		} else if (isBlank(valid)) {
			et_valid.setError("请输入验证码");
		} else if (isBlank(password)) {
			et_password.setError("密码不能为空 ！");
		} else if (password.length() < 6) {
			// Passwords of 0 to 5 characters are rejected; exactly 6 passes.
			et_password.setError("密码必须大于6位 ！");
		} else {
			HashMap params = HttpRequest.checkcode(username, valid);
			httpPost(params, true, new ResultMdString() {
				public void success_string(int ret, String msg, String data,
						boolean progEnable) {
					// Only ret 1 moves on; the same from_id test as getValidCode picks
					// registration or reset.
					if (ret != 1) {
						showAppText(msg);
					} else if (from_id == R.id.btn_register) {
						resister();
					} else {
						resetpassword();
					}
				}
			});
		}
	}

	public void resister() {
		// The fields are read again when the server callback fires, so edits made while the check
		// was in flight are what gets sent.
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString().trim();
		String valid = et_valid.getText().toString().trim();
		HashMap params = HttpRequest.regist(username, password, null, "", "",
				"", valid);
		httpPost(params, true, new ResultMdBean<UserBean>(UserBean.class) {
			public void success_bean(int ret, String msg, UserBean bean,
					boolean progEnable) {
				saveLoginUser(bean, username, password);
				showText(msg);
				finish();
			}
		});
	}

	public void resetpassword() {
		final String username = et_username.getText().toString().trim();
		final String password = et_password.getText().toString().trim();
		String valid = et_valid.getText().toString().trim();
		HashMap params = HttpRequest.resetpassword(username, password, valid);
		httpPost(params, true, new ResultMdBean<UserBean>(UserBean.class) {
			public void success_bean(int ret, String msg, UserBean bean,
					boolean progEnable) {
				saveLoginUser(bean, username, password);
				showText(msg);
				finish();
			}
		});
	}
}
