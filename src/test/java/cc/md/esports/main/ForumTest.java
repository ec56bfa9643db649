/*
 * Robolectric tests of the forum tab. They cover listing posts by category and sub-tab, paging,
 * reading a post with its comments, collecting and sharing, commenting as a member and as a guest,
 * and publishing a post with bold text and an album picture. The helpers reach nested view-pager
 * fragments by the tag the fragment pager adapter gives each page, count rows without header or
 * footer views, and open a post by its title. Album answers the media queries of a picture pick
 * with a file the test writes itself.
 */
package cc.md.esports.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.stream.Collectors;
import java.util.stream.IntStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import cc.md.esports.bean.ForumBean;
import cc.md.esports.bean.VideoBean;
import zlin.tools.CachesBean;

public class ForumTest extends AppHarness {
	/**
	 * Title of the first seeded post; several tests open it by this exact text.
	 */
	static final String POST1 = "【讨论】综合 第1帖：大家怎么看这个版本？";

	static Fragment page(Fragment parent, int position) {
		Fragment[] f = { null };
		// The pager adapter tags each page "android:switcher:<pager id>:<position>". The wait
		// lasts until that page exists and its view has been created.
		waitFor(() -> (f[0] = parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position)) != null
				&& f[0].getView() != null);
		return f[0];
	}

	static PullToRefreshListView list(MainGroupActivity main, int sort, int sub) {
		// sort picks the category page of the outer pager, and sub the sub-tab page of the pager
		// inside that category.
		Fragment inner = page(page(main.getSupportFragmentManager().findFragmentById(R.id.layout_container), sort), sub);
		// The fragment's root must have the pull-to-refresh list as its first child.
		PullToRefreshListView ptr = (PullToRefreshListView) ((ViewGroup) inner.getView()).getChildAt(0);
		waitFor(() -> rows(ptr) > 0);
		return ptr;
	}

	static int rows(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// A list with no adapter yet counts as 0 rows. Otherwise header and footer views are taken
		// off: 22 items with one of each gives 20 rows.
		return lv.getAdapter() == null ? 0 : lv.getAdapter().getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	static <T extends Activity> T open(MainGroupActivity main, PullToRefreshListView ptr, String title) {
		ListView lv = ptr.getRefreshableView();
		int[] row = { 0 };
		waitFor(() -> {
			// Rows are scanned from the last one down to position 1; position 0 is taken as the
			// header and never matched. Any item that is not a ForumBean is read as a VideoBean.
			for (row[0] = rows(ptr); row[0] > 0; row[0]--) {
				Object item = lv.getItemAtPosition(row[0]);
				if (title.equals(item instanceof ForumBean ? ((ForumBean) item).getTitle() : ((VideoBean) item).getTitle()))
					return true;
			}
			return false;
		});
		// Once the wait returns, row[0] holds the matched position.
		lv.performItemClick(null, row[0], 0);
		return follow(main);
	}

	/** Opens a bottom tab once the main screen's prefetch of the video types is cached. */
	static void tab(MainGroupActivity main, int radio, String... texts) {
		// Waits for a cache row whose request mentions /videotype before clicking the tab.
		waitFor(() -> main.dbFindAll(CachesBean.class).stream().anyMatch(row -> row.getReq().contains("/videotype")));
		main.findViewById(radio).performClick();
		waitFor(() -> texts(main.getWindow().getDecorView()).containsAll(Arrays.asList(texts)));
	}

	/** F1: forum tab: categories, sub-tabs, posts, pull down reloads, pull up appends page 2, a post opens, record opens publish. */
	@Test
	public void f1_forumTab() throws Exception {
		MainGroupActivity main = start(MainGroupActivity.class);
		tab(main, R.id.radio2, "综合讨论", "英雄联盟", "最后回复", "精华", "最新发布");
		PullToRefreshListView ptr = list(main, 0, 0);
		assertEquals(20, rows(ptr));
		// A pull up appends a second page of 5 to the 20 rows, and a pull down reloads back to 20.
		pull(ptr, false);
		waitFor(() -> rows(ptr) == 25);
		pull(ptr, true);
		waitFor(() -> rows(ptr) == 20);
		ForumDetailsActivity details = open(main, ptr, POST1);
		assertTrue(texts(details.getWindow().getDecorView()).contains(POST1));

		Fragment sorts = main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
		// The record button sits on the category fragment, outside the sub-tab pages, and opens
		// the publish screen.
		sorts.getView().findViewById(R.id.btn_record).performClick();
		assertTrue(follow(main) instanceof ForumPublishActivity);
	}

	/** F2: read a post (title, author, time, html with its picture, first comments); comment, collect and share it. */
	@Test
	public void f2_readPost() {
		login("13800000001", "123456");
		MainGroupActivity main = start(MainGroupActivity.class);
		tab(main, R.id.radio2, "综合讨论");
		ForumDetailsActivity act = open(main, list(main, 0, 0), POST1);
		View root = act.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("同意楼主的看法，版本确实变了。"));
		assertTrue(texts(root).containsAll(Arrays.asList(POST1, "发表于2024-05-02 10:01:00", "峡谷游侠")));
		// The post body goes to the WebView as html loaded with a base URL, with its picture as a
		// full file URL.
		String html = shadowOf((WebView) act.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data;
		assertTrue(html.contains("<img src=\"http://files.example/f/d/post1.png\">"));

		act.findViewById(R.id.tv_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText et = dialog.findViewById(R.id.et_content);
		dialog.findViewById(R.id.btn_send).performClick();
		// The empty-content error text ends with a space, which the exact match requires. A
		// one-character reply then fails the 4-character minimum.
		assertEquals("回复内容不能为空 ", et.getError().toString());
		et.setText("好");
		dialog.findViewById(R.id.btn_send).performClick();
		assertEquals("回复内容不能小于4个字", et.getError().toString());
		et.setText("楼主说得很有道理");
		dialog.findViewById(R.id.btn_send).performClick();
		// A sent comment shows the reward text on screen and closes the dialog.
		waitFor(() -> texts(root).contains("评论完成  +2"));
		assertFalse(dialog.isShowing());

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		CheckBox book = act.findViewById(R.id.cb_book);
		// The starting state is recorded so the test passes whether or not the seeded user already
		// collected this post.
		boolean collected = book.isChecked();
		act.getHeaderRight().performClick();
		book.performClick();
		waitFor(() -> texts(root).contains(collected ? "已取消收藏" : "收藏成功"));

		act.getHeaderRight().performClick();
		act.findViewById(R.id.btn_share).performClick();
		// The share platforms are a grid in the latest popup; the test expects the first cell to
		// be WEIXIN.
		GridView platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.custom_gv);
		platforms.performItemClick(null, 0, 0);
		// Reads back the last share request the social service recorded, including its platform,
		// title and target URL.
		SocializeEntity share = UMSocialService.getLastShare();
		assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
		assertEquals("【" + POST1 + "】", share.title);
		assertEquals("http://app.example/mobile/forum/1", share.targetUrl);
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());
	}

	/** F2 as a guest: the server's refusal is shown and the draft kept. */
	@Test
	public void f2_guestIsToldToLogIn() {
		MainGroupActivity main = start(MainGroupActivity.class);
		tab(main, R.id.radio2, "综合讨论");
		ForumDetailsActivity act = open(main, list(main, 0, 0), POST1);
		act.findViewById(R.id.tv_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText et = dialog.findViewById(R.id.et_content);
		et.setText("游客也想说两句");
		dialog.findViewById(R.id.btn_send).performClick();
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));
		// The refused comment stays in the input so it can be sent again after logging in.
		assertEquals("游客也想说两句", et.getText().toString());
	}

	/** F3: publish in the current category and sub-tab: checks, bold (a wider bold round a bold part is dropped), a picture from the album uploaded (retried after a failed upload), hidden. */
	@Test
	public void f3_publish() throws Exception {
		login("13800000001", "123456");
		// The controller is kept so the main screen can later be paused and resumed, which reloads
		// its lists.
		ActivityController<MainGroupActivity> controller = Robolectric.buildActivity(MainGroupActivity.class).setup();
		MainGroupActivity main = controller.get();
		tab(main, R.id.radio2, "英雄联盟", "最新发布");
		// Selecting category 1 and sub-tab 最新发布 first makes the publish screen post there.
		newest(main);
		Fragment sorts = main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
		sorts.getView().findViewById(R.id.btn_record).performClick();
		ForumPublishActivity pub = follow(main);
		View root = pub.getWindow().getDecorView();
		EditText title = pub.findViewById(R.id.et_title);
		EditText content = pub.findViewById(R.id.et_content);
		// The header's right button publishes. An empty title is reported first, and the content
		// only once a title is filled in.
		pub.getHeaderRight().performClick();
		assertEquals("请填写标题", title.getError().toString());
		title.setText("新版本的英雄怎么玩");
		pub.getHeaderRight().performClick();
		assertEquals("请填写内容", content.getError().toString());
		content.setText("重点看图");
		// Bolds 点 (characters 1 to 2), then tries 重点看 (0 to 3), which encloses that bold part. The
		// expected html keeps only <B>点</B>.
		content.setSelection(1, 2);
		pub.findViewById(R.id.btn_get).performClick();
		content.setSelection(0, 3);
		pub.findViewById(R.id.btn_get).performClick();
		// With the caret after 重点, the picture is inserted between 重点 and 看图.
		content.setSelection(2);

		pub.findViewById(R.id.btn_photo).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		Intent pick = shadowOf(pub).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		File image = new File(RuntimeEnvironment.getApplication().getCacheDir(), "album.png");
		try (FileOutputStream out = new FileOutputStream(image)) {
			// A 64x48 PNG written to the cache directory is what the album returns for the pick.
			Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		// The provider under the "media" authority answers the picked content URI with the path of
		// that file.
		ShadowContentResolver.registerProviderInternal("media", new Album(image.getPath()));
		shadowOf(pub).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/7")));
		// The content holds 重点, the picture's marker text and 看图. Cutting 2 characters off each
		// end leaves the name, such as "/123.jpg".
		String name = content.getText().toString().substring(2, content.length() - 2);
		assertTrue(name.matches("/\\d+\\.jpg"));
		// The picked image is copied as a JPEG under the temporary root with that name; its bytes
		// are saved so the file can be restored.
		File picked = new File(cc.md.base.SectActivity.TMP_ROOT_PATH + name);
		byte[] jpeg = Files.readAllBytes(picked.toPath());
		((CheckBox) pub.findViewById(R.id.cb_check)).setChecked(true);

		// With the file gone, the upload fails and the screen asks whether to publish again.
		// Writing the bytes back before confirming lets the retry succeed.
		picked.delete();
		pub.getHeaderRight().performClick();
		waitFor(() -> "发表失败，是否重新发布?".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog retry = ShadowAlertDialog.getLatestAlertDialog();
		Files.write(picked.toPath(), jpeg);
		retry.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		waitFor(() -> texts(root).contains("发帖成功  +5"));
		// After the success text, the screen closes itself once this much looper time passes.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1700));
		assertTrue(pub.isFinishing());

		// Pausing and resuming the main screen sends its inner pager back to page 0, so the
		// sub-tab is chosen again.
		controller.pause().resume();
		Fragment inner = page(sorts, 1);
		waitFor(() -> ((ViewPager) inner.getView().findViewById(R.id.viewpager)).getCurrentItem() == 0);
		click(inner.getView(), "最新发布");
		PullToRefreshListView ptr = list(main, 1, 2);
		pull(ptr, true);
		ForumDetailsActivity details = open(main, ptr, "新版本的英雄怎么玩");
		// The uploaded picture replaces the local one at the caret, named u plus word characters
		// and ending in .jpg on the file host.
		assertTrue(html(details).matches(".*重<B>点</B><img src=\"http://files.example/f/d/u\\w+\\.jpg\">看图"));
		// The list subtitle shows the plain text with the markup stripped.
		assertTrue(subtitles(ptr).contains("重点看图"));
		// A hidden post shows a placeholder to a guest instead of its text.
		main.clearUser();
		MainGroupActivity guest = start(MainGroupActivity.class);
		tab(guest, R.id.radio2, "英雄联盟", "最新发布");
		String guestSees = subtitles(newest(guest));
		assertTrue(guestSees.contains("本帖内容回复后可见"));
		assertFalse(guestSees.matches(".*(重点|看图).*"));
		// The other seeded member also gets the placeholder in the post body.
		login("13800000002", "654321");
		assertTrue(html(open(main, ptr, "新版本的英雄怎么玩")).contains("本帖内容回复后可见"));
	}

	/** The forum tab's second category, sub-tab 最新发布. */
	static PullToRefreshListView newest(MainGroupActivity main) {
		Fragment sorts = main.getSupportFragmentManager().findFragmentById(R.id.layout_container);
		click(sorts.getView(), "英雄联盟");
		click(page(sorts, 1).getView(), "最新发布");
		return list(main, 1, 2);
	}

	static String subtitles(PullToRefreshListView ptr) {
		ListView lv = ptr.getRefreshableView();
		// Rows 1 to the row count are joined with "|" so one regex can check every subtitle at
		// once; position 0 is the header.
		return IntStream.rangeClosed(1, rows(ptr)).mapToObj(row -> ((ForumBean) lv.getItemAtPosition(row)).getSubtitle())
				.collect(Collectors.joining("|"));
	}

	static String html(ForumDetailsActivity details) {
		ShadowWebView web = shadowOf((WebView) details.findViewById(R.id.web));
		// The body reaches the WebView only after the detail reply, so the load is awaited.
		waitFor(() -> web.getLastLoadDataWithBaseURL() != null);
		return web.getLastLoadDataWithBaseURL().data;
	}

	/** The album's side of a pick: the picked uri's file path. */
	static class Album extends ContentProvider {
		final String path;

		Album(String path) {
			this.path = path;
		}

		/**
		 * Whatever URI is asked for, the query returns one row holding the file path under the
		 * requested columns.
		 */
		public Cursor query(Uri uri, String[] columns, String where, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(columns);
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		public boolean onCreate() {
			return true;
		}

		/** The media scan that a camera intent's file output goes through. */
		public Bundle call(String method, String arg, Bundle extras) {
			// Returns the file URI for the path given in arg under EXTRA_STREAM.
			Bundle out = new Bundle();
			out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return out;
		}

		public String getType(Uri uri) {
			return null;
		}

		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		public int delete(Uri uri, String where, String[] args) {
			return 0;
		}

		public int update(Uri uri, ContentValues values, String where, String[] args) {
			return 0;
		}
	}

	static void click(View root, String text) {
		// Clicks every TextView in the tree whose trimmed text matches, not just the first one.
		if (root instanceof TextView && ((TextView) root).getText().toString().trim().equals(text))
			root.performClick();
		else if (root instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++)
				click(((ViewGroup) root).getChildAt(i), text);
	}
}
