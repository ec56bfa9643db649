/*
 * Shows a custom share menu and posts a title, text, link and image to one of five social
 * platforms through the Umeng social SDK. shareContent stores its arguments in static fields, gets
 * the UMSocialService for DESCRIPTOR, and opens SelectPicPopupWindow at the bottom of the screen.
 * A tap on a menu row picks one platform method. That method registers the platform's handlers
 * where needed, builds the platform's share content from the static fields and passes it to
 * backShareState, which posts it and shows a toast on success. All state is static, so each
 * shareContent call replaces the data and activity used by any menu still open.
 */
package cc.md.esports.util;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.Toast;

import cc.md.esports.view.SelectPicPopupWindow;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.controller.listener.SocializeListeners;
import com.umeng.socialize.media.QQShareContent;
import com.umeng.socialize.media.QZoneShareContent;
import com.umeng.socialize.media.SinaShareContent;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.sso.QZoneSsoHandler;
import com.umeng.socialize.sso.SinaSsoHandler;
import com.umeng.socialize.sso.UMQQSsoHandler;
import com.umeng.socialize.utils.Log;
import com.umeng.socialize.weixin.controller.UMWXHandler;
import com.umeng.socialize.weixin.media.CircleShareContent;
import com.umeng.socialize.weixin.media.WeiXinShareContent;

public class CustomShareUIUtils {
	public static final String DESCRIPTOR = "com.umeng.share";
	/**
	 * Assigned in shareContent; every platform method uses it, so shareContent must run first.
	 */
	private static UMSocialService mController;
	static String mTitle, mContent, mUrl, mImageUrl;
	static int mId;
	static Activity mContext;
	static SelectPicPopupWindow menuWindow;

	// 通用平台分享
	public static void shareContent(Activity context, int id, String title, String targetUrl, String imageUrl, String content) {
		// Turns on the SDK's log flag for every share.
		Log.LOG = true;
		mContext = context;
		mTitle = title;
		mUrl = targetUrl;
		mImageUrl = imageUrl;
		mContent = content;
		mId = id;
		mController = UMServiceFactory.getUMSocialService(DESCRIPTOR);
		// The Sina SSO handler is set here and again in shareSina.
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		setCustomUI();
	}

	// 自定义UI
	private static void setCustomUI() {
		menuWindow = new SelectPicPopupWindow(mContext, new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Rows 0 to 4 map to WeChat friends, WeChat Moments, QZone, Sina Weibo and QQ; any
				// other position does nothing.
				switch (position) {
				case 0:// 微信好友
					shareWeiXin();
					break;
				case 1:// 朋友圈
					shareCircle();
					break;
				case 2:// QQ空间
					shareQQZone();
					break;
				case 3:// 新浪微博
					shareSina();
					break;
				case 4:// 手机QQ
					shareQQ();
					break;
				}
			}
		});
		// mId must name a view in mContext's current layout; that view is the anchor, and the
		// popup sits at the bottom centre.
		menuWindow.showAtLocation((View) mContext.findViewById(mId), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		menuWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {			
			@Override
			public void onDismiss() {
				// On dismiss, the window alpha is set back to 1, fully opaque.
				WindowManager.LayoutParams lp = mContext.getWindow().getAttributes();
				lp.alpha = 1f;
				mContext.getWindow().setAttributes(lp);			
			}
		});
	}

	// 微信好友
	private static void shareWeiXin() {
		// Registers both the friend and the Moments WeChat handlers on every share.
		addWXPlatform();
		UMImage urlImage = new UMImage(mContext, mImageUrl);
		WeiXinShareContent weixinContent = new WeiXinShareContent();
		weixinContent.setShareContent(mContent);
		weixinContent.setTitle(mTitle);
		weixinContent.setTargetUrl(mUrl);
		weixinContent.setShareMedia(urlImage);
		// The content is set on the shared controller first; backShareState then posts whatever
		// was set last.
		mController.setShareMedia(weixinContent);
		backShareState(SHARE_MEDIA.WEIXIN);
	}

	// 朋友圈
	private static void shareCircle() {
		addWXPlatform();
		UMImage urlImage = new UMImage(mContext, mImageUrl);
		CircleShareContent circleMedia = new CircleShareContent();
		circleMedia.setShareContent(mContent);
		circleMedia.setTitle(mTitle);
		circleMedia.setShareMedia(urlImage);
		circleMedia.setTargetUrl(mUrl);
		mController.setShareMedia(circleMedia);
		backShareState(SHARE_MEDIA.WEIXIN_CIRCLE);
	}
	
	//QQ
	private static void shareQQ(){
		addQQQZonePlatform();
		UMImage image = new UMImage(mContext, mImageUrl);
		QQShareContent qqShareContent = new QQShareContent();
		qqShareContent.setShareContent(mContent);
		qqShareContent.setTitle(mTitle);
		qqShareContent.setShareMedia(image);
		qqShareContent.setTargetUrl(mUrl);
		mController.setShareMedia(qqShareContent);
		backShareState(SHARE_MEDIA.QQ);
	}

	// QQ空间
	private static void shareQQZone() {
		addQQQZonePlatform();
		UMImage qzoneImage = new UMImage(mContext, mImageUrl);
		qzoneImage.setTargetUrl(mImageUrl);
		
		UMImage urlImage = new UMImage(mContext, mImageUrl);
		QZoneShareContent qzone = new QZoneShareContent();
		qzone.setShareContent(mContent);
		qzone.setTargetUrl(mUrl);
		qzone.setTitle(mTitle);
		qzone.setShareMedia(urlImage);
		mController.setShareMedia(qzone);
		backShareState(SHARE_MEDIA.QZONE);
	}

	// 新浪微博
	private static void shareSina() {
		mController.getConfig().setSsoHandler(new SinaSsoHandler());
		UMImage sinaImage = new UMImage(mContext, mImageUrl);
		SinaShareContent sinaContent = new SinaShareContent();
		sinaContent.setShareContent(mContent);
		sinaContent.setShareImage(sinaImage);
		mController.setShareMedia(sinaContent);
		backShareState(SHARE_MEDIA.SINA);
	}

	// 获取接口回调
	private static void backShareState(SHARE_MEDIA share) {
		// Posts the controller's current media to the chosen platform; onStart does nothing.
		mController.postShare(mContext,share, new SocializeListeners.SnsPostListener() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity) {
				String showText = "";
				// Only code 200 gives feedback, a "share succeeded" toast; other codes are silent.
				if (eCode == 200) {
					showText = "分享成功.";					
					Toast.makeText(mContext, showText, Toast.LENGTH_SHORT).show();
				}				
			}
		});
	}

	// 添加appid
	// QQ appid appkey
	private static void addQQQZonePlatform() {
		String appId = "YOUR_QQ_APP_ID";
		String appKey = "YOUR_QQ_APP_KEY";
		// QQ and QZone handlers are built from the same appId and appKey and each is registered
		// with addToSocialSDK.
		UMQQSsoHandler qqSsoHandler = new UMQQSsoHandler(mContext, appId,appKey);
		qqSsoHandler.setTargetUrl("http://www.umeng.com/social");
		qqSsoHandler.addToSocialSDK();
		
		QZoneSsoHandler qZoneSsoHandler = new QZoneSsoHandler(mContext,appId,appKey);
		qZoneSsoHandler.addToSocialSDK();		
	}

	// 微信 appid appsecret
	private static void addWXPlatform() {
		String appId = "YOUR_WX_APP_ID";
		String appSecret = "YOUR_WX_APP_SECRET";
		UMWXHandler wxHandler = new UMWXHandler(mContext, appId, appSecret);
		wxHandler.addToSocialSDK();
		// 支持微信朋友圈
		UMWXHandler wxCircleHandler = new UMWXHandler(mContext, appId, appSecret);
		// setToCircle(true) makes this second handler the one that posts to WeChat Moments, not to
		// a friend chat.
		wxCircleHandler.setToCircle(true);
		wxCircleHandler.addToSocialSDK();
	}
}
