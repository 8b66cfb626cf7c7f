/*
 * Plays a media file over the activity in a SurfaceView and then removes itself. The constructor
 * inflates the layout, registers this object with the surface holder and as every MediaPlayer
 * listener, sets the data source and adds the layout hidden to the activity. Once the surface
 * exists, prepare runs and onPrepared fits the surface to the video's aspect ratio within the
 * display, shows the layout and starts playback. Completion, a failed prepare or the optional
 * close button call Close, which releases the player, detaches the layout and calls
 * RelayNative.OnMediaClose.
 */
package com.alvelor.media;

import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.net.Uri;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.alvelor.game.MResource;
import com.alvelor.impt.RelayNative;

import java.io.IOException;

import org.cocos2dx.lua.AppActivity;

public class MediaPlayerView implements MediaPlayer.OnCompletionListener,MediaPlayer.OnErrorListener, MediaPlayer.OnInfoListener, MediaPlayer.OnPreparedListener,
		MediaPlayer.OnSeekCompleteListener, MediaPlayer.OnVideoSizeChangedListener, SurfaceHolder.Callback 
{	
	private AppActivity mainActivity = null;
	private Display currDisplay = null;
	private RelativeLayout frameLayout  = null ;
	private SurfaceView surfaceView = null;
	private SurfaceHolder holder = null;
	private MediaPlayer player = null;
	private Button cencelButton= null;
	
	private String mMediaPath;
	/**
	 * Playback offset saved by surfaceDestroyed; 0 means start from the beginning, so onPrepared
	 * skips the seek.
	 */
	private int mPosition;
	/**
	 * Video size read in onPrepared and used only to size the surface view.
	 */
	private int vWidth;
	private int vHeight;

	public MediaPlayerView(AppActivity activity,String mediaPath,boolean cancel) 
	{		
		mainActivity = activity;	
		mMediaPath = mediaPath;
		mPosition = 0;

		// The display size bounds both the surface buffer and the scaled view size in onPrepared.
		currDisplay = mainActivity.getWindowManager().getDefaultDisplay();
		
		View mediaView = LayoutInflater.from(mainActivity).inflate(
		MResource.getIdByName(mainActivity, "layout","eyu_game_mediaview"), null);
		
		frameLayout = (RelativeLayout)mediaView
			.findViewById(MResource.getIdByName(mainActivity, "id", "mediaViewLayout"));
		
		surfaceView = (SurfaceView)mediaView
			.findViewById(MResource.getIdByName(mainActivity, "id", "mediaSurfaceView"));
		
		surfaceView.setZOrderMediaOverlay(true);
		
		holder = surfaceView.getHolder();
		holder.addCallback(this);
		holder.setFormat(PixelFormat.OPAQUE);
		holder.setFixedSize(currDisplay.getWidth(), currDisplay.getHeight());
		
		player = new MediaPlayer();
		player.setOnCompletionListener(this);
		player.setOnErrorListener(this);
		player.setOnInfoListener(this);
		player.setOnPreparedListener(this);
		player.setOnSeekCompleteListener(this);
		player.setOnVideoSizeChangedListener(this);
		
		Log.v("Begin:::", "surfaceDestroyed called");
		
		// Failures are only logged; the player stays idle and prepare will then fail as well,
		// which closes the view.
		try {
			player.setDataSource(mainActivity, Uri.parse(mMediaPath));
			Log.v("Next:::", "surfaceDestroyed called");
		} catch (IllegalArgumentException e1) {
			e1.printStackTrace();
		} catch (IllegalStateException e1) {
			e1.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}

		// The close button is shown and wired only when cancel is true; otherwise cencelButton
		// stays null, which Close checks.
		if(cancel)
		{
			cencelButton =( Button) mediaView
			.findViewById(MResource.getIdByName(mainActivity, "id", "mediaClose"));
			cencelButton.setVisibility(View.VISIBLE);
			cencelButton.setOnClickListener(new View.OnClickListener()
			{
				 public void onClick(View v) 
				 {
					 Close();
				 }
		    });
		}
		
		// Hidden until onPrepared has sized the surface, so no unsized or empty frame shows.
		frameLayout.setVisibility(View.INVISIBLE);
	    mainActivity.addContentView(frameLayout,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
	}
	
	public void surfaceChanged(SurfaceHolder shfd, int format, int w, int h)
	{	
		Log.v("Surface Change:::", "surfaceChanged called");	
	}

	/**
	 * Preparing here keeps setDisplay, in onPrepared, from running before the surface exists.
	 * prepare is synchronous, so onPrepared runs before this method returns. A media that can't
	 * be loaded closes the view.
	 */
	public void surfaceCreated(SurfaceHolder shfdc) 
	{			
		if (mMediaPath != null) 
			try {
				player.prepare();
				
			} catch (IllegalArgumentException e) {
				e.printStackTrace();
				Close();
			} catch (IllegalStateException e) {
				e.printStackTrace();
				Close();
			} catch (IOException e) {
				e.printStackTrace();
				Close();
			}
	}

	public void surfaceDestroyed(SurfaceHolder holder) {		

		// Position is saved only if playing; stop leaves the player stopped, so the next
		// surfaceCreated can prepare it again and onPrepared resumes at mPosition.
		if (player != null) 
			if (player.isPlaying()) {
				mPosition = player.getCurrentPosition();
				player.stop();
			}
	}

	public void onVideoSizeChanged(MediaPlayer mplay, int w, int h) {
		Log.v("Video Size Change", "onVideoSizeChanged called");
	}

	public void onSeekComplete(MediaPlayer mplay) {
		Log.v("Seek Completion", "onSeekComplete called");
	}

	public void onPrepared(MediaPlayer mplay) {
		
		vWidth = mplay.getVideoWidth();
		vHeight = mplay.getVideoHeight();
	    Log.d("prepared:::::::",String.valueOf(vWidth) + ":" + String.valueOf(vHeight));

		// The smaller ratio wins so the video fits inside the display with its aspect ratio kept:
		// a 640x480 video on 1920x1080 gives 3.0 and 2.25, so the surface becomes 1440x1080. A 0x0
		// video makes both ratios infinite and both sizes 0.
		float wRatio = (float) currDisplay.getWidth() / vWidth;
	    float hRatio = (float) currDisplay.getHeight() / vHeight;

	    if (wRatio > hRatio) wRatio = hRatio;
	 
	    RelativeLayout.LayoutParams surfaceLayoutParams = (RelativeLayout.LayoutParams) surfaceView.getLayoutParams();
	    surfaceLayoutParams.width = (int)(vWidth*wRatio);
	    surfaceLayoutParams.height = (int)(vHeight*wRatio);
	    surfaceView.setLayoutParams(surfaceLayoutParams);

		// The display is attached before start so frames reach the surface; the seek comes after
		// start to resume the saved offset.
		mplay.setDisplay(holder);
		frameLayout.setVisibility(View.VISIBLE);
		mplay.start();
		if (mPosition > 0)
			mplay.seekTo(mPosition);
	}

	/**
	 * Every info code is ignored and reported as unhandled.
	 */
	public boolean onInfo(MediaPlayer mplay, int whatInfo, int extra) {
		switch (whatInfo) {
		default:
			break;
		}
		return false;
	}

	/**
	 * Returning false lets MediaPlayer go on to call onCompletion, so any playback error also ends
	 * in Close.
	 */
	public boolean onError(MediaPlayer mplay, int whatError, int extra) {
		Log.v("Play Error:::", "onError called");
		switch (whatError) {
		case MediaPlayer.MEDIA_ERROR_SERVER_DIED:
			Log.v("Play Error:::", "MEDIA_ERROR_SERVER_DIED");
			break;
		case MediaPlayer.MEDIA_ERROR_UNKNOWN:
			Log.v("Play Error:::", "MEDIA_ERROR_UNKNOWN");
			break;
		default:
			break;
		}
		return false;
	}

	public void onCompletion(MediaPlayer mplay) {
		Close();
		Log.v("Play Over:::", "onComletion called");
	}
	
	public void Close()
	{
		// Both player and frameLayout are nulled, so a second call does nothing and OnMediaClose
		// fires at most once per view.
		if(player!=null)
		{
			player.release();
			player=null;
		}
			
		if(frameLayout!=null)
		{
			if(cencelButton!=null) cencelButton.setVisibility(View.INVISIBLE);
			
		    surfaceView.setVisibility(View.INVISIBLE);
		    frameLayout.setVisibility(View.INVISIBLE);
		    ((ViewGroup)frameLayout.getParent()).removeView(frameLayout);
		        		 
	        holder = null;
	        surfaceView = null;	
	        cencelButton =null;
	        frameLayout = null;
	        //添加完成回调
	        RelayNative.OnMediaClose();
		}
	}
}
