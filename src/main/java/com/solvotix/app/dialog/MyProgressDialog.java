/*
 * A themed dialog whose whole content is the `loadlayout` layout. It holds no state or logic, so
 * callers only show and dismiss it.
 */
package com.solvotix.app.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;

import com.solvotix.R;

/**
 * 加载中的对话框，显示 loadlayout。
 */
public class MyProgressDialog extends Dialog {

	public MyProgressDialog(Context context, int theme) {
		super(context, theme);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loadlayout);
	}
}
