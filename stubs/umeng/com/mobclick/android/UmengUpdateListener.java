/*
 * Stand-in for the Umeng update SDK's listener (the SDK is not served by any registry here).
 */
package com.mobclick.android;

public interface UmengUpdateListener {

	/** 0: an update is there; any other value: no update. */
	void onUpdateReturned(int status);
}
