/*
 * Lays out a list of HotMessage pictures as a three-column waterfall and draws them on demand
 * while an outer ScrollView scrolls. setMessage sizes the columns and calls mesure, which puts
 * each message in the shortest column and records its vertical span in a Bind; onMeasure then
 * reports max_to as the height. Each onDraw draws only the Binds that overlap the window. A
 * missing image gets its download queued on a three-thread pool; the finished download stores
 * bytes in the static cache and posts UPDATE_VIEW, and the resulting redraw decodes them into
 * mCache. Taps are matched against rectangles rebuilt on every draw.
 */
package com.solvotix.app.views;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ScrollView;

import com.solvotix.R;
import com.solvotix.app.ValnorixApplication;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.activity.DanbaoActivity;
import com.solvotix.app.activity.NoLoginActivity;
import com.solvotix.app.dialog.ShowMessageDialog;
import com.solvotix.app.model.HotMessage;
import com.solvotix.app.net.FetchManager;
import com.solvotix.app.utils.SDCardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class GallaryView extends ScrollView {
	/**
	 * Static, so downloaded bytes are shared by every instance, and clear() empties them for all.
	 * Synchronized, because the fetch threads fill it while the UI thread reads it.
	 */
	public static Map<String, byte[]> mBitmapCache = Collections.synchronizedMap(new WeakHashMap<String, byte[]>());
	private ImageDbFetcher mImageFetcher;
	/**
	 * When mCache holds more than 24 bitmaps, each new decode first evicts one through removeCache
	 * and then stores its own, so the count stays around 25.
	 */
	private static final int MAX_BITMAP_SIZE = 24;

	/** 大图 */
	public final static int CHOICE_BIG = 1;
	/** 小图 */
	public final static int CHOICE_SMALL = 2;

	/**
	 * Created lazily by sendFetchImageMessage; clearImageFetching shuts it down and sets it to
	 * null, so the next fetch request builds a fresh pool.
	 */
	private ExecutorService sImageFetchThreadPool;
	public ArrayList<HotMessage> mMessages = new ArrayList<HotMessage>();
	public ArrayList<Bind> mLine1 = new ArrayList<GallaryView.Bind>();
	public ArrayList<Bind> mLine2 = new ArrayList<GallaryView.Bind>();
	public ArrayList<Bind> mLine3 = new ArrayList<GallaryView.Bind>();
	/**
	 * Urls whose download is queued or running, kept by updateUriStatus, so repeated draws of a
	 * still-missing image start only one fetch.
	 */
	private HashSet<String> mQueryUri = new HashSet<String>();
	/**
	 * Decoded bitmaps keyed by image url, filled by drawLineContent; removeCache and clear recycle
	 * the bitmaps they remove.
	 */
	private WeakHashMap<String, Bitmap> mCache = new WeakHashMap<String, Bitmap>();
	/**
	 * Binds whose bytes were decoded, in decode order and including failed decodes; removeCache
	 * picks its eviction victim from this list by vertical distance.
	 */
	private ArrayList<Bind> mCacheHeight = new ArrayList<GallaryView.Bind>();

	/**
	 * Current bottom of each column in pixels, advanced by mesure; getMinLine compares them to
	 * choose where the next image goes.
	 */
	public int mMinLine1 = 0;
	public int mMinLine2 = 0;
	public int mMinLine3 = 0;

	int screenHeight = 0;
	/**
	 * Selects pic_url_j under CHOICE_BIG and pic_url_q under CHOICE_SMALL, both for drawing and
	 * for eviction.
	 */
	public int mStatus = CHOICE_SMALL;
	int mode = 0;

	/**
	 * Bottom of the tallest column after mesure; used as the view height and in the load-more
	 * check.
	 */
	public float max_to = 0;
	public static final int UPDATE_VIEW = 100001;
	int offset = 0;
	int height = 800;
	int width = 480;
	/**
	 * Defaults for a 480-pixel width, column 144 and margin 12; setMessage recomputes both from
	 * getWidth.
	 */
	float w = width * 0.3f;
	float w1 = width * 0.025f;
	ScrollView mScrollView = null;
	/**
	 * One-shot guard for the load-more call in onDraw: cleared when update is called, set again by
	 * setMessage, so update runs once per message list.
	 */
	boolean isDisalbe = true;
	RectF g1 = new RectF();
	Rect t1 = new Rect();
	RectF g2 = new RectF();
	Rect t2 = new Rect();
	RectF g3 = new RectF();
	Rect t3 = new Rect();

	Paint mPaint = new Paint();
	Paint mGallaryPaint = new Paint();

	/**
	 * Only this constructor builds the dialog that the tap handler shows.
	 */
	public GallaryView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		dialog = new ShowMessageDialog(context, R.style.Theme_at_her);

	}

	public GallaryView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		mContext = context;
	}

	/**
	 * Width comes from the display rather than the measure spec and height from max_to, so mesure
	 * must run before layout for the height to be right. A display wider than 479 pixels ends with
	 * CHOICE_BIG, a narrower one with CHOICE_SMALL.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int mWidth = getScreenWidth();

		int mHeight = (int) max_to;
		setMeasuredDimension(mWidth, mHeight);

		int conn_model = ValnorixPrefences.getConnNetModel(mContext);
		if (mWidth > 479) {
			if (conn_model == 0) { // 小图
				mStatus = CHOICE_SMALL;
			} else if (conn_model == 1) {// 大图
				mStatus = CHOICE_BIG;

			}
			// 宽屏下始终使用大图
			mStatus = CHOICE_BIG;
		} else {

			mStatus = CHOICE_SMALL;
		}
	}

	/**
	 * Bound to the thread that created the view; fetch threads post UPDATE_VIEW here so invalidate
	 * runs on that thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case UPDATE_VIEW:
				invalidate();
				break;
			}
		}

		public void clearImageFecthing() {

		};

	};

	private class ImageDbFetcher implements Runnable {
		String mPhotoUrl;

		public ImageDbFetcher(String url) {
			this.mPhotoUrl = url;
		}

		/**
		 * Posts a redraw after a download. A failed or empty one only clears its in-flight mark, so
		 * a later draw asks for it again; a redraw of its own would ask again at once.
		 */
		public void run() {

			if (Thread.interrupted()) {
				return;
			}
			try {
				byte[] b = FetchManager.getImage(getContext(), mPhotoUrl);

				if (b != null && b.length > 0) {
					mBitmapCache.put(mPhotoUrl, b);
					updateUriStatus(mPhotoUrl, false);

				} else {
					updateUriStatus(mPhotoUrl, false);
					return;
				}
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				updateUriStatus(mPhotoUrl, false);
				return;
			}

			mHandler.sendEmptyMessage(UPDATE_VIEW);
		}

	}

	/**
	 * mContext must be an Activity, or the cast throws; also stores the display height in
	 * screenHeight.
	 */
	private int getScreenWidth() {

		DisplayMetrics dMetrics = new DisplayMetrics();
		((Activity) mContext).getWindowManager().getDefaultDisplay()
				.getMetrics(dMetrics);
		int screenWidth = dMetrics.widthPixels;
		screenHeight = dMetrics.heightPixels;
		return screenWidth;
	}

	/**
	 * Sizes columns from the current getWidth, so calling it before layout gives zero-height
	 * Binds. Then rebuilds the columns, requests a new measure for the new max_to, redraws and
	 * re-arms the load-more guard.
	 */
	public void setMessage(ArrayList<HotMessage> messages, int mode) {
		mGallaryPaint.setStyle(Paint.Style.FILL);
		mGallaryPaint.setAntiAlias(true);
		mGallaryPaint.setColor(Color.WHITE);

		mPaint.setStyle(Paint.Style.STROKE);
		mPaint.setColor(0xFFDDDDDD);
		mMessages = messages;
		this.mode = mode;

		int width = getWidth();
		w = width * 0.3f;
		w1 = width * 0.025f;
		mesure();

		requestLayout();
		invalidate();
		isDisalbe = true;
	}

	/**
	 * Each message goes 10 pixels below the bottom of the shortest column, its height scaled to
	 * the column width w. Example: w = 144 and a 300x400 picture give scale 0.48 and height 192,
	 * so the first Bind spans 10 to 202 in column 1. Bottoms are truncated to int after each step.
	 */
	public void mesure() {
		mMinLine1 = 0;
		mMinLine2 = 0;
		mMinLine3 = 0;
		max_to = 0;
		mLine1.clear();
		mLine2.clear();
		mLine3.clear();
		for (int i = 0; i < mMessages.size(); i++) {
			int index = getMinLine();
			HotMessage message = mMessages.get(i);
			if (index == 1) {
				mMinLine1 += 10;
				float scale = (float) (w / message.pic_width);
				Bind bind = new Bind(message, mMinLine1, mMinLine1
						+ (float) (message.pic_height * scale));
				mMinLine1 = (int) (bind.to);
				max_to = Math.max(mMinLine1, max_to);
				mLine1.add(bind);
			} else if (index == 2) {
				mMinLine2 += 10;
				float scale = (float) (w / message.pic_width);
				Bind bind = new Bind(message, mMinLine2, mMinLine2
						+ (float) (message.pic_height * scale));
				mMinLine2 = (int) (bind.to);
				max_to = Math.max(mMinLine2, max_to);
				mLine2.add(bind);
			} else if (index == 3) {
				mMinLine3 += 10;
				float scale = (float) (w / message.pic_width);
				Bind bind = new Bind(message, mMinLine3, mMinLine3
						+ (float) (message.pic_height * scale));
				mMinLine3 = (int) (bind.to);
				max_to = Math.max(mMinLine3, max_to);
				mLine3.add(bind);
			}
		}
	}

	/**
	 * Ties go to the lower-numbered column: bottoms 0, 0, 0 pick 1, and 50, 30, 30 pick 2.
	 */
	public int getMinLine() {
		return mMinLine1 <= mMinLine2 && mMinLine1 <= mMinLine3 ? 1
				: mMinLine2 < mMinLine1 && mMinLine2 <= mMinLine3 ? 2
						: mMinLine3 < mMinLine1 && mMinLine3 < mMinLine2 ? 3
								: -1;
	}

	public void setScrollView(ScrollView scrollview) {
		mScrollView = scrollview;
	}

	/**
	 * Vertical span of one message in view pixels; rect is refilled on each draw and serves as its
	 * tap region.
	 */
	public class Bind {
		public Bind(HotMessage message, float start, float to) {
			this.message = message;
			this.start = start;
			this.to = to;
		}

		HotMessage message;
		float start;
		float to;
		Rect rect = new Rect();
	}

	ShowMessageDialog dialog;
	private Context mContext;

	/**
	 * Only single taps and flings act; the other callbacks do nothing.
	 */
	GestureDetector detector = new GestureDetector(
			new GestureDetector.OnGestureListener() {

				@Override
				public boolean onSingleTapUp(MotionEvent e) {
					// Matched against rectangles from the last onDraw, so only images drawn in
					// that pass respond.
					Bind res = getTouchObject((int) (e.getX()), (int) e.getY());
					if (res != null) {
						Bundle b = new Bundle();
						b.putString("twitterid", res.message.twitter_id);
						b.putInt("mode", mode);
						Intent intent = new Intent(mContext,
								DanbaoActivity.class);
						intent.putExtras(b);
						ValnorixApplication app = ValnorixApplication
								.getInstance();
						// While the dialog-time preference is 0 and checkNologinPVTimes returns
						// false, the tap sets the preference to 1 and shows the dialog instead of
						// opening DanbaoActivity; otherwise the activity opens with the message's
						// twitter_id and the current mode.
						if(ValnorixPrefences.getDialogTime(mContext)==0){
							if (!app.checkNologinPVTimes()) {
								ValnorixPrefences.setDialogTime(mContext, 1);
								dialog.show();
							} else {
								mContext.startActivity(intent);
							}
						}else{
							mContext.startActivity(intent);
						}
					}
					return true;
				}

				@Override
				public void onShowPress(MotionEvent e) {

				}

				@Override
				public boolean onScroll(MotionEvent e1, MotionEvent e2,
						float distanceX, float distanceY) {

					return false;
				}

				@Override
				public void onLongPress(MotionEvent e) {

				}

				@Override
				public boolean onFling(MotionEvent e1, MotionEvent e2,
						float velocityX, float velocityY) {

					// A fling abandons all queued and running downloads; images still missing are
					// requested again when a later draw reaches them.
					clearImageFetching();
					return true;
				}

				@Override
				public boolean onDown(MotionEvent e) {
					return false;
				}
			});

	/**
	 * Keyed by each Bind's own rect; cleared at the start of every onDraw and refilled with the
	 * Binds drawn.
	 */
	public HashMap<Rect, Bind> mTouchRegions = new HashMap<Rect, GallaryView.Bind>();

	private NoLoginActivity noLoginActivity;

	public void addTouchRegion(Rect rect, GallaryView.Bind object) {
		mTouchRegions.put(rect, object);
	}

	public void clearTouchRegion() {
		mTouchRegions.clear();
	}

	/**
	 * Returns the first containing region in hash-map iteration order, or null for a point in a
	 * gap.
	 */
	public Bind getTouchObject(int x, int y) {
		Set<Rect> mKeys = mTouchRegions.keySet();
		for (Rect rect : mKeys) {
			if (rect.contains(x, y)) {
				return mTouchRegions.get(rect);
			}
		}
		return null;
	}

	public void setActivity(NoLoginActivity nologinActivity) {
		noLoginActivity = nologinActivity;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		clearTouchRegion();
		// setScrollView must be called before the first draw; the outer scroll position drives
		// visibility and the load-more check.
		offset = mScrollView.getScrollY();

		int layoutToTop = getTop();
		// First visible content row of this view: placed 100 pixels down and scrolled to 500, it
		// is 400.
		int drawoffset = offset - layoutToTop;

		// Fires once the window bottom comes within 200 pixels of the content end: with an
		// 800-pixel scroll view and max_to 5000, at scrollY 4000. Content shorter than the scroll
		// view never triggers it.
		if (max_to > mScrollView.getHeight()) {
			if (mScrollView.getHeight() + offset + 200 >= max_to && isDisalbe) {
				isDisalbe = false;
				if (noLoginActivity != null) {
					noLoginActivity.update();
				}

			}
		}

		// Binds are drawn at their layout positions; the outer scroll view shifts the canvas, so
		// offset is 0 here.
		offset = 0;
		int height = mScrollView.getHeight();
		// Bytes of images more than seven window heights above the visible top are dropped, e.g.
		// 5600 pixels for an 800-pixel window.
		int BYTE_CACHE_SIZE = height * 7;
		int size = 0;

		drawLineContent(canvas, mLine1, 1, drawoffset, height, BYTE_CACHE_SIZE,
				size);

		drawLineContent(canvas, mLine2, 2, drawoffset, height, BYTE_CACHE_SIZE,
				size);

		drawLineContent(canvas, mLine3, 3, drawoffset, height, BYTE_CACHE_SIZE,
				size);
	}

	private void drawLineContent(Canvas canvas, ArrayList<Bind> line,
			int lineNumber, int drawoffset, int height, int BYTE_CACHE_SIZE,
			int size) {
		for (int i = 0; i < line.size(); i++) {
			Bind bind = line.get(i);
			String uri;
			// When the message has a source, that source's url is used instead of the message's
			// own.
			if (CHOICE_BIG == mStatus) {
				if (bind.message.source != null) {
					uri = bind.message.source.pic_url_j;
				} else {
					uri = bind.message.pic_url_j;
				}
			} else {
				if (bind.message.source != null) {
					uri = bind.message.source.pic_url_q;
				} else {
					uri = bind.message.pic_url_q;
				}
			}

			// Drawn when the Bind crosses the window top, lies inside the window, or crosses its
			// bottom.
			if ((bind.start < drawoffset && bind.to > drawoffset)
					|| (bind.start > drawoffset && bind.to < drawoffset + height)
					|| (bind.start < drawoffset + height && bind.to > drawoffset
							+ height)) {

				// 计算距离
				g1.set(w1 * lineNumber + (lineNumber - 1) * w, bind.start
						- offset, w1 * lineNumber + w * lineNumber, bind.to
						- offset);

				// Column n spans w1*n + (n-1)*w to w1*n + n*w: with w = 144 and w1 = 12, columns
				// 1, 2 and 3 span 12 to 156, 168 to 312 and 324 to 468.
				bind.rect.set((int) (w1 * lineNumber + (lineNumber - 1) * w),
						(int) (bind.start - offset),
						(int) (w1 * lineNumber + w * lineNumber),
						(int) (bind.to - offset));

				// 如果有图片

				if (mCache.containsKey(uri)) {
					// A decoded bitmap is reused directly; the stroked rectangle adds a grey
					// border one pixel outside its left and top.
					canvas.drawBitmap(mCache.get(uri), null, g1, mPaint);
					canvas.drawRect(g1.left - 1.0f, g1.top - 1.0f, g1.right,
							g1.bottom, mPaint);
					addTouchRegion(bind.rect, bind);

				} else {

					// Bytes come from a fetch thread and are decoded here on the drawing thread.
					byte[] b = mBitmapCache.get(uri);
					if (b != null && b.length > 0) {
						BitmapFactory.Options options = new BitmapFactory.Options();
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeByteArray(b, 0, b.length, options);
						int srcWidth = options.outWidth;
						int sampleSize = 1;
						int screenWidth = getScreenWidth();
						// Halves until half the width no longer exceeds 30% of screen width.
						// Example: a 1200-pixel picture on a 480-pixel screen (limit 144) passes
						// at 600, 300 and 150, stops at 75, giving inSampleSize 8 and a 150-pixel
						// bitmap.
						while (srcWidth / 2 > screenWidth * 0.3) {
							srcWidth /= 2;
							sampleSize *= 2;
						}
						BitmapFactory.Options opts = new BitmapFactory.Options();
						opts.inDither = true;
						opts.inSampleSize = sampleSize;
						Bitmap photo = BitmapFactory.decodeByteArray(b, 0,
								b.length, opts);

						g1.set(w1 * lineNumber + (lineNumber - 1) * w,
								bind.start - offset, w1 * lineNumber + w
										* lineNumber, bind.to - offset);
						if (photo != null) {
							canvas.drawBitmap(photo, null, g1, mPaint);
							canvas.drawRect(g1.left - 1.0f, g1.top - 1.0f,
									g1.right, g1.bottom, mPaint);
							// Evicts before inserting, so the new bitmap is never the victim.
							if (mCache.size() > MAX_BITMAP_SIZE) {
								removeCache(drawoffset);
							}
							mCache.put(uri, photo);
							mCacheHeight.add(bind);
							addTouchRegion(bind.rect, bind);
						} else {
							// Undecodable bytes: draw a blank placeholder, pass the url to
							// SDCardUtils.delete and drop the bytes, so a later draw finds none
							// and fetches again.
							canvas.drawRect(g1, mGallaryPaint);
							canvas.drawRect(g1.left - 1.0f, g1.top - 1.0f,
									g1.right, g1.bottom, mPaint);
							SDCardUtils.delete(mContext, uri);
							mCacheHeight.add(bind);
							mBitmapCache.remove(uri);
							addTouchRegion(bind.rect, bind);
						}

					} else {

						// No bytes yet: request a fetch, which updateUriStatus ignores when one is
						// already in flight, and draw a white bordered placeholder until
						// UPDATE_VIEW brings a redraw.
						updateUriStatus(uri, true);
						size++;
						canvas.drawRect(g1, mGallaryPaint);
						canvas.drawRect(g1.left - 1.0f, g1.top - 1.0f,
								g1.right, g1.bottom, mPaint);
						addTouchRegion(bind.rect, bind);
					}
				}
			} else {
				// 如果在上方
				if ((drawoffset - bind.to) > BYTE_CACHE_SIZE) {
					// Only Binds far above the window lose their bytes; those below keep them.
					// Clearing the in-flight mark lets the image be fetched again after scrolling
					// back.
					updateUriStatus(uri, false);
					mBitmapCache.remove(uri);

				}
			}
		}
	}

	/**
	 * Finds the Bind whose start is farthest from offset, derives its url with the current
	 * mStatus, recycles and removes that bitmap and drops the Bind. Example: starts 0, 900, 2500
	 * with offset 1000 pick 2500; ties keep the earlier entry, and an empty list changes nothing.
	 */
	public synchronized void removeCache(int offset) {
		float max_offset = 0;
		String uri = null;
		int index = -1;
		for (int i = 0; i < mCacheHeight.size(); i++) {

			float l = mCacheHeight.get(i).start;
			if (Math.abs(l - offset) > max_offset) {
				max_offset = Math.abs(l - offset);
				if (CHOICE_BIG == mStatus) {
					if (mCacheHeight.get(i).message.source != null) {
						uri = mCacheHeight.get(i).message.source.pic_url_j;
					} else {
						uri = mCacheHeight.get(i).message.pic_url_j;
					}
				} else {
					if (mCacheHeight.get(i).message.source != null) {
						uri = mCacheHeight.get(i).message.source.pic_url_q;
					} else {
						uri = mCacheHeight.get(i).message.pic_url_q;
					}
				}
				index = i;
			}
		}

		if (uri != null) {
			Bitmap photo = mCache.get(uri);
			mCache.remove(uri);
			if (photo != null) {
				photo.recycle();
			}
			mCacheHeight.remove(index);
		}
	}

	/**
	 * Each call queues a new task; at most three downloads run at once and the rest wait in the
	 * pool's queue.
	 */
	public void sendFetchImageMessage(String photoUrl) {
		mImageFetcher = new ImageDbFetcher(photoUrl);
		if (sImageFetchThreadPool == null) {
			sImageFetchThreadPool = Executors.newFixedThreadPool(3);
		}
		sImageFetchThreadPool.execute(mImageFetcher);
	}

	/**
	 * true marks the url and queues its fetch only if it was not already marked; false clears the
	 * mark. Synchronized because fetch threads clear marks while the drawing thread sets them.
	 */
	public synchronized void updateUriStatus(String uri, boolean type) {
		if (type) {
			if (!mQueryUri.contains(uri)) {
				sendFetchImageMessage(uri);
				mQueryUri.add(uri);
			}
		} else {
			mQueryUri.remove(uri);
		}
	}

	public void clearImageFetching() {
		synchronized (mContext) {
			if (sImageFetchThreadPool != null) {
				// shutdownNow discards queued tasks and interrupts running ones; a running task
				// checks the interrupt only before its download begins.
				sImageFetchThreadPool.shutdownNow();
				sImageFetchThreadPool = null;
			}
		}
		// The discarded fetches are forgotten, so the next draw asks for them again.
		synchronized (this) {
			mQueryUri.clear();
		}
		// Drops redraw requests posted by downloads that finished before the shutdown.
		mHandler.removeMessages(UPDATE_VIEW);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN
				|| event.getAction() == MotionEvent.ACTION_MOVE) {
		} else if (event.getAction() == MotionEvent.ACTION_UP) {
		}
		// Every event goes to the gesture detector and true is returned, so ScrollView's own touch
		// handling is never reached.
		detector.onTouchEvent(event);
		return true;
	}

	/**
	 * Empties the layout and recycles every cached bitmap; draws show nothing until setMessage
	 * rebuilds the columns. The in-flight set and the pool are left as they are.
	 */
	public void clear() {
		mLine1.clear();
		mLine2.clear();
		mLine3.clear();
		mMinLine1 = 0;
		mMinLine2 = 0;
		mMinLine3 = 0;
		max_to = 0;
		for (Map.Entry<String, Bitmap> entity : mCache.entrySet()) {
			Bitmap bitmap = entity.getValue();
			if (bitmap != null) {
				bitmap.recycle();
			}
		}
		mCache.clear();
		mBitmapCache.clear();
		mCacheHeight.clear();
	}
}
