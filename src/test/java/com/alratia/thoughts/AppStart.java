package com.alratia.thoughts;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app in its host, Robolectric: prints the thought on screen and saves a screenshot as
 * target/start.png. Not part of the default test run; the README gives its command.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart extends ScreenTestSupport {

	@Test
	public void startAndScreenshot() throws Exception {
		MainActivity activity = start();
		View page = page(activity);
		System.out.println(text(page, R.id.item_detail) + " - " + text(page, R.id.author));

		View window = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(shot));
		FileOutputStream out = new FileOutputStream("target/start.png");
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("Screenshot: target/start.png");
	}
}
