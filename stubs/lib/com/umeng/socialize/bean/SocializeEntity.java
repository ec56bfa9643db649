// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): the record of one share (platform and what was
// shared), handed to SnsPostListener.onComplete and kept as UMSocialService.getLastShare().
package com.umeng.socialize.bean;

public class SocializeEntity {
	public final SHARE_MEDIA platform;
	public final String title, targetUrl, imageUrl, text;

	public SocializeEntity(SHARE_MEDIA platform, String title, String targetUrl, String imageUrl, String text) {
		this.platform = platform;
		this.title = title;
		this.targetUrl = targetUrl;
		this.imageUrl = imageUrl;
		this.text = text;
	}

	@Override
	public String toString() {
		return platform + " title=" + title + " url=" + targetUrl + " image=" + imageUrl + " text=" + text;
	}
}
