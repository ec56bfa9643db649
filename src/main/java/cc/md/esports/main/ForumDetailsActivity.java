/*
 * Shows one forum post with its comments and lets the user reply, bookmark and share.
 * initialHeader reads the ForumBean from the intent. onLoad fills the header views from it, then
 * posts a forum request whose response is merged into the same bean; this fills the comment list,
 * reply count and bookmark box, and on the first load only, the web content. A dialog built in
 * initDialog posts replies and then reloads quietly. Comments returned from NewsCommentActivity
 * are prepended through getFromBack, and a panel in the layout holds the bookmark and share
 * actions.
 */
package cc.md.esports.main;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cc.prilanix.anotation.OnBack;
import cc.md.base.SectActivity;
import cc.md.esports.adapter.CommentsAdapter;
import cc.md.esports.bean.CommentBean;
import cc.md.esports.bean.ForumBean;
import cc.md.esports.util.CustomShareUIUtils;
import cc.md.esports.util.HttpRequest;
import cc.md.esports.util.LogManager;

import java.util.Collections;
import java.util.List;

import net.tsz.afinal.annotation.view.ViewInject;

import zlin.custom.HashMap;
import zlin.custom.NoScrollListView;
import zlin.lane.cb.ResultMdBean;
import zlin.lane.cb.ResultMdString;
import zlin.tools.MinTool;

public class ForumDetailsActivity extends SectActivity {
    @ViewInject(id = R.id.tv_title) TextView tv_title;
    @ViewInject(id = R.id.tv_time) TextView tv_time;
    @ViewInject(id = R.id.iv_icon) ImageView iv_icon;
    @ViewInject(id = R.id.web) WebView web;
    @ViewInject(id = R.id.lv, itemClick = "itemClick") NoScrollListView lv;
    @ViewInject(id = R.id.tv_comment) TextView tv_comment;
    @ViewInject(id = R.id.tv_count) TextView tv_count;
    @ViewInject(id = R.id.tv_name) TextView tv_name;
    @ViewInject(id = R.id.tv_timesub) TextView tv_timesub;
    @ViewInject(id = R.id.btn_more) TextView btn_more;
    /**
     * The reply dialog and its views are created once in initDialog and reused for every reply.
     */
    Dialog dialog_comment;
    Button btn_cancle, btn_send;
    EditText et_content;
    /**
     * The post shown here. initialHeader sets it from the intent, and onLoad overwrites its fields
     * with the server's copy.
     */
    ForumBean forumBean;
    View parentView;
    CommentsAdapter adapter;
    CheckBox cb_book;
    Button btn_share;
    /**
     * Set only by initPopWindow, and showPop needs it to be set.
     */
    PopupWindow popupWindow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forum_details_layout);
        adapter = new CommentsAdapter(this, lv);
    }


    @Override
    protected void initialHeader(Button btn_left, Button btn_title, Button btn_right) {
        super.initialHeader(btn_left, btn_title, btn_right);
        forumBean = (ForumBean) getIntentValue();
        btn_right.setVisibility(View.VISIBLE);
        btn_right.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.sect_header_more, 0);
        // Opens the popup below view_2. The offsets computed here are passed through, but showPop
        // uses only the anchor view.
        btn_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop(findViewById(R.id.view_2), 5, getScreenWidth() - 100, 100);
            }
        });
    }

    @Override
    public void onInit() {
        super.onInit();
        // Builds the reply dialog and the action panel. onListener shows dialog_comment and onLoad
        // checks cb_book, so both depend on these having run.
        initDialog();
        initPopView();
    }

    @Override
    public void onListener() {
        tv_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_comment.show();
            }
        });
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(NewsCommentActivity.class, forumBean);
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
                String content = et_content.getText().toString().trim();
                // Trimmed content must be non-blank and at least 5 characters long. Otherwise the
                // error is shown on the field and the dialog stays open.
                if (isBlank(content)) {
                    et_content.setError("回复内容不能为空 ");
                } else if (content.length() < 5) {
                    et_content.setError("回复内容不能小于4个字");
                } else {
                    // The dialog is dismissed as soon as the post is issued, not on success. On
                    // success the field is cleared, and onLoad(false) refreshes the comments
                    // without the progress flag and without reloading the web view.
                    httpPost(HttpRequest.subforumcomment(forumBean.getId() + "", getToken(), content, null), true, new ResultMdString() {
                        @Override
                        public void success_string(int code, String msg, String result, boolean progEnable) {
                            LogManager.getLogger().e("ForumDetailActvity", msg);
                            NewsCommentActivity.showCommentSuccess(This, msg, result);
                            et_content.setText("");
                            onLoad(false);
                        }
                    });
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
     * probar is true only for the first load coming from onLoad(). Reloads after a reply pass
     * false, which also skips web view setup, so the content is loaded once. The header views are
     * filled from the intent bean before the request returns.
     */
    public void onLoad(final boolean probar) {
        tv_title.setText(forumBean.getTitle());
        tv_time.setText("发表于" + forumBean.getCreatetime());
        imageLoadRound(iv_icon, forumBean.getUser_img(), 90);
        tv_name.setText(forumBean.getUser_name());
        tv_timesub.setText(forumBean.getCreatetime());
        HashMap params = HttpRequest.forum(forumBean.getId() + "", getToken()).second();
        httpPost(params, probar, new ResultMdBean<ForumBean>(ForumBean.class) {
            @Override
            public void success_bean(int code, String msg, ForumBean bean, boolean progEnable) {
                // The fetched bean is merged into forumBean, and the following lines read the
                // comments, count and collected flag from forumBean.
                MinTool.copyFields(bean, forumBean, true);
                adapter.setDatas(forumBean.getComments());
                tv_count.setText(forumBean.getComment() + "回复");
                // cb_book stays null until initPopView has run. A collected value of 1 means
                // checked, and any other value means unchecked.
                if (cb_book != null) {
                    if (forumBean.getCollected() == 1) {
                        cb_book.setChecked(true);
                    } else {
                        cb_book.setChecked(false);
                    }
                }
                if (probar) {
                    MinTool.webViewInit(web);
                    MinTool.webViewLoad(web, MinTool.webImageAutoWidth(forumBean.getContent()));
                    web.setHorizontalScrollBarEnabled(false);
                }
            }
        });
    }

    /**
     * Receives comments added on NewsCommentActivity. The list is reversed and each comment is
     * marked type 1, then the existing comments are appended behind it, so the new ones show
     * first. For example, with 10 replies and [a, b] returned, the count becomes 12 and the list
     * starts b, a. A null or empty list changes nothing.
     */
    @OnBack
    public void getFromBack(List<CommentBean> newComments) {
        if (isBlank(newComments)) return;
        Collections.reverse(newComments);
        for (CommentBean bean : newComments) {
            bean.setType(1);
        }
        forumBean.setComment(forumBean.getComment() + newComments.size());
        tv_count.setText(forumBean.getComment() + "回复");
        newComments.addAll(adapter.getDatas());
        adapter.setDatas(newComments);
    }

    @Override
    public void btnClick(View v) {

    }

    @Override
    public void itemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    /**
     * Binds the bookmark box and share button that sit in the activity layout. Their shared parent
     * acts as a panel that the header's right button toggles between visible and invisible, with
     * emerge and dismiss animations.
     */
    private void initPopView() {
        cb_book = (CheckBox) findViewById(R.id.cb_book);
        btn_share = (Button) findViewById(R.id.btn_share);
        parentView = (View) cb_book.getParent();
        final Animation anim_emerge = AnimationUtils.loadAnimation(this, R.anim.pop_south_emerge);
        final Animation anim_dismis = AnimationUtils.loadAnimation(this, R.anim.pop_north_dismiss);
        getHeaderRight().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (parentView.getVisibility() == View.INVISIBLE) {
                    parentView.setVisibility(View.VISIBLE);
                    parentView.startAnimation(anim_emerge);
                } else {
                    parentView.setVisibility(View.INVISIBLE);
                    parentView.startAnimation(anim_dismis);
                }
            }
        });
        // Both actions hide the panel first. Tapping the box posts forumcollect and only shows the
        // server's message; the box's checked state comes from the server in onLoad.
        cb_book.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentView.setVisibility(View.INVISIBLE);
                parentView.startAnimation(anim_dismis);
                httpPost(HttpRequest.forumcollect(forumBean.getId() + "", getToken()), true, new ResultMdString() {
                    @Override
                    public void success_string(int code, String msg, String result, boolean progEnable) {
                        showAppText(msg);
                    }
                });
            }
        });
        btn_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                parentView.setVisibility(View.INVISIBLE);
                parentView.startAnimation(anim_dismis);
                // The share title is the trimmed post title wrapped in 【】. The image is the
                // poster's picture, whose URL the lists load as it comes.
                CustomShareUIUtils.shareContent(ForumDetailsActivity.this,R.id.btn_share,
                        "【" + tv_title.getText().toString().trim() + "】",
                        "http://app.example/mobile/forum/" + forumBean.getId(),
                        forumBean.getUser_img(),
                        forumBean.getContent());
            }
        });
    }

    /**
     * Builds a popup from dialog_popwin_book with a transparent background and the drop animation.
     * It rebinds cb_book and btn_share to views inside that popup, and their clicks go to
     * popAction.
     */
    private void initPopWindow() {
        View popView = getLayoutInflater().inflate(R.layout.dialog_popwin_book, null);
        // 创建一个PopupWindow
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // 设置透明背景
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        // 设置pop窗口弹出的动画效果
        popupWindow.setAnimationStyle(R.style.PopupAnimation_drop);
        cb_book = (CheckBox) popView.findViewById(R.id.cb_book);
        btn_share = (Button) popView.findViewById(R.id.btn_share);
        cb_book.setOnClickListener(new ForumDetailsActivity.popAction(1));
        btn_share.setOnClickListener(new ForumDetailsActivity.popAction(2));
    }

    public void showPop(View parent, int x, int y, int postion) {
        // Only the anchor is used: the window drops below parent, and x, y and postion are
        // ignored. Focus and outside touch are set after showing, and update applies them to the
        // open window.
        popupWindow.showAsDropDown(parent);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.update();
        popupWindow.isShowing();
    }

    /**
     * Click handler that reads the clicked view's screen position and shows the popup anchored at
     * that view, passing its stored position to showPop.
     */
    public class popAction implements View.OnClickListener {
        int position;

        public popAction(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            int x = location[0];
            int y = location[1];
            showPop(v, x, y, position);
        }
    }
}
