/*
 * Callbacks for an authorization dialog: completion with a result bundle, an SDK exception, a
 * dialog error, or a user cancel.
 */
package com.alvelor.weibo.common;

import android.os.Bundle;

/**
 * Dialog request listener.
 */
public interface WeiboDialogListener {
	
    public void onComplete(Bundle values);

    public void onWeiboException(WeiboException e);

    public void onError(WeiboDialogError e);
    
    public void onCancel();
    
}
