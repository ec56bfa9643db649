// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): the share service. postShare reaches no platform:
// it records the share (platform, title, target url, image url, text), readable through
// getLastShare(), and reports it to the listener: onStart, then onComplete(platform, 200, record).
package com.umeng.socialize.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.BaseShareContent;
import com.umeng.socialize.utils.Log;

public class UMSocialService {
	private static SocializeEntity lastShare;
	private BaseShareContent media;

	public SocializeConfig getConfig() {
		return new SocializeConfig();
	}

	public void setShareMedia(BaseShareContent media) {
		this.media = media;
	}

	public void postShare(Context context, SHARE_MEDIA platform, SocializeListeners.SnsPostListener listener) {
		listener.onStart();
		lastShare = media.toEntity(platform);
		if (Log.LOG) {
			android.util.Log.i("UMSocialService", "share " + lastShare);
		}
		listener.onComplete(platform, 200, lastShare);
	}

	/** 最近一次分享, 没有时为 null */
	public static SocializeEntity getLastShare() {
		return lastShare;
	}
}
