/*
 * Sends fire-and-forget statistics requests to a fixed server. Each post method builds a list of
 * name/value pairs: access token, current time in milliseconds, device id, then page- or
 * event-specific fields. It passes the list with an endpoint URL to get, which sends it on its own
 * background thread and ignores the response. createParams turns a string map into an object-style
 * string that callers can pass as an event's params value. The first four pairs must stay in this
 * order, because get and post log the fourth pair's value as the log tag.
 */
package com.solvotix.app.utils;

import android.content.Context;
import android.util.Log;

import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.http.HttpApiImpl;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;

public class StatisticsRequestV1{
	
	private static final String TAG = "BaseRequest" ;
	/**
	 * 页面统计接口
	 * @param context
	 * @param pageName
	 */
	private static final String URL_PAGE_STATISTIC = "stats/page.html" ;
	/**
	 * Sends exactly four pairs, so the page name sits at index 3 and becomes the log tag in get.
	 */
	public static void postPageStatistic(Context context , String pageName){
		if (ValnorixPrefences.getUserID(context) == null) {
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() ;
		// Concatenating with an empty string turns a null token into the text "null" instead of
		// passing null on.
		nameValuePairs.add(new BasicNameValuePair("access_token",""+ValnorixPrefences.getAccesstoken(context))) ;
		nameValuePairs.add(new BasicNameValuePair("request_time",""+System.currentTimeMillis())) ;
		// The device id has no concatenation, so a null from preferences is passed through as
		// null.
		nameValuePairs.add(new BasicNameValuePair("imei",ValnorixPrefences.getImei(context))) ;
		nameValuePairs.add(new BasicNameValuePair("page",""+pageName)) ;
		get(getAbsoluteUrl(URL_PAGE_STATISTIC), nameValuePairs) ;
	}
	
	/**
	 * 事件统计
	 * @param context
	 * @param eventName
	 * @param twitterid
	 * @param eventParams
	 */
	private static long lastPagePostTime = -1 ;
	private static long lastEventPostTime = -1 ;
	private static final String URL_EVENT_STATISTIC = "stats/event.html" ;
	/**
	 * The event name is at index 3 here and is what get logs; twitter_id is added last so that
	 * position is unaffected.
	 */
	public static void postEventStatistic(Context context , String eventName , String twitterid , String eventParams){
		if (ValnorixPrefences.getUserID(context) == null) {
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() ;
		nameValuePairs.add(new BasicNameValuePair("access_token",""+ValnorixPrefences.getAccesstoken(context))) ;
		nameValuePairs.add(new BasicNameValuePair("request_time",""+System.currentTimeMillis())) ;
		nameValuePairs.add(new BasicNameValuePair("imei",ValnorixPrefences.getImei(context))) ;
		nameValuePairs.add(new BasicNameValuePair("event",""+eventName)) ;
		nameValuePairs.add(new BasicNameValuePair("params",""+eventParams)) ;
		// Passed unconverted, so a null id stays null rather than becoming "null".
		nameValuePairs.add(new BasicNameValuePair("twitter_id",twitterid)) ;
		get(getAbsoluteUrl(URL_EVENT_STATISTIC), nameValuePairs) ;
	}
	
	/**
	 * Same pairs as postEventStatistic minus twitter_id, but sent to a fixed absolute URL rather
	 * than one built by getAbsoluteUrl.
	 */
	public static void postEventStatisticTaobao(Context context , String eventName , String eventParams){
		if (ValnorixPrefences.getUserID(context) == null) {
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>() ;
		nameValuePairs.add(new BasicNameValuePair("access_token",""+ValnorixPrefences.getAccesstoken(context))) ;
		nameValuePairs.add(new BasicNameValuePair("request_time",""+System.currentTimeMillis())) ;
		nameValuePairs.add(new BasicNameValuePair("imei",ValnorixPrefences.getImei(context))) ;
		nameValuePairs.add(new BasicNameValuePair("event",""+eventName)) ;
		nameValuePairs.add(new BasicNameValuePair("params",""+eventParams)) ;
		get("http://apiserver.shopapp.example/1/statistics/click_buy_button", nameValuePairs) ;
	}
	
	/**
	 * Builds the string by hand, key order following the HashMap's iteration order. Example: {a=1,
	 * ""=x} skips the empty key and builds {"a":"1",}, which the trailing-comma step turns into
	 * {"a":"1"}.
	 */
	public static String createParams(HashMap<String, String> params){
		if (params != null && params.size() > 0) {
			Iterator<String> names = params.keySet().iterator() ;
			String tempParams = "{" ;
			while (names.hasNext()) {
				String temp = names.next();
				if (!StringUtils.isNullOrEmpty(temp)){
					tempParams += "\""+temp+"\":\""+params.get(temp)+"\"," ;
				}
			}
			// Only one trailing comma can exist, since each entry adds exactly one.
			if (tempParams.endsWith(",")) {
				tempParams = tempParams.substring(0, tempParams.length()-1) ;
			}
			
			tempParams += "}" ;
			// A length of 2 means only "{}" remained because every key was null or empty, so
			// callers get null as for an empty or null map.
			if (tempParams.length()==2) {
				tempParams = null ;
			}
			return tempParams ; 
		}else {
			return null ;
		}
	}
	
	/**
	 * Returns immediately. Each call starts a new thread with its own client, and failures are
	 * only printed. The list must hold at least four pairs for the log call.
	 */
	public static void get(final String url ,final List<NameValuePair> nameValuePairs) {
		new Thread(new Runnable() {

			public void run() {
				DefaultHttpClient httpclient = HttpApiImpl.createHttpClient();
				HttpApiImpl apim = new HttpApiImpl(httpclient);
				HttpGet get = apim.createHttpGet(url, nameValuePairs);
				// log only the base url, the query carries the access token
				Log.e(nameValuePairs.get(3).getValue(), url);
				try {
					httpclient.execute(get);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Same threading and error handling as get, but sends the pairs with a POST request and logs
	 * the full request URI.
	 */
	public static void post(final String url ,final List<NameValuePair> nameValuePairs) {
		new Thread(new Runnable() {

			public void run() {
				DefaultHttpClient httpclient = HttpApiImpl.createHttpClient();
				HttpApiImpl apim = new HttpApiImpl(httpclient);
				HttpPost post = apim.createHttpPost(url, nameValuePairs);
				Log.e(nameValuePairs.get(3).getValue(), post.getURI().toString());
				try {
					httpclient.execute(post);
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}).start();
	}
	
	/**
	 * Unlike StringUtils.getAbsoluteUrl, this base has no "1/" segment.
	 */
	private static String getAbsoluteUrl(String relativeUrl) {
	      return "http://apiserver.shopapp.example/" + relativeUrl;
    }
	public interface StatisticsCall{
		void bannerStatistic(String banner) ;
	}
}
