/*
 * Lifecycle callbacks matching an Android activity plus a share call; FacebookMgr loads an
 * implementation by class name and forwards each callback to it.
 */
package com.alvelor.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

interface IFacebookShare 
{
	public void onCreate(Activity activity, Bundle savedInstanceState);
    public void onDestroy();
    public void onActivityResult(int requestCode, int resultCode, Intent data);
    public void onResume();
    public void onPause();
    public boolean onBackPressed();
    public void onSaveInstanceState(Bundle outState);
    public void shareFB(final String strInfo);
}
