package com.dradevel.mobile.gamehall.start;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

/**
 * The start command (see README): launches the app on the stand-in server, shows the tab given by
 * -Dtab (0 首页, 1 分类, 2 排行, 3 我), prints the texts it shows and writes target/screen-tab<N>.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		// A missing or non-numeric -Dtab gives 0.
		int index = Integer.getInteger("tab", 0);
		AppHost host = new AppHost();
		host.launch();
		host.tab(index);
		// lets the requests answer: until the server has had nothing new for two seconds
		int seen = -1;
		// Ends once a 2 s idle brings no new request, or after 20 s. seen starts at -1 because
		// size() is never negative, so the first pass always runs. For example, sizes 3, then 5,
		// then 5 stop after about 6 s.
		for (long end = System.currentTimeMillis() + 20000; System.currentTimeMillis() < end
				&& seen != host.server.requests().size(); ) {
			seen = host.server.requests().size();
			AppHost.idle(2000);
		}
		View screen = host.main.getWindow().getDecorView();
		// Measured and laid out by hand at the bitmap's size, 480×800, so the drawing fills the
		// picture exactly.
		screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		screen.layout(0, 0, 480, 800);
		StringBuilder texts = new StringBuilder();
		AppHost.texts(screen, texts);
		System.out.println(texts);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		screen.draw(new Canvas(bitmap));
		// The target directory must already exist, or FileOutputStream throws
		// FileNotFoundException.
		File png = new File("target/screen-tab" + index + ".png");
		FileOutputStream out = new FileOutputStream(png);
		// PNG is lossless; the quality argument of 100 has no effect on it.
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screenshot: " + png.getAbsolutePath());
	}
}
