// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): share content for Sina Weibo (text and image).
package com.umeng.socialize.media;

public class SinaShareContent extends BaseShareContent {
	public void setShareImage(UMImage image) {
		setShareMedia(image);
	}
}
