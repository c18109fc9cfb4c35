/*
 * Maps one hot-message JSON object onto public fields, reading counters and picture sizes that may
 * come as text or as JSON numbers. When the object carries goods or source objects, they are
 * passed to Goods.builder and Source.builder. A message therefore holds at most one nested goods
 * item and one source, each built with the same string-then-number fallbacks.
 */
package com.solvotix.app.model;

import com.solvotix.app.utils.JSonUtils;

import org.json.simple.JSONObject;

public class HotMessage {

	public String twitter_id = null;
	public String twitter_create_time = null;
	public String twitter_show_type = null;
	public String twitter_source_tid = null;
	public String twitter_author_uid = null;
	public String twitter_goods_id = null;

	public int count_like = 0;
	public int count_reply = 0;
	public int count_forward = 0;
	public String pic_url = null;
	public double  pic_width = 0;
	public double  pic_height = 0;
	public String pic_url_b = null;
	public String pic_url_j = null;
	public String pic_url_q = null;

	public Goods goods = null;
	public String content = null;

	public String source_code = null;

	public boolean beauty_me = false;
	public Source source = null;
	
	/**
	 * builder never sets this, so it stays false until other code changes it.
	 */
	public boolean isMeLike = false;

	/**
	 * Returns null for a null object; otherwise fields are filled in the order below, and an
	 * exception that a fallback does not catch ends the build.
	 */
	@SuppressWarnings("unchecked")
	public static HotMessage builder(JSONObject object) {
		if (object == null) {
			return null;
		}

		HotMessage message = new HotMessage();
		message.twitter_id = JSonUtils.getString(object, "twitter_id");
		message.twitter_create_time = JSonUtils.getString(object, "twitter_create_time");
	
		message.twitter_show_type = JSonUtils.getString(object, "twitter_show_type");
		message.twitter_source_tid = JSonUtils.getString(object, "twitter_source_tid");
		message.twitter_author_uid = JSonUtils.getString(object,
				"twitter_author_uid");
		message.twitter_goods_id = JSonUtils.getString(object,
				"twitter_goods_id");

		// Parses the string form first, then falls back to the Long value's intValue, and uses 0
		// if that also throws. intValue keeps only the low 32 bits, so a Long of 3000000000
		// becomes -1294967296.
		try {
			message.count_like = Integer.parseInt(JSonUtils.getString(object, "count_like"));
		} catch (Exception e) {
		  try{
		    message.count_like = JSonUtils.getLong(object, "count_like").intValue();
		  }catch(Exception ee)
      {
        ee.printStackTrace();
        message.count_like = 0;
      }
		}

		// count_reply and count_forward have only the Long fallback, with no catch after it, so a
		// failure there propagates to the caller.
		try {
			message.count_reply = Integer.parseInt(JSonUtils.getString(object,
					"count_reply"));
		} catch (Exception e) {
		  message.count_reply = JSonUtils.getLong(object, "count_reply").intValue();
		}
		try {
			message.count_forward = Integer.parseInt(JSonUtils.getString(
					object, "count_forward"));
		} catch (Exception e) {
		  message.count_forward = JSonUtils.getLong(object, "count_forward").intValue();
		}
		message.pic_url = JSonUtils.getString(object, "pic_url");
		
		// Width tries the string, then Long, then Double, then 0; height below tries Double before
		// Long and has no final catch.
		try {
			message.pic_width = Double.parseDouble(JSonUtils.getString(object, "pic_width"));
		} catch (Exception e) {
		  try{
		    message.pic_width = JSonUtils.getLong(object, "pic_width");
		  }catch(Exception e1)
      {
        try{
          message.pic_width = JSonUtils.getDouble(object, "pic_width");
        }catch(Exception e2)
        {
          e2.printStackTrace();
          message.pic_width = 0;
        }
      }
		}
		
		try {
			message.pic_height = Double.parseDouble(JSonUtils.getString(object, "pic_height"));
		} catch (Exception e) {
		  try{
		    message.pic_height = JSonUtils.getDouble(object, "pic_height");
		  }catch(Exception e1)
		  {
		    message.pic_height = JSonUtils.getLong(object, "pic_height");
		  }
		}
		
		message.pic_url_b = JSonUtils.getString(object, "b_pic_url");
		
		// goods and source are built only when their keys hold a non-null value; otherwise the
		// field is set to null.
		if (object.get("goods") != null) {
			message.goods = Goods.builder(JSonUtils.getJSonObject(object,
					"goods"));
		} else {
			message.goods = null;
		}

		message.pic_url_q = JSonUtils.getString(object, "q_pic_url");
		message.pic_url_j = JSonUtils.getString(object, "j_pic_url");
		
		if (object.get("source") != null) {
			message.source = Source.builder(JSonUtils.getJSonObject(object,
					"source"));
		} else {
			message.source = null;
		}
		message.content = JSonUtils.getString(object, "content");
		message.source_code = JSonUtils.getString(object, "source_code");
		message.beauty_me = JSonUtils.getBoolean(object, "beauty_me");
		return message;
	}

}
