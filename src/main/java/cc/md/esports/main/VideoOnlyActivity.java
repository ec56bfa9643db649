/*
 * Plays one video in a Youku player screen. onCreate reads a VideoBean from the launching intent
 * and initializes the player view. It then sends an HTTP GET to Youku's basic video info endpoint
 * with the bean's URL and a client_id from MinTool.getMetaFromPkg. The returned id and the player
 * handed to onInitializationSuccess are both kept in fields, and goPlay starts playback only once
 * both are present. The other public helpers launch activities with values pushed to CacheValue,
 * build full-width dialogs, flash a short banner, share text and check for blank strings.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;

import cc.md.esports.bean.VideoBean;

import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import org.json.JSONObject;

import zlin.base.RootActivity;
import zlin.custom.HashMap;
import zlin.lane.LaneCtxFun;
import zlin.lane.LaneHttp;
import zlin.lane.cb.ResultJsonObject;
import zlin.tools.CacheValue;
import zlin.tools.MinTool;
import zlin.util.ConsSys;

public class VideoOnlyActivity extends YoukuBasePlayerActivity{
	private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";
	/**
	 * Filled by iniView from the "INTENT_BEAN" extra; it must be non-null before onCreate reads
	 * its URL for the lookup.
	 */
	VideoBean videoBean;
	// 视频ID
	private String id = "";
	private YoukuPlayer youkuPlayer;

	private YoukuPlayerView mYoukuPlayerView;
	/**
	 * True while a banner from showAppText is on screen; it blocks a second banner until the first
	 * is removed.
	 */
	boolean ishowAppText = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_only_layout);

		// 获取V2模块布局的YoukuPlayerView
		iniView();
		// iniView has already assigned videoBean, which the request below needs.
		getIntentData(getIntent());
		mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.full_holder);
		// Passing this activity makes it the receiver of onInitializationSuccess once the player
		// is ready.
		mYoukuPlayerView.initialize(this);
		onLoad();
		HashMap hMap=new HashMap();
		// The entry under RootActivity.getUrlKey() holds the endpoint, alongside the client_id and
		// video_url parameters.
		hMap.put(RootActivity.getUrlKey(),"https://openapi.youku.com/v2/videos/show_basic.json");
		hMap.put("client_id", MinTool.getMetaFromPkg(this, "client_id"));
		hMap.put("video_url", videoBean.getUrl());
		// The lookup turns the bean's URL into a video id. goPlay plays it once youkuPlayer is
		// assigned in onInitializationSuccess, whichever of the two comes first.
		getLaneHttp().httpGet(hMap, false,new ResultJsonObject(){

			@Override
			public void success_jsono(JSONObject result, boolean progEnable) {
                // optString gives "" when the response has no id field, so goPlay then plays
                // nothing.
                id = result.optString("id");
                goPlay();
			}
			
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void goPlay() {
		if (youkuPlayer != null && id.length() > 0) {
			youkuPlayer.playVideo(id);
		}
	}

	private void getIntentData(Intent intent) {

	}

	@Override
	public void setPadHorizontalLayout() {
	}

	@Override
	public void onInitializationSuccess(YoukuPlayer player) {
		// Plugins are added before the player is stored and playback is tried.
		addPlugins();
		youkuPlayer = player;
		goPlay();

	}

	private void preparePlay() {
	}

	@Override
	public void onFullscreenListener() {

	}

	@Override
	public void onSmallscreenListener() {
	}

	private void iniView() {
		videoBean = (VideoBean) this.getIntent().getSerializableExtra("INTENT_BEAN");
	}
	
	public void onLoad() {
		
	}
	
	public void startActivity(Class<?> cls, Object value) {
		// Uses INTENT_VALUE as the key, so callers with a single value need not name one.
		startActivity(cls, INTENT_VALUE, value);
	}

	public void startActivity(Class<?> cls, String key, Object value) {
		Intent intent = new Intent();
		intent.setClass(this, cls);
		// The value goes to CacheValue under the target class's name and the key, not into the
		// Intent extras, and it is stored before the activity starts.
		pushValue(cls, key, value);
		startActivity(intent);
	}
	
	public void pushValue(Class<?> cls, String key, Object value) {
		CacheValue.push(cls.getName(), key, value);
	}
	
	public LaneHttp getLaneHttp(){
		return LaneHttp.create(this);
	}
	
    public String getToken(){
    	return LaneCtxFun.instance(this).getPrefs().getString("access_token", "");
    }
    
    public Dialog newCustomDialog(int resId) {
		// Width is the full screen width and height wraps the content, so the dialog spans edge to
		// edge.
		ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(LaneCtxFun.instance(this)
				.getScreenWidth(), ViewGroup.LayoutParams.WRAP_CONTENT);
		Dialog dialog = new Dialog(this, R.style.dialog_remove_edge);
		// Inflated with no parent, so the dialog's size comes from lp when the view is set.
		View view = getLayoutInflater().inflate(resId, null);
		dialog.setContentView(view, lp);
		return dialog;
	}
    
    public void showAppText(String text) {
		// Calls made while a banner is showing are dropped, not queued.
		if (!ishowAppText) {
			ishowAppText=true;
			final FrameLayout rootFrame = (FrameLayout) getViewRoot();
			// 添加模拟粘贴动画view
			final TextView tv_info = new TextView(this);
			// ARGB colors: a translucent dark grey background (alpha 0xbb) with pale yellow text.
			tv_info.setBackgroundColor(0xbb333333);
			tv_info.setTextColor(0xfffff58a);
			tv_info.setTextSize(16);
			tv_info.setGravity(Gravity.CENTER);
			tv_info.setText(text);
			FrameLayout.LayoutParams paras = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.MATCH_PARENT, getPxs(80));
			// The banner is 80dp tall, inset 40dp on each side and 160dp from the top; at density
			// 2.0 that is 160px tall with 80px side margins.
			paras.setMargins(getPxs(40), getPxs(160), getPxs(40), 0);
			rootFrame.addView(tv_info, paras);
			// 开始动画
			Animation anim_display = AnimationUtils.loadAnimation(this, R.anim.anim_display);
			tv_info.startAnimation(anim_display);
			// 消失
			ConsSys.handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					tv_info.startAnimation(AnimationUtils.loadAnimation(VideoOnlyActivity.this, R.anim.anim_hide));
					tv_info.setVisibility(View.GONE);
					rootFrame.removeView(tv_info);
					ishowAppText=false;
				}
			}, 1500);

		}
	}  
    
    public ViewGroup getViewRoot() {
		return (ViewGroup) findViewById(android.R.id.content);
	}
    
    public int getPxs(int dps) {
		// Converts dp to px with the display density, and the cast truncates: at density 1.5, 45dp
		// gives 67.5 and returns 67.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dps, getResources().getDisplayMetrics());
	}
    
    public void shareMessage(String msg) {
		Intent it = new Intent();
		it.setAction(Intent.ACTION_SEND);
		it.addCategory(Intent.CATEGORY_DEFAULT);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_TEXT, msg);
		// The chooser is titled with this activity's title.
		startActivity(Intent.createChooser(it, getTitle()));
	}
    
    public boolean isBlank(String str) {
		// Null, empty and whitespace-only strings all count as blank.
		if (str == null || str.trim().length() <= 0)
			return true;
		return false;
	}
}
