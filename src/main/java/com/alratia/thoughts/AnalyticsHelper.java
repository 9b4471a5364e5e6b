package com.alratia.thoughts;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The application: hands every screen the tracker it reports its views and shares to.
 */
public class AnalyticsHelper extends Application {

	public enum TrackerName {
		APP_TRACKER
	}

	private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

	public synchronized Tracker getTracker(TrackerName trackerId) {
		if (!mTrackers.containsKey(trackerId)) {
			mTrackers.put(trackerId, new Tracker());
		}
		return mTrackers.get(trackerId);
	}
}
