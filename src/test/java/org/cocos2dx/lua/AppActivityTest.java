package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.alvelor.impt.RelayNative;

import org.cocos2dx.lib.Cocos2dxEngine;
import org.cocos2dx.lib.Device;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
	private AppActivity activity;

	@Before
	public void start() throws Exception {
		activity = Device.start();
	}

	@Test
	public void startUpReportsPlatformAndPushTokenAndShowsSplash() {
		assertEquals("nativeSetPlatfromId(global)", Cocos2dxEngine.received().get(0));
		assertTrue(Cocos2dxEngine.received().get(1).matches("nativeSetPushToken\\(\\w+\\)"));
		assertEquals(View.VISIBLE, activity.getBgView().getVisibility());
		assertTrue(shadowOf(activity.getBgView().getDrawable()).getCreatedFromResId() != 0);
	}

	@Test
	public void logoutTellsTheEngine() throws Exception {
		Device.call("doLogout");
		assertTrue(Cocos2dxEngine.received().contains("OnLogout()"));
	}
}
