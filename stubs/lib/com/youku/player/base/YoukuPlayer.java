// Stand-in for the Youku player SDK (served by no registry; no video is decoded): the player handed to the activity; playVideo
// shows the video id on its YoukuPlayerView.
package com.youku.player.base;

public class YoukuPlayer {
	private final YoukuPlayerView view;

	YoukuPlayer(YoukuPlayerView view) {
		this.view = view;
	}

	public void playVideo(String vid) {
		view.show(vid);
	}
}
