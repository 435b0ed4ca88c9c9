// Stand-in for Google Analytics (com.google.android.gms.analytics), whose implementation
// (play-services-analytics-impl) is not served in Maven Central. Analytics is a remote reporting
// service: this plain stand-in hands out in-memory Trackers, and no hit leaves the device.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {
    private static GoogleAnalytics instance;

    private final Context context;

    private GoogleAnalytics(Context context) {
        this.context = context;
    }

    /** One instance per process, bound to the application context. */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics(context.getApplicationContext());
        }
        return instance;
    }

    /** A new tracker; the tracker settings in the given XML resource (e.g. R.xml.global_tracker) are not read. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
