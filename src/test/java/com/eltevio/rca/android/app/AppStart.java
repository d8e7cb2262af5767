package com.eltevio.rca.android.app;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.eltevio.rca.android.app.activity.HomeActivity;
import com.eltevio.rca.android.app.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way its host does (README): the web service stand-in, then MainActivity,
 * whose loads open HomeActivity; writes what HomeActivity shows to target/home.png.
 * Run by name only: `mvn test -Dtest=AppStart`.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h800dp")
public class AppStart {

	@Test
	public void start() throws Exception {
		System.out.println("web service stand-in: " + TestSupport.webService().getBaseUrl());
		final ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
		// Waits for MainActivity to finish; idleUntil fails the test after ten seconds.
		TestSupport.idleUntil(() -> main.get().isFinishing());
		Intent next = shadowOf(main.get()).getNextStartedActivity();
		HomeActivity home = Robolectric.buildActivity(HomeActivity.class, next).setup().get();
		// Idles once, sleeps a second so background work can end, then idles again so its results
		// reach the views before they are drawn.
		TestSupport.idleUntil(() -> true);
		Thread.sleep(1000);
		TestSupport.idleUntil(() -> true);

		View screen = home.getWindow().getDecorView();
		// The bitmap takes the decor view's laid-out size, which follows from the dp size in the
		// Config qualifiers.
		Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(home.getClass().getSimpleName() + " shown, screen written to target/home.png");
	}
}
