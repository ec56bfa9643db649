package cc.md.esports.main;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start, with Robolectric as its host: the server replacement, then the launcher
 * LoadingActivity, on to MainGroupActivity; prints the texts on screen and saves target/screen.png.
 * Run by the README's start command: mvn -q test -Dtest=StartApp
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppHarness {

	@Test
	public void start() throws Exception {
		LoadingActivity loading = start(LoadingActivity.class);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1200));
		MainGroupActivity main = follow(loading);
		View root = main.getWindow().getDecorView();
		// the five tab labels, then the categories and articles from the server
		waitFor(() -> texts(root).size() > 5);
		long until = System.currentTimeMillis() + 1000;
		waitFor(() -> System.currentTimeMillis() > until);
		System.out.println("== " + main.getClass().getName());
		for (String text : texts(root)) {
			System.out.println(text);
		}
		Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target/screen.png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("== screen saved: " + png.getAbsolutePath());
		assertTrue(png.length() > 0);
	}
}
