/*
 * Implements `HttpApi` over one `DefaultHttpClient` given to the constructor. The `create` methods
 * build GET and POST requests, and the two `excute` methods send them through that shared client,
 * returning the raw `HttpResponse`.
 */
package com.solvotix.app.http;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;

public class HttpApiImpl implements HttpApi {

	private DefaultHttpClient mHttpClient;

	public HttpApiImpl(DefaultHttpClient httpClient) {
		mHttpClient = httpClient;
	}

	/**
	 * Returns a client with the library's default settings, for callers to pass to the
	 * constructor.
	 */
	public static DefaultHttpClient createHttpClient() {
		return new DefaultHttpClient();
	}

	@Override
	public HttpResponse excuteHttpGet(HttpGet request) throws IOException {
		return mHttpClient.execute(request);
	}

	@Override
	public HttpResponse excuteHttpPost(HttpPost request) throws IOException {
		return mHttpClient.execute(request);
	}

	@Override
	public HttpPost createHttpPost(String url, List<NameValuePair> params) {
		HttpPost post = new HttpPost(url);
		try {
			// Builds a form-encoded body in UTF-8. The checked encoding exception is rethrown
			// unchecked, so callers need no `try` block.
			post.setEntity(new UrlEncodedFormEntity(params, "UTF-8"));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalArgumentException(e);
		}
		return post;
	}

	@Override
	public HttpPost createHttpPost(String url, RequestParams params) {
		HttpPost post = new HttpPost(url);
		try {
			// no progress handler: the request is sent by excuteHttpPost
			post.setEntity(params.getEntity(null));
		} catch (IOException e) {
			// An `IOException` from building the entity is rethrown as `IllegalArgumentException`,
			// so building a request never throws a checked exception.
			throw new IllegalArgumentException(e);
		}
		return post;
	}

	@Override
	public HttpGet createHttpGet(String url, List<NameValuePair> params) {
		// Form-encodes the pairs and appends them after a `?`. For example, `a=1` and `b="x y"`
		// give `url?a=1&b=x+y`. An empty list still leaves a trailing `?`.
		return new HttpGet(url + "?" + URLEncodedUtils.format(params, "UTF-8"));
	}

	@Override
	public HttpGet createAccessTokenHttpGet(String url, List<NameValuePair> params) {
		// Builds exactly the same request as `createHttpGet`.
		return createHttpGet(url, params);
	}
}
