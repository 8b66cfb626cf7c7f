/*
 * Forwards analytics events to MobclickAgent, passing the activity stored by setActivityMain as
 * context; until that call the context passed is null. Methods that take a label first try to read
 * it as a JSON object and send its entries as a string map, with each value turned into text by
 * toString.
 */
package com.alvelor.impt;

import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Iterator;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class UMengAgent 
{	
	private static AppActivity  mActivityMain = null;

	/**
	 * Call this before any event method, since every event call passes this activity.
	 */
	public static void setActivityMain(AppActivity activity)
	{
		mActivityMain = activity;
    }
	
	public static void onEvent(String strEventId) 
	{	
		MobclickAgent.onEvent(mActivityMain,strEventId);
	}
	
	public static  void onEvent(String strEventId,String strLabel)
	{
		// For example {"level":3,"mode":"hard"} becomes level to "3" and mode to "hard"; a label
		// that is not a JSON object throws JSONException and is sent as a plain label instead.
		try
		{
			JSONObject jobject = new JSONObject(strLabel);	
			
			HashMap<String, String> m = new HashMap<String, String>(); 
			Iterator<?> it = jobject.keys();
            while(it.hasNext())
            {
            	String key=it.next().toString();
        	    String value=jobject.get(key).toString();
        	    m.put(key, value);
            }
            MobclickAgent.onEvent(mActivityMain,strEventId,m);
		}
		catch(JSONException ex)
		{
			MobclickAgent.onEvent(mActivityMain,strEventId,strLabel);
		}	
	}
	
	public static void onEventBegin(String strEventId)
	{
		MobclickAgent.onEventBegin(mActivityMain,strEventId);
	}
	
	public static void onEventEnd(String strEventId)
	{
		MobclickAgent.onEventEnd(mActivityMain,strEventId);
	}
	
	public static void onKVEventBegin(String strEventId,String strLabel,String strEkvFlag)
	{
		// Unlike the other label methods, a label that isn't a JSON object is dropped here and no
		// begin event is sent.
		try
		{
			JSONObject jobject = new JSONObject(strLabel);	
			
			HashMap<String, String> m = new HashMap<String, String>(); 
			Iterator<?> it = jobject.keys();
            while(it.hasNext())
            {
            	String key=it.next().toString();
        	    String value=jobject.get(key).toString();
        	    m.put(key, value);
            }
             MobclickAgent.onKVEventBegin(mActivityMain,strEventId,m,strEkvFlag);
		}
		catch(JSONException ex)
		{
			
		}
	}
	
	public static void onKVEventEnd(String strEventId,String strEKvFlag)
	{
		 MobclickAgent.onKVEventEnd(mActivityMain,strEventId,strEKvFlag);
	}
	
	public static void onEventDuration(String strEventId,long lDuration)
	{		 
		MobclickAgent.onEventDuration(mActivityMain,strEventId,lDuration);
	}
	
	public static void onEventDuration(String strEventId,String strLabel,long lDuration)
	{
		// Same JSON-or-plain-label fallback as the two-argument onEvent, with the duration passed
		// in both cases.
		try
		{
			JSONObject jobject = new JSONObject(strLabel);	
			
			HashMap<String, String> m = new HashMap<String, String>(); 
			Iterator<?> it = jobject.keys();
            while(it.hasNext())
            {
            	String key=it.next().toString();
        	    String value=jobject.get(key).toString();
        	    m.put(key, value);
            }
            MobclickAgent.onEventDuration(mActivityMain,strEventId, m,lDuration);
		}
		catch(JSONException ex)
		{
			MobclickAgent.onEventDuration(mActivityMain,strEventId, strLabel,lDuration);
		}	
	}
}
