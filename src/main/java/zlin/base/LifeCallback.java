/*
 * Lists the activity lifecycle hooks, plus activity results, that a listener implements to follow
 * its host activity.
 */
package zlin.base;

import android.content.Intent;
import android.os.Bundle;

/**
 * 与RootActivity生命周期同步的回调
 */
public interface LifeCallback {
	void onCreate(Bundle savedInstanceState);

	void onPause();

	void onStop();

	void onRestart();

	void onResume();

	void onActivityResult(int requestCode, int resultCode, Intent data);

	void onDestroy();
}
