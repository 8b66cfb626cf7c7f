/*
 * Queues HTTP requests on a thread pool. Both entry points build a URL, log it and pass through
 * doAsynRequest, which wraps the method code, params, context, callback, URL and int id in a
 * MyRunnable and hands it to ThreadPoolUtils.execute. The int id travels with the request, and the
 * offline path hands it straight to the callback.
 */
package com.alvelor.http;

import android.content.Context;
import android.util.Log;

import com.alvelor.utils.Network;
import com.alvelor.utils.ThreadPoolUtils;

import java.util.Map;

import org.apache.http.impl.client.DefaultHttpClient;

public class AnsynHttpRequest {

	/**
	 * Method codes handed to MyRunnable: POST is 1 and GET is 2.
	 */
	static final int POST = 1;
	static final int GET = POST + 1;
	static String tag = AnsynHttpRequest.class.getSimpleName();
	
	public static final int REQUEST_TIMEOUT = 10 * 1000;
	public static final int SO_TIMEOUT = 10 * 1000;
	public static DefaultHttpClient mHttpClient;

	private static void doAsynRequest(final int sendtype ,final Map<String, String> params,final Context _context ,final ObserverCallBack callback,String requestURL,int url) {
		
		MyRunnable myRunnable = new MyRunnable(sendtype, params, _context, callback, requestURL, url);
		ThreadPoolUtils.execute(myRunnable);
	}

	public static void requestByPost(Context _context ,ObserverCallBack callback,int url,Map<String, String> params,boolean isCache,boolean isShowDialog){
	    StringBuffer requestURL = new StringBuffer();
		
	    // For POST the int is a string resource id whose text is the whole URL.
	    requestURL.append(_context.getResources().getString(url));
	    String requestURL_ = requestURL.toString();
	    Log.i("httpurl", requestURL_);
	    doAsynRequest(AnsynHttpRequest.POST, params, _context, callback, requestURL_,url);
	}

	public static void requestByGet(Context _context,String http_head,ObserverCallBack callback ,int url,Map<String, String> params){
		StringBuffer requestURL = new StringBuffer();
		// A null head yields an empty URL, and params are only logged here, so params must not be
		// null.
		if(http_head != null){
		    requestURL.append(http_head);	
		}

		String requestURL_ = requestURL.toString();
	    Log.i("httpurl", requestURL_+params.toString());
	    
	    // Only GET checks the network: when offline, the callback gets an empty string at once on
	    // the calling thread and no task is queued.
	    if(!Network.checkNetWork(_context)){
		    callback.back("",url);
		    
		    return;
	    }
	    
	    doAsynRequest(AnsynHttpRequest.GET, params, _context, callback, requestURL_,url);
	}

}
