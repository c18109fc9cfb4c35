/*
 * Builds a waiting view: a LinearLayout that fills its parent and centers one wrap-content
 * ProgressBar. Each call creates new views, and the caller must attach the returned view to a
 * parent itself.
 */
package com.solvotix.app.utils;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ProgressBar;

public class CommonFunc {
	public static View getProgressBarForFullScreenWaiting(Context context) {
		LinearLayout ll = new LinearLayout(context);
		ll.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT));
		ll.setGravity(Gravity.CENTER);
		ProgressBar pb = new ProgressBar(context);
		pb.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT));
		ll.addView(pb);
		return ll;
	}
}
