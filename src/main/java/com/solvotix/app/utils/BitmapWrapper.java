/*
 * Pairs a bitmap with its URI and a reference count starting at zero.
 */
package com.solvotix.app.utils;

import android.graphics.Bitmap;

public class BitmapWrapper {
	public Bitmap bitmap;
	public int refCount;
	public String uri;

	public BitmapWrapper() {
		refCount = 0;
	}
}
