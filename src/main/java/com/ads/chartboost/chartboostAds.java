/*
 * Wraps the Chartboost SDK behind the InterAd interface as a lazily created singleton. adInit
 * starts the SDK with the given id and signature, enables full logging, installs the delegate and
 * calls onCreate. After that, adActive picks an ad type from the "data" entry of its map and
 * either shows that ad if it is cached or asks Chartboost to cache it. Every lifecycle hook
 * forwards the activity saved in adInit, because setActivity leaves it unchanged. The delegate
 * logs its callbacks and approves every request and display, and its only interactive step is an
 * age-confirmation dialog; the event collection methods do nothing.
 */
package com.ads.chartboost;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.AdLog;
import com.ad.InterAd;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.chartboost.sdk.Libraries.CBLogging;
import com.chartboost.sdk.Model.CBError;

import java.util.Map;

public class chartboostAds extends InterAd {

    private static chartboostAds sInstance = null;
    private static String TAG = chartboostAds.class.getSimpleName();
	
	private static Activity sAct = null;
	private static String sAppId = "";
	private static String sAppSignature = "";
	

    public static chartboostAds getInstance() {
        if (sInstance == null) {
            sInstance = new chartboostAds();
        }
        return sInstance;
    }
 
    /**
     * This is the callback object handed to Chartboost in adInit. Most callbacks turn a null
     * location into the text "null" before logging it, and every should* method returns true, so
     * no request or display is ever blocked.
     */
    private ChartboostDelegate delegate = new ChartboostDelegate() {
		
        public boolean shouldRequestInterstitial(String location) {
        	AdLog.i(TAG, "SHOULD REQUEST INTERSTITIAL '" + (location != null ? location : "null"));
        	// Return true to allow Chartboost to request the interstitial or false to prevent it.
            return true;
        }

        public boolean shouldDisplayInterstitial(String location) {
        	AdLog.i(TAG, "SHOULD DISPLAY INTERSTITIAL '" + (location != null ? location : "null"));
        	// Return true to allow Chartboost to display the interstitial or false to prevent it.
            return true;
        }

        /*
         * This is called when a Chartboost interstitial has been successfully loaded and cached and is
         * ready to be displayed.
         */
        public void didCacheInterstitial(String location) {
            AdLog.i(TAG, "DID CACHE INTERSTITIAL '" + (location != null ? location : "null"));
        }

        /*
         * This is called when a Chartboost interstitial has failed to load.
         */
        public void didFailToLoadInterstitial(String location, CBError.CBImpressionError error) {
            AdLog.i(TAG, "DID FAIL TO LOAD INTERSTITIAL '" + (location != null ? location : "null") + " Error: " + error.name());
        }

        /*
         * This is called when an interstitial has been dismissed.
         */
        public void didDismissInterstitial(String location) {
            AdLog.i(TAG, "DID DISMISS INTERSTITIAL: " + (location != null ? location : "null"));
        }

        /**
         * Asks the user whether they are 18 or older and reports the answer
         * to Chartboost.
         */
        @Override
        public void didPauseClickForConfirmation(Activity activity){
        	// The super call runs first. A Yes/No dialog is then built on the activity that
        	// Chartboost passes in, and the answer is reported through didPassAgeGate: true for
        	// Yes, false for No. Dismissing the dialog any other way reports nothing.
        	super.didPauseClickForConfirmation(activity);
        	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                // set dialog message
                alertDialogBuilder
                        .setMessage("Are 18 or older?")
                        .setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                            	Chartboost.didPassAgeGate(true);
                            }
                          })
                        .setNegativeButton("No",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                            	Chartboost.didPassAgeGate(false);
                            }
                        });
      
                    // create alert dialog
                    AlertDialog alertDialog = alertDialogBuilder.create();
      
                    // show it
                    alertDialog.show();

        }
        
        /**
         * This is called when a Chartboost interstitial has been closed. 
         */
        public void didCloseInterstitial(String location) {
            AdLog.i(TAG, "DID CLOSE INTERSTITIAL: " + (location != null ? location : "null"));
        }

        /*
         * This is called when a Chartboost interstitial has been clicked.
         */
        public void didClickInterstitial(String location) {
            AdLog.i(TAG, "DID CLICK INTERSTITIAL: " + (location != null ? location : "null"));
        }

        /*
         * This is called when a Chartboost interstitial is displayed.
         */
        public void didDisplayInterstitial(String location) {
            AdLog.i(TAG, "DID DISPLAY INTERSTITIAL: " + (location != null ? location : "null"));
        }

        public boolean shouldRequestMoreApps(String location) {
        	AdLog.i(TAG, "SHOULD REQUEST MORE APPS: " + (location != null ? location : "null"));
            return true;
        }

        public boolean shouldDisplayMoreApps(String location) {
        	AdLog.i(TAG, "SHOULD DISPLAY MORE APPS: " + (location != null ? location : "null"));
            return true;
        }

        public void didFailToLoadMoreApps(String location, CBError.CBImpressionError error) {
            AdLog.i(TAG, "DID FAIL TO LOAD MOREAPPS " + (location != null ? location : "null") + " Error: " + error.name());
        }

        public void didCacheMoreApps(String location) {
            AdLog.i(TAG, "DID CACHE MORE APPS: " + (location != null ? location : "null"));
        }

        public void didDismissMoreApps(String location) {
            AdLog.i(TAG, "DID DISMISS MORE APPS " + (location != null ? location : "null"));
        }

        public void didCloseMoreApps(String location) {
            AdLog.i(TAG, "DID CLOSE MORE APPS: " + (location != null ? location : "null"));
        }

        public void didClickMoreApps(String location) {
            AdLog.i(TAG, "DID CLICK MORE APPS: " + (location != null ? location : "null"));
        }

        public void didDisplayMoreApps(String location) {
            AdLog.i(TAG, "DID DISPLAY MORE APPS: " + (location != null ? location : "null"));
        }

        /*
         * This is called when a click failed to be recorded.
         */
        public void didFailToRecordClick(String uri, CBError.CBClickError error) {
            AdLog.i(TAG, "DID FAILED TO RECORD CLICK " + (uri != null ? uri : "null") + ", error: " + error.name());
        }

        public boolean shouldDisplayRewardedVideo(String location) {
            AdLog.i(TAG, String.format("SHOULD DISPLAY REWARDED VIDEO: '%s'", (location != null ? location : "null")));
            return true;
        }

        public void didCacheRewardedVideo(String location) {
            AdLog.i(TAG, String.format("DID CACHE REWARDED VIDEO: '%s'", (location != null ? location : "null")));
        }

        public void didFailToLoadRewardedVideo(String location, CBError.CBImpressionError error) {
            AdLog.i(TAG, String.format("DID FAIL TO LOAD REWARDED VIDEO: '%s', Error:  %s", (location != null ? location : "null"), error.name()));
        }

        public void didDismissRewardedVideo(String location) {
            AdLog.i(TAG, String.format("DID DISMISS REWARDED VIDEO '%s'", (location != null ? location : "null")));
        }

        public void didCloseRewardedVideo(String location) {
            AdLog.i(TAG, String.format("DID CLOSE REWARDED VIDEO '%s'", (location != null ? location : "null")));
        }

        public void didClickRewardedVideo(String location) {
            AdLog.i(TAG, String.format("DID CLICK REWARDED VIDEO '%s'", (location != null ? location : "null")));
        }

        /**
         * This is called when a rewarded video has finished playing and the reward is granted.
         */
        public void didCompleteRewardedVideo(String location, int reward) {
            // reward is the amount Chartboost reports for this location, written into the log with
            // %d.
            AdLog.i(TAG, String.format("DID COMPLETE REWARDED VIDEO '%s' FOR REWARD %d", (location != null ? location : "null"), reward));
        }

        public void didDisplayRewardedVideo(String location) {
            // location is formatted without the null check used elsewhere, so String.format prints
            // a null as "null" itself.
            AdLog.i(TAG, String.format("DID DISPLAY REWARDED VIDEO '%s' FOR REWARD", location));
        }

        public void willDisplayVideo(String location) {
            AdLog.i(TAG, String.format("WILL DISPLAY VIDEO '%s", location));
        }
    };
	@Override
	public void adActive(Activity Act, Map<String, String> paramMap) {
		// 1 = interstitial, 2 = rewarded video, 3 = more apps
		int data = 1;
		// Any failure is caught and leaves data at 1, so a bad map shows an interstitial. This
		// covers a null map (NullPointerException) and a missing or non-numeric "data" value
		// (NumberFormatException). For example, "2" selects the rewarded video and "x" falls back
		// to 1. A value of "4" parses but matches no case, so nothing is shown.
		try {
			String dataStr = paramMap.get("data");
			data = Integer.valueOf(dataStr);

		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (data) {
		case 1:
			ShowInterstitial();
			break;
		case 2:
			ShowRewardedVideo();
			break;
		case 3:
			ShowMoreApps();
			break;

		}
	
	}

	@Override
	public void adInit(Activity Act,String appId, String AppKey) {
		sAct = Act;
		
		// appId and AppKey are passed to startWithAppId as the Chartboost app id and app
		// signature. The logging level ALL lets every SDK message through, and the delegate above
		// receives the ad callbacks.
		Chartboost.startWithAppId(sAct, appId, AppKey);
		Chartboost.setLoggingLevel(CBLogging.Level.ALL);
		
		Chartboost.setDelegate(delegate);
		Chartboost.onCreate(sAct);
	}
	
	private void ShowInterstitial(){
		
		// An ad is shown only if it is already cached at this fixed location; otherwise caching
		// starts. So the first call usually shows nothing, and a later call shows the ad once
		// didCacheInterstitial has fired. The rewarded-video and more-apps methods below follow
		// the same pattern, each with its own fixed location name.
		if (Chartboost.hasInterstitial("Leaderboard")) {
			Chartboost.showInterstitial("Leaderboard");
		} else {
			Chartboost.cacheInterstitial("Leaderboard");
		}
	}
	
	private void ShowRewardedVideo(){
		
		if (Chartboost.hasRewardedVideo("Achievements")) {
            Chartboost.showRewardedVideo("Achievements");
        } else {
            Chartboost.cacheRewardedVideo("Achievements");
        }
      
		
	}
	
	private void ShowMoreApps(){
		if (Chartboost.hasMoreApps("Game Screen")) {
            Chartboost.showMoreApps("Game Screen");
        } else {
            Chartboost.cacheMoreApps("Game Screen");
        }
	}

	@Override
	public void onReceive(Context Act, Intent paramIntent) {
		
	}

	

	@Override
	public void onStart() {
		// Every lifecycle hook forwards the activity stored in adInit. Because setActivity is
		// empty, switching activities does not change which activity Chartboost receives.
		Chartboost.onStart(sAct);
	}

	@Override
	public void onResume() {
		Chartboost.onResume(sAct);
	}

	
	@Override
	public void onPause() {
		Chartboost.onPause(sAct);
	}

	@Override
	public void onStop() {
		Chartboost.onStop(sAct);
	}

	@Override
	public void onDestroy() {
		Chartboost.onDestroy(sAct);
	}

	@Override
	public boolean onBackPressed() {
		// Returns true when Chartboost handled the back press, so the caller can skip its own back
		// handling; otherwise it returns false.
		if (Chartboost.onBackPressed())
            return true;
		else return false;
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}

    @Override
    public void setActivity(Activity Act) {
    }



	/**
	 * All four collect methods are empty, so this class sends Chartboost no login, level, purchase
	 * or custom events.
	 */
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
	public void coolectEvent(String eventName, Map<String, String> paramMap) {
		
	}

}
