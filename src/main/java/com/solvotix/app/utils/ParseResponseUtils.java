package com.solvotix.app.utils;

import android.content.Context;
import android.os.Handler;

import com.solvotix.app.AppConstants;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.http.HttpApi;
import com.solvotix.app.http.HttpApiImpl;
import com.solvotix.app.model.HotMessage;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ParseResponseUtils {

	/**
	 * 解析返回来的json数据，将里面的内容保存在List对象里面
	 * 
	 * @return 新的偏移量
	 */
	public static int parseConent(int mPopularOffset, int mPopularLimit,
	        String content, String contentKey, List<HotMessage> containList,
	        Handler resultHandler) {
		// content must be a JSON object holding contentKey as an array; otherwise size() below
		// throws NullPointerException to the caller.
		JSONObject responseJsonObject = (JSONObject) JSONValue.parse(content);
		JSONArray messagesJsonArray = JSonUtils.getJSonArray(
		        responseJsonObject, contentKey);
		int count = messagesJsonArray.size();
		for (int i = 0; i < count; i++) {
			JSONObject itemJsonObject = (JSONObject) messagesJsonArray.get(i);
			HotMessage hotMessage = HotMessage.builder(itemJsonObject);
			containList.add(hotMessage);
		}
		// A page shorter than the limit means no more data, so REQUEST_TO_BUTTOM is sent before the
		// usual UPDATE_VIEW. Example: offset 40, limit 20, 12 items returns 52 and sends both.
		if (count < mPopularLimit) {
			resultHandler.sendEmptyMessage(AppConstants.REQUEST_TO_BUTTOM);
		}
		mPopularOffset = mPopularOffset + count;
		resultHandler.sendEmptyMessage(AppConstants.UPDATE_VIEW);
		return mPopularOffset;
	}

	/**
	 * 根据不同的消息类型的请求构建相应的请求参数
	 * 
	 * @return 请求参数列表
	 */
	public static List<NameValuePair> prepareParams(int what, int mOffset,
	        int mLimit, Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// HOT_MODE and LASTEST_MODE share an offset/limit page request; ME_LIKE_MODE adds userid and
		// fixed type and show_type values; any other code gives an empty list.
		if (AppConstants.HOT_MODE == what || AppConstants.LASTEST_MODE == what) {
			params.add(new BasicNameValuePair("offset", String.valueOf(mOffset)));
			params.add(new BasicNameValuePair("limit", String.valueOf(mLimit)));
			params.add(new BasicNameValuePair("access_token",
			        ValnorixPrefences.getAccesstoken(context)));
		} else if (AppConstants.ME_LIKE_MODE == what) {
			params.add(new BasicNameValuePair("userid", ValnorixPrefences
			        .getUserID(context)));
			params.add(new BasicNameValuePair("type", "like"));
			params.add(new BasicNameValuePair("show_type", "book"));
			params.add(new BasicNameValuePair("offset", "" + mOffset));
			params.add(new BasicNameValuePair("limit", "" + mLimit));
			params.add(new BasicNameValuePair("access_token", ValnorixPrefences
			        .getAccesstoken(context)));
		}
		return params;
	}
	
	/**
	 * @return 根据不同的消息类型的请求构建相应的请求参数
	 */
	public static List<NameValuePair> prepareTwitterIdParams(int what, String until_tid,
			int mOffset, int mLimit, Context context) {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		// Only HOME_MODE pages by until_tid instead of offset, so mOffset is not sent; other codes
		// give an empty list.
		if (AppConstants.HOME_MODE == what) {
			params.add(new BasicNameValuePair("limit", String.valueOf(mLimit)));
			params.add(new BasicNameValuePair("until_tid", until_tid));
			params.add(new BasicNameValuePair("show_type", "poster"));
			params.add(new BasicNameValuePair("access_token", ValnorixPrefences
					.getAccesstoken(context)));
		}
		return params;
	}

	/**
	 * 根据不同类型的消息实现不同的请求
	 * 
	 * @return 返回读取到的字符串内容
	 */
	public static String doRequest(List<NameValuePair> params,
	        String requestUri, boolean isGetRequest, Handler resultHandler) {
		// Returns "" on a non-200 status (after sending SERVERBUSY) or on any exception (after
		// sending NETWORKERROR); a 200 body is decoded as UTF-8.
		String content = "";
		DefaultHttpClient httpClient = HttpApiImpl.createHttpClient();
		HttpApi httpApi = new HttpApiImpl(httpClient);
		try {
			HttpResponse httpResponse;
			if (isGetRequest) {
				HttpGet httpGet = httpApi.createHttpGet(
				        StringUtils.getAbsoluteUrl(requestUri), params);
				httpResponse = httpApi.excuteHttpGet(httpGet);
			} else {
				HttpPost httpPost = httpApi.createHttpPost(StringUtils
				        .getAbsoluteUrl(requestUri), params);
				httpResponse = httpApi.excuteHttpPost(httpPost);
			}
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				content = EntityUtils
				        .toString(httpResponse.getEntity(), "UTF-8");
			} else {
				resultHandler.sendEmptyMessage(AppConstants.SERVERBUSY);
			}
		} catch (Exception e) {
			resultHandler.sendEmptyMessage(AppConstants.NETWORKERROR);
		} finally {
			// The client is made per call, so release it on every path.
			httpClient.getConnectionManager().shutdown();
		}
		return content;
	}
}
