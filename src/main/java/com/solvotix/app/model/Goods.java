/*
 * Maps one goods JSON object onto public fields, accepting numbers that arrive either as text or
 * as JSON numbers.
 */
package com.solvotix.app.model;

import com.solvotix.app.utils.JSonUtils;

import org.json.simple.JSONObject;

public class Goods {

	public String goods_id = null;
	public String goods_title = null;
	public String goods_price = "";
	public String goods_url = null;
	public String pic_url = null;
	public double  pic_width = 0;
	public double  pic_height = 0;

	/**
	 * Returns null for a null object. pic_width and pic_height stay 0 when their keys are missing
	 * or hold null.
	 */
	@SuppressWarnings("unchecked")
	public static Goods builder(JSONObject object) {
		if (object == null) {
			return null;
		}
		Goods goods = new Goods();
		goods.goods_id = JSonUtils.getString(object, "goods_id");
		goods.goods_title = JSonUtils.getString(object, "goods_title");
		// If reading the price as a string throws, the integer form is read and converted to text
		// instead.
		try
		{
		  goods.goods_price = JSonUtils.getString(object, "goods_price");
		}catch(Exception e)
		{
		  goods.goods_price = String.valueOf(JSonUtils.getInt(object, "goods_price"));
		}
		
		goods.goods_url = JSonUtils.getString(object, "goods_url");

		if (object.get("pic_url") != null) {
			goods.pic_url = JSonUtils.getString(object, "pic_url");
		} else {
			goods.pic_url = null;
		}
		
		if(object.get("pic_width")!=null){
		
		// Each fallback runs only when the step before it throws. The order is: parse the string
		// form, then read as Long, then read as Double, and finally print the trace and use 0.
		try {
			goods.pic_width = Double.parseDouble(JSonUtils.getString(object, "pic_width"));
		} catch (Exception e) {
		  try{
		    goods.pic_width = JSonUtils.getLong(object, "pic_width");
		  }catch(Exception e1)
		  {
		    try{
		      goods.pic_width = JSonUtils.getDouble(object, "pic_width");
		    }catch(Exception e2)
		    {
		      e2.printStackTrace();
		      goods.pic_width = 0;
		    }
		  }
		}
		
		}else{
			goods.pic_width = 0;
		}
 
		if(object.get("pic_height")!=null){
		// Here Double is tried before Long, and there is no last catch, so if getLong also throws,
		// the exception leaves builder.
		try {
			goods.pic_height = Double.parseDouble(JSonUtils.getString(object, "pic_height"));
		} catch (Exception e) {
		  try{
		    goods.pic_height = JSonUtils.getDouble(object, "pic_height");
		  }catch(Exception e2)
		  {
	     goods.pic_height = JSonUtils.getLong(object, "pic_height");
		  }
		}
		
		}else{
			goods.pic_height = 0;
		}

		return goods;
	}

}
