/*
 * Lists the comments on a news article, forum post or video and lets the user post new ones.
 * initialHeader reads the intent object and records which bean it is and its id. onCreate uses
 * those fields to pick the matching page-1 request and sets up PullHelper for refresh and paging.
 * onLoad fetches the first page and merges hot and newest comments into the adapter. The dialog
 * built in onInit posts the text, shows the score earned through showCommentSuccess, then reloads
 * without a progress bar, which also passes the newest comment back through backObjects.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import cc.md.base.SectActivity;
import cc.md.esports.adapter.CommentsAdapter;
import cc.md.esports.bean.CommentBean;
import cc.md.esports.bean.CommentsBean;
import cc.md.esports.bean.ForumBean;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.VideoBean;
import cc.md.esports.util.ConsUsr;
import cc.md.esports.util.HttpRequest;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.base.RootActivity;
import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdString;
import zlin.other.PullHelper;

public class NewsCommentActivity extends SectActivity {

	@ViewInject(id = R.id.tv_comment)
	TextView tv_comment;

	@ViewInject(id = R.id.pull_refresh_list)
	PullToRefreshListView pull_refresh_list;

	@ViewInject(id = R.id.lv)
	ListView lv;

	/**
	 * Used both by the first-page load in onLoad and by PullHelper's paging.
	 */
	CommentsAdapter adapter1;

	NewBean newBean;

	ForumBean forumBean;

	VideoBean videoBean;

	/**
	 * Id of whichever bean the intent carried; every request sends it as a string.
	 */
	int id;

	Dialog dialog_comment;

	Button btn_cancle;

	Button btn_send;

	EditText et_content;

	/**
	 * Newest comments collected after each post; the whole list is handed back through backObjects
	 * each time.
	 */
	List<CommentBean> newComments = new ArrayList<CommentBean>();

	/**
	 * 评论成功后提示获得的积分
	 * 
	 * @param msg
	 * @param result
	 */
	public static void showCommentSuccess(RootActivity context, String msg, String result) {
		// The result is parsed as a score. If it is not numeric, showError reports it and the
		// score stays 0, so only msg is shown. For example, result "5" shows the text with +5 and
		// the money icon, and sets PREFS_SCORE_UPDATE to true.
		int score = 0;
		try {
			score = Integer.parseInt(result);
		} catch (Exception e) {
			context.showError(e);
		}
		if (score == 0) {
			((SectActivity)context).showAppText(msg);
		} else {
			String s = "评论完成  +" + result;
			((SectActivity)context).showAppText(s, R.drawable.score_icon_money);
			context.getEditor().putBoolean(ConsUsr.PREFS_SCORE_UPDATE, true);
			context.getEditor().commit();
		}
	}

	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_news_comment_layout);
		pull_refresh_list.setMode(com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.BOTH);
		lv = pull_refresh_list.getRefreshableView();
		lv.setDivider(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));
		lv.setDividerHeight(0);
		lv.setVerticalScrollBarEnabled(false);
		lv.setSelector(new ColorDrawable(getContext().getResources().getColor(R.color.transparent)));

		adapter1 = new CommentsAdapter(this, lv);

		// Paging starts at page 1.
		adapter1.act_page = 1;

		// The bean type picks the endpoint; if neither newBean nor forumBean is set, the video
		// endpoint is used. The resulting params is what onLoad posts.
		if (newBean != null) {
			params = HttpRequest.articlecomment("" + id, 1).second();
		} else if (forumBean != null) {
			params = HttpRequest.forumcomment("" + id, 1).second();
		} else {
			params = HttpRequest.videocomment("" + id, 1).second();
		}
		Log.e("NewsComment", "articlecomment:" + params);
		// 下拉刷新、上拉分页加载评论
		PullHelper.pullDown(adapter1, null,
				PullHelper.upPageParams(newBean != null ? HttpRequest.articlecomment("" + id, 1)
						: forumBean != null ? HttpRequest.forumcomment("" + id, 1)
						: HttpRequest.videocomment("" + id, 1), "page", 20, 1),
				pull_refresh_list,
				new PullHelper.PullRespFormat<CommentBean>() {
					@SuppressWarnings("static-access")
					public List<CommentBean> format(String response) {
						String s = tiquResult(response);
						if (!isBlank(s)) {
							CommentsBean commentsBean = httpFormat(s, CommentsBean.class);
							if (commentsBean != null) {
								return commentsBean.getBestnew();
							}
						}
						return null;
					}
				});
	}

	/**
	 * 初始化头部
	 */
	protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		btn_title.setText("评论");
		// At most one bean field is set, chosen by type; any other object leaves all three null
		// and id at 0.
		Object obj = getIntentValue();
		if (obj instanceof NewBean) {
			newBean = (NewBean) obj;
			id = newBean.getId();
		} else if (obj instanceof ForumBean) {
			forumBean = (ForumBean) obj;
			id = forumBean.getId();
		} else if (obj instanceof VideoBean) {
			videoBean = (VideoBean) obj;
			id = videoBean.getId();
		}
	}

	/**
	 * Builds the comment dialog that a tap on tv_comment shows.
	 */
	public void onInit() {
		super.onInit();
		initDialog();
	}

	public void onListener() {
		tv_comment.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog_comment.show();
				et_content.requestFocus();
			}
		});
	}

	public void onLoad() {
		onLoad(true);
	}

	/**
	 * probar turns the progress bar on or off and also tells the two cases apart: true for the
	 * first load, false for the reload after a post.
	 */
	public void onLoad(boolean probar) {

		httpPost(params, probar, new ResultMdBean<CommentsBean>(CommentsBean.class) {

			@Override
			public void success_bean(int code, String msg,
					CommentsBean commentsBean, boolean progEnable) {
				List<CommentBean> beans = new ArrayList<CommentBean>();
				showLog("commentsBean", commentsBean.getHot().size() + "  "
						+ commentsBean.getBestnew().size());

				// Hot comments come before newest ones. The first hot comment gets type -1 and the
				// hot count goes to setRemovePage; the first newest comment gets type -2.
				if (!isBlank(commentsBean.getHot())) {
					// 加入最热评论
					beans.addAll(commentsBean.getHot());
					// 标记最热评论
					commentsBean.getHot().get(0).setType(-1);
					adapter1.setRemovePage(commentsBean.getHot().size());
				}
				if (!isBlank(commentsBean.getBestnew())) {
					// 加入最新评论
					beans.addAll(commentsBean.getBestnew());
					// 标记最新评论
					commentsBean.getBestnew().get(0).setType(-2);
				}
				adapter1.setDatas(beans);
				// After a post, the first newest comment is taken as the new one, added to
				// newComments, and the list is handed back.
				if (!probar) {// 刷新
					newComments.add(commentsBean.getBestnew().get(0));
					backObjects(newComments);
				}
			}
		});
	}

	public void initDialog() {
		dialog_comment = newCustomDialog(R.layout.dialog_comment);
		btn_cancle = (Button) dialog_comment.findViewById(R.id.btn_cancel);
		btn_send = (Button) dialog_comment.findViewById(R.id.btn_send);
		et_content = (EditText) dialog_comment.findViewById(R.id.et_content);

		btn_cancle.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				dialog_comment.dismiss();
			}
		});

		btn_send.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				// The text is trimmed first; a blank text or one shorter than 5 characters sets an
				// error on the field and sends nothing.
				String content = et_content.getText().toString().trim();
				if (isBlank(content)) {
					et_content.setError("评论内容不能为空 ");
				} else if (content.length() < 5) {
					et_content.setError("评论内容不能少于4个字");
				} else {
					HashMap params;
					if (newBean != null) {
						params = HttpRequest.subarticlecomment("" + id, getToken(), content,
								null);
					} else if (forumBean != null) {
						params = HttpRequest.subforumcomment("" + id, getToken(), content,
								null);
					} else {
						params = HttpRequest.subvideocomment("" + id, getToken(), content,
								null);
					}

					// On success the score is shown, the field is cleared and the list reloads
					// without a progress bar.
					httpPost(params, true, new ResultMdString() {

						public void success_string(int arg0, String msg,
								String result, boolean arg3) {
							showCommentSuccess(This, msg, result);
							et_content.setText("");
							onLoad(false);
						}
					});
					// The dialog closes right after httpPost is called, without waiting for the
					// reply callback.
					dialog_comment.dismiss();
				}
			}
		});
	}

	public void btnClick(View v) {
	}

	public void itemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
	}

	/**
	 * Request for the first comment page; set in onCreate and posted by onLoad.
	 */
	HashMap params;

}
