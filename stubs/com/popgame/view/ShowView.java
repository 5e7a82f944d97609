// Stand-in for the ad SDK: no ad is shown; the request is logged.
package com.popgame.view;

import android.util.Log;

public class ShowView {
	public static final String TAG = "ShowView";

	public static void startView(String field) {
		Log.i(TAG, field);
	}
}
