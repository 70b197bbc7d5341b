/*
 * Creates the analytics Tracker lazily on the first getDefaultTracker call and hands back that
 * same instance on every later call.
 */
package com.raldera.travellerbucketlist;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Holds the one analytics Tracker that every screen sends its hits through.
 */
public class AnalyticsApplication extends Application {
    private static final String TRACKING_ID = "UA-TRAVELLER-1";
    private Tracker mTracker;

    /**
     * Synchronized so that two threads calling at once cannot each build a tracker.
     */
    public synchronized Tracker getDefaultTracker() {
        if (mTracker == null) {
            mTracker = GoogleAnalytics.getInstance(this).newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
