/*
 * Checks the video tab and both video screens under Robolectric, reusing ForumTest's tab, list,
 * rows and open helpers and the AppHarness ones. Each check clicks and pulls real views, then
 * waits for texts, toasts, the player's video id or the share record that the stub UMSocialService
 * keeps. V2 needs a signed-in user, so it logs in before the main screen starts.
 */
package cc.md.esports.main;

import static cc.md.esports.main.ForumTest.list;
import static cc.md.esports.main.ForumTest.open;
import static cc.md.esports.main.ForumTest.rows;
import static cc.md.esports.main.ForumTest.tab;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.Arrays;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;
import com.youku.player.base.YoukuPlayerView;

import cc.md.esports.bean.VideoBean;

public class VideoTest extends AppHarness {
	/**
	 * Title of a seeded video row, used both to find the row to open and to check the bean handed
	 * to VideoDetailsActivity.
	 */
	static final String VIDEO1 = "精彩集锦 第1集：本周最佳操作";

	/**
	 * Reads the video id shown on the player view in full_holder; the stub YoukuPlayer passes each
	 * playVideo id to that view.
	 */
	static String playing(Activity act) {
		return ((YoukuPlayerView) act.findViewById(R.id.full_holder)).getVideoId();
	}

	/** V1: video tab: categories, video types, a type's videos, pull down reloads, pull up appends page 2, a video opens. */
	@Test
	public void v1_videoTab() throws Exception {
		MainGroupActivity main = start(MainGroupActivity.class);
		tab(main, R.id.radio4, "推荐", "英雄联盟", "精彩集锦", "比赛回放", "解说");
		PullToRefreshListView ptr = list(main, 0, 0);
		// The first page holds 20 rows; pulling up (false) adds page 2's 5 rows, giving 25, and
		// pulling down (true) reloads page 1 alone, back to 20.
		assertEquals(20, rows(ptr));
		pull(ptr, false);
		waitFor(() -> rows(ptr) == 25);
		VideoDetailsActivity act = open(main, ptr, VIDEO1);
		assertEquals(VIDEO1, ((VideoBean) act.getIntent().getSerializableExtra("INTENT_BEAN")).getTitle());
		pull(ptr, true);
		waitFor(() -> rows(ptr) == 20);
	}

	/** V2: watch a video: the id the video host gives for its page plays; details, comments (comment, like, all), collect, share. */
	@Test
	public void v2_watchVideo() throws Exception {
		login("13800000001", "123456");
		MainGroupActivity main = start(MainGroupActivity.class);
		tab(main, R.id.radio4, "精彩集锦");
		PullToRefreshListView ptr = list(main, 0, 0);
		pull(ptr, false);
		VideoDetailsActivity act = open(main, ptr, VIDEO1);
		waitFor(() -> "XNTk00001".equals(playing(act)));
		View root = act.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("这个集锦剪得真好看。"));

		act.findViewById(R.id.tv_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText et = dialog.findViewById(R.id.et_content);
		dialog.findViewById(R.id.btn_send).performClick();
		// The empty-text error ends in a space, which this exact comparison requires.
		assertEquals("评论内容不能为空 ", et.getError().toString());
		et.setText("剪辑节奏很好");
		dialog.findViewById(R.id.btn_send).performClick();
		waitFor(() -> texts(root).containsAll(Arrays.asList("评论完成  +2", "剪辑节奏很好")));

		ListView comments = act.findViewById(R.id.lv);
		// A Supplier, so the count view in row 1 is looked up afresh each time the list may have
		// rebuilt its rows; the count starts at 1 and a like makes it 2.
		Supplier<TextView> likes = () -> comments.getChildAt(1).findViewById(R.id.tv_count);
		assertEquals("1", likes.get().getText().toString());
		likes.get().performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()) && "2".equals(likes.get().getText().toString()));
		likes.get().performClick();
		assertEquals("您已赞过了,不能再赞了", ShadowToast.getTextOfLatestToast());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		CheckBox book = act.findViewById(R.id.cb_book);
		// The seeded collect state is read before the click, since a click on an already collected
		// video reports cancelling instead of success.
		boolean collected = book.isChecked();
		book.performClick();
		waitFor(() -> texts(root).contains(collected ? "已取消收藏" : "收藏成功"));

		act.findViewById(R.id.cb_share).performClick();
		GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.custom_gv);
		// Grid position 3 is expected to be Sina Weibo; the stub service records the share instead
		// of sending it, and getLastShare returns that record.
		platforms.performItemClick(null, 3, 0);
		SocializeEntity share = UMSocialService.getLastShare();
		assertEquals(SHARE_MEDIA.SINA, share.platform);
		assertEquals("虚构的视频简介，编号 1。", share.text);

		act.findViewById(R.id.btn_more).performClick();
		NewsCommentActivity all = follow(act);
		waitFor(() -> texts(all.getWindow().getDecorView()).containsAll(Arrays.asList("这个集锦剪得真好看。", "剪辑节奏很好")));
	}

	/** V3: a match video plays alone, started as the match screen starts it. */
	@Test
	public void v3_matchVideo() {
		// Only id and url are set; the player must take the id from the url's id_ part, so
		// id_XNTk00041.html is expected to play XNTk00041.
		VideoBean video = new Gson().fromJson("{\"id\":41,\"url\":\"http://v.youku.com/v_show/id_XNTk00041.html\"}", VideoBean.class);
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VideoOnlyActivity.class).putExtra("INTENT_BEAN", video);
		VideoOnlyActivity act = Robolectric.buildActivity(VideoOnlyActivity.class, intent).setup().get();
		waitFor(() -> "XNTk00041".equals(playing(act)));
	}
}
