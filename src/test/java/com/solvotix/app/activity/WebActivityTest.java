/*
 * Opens the in-app web page with an item URL in the "uri" extra. It checks the URL actually
 * loaded, the title chosen for the shop host, the progress bar and back handling. The activity
 * appends ttid, imei, imsi and sid parameters and joins them with '&' when the URL already has a
 * query or '?' when it has none; the expected imei, imsi and sid values all carry the device id
 * set in setUp. The back key first steps back through WebView history and closes only when no
 * earlier entry is left, while the page's own back button finishes with RESULT_OK.
 */
package com.solvotix.app.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solvotix.R;
import com.solvotix.app.Host;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w320dp-h533dp-hdpi")
public class WebActivityTest {

	private final Context app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.reset();
		// The device id has to be set before any activity is built, because the loaded URL
		// includes it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("860001");
	}

	/**
	 * Builds and fully starts the activity with the URL under the "uri" extra key.
	 */
	private WebActivity open(String url) {
		return Robolectric.buildActivity(WebActivity.class, new Intent(app, WebActivity.class).putExtra("uri", url))
				.setup().get();
	}

	/**
	 * Sends a down and then an up event, the full key press the activity handles as one back
	 * action.
	 */
	private static void back(Activity activity) {
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
	}

	@Test
	public void taobaoPageLoadsWithParamsShowsProgressAndBackStepsBackThenCloses() {
		String url = "http://item.taobao.com/item.htm?id=1601234567";
		WebActivity web = open(url);
		WebView view = web.findViewById(R.id.web);
		// This URL already has a query, so the added parameters start with '&'.
		assertEquals(url + "&ttid=YOUR_TTID&imei=860001&imsi=860001&sid=t860001", shadowOf(view).getLastLoadedUrl());
		assertEquals("宝贝详情[来自淘宝]", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		ProgressBar bar = web.findViewById(R.id.progressbar_loading);
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 40);
		assertEquals(View.VISIBLE, bar.getVisibility());
		assertEquals(40, bar.getProgress());
		shadowOf(view).getWebChromeClient().onProgressChanged(view, 100);
		assertEquals(View.GONE, bar.getVisibility());
		// the page was shown, then a link in it followed
		shadowOf(view).pushEntryToHistory(shadowOf(view).getLastLoadedUrl());
		shadowOf(view).pushEntryToHistory("http://item.taobao.com/item.htm?id=1601234568");
		back(web);
		assertEquals(1, shadowOf(view).getGoBackInvocations());
		assertFalse(web.isFinishing());
		// With no earlier entry left, this second back finishes the activity.
		back(web);
		assertTrue(web.isFinishing());
	}

	@Test
	public void paipaiPageLoadsWithQueryStartAndBackButtonClosesWithOk() {
		String url = "http://auction1.paipai.com/880085";
		WebActivity web = open(url);
		WebView view = web.findViewById(R.id.web);
		// This URL has no query, so the added parameters start with '?'.
		assertEquals(url + "?ttid=YOUR_TTID&imei=860001&imsi=860001&sid=t860001", shadowOf(view).getLastLoadedUrl());
		assertEquals("宝贝详情[来自拍拍]", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
		// The button with id meilishuoback both sets RESULT_OK and finishes the activity.
		web.findViewById(R.id.meilishuoback).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(web).getResultCode());
		assertTrue(web.isFinishing());
	}
}
