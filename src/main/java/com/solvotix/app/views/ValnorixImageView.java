/*
 * An ImageView that downloads its picture from a url through FetchManager.getImage in an AsyncTask
 * and shows the decoded bitmap on the UI thread, optionally after showing a placeholder resource.
 */
package com.solvotix.app.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.solvotix.app.net.FetchManager;

public class ValnorixImageView extends ImageView {
	public Context context;

	public ValnorixImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * Every constructor sets context, which the fetch needs; the three-argument setImageViewUrl
	 * can replace it.
	 */
	public ValnorixImageView(Context context) {
		super(context);
		init(context);
	}

	public ValnorixImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	public AnimationDrawable animation = null;

	private void init(Context context) {

		this.context = context;
	}

	/**
	 * Null or empty urls start nothing; each call starts a separate task without cancelling
	 * earlier ones.
	 */
	public void setImageViewUrl(String url) {
		if (url != null && !"".equals(url)) {
			new AsyncImageView().execute(url.trim());
		}
	}

	public void setImageViewUrl(String url, int defaultResId) {
		setImageResource(defaultResId);
		if (url != null && !"".equals(url)) {
			new AsyncImageView().execute(url.trim());
		}
	}

	/**
	 * Replaces the context for this fetch and for every later one.
	 */
	public void setImageViewUrl(String url, int defaultResId, Context context) {
		this.context = context;
		setImageResource(defaultResId);
		if (url != null && !"".equals(url)) {
			try {
				new AsyncImageView().execute(url.trim());
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private class AsyncImageView extends AsyncTask<String, Void, String> {
		String url = null;
		byte[] b;

		/** 开始图片下载 */
		protected String doInBackground(String... urls) {
			url = urls[0];
			// Urls of six characters or fewer, a null context or a thrown exception leave b null,
			// so onPostExecute changes nothing and any placeholder stays.
			if (url != null && url.length() > 6) {
				try {
					if (context != null) {
						b = FetchManager.getImage(context, url.trim());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		@Override
		protected void onPostExecute(String result) {
			// Decodes the full-size image without sampling.
			if (b != null && b.length != 0) {
				Bitmap bitmap = BitmapFactory.decodeByteArray(b, 0, b.length);
				setImageBitmap(bitmap);
				super.onPostExecute(result);
			}
		}
	}
}
