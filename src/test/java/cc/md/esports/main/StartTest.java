/*
 * Drives the app's first start under Robolectric with the AppHarness helpers start, follow,
 * waitFor and texts. The loading screen must finish and lead to the main screen, which opens on
 * the first tab with a ContainerSortFragment, seeded categories, articles and the guide dialog. A
 * second start must show no dialog, and Back must ask before finishing.
 */
package cc.md.esports.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.RadioButton;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import cc.md.esports.fragment.ContainerSortFragment;

public class StartTest extends AppHarness {

	/** S1: splash, main screen on the news tab, the guide once, Back asks before leaving. */
	@Test
	public void s1_start() {
		LoadingActivity loading = start(LoadingActivity.class);
		// Advances the main looper's clock by 1200 ms so the loading screen's posted work runs; it
		// must be finishing afterwards.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		assertTrue(loading.isFinishing());
		MainGroupActivity main = follow(loading);
		assertTrue(((RadioButton) main.findViewById(R.id.radio1)).isChecked());
		assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.layout_container) instanceof ContainerSortFragment);
		// the seeded categories as tabs, the first one's articles below
		waitFor(() -> texts(main.getWindow().getDecorView()).contains("头条")
				&& texts(main.getWindow().getDecorView()).contains("英雄联盟"));
		waitFor(() -> texts(main.getWindow().getDecorView()).toString().contains("条评论"));
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());

		// Reset forgets the dialogs shown so far, so the loop below sees only those from the
		// second start; any of them still showing would mean the guide came back.
		ShadowDialog.reset();
		MainGroupActivity again = start(MainGroupActivity.class);
		for (Dialog shown : ShadowDialog.getShownDialogs()) {
			assertFalse(shown.isShowing());
		}

		again.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出", shadowOf(ask).getMessage().toString());
		assertFalse(again.isFinishing());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(again.isFinishing());
	}
}
