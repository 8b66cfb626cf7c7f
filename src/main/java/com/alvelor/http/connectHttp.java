package com.alvelor.http;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Each request gets its own callback holding its listener, so each reply reaches the listener
 * that asked for it.
 */
public class connectHttp {
    /**
     * Passed as the url tag for GET requests; it is not a resource id and is never resolved.
     */
    public static final int http_area = -256;
	public interface OnCallHttpLinkListener { 		
		   void OnCallHttpLinkFinished(int type,String setmsg); 
	}
    public static final int SUCCESS = 1;
	public static final int FAIL = -1;
	
	//获取网络请求回传信息
	private static ObserverCallBack callbackData(final OnCallHttpLinkListener _CallHttplistener)
	{
		// Every reply is reported as SUCCESS, including the empty string given when there is no
		// network, so a listener must check for an empty message itself.
		return new ObserverCallBack()
		{
			 @Override
			 public void back(String json,int url)
			 {
	             Log.d("HttpLink:",json);
	  	         _CallHttplistener.OnCallHttpLinkFinished(SUCCESS, json);
			 }	
		};
	}
	
	/**
	 * listener must not be null, because its callback calls it without a check.
	 */
	public static void httpLink(Context context,String strInfo, OnCallHttpLinkListener listener) 
	{
		Map<String,String> map=new HashMap<String,String>();
	 
		AnsynHttpRequest.requestByGet(context, strInfo, callbackData(listener), http_area, map);
	}
	
}
