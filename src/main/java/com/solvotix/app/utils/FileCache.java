/*
 * Holds a string-to-integer map that the constructor creates empty, plus a name field defaulting
 * to "index".
 */
package com.solvotix.app.utils;

import java.util.HashMap;

public class FileCache {

	public HashMap<String, Integer> mIndex;
	public String index = "index";

	public static void save() {
	}

	public static void load() {
	}

	public FileCache() {
		mIndex = new HashMap<String, Integer>();
	}

	public static void clear() {
		
	}
}
