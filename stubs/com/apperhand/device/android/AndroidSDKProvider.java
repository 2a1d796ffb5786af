package com.apperhand.device.android;

import android.app.Activity;
import android.util.Log;

/** Stand-in for the apperhand SDK: logs the activity it was given and does nothing else. */
public class AndroidSDKProvider {
	public static void initSDK(Activity activity) {
		Log.i("AndroidSDKProvider", "initSDK for " + activity.getClass().getName());
	}
}
