/*
 * Turns a JSON object into two binding flags, one from the "weibo" key and one from "qzone". Only
 * the text "1" sets a flag to true. "0", any other value or a missing key leaves it at the default
 * false, and a null object gives null.
 */
package com.solvotix.app.model;

import com.solvotix.app.utils.JSonUtils;

import org.json.simple.JSONObject;

public class BindStatus {

	public boolean bindSinaState;
	public boolean bindQQState;

	@SuppressWarnings("unchecked")
	public static BindStatus builder(JSONObject object) {
		if (object == null) {
			return null;
		}

		BindStatus bindState = new BindStatus();

		if (object.containsKey("weibo")) {
			String weiboState = JSonUtils.getString(object, "weibo");
			if ("1".equals(weiboState)) {
				bindState.bindSinaState = true;
			} else if ("0".equals(weiboState)) {
				bindState.bindSinaState = false;
			}
		}

		if (object.containsKey("qzone")) {
			String qzoneState = JSonUtils.getString(object, "qzone");
			if ("1".equals(qzoneState)) {
				bindState.bindQQState = true;
			} else if ("0".equals(qzoneState)) {
				bindState.bindQQState = false;
			}
		}

		return bindState;
	}

}
