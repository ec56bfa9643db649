// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): what a share carries (text, title, target url,
// image); the per-platform content classes extend it.
package com.umeng.socialize.media;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class BaseShareContent {
	String text, title, targetUrl;
	UMImage image;

	public void setShareContent(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setTargetUrl(String targetUrl) {
		this.targetUrl = targetUrl;
	}

	public void setShareMedia(UMImage image) {
		this.image = image;
	}

	/** 分享记录 */
	public SocializeEntity toEntity(SHARE_MEDIA platform) {
		return new SocializeEntity(platform, title, targetUrl, image == null ? null : image.url, text);
	}
}
