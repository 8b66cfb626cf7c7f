/*
 * Stand-in for the QQ SDK's IUiListener: how a request to QQ ended.
 */
package com.tencent.tauth;

public interface IUiListener {
	void onComplete(Object response);

	void onError(UiError error);

	void onCancel();
}
