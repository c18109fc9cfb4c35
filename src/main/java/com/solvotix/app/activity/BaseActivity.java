/*
 * Base activity for screens that receive results through a shared main-thread handler. Every
 * message first closes an open progress dialog. Server-busy and network-error codes then become
 * short toasts, UPDATE_VIEW calls responseUpdate, REQUEST_TO_BUTTOM sets a flag, and any other
 * code goes to defalutHandlerAction. Subclasses post codes to handler from background work and
 * override the two hooks. Lifecycle callbacks report resume and pause to the analytics agent, and
 * onStart posts a page statistic.
 */
package com.solvotix.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.mobclick.android.MobclickAgent;
import com.solvotix.R;
import com.solvotix.app.AppConstants;
import com.solvotix.app.dialog.MyProgressDialog;
import com.solvotix.app.utils.StatisticsRequestV1;

public class BaseActivity extends Activity {

	protected MyProgressDialog loadWaiteDialog;

	/**
	 * Set only by REQUEST_TO_BUTTOM messages and never cleared in this class.
	 */
	protected boolean isRequestToButtom = false;
	protected String pageName = ""; //页面名称

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	
	protected Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// Closing the dialog before the switch means any result or error code also ends the
			// waiting state.
			if(loadWaiteDialog != null && loadWaiteDialog.isShowing())loadWaiteDialog.cancel();

			switch (msg.what) {
			case AppConstants.SERVERBUSY:
				Toast.makeText(getBaseContext(), getResources().getString(R.string.serverbusy),
						Toast.LENGTH_SHORT).show();
				break;
			case AppConstants.NETWORKERROR:
				Toast.makeText(getBaseContext(), getResources().getString(R.string.network_error_hint),
						Toast.LENGTH_SHORT).show();
				break;
			case AppConstants.UPDATE_VIEW:
				responseUpdate();
				break;
			case AppConstants.REQUEST_TO_BUTTOM:
				isRequestToButtom = true;
				break;
			default:
				defalutHandlerAction(msg.what);
				break;
			}
			
			return;
		}
	};
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}
	
	
	public void update(){
		
	}
	
	/**
	 * 由子类返回update来刷新页面
	 */
	protected void responseUpdate(){
		
	}
	
	protected void defalutHandlerAction(int what){
		
	}
	
	@Override
	protected void onStart() {
		// Subclasses that leave pageName empty send no page statistic.
		if(!"".equals(pageName)){
			StatisticsRequestV1.postPageStatistic(this, pageName);
		}	
		super.onStart();
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
}
