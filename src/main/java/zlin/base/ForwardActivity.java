/*
 * Hosts exactly one fragment, taken from the intent value, inside a full-screen FrameLayout built
 * in code. Both enter and exit transitions are enabled. onLoad needs the frame created in
 * onCreate.
 */
package zlin.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 固定化activity, 通过传递的fragment 实现正向转发
 */
public class ForwardActivity extends BaseActivity {

	FrameLayout frame;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		animEnable(true, true);
		frame = new FrameLayout(this);
		// replace finds its container by this id, so the frame must have one before onLoad runs.
		frame.setId(Integer.MAX_VALUE - 1);
		setContentView(frame, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
	}

	@Override
	public void onInit() {
	}

	@Override
	public void onLoad() {
		Fragment fragment = getIntentValue();
		FragmentTransaction ft = getSupportFragmentManager()
				.beginTransaction();
		ft.replace(frame.getId(), fragment);
		ft.commit();
	}

	@Override
	public void onListener() {

	}
}
