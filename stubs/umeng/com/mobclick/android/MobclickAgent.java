/*
 * Stand-in for the Umeng analytics and update SDK (the SDK is not served by any registry here).
 * It sends no analytics; the update check answers the listener "no update".
 */
package com.mobclick.android;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class MobclickAgent {

	/** The status the update check gives: no update. */
	public static final int NO_UPDATE = 1;

	public static boolean updateAutoPopup = true;
	private static UmengUpdateListener updateListener;

	public static void onResume(Context context) {
	}

	public static void onPause(Context context) {
	}

	/** Answers the listener set by then, on the main thread, as the SDK does after its check. */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {

			@Override
			public void run() {
				if (updateListener != null) {
					updateListener.onUpdateReturned(NO_UPDATE);
				}
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateListener(UmengUpdateListener listener) {
		updateListener = listener;
	}

	/** There is never an update to show. */
	public static void showUpdateDialog(Context context) {
	}
}
