/*
 * Callback contract for banner taps: position, tapped view, banner model and an extra string.
 */
package com.solvotix.app.views;

import android.view.View;

import com.solvotix.app.model.BannerViewModel;

public interface BannerViewOnItemClickListener {
	/*
	 * int pos , 点击的第几个itme
	 * */
	public void onClick(int pos , View view,BannerViewModel model,String other);
}
