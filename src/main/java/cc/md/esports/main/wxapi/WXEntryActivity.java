/*
 * Declares a WeChat callback activity that adds nothing to its Umeng superclass.
 */
package cc.md.esports.main.wxapi;

import com.umeng.socialize.weixin.view.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {	
}
