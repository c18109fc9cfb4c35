/*
 * Maps a source JSON object, the shape a HotMessage holds under its "source" key, onto public
 * fields. The private constructor means instances come only from builder. Source has no source
 * field of its own, so nesting from a HotMessage stops after one level.
 */
package com.solvotix.app.model;

import com.solvotix.app.utils.JSonUtils;

import org.json.simple.JSONObject;

public class Source {

	public String twitter_id = null;
	public String twitter_create_time = null;

	public String twitter_show_type = null;
	public String twitter_source_tid = null;
	public String twitter_author_uid = null;
	public String twitter_goods_id = null;

	public int count_like = 0;
	public int count_reply = 0;
	public int count_forward = 0;

	public Goods goods = null;
	public String pic_url = null;

	public String pic_url_b = null;
	public String pic_url_j = null;
	public String pic_url_q = null;
	public double  pic_width = 0;
	public double  pic_height = 0;
	
	/**
	 * Stays false unless the object has a beauty_me key.
	 */
	public boolean beauty;

	public String content = null;

	private Source() {
	}

	/**
	 * Returns null for a null object. Unlike HotMessage, goods is built without first checking for
	 * the key; Goods.builder returns null when given null.
	 */
	@SuppressWarnings("unchecked")
	public static Source builder(JSONObject object) {
		if (object == null) {
			return null;
		}
		Source message = new Source();
		message.twitter_id = JSonUtils.getString(object, "twitter_id");
		message.twitter_create_time = JSonUtils.getString(object,
				"twitter_create_time");

		message.twitter_show_type = JSonUtils.getString(object,
				"twitter_show_type");
		message.twitter_source_tid = JSonUtils.getString(object,
				"twitter_source_tid");
		message.twitter_author_uid = JSonUtils.getString(object,
				"twitter_author_uid");
		message.twitter_goods_id = JSonUtils.getString(object,
				"twitter_goods_id");

		// Uses the same counter rules as HotMessage: count_like falls back to the Long value and
		// then to 0, while count_reply and count_forward let a failing Long read propagate.
		try {
			message.count_like = Integer.parseInt(JSonUtils.getString(object,
					"count_like"));
		} catch (Exception e) {
		  try{
		    message.count_like = JSonUtils.getLong(object, "count_like").intValue();
		  }catch(Exception ee)
      {
        ee.printStackTrace();
        message.count_like = 0;
      }
		}
		try {
			message.count_reply = Integer.parseInt(JSonUtils.getString(object,
					"count_reply"));
		} catch (Exception e) {
		  message.count_reply = JSonUtils.getLong(object, "count_reply").intValue();
		}
		try {
			message.count_forward = Integer.parseInt(JSonUtils.getString(object,
					"count_forward"));
		} catch (Exception e) {
		  message.count_forward = JSonUtils.getLong(object, "count_forward").intValue();
		}
		message.goods = Goods.builder(JSonUtils.getJSonObject(object, "goods"));

		message.content = JSonUtils.getString(object, "content");
		message.pic_url = JSonUtils.getString(object, "pic_url");
		message.pic_url_b = JSonUtils.getString(object, "b_pic_url");
		message.pic_url_q = JSonUtils.getString(object, "q_pic_url");
		message.pic_url_j = JSonUtils.getString(object, "j_pic_url");
		
		// Checked with containsKey, so a missing key leaves the field at false instead of going
		// through getBoolean.
		if(object.containsKey("beauty_me")){
		  message.beauty = JSonUtils.getBoolean(object, "beauty_me");
		}
			// Width tries the string, then Long, then Double, then 0 after printing the trace;
			// height tries the string, then Double, then Long, with no final catch.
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

		return message;
	}

}
