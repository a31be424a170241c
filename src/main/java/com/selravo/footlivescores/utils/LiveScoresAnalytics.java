/*
 * Application subclass that creates trackers lazily and caches them per TrackerName; every name is
 * built from the same ANALYTICS_ID.
 */
package com.selravo.footlivescores.utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

/**
 * The Application: keeps one analytics tracker per TrackerName.
 */
public class LiveScoresAnalytics extends Application {

    public enum TrackerName {
        APP_TRACKER
    }

    private final HashMap<TrackerName, Tracker> mTrackers = new HashMap<>();

    /**
     * Synchronized so that concurrent first calls for one name cannot create two trackers.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            Tracker tracker = GoogleAnalytics.getInstance(this).newTracker(InfosWrapper.ANALYTICS_ID);
            mTrackers.put(trackerId, tracker);
        }
        return mTrackers.get(trackerId);
    }
}
