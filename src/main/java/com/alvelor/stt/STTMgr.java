package com.alvelor.stt;

import android.app.Activity;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

public class STTMgr 
{
    private static STTMgr sttMgr = null;
	private static Activity sActivity = null;
	// Set on the UI thread by init, read on the game's thread
	private volatile ISTTMgr mSTTObj = null;
	
	public STTMgr()
	{
		sActivity = AppActivity.GetInstance();
	}
	
	/**
	 * Lazy singleton without synchronization; the first call must come from one thread.
	 */
	public static STTMgr GetSingleton() 
	{
		if (sttMgr == null) {
			sttMgr = new STTMgr();
		}
		return sttMgr;
	}
	
	public void init()
	{
		// Backend creation runs on the UI thread, so start/stop/cancel called right after init may
		// still find mSTTObj null, and then do nothing.
		sActivity.runOnUiThread(new Runnable() {  
            @Override  
            public void run() {  
            	String stttype = "STTRecord";
        		String sttInfo = AppActivity.GetInstance().GetItemFromSdkConfig("speechtotext");
        		// Missing or malformed config falls back to the STTRecord backend.
        		try {
        			JSONObject config = new JSONObject(sttInfo);
        			if(config.has("stttype"))
        				stttype = config.getString("stttype");
        		} catch (JSONException e) {
        			e.printStackTrace();
        		}
        		createSTT(stttype);
            }
        });
	}
	
	public void start()
	{
		if(mSTTObj != null)
			mSTTObj.start();
	}
	
	public void stop()
	{
		if(mSTTObj != null)
			mSTTObj.stop();
	}
	
	public void cancel()
	{
		if(mSTTObj != null)
			mSTTObj.cancel();
	}
	
	public ISTTMgr createSTT(String strType)
	{
		// Only the first created backend is ever kept; later types are ignored.
		if(mSTTObj != null)
			return mSTTObj;
		
		try {
			String strPackageName = "com.alvelor.stt";
			// A failed lookup or construction leaves mSTTObj null, and start/stop/cancel then do
			// nothing.
			mSTTObj = (ISTTMgr)Class.forName(strPackageName + "." + strType).newInstance();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InstantiationException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return mSTTObj;
	}
}
