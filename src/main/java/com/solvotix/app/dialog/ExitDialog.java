/*
 * A themed dialog built from the `exit_dialog` layout with a fixed message. Its two buttons decide
 * between leaving the screen that opened it and simply closing the dialog.
 */
package com.solvotix.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.solvotix.R;

/**
 * 退出对话框：确定关闭打开它的界面，取消只关闭对话框。
 */
public class ExitDialog extends Dialog {

	private Context context;

	public ExitDialog(Context context, int theme) {
		super(context, theme);
		// Kept for the OK button. That handler casts it to `Activity`, so the dialog must be built
		// with an `Activity` and not an application context, or the tap throws
		// `ClassCastException`.
		this.context = context;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.exit_dialog);
		TextView text = (TextView) findViewById(R.id.text);
		text.setText(R.string.exit_the_application_message);
		Button ok = (Button) findViewById(R.id.ok_btn);
		Button cancel = (Button) findViewById(R.id.cancel_btn);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The dialog is dismissed before its activity finishes. A dialog still showing
				// when its activity ends leaks its window.
				dismiss();
				((Activity) context).finish();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}
}
