/*
 * Builds MainActivity through its full lifecycle and lets the main looper run twelve simulated
 * seconds. It then sizes the decor view by hand, draws it into a bitmap, writes the PNG and walks
 * the view tree. Native graphics mode makes the drawing produce real pixels rather than an empty
 * picture.
 */
package com.privavio.list;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.privavio.list.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

/**
 * The app's start under Robolectric, the host here: launches MainActivity, saves a picture of its
 * window as target/screen.png and prints the action bar title and the texts shown.
 * Run with: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

	@Test
	public void start() throws Exception {
		MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Runs queued and delayed main-thread messages, so whatever the first screen posts within
		// 12 s has happened before the capture.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		View decor = activity.getWindow().getDecorView();
		// Explicit measure and layout give the decor the bitmap's exact size, so the drawing fills
		// the whole 1080 by 1920 picture.
		decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, 1080, 1920);
		Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// try-with-resources closes the stream even if compress fails; the target directory must
		// already exist, or the stream cannot open.
		try (FileOutputStream out = new FileOutputStream(new File("target/screen.png"))) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Title: " + activity.getActionBar().getTitle());
		printTexts(decor);
		System.out.println("Saved target/screen.png");
	}

	private void printTexts(View view) {
		// A shown TextView is printed and not searched further; any other view that is not a group
		// is skipped, and isShown also needs every ancestor visible.
		if (view instanceof TextView && view.isShown()) {
			System.out.println("Text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				printTexts(group.getChildAt(i));
			}
		}
	}
}
