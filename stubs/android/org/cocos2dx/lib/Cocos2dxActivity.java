/*
 * Stand-in for the Cocos2d-x engine's activity: an empty game view in place of the engine's GL
 * surface, and the helper's init.
 */
package org.cocos2dx.lib;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class Cocos2dxActivity extends Activity {
	protected FrameLayout mFrameLayout = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Cocos2dxHelper.init(this);
		mFrameLayout = new FrameLayout(this);
		mFrameLayout.setBackgroundColor(Color.BLACK);
		setContentView(mFrameLayout);
	}
}
