// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
// serves and whose server can't be reached: each event goes to the log instead.
package com.google.analytics.tracking.android;

import android.util.Log;

public class Tracker {

	public static final String TAG = "GAv2";

	public void sendEvent(String category, String action, String label, Long value) {
		Log.i(TAG, category + " | " + action + " | " + label + " | " + value);
	}
}
