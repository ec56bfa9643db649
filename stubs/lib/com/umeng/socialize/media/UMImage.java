// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): an image given by its url. A share reaches no
// platform, so the image is neither loaded nor linked; only its url is recorded.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {
	final String url;

	public UMImage(Context context, String url) {
		this.url = url;
	}

	public void setTargetUrl(String targetUrl) {
	}
}
