/*
 * Part of the device stand-in: Android lets an app that targets an SDK below 21 start a service
 * by an implicit intent (PushMsgMgr starts EyPushService so); Robolectric refuses every implicit
 * service intent. This shadow applies the platform's rule, by the app's target SDK.
 */
package org.cocos2dx.lib;

import android.content.Intent;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = "android.app.ContextImpl")
public class ShadowTargetContextImpl extends ShadowContextImpl {

	@Override
	protected void validateServiceIntent(Intent service) {
		// Below 21 Android logs a warning; this stays silent.
		if (RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.LOLLIPOP)
			super.validateServiceIntent(service);
	}
}
