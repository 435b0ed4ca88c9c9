// Stand-in for Google Analytics' Tracker (not served in Maven Central, see GoogleAnalytics).
// It keeps the current screen name and records every sent hit in memory; nothing is uploaded.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {
    /** Key under which a hit records the screen that was current when it was sent. */
    public static final String KEY_SCREEN_NAME = "screenName";

    private String screenName;
    private final List<Map<String, String>> sentHits = new ArrayList<>();

    public synchronized void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    /** Records a copy of the hit built by HitBuilders, stamped with the current screen name. */
    public synchronized void send(Map<String, String> hit) {
        Map<String, String> copy = new HashMap<>(hit);
        if (screenName != null && !copy.containsKey(KEY_SCREEN_NAME)) {
            copy.put(KEY_SCREEN_NAME, screenName);
        }
        sentHits.add(Collections.unmodifiableMap(copy));
    }

    /** The hits sent so far, oldest first. */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
