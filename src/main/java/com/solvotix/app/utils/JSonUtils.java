/*
 * Typed getters over json-simple objects: an absent key gives null for strings, objects and
 * arrays, -1 for numbers and false for booleans. A key present with the wrong type throws
 * ClassCastException.
 */
package com.solvotix.app.utils;

import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

public class JSonUtils {

	public static String getString(JSONObject json, String str) {
		if (json.containsKey(str)) {
			return (String) json.get(str);
		} else {
			return null;
		}
	}

	public static Integer getInt(JSONObject json, String str) {
		if (json.containsKey(str)) {
			// Going through Number accepts any numeric value, but a key present with a JSON null
			// throws NullPointerException.
			return ((Number) json.get(str)).intValue();
		} else {
			return -1;
		}
	}

	public static Long getLong(JSONObject json, String str) {
		if (json.containsKey(str)) {
			return (Long) json.get(str);
		} else {
			return (long) -1;
		}
	}

	public static Float getFloat(JSONObject json, String str) {
		if (json.containsKey(str)) {
			return ((Number) json.get(str)).floatValue();
		} else {
			return (float) -1;
		}
	}

	public static Double getDouble(JSONObject json, String str) {
		if (json.containsKey(str)) {
			// json-simple parses a whole number such as 3 as Long, so this cast throws for it;
			// getFloat does not.
			return (Double) json.get(str);
		} else {
			return (double) -1;
		}
	}

	public static Boolean getBoolean(JSONObject json, String str) {
		if (json.containsKey(str)) {
			return (Boolean) json.get(str);
		} else {
			return false;
		}
	}

	public static JSONObject getJSonObject(JSONObject json, String str) {
		if (json.containsKey(str)) {
			return (JSONObject) json.get(str);
		} else {
			return null;
		}
	}

	public static JSONArray getJSonArray(JSONObject json, String str) {
		if (json.containsKey(str)) {
			return (JSONArray) json.get(str);
		} else {
			return null;
		}
	}
}
