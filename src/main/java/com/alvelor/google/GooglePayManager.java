/*
 * Wraps Google Play in-app billing around IabHelper. Init reads the public key from the manifest
 * metadata GOOGLEPAYBASE64, builds the helper and starts its asynchronous setup; success sets
 * iap_is_ok and registers a receiver that re-queries the inventory when purchases change. A
 * purchase is launched with RC_REQUEST, its result arrives through onActivityResult and the
 * helper, and then mPurchaseFinishedListener handles it. The shared mConsumeType decides whether a
 * finished purchase is consumed at once and which listener hears the consume result. Results are
 * reported as JSON strings built by getErrorCode.
 */
package com.alvelor.google;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.alvelor.google.android.trivialdrivesample.util.IabBroadcastReceiver;
import com.alvelor.google.android.trivialdrivesample.util.IabHelper;
import com.alvelor.google.android.trivialdrivesample.util.IabResult;
import com.alvelor.google.android.trivialdrivesample.util.Inventory;
import com.alvelor.google.android.trivialdrivesample.util.Purchase;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GooglePayManager extends InterGooglePayManager{
	
	/**
	 * Request code for the purchase flow; onActivityResult hands results to the helper with it.
	 */
	static final int RC_REQUEST = 10001;
	/**
	 * Filled from manifest metadata during the first init and given to IabHelper to check
	 * signatures.
	 */
	private  static String GooglePayBase64 = "";
	private static GooglePayManager sInstance = null;
	private static String	TAG = GooglePayManager.class.getSimpleName();
	private static Activity	sActivity;
	/**
	 * These codes go into the JSON "code" field. CONSUME_SUCCESS and INIT_FAILE match
	 * GoogleInterface SUCCESS and FAIL numerically.
	 */
	private static int GOOGLEPAY_CONSUME_SUCCESS = 1;
	private static int GOOGLEPAY_INIT_FAILE = -1;
	private static int GOOGLEPAY_PAY_FAILE = -2;
	private static int GOOGLEPAY_CONSUME_FAILE = -3;
	// Set once billing setup has succeeded
	private boolean iap_is_ok = false;
	int mTank;
	/**
	 * Also overwritten by googleRestoreOrderId, so the latest call decides how pending consume
	 * callbacks are routed.
	 */
	private int mConsumeType = 0;	// 0 : consume automatically after purchase, otherwise the caller consumes
	
	// The helper object
	IabHelper mHelper;
	private  GoogleInterface.OnGooglePayListener _Paylistener = null;
	private  GoogleInterface.OnGooglePayConsumeListener _PayConsumelistener = null; 
	private  GoogleInterface.OnGoogleRestoreOrderListener _RestoreOrderListener = null;
	private  GoogleInterface.OnGoogleGetPriceListener _GetPriceListener = null;

	

	
	/**
	 * GoogleOpenApi reaches this through reflection.
	 */
	public static  GooglePayManager getInstance(){
		if( sInstance == null )
		{
			sInstance = new GooglePayManager();
		}
		return sInstance;
	}
	
	public GooglePayManager() {
		super();
	}
	
	
	
	private ArrayList<String> query_sku_list;
	IabBroadcastReceiver mBroadcastReceiver;
	
	@Override
	public void initGooglePaySdk(final Activity context,
			final GoogleInterface.OnGoogleInitListener InitListener,
			final GoogleInterface.OnGooglePayListener paylistener,
			final GoogleInterface.OnGooglePayConsumeListener payConsumelistener,
			final GoogleInterface.OnGoogleRestoreOrderListener RestoreOrderlistener) {
		
		// Listeners are stored before the Play services check, so later callbacks can use them
		// even if this init fails.
		_Paylistener = paylistener;
		_PayConsumelistener = payConsumelistener;
		_RestoreOrderListener = RestoreOrderlistener;
		
		sActivity = context;
		// When Play services are unavailable, no helper is created and iap_is_ok stays false, so
		// googlePay reports "Google Play not init".
		if( !checkPlayServices(sActivity) )
		{
			InitListener.onGoogleInitFinished(GoogleInterface.FAIL ,"initGooglePaySdk init Fail, this device is not support!");
			return ;
		}
		// With a helper already in place, setup is not repeated and success is reported at once.
		if( mHelper == null )
		{
			
			// 应用程序Info信息
			ApplicationInfo appInfo = null;
			PackageManager pm = sActivity.getPackageManager();
			try {
				// 获得应用程序的ApplicationInfo对象
				appInfo = pm.getApplicationInfo(sActivity.getPackageName(), PackageManager.GET_META_DATA);
				// 从应用程序信息中的Metadata部分读取公钥
				GooglePayBase64 = appInfo.metaData.getString("GOOGLEPAYBASE64");
			} catch (PackageManager.NameNotFoundException e) {
				e.printStackTrace();
			}
			
			// Create the helper, passing it our context and the public key to
			// verify signatures with
			mHelper = new IabHelper(context, GooglePayBase64);
			// enable debug logging (for a production application, you should set this to false).
			
			mHelper.enableDebugLogging(true);
			
			
			// Start setup. This is asynchronous and the specified listener
			// will be called once setup completes.
			mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
				public void onIabSetupFinished(IabResult result) {
					Log.d(TAG, "Setup finished.");
					
					if (!result.isSuccess()) {
						// Oh noes, there was a problem.
						Log.e(TAG, "Problem setting up in-app billing: " + result);
						InitListener.onGoogleInitFinished(GoogleInterface.FAIL ,"initGooglePaySdk false");
						return;
					}
					// Gates googlePay and googleRestoreOrderId; onDestroy clears it.
					iap_is_ok = true;
					// Dynamically register for broadcast messages about updated purchases.
					// The receiver must be registered after IabHelper is setup.
					Log.e(TAG, "Setup successful. Querying inventory.");
					{
						// Created only after setup succeeds; onDestroy unregisters it only when it
						// exists.
						mBroadcastReceiver = new IabBroadcastReceiver(mIabBroadListener);
						IntentFilter broadcastFilter = new IntentFilter(IabBroadcastReceiver.ACTION);
						sActivity.registerReceiver(mBroadcastReceiver, broadcastFilter);
					}
					InitListener.onGoogleInitFinished(GoogleInterface.SUCCESS, "initGooglePaySdk Success");
				}
			});
				
		}else
		{
			InitListener.onGoogleInitFinished(GoogleInterface.SUCCESS ,"initGooglePaySdk Success");
		}
		
	}

	
	@Override
	public void googleGetPrice(String goodsIdArray, String itemType , GoogleInterface.OnGoogleGetPriceListener listener) {
		_GetPriceListener = listener;
		query_sku_list = new ArrayList<String>();

		try {
			JSONArray skuArray = new JSONArray(goodsIdArray);
			for (int i = 0; i < skuArray.length(); i++) {
				// String.valueOf turns each element into text, so ["gold",5] becomes "gold" and
				// "5".
				String str = String.valueOf(skuArray.get(i));
				query_sku_list.add(str);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			_GetPriceListener.onGoogleGetPriceFinished(GOOGLEPAY_INIT_FAILE, "");
			return ;
		}
		// An input of "[]" gives an empty list and reports code -1 with an empty message.
		if(query_sku_list==null || query_sku_list.isEmpty())
		{
			_GetPriceListener.onGoogleGetPriceFinished(GOOGLEPAY_INIT_FAILE, "");
			return ;	// list null	
		}
		// An empty item type falls back to in-app items.
		if(itemType ==null || itemType.length()==0 )
		{
			itemType = IabHelper.ITEM_TYPE_INAPP;
		}
		// Runs on the calling thread. A non-empty result is sent as a JSON array string with code
		// 1.
		ArrayList<String> responseList = mHelper.lquerySkuDetailsList(query_sku_list, itemType);	
		if(responseList!=null && !responseList.isEmpty() )
		{
			JSONArray ar = new JSONArray(responseList);
			String json = ar.toString();
			_GetPriceListener.onGoogleGetPriceFinished(GOOGLEPAY_CONSUME_SUCCESS, json);
		}else
		{
			_GetPriceListener.onGoogleGetPriceFinished(GOOGLEPAY_INIT_FAILE, "");
		}
	}

	
	@Override
	public void googlePay(String goodsId, String extraData, String goodsType , int ConsumeType) {
		// Before setup succeeds, the pay listener receives FAIL with {"code":-1,"data":"Google
		// Play not init"}.
		if( iap_is_ok )	// iab is ok
		{
			// Stored before launching, because the purchase and consume callbacks read it later.
			mConsumeType = ConsumeType;
			if( goodsType==null || goodsType.length()==0 )
			{
				goodsType = IabHelper.ITEM_TYPE_INAPP;
			}
			// An empty or null goods id starts nothing and produces no callback.
			if( goodsId !=null && goodsId.length()!=0 )
			{
				mHelper.launchPurchaseFlow(	sActivity,
											goodsId,
											goodsType,
											null,
											RC_REQUEST,
											mPurchaseFinishedListener,
											extraData);
			}
		}else
		{
			String strError = getErrorCode(GOOGLEPAY_INIT_FAILE,"Google Play not init");
			_Paylistener.onGooglePayFinished(GoogleInterface.FAIL, strError);
		}
	}


	@Override
	public void googleConsumeAsync(String info){
		try
		{
			JSONObject jsonObj = new JSONObject(info);
	        // A missing goodsId becomes empty, and the check below then skips consumption.
	        final String goodsId = jsonObj.has("goodsId") ? jsonObj.getString("goodsId") : "";
			mHelper.queryInventoryAsync( new IabHelper.QueryInventoryFinishedListener() {
				@Override
				public void onQueryInventoryFinished(IabResult result, Inventory inv) {
						// A failed query with no inventory ends here with no callback.
						if (inv == null) {
							return;
						}
						final Purchase pur = inv.getPurchase(goodsId );
						if (pur != null  && goodsId.length()!=0 ) {
							 // The result goes to mConsumeFinishedListener, which uses the current
							 // mConsumeType to pick the listener.
							 mHelper.consumeAsync(pur, mConsumeFinishedListener);
						}
				} 
				
			});
		}catch(Exception e)
		{
			// A malformed info string is only logged; no listener is called.
			e.printStackTrace();
		}
	}
	
	@Override
	public void googleRestoreOrderId(String info){
		// Nothing is queried and no callback is made until setup has succeeded.
		if( iap_is_ok )	// iab is ok
		{
			try
			{
				JSONObject jsonObj = new JSONObject(info);
				// A missing ConsumeType means 0, so owned in-app items are consumed; a parse error
				// keeps the previous value.
				mConsumeType = jsonObj.has("ConsumeType") ? jsonObj.getInt("ConsumeType") : 0;
			}catch(Exception e)
			{
				e.printStackTrace();
			}
			
			mHelper.queryInventoryAsync( mGotInventoryListener );
		}
	}
	
	
 	
	
	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		// Serves both restore requests and purchase-update broadcasts, and reports to the restore
		// listener in both cases.
		public void onQueryInventoryFinished(IabResult result, Inventory inv) {
			final JSONObject json = new JSONObject();
			Log.e(TAG, "Query inventory finished."+result);

			// check for errors
			if (result.isFailure()) {
				try {
					json.put("result", result.toString() );
					json.put("Purchase", "" );
					json.put("code", GOOGLEPAY_INIT_FAILE );
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Failure sends {"result":...,"Purchase":"","code":-1}.
				_RestoreOrderListener.onGoogleRestoreOrderFinished(GoogleInterface.FAIL, json.toString());
				return;
			}
			List<Purchase>Purlist = inv.getAllPurchases();
			try {
				json.put("result", result.toString() );
				// The purchase list is stored as its toString text, not as a JSON array.
				json.put("Purchase", Purlist.toString() );
				json.put("code", GoogleInterface.SUCCESS );
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if( Purlist.isEmpty() )
			{	// not have purchase so return cpp null list;
				_RestoreOrderListener.onGoogleRestoreOrderFinished(GoogleInterface.SUCCESS, json.toString() );
			}else
			{
				boolean BCharge = false;
				// Only in auto-consume mode are owned in-app purchases consumed here.
				if( mConsumeType== 0 )
				{
					for(Purchase purchase: Purlist )
					{
						if(purchase.getItemType() == "inapp")		// charge goods inapp
						{
							String sku = purchase.getSku();
							mHelper.consumeAsync(inv.getPurchase(sku), mConsumeFinishedListener);
							BCharge = true;
						}
					}
				}
				// FAIL means consumption was started. For example, two owned in-app items with
				// ConsumeType 0 start two consumes, the restore listener gets FAIL, and each
				// consume result then reaches the pay listener separately.
				if( BCharge )
				{	// some goods are being consumed
					_RestoreOrderListener.onGoogleRestoreOrderFinished(GoogleInterface.FAIL, json.toString() );
				}else 
				{
					// nothing consumed so return cpp inventory list;
					_RestoreOrderListener.onGoogleRestoreOrderFinished(GoogleInterface.SUCCESS, json.toString() );
				}
			}
			
			
		}
	};
	
	
	
	
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," +data);
		// Pass on the activity result to the helper for handling
		if( mHelper!=null)
		{
			// Every result is forwarded; the helper works out whether it belongs to a purchase.
			mHelper.handleActivityResult(requestCode, resultCode, data);
		}
	}

	
	@Override
	public void onDestroy() {
		// destroying broadcast receiver
		if (mBroadcastReceiver != null) {
			// Unregistered from the same activity that registered it.
			sActivity.unregisterReceiver(mBroadcastReceiver);
		}
		
		if ( mHelper != null) {
			mHelper.dispose();
			// Cleared so the next init builds a new helper and runs setup again.
			mHelper = null;
		}
		iap_is_ok = false;
	};

	// IabBroadcastListener interface listener
	IabBroadcastReceiver.IabBroadcastListener mIabBroadListener = new IabBroadcastReceiver.IabBroadcastListener() {
		@Override
		public void receivedBroadcast() {
			// Received a broadcast notification that the inventory of items has changed
			mHelper.queryInventoryAsync(mGotInventoryListener);
		}
	};

	@Override
	public void onStart() {
	}

	@Override
	public void onStop() {
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
	}
	
	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	
	/**
	 * Does nothing, so the message calls below have no visible effect.
	 */
	public void showMessage(String title,String msg){
	};
	
    /**
     * Returns true only when Play services report SUCCESS. A recoverable error shows the platform
     * dialog on the UI thread and still returns false.
     */
    public boolean checkPlayServices(final Activity act) {
        final int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(act);
        if (resultCode != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
            	act.runOnUiThread(new Runnable() {
                    public void run() {
						GooglePlayServicesUtil.getErrorDialog(resultCode, act, -1).show();
					}
				});
			} else {
				Log.i(TAG, "This device is not supported");
				return false;
			}
			return false;
		}
		return true;
	}
    
	/**
	 * For example, getErrorCode(-2, "x") gives {"code":-2,"data":"x"}; a JSON error gives an empty
	 * string.
	 */
	private static String getErrorCode(int code,String strError){
		
		JSONObject json = new JSONObject();
		try {
			json.put("code", code );
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		
		try {
			json.put("data", strError );
		} catch (JSONException e) {
			e.printStackTrace();
			return "";
		}
		return json.toString();
	}

	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.e(TAG, "Purchase finished: " + result + ", purchase: " + purchase);
			
			{
				// A cancelled or failed purchase reports FAIL with code -2 to the pay listener.
				if (result.isFailure()) {
					// pay cancelled or failed
					{
						String strError = getErrorCode(GOOGLEPAY_PAY_FAILE,"User Pay cancel or Pay Callback fail:"+result);
						_Paylistener.onGooglePayFinished(GoogleInterface.FAIL, strError);
					}
					showMessage("支付失败", ""+result );
					return;
				}
				{
					String strResult = getErrorCode(GOOGLEPAY_CONSUME_SUCCESS,purchase.toString());
					// In auto mode the pay listener is told only after consumption, from
					// mConsumeFinishedListener.
					if( mConsumeType==0)
					{
						mHelper.consumeAsync(purchase, mConsumeFinishedListener);	// auto consumeAsync
					}else	// not auto consumeAsync
					{
						_Paylistener.onGooglePayFinished(GoogleInterface.SUCCESS, strResult);
					}
				}
			}
		}
	};
	
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.e(TAG, "ConsumeFinished. Purchase: " + purchase + ", result: " + result);

			// Routing follows mConsumeType. With 0, the pay listener gets SUCCESS and
			// {"code":1,...}; otherwise the consume listener gets it. A failure uses code -3 along
			// the same routes.
			if( result.isSuccess() )
			{
				String strResult = getErrorCode(GOOGLEPAY_CONSUME_SUCCESS,purchase.toString());
				if( mConsumeType==0)
				{
					_Paylistener.onGooglePayFinished(GoogleInterface.SUCCESS, strResult);
				}else
				{
					_PayConsumelistener.onGooglePayConsumeFinished(GoogleInterface.SUCCESS, strResult);
				}
				showMessage("支付成功", "成功购买[" + purchase.getSku()+"]" );
			}else
			{
				String strError = getErrorCode(GOOGLEPAY_CONSUME_FAILE,"Error while consuming:"+result);
				if( mConsumeType==0)
				{
					_Paylistener.onGooglePayFinished(GoogleInterface.FAIL, strError);
				}else
				{
					_PayConsumelistener.onGooglePayConsumeFinished(GoogleInterface.FAIL, strError);
				}
			}
		}
	};


}
