package com.solvotix.app.views;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.solvotix.R;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start (not a test): runs the app in its host, Robolectric, on a 480x800 phone against the
 * stand-in server. It launches the manifest's launcher activity, waits until the first page is
 * laid out, prints the grid's items by column and writes target/start.png.
 * Run: mvn -B -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

	@Test
	public void start() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
		GallaryView grid = (GallaryView) activity.findViewById(R.id.gridview);
		View screen = activity.getWindow().getDecorView();
		Bitmap shot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
		long end = System.currentTimeMillis() + 60000;
		while (grid.mLine1.isEmpty() && System.currentTimeMillis() < end) {
			step();
		}
		// frames, as the device would draw them, so that the cells fetch their pictures
		for (int i = 0; i < 40; i++) {
			screen.draw(new Canvas(shot));
			step();
		}
		screen.draw(new Canvas(shot));
		ArrayList<ArrayList<GallaryView.Bind>> columns = new ArrayList<ArrayList<GallaryView.Bind>>();
		columns.add(grid.mLine1);
		columns.add(grid.mLine2);
		columns.add(grid.mLine3);
		for (int c = 0; c < columns.size(); c++) {
			System.out.println("column " + (c + 1) + ":");
			for (GallaryView.Bind bind : columns.get(c)) {
				System.out.println("  " + bind.message.twitter_id + "  " + bind.message.goods.goods_title
						+ "  ￥" + bind.message.goods.goods_price + "  y " + (int) bind.start + "-" + (int) bind.to);
			}
		}
		File file = new File("target/start.png");
		FileOutputStream out = new FileOutputStream(file);
		shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		System.out.println("screen written to " + file.getPath());
	}

	private static void step() throws InterruptedException {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Thread.sleep(100);
	}
}
