// Stand-in for Google Analytics v2 (com.google.analytics.tracking.android), which no registry
// serves and whose server can't be reached: hands out the one default tracker.
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;
	private final Tracker defaultTracker = new Tracker();

	/**
	 * Ignores the context, which the SDK's getInstance uses.
	 */
	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null)
			instance = new GoogleAnalytics();
		return instance;
	}

	public Tracker getDefaultTracker() {
		return defaultTracker;
	}
}
