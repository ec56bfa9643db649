/*
 * Robolectric tests of the competitions flow: the competitions tab of the main screen, a
 * competition's schedule, a match's detail tabs and placing bets. Each test reaches its screen
 * from a cold start through compTab, which waits out the loading screen, and banner, which taps a
 * banner page. The helpers row and tap find a list row by its visible text and click it the way
 * the list itself would. Replies come from the stub server that AppHarness starts before each
 * test, so the counts and texts follow its seeded data.
 */
package cc.md.esports.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import cc.md.esports.bean.VideoBean;
import cc.md.esports.custom.DoubleViewPager;
import zlin.base.BaseAdapter;

/**
 * A tall screen lays out more rows as child views, and row() can only find rows that are laid out
 * as children.
 */
@Config(qualifiers = "w360dp-h1600dp")
public class CompTest extends AppHarness {

	/** C1: the competitions tab: categories, competitions with banner and badges, reload, page 2, a row or a banner page opens C2, the header row nothing. */
	@Test
	public void c1_competitionsTab() throws Exception {
		MainGroupActivity main = compTab();
		View root = main.getWindow().getDecorView();
		assertTrue(texts(root).containsAll(List.of("全部赛事", "英雄联盟", "DOTA2", "电竞邀请赛 第3季", "进行中", "未开始")));
		PullToRefreshListView pull = shown(root, PullToRefreshListView.class);
		ListView lv = pull.getRefreshableView();
		BaseAdapter<?> adapter = (BaseAdapter<?>) ((HeaderViewListAdapter) lv.getAdapter()).getWrappedAdapter();
		// The first page holds 20 competitions. A pull up appends a second page of 5 (25 in all),
		// and a pull down reloads back to 20.
		assertEquals(20, adapter.getCount());
		assertTrue(texts(root).contains("已结束"));
		pull(pull, false);
		waitFor(() -> adapter.getCount() == 25);
		pull(pull, true);
		// The test also waits for the refreshing state to end, so later clicks reach an idle list.
		waitFor(() -> adapter.getCount() == 20 && !pull.isRefreshing());

		// Clicking this position must start no activity.
		lv.performItemClick(null, 1, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		tap(row(lv, "电竞邀请赛 第17季"));
		assertEquals("电竞邀请赛 第17季", title(follow(main)));
		// banner() waits for page p to show season 3 - p, so page 2 is 第1季, and the opened
		// schedule carries that title.
		assertEquals("电竞邀请赛 第1季", title(follow(banner(main, 2))));
	}

	/** C2: a competition's schedule: matches under their headings, clubs, logos, odds, time or score; a match opens C3. */
	@Test
	public void c2_schedule() {
		CompListActivity list = follow(banner(compTab(), 2));
		View root = list.getWindow().getDecorView();
		waitFor(() -> texts(root).contains("2024-06-10"));
		ListView lv = list.lv;
		View ended = row(lv, "北极星");
		// Texts come back in layout order. An ended match shows its score where an open one shows
		// its start time.
		assertEquals(List.of("2024-06-10", "北极星", "2:1", "比赛已结束", "深渊", "押胜:1.8", "押平:3.2", "押胜:2.4"), texts(ended));
		// Club logos arrive through the image loader on other threads, so the drawable is awaited
		// rather than asserted at once.
		waitFor(() -> ((ImageView) ended.findViewById(R.id.iv_left)).getDrawable() != null);
		assertEquals(List.of("2024-06-11", "猎鹰", "14:00", "比赛进行中", "山海", "押胜:2.4", "无平局", "押胜:2.0"), texts(row(lv, "猎鹰")));
		assertTrue(texts(root).contains("2024-06-12"));
		assertEquals(List.of("苍穹战队", "18:00", "火热竞猜中...", "烈焰战队", "押胜:2.7", "押平:3.2", "押胜:2.6"), texts(row(lv, "苍穹战队")));
		tap(row(lv, "苍穹战队"));
		CompDetailsActivity details = follow(list);
		assertEquals("电竞邀请赛 第1季", title(details));
		// The detail title is built as match number, home club, "vs", away club.
		assertEquals("第4场 苍穹战队 vs 烈焰战队", details.tv_title.getText().toString());
	}

	/** C3: a match: both clubs' members, live data by section, no data, videos (one opens V3), pull down reloads the tab in view. */
	@Test
	public void c3_match() throws Exception {
		CompListActivity list = follow(banner(compTab(), 2));
		tap(row(list.lv, "北极星"));
		CompDetailsActivity act = follow(list);
		View root = act.getWindow().getDecorView();
		waitFor(() -> texts(root).containsAll(List.of("第1场 北极星 vs 深渊", "2:1", "北极1号", "上单", "深渊5号", "辅助")));

		act.radio2.performClick();
		// The live-data section lists the games, and only the selected game's events are shown, at
		// first the first game's.
		waitFor(() -> texts(root).containsAll(List.of("第一局", "第二局", "开局：北极星 拿下一血")));
		assertFalse(texts(root).contains("20分钟：深渊 团战胜利"));
		// Selecting the second game swaps in its events and drops the first game's.
		tap(row(act.grid3, "第二局"));
		waitFor(() -> texts(root).contains("20分钟：深渊 团战胜利"));
		assertFalse(texts(root).contains("开局：北极星 拿下一血"));
		PullToRefreshScrollView scroll = act.pullToRefreshScrollView;
		// A pull down reloads the section in view and keeps the second game selected.
		pull(scroll, true);
		waitFor(() -> !scroll.isRefreshing());
		assertTrue(texts(root).contains("20分钟：深渊 团战胜利"));

		act.radio4.performClick();
		waitFor(() -> texts(root).contains("第1场 北极星 vs 深渊"));
		tap(row(act.lv4, "第1场 北极星 vs 深渊"));
		Intent video = shadowOf(act).getNextStartedActivity();
		assertEquals(VideoOnlyActivity.class.getName(), video.getComponent().getClassName());
		// The video row hands its bean to the player screen as the INTENT_BEAN extra; here its id
		// is 41.
		assertEquals(41, ((VideoBean) video.getSerializableExtra("INTENT_BEAN")).getId());

		tap(row(list.lv, "苍穹战队"));
		CompDetailsActivity later = follow(list);
		later.radio2.performClick();
		// This second match has no live data, so the section shows the empty text.
		waitFor(() -> texts(later.getWindow().getDecorView()).contains("无比赛数据"));
	}

	/** C4: bet coins from an odds cell: guest, no amount, too few coins refused; a good bet lowers the coins and shows on the bet tab. */
	@Test
	public void c4_bet() {
		CompListActivity list = follow(banner(compTab(), 2));
		// The 2024-06-12 heading sits inside the 苍穹战队 row, so this opens that match.
		tap(row(list.lv, "2024-06-12"));
		CompDetailsActivity act = follow(list);
		act.radio3.performClick();
		// The odds cells fill only after the reply, so the test waits for the draw odds to appear.
		waitFor(() -> act.tv_7.getText().toString().startsWith("押平:3.2"));
		act.tv_6.performClick();
		assertTrue(act.dialog.isShowing());
		act.tv_ok.performClick();
		// Confirming a bet with no one logged in is refused before any amount check.
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());

		login("13800000002", "654321");
		act.tv_6.performClick();
		// One coin more than the balance shown in the dialog triggers the too-few-coins refusal.
		String tooMany = Integer.parseInt(act.tv_score1.getText().toString()) + 1 + "";
		for (String[] amount : new String[][] { { "", "请输入下注金币" }, { tooMany, "您的金币不足" } }) {
			act.et_input.setText(amount[0]);
			act.tv_ok.performClick();
			assertEquals(amount[1], ShadowToast.getTextOfLatestToast());
		}

		login("13800000001", "123456");
		// Each odds cell is paired with its total cell. The first line of the total is the coins
		// staked so far on that outcome.
		TextView[][] cells = { { act.tv_6, act.tv_3 }, { act.tv_7, act.tv_4 }, { act.tv_8, act.tv_5 } };
		act.tv_6.performClick();
		int coins = Integer.parseInt(act.tv_score1.getText().toString());
		for (TextView[] cell : cells) {
			int total = Integer.parseInt(cell[1].getText().toString().split("\n")[0]);
			cell[0].performClick();
			act.et_input.setText("2");
			act.tv_ok.performClick();
			assertFalse(act.dialog.isShowing());
			// A 2-coin bet must raise that total by 2, for example from "10\n…" to "12\n…".
			waitFor(() -> cell[1].getText().toString().startsWith(total + 2 + "\n"));
			assertEquals("下注成功", ShadowToast.getTextOfLatestToast());
			assertTrue(cell[0].getText().toString().contains("已下注"));
		}
		act.tv_6.performClick();
		// Three bets of 2 coins lower the balance by 6.
		assertEquals(coins - 6 + "", act.tv_score1.getText().toString());
	}

	static MainGroupActivity compTab() {
		LoadingActivity loading = start(LoadingActivity.class);
		// Advances the main looper 1200 ms so the loading screen's timed start of the main screen
		// runs before follow() reads it.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		MainGroupActivity main = follow(loading);
		// radio3 is the competitions tab; the test waits until its categories and first banner
		// title are shown.
		main.findViewById(R.id.radio3).performClick();
		View root = main.getWindow().getDecorView();
		waitFor(() -> texts(root).containsAll(List.of("全部赛事", "电竞邀请赛 第3季")));
		return main;
	}

	/** Swipes the banner to a page and taps it. */
	static MainGroupActivity banner(MainGroupActivity main, int page) {
		View root = main.getWindow().getDecorView();
		DoubleViewPager pager = shown(root, DoubleViewPager.class);
		// Jumping without smoothing sets the page at once; the title below the pager then follows.
		pager.setCurrentItem(page, false);
		TextView title = ((View) pager.getParent()).findViewById(zlin.base.R.id.tv_title);
		waitFor(() -> title.getText().toString().equals("电竞邀请赛 第" + (3 - page) + "季"));
		// A DOWN and an UP at the same point 10 ms apart count as a tap on the current page.
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 20, 20, 0));
		pager.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 20, 20, 0));
		return main;
	}

	static String title(android.app.Activity act) {
		// The screen title lives in the shared base layout's header, not the app's own ids.
		return ((TextView) act.findViewById(zlin.base.R.id.header_btn_title)).getText().toString();
	}

	/** The row on screen whose texts include one that contains the text. */
	static View row(AbsListView lv, String text) {
		// A one-element array lets the lambda hand back the matching row. The loop stops at the
		// first child whose texts contain the text, even as part of a longer text.
		View[] row = new View[1];
		waitFor(() -> {
			for (int i = 0; i < lv.getChildCount(); i++)
				if (texts(row[0] = lv.getChildAt(i)).toString().contains(text))
					return true;
			return false;
		});
		return row[0];
	}

	static void tap(View row) {
		// Only works for a view that is a direct child of the list, as rows from row() are.
		AbsListView lv = (AbsListView) row.getParent();
		int position = lv.getPositionForView(row);
		// Uses the row's adapter position and item id, so listeners see the same arguments as for
		// a real touch.
		lv.performItemClick(row, position, lv.getItemIdAtPosition(position));
	}

}
