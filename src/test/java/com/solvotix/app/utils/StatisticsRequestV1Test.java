/*
 * Tests the statistics senders and createParams. Page, event and click-buy stats are posted, and
 * their arrival on the test server is awaited under a tag unique to the run. createParams turns a
 * map into JSON object text and returns null for null, for an empty map, or for a map whose only
 * key is empty.
 */
package com.solvotix.app.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.solvotix.app.Host;

import java.util.HashMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StatisticsRequestV1Test {

	@Test
	public void pageEventAndTaobaoClickReachStatsServer() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// A nanoTime tag keeps these records apart from any others, which is why a baseline of 0
		// is enough below.
		String tag = "t" + System.nanoTime();
		StatisticsRequestV1.postPageStatistic(app, "page" + tag);
		StatisticsRequestV1.postEventStatistic(app, "event" + tag, "1001", "{\"k\":\"v\"}");
		StatisticsRequestV1.postEventStatisticTaobao(app, "click" + tag, "{\"host\":\"h\"}");
		Host.waitForReceived("stats page page" + tag, 0);
		Host.waitForReceived("stats event event" + tag + " {\"k\":\"v\"}", 0);
		Host.waitForReceived("stats click_buy_button click" + tag + " {\"host\":\"h\"}", 0);
	}

	@Test
	public void createParamsBuildsObjectTextOrNull() {
		HashMap<String, String> params = new HashMap<String, String>();
		assertNull(StatisticsRequestV1.createParams(null));
		assertNull(StatisticsRequestV1.createParams(params));
		// The entry with an empty key is dropped, so a map holding only that entry still gives
		// null.
		params.put("", "skipped");
		assertNull(StatisticsRequestV1.createParams(params));
		params.put("host", "taobao");
		params.put("twitter_id", "1001");
		// The empty-key entry is left out even when other entries are present.
		assertEquals("{\"host\":\"taobao\",\"twitter_id\":\"1001\"}", StatisticsRequestV1.createParams(params));
	}
}
