/*
 * Draws a small numbered square used as a page indicator, with a one-pixel border over a filled
 * background. getFocus and loseFocus swap between two colour sets and invalidate the view, and
 * onDraw paints with whichever set was chosen last. Clicks are reported through
 * OnPagingButtonClickListener once a listener is set.
 */
package com.solvotix.app.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

public class BannerPagingButton extends TextView {

	private OnPagingButtonClickListener listener;
	/**
	 * In each of these arrays, index 0 is the unfocused colour and index 1 is the focused colour.
	 */
	private int[] fontColor = new int[] { Color.BLACK, Color.WHITE };
	private int[] backGroundcolor = new int[] { Color.WHITE, Color.BLACK };
	private int[] borderColor = new int[] { Color.RED, Color.GRAY };
	private int tag = -1;
	private Canvas canvas;

	/**
	 * All three start white and stay white until getFocus or loseFocus is called for the first
	 * time.
	 */
	private int curFontColor = Color.WHITE;
	private int curBgColor = Color.WHITE;
	private int curBoderColor = Color.WHITE;
	private int pageIndex;

	public interface OnPagingButtonClickListener {
		public void onPagingButtonOnClick(BannerPagingButton myBt);
	}

	public void setListener(OnPagingButtonClickListener listener) {
		this.listener = listener;
	}

	public BannerPagingButton(Context context, int pageIndex) {
		super(context);
		this.pageIndex = pageIndex;
		this.setGravity(Gravity.CENTER);
		this.setTextSize(TypedValue.COMPLEX_UNIT_SP, 8);
	}

	@Override
	protected void onDraw(android.graphics.Canvas canvas) {
		this.canvas = canvas;
		Paint localPaint = new Paint();
		localPaint.setColor(curBoderColor);
		// The background goes first so that the border lines stay visible on top of it.
		canvas.drawColor(curBgColor);
		// The lines end at width - 1 and height - 1 so they stay on the last pixel inside the
		// view, e.g. pixels 0 to 14 on a 15-pixel square.
		canvas.drawLine(0, 0, getWidth() - 1, 0, localPaint);
		canvas.drawLine(0, 0, 0, getHeight() - 1, localPaint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1,
				localPaint);
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
				localPaint);
		// The text is drawn last, so it sits on top of both the background and the border.
		super.onDraw(canvas);
	}

	private void draw(Canvas canvas, int fontColor, int backgroundColor,
			int borderColor) {

		Paint localPaint = new Paint();
		localPaint.setColor(fontColor);
		canvas.drawLine(0, 0, getWidth() - 1, 0, localPaint);
		canvas.drawLine(0, 0, 0, getHeight() - 1, localPaint);
		canvas.drawLine(getWidth() - 1, 0, getWidth() - 1, getHeight() - 1,
				localPaint);
		canvas.drawLine(0, getHeight() - 1, getWidth() - 1, getHeight() - 1,
				localPaint);
		canvas.drawColor(backgroundColor);
		localPaint.setColor(fontColor);

	}

	/**
	 * Picks index 1 of every colour array; the text colour is applied at once, and the other
	 * colours take effect on the next onDraw.
	 */
	public void getFocus() {
		this.curBgColor = backGroundcolor[1];
		this.curFontColor = fontColor[1];
		this.curBoderColor = borderColor[1];
		setTextColor(this.curFontColor);
		invalidate();
	}

	public void loseFocus() {
		this.curBgColor = backGroundcolor[0];
		this.curFontColor = fontColor[0];
		this.curBoderColor = borderColor[0];
		setTextColor(this.curFontColor);
		invalidate();
	}

}
