/*
 * Connects to Tapjoy and, on request, shows its offer wall or a preloaded video. adInit starts an
 * asynchronous connect. Only on success does onConnectSuccess create and preload the "video_unit"
 * event and register notifiers for earned points, view changes and video playback. adActive picks
 * the format from the map's "data" entry. Both show paths need the event created after connecting,
 * so calls made before the connect succeeds do nothing. When the offer view closes or a video
 * completes, the point balance is requested with this object as the receiver.
 */
package com.ads.tapjoy;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ad.InterAd;
import com.tapjoy.TJError;
import com.tapjoy.TJEvent;
import com.tapjoy.TJEventCallback;
import com.tapjoy.TJEventRequest;
import com.tapjoy.TapjoyConnect;
import com.tapjoy.TapjoyConnectNotifier;
import com.tapjoy.TapjoyEarnedPointsNotifier;
import com.tapjoy.TapjoyNotifier;
import com.tapjoy.TapjoyOffersNotifier;
import com.tapjoy.TapjoyVideoNotifier;
import com.tapjoy.TapjoyViewNotifier;

import java.util.Hashtable;
import java.util.Map;

public class tapjoyAds extends InterAd implements TJEventCallback,TapjoyNotifier {
	private static String TAG = tapjoyAds.class.getSimpleName();
	private static tapjoyAds sInstance = null;
	/**
	 * Shared with the connect callback, which builds the video event on this activity; setActivity
	 * can replace it.
	 */
	private static Activity sAct = null;
	private static String sAppId =	"YOUR_TAPJOY_APP_ID";
	private static String sAppKey =	"YOUR_TAPJOY_APP_KEY";
	
	/**
	 * Non-null only after a successful connect, and used as the sign that Tapjoy is ready.
	 */
	private TJEvent directPlayEvent;


	public static tapjoyAds getInstance() {
		if (sInstance == null) {
			sInstance = new tapjoyAds();
		}

		return sInstance;
	}

	@Override
	public void adInit(final Activity Act, final String appId,
			final String AppKey) {
		sAct = Act;
		Hashtable<String,Object> connectFlags = new Hashtable<String,Object>();
		// Turns on the SDK's logging for this connect request.
		connectFlags.put("enable_logging", "true");
		
	    TapjoyConnect.requestTapjoyConnect(sAct, appId, AppKey, connectFlags, new TapjoyConnectNotifier() {
			
				@Override
				public void connectSuccess() {
					onConnectSuccess();
				}
				
				// A failed connect leaves the event null, so every later adActive call does
				// nothing until adInit succeeds.
				@Override
				public void connectFail() {
				}
			});
	}

	@Override
	public void adActive(final Activity Act, final Map<String, String> paramMap) {
		// As in the Facebook router, a missing or non-numeric "data" entry keeps type 1, and any
		// number other than 2 opens the offer wall.
		int type = 1;
		try {
			type = Integer.valueOf(paramMap.get("data"));
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		switch (type) {
		case 1:
			showOffers();
			break;
		case 2:
			DirectPlayVideo();
			break;

		default:
			showOffers();
			break;
		}
	}

	@Override
	public void onReceive(Context Act, Intent paramIntent) {
		
	}

	public void showOffers()
	{
		// The event is not used for the offer wall itself. Its presence only shows that the
		// connect succeeded, so the offer wall is never requested before then.
		if(directPlayEvent != null)
		{
			TapjoyConnect.getTapjoyConnectInstance().showOffers(new TapjoyOffersNotifier() {
				
				@Override
				public void getOffersResponseFailed(String error) {}
				
				@Override
				public void getOffersResponse() {}
			});
		}
	}
	
	public void DirectPlayVideo() {
		// All three checks must pass: the event exists, the server reported content, and the
		// preloaded content is ready. Otherwise nothing is shown.
		if (directPlayEvent != null
				&& directPlayEvent.isContentAvailable()
				&& directPlayEvent.isContentReady()) {
			directPlayEvent.showContent();
		}
	}

	public void onConnectSuccess() 
	{
		// Passing this registers the TJEventCallback methods below for the event's results. They
		// are empty, so readiness is only checked at show time.
		directPlayEvent = new TJEvent(sAct, "video_unit", this);
		
	    // Preloading lets content download after send, so isContentReady can already be true when
	    // the user asks for the video.
	    directPlayEvent.enablePreload(true);
	    directPlayEvent.send();
		
	    TapjoyConnect.getTapjoyConnectInstance().setEarnedPointsNotifier(new TapjoyEarnedPointsNotifier() {
			
			@Override
			public void earnedTapPoints(int amount) {
				
			}
		});
		
		TapjoyConnect.getTapjoyConnectInstance().setTapjoyViewNotifier(new TapjoyViewNotifier() {
			
			@Override
			public void viewWillOpen(int viewType) {
				
			}
			
			@Override
			public void viewWillClose(int viewType) {
				
			}
			
			@Override
			public void viewDidOpen(int viewType) {
				
			}
			
			@Override
			public void viewDidClose(int viewType) {
				// getTapPoints reports back through this object's TapjoyNotifier methods,
				// getUpdatePoints or getUpdatePointsFailed.
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(tapjoyAds.this);
			}
		});
		
		TapjoyConnect.getTapjoyConnectInstance().setVideoNotifier(new TapjoyVideoNotifier() {
			
			@Override
			public void videoStart() {
				
			}
			
			@Override
			public void videoComplete() {
				// Makes the same balance request after a finished video.
				TapjoyConnect.getTapjoyConnectInstance().getTapPoints(tapjoyAds.this);
			}
			
			@Override
			public void videoError(int statusCode) {
				
			}
		});
	}
	
	@Override
	public void onStart() {
	}

	@Override
	public void onResume() {
	}

	@Override
	public void onPause() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onDestroy() {
	}

	@Override
	public boolean onBackPressed() {
		return false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	@Override
	public void coolectEvent(String eventName, Map<String, String> paramMap) {
	}

	@Override
	public void collectLoginCompile(String eventName, Map<String, String> paramMap) {
	}

	@Override
	public void collectLevelUP(String eventName, Map<String, String> paramMap) {
	}

	@Override
	public void collectPurchase(String eventName, Map<String, String> paramMap) {
	}

	@Override
	public void setActivity(Activity Act) {
		sAct = Act;
	}
	
	
	@Override
	public void contentDidDisappear(TJEvent event) {
		
	}

	@Override
	public void contentDidShow(TJEvent event) {
		
	}

	@Override
	public void contentIsReady(TJEvent event, int status) {
		
	}

	@Override
	public void didRequestAction(TJEvent event, TJEventRequest request) {
		
	}

	@Override
	public void sendEventCompleted(TJEvent event, boolean contentAvailable) {
		
	}

	@Override
	public void sendEventFail(TJEvent event, TJError error) {
		
	}

	/**
	 * Receives the balance requested after a view closes or a video ends; the value is not stored
	 * or passed on.
	 */
	@Override
	public void getUpdatePoints(String currencyName, int pointTotal) {
		
	}

	@Override
	public void getUpdatePointsFailed(String error) {
		
	}
}
