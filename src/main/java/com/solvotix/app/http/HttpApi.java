/*
 * Declares an HTTP client contract on Apache HttpClient types: factory methods build GET and POST
 * requests from a URL and parameters, and separate methods execute them.
 */
package com.solvotix.app.http;

import com.loopj.android.http.RequestParams;

import java.io.IOException;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;

public interface HttpApi {
	  public HttpResponse excuteHttpGet(HttpGet request) throws IOException;
	 
	  public HttpResponse excuteHttpPost(HttpPost request) throws IOException;
	 
	  public HttpPost createHttpPost(String url, List<NameValuePair> params);
	 
	  /**
	   * Overload taking the async-http library's RequestParams instead of name-value pairs.
	   */
	  public HttpPost createHttpPost(String url, RequestParams params);
	 
	  public HttpGet createHttpGet(String url, List<NameValuePair> params);
	  
	  public HttpGet createAccessTokenHttpGet(String url, List<NameValuePair> params);

}
