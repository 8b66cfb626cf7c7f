/*
 * Holds the result codes and the callback interfaces the Google wrappers use to report back; each
 * callback gets a code and a message string.
 */
package com.alvelor.google;

public class GoogleInterface {
	/**
	 * Passed as the code argument; the pay manager also places its own codes inside the JSON
	 * message.
	 */
	public  static final int SUCCESS = 1;
	public  static final int FAIL = -1;
 
	public  interface OnGoogleInitListener {
		public void onGoogleInitFinished(int code, String msg);
	}
	public  interface OnGooglePayListener {
		public void onGooglePayFinished(int code, String msg);
	}
	public  interface OnGooglePayConsumeListener {
		public void onGooglePayConsumeFinished(int code, String msg);
	}
	public  interface OnGoogleRestoreOrderListener {
		public void onGoogleRestoreOrderFinished(int code, String msg);
	}
	public  interface OnGoogleGetPriceListener {
		public void onGoogleGetPriceFinished(int code, String msg);
	}
	public  interface OnGooglePlusInitListener {
		public void onGooglePlusInitListener(int code, String msg);
	}
	public  interface OnGooglePlusInfoListener {
		public void onGooglePlusInfoFinished(int code, String msg);
	}
	public  interface OnGooglePlusLogoutListener {
		public void onGooglePlusLogoutlistener(int code, String msg);
	}
	public  interface OnGooglePlusLoginListener {
		public void onGooglePlusLoginFinished(int code, String msg);
	}

}
