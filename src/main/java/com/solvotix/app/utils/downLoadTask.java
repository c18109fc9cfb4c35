/*
 * Downloads an installer package into the app's private files directory and shows its progress in
 * a custom status-bar notification, then hands the file to the system installer. startDownLoad
 * runs TaskdownLoad. Its pre-step shows the notification. The background step reads the remote
 * size and downloads when the stored file is empty or a different size. While copying, downFile
 * sends messages to mHandler, which redraws the progress bar. The post step opens the file with
 * the package-archive type and clears notifications. progress, length and count are fields written
 * on the worker thread and read by the handler.
 */
package com.solvotix.app.utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.widget.ProgressBar;
import android.widget.RemoteViews;

import com.solvotix.R;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class downLoadTask {

	int progress; // 声明下载进度
	Context context;// 声明上下文
	Notification nf;// 状态栏通知
	NotificationManager manager;// 通知管理
	RemoteViews view;// 远程view
	ProgressBar pb;// 声明进度条
	PendingIntent pIntent;// 点击通知OnClick操作
	/**
	 * Set first from the size probe and then again from the download response; -1 when the server
	 * reports no length.
	 */
	long length;// 文件的打下
	int count = 0;

	/**
	 * Must run on a thread with a Looper, because mHandler's no-argument constructor binds to the
	 * constructing thread.
	 */
	public downLoadTask(Context context) {
		this.context = context;
		manager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Starts a new task on each call, since an AsyncTask instance can execute only once.
	 */
	public void startDownLoad() {
		new TaskdownLoad().execute();
	}

	/**
	 * 使用自定义View 自定义状态栏
	 */
	private void showNotification() {
		nf = new Notification(android.R.drawable.btn_dropdown, "美丽说",
				System.currentTimeMillis());
		nf.defaults = Notification.DEFAULT_SOUND;
		nf.icon = R.drawable.meiliicon;
		nf.flags = Notification.FLAG_AUTO_CANCEL;
		Intent intent = new Intent();
		pIntent = PendingIntent.getActivity(context, 0, intent, 0);
		nf.contentIntent = pIntent;

		view = new RemoteViews(context.getPackageName(),
				R.layout.notificationprogresslayout);
		nf.contentView = view;
		// Id 0 is reused by every notify call, so later updates replace this notification instead
		// of adding new ones.
		manager.notify(0, nf);
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// What-code 1 is the only message sent. The bar's maximum is length / 10240, matching
			// the cap used in downFile.
			if (msg.what == 1) {
				// 通过 RemoteView的setProgressBar改变进度
				view.setProgressBar(R.id.progressBar1, (int) length / 10240,
						progress, false);
				nf.contentView = view;
				manager.notify(0, nf);
			}
			super.handleMessage(msg);
		}

	};

	class TaskdownLoad extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPreExecute() {
			showNotification();
			super.onPreExecute();
		}

		@Override
		protected Void doInBackground(Void... params) {
			java.io.File file = context.getFileStreamPath("valnorix.apk");
			try {
				URL url = new URL("http://www.shopapp.example/shopapp_sonapp");
				// The connection is opened only to read the content length. If it throws, length
				// keeps its earlier value, 0 on a first run.
				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				// 获得文件的大小
				length = conn.getContentLength();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
			// 文件为空 开始下载
			if (file.length() == 0) {
				downFile();
			} else if (file.length() != length) {// 文件存在，并未下载完毕、大小不符或大小未知

				// The file is deleted before downloading again, so openFileOutput starts from an
				// empty file.
				file.delete();
				downFile();
			} else {// 文件存在，而且已经下载完成
			
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Runs on the UI thread after the background step. A failed download was deleted in
			// downFile, so only a written or pre-existing file is opened.
			java.io.File file = context.getFileStreamPath("valnorix.apk");
			if(file.exists()){
				 Intent intent = new Intent();
		            intent.setAction(android.content.Intent.ACTION_VIEW);
		            intent.setDataAndType(Uri.fromFile(file),
		                    "application/vnd.android.package-archive");
		            context.startActivity(intent);
		            manager.cancelAll();
			}
		}

		private void downFile() {
			HttpClient client = new DefaultHttpClient();
			try {
				HttpGet get = new HttpGet("http://www.shopapp.example/shopapp_sonapp");// 设置下载地址和文件名
				HttpResponse response = client.execute(get);
				HttpEntity entity = response.getEntity();
				length = entity.getContentLength();
				InputStream is = entity.getContent();
				// 只保存成功的响应；安装包放在应用自己的目录里，别的应用只能读
				if (is != null && response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					FileOutputStream fileOutputStream = context.openFileOutput("valnorix.apk", Context.MODE_WORLD_READABLE);
					byte[] buf = new byte[1024];
					int ch = -1;

					// Example: length 2,048,000 gives a cap of 200, reached after 20 steps of 10.
					// Each step takes 100 reads of at most 1024 bytes, or 102,400 bytes, which
					// totals 2,048,000 when every read fills the buffer.
					while ((ch = is.read(buf)) != -1) {
						fileOutputStream.write(buf, 0, ch);

						// every 100 chunks advance the progress by 10
						count++;
						if (count == 100) {
							count = 0;
							if (progress < length / 10240) {
								progress += 10;
								mHandler.sendEmptyMessage(1);

							}

						}

					}
					fileOutputStream.flush();
					fileOutputStream.close();
				}
				// Also reached for a non-OK status; nothing was written then, so no file exists
				// for onPostExecute to install.
				is.close();

			} catch (Exception e) {
				// 下载中断：删掉不完整的安装包，免得拿去安装
				context.deleteFile("valnorix.apk");
			}
		}

	}
}
