/*
 * Makes one blocking HTTP call through Apache HttpClient on whichever thread runs it. All
 * instances share one client stored in AnsynHttpRequest.mHttpClient. It is built lazily under a
 * lock, with pooled connections so requests can overlap. Only a 200 status passes the body on. Any
 * other status, and any exception, is logged and leaves "". The callback is called once at the end
 * on the same worker thread either way.
 */
package com.alvelor.http;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.PoolingClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

/**
 * One request, run on the shared thread pool: GET puts the params in the address as a query, POST
 * sends them as a form. The body goes to callback.back with the url value, or "" when the request
 * fails.
 */
public class MyRunnable implements Runnable {
	/**
	 * Only AnsynHttpRequest.POST sends a form; any other value is treated as GET.
	 */
	private final int mSendType;
	private final Map<String, String> mParams;
	private final ObserverCallBack mCallback;
	private final String mRequestURL;
	/**
	 * Not used to build the request; it is passed back so the caller can tell which request a
	 * result belongs to.
	 */
	private final int mUrl;

	public MyRunnable(int sendtype, Map<String, String> params, Context _context, ObserverCallBack callback, String requestURL, int url) {
		mSendType = sendtype;
		mParams = params;
		mCallback = callback;
		mRequestURL = requestURL;
		mUrl = url;
	}

	// 所有请求共用一个客户端，建一次
	private static synchronized DefaultHttpClient getHttpClient() {
		// Being static synchronized, the method lets several first requests at once create only
		// one client.
		if (AnsynHttpRequest.mHttpClient == null) {
			HttpParams httpParams = new BasicHttpParams();
			// The connection timeout limits connecting; the socket timeout limits each wait for
			// data.
			HttpConnectionParams.setConnectionTimeout(httpParams, AnsynHttpRequest.REQUEST_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParams, AnsynHttpRequest.SO_TIMEOUT);
			// 线程池中的请求可同时进行
			AnsynHttpRequest.mHttpClient = new DefaultHttpClient(new PoolingClientConnectionManager(), httpParams);
		}
		return AnsynHttpRequest.mHttpClient;
	}

	@Override
	public void run() {
		String result = "";
		try {
			List<NameValuePair> pairs = new ArrayList<NameValuePair>();
			for (Map.Entry<String, String> entry : mParams.entrySet())
				pairs.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			HttpUriRequest request;
			if (mSendType == AnsynHttpRequest.POST) {
				HttpPost post = new HttpPost(mRequestURL);
				post.setEntity(new UrlEncodedFormEntity(pairs, "UTF-8"));
				request = post;
			} else {
				// Example: a URL ending in "?a=1" with params {b: "x y"} gets "&b=x+y"; a URL
				// without "?" gets "?b=x+y"; empty params add nothing.
				String query = pairs.isEmpty() ? "" : (mRequestURL.contains("?") ? "&" : "?") + URLEncodedUtils.format(pairs, "UTF-8");
				request = new HttpGet(mRequestURL + query);
			}
			HttpResponse response = getHttpClient().execute(request);
			// 读完响应，连接才回到连接池
			String body = EntityUtils.toString(response.getEntity(), "UTF-8");
			// For a status other than 200 the body is read and dropped; only the status line is
			// logged.
			if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK)
				result = body;
			else
				Log.e(AnsynHttpRequest.tag, mRequestURL + " " + response.getStatusLine());
		} catch (Exception e) {
			Log.e(AnsynHttpRequest.tag, mRequestURL + " " + e);
		}
		// Outside the try, so the callback runs after success and failure alike.
		mCallback.back(result, mUrl);
	}
}
