/*
 * Each of the two overlays, the notice board and the rectangle page, is kept as a single instance:
 * opening one again removes the old view first. Calls may come from any thread. All view work and
 * every access to mCallboard and mRectWebView happen inside runOnUiThread. Results go back through
 * RelayNative: OnOpenUrlRst after a browser launch, and CloseCallboard after the board is closed.
 */
package com.alvelor.game;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;

import com.alvelor.impt.RelayNative;

import org.cocos2dx.lua.AppActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Web pages over the game: the browser, the notice board and a page in a rectangle. Views are
 * changed on the UI thread.
 */
public class WebviewMgr {
	private static WebviewMgr webviewMgr = null;
	/**
	 * The notice-board container, or null while no board is open.
	 */
	private FrameLayout mCallboard = null;
	private WebView mRectWebView = null;

	public static WebviewMgr GetSingleton() {
		if (webviewMgr == null) {
			webviewMgr = new WebviewMgr();
		}
		return webviewMgr;
	}

	// 用浏览器打开网址
	public void doOpenURL(String url) {
		// 1 means an app took the view intent; 0 means no app can handle it.
		int rst = 1;
		try {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			AppActivity.GetInstance().startActivity(intent);
		} catch (ActivityNotFoundException e) {
			rst = 0;
		}
		RelayNative.OnOpenUrlRst(rst);
	}

	private WebView createWebView(AppActivity activity, String url) {
		WebView webView = new WebView(activity);
		// JavaScript is on. A plain WebViewClient keeps links inside this WebView instead of
		// handing them to the browser.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient());
		webView.loadUrl(url);
		return webView;
	}

	// 公告板
	public void doCallBoard(final String jsonStr) {
		final AppActivity activity = AppActivity.GetInstance();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// JSON that will not parse leaves url as "", and the board still opens on an empty
				// page.
				String url = "";
				try {
					url = new JSONObject(jsonStr).optString("url");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// Replacing a board detaches the old one without reporting CloseCallboard.
				if (mCallboard != null) {
					((ViewGroup) mCallboard.getParent()).removeView(mCallboard);
				}
				mCallboard = new FrameLayout(activity);
				mCallboard.addView(createWebView(activity, url), new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
				Button close = new Button(activity);
				// The label is the string resource found by the name eyu_game_close.
				close.setText(MResource.getIdByName(activity, "string", "eyu_game_close"));
				close.setOnClickListener(new View.OnClickListener() {
					public void onClick(View v) {
						doCloseCallboard();
					}
				});
				// Added after the page, so the close button sits above it in the top-right corner.
				mCallboard.addView(close, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
						FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
				activity.addContentView(mCallboard, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
			}
		});
	}

	public void doCloseCallboard() {
		AppActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// The null check makes a second close do nothing, so CloseCallboard is reported
				// once for each open board.
				if (mCallboard != null) {
					((ViewGroup) mCallboard.getParent()).removeView(mCallboard);
					mCallboard = null;
					RelayNative.CloseCallboard();
				}
			}
		});
	}

	// 在指定区域打开网页，坐标为像素
	public void doOpenUrlInRect(final String jsonStr) {
		final AppActivity activity = AppActivity.GetInstance();
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				try {
					JSONObject json = new JSONObject(jsonStr);
					// Sizes and offsets are pixels. Example:
					// {"x":10,"y":20,"width":300,"height":200} places a 300×200 view 10 px from
					// the left and 20 px from the top. The params are built before the old view is
					// removed, so a missing size key leaves the current page in place.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(json.getInt("width"), json.getInt("height"));
					params.leftMargin = json.getInt("x");
					params.topMargin = json.getInt("y");
					removeRectWebView();
					// A missing "url" throws only after the old view is removed, which leaves no
					// rectangle page.
					mRectWebView = createWebView(activity, json.getString("url"));
					activity.addContentView(mRectWebView, params);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Closes the rectangle page on the UI thread.
	 */
	public void doCloseCloseWebPage() {
		AppActivity.GetInstance().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeRectWebView();
			}
		});
	}

	private void removeRectWebView() {
		if (mRectWebView != null) {
			((ViewGroup) mRectWebView.getParent()).removeView(mRectWebView);
			// Destroyed after it is detached. The field is then cleared, so a later removal does
			// nothing.
			mRectWebView.destroy();
			mRectWebView = null;
		}
	}
}
