package com.alvelor.game;

import android.os.Handler;
import android.os.Looper;

import com.alvelor.media.MediaPlayerView;

import org.cocos2dx.lua.AppActivity;

/**
 * Lazy singleton that owns at most one MediaPlayerView; not synchronized, so first use should come
 * from one thread.
 */
public class MediaPlayerMgr {
	private static MediaPlayerMgr mediaplayerMgr = null;
	private AppActivity mainActivity = null;
	private MediaPlayerView	mMediaPlayerView	= null;
	private String mMediaPath = null;
	private boolean mCancel = false;
	
	public static MediaPlayerMgr GetSingleton(){
		if(mediaplayerMgr == null){
			mediaplayerMgr = new MediaPlayerMgr();
			// Holds the AppActivity instance from first use for the rest of the process.
			mediaplayerMgr.mainActivity = AppActivity.GetInstance();
		}
		
		return mediaplayerMgr;
	}
	
	public void playerMedia(String mediaPath,boolean cancel){
		// Closes any current view first; both the close and the new view run as posted tasks on
		// the main looper in that order.
		closeMedia();
		mMediaPath = mediaPath;
		// Saved in fields that the posted task reads when it runs, so a later call before then
		// changes what gets played.
		mCancel = cancel;
		
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {  
		    @Override  
		    public void run() {  
		       mMediaPlayerView = new MediaPlayerView(mainActivity,mMediaPath,mCancel);
		    }  
		});  
		    
	}
	
	public void closeMedia(){
		// Checked in the posted task, after the tasks posted before it, so a view they create is
		// closed, and a view closed already is not closed again.
		Handler mainHandler = new Handler(Looper.getMainLooper());
		mainHandler.post(new Runnable() {  
		    @Override  
		    public void run() { 
		    	if(mMediaPlayerView != null){
		    	  mMediaPlayerView.Close();
		    	  mMediaPlayerView = null;
		    	}
		    }  
		});
	}
}
