// Stand-in for Play services' GoogleAnalytics (outside code): makes trackers that only log their hits.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
	static GoogleAnalytics instance = new GoogleAnalytics();

	public static GoogleAnalytics getInstance(Context context) {
		return instance;
	}

	public Tracker newTracker(String trackingId) {
		return new Tracker(trackingId);
	}

	public Tracker newTracker(int configResId) {
		// The resource is not read, and its number becomes the id. Play services instead loads the
		// tracker configuration from that resource.
		return new Tracker("" + configResId);
	}
}
