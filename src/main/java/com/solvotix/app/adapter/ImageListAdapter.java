/*
 * Binds list rows to images loaded by URL. processOneImage shows an image from a decoded-bitmap
 * map or a byte map, and otherwise queues a fetch on a three-thread pool unless the list is
 * flinging. Each fetch task downloads bytes through FetchManager, stores them in a byte map capped
 * by an insertion-order URL list, and posts the ImageView to a Handler. The Handler decodes the
 * stored bytes on the thread whose Looper it was created with and sets the bitmap only if the
 * view's PhotoInfo tag names a URL it can resolve. The maps are shared between pool threads and
 * that handler thread.
 */
package com.solvotix.app.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import com.solvotix.app.net.FetchManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageListAdapter<T> extends ArrayAdapter<T>{
	
	
	// Synchronized: the fetch threads fill these while the UI thread reads them.
	Map<String, Bitmap> mCache = Collections.synchronizedMap(new HashMap<String, Bitmap>());
	
	/**
	 * Raw downloaded bytes keyed by URL; entries are added only together with a URL in mBitmapList
	 * and evicted through it.
	 */
	protected Map<String, byte[]> mBitmapCache = Collections.synchronizedMap(new HashMap<String, byte[]>());
	/**
	 * URLs in the order their bytes were stored, with index 0 the oldest and evicted first; the
	 * list never holds more than 17 URLs.
	 */
	protected List<String> mBitmapList = Collections.synchronizedList(new ArrayList<String>());
	
	protected Activity mContext;
	
	private ImageFetchHandler mHandler;
	protected LayoutInflater mInflater;
	private final int STOP_ANIMATION = 10000012;
	protected ExecutorService sImageFetchThreadPool;
	
	
	 LayoutInflater mLayoutInflater;
	 
	/**
	 * When false (the default), fetched images are kept only as bytes, so processOneImage decodes
	 * them again on each call.
	 */
	private boolean hasBitmapCache;
	protected int resource;
	
	
	AnimationDrawable animation = null;
	/**
	 * Views still waiting for an image; a view leaves the set only when the handler sets its
	 * bitmap.
	 */
	private HashSet<ImageView> mItemsMissingImages = null;
	protected boolean isShow = false;
	private ImageDbFetcher mImageFetcher;
	/**
	 * Compared against SCROLL_STATE_FLING to skip fetching; as an Integer it is unboxed on
	 * comparison, so a null value throws.
	 */
	Integer scrollState;
	
	public ImageListAdapter(Context context, int textViewResourceId,
			ArrayList<T> objects,Integer scroll) {
		super(context, textViewResourceId, objects);
		mContext = (Activity) context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mLayoutInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mHandler = new ImageFetchHandler();
		mItemsMissingImages = new HashSet<ImageView>();
		scrollState=scroll;
	}
	
	/**
	 * Tags the view with the URL first, so the handler can later read which URL the view is bound
	 * to. A cached Bitmap wins; otherwise stored bytes are decoded, and bytes that fail to decode
	 * are dropped so a new fetch can replace them.
	 */
	public void processOneImage(String url,ImageView mIconView){
		Bitmap icon = null;
	
		PhotoInfo photoInfo = new PhotoInfo(url);
		mIconView.setTag(photoInfo);
		mIconView.setScaleType(ImageView.ScaleType.FIT_CENTER);
		if (mCache.containsKey(url)) {
			icon = mCache.get(url);
		} else {
			byte[] b = mBitmapCache.get(url);
			if (b != null) {
				icon = BitmapFactory.decodeByteArray(b, 0, b.length);
			} 
			if (icon == null) {
				Log.w("LeaderBoardAcitivity", "Remove url: " + url);
				mBitmapCache.remove(url);
			}
			
		}
		
		if (icon == null) {
			// Recorded even while flinging, so processMissingImageItems can request the image
			// later.
			mItemsMissingImages.add(mIconView);
			if(scrollState !=AbsListView.OnScrollListener.SCROLL_STATE_FLING){//fly的时候不请求图片
				sendFetchImageMessage(mIconView);
			}
		}
		else{
			mIconView.setImageBitmap(icon);
		}
	}
	
	/**
	 * Queues a fetch for every view still in the missing set; views already loaded were removed
	 * from it by the handler.
	 */
	private void processMissingImageItems(AbsListView view) { // 为所有还没有真实图片的条目重新请求图片
		
		Iterator<ImageView> setEntries = mItemsMissingImages.iterator();
		
		while (setEntries.hasNext()) {
			
			ImageView iv = setEntries.next();
			sendFetchImageMessage(iv);

		}
	}
	/**
	 * Reads the URL from the view's tag rather than taking it as a parameter, so the fetch follows
	 * whatever URL the view is bound to now.
	 */
	private void sendFetchImageMessage(ImageView iv) {
		
		PhotoInfo photoInfo = (PhotoInfo) iv.getTag();
		
		if (photoInfo == null)
			return;
		
		String purl = photoInfo.photoUrl;
			
		if (purl == null){
			return;
		}
		
		Log.w("sendFetchImageMessage", "sendFetchImageMessage");
		mImageFetcher = new ImageDbFetcher(purl, iv);
		// The pool is created on the first fetch and has three worker threads; further tasks wait
		// in its queue.
		if (sImageFetchThreadPool == null)
			sImageFetchThreadPool = Executors.newFixedThreadPool(3);
		Log.w("sendFetchImageMessage", "Running...");
		sImageFetchThreadPool.execute(mImageFetcher);
	}
	
	private class ImageFetchHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case  FETCH_IMAGE_MSG:
				Log.w("ImageFetchHandler", "handler1");
			
				ImageView iv = (ImageView) msg.obj;
						
				if (iv != null) {
					Log.w("ImageFetchHandler", "handler2");
					PhotoInfo photoInfo = (PhotoInfo) iv.getTag();
					
					if (photoInfo == null)
						break;
					
					// The message carries only the view, so this URL is the one the view is tagged
					// with now, which may differ from the URL the fetch downloaded.
					String purl = photoInfo.photoUrl;
					
					Log.w("ImageFetchHandler", "photoUrl: " + purl);
					
					if (purl != null) {
						Bitmap b1 = null;
						// Decodes from the byte map rather than mCache, so this path works whether
						// or not hasBitmapCache is set.
						byte[] b = mBitmapCache.get(purl);
						if (b != null) {
							b1 = BitmapFactory.decodeByteArray(b, 0, b.length);
						}
						
						// Bytes may be gone if they were evicted after the fetch posted its
						// message; the view then stays in the missing set.
						if (b1 == null) {
							Log.w("LeaderBoardAcitivity", "Remove url: " + purl);
							mBitmapCache.remove(purl);
							break;
						}
						synchronized (iv) {
							PhotoInfo photo = (PhotoInfo) iv.getTag();
							purl = photo.photoUrl;
							if (purl.equals(photoInfo.photoUrl)) {
								iv.setImageBitmap(b1);
								iv.setVisibility(View.VISIBLE);
								mItemsMissingImages.remove(iv);

							}
						}
					}

				}

				break;
			}

		}

		public void clearImageFecthing() {
			this.removeMessages(FETCH_IMAGE_MSG);
		}
	}

	private static final int FETCH_IMAGE_MSG = 1;
	
	
	/**
	 * Runs on a pool thread with the URL and view captured when the fetch was queued.
	 */
	private class ImageDbFetcher implements Runnable {
		private ImageView mImageView;

		String mPhotoUrl;

		public ImageDbFetcher(String url, ImageView iv) {
			mPhotoUrl = url;
			mImageView = iv;
		}

		public void run() {
			
			Log.w("sendFetchImageMessage", "run() .....................");
			
			Bitmap b = null;
			
			// Thread.interrupted both tests and clears the flag, so an interrupt seen here skips
			// the whole fetch.
			if (!Thread.interrupted()) {
				
				byte[] b1 = null;
				
				try {
					b1 = FetchManager
							.getImage(getContext(), mPhotoUrl);

					if (b1 != null && b1.length > 0) {
						b = BitmapFactory.decodeByteArray(b1, 0, b1.length);
						if(hasBitmapCache){//缓存bitmap
							mCache.put(mPhotoUrl, b);
						}
						
					}

				} catch (OutOfMemoryError  e) {
					// An out-of-memory error during download or decode is swallowed; b stays null,
					// so nothing is stored and no message is posted.
					e.printStackTrace();

				} 

				if(b1 !=null){

				Log.w("ImageDbFetcher", "b length: " + b1.length);

				}else {
					Log.w("ImageDbFetcher","b is null");
				}

			 if (b != null) {
					// Locks the list so the size check, eviction and append act as one step across
					// pool threads; example: with 17 URLs stored, the oldest is removed and the
					// new one appended, keeping 17.
					synchronized (mBitmapList) {
						if (mBitmapList.size() > 16) {
							String purl = mBitmapList.get(0);
							mBitmapCache.remove(purl);
							mBitmapList.remove(purl);
						}
						
						mBitmapList.add(mPhotoUrl);
						mBitmapCache.put(mPhotoUrl, b1);
					}
					
					// An interrupt arriving after the download still leaves the bytes stored but
					// sends no message to the handler.
					if (!Thread.interrupted()) {//线程不中断
						Log.w("ImageDbFetcher", "Message message");
						Message message = new Message();
						message.what = FETCH_IMAGE_MSG;
						message.obj = mImageView;
						mHandler.sendMessage(message);
					}
				}

			}

		}
	}
	
	
	/**
	 * Recycles each cached Bitmap while holding the map's own lock, which iterating a synchronized
	 * map's entry set requires; byte data is simply cleared.
	 */
	public void clearBitmap() {
		mBitmapCache.clear();
		
		synchronized (mCache) {
			Iterator<Map.Entry<String, Bitmap>> iter = mCache.entrySet().iterator();
			while(iter.hasNext()){
				Map.Entry<String, Bitmap> entry = iter.next();
				if (entry.getValue() != null) {
					entry.getValue().recycle();
				}
			}
			// The recycled bitmaps must not be drawn again.
			mCache.clear();
		}
		
	}

	/**
	 * Each fetch task reads this flag after its download, so the setting applies to fetches that
	 * finish after the call.
	 */
	public void setHasBitmapCache(boolean hasCache) {
		hasBitmapCache = hasCache;
	}
}
