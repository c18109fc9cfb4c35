/*
 * Tests the paging request helpers against the test server. GetAccessTokenUtils.getAccessToken
 * fetches a token and stores it in prefs. prepareParams and prepareTwitterIdParams build the
 * parameter list for a request code, and doRequest sends it and returns the page text, or "" after
 * sending an error code to the handler. parseConent adds the page's messages to a list, returns
 * the new total and signals the handler. The signals are gathered through a main-looper handler
 * and read back as a list.
 */
package com.solvotix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.solvotix.app.Host;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.model.HotMessage;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ParseResponseUtilsTest {

	final Context app = RuntimeEnvironment.getApplication();
	final List<Integer> signals = new ArrayList<Integer>();
	/**
	 * Records the what value of each message; they arrive only once the main looper is idled.
	 */
	final Handler handler = new Handler(Looper.getMainLooper(), msg -> signals.add(msg.what));

	/**
	 * Runs both before and after each test, so every test starts from a reset Host.
	 */
	@Before
	@After
	public void reset() {
		Host.reset();
	}

	/** The signals the handler got since the last call. */
	String signals() {
		// Idling runs the posted messages before the list is read and cleared.
		shadowOf(Looper.getMainLooper()).idle();
		String s = signals.toString();
		signals.clear();
		return s;
	}

	@Test
	public void tokenFromServerFetchesPagesWithPagingSignals() {
		String token = GetAccessTokenUtils.getAccessToken();
		assertTrue(token.length() > 0);
		assertEquals(token, ValnorixPrefences.getAccesstoken(app));
		List<HotMessage> list = new ArrayList<HotMessage>();
		String page = ParseResponseUtils.doRequest(ParseResponseUtils.prepareParams(30001, 0, 20, app), "stylesubapp/latest", true, handler);
		// The first page fills all 20 requested items, so the total is 20 and signal 100000
		// follows.
		assertEquals(20, ParseResponseUtils.parseConent(0, 20, page, "data", list, handler));
		assertEquals("[100000]", signals());
		page = ParseResponseUtils.doRequest(ParseResponseUtils.prepareParams(30003, 20, 20, app), "stylesubapp/latest", true, handler);
		// The second page holds only 10 items, making the total 30 (20 + 10), and a 100001 signal
		// comes before 100000.
		assertEquals(30, ParseResponseUtils.parseConent(20, 20, page, "data", list, handler));
		assertEquals("[100001, 100000]", signals());
		assertEquals(30, list.size());
		// The seventh message carries goods priced 128.
		assertEquals("1001 1030 ￥128", list.get(0).twitter_id + " " + list.get(29).twitter_id + " ￥" + list.get(6).goods.goods_price);
	}

	@Test
	public void refusedTokenAndBrokenRequestGiveEmptyWithTheirCodes() {
		// A token the server refuses yields "" and code 1001.
		ValnorixPrefences.setAccesstoken(app, "refused");
		assertEquals("", ParseResponseUtils.doRequest(ParseResponseUtils.prepareParams(30001, 0, 20, app), "stylesubapp/latest", true, handler));
		assertEquals("[1001]", signals());
		// A space in the path breaks the request itself, which gives code 1002 instead.
		assertEquals("", ParseResponseUtils.doRequest(new ArrayList<>(), "stylesubapp/la test", true, handler));
		assertEquals("[1002]", signals());
	}

	@Test
	public void paramsForEachRequestCode() {
		ValnorixPrefences.setAccesstoken(app, "tok");
		ValnorixPrefences.setUserID(app, "u1");
		// Code 30003 sends offset, limit and token; code 30007 also sends userid with fixed type
		// and show_type values.
		assertEquals("[offset=40, limit=20, access_token=tok]", ParseResponseUtils.prepareParams(30003, 40, 20, app).toString());
		assertEquals("[userid=u1, type=like, show_type=book, offset=40, limit=20, access_token=tok]",
				ParseResponseUtils.prepareParams(30007, 40, 20, app).toString());
		// For 30002 the list holds until_tid and limit but no offset, even though 40 is passed.
		assertEquals("[limit=20, until_tid=1009, show_type=poster, access_token=tok]",
				ParseResponseUtils.prepareTwitterIdParams(30002, "1009", 40, 20, app).toString());
		// A code the method does not handle gives an empty list rather than null.
		assertTrue(ParseResponseUtils.prepareParams(30002, 40, 20, app).isEmpty());
		assertTrue(ParseResponseUtils.prepareTwitterIdParams(30001, "1009", 40, 20, app).isEmpty());
	}
}
