/*
 * Drives the mine tab and the screens it opens, such as login, sign-up, profile, wallet, shop,
 * favourites and about, by clicking views under Robolectric and asserting what they show. Each
 * test reaches the tab through mine(), then waits with waitFor for server replies before it checks
 * text, visibility, toasts and dialogs. SMS codes are read back from Server.smsCode, so code,
 * signUp and newPhone can register a fresh account on each run. That keeps tests that change
 * coins, profile or favourites apart from the fixed accounts used to log in. State carried between
 * steps is the logged-in user and token, read through getUser_2 and getToken.
 */
package cc.md.esports.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Function;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import cc.md.esports.bean.UserBean;
import cc.md.esports.bean.VideoBean;
import cc.md.esports.util.AbSharedUtil;
import cc.md.esports.util.HttpRequest;
import stubserver.Server;
import zlin.base.ForwardActivity;
import zlin.custom.HashMap;
import zlin.lane.cb.ResultMdString;

/**
 * Every test uses the start, follow, back, login, waitFor, texts and pull helpers from AppHarness.
 */
public class MineTest extends AppHarness {

	/** M1: the mine tab as a guest leads to login; as a user it shows avatar, nickname, coins, sign-in, settings, and resumes with no picture. */
	@Test
	public void m1_mineTab() {
		// No login has happened yet in this test, so the tab shows the guest state: the login
		// prompt, with the sign-in and settings views hidden.
		MainGroupActivity main = mine();
		assertTrue(texts(main.findViewById(R.id.layout_container)).contains("立即登录"));
		assertEquals(View.INVISIBLE, main.findViewById(R.id.tv_sign).getVisibility());
		assertEquals(View.INVISIBLE, main.findViewById(R.id.iv_switch).getVisibility());
		// The avatar and the first three buttons must each send a guest to LoginActivity. The loop
		// makes one click per view, so each click's intent is checked on its own.
		for (int id : new int[] { R.id.iv_icon, R.id.btn_0, R.id.btn_1, R.id.btn_2 }) {
			main.findViewById(id).performClick();
			assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		login("13800000002", "654321");
		// Resuming the tab makes it show the user who just logged in.
		back(main);
		ImageView icon = main.findViewById(R.id.iv_icon);
		// The avatar loads asynchronously. A RoundedDrawable shows that the loader has finished
		// and drawn it with the rounded displayer.
		waitFor(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);
		assertEquals(View.VISIBLE, main.findViewById(R.id.iv_switch).getVisibility());
		List<String> shown = texts(main.findViewById(R.id.layout_container));
		assertTrue(shown.contains("峡谷游侠"));
		// The coin text is the score followed by the coin suffix, so a score of 120 must read
		// "120金币".
		assertTrue(shown.contains(main.getUser_2().getScroe() + "金币"));
		assertTrue(shown.contains("签到"));
		// Here the stored user is saved with a null img and the tab is resumed twice. The tab must
		// survive a user with no picture and still open settings afterwards.
		UserBean noPicture = main.getUser_2();
		noPicture.setImg(null);
		main.saveLoginUser(noPicture, null, null);
		back(main);
		back(main);
		main.findViewById(R.id.iv_switch).performClick();
		assertTrue(follow(main) instanceof SettingActivity);
	}

	/** M2: log in; blank or malformed fields are refused, a wrong password shows the server's msg. */
	@Test
	public void m2_logIn() {
		MainGroupActivity main = mine();
		main.findViewById(R.id.iv_icon).performClick();
		LoginActivity login = follow(main);
		EditText phone = login.findViewById(R.id.et_username), password = login.findViewById(R.id.et_password);
		// Each row holds the phone text, the password text, the field that must carry the error,
		// and the error text. The cases cover an empty phone, a 10-digit phone, an empty password
		// and a 5-character password.
		Object[][] refused = { { "", "123456", phone, "手机号不能为空" }, { "1380000000", "123456", phone, "请输入11位手机号" },
				{ "13800000001", "", password, "密码不能为空 ！" }, { "13800000001", "12345", password, "密码必须大于6位 ！" } };
		for (Object[] c : refused) {
			// Both errors are cleared first, so the assertion only sees the error set by this
			// click.
			phone.setError(null);
			password.setError(null);
			phone.setText((String) c[0]);
			password.setText((String) c[1]);
			login.findViewById(R.id.btn_ok).performClick();
			assertEquals(c[3], ((EditText) c[2]).getError().toString());
		}
		// The phone field still holds 13800000001 from the last refused case, so only the password
		// changes here.
		password.setText("000000");
		login.findViewById(R.id.btn_ok).performClick();
		// A wrong password passes the local checks and reaches the server. The server's message
		// comes back as a toast, and no user is stored.
		waitFor(() -> "手机号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(login.getUser_2());
		password.setText("123456");
		login.findViewById(R.id.btn_ok).performClick();
		// A successful login finishes the activity. The stored user must carry the typed mobile
		// and a non-empty token, and no "password" preference may be written.
		waitFor(login::isFinishing);
		assertEquals("13800000001", login.getUser_2().getMobile());
		assertFalse(login.getToken().isEmpty());
		assertFalse(login.getPrefs().contains("password"));
		// A new LoginActivity fills in the last phone number but leaves the password empty.
		LoginActivity again = start(LoginActivity.class);
		assertEquals("13800000001", ((EditText) again.findViewById(R.id.et_username)).getText().toString());
		assertEquals("", ((EditText) again.findViewById(R.id.et_password)).getText().toString());
		back(main);
		assertTrue(texts(main.findViewById(R.id.layout_container)).contains(login.getUser_2().getNickname()));
	}

	/** M3: sign up with an SMS code, then reset the password; the phone checks and a wrong code. */
	@Test
	public void m3_signUpAndReset() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_register).performClick();
		ValidActivity valid = follow(login);
		// ValidActivity handles both sign-up and password reset, and the label on its OK button
		// shows which mode it opened in.
		assertEquals("注册", ((Button) valid.findViewById(R.id.btn_ok)).getText().toString());
		EditText phone = valid.findViewById(R.id.et_username);
		// The phone is checked before any code is sent. The cases are an empty phone, 10 digits,
		// and an 11-digit number beginning with 12, which the app rejects.
		for (String[] c : new String[][] { { "", "手机号不能为空" }, { "1390000000", "请输入11位手机号" }, { "12345678901", "请输入合法手机号" } }) {
			phone.setText(c[0]);
			valid.findViewById(R.id.btn_valid).performClick();
			assertEquals(c[1], phone.getError().toString());
		}
		// A number generated fresh each run means sign-up never meets an account that already
		// exists.
		String number = newPhone();
		String code = code(valid, number);
		((EditText) valid.findViewById(R.id.et_valid)).setText("1234");
		((EditText) valid.findViewById(R.id.et_password)).setText("abc123");
		// The wrong code "1234" goes to the server first, which answers with a toast and stores no
		// user.
		valid.findViewById(R.id.btn_ok).performClick();
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(valid.getUser_2());
		((EditText) valid.findViewById(R.id.et_valid)).setText(code);
		valid.findViewById(R.id.btn_ok).performClick();
		waitFor(valid::isFinishing);
		assertEquals(number, valid.getUser_2().getMobile());
		// The sign-up token is kept so the reset below can be shown to issue a different one.
		String token = valid.getToken();
		assertFalse(token.isEmpty());

		// Forgot-password opens ValidActivity in its other mode, and a new code is requested for
		// the same number.
		login.findViewById(R.id.btn_forget).performClick();
		ValidActivity reset = follow(login);
		assertEquals("设置新密码", ((Button) reset.findViewById(R.id.btn_ok)).getText().toString());
		((EditText) reset.findViewById(R.id.et_valid)).setText(code(reset, number));
		((EditText) reset.findViewById(R.id.et_password)).setText("xyz789");
		reset.findViewById(R.id.btn_ok).performClick();
		waitFor(reset::isFinishing);
		assertEquals(number, reset.getUser_2().getMobile());
		assertNotEquals(token, reset.getToken());
		// Logging in with the new password shows the reset took effect on the server.
		login(number, "xyz789");
	}

	/** M4: the day's first sign-in adds coins shown on the tab; a second is refused with the server's msg. */
	@Test
	public void m4_signIn() {
		login("13800000001", "123456");
		MainGroupActivity main = mine();
		TextView count = main.findViewById(R.id.tv_count);
		// Coins are read before signing in so the expected text can be derived. Note that before +
		// 10 is added as numbers before the suffix is joined: a before of 50 expects "60金币".
		int before = main.getUser_2().getScroe();
		assertEquals(before + "金币", count.getText().toString());
		main.findViewById(R.id.tv_sign).performClick();
		waitFor(() -> count.getText().toString().equals(before + 10 + "金币"));
		// The success message is looked for anywhere in the window's view tree, not as a toast.
		assertTrue(texts(main.getWindow().getDecorView()).contains("签到成功, 金币+10"));
		main.findViewById(R.id.tv_sign).performClick();
		// A second sign-in on the same day is refused by the server, and the count stays at before
		// + 10.
		waitFor(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before + 10 + "金币", count.getText().toString());
	}

	/** M5: profile: each field edited and saved, the avatar picked, cropped, uploaded, saved and shown, a photo taken across a recreated screen; log out. */
	@Test
	public void m5_profile() throws Exception {
		// A fresh account keeps these profile edits away from the accounts other tests log in
		// with.
		signUp();
		MainGroupActivity main = mine();
		main.findViewById(R.id.iv_switch).performClick();
		SettingActivity setting = follow(main);
		// saved turns a user into its shown values in the order of fields. A gender of 0 maps to
		// the male text and any other value to the female text.
		Function<UserBean, List<String>> saved = u -> Arrays.asList(u.getNickname(), u.getAge() + "", u.getEmail(), u.getJob(),
				u.getGender() == 0 ? "男" : "女");
		Object[][] fields = { { R.id.layout_2, "小明" }, { R.id.layout_3, "25" }, { R.id.layout_5, "ming@example.com" },
				{ R.id.layout_6, "主播" }, { R.id.layout_4, "女" } };
		for (Object[] field : fields) {
			setting.findViewById((Integer) field[0]).performClick();
			EditActivity edit = follow(setting);
			// Gender is set by tapping the female option, which closes EditActivity at once. Text
			// fields need the header's right button to save.
			if ("女".equals(field[1])) {
				edit.findViewById(R.id.tv_female).performClick();
			} else {
				((EditText) edit.findViewById(R.id.et_content)).setText((String) field[1]);
				edit.getHeaderRight().performClick();
			}
			assertTrue(edit.isFinishing());
			back(setting);
			// The update returns asynchronously, so the test waits until the stored user holds the
			// value it entered.
			waitFor(() -> saved.apply(setting.getUser_2()).contains(field[1]));
		}
		assertEquals(Arrays.asList("小明", "25", "ming@example.com", "主播", "女"), saved.apply(setting.getUser_2()));
		assertEquals("女", ((TextView) setting.findViewById(R.id.tv_sex)).getText().toString());

		// Album path: the avatar row opens a chooser dialog, and picking from the album must
		// launch an ACTION_PICK intent.
		setting.findViewById(R.id.layout_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_album).performClick();
		Intent pick = shadowOf(setting).getNextStartedActivity();
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Returning a content URI for the picked image must start a crop.
		shadowOf(setting).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		Intent crop = shadowOf(setting).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		Bitmap cropped = Bitmap.createBitmap(160, 160, Bitmap.Config.ARGB_8888);
		// The cropped bitmap comes back in the "data" extra. The upload stores its URL under
		// "imgUrl", and only after that does the user's img change to match.
		shadowOf(setting).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		waitFor(() -> AbSharedUtil.getString(setting, "imgUrl") != null);
		assertTrue(AbSharedUtil.getString(setting, "imgUrl").startsWith("http://files.example/f/d/"));
		waitFor(() -> AbSharedUtil.getString(setting, "imgUrl").equals(setting.getUser_2().getImg()));

		// For the camera path, ForumTest.Album is registered as the provider for the "media"
		// authority before the flow runs.
		ForumTest.Album media = new ForumTest.Album(null);
		ProviderInfo authority = new ProviderInfo();
		authority.authority = "media";
		media.attachInfo(setting, authority);
		ShadowContentResolver.registerProviderInternal("media", media);
		// A separate SettingActivity is built with a controller so it can be recreated in the
		// middle of the flow.
		ActivityController<SettingActivity> camera = Robolectric.buildActivity(SettingActivity.class).setup();
		camera.get().findViewById(R.id.layout_1).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_photo).performClick();
		Intent shoot = shadowOf(camera.get()).getNextStartedActivity();
		// The screen is recreated between launching the camera and getting its result. The photo
		// is then written to the path of the EXTRA_OUTPUT URI, and the new instance must still
		// start a crop from it.
		camera.recreate();
		try (FileOutputStream out = new FileOutputStream(((Uri) shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
			cropped.compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		shadowOf(camera.get()).receiveResult(shoot, Activity.RESULT_OK, null);
		assertEquals("com.android.camera.action.CROP", shadowOf(camera.get()).getNextStartedActivity().getAction());
		// Settings are left through the header's left button, and reopening them must show the
		// uploaded avatar as a rounded drawable.
		setting.getHeaderLeft().performClick();
		back(main);
		main.findViewById(R.id.iv_switch).performClick();
		SettingActivity again = follow(main);
		ImageView icon = again.findViewById(R.id.iv_icon);
		waitFor(() -> icon.getDrawable() instanceof RoundedBitmapDisplayer.RoundedDrawable);

		// Logging out asks for confirmation first. Idling the main looper runs the work queued by
		// the positive button, after which settings close, no user remains and the tab is back to
		// the guest state.
		again.findViewById(R.id.tv_exit).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认要退出当前账号吗?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
		assertNull(again.getUser_2());
		back(main);
		assertTrue(texts(main.findViewById(R.id.layout_container)).contains("立即登录"));
	}

	/** M6: the wallet shows the user's coins. */
	@Test
	public void m6_wallet() {
		// A newly registered account is used, so the wallet is expected to show exactly "100"
		// coins.
		signUp();
		MainGroupActivity main = mine();
		main.findViewById(R.id.btn_1).performClick();
		PurseActivity purse = follow(main);
		assertEquals("100", ((TextView) purse.findViewById(R.id.tv_score)).getText().toString());
	}

	/** M7: the shop: goods and banner, refresh (the banner rebuilt, not stacked) and paging, a good's details, exchange with its checks, records. */
	@Test
	public void m7_shop() {
		login("13800000001", "123456");
		MainGroupActivity main = mine();
		main.findViewById(R.id.btn_2).performClick();
		ScoreActivity shop = follow(main);
		GridView grid = shop.findViewById(R.id.grid);
		// The first page of the shop holds 20 goods.
		waitFor(() -> grid.getAdapter().getCount() == 20);
		ViewPager banner = shop.findViewById(R.id.viewpager);
		assertTrue(banner.getVisibility() == View.VISIBLE && banner.getAdapter().getCount() > 0);
		PullToRefreshScrollView pull = shop.findViewById(R.id.pull_refresh_scrollview);
		// The grid height and the banner's child count are taken before refreshing. A refresh must
		// keep 20 goods and the same number of banner pages. Loading more must reach 25 goods and
		// make the grid taller.
		int height = grid.getLayoutParams().height, pages = banner.getChildCount();
		pull(pull, true);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(20, grid.getAdapter().getCount());
		assertEquals(pages, banner.getChildCount());
		pull(pull, false);
		waitFor(() -> !pull.isRefreshing());
		assertEquals(25, grid.getAdapter().getCount());
		assertTrue(grid.getLayoutParams().height > height);
		// Coins are recorded before the exchange so the 100-coin cost can be checked on the shop
		// button later.
		int coins = shop.getUser_2().getScroe();

		// Opening the first good loads its description as HTML into the WebView.
		grid.performItemClick(grid.getChildAt(0), 0, 0);
		ScoreDetailsActivity details = follow(shop);
		WebView web = details.findViewById(R.id.web);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains("虚构的周边商品 1"));
		details.findViewById(R.id.btn_get).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("兑换该商品将消耗100金币, 确认兑换吗 ?", shadowOf(ask).getMessage().toString());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		ExchangeActivity exchange = follow(details);
		// Submitting before any address is entered brings up the address prompt.
		exchange.getHeaderRight().performClick();
		waitFor(() -> texts(exchange.getWindow().getDecorView()).contains("请输入地址"));
		// The three rows take name, phone and address. Each edit screen must stay open when saved
		// empty, and close only once the text is entered.
		String[] entered = { "王先生", "13900000000", "虚构市虚构路 1 号" };
		int[] rows = { R.id.layout_1, R.id.layout_2, R.id.layout_3 };
		for (int i = 0; i < 3; i++) {
			exchange.findViewById(rows[i]).performClick();
			EditActivity edit = follow(exchange);
			EditText content = edit.findViewById(R.id.et_content);
			content.setText("");
			edit.getHeaderRight().performClick();
			assertFalse(edit.isFinishing());
			content.setText(entered[i]);
			edit.getHeaderRight().performClick();
			back(exchange);
		}
		// Submitting with all three fields filled leads to the success dialog, and its positive
		// button closes the exchange screen.
		exchange.getHeaderRight().performClick();
		waitFor(() -> "兑换成功, 我们会尽快发货".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		AlertDialog done = ShadowAlertDialog.getLatestAlertDialog();
		done.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(exchange.isFinishing());
		back(details);
		// After the exchange, the get button on the details screen is disabled.
		assertFalse(details.findViewById(R.id.btn_get).isEnabled());
		details.getHeaderLeft().performClick();
		back(shop);
		// The shop button must show the coins minus 100, so 500 before becomes "金币 400".
		assertEquals("金币 " + (coins - 100), ((Button) shop.findViewById(R.id.btn_score)).getText().toString());

		shop.findViewById(R.id.btn_record).performClick();
		RecordActivity records = follow(shop);
		ListView list = ((PullToRefreshListView) records.findViewById(R.id.pull_refresh_list)).getRefreshableView();
		waitFor(() -> texts(list).contains("电竞周边 1 号"));
		// The row at child index 1 must show the 100-coin cost and a code made only of digits.
		View row = list.getChildAt(1);
		assertEquals("金币: 100", ((TextView) row.findViewById(R.id.tv_score)).getText().toString());
		assertTrue(((TextView) row.findViewById(R.id.tv_code)).getText().toString().matches("\\d+"));
	}

	/** M8: favourites: the three tabs list what the user collected; a row opens its details. */
	@Test
	public void m8_favourites() {
		signUp();
		MainGroupActivity main = mine();
		List<String> collected = new ArrayList<String>();
		// Collect requests for an article, a forum post and a video, each with id "1", are posted
		// directly. Each success adds its msg to collected, and the test waits until all three
		// have replied.
		for (HashMap params : Arrays.asList(HttpRequest.articlecollect("1", main.getToken()), HttpRequest.forumcollect("1", main.getToken()),
				HttpRequest.videocollect("1", main.getToken()))) {
			main.httpPost(params, false, new ResultMdString() {
				@Override
				public void success_string(int code, String msg, String json, boolean progEnable) {
					collected.add(msg);
				}
			});
		}
		waitFor(() -> collected.size() == 3);
		main.findViewById(R.id.btn_0).performClick();
		ForwardActivity book = follow(main);
		assertTrue(texts(book.getWindow().getDecorView()).containsAll(Arrays.asList("资讯", "帖子", "视频")));
		ViewPager pager = book.findViewById(zlin.base.R.id.viewpager);
		String[] titles = { "综合快讯第1期：战队动态一览", "【讨论】综合 第1帖：大家怎么看这个版本？", "精彩集锦 第1集：本周最佳操作" };
		Class<?>[] opens = { NewsDetailsActivity.class, ForumDetailsActivity.class, VideoDetailsActivity.class };
		for (int i = 0; i < 3; i++) {
			((ViewGroup) ((ViewGroup) book.findViewById(R.id.indicator)).getChildAt(0)).getChildAt(i).performClick();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			pager.computeScroll();
			String title = titles[i];
			waitFor(() -> texts(pager).contains(title));
			// The pager keeps several pages as children. Only the list that holds the title gets
			// its item at position 1 clicked.
			for (int c = 0; c < pager.getChildCount(); c++) {
				ListView list = ((PullToRefreshListView) ((ViewGroup) pager.getChildAt(c)).getChildAt(0)).getRefreshableView();
				if (texts(list).contains(title)) {
					list.performItemClick(list.getChildAt(1), 1, 0);
				}
			}
			Activity details = follow(book);
			assertEquals(opens[i], details.getClass());
			// Video details are checked through the title of the serialized bean in the intent.
			// The other two screens are waited on until the title appears in the window.
			if (details instanceof VideoDetailsActivity) {
				assertEquals(title, ((VideoBean) details.getIntent().getSerializableExtra("INTENT_BEAN")).getTitle());
			} else {
				waitFor(() -> texts(details.getWindow().getDecorView()).contains(title));
			}
		}
	}

	/** M9: about: its two rows show their texts. */
	@Test
	public void m9_about() {
		MainGroupActivity main = mine();
		main.findViewById(R.id.btn_3).performClick();
		AboutActivity about = follow(main);
		// Both rows answer with a toast and open no screen.
		about.findViewById(R.id.layout_1).performClick();
		assertEquals("暂未上架", ShadowToast.getTextOfLatestToast());
		about.findViewById(R.id.layout_2).performClick();
		assertEquals("我们是电竞之家", ShadowToast.getTextOfLatestToast());
	}

	/**
	 * Starts MainGroupActivity and taps the fifth radio button. Idling the main looper lets the
	 * tab switch run before the activity is returned.
	 */
	private static MainGroupActivity mine() {
		MainGroupActivity main = start(MainGroupActivity.class);
		main.findViewById(R.id.radio5).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/**
	 * Builds "139" followed by the last eight digits of nanoTime, zero-padded, so the result
	 * always has 11 digits. A nanoTime ending in 00012345 gives "13900012345". floorMod keeps the
	 * remainder non-negative even when nanoTime is negative.
	 */
	private static String newPhone() {
		return String.format("139%08d", Math.floorMod(System.nanoTime(), 100000000L));
	}

	/**
	 * Types the phone, asks for a code, then polls the server until it holds a code for that
	 * number, and returns that code.
	 */
	private static String code(ValidActivity valid, String phone) {
		((EditText) valid.findViewById(R.id.et_username)).setText(phone);
		valid.findViewById(R.id.btn_valid).performClick();
		waitFor(() -> Server.smsCode(phone) != null);
		return Server.smsCode(phone);
	}

	/**
	 * Registers a new number with password "abc123" and waits until ValidActivity finishes. Tests
	 * then call mine() to reach that account.
	 */
	private static void signUp() {
		LoginActivity login = start(LoginActivity.class);
		login.findViewById(R.id.btn_register).performClick();
		ValidActivity valid = follow(login);
		((EditText) valid.findViewById(R.id.et_valid)).setText(code(valid, newPhone()));
		((EditText) valid.findViewById(R.id.et_password)).setText("abc123");
		valid.findViewById(R.id.btn_ok).performClick();
		waitFor(valid::isFinishing);
	}
}
