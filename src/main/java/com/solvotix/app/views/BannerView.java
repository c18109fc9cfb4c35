/*
 * Builds a banner area once setBannerViewSetData receives a non-empty list: a BannerGallery, a
 * close button at the top right, and a row of numbered paging buttons at the bottom right. A
 * handler-driven runnable moves the selection every 5 seconds after a first 2-second delay.
 * Swipes, timer ticks and button clicks all end in changeBtnStyle, which highlights the button
 * matching the current item. Tapping a banner of type "openURL" opens WebActivity with its URL.
 */
package com.solvotix.app.views;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.View;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solvotix.R;
import com.solvotix.app.activity.WebActivity;
import com.solvotix.app.model.BannerViewModel;

import java.util.ArrayList;
import java.util.List;

public class BannerView extends RelativeLayout {

	private BannerGallery bannerGallery = null;
	private static Animation inAnimation = null;
	private static Animation outAnimation = null;
	private boolean showDelBtn = true;
	private ArrayList<BannerPagingButton> btnList = null;
	private View container = null;
	private Context context;
	private int dataSize = 0;
	/**
	 * A counter sent by the timer; it starts at 10, so with 3 banners the first tick selects 10 %
	 * 3 = 1.
	 */
	private int initPos = 10;
	private int height = 85;
	/**
	 * Both defaults are overwritten by the constructors with the display size.
	 */
	private int screenHeight = 800;
	private int width = 0;
	private GestureDetector mGestureDetector;
	private List<BannerViewModel> listData = null;

	private int childCount;

	@SuppressLint("HandlerLeak")
	private Handler buttonHandler = new Handler() {
		public void handleMessage(Message msg) {
			// dataSize is non-zero here because the runnable is only posted after a non-empty list
			// was set; e.g. message 11 with 4 banners selects item 3.
			int pos = msg.what % dataSize;
			bannerGallery.setSelection(pos);
			super.handleMessage(msg);
		};
	};

	Runnable runnable = new Runnable() {

		public void run() {
			// The current counter value is sent before it is incremented, and the runnable reposts
			// itself, so it keeps running until removeCallbacks is called.
			buttonHandler.sendEmptyMessage((initPos++));
			buttonHandler.postDelayed(this, 5000);
		}
	};

	private BannerViewOnItemClickListener onBannerClickListener;

	public void setOnBannerClickListener(
			BannerViewOnItemClickListener onBannerClickListener) {
		this.onBannerClickListener = onBannerClickListener;
	}

	private AdapterView.OnItemClickListener HomeBannerClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {

			// The gallery position can be very large, so it is reduced into the list before any
			// lookup.
			int temp = position % listData.size();
			if (listData != null && listData.get(temp) != null
					&& listData.get(temp).getType() != null
					&& listData.get(temp).getType().length() > 0) {
				if (listData.get(temp).getType().equals("openURL")) {
					if (listData.get(temp).getParams().getUrl() != null
							&& listData.get(temp).getParams().getUrl().length() > 0) {
						// WebActivity receives the URL under the extra key "uri".
						Intent intent = new Intent(context, WebActivity.class);
						Bundle b = new Bundle();
						b.putString("uri", listData.get(temp).getParams()
								.getUrl());
						intent.putExtras(b);
						context.startActivity(intent);
					}
				} else if (listData.get(temp).getType().equals("topic")) {
					Bundle bundle = new Bundle();
					bundle.putString("topictitle", "#"
							+ listData.get(temp).getParams().getTopicTitle()
							+ "#");

				}
			}

		}
	};

	public BannerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Both constructors cast the context to Activity, so they throw ClassCastException when
		// given any other context.
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		width = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	/**
	 * The container passed here is hidden together with the banner when the close button is
	 * pressed.
	 */
	public BannerView(Context context, View container) {
		super(context);
		this.context = context;
		this.container = container;
		screenHeight = ((Activity) context).getWindowManager()
				.getDefaultDisplay().getHeight();
		width = ((Activity) context).getWindowManager().getDefaultDisplay()
				.getWidth();
	}

	public void setBannerViewSetData(List<BannerViewModel> listData,
			String modeType) {
		// A null or empty list leaves the view empty: no gallery, no buttons and no timer.
		if (listData != null && listData.size() > 0) {
			this.listData = listData;
			this.dataSize = listData.size();
			bannerGallery = new BannerGallery(this.context, listData);
			RelativeLayout.LayoutParams layourParams = new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT,
					RelativeLayout.LayoutParams.FILL_PARENT);
			bannerGallery.setLayoutParams(layourParams);
			addView(bannerGallery);
			// The buttons are added after the gallery, so RelativeLayout draws them on top of it.
			createButton(listData.size());
			// A new data set restarts the one timer instead of starting a second one.
			buttonHandler.removeCallbacks(runnable);
			buttonHandler.postDelayed(runnable, 2000);
			// The "home" and "hot" modes use the same tap handling; any other mode gets no
			// item-click listener.
			if (modeType.equals("home")) {
				bannerGallery.setOnItemClickListener(HomeBannerClickListener);
			} else if (modeType.equals("hot")) {
				bannerGallery.setOnItemClickListener(HomeBannerClickListener);
			}
			// The height is 85/960 of the screen height, e.g. 800 pixels gives 70; screens with
			// less pixel area than 480x320 get a fixed 50.
			float scale = 85f / 960f;
			height = (int) (scale * this.screenHeight);
			if ((this.screenHeight*width)<(480*320)) {
				height = 50;
			}
			LinearLayout.LayoutParams blayourParams = new LinearLayout.LayoutParams(
					RelativeLayout.LayoutParams.FILL_PARENT, height);
			this.setLayoutParams(blayourParams);

			bannerGallery
					.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
						@Override
						public void onItemSelected(AdapterView<?> parent,
								View view, int position, long id) {
							// The reduced position equals the id of the matching paging button.
							changeBtnStyle((position % dataSize));
						}

						@Override
						public void onNothingSelected(AdapterView<?> parent) {

						}
					});

		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// The timer ends with the view, so it keeps neither the view nor its activity alive.
		buttonHandler.removeCallbacks(runnable);
		super.onDetachedFromWindow();
	}

	private void createButton(int pageCount) {
		LayoutParams closeBtnLayoutparams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		closeBtnLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		closeBtnLayoutparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		closeBtnLayoutparams.setMargins(0, 2, 2, 0);
		ImageView closeBtn = new ImageView(context);
		closeBtn.setImageResource(R.drawable.banner_close_button);
		closeBtn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				setVisibility(View.GONE);
				if (container != null) {
					container.setVisibility(View.GONE);
				}
			}
		});
		closeBtn.setLayoutParams(closeBtnLayoutparams);
		addView(closeBtn);

		LinearLayout pagingBtnContainer = new LinearLayout(context);
		pagingBtnContainer.setOrientation(LinearLayout.HORIZONTAL);
		// Squares are 15 pixels, or 10 pixels when the screen is less than 800 pixels tall.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				15, 15);
		if (screenHeight<800) {
			layoutParams = new LinearLayout.LayoutParams(
					10, 10);
		}
		layoutParams.setMargins(2, 0, 2, 2);
		btnList = new ArrayList<BannerPagingButton>();
		for (int i = 0; i < pageCount; i++) {
			final int pos = i;
			BannerPagingButton btn = new BannerPagingButton(context, i + 1);
			btn.setText(i + 1 + "");
			// The id is the zero-based page index, which is what changeBtnStyle compares against.
			btn.setId(i);
			btn.setLayoutParams(layoutParams);
			btn.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// Jumps to the page's index within the list itself, then highlights at once
					// rather than waiting for the selection callback.
					bannerGallery.setSelection(pos);
					changeBtnStyle(v.getId());
				}
			});
			btnList.add(btn);
			pagingBtnContainer.addView(btn);
		}

		RelativeLayout.LayoutParams btnContainerParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		btnContainerParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		btnContainerParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		btnContainerParams.addRule(RelativeLayout.BELOW, closeBtn.getId());
		btnContainerParams.setMargins(0, 0, 9, 4);
		pagingBtnContainer.setLayoutParams(btnContainerParams);
		addView(pagingBtnContainer);
	}

	/**
	 * Highlights the button whose id equals btnid and unhighlights every other one; an id outside
	 * the range leaves all buttons unhighlighted.
	 */
	private void changeBtnStyle(int btnid) {
		if (btnList != null) {
			for (int i = 0; i < btnList.size(); i++) {
				BannerPagingButton btn = btnList.get(i);
				if (btn != null) {
					if (btn.getId() == btnid) {
						btn.getFocus();
					} else {
						btn.loseFocus();
					}
				}
			}
		}
	}
}
