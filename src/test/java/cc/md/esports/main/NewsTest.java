/*
 * Drives the news tab and the screens it opens: the category manager, topic lists, article
 * details, comments, the picture viewer, sharing, and a demo list in MainActivity. Most tests
 * start from home(), find an article by title with row and open, then take the screen that starts
 * with follow. Assertions rely on fixed server content, named by titles such as FIRST and
 * PICTURES. Replies and timed UI are waited for with waitFor, or with later for wall-clock delays.
 */
package cc.md.esports.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;
import java.util.function.Supplier;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;
import com.umeng.socialize.controller.UMSocialService;

import cc.md.esports.bean.CommentBean;
import cc.md.esports.bean.MainBean;
import cc.md.esports.bean.NewBean;
import cc.md.esports.bean.SortBean;
import zlin.base.ForwardActivity;

/**
 * Every test uses the start, follow, login, waitFor, texts, shown and pull helpers from
 * AppHarness.
 */
public class NewsTest extends AppHarness {

	/**
	 * FIRST is an ordinary article and PICTURES a picture set. n1 opens both, so afterwards they
	 * must be the only rows shown grey.
	 */
	static final String FIRST = "综合快讯第25期：战队动态一览", PICTURES = "图集：综合赛场瞬间 24";

	/** N1: categories as tabs, articles with banner, refresh, page 2, rows opened and greyed, the header row opens nothing. */
	@Test
	public void n1_newsTab() throws Exception {
		MainGroupActivity main = home();
		ViewPager tabs = main.findViewById(R.id.viewpager);
		// titles() trims the page titles. The raw titles are padded, which the next two lines
		// check: two spaces on each side for the first tab, one for the third.
		assertEquals(Arrays.asList("头条", "英雄联盟", "DOTA2", "CS:GO"), titles(tabs));
		assertEquals("  头条  ", tabs.getAdapter().getPageTitle(0));
		assertEquals(" DOTA2 ", tabs.getAdapter().getPageTitle(2));
		// shown finds the pull-to-refresh list in the visible page, which contains a banner pager
		// of 3 pages above the articles.
		PullToRefreshListView pull = shown(main.getWindow().getDecorView(), PullToRefreshListView.class);
		ListView lv = pull.getRefreshableView();
		assertTrue(texts(lv).contains("综合快讯第3期：战队动态一览"));
		assertEquals(3, ((ViewPager) lv.findViewById(R.id.viewpager)).getAdapter().getCount());
		assertEquals(20, rows(lv));
		// Loading more must reach 25 rows, and a refresh must bring the list back to 20.
		pull(pull, false);
		waitFor(() -> rows(lv) == 25);
		pull(pull, true);
		waitFor(() -> rows(lv) == 20);

		open(lv, FIRST);
		assertEquals(NewsDetailsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		open(lv, PICTURES);
		assertEquals(ImageShowActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		lv.performItemClick(null, 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		// A fresh home screen is checked for read state. Picture sets colour tv_news, other
		// articles colour tv_title. Passing the title as the assertion message makes a failure
		// name the row.
		ListView again = list(home());
		for (int p = 0; p < rows(again); p++) {
			String title = ((NewBean) again.getItemAtPosition(again.getHeaderViewsCount() + p)).getTitle();
			TextView shown = row(again, title).findViewById(title.startsWith("图集") ? R.id.tv_news : R.id.tv_title);
			assertEquals(title, title.equals(FIRST) || title.equals(PICTURES), shown.getCurrentTextColor() == Color.GRAY);
		}
	}

	/** N2: add, remove, reorder and jump in the category manager; saved and the tab rebuilt. */
	@Test
	public void n2_manageCategories() {
		// names reads the SortBean names from a grid, in adapter order.
		Function<GridView, List<String>> names = grid -> {
			List<String> out = new ArrayList<String>();
			for (int i = 0; i < grid.getCount(); i++)
				out.add(((SortBean) grid.getItemAtPosition(i)).getName());
			return out;
		};
		login("13800000002", "654321");
		// The home activity is built with a controller so it can be paused, stopped and later
		// restarted, as if the user left and came back.
		ActivityController<MainGroupActivity> home = Robolectric.buildActivity(MainGroupActivity.class).setup();
		MainGroupActivity main = home.get();
		waitFor(() -> list(main) != null);
		main.findViewById(R.id.ibtn_add).performClick();
		home.pause().stop();
		// The manager is built from the intent that home started, so the test holds a controller
		// that can pause it.
		ActivityController<SortActivity> next = Robolectric.buildActivity(SortActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		SortActivity sort = next.get();
		GridView mine = sort.findViewById(R.id.grid1), others = sort.findViewById(R.id.grid2), edit = sort.findViewById(R.id.grid3);
		waitFor(() -> others.getCount() > 0);
		List<String> expected = names.apply(mine);
		String added = ((SortBean) others.getItemAtPosition(0)).getName();
		// Tapping the first unused category adds it to the end of the user's list.
		others.performItemClick(others.getChildAt(0), 0, 0);
		expected.add(added);
		assertEquals(expected, names.apply(mine));

		CheckBox editing = sort.findViewById(R.id.cb_select);
		// Edit mode switches the checkbox label. The test then works in the third grid, where
		// tapping the first item removes it.
		editing.performClick();
		assertEquals("完成", editing.getText().toString());
		shadowOf(Looper.getMainLooper()).idle();
		edit.performItemClick(edit.getChildAt(0), 0, 0);
		expected.remove(0);
		shadowOf(Looper.getMainLooper()).idle();
		// To drag, the test presses the centre of the first cell and holds for twice the
		// long-press timeout. It then moves one cell's width to the right and releases.
		View from = edit.getChildAt(0), to = edit.getChildAt(1);
		long t = SystemClock.uptimeMillis();
		float x = from.getLeft() + from.getWidth() / 2f, y = from.getTop() + from.getHeight() / 2f, dx = to.getLeft() - from.getLeft();
		edit.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2 * ViewConfiguration.getLongPressTimeout()));
		edit.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x + dx, y, 0));
		edit.dispatchTouchEvent(MotionEvent.obtain(t, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x + dx, y, 0));
		// This moves the first name to index 1, matching the drag: [A, B, C] becomes [B, A, C].
		expected.add(1, expected.remove(0));
		editing.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(expected, names.apply(mine));
		// Tapping the added category closes the manager. Once home restarts, the tabs must be
		// rebuilt in the new order with that category selected.
		int at = expected.indexOf(added);
		mine.performItemClick(mine.getChildAt(at), at, at);
		assertTrue(sort.isFinishing());
		next.pause();
		later(2100);
		home.restart().resume();
		waitFor(() -> titles(main.findViewById(R.id.viewpager)).equals(expected));
		ViewPager tabs = main.findViewById(R.id.viewpager);
		assertEquals(at, tabs.getCurrentItem());
	}

	/** N3: an article with a topic opens the topic's list; NewsSpecialActivity shows it too. */
	@Test
	public void n3_topic() {
		MainGroupActivity main = home();
		ListView lv = list(main);
		// The 9th brief carries a topic, so opening it starts a ForwardActivity listing that
		// topic's 3 articles.
		open(lv, "综合快讯第9期：战队动态一览");
		ForwardActivity topic = follow(main);
		View root = topic.getWindow().getDecorView();
		waitFor(() -> list(topic) != null && rows(list(topic)) == 3);
		assertTrue(texts(root).contains("全明星赛专题"));
		assertTrue(texts(list(topic)).contains("英雄联盟快讯第2期：战队动态一览"));
		open(list(topic), "综合快讯第9期：战队动态一览");
		assertEquals(NewsDetailsActivity.class.getName(), shadowOf(topic).getNextStartedActivity().getComponent().getClassName());

		NewBean topical = new NewBean();
		topical.setTopic("全明星赛专题");
		// NewsSpecialActivity is started directly with a bean whose only field is its topic, and
		// it must list the same 3 articles.
		main.startActivity(NewsSpecialActivity.class, topical);
		NewsSpecialActivity special = follow(main);
		ListView all = special.findViewById(R.id.lv);
		waitFor(() -> rows(all) == 3);
		assertTrue(texts(special.getWindow().getDecorView()).contains("全明星赛专题"));
	}

	/** N4: an article's title, source and time, content, first comments and comment count. */
	@Test
	public void n4_readArticle() {
		NewsDetailsActivity details = article1();
		View root = details.getWindow().getDecorView();
		assertTrue(texts(root).containsAll(Arrays.asList("综合快讯第1期：战队动态一览", "电竞日报 2024-05-02 09:01:00", "25评论")));
		// The WebView data must hold "编号 1", which ties the loaded body to article 1.
		assertTrue(shadowOf((WebView) details.findViewById(R.id.web)).getLastLoadDataWithBaseURL().data.contains("编号 1"));
		ListView comments = details.findViewById(R.id.lv);
		// Only 5 comments show on the details screen, while the header counts 25.
		assertEquals(5, comments.getCount());
		assertEquals("第22楼：这场比赛的节奏很快，值得回看。", ((CommentBean) comments.getItemAtPosition(0)).getDescription());
		details.getHeaderRight().performClick();
		assertEquals(NewsCommentActivity.class.getName(), shadowOf(details).getNextStartedActivity().getComponent().getClassName());
	}

	/** N5: collecting an article toggles it on the server; the app shows the server's msg. */
	@Test
	public void n5_collect() {
		NewsDetailsActivity guest = details(FIRST);
		guest.findViewById(R.id.cb_book).performClick();
		// A guest gets a prompt to log in first.
		waitFor(() -> "请先登录".equals(ShadowToast.getTextOfLatestToast()));

		login("13800000001", "123456");
		NewsDetailsActivity details = details(FIRST);
		View root = details.getWindow().getDecorView();
		CheckBox book = details.findViewById(R.id.cb_book);
		// The server toggles the collect state, so the expected messages depend on the box's
		// current state. If it is already checked, the first click cancels and the second collects
		// again.
		String[] msgs = book.isChecked() ? new String[] { "已取消收藏", "收藏成功" } : new String[] { "收藏成功", "已取消收藏" };
		book.performClick();
		waitFor(() -> texts(root).contains(msgs[0]));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		book.performClick();
		waitFor(() -> texts(root).contains(msgs[1]));
	}

	/** N6: comments from the details and the comment list: checks on the field, the comment shown, coins awarded and shown on the mine tab. */
	@Test
	public void n6_comment() {
		// Opens a new home screen on the mine tab and returns its coin TextView, so coins can be
		// read before and after commenting.
		Supplier<TextView> mineCoins = () -> {
			MainGroupActivity main = start(MainGroupActivity.class);
			((RadioButton) main.findViewById(R.id.radio5)).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			return main.findViewById(R.id.tv_count);
		};
		login("13800000001", "123456");
		// The number is found by removing the suffix, so "120金币" gives 120.
		int coins = Integer.parseInt(mineCoins.get().getText().toString().replace("金币", ""));
		NewsDetailsActivity details = details(FIRST);
		View root = details.getWindow().getDecorView();
		details.findViewById(R.id.tv_comment).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		EditText text = dialog.findViewById(R.id.et_content);
		Button send = dialog.findViewById(R.id.btn_send);
		// Whitespace only, and text under four characters, are refused with an error on the field,
		// and the dialog stays open.
		text.setText("   ");
		send.performClick();
		assertEquals("评论内容不能为空 ", text.getError().toString());
		text.setText("好棒");
		send.performClick();
		assertEquals("评论内容不能少于4个字", text.getError().toString());
		assertTrue(dialog.isShowing());
		later(2100);
		text.setText("这场比赛真精彩呀");
		send.performClick();
		assertFalse(dialog.isShowing());
		// A successful comment closes the dialog, shows the +2 coin message, and puts the new
		// comment first in the list.
		waitFor(() -> texts(root).contains("评论完成  +2"));
		ListView comments = details.findViewById(R.id.lv);
		waitFor(() -> comments.getCount() > 0
				&& "这场比赛真精彩呀".equals(((CommentBean) comments.getItemAtPosition(0)).getDescription()));
		// The count text is kept in a form such as "25评论" so the second comment can be checked as
		// +1.
		String count = details.getHeaderRight().getText().toString();

		details.getHeaderRight().performClick();
		NewsCommentActivity all = follow(details);
		ListView list = ((PullToRefreshListView) all.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> rows(list) > 0);
		all.findViewById(R.id.tv_comment).performClick();
		Dialog again = ShadowDialog.getLatestDialog();
		later(2100);
		((EditText) again.findViewById(R.id.et_content)).setText("下一场继续加油");
		again.findViewById(R.id.btn_send).performClick();
		waitFor(() -> texts(all.getWindow().getDecorView()).contains("评论完成  +2") && texts(list).contains("下一场继续加油"));
		all.finish();
		// After returning, the details screen must show the newer comment first and a count one
		// higher: "25评论" becomes "26评论".
		back(details);
		assertEquals("下一场继续加油", ((CommentBean) comments.getItemAtPosition(0)).getDescription());
		assertEquals(Integer.parseInt(count.replace("评论", "")) + 1 + "评论", details.getHeaderRight().getText().toString());
		TextView mine = mineCoins.get();
		// Two comments at +2 coins each give coins + 4.
		waitFor(() -> mine.getText().toString().equals(coins + 4 + "金币"));
	}

	/** N7: all comments in hot and newest sections, paging the newest, a like counted once, a recycled row still takes likes. */
	@Test
	public void n7_allComments() throws Exception {
		NewsDetailsActivity details = article1();
		details.getHeaderRight().performClick();
		NewsCommentActivity all = follow(details);
		PullToRefreshListView pull = all.findViewById(R.id.pull_refresh_list);
		ListView lv = pull.getRefreshableView();
		waitFor(() -> rows(lv) == 23);
		assertEquals("评论", ((Button) all.findViewById(zlin.base.R.id.header_btn_title)).getText().toString());
		// The like counter of the first row after the list's header views.
		TextView likes = lv.getChildAt(lv.getHeaderViewsCount()).findViewById(R.id.tv_count);
		String before = likes.getText().toString();
		likes.performClick();
		waitFor(() -> "点赞成功".equals(ShadowToast.getTextOfLatestToast()));
		// A count of "7" must become "8". A second click is refused at once with a toast, with no
		// wait, and the count does not change.
		String after = Integer.parseInt(before) + 1 + "";
		assertEquals(after, likes.getText().toString());
		likes.performClick();
		assertEquals("您已赞过了,不能再赞了", ShadowToast.getTextOfLatestToast());
		assertEquals(after, likes.getText().toString());

		assertTrue(texts(lv).contains("热门评论"));
		// Selecting further down brings the newest-comments section into view.
		lv.setSelection(lv.getHeaderViewsCount() + 3);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(texts(lv).contains("最新评论"));
		// After scrolling, the TextView held in likes may be showing another row. The bean at its
		// current position must have no like, and the view must still be clickable.
		lv.setSelection(lv.getHeaderViewsCount() + 4);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(0, ((CommentBean) lv.getItemAtPosition(lv.getPositionForView(likes))).getUped());
		assertTrue(likes.isClickable());
		// Loading more adds 5 rows to the 23 already shown.
		pull(pull, false);
		waitFor(() -> rows(lv) == 28);
	}

	/** N8: the picture viewer: a page per picture with i/N and its caption; a tap hides and shows the bars. */
	@Test
	public void n8_pictureViewer() {
		MainGroupActivity main = home();
		open(list(main), PICTURES);
		ImageShowActivity viewer = follow(main);
		ViewPager pager = viewer.findViewById(R.id.h_viewpager);
		// The counter is one-based while the pager is zero-based, so after setCurrentItem(2) the
		// counter must read "3/4".
		assertEquals(4, pager.getAdapter().getCount());
		TextView number = viewer.findViewById(R.id.tv_title_number), caption = viewer.findViewById(R.id.tv_title);
		assertEquals("1/4", number.getText().toString().trim());
		assertEquals("第1张：赛场上的精彩瞬间", caption.getText().toString().strip());
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("3/4", number.getText().toString().trim());
		assertEquals("第3张：赛场上的精彩瞬间", caption.getText().toString().strip());
		View bars = viewer.findViewById(R.id.ll_share);
		// The bars start hidden. Tapping the shown photo makes them visible, and a second tap
		// hides both the share bar and the header.
		assertEquals(View.GONE, bars.getVisibility());
		View photo = photo(pager);
		photo.performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, bars.getVisibility());
		assertTrue(texts(viewer.getWindow().getDecorView()).containsAll(Arrays.asList(PICTURES, "0评论", "3/4")));
		photo.performClick();
		assertEquals(View.GONE, bars.getVisibility());
		assertEquals(View.GONE, viewer.findViewById(R.id.ll_head).getVisibility());
	}

	/** N9: the share panel with five platforms; a choice hands the article, or the picture shown, to the share stand-in. */
	@Test
	public void n9_share() {
		NewsDetailsActivity details = details(FIRST);
		details.findViewById(R.id.cb_share).performClick();
		// The panel is the latest PopupWindow recorded by the application's shadow.
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		GridView platforms = panel.getContentView().findViewById(R.id.custom_gv);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Arrays.asList("微信", "朋友圈", "QQ空间", "微博", "QQ"), texts(platforms));
		// Index 4 is QQ. The share record must carry the article's bracketed title, its link, its
		// image and body text from its content.
		platforms.performItemClick(platforms.getChildAt(4), 4, 0);
		SocializeEntity share = UMSocialService.getLastShare();
		assertEquals(SHARE_MEDIA.QQ, share.platform);
		assertEquals("【" + FIRST + "】", share.title);
		assertEquals("http://share.example/mobile/news/25", share.targetUrl);
		assertEquals("http://files.example/f/d/news25.png", share.imageUrl);
		assertTrue(share.text.contains("编号 25"));
		assertEquals("分享成功.", ShadowToast.getTextOfLatestToast());

		MainGroupActivity main = home();
		open(list(main), PICTURES);
		ImageShowActivity viewer = follow(main);
		ViewPager pager = viewer.findViewById(R.id.h_viewpager);
		// In the viewer, the share uses the picture on screen: page index 2 gives set24_3.png and
		// that picture's caption as the text.
		pager.setCurrentItem(2);
		shadowOf(Looper.getMainLooper()).idle();
		photo(pager).performClick();
		viewer.findViewById(R.id.cb_share).performClick();
		panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		((GridView) panel.getContentView().findViewById(R.id.custom_gv)).performItemClick(null, 0, 0);
		share = UMSocialService.getLastShare();
		assertEquals(SHARE_MEDIA.WEIXIN, share.platform);
		assertEquals("【" + PICTURES + "】", share.title);
		assertEquals("http://app.example/mobile/news/24", share.targetUrl);
		assertEquals("http://files.example/f/d/set24_3.png", share.imageUrl);
		assertEquals("第3张：赛场上的精彩瞬间", share.text);
	}

	/** X1: the demo list of loadData items; the sixth opens FlowerFragment with its text, others an alert. */
	@Test
	public void x1_demoList() {
		MainActivity act = start(MainActivity.class);
		ListView lv = act.findViewById(R.id.lv);
		// The list must hold 6 items. Tapping any item but the sixth shows an alert.
		waitFor(() -> lv.getCount() == 6);
		assertTrue(texts(lv).containsAll(Arrays.asList("标题1", "第一条示例内容：今天的比赛非常精彩")));
		lv.performItemClick(lv.getChildAt(0), 0, 0);
		assertEquals("点击第6条记录可以进入下一个页面", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		String sixth = ((MainBean) lv.getItemAtPosition(5)).getContent();
		// The sixth row is brought into view. Its child index is its position minus the first
		// visible position.
		lv.setSelection(5);
		shadowOf(Looper.getMainLooper()).idle();
		View row = lv.getChildAt(5 - lv.getFirstVisiblePosition());
		assertTrue(texts(row).contains(sixth));
		lv.performItemClick(row, 5, 5);
		ForwardActivity flower = follow(act);
		waitFor(() -> texts(flower.getWindow().getDecorView()).contains("从前一个页面接到的内容是: " + sixth));
		assertTrue(texts(flower.getWindow().getDecorView()).contains("标题 5"));
	}

	/**
	 * Starts MainGroupActivity and waits until the visible pull-to-refresh list exists and has
	 * rows.
	 */
	private static MainGroupActivity home() {
		MainGroupActivity main = start(MainGroupActivity.class);
		waitFor(() -> list(main) != null && rows(list(main)) > 0);
		return main;
	}

	/**
	 * Opens the article with this title from home. Waits until the time text is non-empty, which
	 * shows the details have loaded.
	 */
	private static NewsDetailsActivity details(String title) {
		MainGroupActivity main = home();
		open(list(main), title);
		NewsDetailsActivity details = follow(main);
		waitFor(() -> ((TextView) details.findViewById(R.id.tv_time)).length() > 0);
		return details;
	}

	/**
	 * Puts the banner on page index 2 without animation, then taps it at (20, 20) with down and up
	 * 50 ms apart. N4 shows that this opens article 1. Returns once its comment list has items.
	 */
	private static NewsDetailsActivity article1() {
		MainGroupActivity main = home();
		ViewPager banner = list(main).findViewById(R.id.viewpager);
		banner.setCurrentItem(2, false);
		shadowOf(Looper.getMainLooper()).idle();
		long t = SystemClock.uptimeMillis();
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
		banner.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 20, 20, 0));
		NewsDetailsActivity details = follow(main);
		waitFor(() -> ((ListView) details.findViewById(R.id.lv)).getCount() > 0);
		return details;
	}

	/**
	 * Returns the page on screen: the child whose left edge equals the pager's scrollX. Returns
	 * null if no child lines up.
	 */
	private static View photo(ViewPager pager) {
		for (int i = 0; i < pager.getChildCount(); i++) {
			if (pager.getChildAt(i).getLeft() == pager.getScrollX())
				return pager.getChildAt(i);
		}
		return null;
	}

	/**
	 * Scans every adapter position, headers included, for a NewBean with this title. Selecting it
	 * scrolls it into view, and the child index is its position minus the first visible one. Fails
	 * the test when no row matches.
	 */
	private static View row(ListView lv, String title) {
		for (int p = 0; p < lv.getCount(); p++) {
			Object item = lv.getItemAtPosition(p);
			if (item instanceof NewBean && title.equals(((NewBean) item).getTitle())) {
				lv.setSelection(p);
				shadowOf(Looper.getMainLooper()).idle();
				return lv.getChildAt(p - lv.getFirstVisiblePosition());
			}
		}
		fail("no row " + title);
		return null;
	}

	/**
	 * Checks that the row shows the title, then clicks it with its own adapter position and item
	 * id.
	 */
	private static void open(ListView lv, String title) {
		View row = row(lv, title);
		assertTrue(texts(row).contains(title));
		int p = lv.getPositionForView(row);
		lv.performItemClick(row, p, lv.getItemIdAtPosition(p));
	}

	/**
	 * Returns null while no pull-to-refresh list is visible, so callers can poll it inside
	 * waitFor.
	 */
	private static ListView list(Activity act) {
		PullToRefreshListView pull = shown(act.getWindow().getDecorView(), PullToRefreshListView.class);
		return pull == null ? null : pull.getRefreshableView();
	}

	/**
	 * Counts article rows only. With 22 items, one header and one footer, it gives 20.
	 */
	private static int rows(ListView lv) {
		return lv.getCount() - lv.getHeaderViewsCount() - lv.getFooterViewsCount();
	}

	private static List<String> titles(ViewPager tabs) {
		List<String> out = new ArrayList<String>();
		for (int i = 0; i < tabs.getAdapter().getCount(); i++)
			out.add(tabs.getAdapter().getPageTitle(i).toString().trim());
		return out;
	}

	/**
	 * Waits until System.currentTimeMillis has moved ms past the call, polling through waitFor. A
	 * value of 2100 waits a little over two seconds.
	 */
	private static void later(long ms) {
		long until = System.currentTimeMillis() + ms;
		waitFor(() -> System.currentTimeMillis() > until);
	}
}
