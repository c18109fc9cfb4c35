package com.solvotix.app;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.solvotix.app.activity.NoLoginActivity;
import com.solvotix.app.views.GallaryView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * The host's part for the tests: runs the main looper while background work goes on, clears the
 * app's static state between tests and reads what the stand-in server received.
 */
public class Host {

	public static void reset() {
		DataCenter.clear();
		NoLoginActivity.mPopularOffset = 0;
		GallaryView.mBitmapCache.clear();
		ValnorixPrefences.setUserID(RuntimeEnvironment.getApplication(), null);
	}

	/** Runs the main looper until the condition holds (20 s at most). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (!condition.call()) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			idle(50);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idle(long millis) throws InterruptedException {
		Thread.sleep(millis);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** How many of the statistics and checks that the stand-in server received contain text. */
	public static int received(String text) throws Exception {
		InputStream in = new URL("http://apiserver.shopapp.example/stats/log").openStream();
		Scanner scanner = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\n");
		int count = 0;
		while (scanner.hasNext()) {
			if (scanner.next().contains(text)) {
				count++;
			}
		}
		in.close();
		return count;
	}

	/** Waits until the stand-in server has received more lines with text than before. */
	public static void waitForReceived(final String text, final int before) throws Exception {
		waitFor(new Callable<Boolean>() {

			@Override
			public Boolean call() throws Exception {
				return received(text) > before;
			}
		});
	}
}
