/*
 * Splash screen: it shows the loading layout, then after 1.2 seconds opens the main group screen
 * and closes itself with a fade transition.
 */
package cc.md.esports.main;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;

import cc.md.base.SectActivity;

import zlin.util.ConsSys;

/**
 * 加载程序 loading
 */
public class LoadingActivity extends SectActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_loading);
	}

	@Override
	protected void initialHeader(Button btn_left, Button btn_title,
			Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
	}

	@Override
	public void onInit() {
		super.onInit();
	}

	@Override
	public void onListener() {

	}

	@Override
	public void onLoad() {
		// The 1200 ms delay runs on a shared handler, so the Runnable can still fire after the
		// user has left this screen.
		ConsSys.handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				if (isFinishing()) return; // 启动页已被返回键关闭
				startActivity(MainGroupActivity.class);
				finish();
			}
		}, 1200);
	}

	@Override
	public void btnClick(View v) {

	}

	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {

	}

	@Override
	public void animFinish() {
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
	}

}
