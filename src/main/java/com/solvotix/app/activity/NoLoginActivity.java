/*
 * Shows a start screen for users who are not logged in, with two tabs: a paged grid of popular
 * posts fetched over HTTP, and a grid of liked posts read from a local database into the static
 * DataCenter.mLikeMessage list. onCreate loads the liked items once and makes sure a token fetch
 * has been attempted before it starts the popular-post task. It also hides a cover after a delay
 * and checks whether a companion package is installed. The background task appends parsed
 * HotMessage items to DataCenter and posts result codes to the base class handler. responseUpdate
 * redraws whichever grid mStatus selects, and the static mPopularOffset moves forward one page per
 * successful fetch until a refresh resets it.
 */
package com.solvotix.app.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.mobclick.android.MobclickAgent;
import com.mobclick.android.UmengUpdateListener;
import com.solvotix.R;
import com.solvotix.app.AppConstants;
import com.solvotix.app.DB;
import com.solvotix.app.DataCenter;
import com.solvotix.app.ValnorixApplication;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.dialog.ExitDialog;
import com.solvotix.app.dialog.MyProgressDialog;
import com.solvotix.app.http.HttpApi;
import com.solvotix.app.http.HttpApiImpl;
import com.solvotix.app.model.Goods;
import com.solvotix.app.model.HotMessage;
import com.solvotix.app.utils.GetAccessTokenUtils;
import com.solvotix.app.utils.JSonUtils;
import com.solvotix.app.utils.StatisticsRequestV1;
import com.solvotix.app.utils.StringUtils;
import com.solvotix.app.views.GallaryView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class NoLoginActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * 热门
	 */
	public static final int HOT_MODE = 30001;
	/**
	 * 我的喜欢
	 */
	public static final int LIKE_MODE = 30008;
	public static final int CLIENT_CODE = 5001;
	/**
	 * Package name compared against the installed apps in doInstall; a match sets isInstall, which
	 * skips the copy of the bundled APK and the install notification.
	 */
	public final static String packagename = "com.valnorix";

	/**
	 * Values of mStatus marking the active tab; onResume and responseUpdate branch on them.
	 */
	private final static int STATUS_UA = 1000001;
	private final static int STATUS_LIKE = 1000002;

	public final static int REQUESTNOLOGINDANBAO = 1002;
	public final static String downLoadUrl = "http://www.shop-app.example/sub_app";

	private Button refresh;
	TextView solvotix = null;
	TextView like = null;

	boolean isInstall = false;
	TelephonyManager tManager;
	long length;

	private static final int TIMESUP = 1500;
	ScrollView mScrollView = null;
	GallaryView mGridView = null;
	GallaryView mLikeGridView = null;
	/**
	 * Static, so the paging position outlives this instance; each successful page adds
	 * mPopularLimit (0, then 20, then 40), and refresh sets it back to 0.
	 */
	public static int mPopularOffset = 0;
	public static int mPopularLimit = 20;
	boolean hasGetPopular = false;

	boolean valnorix = false;
	RelativeLayout loading = null;
	private int mStatus = STATUS_UA;

	@Override
	protected void defalutHandlerAction(int what) {
		if (loading.getVisibility() == View.VISIBLE) {
			loading.setVisibility(View.GONE);
		}
		super.defalutHandlerAction(what);
	}

	private final int CLOSECOVER = 100005;

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main_nologin);
		this.getWindow().setWindowAnimations(R.style.Theme_activity);
		nm = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		MobclickAgent.update(this);
		MobclickAgent.setUpdateOnlyWifi(false);
		MobclickAgent.updateAutoPopup = false;

		tManager = (TelephonyManager) this
				.getSystemService(Context.TELEPHONY_SERVICE);
		if (ValnorixPrefences.getImei(this) == null) {
			ValnorixPrefences.setImei(this, tManager.getDeviceId());
		}

		MobclickAgent.setUpdateListener(new UmengUpdateListener() {

			@Override
			public void onUpdateReturned(int status) {
				switch (status) {
				case 0:
					MobclickAgent.showUpdateDialog(NoLoginActivity.this);
					break;
				}

			}
		});
		app = (ValnorixApplication) getApplication();
		app.noLoginPVTimes = 0;
		likeDB = new DB(this);
		// The liked list is static and only filled while empty, so creating the activity again
		// does not append duplicate rows.
		if (DataCenter.mLikeMessage.size() == 0) {
			Cursor cs = likeDB.select();
			// On an empty cursor moveToFirst fails, but the loop then runs zero times because
			// getCount is 0.
			cs.moveToFirst();
			// Column indexes map to fields: 1 twitter_id, 4 and 6 the two picture URLs, 5 content,
			// 8 and 9 picture width and height as doubles, and 2, 3 and 7 the goods title, price
			// and URL.
			for (int i = 0; i < cs.getCount(); i++) {
				HotMessage message = new HotMessage();
				message.twitter_id = cs.getString(1);
				message.pic_url = cs.getString(4);
				message.content = cs.getString(5);
				message.pic_url_j = cs.getString(6);
				message.pic_width = cs.getDouble(8);
				message.pic_height = cs.getDouble(9);

				Goods goods = new Goods();
				goods.goods_title = cs.getString(2);
				goods.goods_price = cs.getString(3);
				goods.goods_url = cs.getString(7);

				message.goods = goods;

				System.out.println(cs.getString(6));
				DataCenter.mLikeMessage.add(message);
				cs.moveToNext();
			}
			cs.close();
		}

		solvotix = (TextView) findViewById(R.id.ua);
		like = (TextView) findViewById(R.id.like);
		loading = (RelativeLayout) findViewById(R.id.fengmian);

		nolike = (ImageView) findViewById(R.id.nolike_tips);

		mLikeGridView = (GallaryView) findViewById(R.id.likegridview);

		refresh = (Button) findViewById(R.id.refresh);

		ua_layout = (RelativeLayout) findViewById(R.id.ua_layout);
		like_layout = (RelativeLayout) findViewById(R.id.like_layout);
		load_more = (RelativeLayout) findViewById(R.id.load_more);
		// 设置监听事件
		ua_layout.setOnClickListener(this);
		like_layout.setOnClickListener(this);
		refresh.setOnClickListener(this);

		mScrollView = (ScrollView)findViewById(R.id.scrollview);
		mGridView = (GallaryView) findViewById(R.id.gridview);
		mGridView.setScrollView(mScrollView);
		mLikeGridView.setScrollView(mScrollView);
		mGridView.setActivity(NoLoginActivity.this);

		mGridView.mStatus = 1;
		mLikeGridView.mStatus = 1;
		// 获取热门微博时需要一个access_token
		accessToken = ValnorixPrefences.getAccesstoken(getBaseContext());
		// Without a stored token the token task runs first and starts the popular fetch from its
		// onPostExecute, so the request is never sent before a token fetch has been attempted.
		if (accessToken == null) {
			new GetAccessTokenFromNet().execute();
		} else {
			new GetPopularMessageFromNet().execute();
		}
		// Draws whatever hot messages DataCenter already holds, so the grid is filled before the
		// network reply arrives.
		mGridView.setMessage(DataCenter.getHotMessage(), HOT_MODE);
		mGridView.invalidate();

		loadWaiteDialog = new MyProgressDialog(this,
				android.R.style.Theme_InputMethod);
		// Sleeps TIMESUP (1500 ms) on a worker thread, then posts CLOSECOVER to the handler
		// instead of touching the cover view from this thread.
		new Thread() {

			@Override
			public void run() {
				try {
					Thread.sleep(TIMESUP);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// 通过消息通知handler关闭封面
				handler.sendEmptyMessage(CLOSECOVER);
				super.run();
			}
		}.start();

		doInstall();
		StatisticsRequestV1.postPageStatistic(this, "remen_zuixin");
		Log.e("first",
				String.valueOf(ValnorixPrefences
						.getDialogTime(NoLoginActivity.this)));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag;
		// Back never leaves directly: it shows ExitDialog and returns true to consume the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			ExitDialog dialog = new ExitDialog(this, R.style.Theme_at_her);
			dialog.show();
			flag = true;
		} else {
			flag = super.onKeyDown(keyCode, event);
		}
		return flag;
	}

	private void checkOutNoLoginPv() {
	}

	@Override
	protected void onResume() {
		// In the like tab the shared list's size is checked again on every resume. The screen
		// shows either the empty tip or a cleared grid with a redraw requested.
		if (mStatus == STATUS_LIKE) {
			if (DataCenter.mLikeMessage.isEmpty()) {
				nolike.setVisibility(View.VISIBLE);
				mLikeGridView.setVisibility(View.GONE);
			} else {
				mLikeGridView.clear();
				handler.sendEmptyMessage(AppConstants.UPDATE_VIEW);
			}
		}
		super.onResume();
		MobclickAgent.onResume(this);
	}

	ValnorixApplication app;
	private ImageView nolike;
	private String accessToken;
	private DB likeDB;

	/**
	 * Scans installed apps. getNameForUid returns "name:uid" for shared user ids, so splitting on
	 * ':' keeps only the name before comparing.
	 */
	private void doInstall() {
		PackageManager pm = getPackageManager();
		List<ApplicationInfo> infos = pm.getInstalledApplications(0);
		for (ApplicationInfo info : infos) {
			String uidName = pm.getNameForUid(info.uid).split(":")[0];
			if (packagename.equals(uidName)) {
				isInstall = true;
			}
		}
		// When the package is missing, copies the bundled APK asset into the app's files directory
		// in 1 KB chunks, then queues message 1 on mHandler to post an install notification 30000
		// ms later.
		if (!isInstall) {

			InputStream inputStream;
			try {
				inputStream = getAssets().open("Valnorix-10113.apk");
				if (inputStream != null) {
					// 安装包放在应用自己的目录里，别的应用只能读不能改
					FileOutputStream fos = openFileOutput("valnorix.apk",
							MODE_WORLD_READABLE);
					byte buf[] = new byte[1024];
					int ch = -1;
					while ((ch = inputStream.read(buf)) != -1) {
						fos.write(buf, 0, ch);
					}
					fos.flush();
					fos.close();
				}
				inputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
				// 没复制成功就不提示安装
				return;
			}
			// 推出通知
			Message msg = new Message();
			msg.what = 1;
			mHandler.sendMessageDelayed(msg, 30000);
		}
	}

	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// Builds a notification whose PendingIntent opens the copied file with the
			// package-archive MIME type; id 0 is cancelled first so only one such notification
			// shows.
			if (msg.what == 1) {
				Notification nf = new Notification(R.drawable.meiliicon,
						"亲，悦购是最大最时尚的女性购物社区",
						System.currentTimeMillis());
				Intent intents = new Intent();
				intents.addCategory("android.intent.category.DEFAULT");
				intents.setAction("android.intent.action.VIEW");
				intents.setDataAndType(
						Uri.fromFile(getFileStreamPath("valnorix.apk")),
						"application/vnd.android.package-archive");
				PendingIntent pIntent = PendingIntent.getActivity(
						NoLoginActivity.this, 100, intents,
						PendingIntent.FLAG_UPDATE_CURRENT);
				nf.setLatestEventInfo(NoLoginActivity.this, "悦购",
						"悦购是最大最时尚的女性购物社区", pIntent);
				nm.cancel(0);
				nm.notify(0, nf);
				// doInstall runs again and, if the package is still missing, re-copies the file
				// and queues another message 1; the removeMessages call below drops that queued
				// message.
				doInstall();
				// 提醒只推一次，不再排下一次
				removeMessages(1);
			}
			super.handleMessage(msg);
		}

	};
	int pushDialogTime = 0;
	boolean todayEntered = false;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 刷新热门微博的数据
		case R.id.refresh:
			// Refresh starts paging over: offset 0, grid and shared hot list emptied, and the
			// progress dialog shown before the fetch.
			mPopularOffset = 0;
			mGridView.clear();
			DataCenter.getHotMessage().clear();
			loadWaiteDialog.show();
			new GetPopularMessageFromNet().execute();
			break;
		// Switches to the popular tab and restores its grid, refresh and load-more controls.
		case R.id.ua_layout:
			mStatus = STATUS_UA;
			solvotix.setBackgroundResource(R.drawable.ico_select_active2x);
			like.setBackgroundResource(R.drawable.ico_like2x);
			like_layout.setBackgroundResource(R.drawable.like_background);
			ua_layout.setBackgroundResource(R.drawable.button_back);
			mGridView.setVisibility(View.VISIBLE);
			mLikeGridView.setVisibility(View.GONE);
			nolike.setVisibility(View.GONE);
			refresh.setVisibility(View.VISIBLE);
			load_more.setVisibility(View.VISIBLE);
			StatisticsRequestV1.postPageStatistic(this, "remen_zuixin");
			break;
		case R.id.like_layout:
			mStatus = STATUS_LIKE;
			solvotix.setBackgroundResource(R.drawable.ico_select2x);
			like.setBackgroundResource(R.drawable.ico_like_active2x);
			like_layout.setBackgroundResource(R.drawable.button_back);
			ua_layout.setBackgroundResource(R.drawable.like_background);
			mGridView.setVisibility(View.GONE);
			mLikeGridView.setVisibility(View.VISIBLE);
			refresh.setVisibility(View.GONE);
			load_more.setVisibility(View.GONE);
			// An empty liked list shows the tip instead of the grid; otherwise an UPDATE_VIEW
			// redraw is requested.
			if (DataCenter.mLikeMessage.size() == 0) {
				nolike.setVisibility(View.VISIBLE);
				mLikeGridView.setVisibility(View.GONE);
			} else {
				mLikeGridView.setVisibility(View.VISIBLE);
				nolike.setVisibility(View.GONE);
				handler.sendEmptyMessage(AppConstants.UPDATE_VIEW);
			}
			StatisticsRequestV1.postPageStatistic(this, "like_page");
			break;
		}
	}

	RelativeLayout ua_layout;
	RelativeLayout like_layout;
	RelativeLayout load_more;
	NotificationManager nm = null;

	// 刷新热门微博
	@Override
	public void update() {
		if (ValnorixPrefences.getDialogTime(NoLoginActivity.this) == 0
				&& !valnorix) {
			checkOutNoLoginPv();
		}
		// Fetches the next page at the current mPopularOffset; nothing here resets it, so repeated
		// calls page forward.
		new GetPopularMessageFromNet().execute();

	}

	// 获取accessToken
	private class GetAccessTokenFromNet extends AsyncTask<Integer, String, Boolean> {

		@Override
		protected Boolean doInBackground(Integer... params) {
			// The result is ignored, and onPostExecute starts the popular fetch whether or not a
			// token was obtained.
			GetAccessTokenUtils.getAccessToken();
			return null;
		}

		@Override
		protected void onPostExecute(Boolean result) {
			// 获取热门微博
			new GetPopularMessageFromNet().execute();
			super.onPostExecute(result);
		}

	}

	// 获取最热微博
	class GetPopularMessageFromNet extends AsyncTask<Void, Void, Void> {

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
			// clear is false here, so new items are appended to DataCenter's hot list rather than
			// replacing it.
			getPopular(mPopularOffset, mPopularLimit, false);
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		/**
		 * Runs on the background thread. It sends a GET with offset, limit, source and the stored
		 * token, then turns each element of the JSON "data" array into a HotMessage and reports
		 * the outcome through handler codes.
		 */
		private void getPopular(int start, int limit, boolean clear) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("offset", String.valueOf(start)));
			params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
			params.add(new BasicNameValuePair("source", "ea"));
			params.add(new BasicNameValuePair("access_token", ValnorixPrefences
					.getAccesstoken(getBaseContext())));
			DefaultHttpClient httpclient = HttpApiImpl.createHttpClient();
			HttpApi httpApi = new HttpApiImpl(httpclient);

			HttpGet httpRequst = httpApi.createHttpGet(StringUtils
					.getAbsoluteUrl("stylesubapp/latest"), params);
			try {
				HttpResponse response = httpApi.excuteHttpGet(httpRequst);
				// A status other than 200 posts SERVERBUSY and returns before the offset moves, so
				// the same page is requested next time.
				if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					if (clear) {
						DataCenter.clearHotMessage();
					}
					String content = EntityUtils.toString(response.getEntity());
					JSONObject obj = (JSONObject) JSONValue.parse(content);
					JSONArray data = JSonUtils.getJSonArray(obj, "data");
					for (int i = 0; i < data.size(); i++) {
						JSONObject object = (JSONObject) data.get(i);
						HotMessage message = HotMessage.builder(object);
						DataCenter.addHotMessage(message);
					}
				} else {
					handler.sendEmptyMessage(AppConstants.SERVERBUSY);
					return;
				}
				// The offset only advances after a parsed 200 reply: with limit 20, offset 0
				// becomes 20.
				mPopularOffset += mPopularLimit;
				// 获显示热门微博
				handler.sendEmptyMessage(AppConstants.UPDATE_VIEW);
			} catch (Exception e) {
				// Any exception, such as a parse failure or a missing data array, posts
				// NETWORKERROR. Items added before the failure stay in DataCenter, and the offset
				// is not advanced.
				e.printStackTrace();
				handler.sendEmptyMessage(AppConstants.NETWORKERROR);
			} finally {
				// The client is shut down on every path, including the early return after
				// SERVERBUSY.
				httpclient.getConnectionManager().shutdown();
			}
		}

	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onDestroy() {
		if (mGridView != null) {
			mGridView.clear();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void responseUpdate() {

		// Picks the grid by tab: hot mode reads DataCenter.getHotMessage(), while like mode reads
		// the static liked list and also hides the cover if it is still showing.
		switch (mStatus) {
		case STATUS_UA:
			mGridView.setMessage(DataCenter.getHotMessage(), HOT_MODE);
			mGridView.invalidate();
			break;
		case STATUS_LIKE:
			if (loading.getVisibility() == View.VISIBLE) {
				loading.setVisibility(View.GONE);
			}
			mLikeGridView.setMessage(DataCenter.mLikeMessage, LIKE_MODE);
			mLikeGridView.invalidate();
			break;
		}
		super.responseUpdate();
	}

}
