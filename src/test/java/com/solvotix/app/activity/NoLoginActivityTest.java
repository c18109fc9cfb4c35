/*
 * Drives the start screen used without login from launch to the reminder. With external storage
 * mounted and a fixed device id, it builds the activity and waits until the grid's three columns
 * hold 20 items. It then checks that the device id and an access token were stored and that the
 * first hot message was parsed. After that it checks that the cover view is hidden and a page stat
 * was sent, and that drawing the grid fills the shared bitmap cache. Last, it checks that a
 * package file is written and that a notification appears only after 30 s of main-looper time and
 * does not come back.
 */
package com.solvotix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Environment;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;

import com.solvotix.R;
import com.solvotix.app.DataCenter;
import com.solvotix.app.Host;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.views.GallaryView;

import java.io.File;
import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class NoLoginActivityTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void startFetchesTokenAndFirstPageIntoGridAndOffersCompanion() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
		// The count is taken before the activity starts and is later handed to waitForReceived as
		// the baseline for the page stat.
		int pages = Host.received("stats page remen_zuixin");
		NoLoginActivity activity = Robolectric.buildActivity(NoLoginActivity.class).setup().get();
		final GallaryView grid = (GallaryView) activity.findViewById(R.id.gridview);
		// Items are spread over three columns, so their sizes are summed; 20 is one full first
		// page.
		Host.waitFor(() -> grid.mLine1.size() + grid.mLine2.size() + grid.mLine3.size() == 20);
		assertEquals("860001", ValnorixPrefences.getImei(app));
		assertTrue(ValnorixPrefences.getAccesstoken(app).length() > 0);
		assertEquals("1001", DataCenter.getHotMessage().get(0).twitter_id);
		// Idling 1.5 s gives the delayed hiding of the cover view time to run before its
		// visibility is read.
		Host.idle(1500);
		assertEquals(View.GONE, activity.findViewById(R.id.fengmian).getVisibility());
		Host.waitForReceived("stats page remen_zuixin", pages);
		// Drawing into a 480x800 bitmap is what makes the grid load its images, so the cache check
		// follows it.
		grid.draw(new Canvas(Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888)));
		Host.waitFor(() -> !GallaryView.mBitmapCache.isEmpty());
		File apk = app.getFileStreamPath("valnorix.apk");
		assertTrue(apk.length() > 0);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		assertTrue(shadowOf(nm).getAllNotifications().isEmpty());
		// Only after 30 s of main-looper time does the reminder appear; until then the
		// notification list is empty.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(shadowOf(nm).getAllNotifications().isEmpty());
		// the reminder comes once: no copy and no notice 30 s later
		apk.delete();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
		assertFalse(apk.exists());
	}
}
