/*
 * Tests downLoadTask, which fetches the package into valnorix.apk in the app's files, posts a
 * progress notification and then opens the installer. The shared check asserts one notification
 * right after startDownLoad, then waits for the started activity. It then compares the written
 * file byte for byte with the package asset. The second test shows that a file of the wrong size,
 * whether shorter or longer, is replaced by a fresh download.
 */
package com.solvotix.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solvotix.app.Host;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownLoadTaskTest {

	Activity activity;
	File apk;

	@Before
	public void setUp() {
		Host.reset();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		apk = activity.getFileStreamPath("valnorix.apk");
	}

	/**
	 * getNextStartedActivity removes the intent it returns, so calling this check twice in one
	 * test still sees each install intent.
	 */
	void downloadAndCheckInstaller() throws Exception {
		new downLoadTask(activity).startDownLoad();
		NotificationManager nm = (NotificationManager) activity.getSystemService(Context.NOTIFICATION_SERVICE);
		assertEquals(1, shadowOf(nm).getAllNotifications().size());
		Host.waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(Uri.fromFile(apk), intent.getData());
		assertEquals("application/vnd.android.package-archive", intent.getType());
		assertArrayEquals(Files.readAllBytes(Paths.get("src/main/assets/Valnorix-10113.apk")), Files.readAllBytes(apk.toPath()));
	}

	@Test
	public void downloadsPackageWithProgressNotificationThenOpensInstaller() throws Exception {
		apk.delete();
		downloadAndCheckInstaller();
	}

	@Test
	public void partlyDownloadedOrStalePackageIsFetchedAgain() throws Exception {
		// A two-byte file stands in for a partial download.
		Files.write(apk.toPath(), new byte[] { 'P', 'K' });
		downloadAndCheckInstaller();
		// an older package of another size
		byte[] old = Files.readAllBytes(apk.toPath());
		// Doubling the length with zero padding gives a file of another size that starts with the
		// same bytes.
		Files.write(apk.toPath(), Arrays.copyOf(old, old.length * 2));
		downloadAndCheckInstaller();
	}
}
