/*
 * Returns image bytes for a URI, reading a copy cached on external storage when one exists and
 * otherwise downloading it with a plain HTTP GET and caching it. The cache key is the Base64
 * encoding of the URI bytes. A null URI, a non-200 status or a network exception yields null.
 */
package com.solvotix.app.net;

import android.content.Context;

import com.solvotix.app.utils.Base64;
import com.solvotix.app.utils.SDCardUtils;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.utils.URIUtils;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class FetchManager {

	public static byte[] getImage(final Context context, final String imageuri) {
		return getImage(context, imageuri, 1);
	}

	public static byte[] getImage(final Context context,
			final String imageuri, float widthheightratio) {
		byte b[] = null;
		if (imageuri == null) {
			return b;
		}
		if (SDCardUtils.hasSDCard()) {
			// If setting up .nomedia throws, the cache is bypassed and the image is downloaded
			// directly.
			if (!SDCardUtils.createDIR()) {
				return getImageFromNet(imageuri);
			}
			final String id = new String(Base64.encode(imageuri.getBytes()));
			if (SDCardUtils.checkFileExits(id)) {
				try {
					b = SDCardUtils.getFile(context, id);
					// An empty cached file is deleted and refetched; the new bytes are returned
					// but not saved.
					if (b != null && b.length == 0) {
						SDCardUtils.delete(context, id);
						b = getImageFromNet(imageuri);
					}
				} catch (Exception e) {
					e.printStackTrace();
					// A read failure also refetches; if saving then throws, the partial file is
					// removed.
					SDCardUtils.delete(context, id);
					b = getImageFromNet(imageuri);
					try {
						SDCardUtils.saveFile(context, id, b, 1);
					} catch (Exception e2) {
						e2.printStackTrace();
						SDCardUtils.delete(context, id);
					}
				}
			} else {
				b = getImageFromNet(imageuri);
				try {
					SDCardUtils.saveFile(context, id, b, 1);
				} catch (Exception e2) {
					e2.printStackTrace();
				}
			}
		} else {
			b = getImageFromNet(imageuri);
		}
		return b;
	}

	private static byte[] getImageFromNet(String urlStr) {
		byte ret[] = null;
		HttpClient client = null;
		try {
			List<NameValuePair> req_params = new ArrayList<NameValuePair>();
			client = new DefaultHttpClient();
			URI uri = new URI(urlStr);
			// Only scheme, host, port and path are kept, so any query or fragment in the given URI
			// is not sent.
			URI uriSend = URIUtils.createURI(uri.getScheme(), uri.getHost(),
					uri.getPort(), uri.getPath(),
					URLEncodedUtils.format(req_params, "UTF-8"), null);
			HttpGet httpGet = new HttpGet(uriSend);
			HttpResponse httpRes = client.execute(httpGet);
			if (httpRes.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				httpGet.abort();
			} else {
				ret = EntityUtils.toByteArray(httpRes.getEntity());
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Every call builds and shuts down its own client, so connections are not reused
			// between fetches.
			if (client != null)
				client.getConnectionManager().shutdown();
		}
		return ret;
	}

}
