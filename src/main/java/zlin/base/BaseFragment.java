/*
 * Gives fragments the same optional enter and exit transitions as the activity base. finish, the
 * layout inflater and the transitions all go through This. findViewById searches this fragment's
 * own view.
 */
package zlin.base;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

public abstract class BaseFragment extends RootFragment {

	/**
	 * getView() is null until the fragment's view exists, so calling this earlier throws.
	 */
	public View findViewById(int id) {
		return getView().findViewById(id);
	}

	private boolean start = true, finish = false;

	public LayoutInflater getLayoutInflater() {
		return This.getLayoutInflater();
	}

	public void finish() {
		This.finish();
		if (finish) {
			animFinish();
		}
	}

	@Override
	public void startActivity(Intent intent) {
		// The transition is set after the start request so that it applies to this launch.
		super.startActivity(intent);
		if (start) {
			animStart();
		}
	}

	/** 离场动画 **/
	public void animFinish() {
		This.overridePendingTransition(R.anim.no_anim, R.anim.forward_right_dismiss);
	}

	/** 进场动画 **/
	public void animStart() {
		This.overridePendingTransition(R.anim.forward_left_emerge, R.anim.no_anim);
	}

	/** 设置动画 **/
	public void animEnable(boolean start, boolean finish) {
		this.start = start;
		this.finish = finish;
	}
}
