/*
 * Adds slide transitions when this activity launches another for a result and when it finishes.
 * The enter transition is on by default and the exit transition is off, and animEnable switches
 * each one.
 */
package zlin.base;

import android.content.Intent;

public abstract class BaseActivity extends RootActivity {
	private boolean start = true, finish = false;

	@Override
	public void finish() {
		super.finish();
		// overridePendingTransition applies to the transition just requested, so it must run after
		// super.finish and after the start call.
		if (finish) {
			animFinish();
		}
	}

	@Override
	public void startActivityForResult(Intent intent, int requestCode) {
		super.startActivityForResult(intent, requestCode);
		if (start) {
			animStart();
		}
	}

	/**
	 * 进入动画
	 */
	public void animStart() {
		This.overridePendingTransition(R.anim.forward_left_emerge,
				R.anim.no_anim);
	}

	/**
	 * 离开动画
	 */
	public void animFinish() {
		this.overridePendingTransition(R.anim.no_anim,
				R.anim.forward_right_dismiss);
	}

	/**
	 * 设置是否支持动画操作
	 * 
	 * @param start
	 *            进入支持
	 * @param finish
	 *            离开支持
	 */
	public void animEnable(boolean start, boolean finish) {
		this.start = start;
		this.finish = finish;
	}
}
