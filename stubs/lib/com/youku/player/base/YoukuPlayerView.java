// Stand-in for the Youku player SDK (served by no registry; no video is decoded): the player's screen. It shows which video
// plays ("playing <id>"); getVideoId() gives that id (null before playVideo).
package com.youku.player.base;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class YoukuPlayerView extends TextView {
	private String videoId;

	public YoukuPlayerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.BLACK);
		setTextColor(Color.WHITE);
	}

	/** 同步回调 activity.onInitializationSuccess */
	public void initialize(YoukuBasePlayerActivity activity) {
		activity.onInitializationSuccess(new YoukuPlayer(this));
	}

	void show(String vid) {
		videoId = vid;
		setText("playing " + vid);
	}

	public String getVideoId() {
		return videoId;
	}
}
