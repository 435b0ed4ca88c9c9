// Stand-in for Firebase Analytics. A remote reporting service: this plain stand-in keeps the
// reported screens in memory, and nothing leaves the device. (firebase-analytics is served, but
// it needs the whole Firebase start-up and Google's servers, which this project cannot have.)
package com.google.firebase.analytics;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class FirebaseAnalytics {
    private static FirebaseAnalytics instance;

    private final List<String> screens = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    /** Records the screen shown by the activity; the class override replaces the activity's class name. */
    public synchronized void setCurrentScreen(Activity activity, String screenName, String screenClassOverride) {
        String screenClass = screenClassOverride != null ? screenClassOverride : activity.getClass().getSimpleName();
        screens.add(screenName + " (" + screenClass + ")");
    }

    /** The screens reported so far, oldest first, as "name (class)". */
    public synchronized List<String> getReportedScreens() {
        return new ArrayList<>(screens);
    }
}
