/*
 * Shows a web page in a WebView with a back button and a progress bar. The address comes from the
 * "uri" extra, passed through StringUtils.getURL with app.getTTID_URL() appended. It is loaded
 * with JavaScript, zoom controls and multiple windows enabled, and the title is set by a substring
 * match on the URL. Links open in the same view, the back key walks page history first, and the
 * activity finishes as soon as it stops.
 */
package com.solvotix.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.R;
import com.solvotix.app.ValnorixApplication;
import com.solvotix.app.utils.StringUtils;

public class WebActivity extends Activity {

	private static final int LOGINSUCCESS = 1000;
	private static final int LOGINFAIL = 1001;
	private static final int LOGINBUSY = 1002;

	private String type;
	private boolean bind;

	WebView mWeb = null;
	String mUrl = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.web_view);
		this.getWindow().setWindowAnimations(R.style.Theme_activity);
		ValnorixApplication app = (ValnorixApplication) getApplication();

		findViewById(R.id.meilishuoback).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The back button reports RESULT_OK to the caller before closing.
						WebActivity.this.setResult(RESULT_OK);
						finish();
					}
				});
		mWeb = (WebView) findViewById(R.id.web);

		Intent intent = getIntent();
		if (intent.getExtras() != null) {
			if (intent.hasExtra("uri")) {
				mUrl = intent.getExtras().getString("uri");
				mUrl = StringUtils.getURL(mUrl) + app.getTTID_URL();

			}
		}
		bind = getIntent().getBooleanExtra("bind", false);

		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.getSettings().setBuiltInZoomControls(true);
		mWeb.getSettings().setSupportMultipleWindows(true);

		mWeb.loadUrl(mUrl);

		// The title only changes when the lowercased URL contains one of two marketplace names;
		// other URLs keep the layout's default title.
		if ((mUrl != null) && (mUrl.length() > 0)) {
			if (mUrl.toLowerCase().contains("taobao")) {
				setTitle("宝贝详情[来自淘宝]");
				TextView title = (TextView) findViewById(R.id.tv_title);
				title.setText("宝贝详情[来自淘宝]");
			} else if (mUrl.toLowerCase().contains("paipai")) {
				setTitle("宝贝详情[来自拍拍]");
				TextView title = (TextView) findViewById(R.id.tv_title);
				title.setText("宝贝详情[来自拍拍]");
			}
		}

		mWeb.setWebChromeClient(new MyWebChromeClient());

		mWeb.setWebViewClient(new WebViewClient() {
			// Returning false lets the WebView load each clicked link itself instead of handing it
			// to another app.
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				return false;
			}

			public void onPageFinished(WebView view, String url) {

				super.onPageFinished(view, url);
			}
		});

	}

	@Override
	protected void onStop() {
		// Finishing in onStop means leaving this screen by any route, such as switching apps,
		// destroys it instead of keeping it on the back stack.
		super.onStop();
		finish();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = false;
		// Back steps through page history while there is any; only on the first page does it fall
		// to the default handling.
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
			mWeb.goBack();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	/**
	 * 页面加载时显示进度，加载完隐藏进度条。
	 */
	private class MyWebChromeClient extends WebChromeClient {

		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			ProgressBar bar = (ProgressBar) findViewById(R.id.progressbar_loading);
			bar.setProgress(newProgress);
			// The bar stays visible below 100 and is hidden once loading reaches 100.
			bar.setVisibility(newProgress < 100 ? View.VISIBLE : View.GONE);
			super.onProgressChanged(view, newProgress);
		}
	}

	private Handler loginHandler = new Handler() {
		public void handleMessage(Message msg) {
			// Maps the three login codes to toasts; only success also finishes the activity.
			switch (msg.what) {
			case LOGINSUCCESS:
				Toast.makeText(
						getBaseContext(),
						getResources().getString(R.string.dialog_welcome_text),
						Toast.LENGTH_SHORT).show();
				finish();
				break;
			case LOGINFAIL:
				Toast.makeText(
						getBaseContext(),
						getResources()
								.getString(R.string.invalid_username_password),
						Toast.LENGTH_SHORT).show();
				break;
			case LOGINBUSY:
				Toast.makeText(
						getBaseContext(),
						getResources().getString(R.string.network_error_hint),
						Toast.LENGTH_SHORT).show();
				break;
			}

			super.handleMessage(msg);
		}
	};

}
