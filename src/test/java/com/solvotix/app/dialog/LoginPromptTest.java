/*
 * Checks the application's login prompt dialog. It shows its question text, its OK button shows a
 * download toast and closes it, and its cancel button closes it without a toast. The prompt is
 * opened twice on the same activity, and ShadowDialog.getLatestDialog returns the newer dialog
 * each time.
 */
package com.solvotix.app.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.solvotix.R;
import com.solvotix.app.Host;
import com.solvotix.app.ValnorixApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class LoginPromptTest {

	@Before
	public void setUp() {
		Host.reset();
	}

	@Test
	public void promptAsksToLogInOkToastsDownloadAndClosesCancelCloses() {
		// A plain Activity is enough here, since the prompt is opened through a method on the
		// application object.
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		ValnorixApplication app = (ValnorixApplication) activity.getApplication();
		app.noLoginPrompt(activity);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("您需要登录注册吗?", ((TextView) dialog.findViewById(R.id.text)).getText().toString());
		dialog.findViewById(R.id.ok_btn).performClick();
		assertEquals("开始下载", ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isShowing());
		app.noLoginPrompt(activity);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.cancel_btn).performClick();
		assertFalse(dialog.isShowing());
		// Only the OK path toasted, so a total of one shows that cancel added none.
		assertEquals(1, ShadowToast.shownToastCount());
	}
}
