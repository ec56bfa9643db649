// Stand-in for the Umeng share SDK (old 4.x API; served by no registry): the share listener.
package com.umeng.socialize.controller.listener;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

public class SocializeListeners {
	public interface SnsPostListener {
		void onStart();

		/** eCode 200: shared */
		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);
	}
}
