/*
 * Unit-tests the JSON builders of the model classes. HotMessage, Source and Goods accept each
 * number either as JSON text or as a JSON number and read picture sizes as floats. Missing keys
 * leave nested objects null, flags false and sizes 0, and a null input gives null.
 * BannerViewModel.builder returns a banner list only for welcome, home and a padded " hot ", and
 * null for other types or for empty content. BindStatus treats only '1' as bound.
 */
package com.solvotix.app.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.solvotix.app.utils.JSonUtils;

import java.util.List;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.junit.Test;

public class BuildersTest {

	/**
	 * Lets tests write JSON with single quotes; they are swapped for double quotes and the text is
	 * parsed with json-simple.
	 */
	static JSONObject json(String s) {
		return (JSONObject) JSONValue.parse(s.replace('\'', '"'));
	}

	@Test
	public void messageSourceAndGoodsReadTextAndNumbers() {
		// Values deliberately alternate between strings and numbers, e.g. count_like '42' and
		// count_reply 13, so both reading paths are covered.
		HotMessage m = HotMessage.builder(json("{'twitter_id':'1','count_like':'42','count_reply':13,'count_forward':'7',"
				+ "'pic_width':'200','pic_height':300,'b_pic_url':'b','content':'c','beauty_me':true,"
				+ "'goods':{'goods_price':'59.00','pic_url':'g','pic_width':200,'pic_height':'300.5'},"
				+ "'source':{'twitter_id':'9','count_like':5,'count_reply':'6','count_forward':7,'pic_width':1.5,"
				+ "'pic_height':2.5,'beauty_me':true,'goods':{'goods_price':128,'pic_width':'3','pic_height':4.5}}}"));
		// pic_width '200' prints as 200.0 while the counts print as whole numbers, showing that
		// sizes are read as floats.
		assertEquals("1 42 13 7 200.0 300.0 b c true", m.twitter_id + " " + m.count_like + " " + m.count_reply + " "
				+ m.count_forward + " " + m.pic_width + " " + m.pic_height + " " + m.pic_url_b + " " + m.content + " " + m.beauty_me);
		assertEquals("59.00 g 200.0 300.5", m.goods.goods_price + " " + m.goods.pic_url + " " + m.goods.pic_width + " " + m.goods.pic_height);
		Source s = m.source;
		assertEquals("9 5 6 7 1.5 2.5 true", s.twitter_id + " " + s.count_like + " " + s.count_reply + " " + s.count_forward
				+ " " + s.pic_width + " " + s.pic_height + " " + s.beauty);
		// goods_price 128, given as a JSON number, prints as 128, while pic_width '3' prints as
		// 3.0.
		assertEquals("128 3.0 4.5", s.goods.goods_price + " " + s.goods.pic_width + " " + s.goods.pic_height);
		assertEquals(2.5f, JSonUtils.getFloat(json("{'ratio':2.5}"), "ratio"), 0);
	}

	@Test
	public void missingKeysLeaveNestedPartsAndFlagsEmpty() {
		// An explicit "goods":null behaves the same as a missing key.
		HotMessage m = HotMessage.builder(json("{'twitter_id':'2','goods':null}"));
		assertTrue(m.goods == null && m.source == null && m.content == null && !m.beauty_me);
		Source s = Source.builder(json("{'twitter_id':'3'}"));
		assertTrue(s.goods == null && !s.beauty);
		Goods g = Goods.builder(json("{'goods_id':'5'}"));
		assertTrue(g.pic_url == null && g.pic_width == 0 && g.pic_height == 0);
		assertTrue(HotMessage.builder(null) == null && Source.builder(null) == null && Goods.builder(null) == null);
	}

	@Test
	public void bannersForWelcomeHomeAndHotOnly() {
		String content = json("{'closable':'1','width':'320','height':'x','banners':[{'pic_url':'p0','title':'t0','type':'topic',"
				+ "'params':{'topic_title':'夏日'}},{'pic_url':'p1','type':'openURL','params':{'url':'http://u.example/'}}]}")
				.toJSONString();
		// The padded " hot " gives the same result as the other two types, so the type is accepted
		// with surrounding spaces.
		for (String type : new String[] { "welcome", "home", " hot " }) {
			List<BannerViewModel> list = BannerViewModel.builder(content, type);
			BannerViewModel b = list.get(1);
			// Height 'x' is not a number and comes back as -1; width '320' and closable '1' come
			// back as 320 and 1.
			assertEquals(type, "2 p0 t0 topic 夏日 p1 openURL http://u.example/ 320 -1 1",
					list.size() + " " + list.get(0).getUrl() + " " + list.get(0).getTitle() + " " + list.get(0).getType() + " "
							+ list.get(0).getParams().getTopicTitle() + " " + b.getUrl() + " " + b.getType() + " "
							+ b.getParams().getUrl() + " " + b.getWidth() + " " + b.getHeight() + " " + b.getCloseAble());
		}
		// Each of these other types yields null rather than an empty list.
		for (String type : new String[] { "fashion", "goods_list", "hot_large", "latest", "latest_large", "other" }) {
			assertNull(type, BannerViewModel.builder(content, type));
		}
		// Both empty text and an empty banners array give null.
		assertNull(BannerViewModel.builder("", "home"));
		assertNull(BannerViewModel.builder("{\"banners\":[]}", "home"));
	}

	@Test
	public void bindStatusFromFlags() {
		BindStatus b = BindStatus.builder(json("{'weibo':'1','qzone':'0'}"));
		assertTrue(b.bindSinaState && !b.bindQQState);
		b = BindStatus.builder(json("{'qzone':'1'}"));
		assertTrue(!b.bindSinaState && b.bindQQState);
		// Only '1' counts as bound, so '2' stays false.
		assertFalse(BindStatus.builder(json("{'weibo':'2'}")).bindSinaState);
		assertNull(BindStatus.builder(null));
	}
}
