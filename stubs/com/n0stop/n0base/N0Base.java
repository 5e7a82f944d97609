// Stand-in for the n0stop charge SDK: no charge is made; the command is logged.
package com.n0stop.n0base;

import android.app.Activity;
import android.util.Log;

public class N0Base {
	public static final String TAG = "N0Base";

	public static void runCharge(Activity activity, String command) {
		Log.i(TAG, command);
	}
}
