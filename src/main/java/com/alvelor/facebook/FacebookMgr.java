/*
 * One lazily created manager loads an IFacebookShare implementation by reflection the first time a
 * share is requested, then forwards the host activity's lifecycle callbacks to it. Until that
 * object exists, every lifecycle forward does nothing and onBackPressed reports false. Both
 * creation and sharing run on the UI thread through runOnUiThread.
 */
package com.alvelor.facebook;

import android.content.Intent;
import android.os.Bundle;

import org.cocos2dx.lua.AppActivity;

public class FacebookMgr 
{
	private static FacebookMgr facebookMgr = null;
	private IFacebookShare facebookShare = null;
	
	/**
	 * Acts only while facebookShare is null, so the class is loaded once; if reflection fails the
	 * error is printed, the field stays null, and the next share tries again.
	 */
	private void createFacebookShare(String strType) 
	{
		if (facebookShare == null) 
		{
			try 
			{
				String strPackageName = "com.alvelor.facebook";
				facebookShare = (IFacebookShare) Class.forName(strPackageName + "." + strType).newInstance();
				AppActivity activity = AppActivity.GetInstance();
				// The share object is created after the activity, so it is handed onCreate with
				// the activity's saved state.
				facebookShare.onCreate(activity, activity.mSavedInstanceState);
			} 
			catch (IllegalAccessException e) 
			{
				e.printStackTrace();
			} 
			catch (InstantiationException e)
			{
				e.printStackTrace();
			} 
			catch (ClassNotFoundException e)
			{
				e.printStackTrace();
			}
		}
	}
	
	public static FacebookMgr GetInstance()
	{
		if (facebookMgr == null)
		{
			facebookMgr = new FacebookMgr();
		}
		return facebookMgr;
	}
	
	public void shareFB(final String strInfo)
	{
		AppActivity.GetInstance().runOnUiThread(new Runnable()
		{

			@Override
			public void run() 
			{
				createFacebookShare("FacebookShare");
				if (facebookShare != null)
				{
					facebookShare.shareFB(strInfo);
				}
			}
		});
	}
	
	public void onDestroy()
	{
		if (facebookShare != null) 
		{
			facebookShare.onDestroy();
		}
	}
	
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    	if (facebookShare != null) 
		{
    		facebookShare.onActivityResult(requestCode, resultCode, data);
		}
    	
    	return;
    }
    
    public void onResume()
    {
    	if (facebookShare != null) 
		{
    		facebookShare.onResume();
		}
    	
    	return;
    }
    
    public void onPause()
    {
    	if (facebookShare != null) 
		{
    		facebookShare.onPause();
		}
    	
    	return;
    }

    public boolean onBackPressed()
    {
    	if (facebookShare == null)
		{
    		// False tells the caller the back press was not handled here.
    		return false;
		}
    	
    	return facebookShare.onBackPressed();
    }
    
    public void onSaveInstanceState(Bundle outState)
    {
    	if (facebookShare != null) 
		{
    		facebookShare.onSaveInstanceState(outState);
		}
    	
    	return;
    }
}
