/*
 * Base ActivityGroup that swaps child activities into a LinearLayout when their matching buttons
 * are clicked. onCreate marks the group as new; the first onResume after that calls
 * onSetContainer, binds each button from getBtnViews to the class at the same index in getClasses,
 * calls onLoad, and then clears the flag. onLoadEnd runs once, on the first window focus change,
 * after the views have been measured.
 */
package zlin.base;

import android.app.Activity;
import android.app.ActivityGroup;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.View;
import android.widget.LinearLayout;

import zlin.lane.LaneLog;

public abstract class RootGroup1 extends ActivityGroup {

	protected RootGroup1 This = this;
	protected LinearLayout container = null;
	/**
	 * Maps a button's view id to an activity class; filled in initialActivity and read on each
	 * click.
	 */
	private SparseArray<Class<? extends Activity>> classes_map = new SparseArray<Class<? extends Activity>>();
	private boolean created = false;
	private boolean measured = false;

	protected void setContainer(int id) {
		container = (LinearLayout) findViewById(id);
	}
	
	protected void setContainer(LinearLayout container) {
		this.container = container;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// created is set by onCreate and cleared here, so this setup runs only on the first
		// resume.
		if (created) {
			onSetContainer();
			initialActivity();
			onLoad();
			created = false;
		}
	}

	/**
	 * 用于每次实例一次的初始化contaimer
	 */
	protected abstract void onSetContainer();

	public void onLoadEnd() {
		
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (!measured) {
			onLoadEnd();
			measured = true;
		}
	}
	
	/**
	 * 获取分类按钮,与getclasses一一对应
	 */
	protected abstract View[] getBtnViews();

	protected abstract Class<? extends Activity>[] getClasses();

	public abstract void onLoad();
	
	private LinearLayout.LayoutParams layoutParams;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		super.onCreate(savedInstanceState);
		created = true;
	}

	private void initialActivity() {
		final Class<? extends Activity>[] classes = getClasses();
		View[] views = getBtnViews();
		// If either array is missing, all binding is skipped; otherwise getClasses must be at
		// least as long as getBtnViews.
		if (views == null||classes == null) {
			return;
		}
		for (int i = 0; i < views.length; i++) {
			classes_map.put(views[i].getId(), classes[i]);
		}
		for (View view : views) {
			if (classes_map.get(view.getId()) != null) {
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(This, classes_map.get(v.getId()));
						launchActivity(v.getId(), intent);
					}
				});
			}
		}
	}
	
	protected void launchActivity(int id, Intent intent) {
		container.removeAllViews();
		// The button id as a string is the child's tag in the LocalActivityManager; with
		// FLAG_ACTIVITY_SINGLE_TOP a second launch under the same id and class reuses the running
		// child, and its window replaces whatever the container held.
		container.addView(getLocalActivityManager().startActivity(id+"", intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP)).getDecorView(), layoutParams);
	}

	public void showLog(Object flag, Object text) {
		LaneLog.showLog(flag, text);
	}

	public void showLog(Object text) {
		LaneLog.showLog(text);
	}

	/**
	 * 默认监听一条自定义广播
	 * 
	 * @param callback
	 * @param action
	 */
	private BroadcastReceiver defaultBroadCast;
	/**
	 * The receiver is built once, so it keeps the first call's action and callback.
	 */
	public void sendBroadDefine(final RootActivity.BroadCallBack callback, final String action) {
		if (defaultBroadCast == null) {
			defaultBroadCast = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String receive_act = intent.getAction();
					// Only the action captured when the receiver was built passes this check.
					if (receive_act.equals(action)) {
						if (callback != null) {
							callback.callback(intent);
						}
					}
				}
			};
		}
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction(action);
		registerReceiver(defaultBroadCast, myIntentFilter);
	}

	@Override
	protected void onDestroy() {
		if (defaultBroadCast != null) {
			unregisterReceiver(defaultBroadCast);
		}
		super.onDestroy();
	}
}
