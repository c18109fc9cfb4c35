/*
 * Exercises the two buttons of the install dialog on a plain activity. Close only dismisses: no
 * activity starts, the stored dialog time stays 0 and no package file is created. Install copies
 * the bundled package to valnorix.apk in the app's files. It then starts an ACTION_VIEW intent for
 * that file with the package-archive type, sets the dialog time to 1, dismisses and sends a
 * download_valnorix event stat. When the copy fails, none of this happens and the dialog stays
 * open.
 */
package com.solvotix.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.solvotix.R;
import com.solvotix.app.Host;
import com.solvotix.app.ValnorixPrefences;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class ShowMessageDialogTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void closeOnlyClosesAndInstallCopiesPackageOpensInstallerAndPostsEvent() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		File apk = activity.getFileStreamPath("valnorix.apk");
		ShowMessageDialog dialog = new ShowMessageDialog(activity, R.style.Theme_at_her);
		dialog.show();
		dialog.findViewById(R.id.close).performClick();
		assertFalse(dialog.isShowing());
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, ValnorixPrefences.getDialogTime(activity));
		assertFalse(apk.exists());
		// a copy that fails opens no installer and keeps the dialog
		apk.mkdirs();
		dialog = new ShowMessageDialog(activity, R.style.Theme_at_her);
		dialog.show();
		dialog.findViewById(R.id.install).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertEquals(0, ValnorixPrefences.getDialogTime(activity));
		assertTrue(dialog.isShowing());
		dialog.dismiss();
		// Removing the directory lets the next copy succeed.
		apk.delete();
		// Baseline count for the event stat, taken before the successful install click.
		int events = Host.received("stats event download_valnorix");
		dialog = new ShowMessageDialog(activity, R.style.Theme_at_her);
		dialog.show();
		dialog.findViewById(R.id.install).performClick();
		// Matching the length of the asset in the source tree shows the whole package was copied.
		assertEquals(new File("src/main/assets/Valnorix-10113.apk").length(), apk.length());
		Intent install = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(Uri.fromFile(apk), install.getData());
		assertEquals("application/vnd.android.package-archive", install.getType());
		assertEquals(1, ValnorixPrefences.getDialogTime(activity));
		assertFalse(dialog.isShowing());
		Host.waitForReceived("stats event download_valnorix", events);
	}
}
