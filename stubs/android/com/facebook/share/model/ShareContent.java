/*
 * Stand-in for the Facebook SDK's ShareContent: what a dialog shows, kept as the parameters the
 * Facebook app is given.
 */
package com.facebook.share.model;

import android.os.Bundle;

public abstract class ShareContent {
	private final Bundle mParameters;

	protected ShareContent(Bundle parameters) {
		mParameters = new Bundle(parameters);
	}

	public Bundle getParameters() {
		return new Bundle(mParameters);
	}
}
