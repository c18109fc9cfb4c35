/*
 * Shows one item from a shared list in a swipeable image gallery, with its title, price and text,
 * a like button, and buy controls that open the item's link in WebActivity. The intent's extras
 * choose the item and the list: HOT_MODE uses DataCenter's hot list, and any other mode uses
 * DataCenter.mLikeMessage. p and hm track the shown item as the gallery switches. Liking or
 * unliking edits the liked list and a local DB table, read through a cursor kept open until
 * onDestroy. Background loads add hot items and report back through the inherited handler.
 */
package com.solvotix.app.activity;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solvotix.R;
import com.solvotix.app.AppConstants;
import com.solvotix.app.DB;
import com.solvotix.app.DataCenter;
import com.solvotix.app.ValnorixApplication;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.adapter.ImageListAdapter;
import com.solvotix.app.http.HttpApi;
import com.solvotix.app.http.HttpApiImpl;
import com.solvotix.app.model.HotMessage;
import com.solvotix.app.utils.JSonUtils;
import com.solvotix.app.utils.ParseResponseUtils;
import com.solvotix.app.utils.StatisticsRequestV1;
import com.solvotix.app.utils.StringUtils;
import com.solvotix.app.viewflow.ViewFlow;
import com.solvotix.app.views.GallaryView;
import com.solvotix.app.views.ValnorixShowView;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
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

/**
 * 单保页
 * 
 */
public class DanbaoActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Handler code that redraws the header from hm after a like removal; defalutHandlerAction
	 * handles it because BaseActivity's switch has no case for it.
	 */
	private static final int ADAPTERCHANGED = 10033;
	private Button back;
	private TextView goods_title, price;
	private ViewFlow gallery;
	private ValnorixShowView text;
	private int p;
	private RelativeLayout gobuy;
	Button buybutton;
	private ImageAdapter adapter;
	private Button like_act;

	private DB likeDB;
	/**
	 * Cursor over the like table, opened in onCreate and requeried after each insert or delete;
	 * delete() scans it, so it must stay open until onDestroy.
	 */
	Cursor cs;

	DisplayMetrics dm;
	private String uri;
	private static final int CODE_INVIDATE_HOTLIST = 1001;

	
	String twitterid;//单保来源于沙发时，消息的twitterid
	int mode; //来源于那个功能的单保页,沙发还是我喜欢
	ArrayList<HotMessage> message = null;
	HotMessage hm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.danbao);
		getWindow().setWindowAnimations(R.style.Theme_activity);
		// 得到屏幕的分辨率
		dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		back = (Button) findViewById(R.id.danbao_back);
		like_act = (Button) findViewById(R.id.like_act);
		goods_title = (TextView) findViewById(R.id.goods_title);
		gallery = (ViewFlow) findViewById(R.id.goods_pic);
		price = (TextView) findViewById(R.id.price);
		gobuy = (RelativeLayout) findViewById(R.id.gobuy_layout);
		text = (ValnorixShowView) findViewById(R.id.text);
		buybutton = (Button) findViewById(R.id.gobuy);

		back.setOnClickListener(this);
		like_act.setOnClickListener(this);
		gobuy.setOnClickListener(this);
		buybutton.setOnClickListener(this);

		likeDB = new DB(this);
		cs = likeDB.select();

		//接受传递过来的twitterid和mode
		Intent intent = getIntent(); 
		// The intent must carry extras with twitterid and mode, since both are read here without a
		// null check.
		twitterid = intent.getExtras().getString("twitterid").toString(); //接受twitterid
		mode = intent.getExtras().getInt("mode"); //接受mode
		
		// HOT_MODE pages through the hot list. Any other mode pages through the liked list.
		if(mode == AppConstants.HOT_MODE){ //沙发来源
			message = DataCenter.getHotMessage();
		}else{
			message = DataCenter.mLikeMessage;
		}
		
		// p is the index of the shown item. It stays in step with the gallery and is used by the
		// like toggle.
		p = getMessagePosition(twitterid);
		
		// In liked mode message is DataCenter.mLikeMessage itself, so removals made in onClick
		// reach the adapter once notifyDataSetChanged is called.
		adapter = new ImageAdapter(this, R.layout.image, message, 1);
		gallery.setAdapter(adapter, p);
		

		// Fills the header for the start item; onSwitched and the ADAPTERCHANGED case repeat these
		// same steps for later items. The list must be non-empty, since p is at least 0.
		hm = message.get(p);
		if (hm.goods.goods_title != null) {
			goods_title.setText(hm.goods.goods_title);
		}
		if (hm.goods.goods_price != null) {
			price.setText("￥" + hm.goods.goods_price);
		}

		if (hm.goods.goods_url != null) {
			uri = hm.goods.goods_url;
		} else {
			uri = "";
		}
		if (hm.goods != null) {
			text.setContent(hm.content);
		}

		// In HOT_MODE the icon shows whether the item is already liked; in liked mode every item
		// comes from the liked list, so the icon is always the active one.
		if (mode == AppConstants.HOT_MODE) {
			if (DataCenter.ifLiked(hm.twitter_id)) {
				like_act.setBackgroundResource(R.drawable.ico_like_big_active);
			} else {
				like_act.setBackgroundResource(R.drawable.ico_like2x);
			}
		} else {
			like_act.setBackgroundResource(R.drawable.ico_like_big_active);
		}

		// Runs on each swipe and moves p and hm to the new position, so the like and buy handlers
		// act on the item now on screen.
		gallery.setOnViewSwitchListener(new ViewFlow.ViewSwitchListener() {

			public void onSwitched(View view, int position) {

				// Exceptions from any step are printed and swallowed, so a failed refresh does not
				// end the activity.
				try {
			
					p = position;
					hm = message.get(position);
					if (hm.goods.goods_title != null) {
						goods_title.setText(hm.goods.goods_title);
					}
					if (hm.goods.goods_price != null) {
						price.setText("￥" + hm.goods.goods_price);
					}

					if (hm.goods.goods_url != null) {
						uri = hm.goods.goods_url;
					} else {
						uri = "";
					}
					if (hm.goods != null) {
						text.setContent(hm.content);
					}

					if (mode == AppConstants.HOT_MODE) {
						if (DataCenter.ifLiked(hm.twitter_id)) {
							like_act.setBackgroundResource(R.drawable.ico_like_big_active);
						} else {
							like_act.setBackgroundResource(R.drawable.ico_like2x);
						}
					} else {
						if(p==DataCenter.mLikeMessage.size()-1) adapter.notifyDataSetChanged();
						like_act.setBackgroundResource(R.drawable.ico_like_big_active);
									
					}
					
					if(message!=null && mode!=AppConstants.HOT_MODE){
						if (position == message.size() - 1) {
							Toast.makeText(DanbaoActivity.this, "后面没有宝贝啦!",
									Toast.LENGTH_SHORT).show();				
						}			
					}	
										
					
					//判断如果mode是沙发，而且当前的position是DataCenter.getHotMessage().size() - 1，说明这是沙发的最后一个了。这时候应该加载更多单保了
					if (mode == AppConstants.HOT_MODE&&p==DataCenter.getHotMessage().size() - 1){
						
						// Loads the next page of hot items in the background when the last loaded
						// one is reached; see GetPopularMessageFromNet.
						new Thread(){
							public void run() {
								new GetPopularMessageFromNet().execute();
							};
						}.start();
					}
					
					//swipe_change_single 我喜欢不记录
					if(mode == AppConstants.HOT_MODE){
						// Each HOT_MODE swipe logs a swipe event and starts DanbaoStatistics,
						// whose request also appends 20 more hot items.
						StatisticsRequestV1.postEventStatistic(DanbaoActivity.this, "swipe_change_single", hm.twitter_id, "");
						//请求单保的统计
						new DanbaoStatistics().execute();	
					}
					
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

		//请求单保的统计
		if(mode == AppConstants.HOT_MODE){
			// The first item shown triggers the same task, in HOT_MODE only.
			new DanbaoStatistics().execute();
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		cs.close();
		likeDB.close();
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.danbao_back:
			finish();
			break;
		case R.id.like_act:
			// In HOT_MODE the button toggles: an unliked item goes to the front of the liked list
			// and into the DB, and a liked one is removed from both.
			if (mode == AppConstants.HOT_MODE) {

				if (DataCenter.mLikeMessage.size() > 0) {
					if (!DataCenter.ifLiked(DataCenter.getHotMessage().get(p).twitter_id)) {
						DataCenter.mLikeMessage.add(0, DataCenter.getHotMessage().get(p));
						like_act.setBackgroundResource(R.drawable.ico_like_big_active);
						StatisticsRequestV1.postEventStatistic(DanbaoActivity.this, "add_like", hm.twitter_id, "");
						insert();
						Toast.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();

					} else {
						DataCenter.mLikeMessage.remove(DataCenter
								.getTwitterFromLikeMessage(hm.twitter_id));
						like_act.setBackgroundResource(R.drawable.ico_like2x);
						StatisticsRequestV1.postEventStatistic(DanbaoActivity.this, "remove_like", hm.twitter_id, "");
						delete();
						Toast.makeText(this, "取消收藏成功！", Toast.LENGTH_SHORT)
								.show();
					}
				} else {
					// With an empty liked list nothing can be liked yet, so the item is added
					// without the ifLiked check.
					DataCenter.mLikeMessage.add(0, DataCenter.getHotMessage().get(p));
					like_act.setBackgroundResource(R.drawable.ico_like_big_active);
					StatisticsRequestV1.postEventStatistic(DanbaoActivity.this, "add_like", hm.twitter_id, "");
					insert();
					Toast.makeText(this, "收藏成功！", Toast.LENGTH_SHORT).show();

				}

			} else {

				// In liked mode the button only removes. Example with 5 liked items and p = 2:
				// entry 2 is removed, the former entry 3 moves to index 2, and hm becomes that
				// entry for the header.
				if (DataCenter.mLikeMessage.size() > 1&&p!=DataCenter.mLikeMessage.size()-1) {
					hm = DataCenter.mLikeMessage.get(p);				
					DataCenter.mLikeMessage.remove(p);
					adapter.notifyDataSetChanged();
					// The message is handled after onClick returns, so the header is drawn from hm
					// as reassigned below, not from the removed entry.
					handler.sendEmptyMessage(ADAPTERCHANGED);
					// delete() removes the row of hm, the removed entry; the header then shows the
					// entry that the gallery now shows at p.
					delete();
					hm = DataCenter.mLikeMessage.get(p);

					Toast.makeText(this, "取消收藏成功！", 200).show();

				}

				else if (DataCenter.mLikeMessage.size() == 1) {
					// With a single liked item, hm keeps the removed entry, so the header still
					// shows it while the list is empty.
					hm = DataCenter.mLikeMessage.get(0);
					DataCenter.mLikeMessage.remove(0);
					handler.sendEmptyMessage(ADAPTERCHANGED);
					delete();

					Toast.makeText(this, "取消收藏成功！", 200).show();
				} else if(p==DataCenter.mLikeMessage.size()-1){  
					DataCenter.mLikeMessage.remove(p);
					delete();
					adapter.notifyDataSetChanged();
					hm = DataCenter.mLikeMessage.get(--p);
					handler.sendEmptyMessage(ADAPTERCHANGED);
				}
				// After a removal the icon shows not-liked until ADAPTERCHANGED is handled, which
				// sets it from whether any liked item remains.
				like_act.setBackgroundResource(R.drawable.ico_like2x);

			}
			break;
		case R.id.gobuy_layout:
			
			// The buy tap posts through the application on a worker thread, logs the host of uri
			// with the item id, then opens WebActivity with uri.
			new Thread(){

			    public void run() {
			    	ValnorixApplication application=(ValnorixApplication) getApplication();
			    	application.doPostToTaobao();
					super.run();	
				}
			
		}.start();	
			
			// An unparsable uri only skips the event; the web screen still opens with it.
			try {
				
				URI u = new URI(uri);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("host", u.getHost());
				map.put("twitter_id", hm.twitter_id);
				StatisticsRequestV1.postEventStatisticTaobao(DanbaoActivity.this, "click_buy_button", StatisticsRequestV1.createParams(map));			
				
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			Intent intent = new Intent(this, WebActivity.class);
			intent.putExtra("uri", uri);
			startActivity(intent);
			
			break;
		case R.id.gobuy:
			// Same steps as the gobuy_layout case.
			new Thread(){

			    public void run() {
			    	ValnorixApplication application=(ValnorixApplication) getApplication();
			    	application.doPostToTaobao();
					super.run();	
				}
			
		}.start();	
			
			try {
				
				URI us = new URI(uri);
				HashMap<String, String> map = new HashMap<String, String>();
				map.put("host", us.getHost());
				map.put("twitter_id", hm.twitter_id);
				StatisticsRequestV1.postEventStatisticTaobao(DanbaoActivity.this, "click_buy_button", StatisticsRequestV1.createParams(map));			
				
				
			} catch (URISyntaxException e) {
				e.printStackTrace();
			}
			Intent intents = new Intent(this, WebActivity.class);
			intents.putExtra("uri", uri);
			startActivity(intents);
			break;
		}
	}
	
	/**
	 * 通过twitterid获得当前在数据列表的位置
	 * @param twitterid
	 */
	private int getMessagePosition(String twitterid){
		// Returns the index of the last entry whose twitter_id matches, or 0 when none does, so an
		// unknown id opens the first item.
		int position = 0;
		for(int i = 0; i < message.size(); i++){
			if(twitterid.equals(message.get(i).twitter_id)){
				position = i;
			}
		}
		
		return position;
	}
	

	@Override
	protected void defalutHandlerAction(int what) {
		switch (what) {
		// Refreshes the gallery when a caller posts this code; nothing in this class sends it.
		case CODE_INVIDATE_HOTLIST:
			adapter.notifyDataSetChanged();
			break;
		// Redraws the header from hm, which onClick set before it sent the message.
		case ADAPTERCHANGED:
			if (hm.goods.goods_title != null) {
				goods_title.setText(hm.goods.goods_title);
			}

			if (hm.goods.goods_price != null) {
				price.setText("￥" + hm.goods.goods_price);
			}

			if (hm.goods.goods_url != null) {
				uri = hm.goods.goods_url;
			} else {
				uri = "";
			}
			if (hm.goods != null) {
				text.setContent(hm.content);
			}
			
			if(DataCenter.mLikeMessage.size()>0){
				like_act.setBackgroundResource(R.drawable.ico_like_big_active);
			}else{
				like_act.setBackgroundResource(R.drawable.ico_like2x);
			}
			
			break;
		default:
			break;
		}
		super.defalutHandlerAction(what);

	}

	@Override
	protected void responseUpdate() {
		super.responseUpdate();
	}

	/**
	 * Builds a fresh view for each position and does not reuse convertView.
	 */
	class ImageAdapter extends ImageListAdapter<HotMessage> {

		public ImageAdapter(Context context, int textViewResourceId,
				ArrayList<HotMessage> items, Integer scroll) {
			super(context, textViewResourceId, items, scroll);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			HotMessage item = getItem(position);

			View view = mInflater.inflate(R.layout.image, null);

			if (item != null) {
				ImageView image = (ImageView) view
						.findViewById(R.id.adapter_image);
				// The cache holds encoded bytes, decoded on each call; pic_url_j is tried before
				// pic_url_q, and with neither cached the image starts empty. processOneImage is
				// then given pic_url for the same view.
				if (GallaryView.mBitmapCache.containsKey(item.pic_url_j)) {
					byte[] b = GallaryView.mBitmapCache.get(item.pic_url_j);
					Bitmap bmp = BitmapFactory.decodeByteArray(b, 0,
							b.length);
					image.setImageBitmap(bmp);
				} else if (GallaryView.mBitmapCache
						.containsKey(item.pic_url_q)) {
					byte[] b = GallaryView.mBitmapCache.get(item.pic_url_q);
					Bitmap bmp = BitmapFactory.decodeByteArray(b, 0,
							b.length);
					image.setImageBitmap(bmp);
				} else {
					image.setImageBitmap(null);
				}

				
				processOneImage(item.pic_url, image);
				image.setScaleType(ImageView.ScaleType.FIT_CENTER);
			} else {
				view = null;
			}
			return view;
		}
	}

	/**
	 * Stores hm in the like table and requeries cs, so a later delete() can find the new row.
	 */
	public void insert() {

		long a = likeDB.insert(hm.twitter_id, hm.goods.goods_title,
				hm.goods.goods_price, hm.pic_url, hm.content, hm.pic_url_j,
				hm.goods.goods_url, hm.pic_width, hm.pic_height);
		System.out.println("aaa " + a);
		cs.requery();

	}

	public void delete() {
		// Removes the row whose twitterid (column 1) is hm's; the row id is read from column 0.
		for (cs.moveToFirst(); !cs.isAfterLast(); cs.moveToNext()) {
			// Stops at the first match, so duplicate rows for one id need one call each.
			if (hm.twitter_id.equals(cs.getString(1))) {
				likeDB.delete(cs.getInt(0));
				break;
			}
		}
		// Requery keeps cs in step with the table for later scans.
		cs.requery();
	}
	
	
	
	/**
	 * Runs getPopular off the main thread; besides serving as the view statistic for the item, the
	 * request loads a page of hot items into DataCenter.
	 */
	class DanbaoStatistics extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
	
			getPopular();
			
			return null;
		}
		
		private void getPopular() {			
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			// Fetches 20 hot items from the shared offset and appends them. On success the offset
			// grows by 20, for example from 40 to 60, and UPDATE_VIEW triggers responseUpdate. A
			// non-200 status sends SERVERBUSY.
			params.add(new BasicNameValuePair("offset", String.valueOf(NoLoginActivity.mPopularOffset)));
			params.add(new BasicNameValuePair("limit", String.valueOf(20)));
			params.add(new BasicNameValuePair("access_token", ValnorixPrefences.getAccesstoken(getBaseContext())));
			
			// Each call builds its own client and shuts its connection manager down in finally, so
			// no connection outlives the request.
			DefaultHttpClient httpClient = HttpApiImpl.createHttpClient();
			HttpApi httpApi = new HttpApiImpl(httpClient);

			HttpGet httpGet = httpApi.createHttpGet(StringUtils.getAbsoluteUrl("solvotix/latest"), params);
			
			
			try {
				HttpResponse httpResponse = httpApi.excuteHttpGet(httpGet);
	
				if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
					String content = EntityUtils.toString(httpResponse.getEntity());
					JSONArray array = JSonUtils.getJSonArray((JSONObject)JSONValue.parse(content), "data");
			
					for(int i = 0; i < array.size(); i++){
						JSONObject object = (JSONObject) array.get(i);
						HotMessage message = HotMessage.builder(object);
						
						DataCenter.addHotMessage(message);
						
					}
					NoLoginActivity.mPopularOffset += 20;
					handler.sendEmptyMessage(AppConstants.UPDATE_VIEW);
				}else{
					handler.sendEmptyMessage(AppConstants.SERVERBUSY);			
				}
				
			} catch (Exception e) {			
				e.printStackTrace();			
			} finally {
				httpClient.getConnectionManager().shutdown();
			}
			

		}
		
	}
	
	
	
	

	
	/**
	 * Loads the next page from the shared offset and limit and lets ParseResponseUtils add it to
	 * DataCenter.mHotMessages; the returned value becomes the new offset.
	 */
	class GetPopularMessageFromNet extends AsyncTask<Void, Void, Void>{

		@Override
		protected void onPostExecute(Void result) {
			
			super.onPostExecute(result);
		}

		@Override
		protected Void doInBackground(Void... params) {
	
			getPopular(NoLoginActivity.mPopularOffset, NoLoginActivity.mPopularLimit, false);
			
			return null;
		}
		
		private void getPopular(int offset, int limit, boolean isClear) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			
			params.add(new BasicNameValuePair("offset", String.valueOf(offset)));
			params.add(new BasicNameValuePair("limit", String.valueOf(limit)));
			params.add(new BasicNameValuePair("source", "ea"));
			params.add(new BasicNameValuePair("access_token", ValnorixPrefences.getAccesstoken(getBaseContext())));
			String content = ParseResponseUtils.doRequest(params, "stylesubapp/latest", true, handler);
			// An empty or null response leaves the offset unchanged, so the next call asks for the
			// same page again.
			if (!TextUtils.isEmpty(content)) {			
				NoLoginActivity.mPopularOffset = ParseResponseUtils.parseConent(offset, limit, content, "data", DataCenter.mHotMessages, handler);
			}		

		}
		
	}
	

	
	
}
