/*
 * Tests StringUtils: relative date text, URL helpers, an e-mail check, splitting a duration into
 * parts, server date text and network type detection. getDate gives "just now" text, seconds-ago
 * text, a time today, or month, day and time for older instants. getUrlParamValue returns null for
 * an empty or missing value. getNetType reads the active network and stores the image mode, 1 on
 * wifi and 0 on mobile. It shows a toast for each case and returns null when there is no network.
 */
package com.solvotix.app.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.solvotix.app.ValnorixPrefences;

import java.util.Date;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {

	@Test
	public void relativeDates() {
		long now = System.currentTimeMillis();
		assertEquals("刚刚", StringUtils.getDate(now - 3000));
		assertEquals("30秒前", StringUtils.getDate(now - 30000));
		// Adding 8 h and taking the remainder of a day gives the time since midnight in UTC+8;
		// subtracting that and adding 12 h lands on 12:00 that day.
		long noon = now - (now + 8 * 3600000L) % 86400000L + 12 * 3600000L;
		// When now is within two minutes of noon, an hour later is used instead, keeping the
		// instant away from now, and 13:00 is then expected.
		long today = Math.abs(noon - now) > 120000 ? noon : noon + 3600000L;
		assertEquals(Math.abs(noon - now) > 120000 ? "今天12:00" : "今天13:00", StringUtils.getDate(today));
		// The fixed instant falls exactly on a UTC midnight, so 08:00 shows the text is given
		// eight hours ahead of UTC.
		assertEquals("06月01日 08:00", StringUtils.getDate(1338508800000L));
	}

	@Test
	public void urlsMailsAndTimeParts() {
		// A URL without a query gets '?' added, and one that has a query gets '&'.
		assertEquals("http://a.example/b?", StringUtils.getURL("http://a.example/b"));
		assertEquals("http://a.example/b?x=1&", StringUtils.getURL("http://a.example/b?x=1"));
		String url = "http://item.taobao.com/item.htm?id=1601&ttid=&sid=t86";
		assertEquals("1601", StringUtils.getUrlParamValue(url, "id"));
		assertEquals("t86", StringUtils.getUrlParamValue(url, "sid"));
		// ttid is present but empty, so it gives null just like the missing imei.
		assertNull(StringUtils.getUrlParamValue(url, "ttid"));
		assertNull(StringUtils.getUrlParamValue(url, "imei"));
		assertTrue(StringUtils.isEmail("mei.li_1@shop-app.example"));
		assertFalse(StringUtils.isEmail("meili@example"));
		assertFalse(StringUtils.isEmail("mei li@shopapp.example"));
		// 3725999 ms is 1 h 2 min 5.999 s; the parts come back as seconds, minutes and hours with
		// the fraction dropped, and a negative input keeps its sign in every part.
		assertArrayEquals(new int[] { 5, 2, 1 }, StringUtils.getTimeParts(3725999));
		assertArrayEquals(new int[] { -5, -2, -1 }, StringUtils.getTimeParts(-3725999));
	}

	@Test
	public void serverDatesRoundTripAsLocalTime() {
		Date date = new Date(1338508800500L);
		String text = StringUtils.getDateTimeString(date);
		// The 500 ms part prints as a seven-digit fraction, .5000000.
		assertTrue(text, text.matches("\\d{4}-\\d\\d-\\d\\dT\\d\\d:\\d\\d:\\d\\d\\.5000000"));
		// Parsing the text gives back the instant plus the default zone's offset, so the round
		// trip is not exact.
		assertEquals(date.getTime() + TimeZone.getDefault().getOffset(date.getTime()), StringUtils.paserDateFromServer(text).getTime());
		// A space in place of 'T' does not parse, and the result is null.
		assertNull(StringUtils.paserDateFromServer("2012-06-01 08:00:00"));
	}

	/**
	 * Builds a connected NetworkInfo of the given type, sets its type name by reflection and sets
	 * its extra info, which getNetType returns for mobile, e.g. "cmwap".
	 */
	static NetworkInfo network(int type, String name, String extra) {
		NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, type, 0, true,
				NetworkInfo.State.CONNECTED);
		ReflectionHelpers.setField(info, "mTypeName", name);
		shadowOf(info).setExtraInfo(extra);
		return info;
	}

	/**
	 * Makes the given info the active network and returns what getNetType of a new StringUtils
	 * reports.
	 */
	static String netType(Context app, NetworkInfo info) {
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(info);
		return new StringUtils(app).getNetType();
	}

	@Test
	public void wifiSetsHighQualityModeAndToasts() {
		Context app = RuntimeEnvironment.getApplication();
		// The mode starts at 0 so the switch to 1 can be seen.
		ValnorixPrefences.setConnNetModel(app, 0);
		assertEquals("wifi", netType(app, network(ConnectivityManager.TYPE_WIFI, "WIFI", null)));
		assertEquals(1, ValnorixPrefences.getConnNetModel(app));
		assertEquals("wifi连接,高品质图浏览模式", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void mobileSavesTrafficAndNoNetworkToasts() {
		Context app = RuntimeEnvironment.getApplication();
		assertEquals("cmwap", netType(app, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "cmwap")));
		assertEquals(0, ValnorixPrefences.getConnNetModel(app));
		assertEquals("移动连接,节省流量浏览模式", ShadowToast.getTextOfLatestToast());
		// Switching to wifi in between sets the mode to 1, so the next assert shows that mobile
		// sets it back to 0.
		netType(app, network(ConnectivityManager.TYPE_WIFI, "WIFI", null));
		assertEquals("3gnet", netType(app, network(ConnectivityManager.TYPE_MOBILE, "MOBILE", "3gnet")));
		assertEquals(0, ValnorixPrefences.getConnNetModel(app));
		assertEquals("移动连接,节省流量浏览模式", ShadowToast.getTextOfLatestToast());
		// With no active network the result is null and the no-connection toast is shown.
		assertNull(netType(app, null));
		assertEquals("没有网络连接", ShadowToast.getTextOfLatestToast());
	}
}
