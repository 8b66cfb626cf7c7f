package com.alvelor.weibo.common;

import android.content.Context;

import java.io.IOException;

/**
 * Weibo asynchronous API request.
 */
public class WeiboAsyncRunner {
    private Weibo mWeibo;

    public WeiboAsyncRunner(Weibo weibo) {
        mWeibo = weibo;
    }

    public void request(final Context context, final String url,
            final WeiboParameters params, final String httpMethod,
            final RequestListener listener) {
        // The request runs on a new thread and returns at once; the listener is called on that
        // thread.
        new Thread() {
            public void run() {
                try {
                    String resp = mWeibo.request(
                            context, url, params, httpMethod, mWeibo.getAccessToken());
                    listener.onComplete(resp);
                } catch (WeiboException e) {
                	// Only WeiboException reaches the listener; onIOException is never called from
                	// here.
                	listener.onError(e);
                }
            }
        }.start();
    }

    public interface RequestListener {
    	
        public void onComplete(String response);

        public void onIOException(IOException e);

        public void onError(WeiboException e);
    }
}
