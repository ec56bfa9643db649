// Stand-in for the Youku player SDK (served by no registry; no video is decoded): the Activity that hosts a YoukuPlayerView.
// YoukuPlayerView.initialize hands it the player through onInitializationSuccess.
package com.youku.player.base;

import android.app.Activity;

public abstract class YoukuBasePlayerActivity extends Activity {

	/** 播放器已就绪 */
	public abstract void onInitializationSuccess(YoukuPlayer player);

	public abstract void setPadHorizontalLayout();

	public abstract void onFullscreenListener();

	public abstract void onSmallscreenListener();

	/** 本替身没有插件可加 */
	protected void addPlugins() {
	}
}
