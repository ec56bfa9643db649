/*
 * Shows a video's details and plays it in the Youku player. The video arrives as the serialized
 * "INTENT_BEAN" extra and is refreshed in place from the app server along with its comments. The
 * Youku open API is asked separately to turn the video's page URL into a player id. Playback
 * starts only once both that id and the initialised player exist. The screen also handles
 * collecting, sharing and posting comments through a dialog. On resume it takes comments handed
 * back from the comment screen. A self-made overlay shows short messages, and a flag allows one at
 * a time.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cc.prilanix.anotation.OnBack;
import cc.md.esports.adapter.VideoRootAdapter;
import cc.md.esports.bean.CommentBean;
import cc.md.esports.bean.VideoBean;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.CustomShareUIUtils;
import cc.md.esports.util.HttpRequest;

import com.youku.player.base.YoukuBasePlayerActivity;
import com.youku.player.base.YoukuPlayer;
import com.youku.player.base.YoukuPlayerView;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import org.json.JSONObject;

import zlin.base.RootActivity;
import zlin.custom.HashMap;
import zlin.custom.NoScrollListView;
import zlin.lane.LaneCtxFun;
import zlin.lane.LaneHttp;
import zlin.lane.cb.ResultJsonObject;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdString;
import zlin.tools.CacheValue;
import zlin.tools.MinTool;
import zlin.util.ConsSys;

public class VideoDetailsActivity extends YoukuBasePlayerActivity {
	@ViewInject(id = R.id.btn_more)
	TextView btn_more;
	@ViewInject(id = R.id.lv, itemClick = "itemClick")
	NoScrollListView lv;

	@ViewInject(id = R.id.tv_title)
	TextView tv_title;
	@ViewInject(id = R.id.tv_time)
	TextView tv_time;
	@ViewInject(id = R.id.tv_comment)
	TextView tv_comment;
	@ViewInject(id = R.id.cb_book)
	CheckBox cb_book;
	@ViewInject(id = R.id.cb_share)
	CheckBox cb_share;

	@ViewInject(id = R.id.scroll)
	ScrollView scroll;

	Button btn_cancle, btn_send;
	EditText et_content;
	Dialog dialog_comment;

	VideoRootAdapter adapter;
	/**
	 * Set from the intent in iniView and overwritten field by field in onLoad; every click handler
	 * reads its id, title and image from here.
	 */
	VideoBean videoBean;

	private static final String INTENT_VALUE = "DEFAULT_INTENT_VALUE";
	/**
	 * Youku video id; it stays empty until the show_basic request answers, and goPlay does nothing
	 * while it is empty.
	 */
	private String id = "";
	private YoukuPlayer youkuPlayer;
	private YoukuPlayerView mYoukuPlayerView;
	/**
	 * True while an overlay message is on screen; showAppText drops new messages until it is
	 * reset.
	 */
	boolean ishowAppText = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_video_details_layout);
		// iniView must run before onLoad and the API request below, because both dereference
		// videoBean, which iniView sets.
		iniView();
		getIntentData(getIntent());

		mYoukuPlayerView = (YoukuPlayerView) findViewById(R.id.full_holder);
		mYoukuPlayerView.initialize(this);
		// The comment dialog is built once here; the tv_comment click handler only shows it.
		initDialog();

		onLoad();

		// Resolve the Youku video id from the video page URL, then play it
		HashMap map = new HashMap();
		map.put(RootActivity.getUrlKey(),
				"https://openapi.youku.com/v2/videos/show_basic.json");
		// The Youku client id is read from the app package's metadata entry "client_id".
		map.put("client_id", MinTool.getMetaFromPkg(this, "client_id"));
		map.put("video_url", videoBean.getUrl());

		// goPlay plays the returned id once youkuPlayer is assigned in onInitializationSuccess,
		// whichever of the two comes first.
		getLaneHttp().httpGet(map, false, new ResultJsonObject() {

			@Override
			public void success_jsono(JSONObject jsono, boolean progEnable) {
				// optString yields an empty string when the response has no "id", which leaves
				// goPlay inert.
				id = jsono.optString("id");
				goPlay();
			}
		});

	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	private void getIntentData(Intent intent) {
	}

	@Override
	public void setPadHorizontalLayout() {
	}

	@Override
	public void onInitializationSuccess(YoukuPlayer player) {
		addPlugins();
		youkuPlayer = player;
		goPlay();
	}

	private void preparePlay() {
	}

	private void goPlay() {
		if (youkuPlayer != null && id.length() > 0) {
			youkuPlayer.playVideo(id);
		}
	}

	@Override
	public void onFullscreenListener() {
	}

	@Override
	public void onSmallscreenListener() {
	}

	private void iniView() {

		// The "INTENT_BEAN" extra must be present; if it is missing, videoBean is null and the
		// later getId calls throw.
		videoBean = (VideoBean) getIntent().getSerializableExtra("INTENT_BEAN");

		lv = (NoScrollListView) findViewById(R.id.lv);

		btn_more = (TextView) findViewById(R.id.btn_more);
		tv_comment = (TextView) findViewById(R.id.tv_comment);

		cb_book = (CheckBox) findViewById(R.id.cb_book);

		cb_share = (CheckBox) findViewById(R.id.cb_share);

		scroll = (ScrollView) findViewById(R.id.scroll);
		// Starts the page at the top.
		scroll.scrollTo(0, 0);
		adapter = new VideoRootAdapter(this, lv);
		btn_more.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The video is handed to the comment screen through CacheValue, not as an intent
				// extra; see pushValue.
				startActivity(NewsCommentActivity.class, videoBean);
			}
		});
		cb_book.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The checkbox flips on click by itself; the server's reply only produces a
				// message and does not change the checked state.
				getLaneHttp().httpPost(
						HttpRequest.videocollect(videoBean.getId() + "",
								getToken()), true, new ResultMdString() {

							@Override
							public void success_string(int ret, String msg,
									String data, boolean progEnable) {
								showAppText(msg);
							}
						});
			}
		});
		cb_share.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				CustomShareUIUtils.shareContent(VideoDetailsActivity.this,
						R.id.cb_book, "【" + videoBean.getTitle() + "】",
						"http://esports.example/mobile/video/"
								+ videoBean.getId(), videoBean.getImgage(),
						videoBean.getDescription());

			}
		});
		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_comment.show();
				et_content.requestFocus();
			}
		});
	}

	public void onLoad() {
		onLoad(true);
	}

	public void onLoad(boolean probar) {
		HashMap params = HttpRequest.video(videoBean.getId() + "", getToken())
				.minute();
		getLaneHttp().httpPost(params, probar,
				new ResultMdBean<VideoBean>(VideoBean.class) {
					public void success_bean(int ret, String msg,
							VideoBean bean, boolean progEnable) {

						// Server data is copied into the existing videoBean instead of replacing
						// it, so the click handlers built earlier see the refreshed fields.
						MinTool.copyFields(bean, videoBean, true);

						// A collected value of 1 ticks the box; any other value leaves it as it is
						// and never unticks it.
						if (videoBean.getCollected() == 1) {
							cb_book.setChecked(true);
						}

						adapter.setDatas(videoBean.getComments());
					}
				});
	}

	public void startActivity(Class<?> clazz, Object value) {
		startActivity(clazz, INTENT_VALUE, value);
	}

	public void startActivity(Class<?> clazz, String key, Object value) {
		Intent intent = new Intent();
		intent.setClass(this, clazz);
		// The value is stored under the target class name and key, so the started screen must read
		// it from CacheValue with the same key.
		pushValue(clazz, key, value);
		startActivity(intent);
	}

	public void pushValue(Class<?> clazz, String key, Object value) {
		CacheValue.push(clazz.getName(), key, value);
	}

	/**
	 * Called through the OnBack annotation from onResume. Returned comments are reversed, marked
	 * type 1 and put ahead of the current list; for example, returned [a, b] with existing [x]
	 * gives [b, a, x]. The passed list itself is changed and then becomes the adapter's data.
	 */
	@OnBack
	public void getFromBack(List<CommentBean> newComments) {
		if (newComments != null && newComments.size() > 0) {
			Collections.reverse(newComments);
			for (CommentBean bean : newComments) {
				bean.setType(1);
			}
			newComments.addAll(adapter.getDatas());
			adapter.setDatas(newComments);
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// The cache is cleared only when an OnBack method was invoked, so the same comments are
		// not added again on the next resume.
		Object[] objs = (Object[]) CacheValue.get(ConsSys.backObjects);
		if (objs != null && objs.length > 0) {
			if (MinTool.invokeMethodByAnon(VideoDetailsActivity.this,
					OnBack.class, objs)) {
				CacheValue.clear(ConsSys.backObjects);
			}
		}
	}

	public void initDialog() {
		dialog_comment = newCustomDialog(R.layout.dialog_comment);
		btn_cancle = (Button) dialog_comment.findViewById(R.id.btn_cancel);
		btn_send = (Button) dialog_comment.findViewById(R.id.btn_send);
		et_content = (EditText) dialog_comment.findViewById(R.id.et_content);
		btn_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_comment.dismiss();
			}
		});
		btn_send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				String content = et_content.getText().toString().trim();

				// A blank comment shows an error and leaves the dialog open; otherwise the dialog
				// closes straight after the request is sent, without waiting for the reply.
				if (isBlank(content)) {
					et_content.setError("评论内容不能为空 ");
				} else {
					HashMap params = HttpRequest.subvideocomment(videoBean
							.getId() + "", getToken(), content, null);
					getLaneHttp().httpPost(params, true, new ResultMdString() {
						@Override
						public void success_string(int ret, String msg,
								String data, boolean progEnable) {

							showCommentSuccess(msg, data);
							et_content.setText("");
							// Reloads the details without a progress indicator, so the new comment
							// appears in the list.
							onLoad(false);
						}
					});
					dialog_comment.dismiss();
				}
			}
		});
	}

	public LaneHttp getLaneHttp() {
		// A new LaneHttp is created on each call; no instance is kept.
		return LaneHttp.create(this);
	}

	public String getToken() {
		SharedPreferences prefs = LaneCtxFun.instance(this).getPrefs();
		// Returns an empty token when the user has never stored one.
		return prefs.getString("access_token", "");
	}

	public Dialog newCustomDialog(int layout) {
		// The dialog is as wide as the screen and as tall as its content.
		ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
				LaneCtxFun.instance(this).getScreenWidth(),
				ViewGroup.LayoutParams.WRAP_CONTENT);
		Dialog dialog = new Dialog(this, R.style.dialog_remove_edge);
		dialog.setContentView(getLayoutInflater().inflate(layout, null), params);
		return dialog;
	}

	public void showCommentSuccess(String msg, String result) {
		// A reply that is not a number leaves score at 0 and shows the plain message. A reply of
		// "5" shows the bonus text with the coin icon and sets PREFS_SCORE_UPDATE to true; any
		// non-zero value, negative included, takes that path.
		int score = 0;
		try {
			score = Integer.parseInt(result);
		} catch (Exception e) {
		}
		if (score == 0) {
			showAppText(msg);
		} else {
			showAppText("评论完成  +" + result, R.drawable.score_icon_money);
			SharedPreferences.Editor editor = LaneCtxFun.instance(this)
					.getEditor();
			editor.putBoolean(ConsUsr.PREFS_SCORE_UPDATE, true);
			editor.commit();
		}
	}

	public TextView showAppText(String text) {
		return showAppText(text, 0);
	}

	public TextView showAppText(String text, int right_res) {
		// While a message is showing, later calls return null and their text is lost.
		if (ishowAppText) {
			return null;
		} else {
			ishowAppText = true;
			final FrameLayout rootFrame = (FrameLayout) getViewRoot();
			final TextView tv_info = new TextView(this);
			if (right_res > 0) {
				tv_info.setCompoundDrawablesWithIntrinsicBounds(0, 0,
						right_res, 0);
				tv_info.setCompoundDrawablePadding(getPxs(8));
			}
			tv_info.setPadding(getPxs(40), getPxs(10), getPxs(40), getPxs(10));
			tv_info.setBackgroundColor(0xbb333333);
			tv_info.setTextColor(0xfffff58a);
			tv_info.setTextSize(16);
			tv_info.setGravity(Gravity.CENTER);
			tv_info.setText(text);
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
					FrameLayout.LayoutParams.WRAP_CONTENT,
					FrameLayout.LayoutParams.WRAP_CONTENT);
			params.gravity = Gravity.CENTER_HORIZONTAL;
			params.setMargins(getPxs(40), getPxs(160), getPxs(40), 0);
			rootFrame.addView(tv_info, params);

			Animation anim_display = AnimationUtils.loadAnimation(this,
					R.anim.anim_display);
			tv_info.startAnimation(anim_display);

			// After 2000 ms the view is hidden and removed, and the flag is cleared so the next
			// message can show.
			ConsSys.handler.postDelayed(new Runnable() {
				public void run() {
					tv_info.startAnimation(AnimationUtils.loadAnimation(
							VideoDetailsActivity.this, R.anim.anim_hide));
					tv_info.setVisibility(View.GONE);
					rootFrame.removeView(tv_info);
					ishowAppText = false;
				}
			}, 2000);
			return tv_info;
		}
	}

	public ViewGroup getViewRoot() {
		return (ViewGroup) findViewById(android.R.id.content);
	}

	public int getPxs(int dips) {
		// Converts density-independent pixels to pixels and truncates; at density 2.0, 40 dp gives
		// 80 px.
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				dips, getResources().getDisplayMetrics());
	}

	public void shareMessage(String msg) {
		Intent intent = new Intent();
		intent.setAction(Intent.ACTION_SEND);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, msg);
		// Opens the system chooser for plain-text sharing, titled with this screen's title.
		startActivity(Intent.createChooser(intent, getTitle()));
	}

	public boolean isBlank(String text) {
		// Text made only of whitespace also counts as blank.
		return text == null || text.trim().length() <= 0;
	}
}
