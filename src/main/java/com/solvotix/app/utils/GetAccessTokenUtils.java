/*
 * Obtains an access token in two GET requests: the authorize endpoint returns a code, and
 * getTokenFromNet exchanges it at the access-token endpoint and saves the token to preferences on
 * success. Both steps write the shared static accessToken, so a failed call returns whatever an
 * earlier call left, or null. Each request builds its own HTTP client and shuts it down in
 * finally.
 */
package com.solvotix.app.utils;

import android.text.TextUtils;

import com.solvotix.app.ValnorixApplication;
import com.solvotix.app.ValnorixPrefences;
import com.solvotix.app.http.HttpApi;
import com.solvotix.app.http.HttpApiImpl;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class GetAccessTokenUtils {

	/**
	 * Null until an exchange succeeds; its value is kept between calls.
	 */
	private static String accessToken;

	/**
	 * @return 当前的accessToken
	 */
	public static String getAccessToken() {
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("response_type", "code"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("redirect_uri", ""));
		DefaultHttpClient httpClient = HttpApiImpl.createHttpClient();
		HttpApi httpApi = new HttpApiImpl(httpClient);
		HttpGet httpGet = httpApi.createAccessTokenHttpGet(
				StringUtils.getAbsoluteUrl("oauth/authorize"), params);
		try {
			HttpResponse httpResponse = httpApi.excuteHttpGet(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				// The body must parse to a JSON object; any other value throws on the cast and is
				// caught below, leaving the token unchanged.
				JSONObject jsonObject = (JSONObject) JSONValue.parse(EntityUtils.toString(httpResponse.getEntity()));
				String code = JSonUtils.getString(jsonObject, "code");
				// A missing or empty code skips the exchange.
				if (!TextUtils.isEmpty(code)) {
					accessToken = getTokenFromNet(code);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return accessToken;
	}

	/**
	 * @return 更新access_token
	 */
	private static String getTokenFromNet(String code) {
		// Sends the code with grant_type authorization_code and the same client_id as the first
		// step.
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("grant_type", "authorization_code"));
		params.add(new BasicNameValuePair("client_id", "YOUR_CLIENT_ID"));
		params.add(new BasicNameValuePair("code", code));
		params.add(new BasicNameValuePair("redirect_uri", ""));
		DefaultHttpClient httpClient = HttpApiImpl.createHttpClient();
		HttpApi httpApi = new HttpApiImpl(httpClient);
		HttpGet httpGet = httpApi.createAccessTokenHttpGet(
				StringUtils.getAbsoluteUrl("oauth/access_token"), params);
		try {
			HttpResponse httpResponse = httpApi.excuteHttpGet(httpGet);
			if (httpResponse.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {
				JSONObject jsonObject = (JSONObject) JSONValue.parse(EntityUtils.toString(httpResponse.getEntity()));
				// A 200 reply without access_token sets the field to null, clearing any earlier
				// token.
				accessToken = JSonUtils.getString(jsonObject, "access_token");
				// Preferences keep the last non-empty token even when the field has just been
				// cleared.
				if (!TextUtils.isEmpty(accessToken)) {
					ValnorixPrefences.setAccesstoken(ValnorixApplication.getInstance(), accessToken);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
		return accessToken;
	}
}
