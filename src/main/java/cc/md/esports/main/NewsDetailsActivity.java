/*
 * Shows one news article with its comments and lets the user collect it, share it and post
 * comments on it. The NewBean passed in the intent is read in initialHeader and is the state every
 * later step uses: onLoad fetches the full article by its id and merges the reply into it, and the
 * header button, share and collect actions all read from it. Comments typed in the dialog from
 * initDialog are posted, then onLoad(false) refreshes only the comment list and count. Comments
 * posted on NewsCommentActivity come back through getFromBack and are put at the top of the list.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cc.prilanix.anotation.OnBack;
import cc.md.base.SectActivity;
import cc.md.esports.adapter.CommentsAdapter;
import cc.md.esports.bean.CommentBean;
import cc.md.esports.bean.NewBean;
import cc.md.esports.util.CustomShareUIUtils;
import cc.md.esports.util.HttpRequest;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.custom.HashMap;
import zlin.custom.NoScrollListView;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdString;
import zlin.tools.MinTool;

public class NewsDetailsActivity extends SectActivity {

	/**
	 * Set from the intent in initialHeader and updated in place by onLoad, which reads its id, so
	 * initialHeader must have run before any load.
	 */
	NewBean newBean;
	CommentsAdapter adapter;
	
	@ViewInject(id=R.id.tv_comment)TextView tv_comment ;
	@ViewInject(id=R.id.btn_more)TextView btn_more ;
	@ViewInject(id=R.id.cb_book)CheckBox cb_book ;
	@ViewInject(id=R.id.cb_share)CheckBox cb_share ;
	@ViewInject(id=R.id.tv_title)TextView tv_title ;
	@ViewInject(id=R.id.tv_time)TextView tv_time ;
	@ViewInject(id=R.id.web)WebView web ;
	@ViewInject(id=R.id.lv,itemClick = "itemClick")NoScrollListView lv ;
	/**
	 * Built by initDialog from onInit; the tv_comment click shows it, so it is null until onInit
	 * has run.
	 */
	Dialog dialog_comment;
	Button btn_cancle,btn_send;
	EditText et_content;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_details_layout);
        adapter = new CommentsAdapter(this,lv);
	}
	
	@Override
	protected void initialHeader(Button btn_left, Button btn_title,final Button btn_right) {
		super.initialHeader(btn_left, btn_title, btn_right);
		newBean = (NewBean) getIntentValue();
		// The header's right button becomes a comment counter sized to its text, for example 12
		// comments show as "12评论"; tapping it opens the full comment screen.
		btn_right.getLayoutParams().width = LayoutParams.WRAP_CONTENT;
		btn_right.getLayoutParams().height = LayoutParams.WRAP_CONTENT;
		btn_right.setBackgroundResource(R.drawable.sect_header_coment);
		btn_right.setText(newBean.getComment() + "评论");
		btn_right.setPadding(0, 0, 0, getPxs(2));
		btn_right.setTextSize(12);
		btn_right.setVisibility(View.VISIBLE);
		btn_right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(NewsCommentActivity.class, newBean);
			}
		});
		//收藏文章
		cb_book.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Sends the article id with the user token and only shows the server message; the
				// checkbox keeps whatever state the tap gave it, whatever the reply.
				httpPost(HttpRequest.articlecollect(newBean.getId()+"",getToken()), true, new ResultMdString() {
					@Override
					public void success_string(int code, String msg, String result, boolean progEnable) {
						showAppText(msg);
					}
				});
			}
		});
		cb_share.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The share title is the trimmed on-screen title in 【】 brackets, and the link ends
				// with the article id.
				CustomShareUIUtils.shareContent(NewsDetailsActivity.this,R.id.cb_share,"【"+ tv_title.getText().toString().trim()+"】","http://share.example/mobile/news/"+newBean.getId(),newBean.getImgage(),newBean.getContent());
			}
			
		});
	}

	@Override
	public void onInit() {
		super.onInit();
		initDialog();
	}
	//返回时接收新发表的评论
	@OnBack
	public void getFromBack(List<CommentBean> newComments) {
		// Nothing changes when no new comments came back.
		if(isBlank(newComments)) return;
		Collections.reverse(newComments);
		for (CommentBean bean : newComments) {
			bean.setType(1);
		}
		newBean.setComment(newBean.getComment() + newComments.size());
		getHeaderRight().setText(newBean.getComment() + "评论");
		// The received list is reused as the new data list, so new comments sit above the existing
		// ones.
		newComments.addAll(adapter.getDatas());
		adapter.setDatas(newComments);
	}
	
	@Override
	public void onListener() {
		tv_comment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog_comment.show();
				// Focus goes to the input so the user can type at once.
				et_content.requestFocus();
			}
		});
		btn_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Behaves like a tap on the header counter, opening the comment screen.
				getHeaderRight().performClick();
			}
		});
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
				// Input is trimmed first, so spaces alone count as blank. Text shorter than 5
				// characters gets an error on the field and nothing is sent.
				String content = et_content.getText().toString().trim();
				if (isBlank(content)) {
					et_content.setError("评论内容不能为空 ");
				} else if(content.length()<5){
					et_content.setError("评论内容不能少于4个字");
				}else {
					httpPost(HttpRequest.subarticlecomment(newBean.getId()+"", getToken(),content,null), true, new ResultMdString() {
						@Override
						public void success_string(int code, String msg, String result,boolean progEnable) {
							// On success the text is cleared and onLoad(false) reloads comments
							// and count without a progress bar or reloading the page body.
							NewsCommentActivity.showCommentSuccess(This, msg, result);
							et_content.setText("");
							onLoad(false);
						}
					});
					// The dialog closes as soon as the request is sent, before any reply; the text
					// is cleared only on success, so it is still there after a failed send.
					dialog_comment.dismiss();
				}
			}
		});
	}

	@Override
	public void onLoad() {
		onLoad(true);
	}
	
	/**
	 * probar true shows a progress bar and renders title, source, time and web content; false only
	 * refreshes the collected state, comment list and counter.
	 */
	public void onLoad(final boolean probar) {
		HashMap params = HttpRequest.article(newBean.getId()+"", getToken()).second();
		Log.e("NewsDetails","article:"+params);
		httpPost(params, probar, new ResultMdBean<NewBean>(NewBean.class) {
			@Override
			public void success_bean(int code, String msg, NewBean newsBean,boolean progEnable) {
				// The reply is merged into newBean with MinTool.copyFields, so the share and
				// comment actions use the fetched values.
				MinTool.copyFields(newsBean, newBean, true);
				// This only ever checks the box; any other value leaves its current state.
				if (newBean.getCollected() == 1) {
					cb_book.setChecked(true);
				}
				adapter.setDatas(newBean.getComments());
				getHeaderRight().setText(newBean.getComment() + "评论");
				
				if (probar) {
					tv_title.setText(newBean.getTitle());
					tv_time.setText(newBean.getSource() + " " + newBean.getCreatetime());
					// The web view is set up and loaded only on the full load, so a comment
					// refresh does not reload the article body.
					MinTool.webViewInit(web).setLoadWithOverviewMode(true);
					MinTool.webViewLoad(web, MinTool.webImageAutoWidth(newBean.getContent()));
					Log.e("NewsDetailsActivity", "content:"+newBean.getContent());
					web.setHorizontalScrollBarEnabled(false); //水平滚动条不显示 
				}
			}
		});
	}
	
	/**
	 * itemClick is bound to lv by its annotation but does nothing; btnClick has no views bound to
	 * it here.
	 */
	@Override
	public void itemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void btnClick(View v) {
		
	}


}
