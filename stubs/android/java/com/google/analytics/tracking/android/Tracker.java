// Stand-in for outside code: the analytics service is not rebuilt; hits are logged, nothing is sent.
package com.google.analytics.tracking.android;

import android.util.Log;

/**
 * Logs each hit under the tag "Tracker".
 */
public class Tracker {

    private static final String TAG = "Tracker";

    Tracker() {
    }

    public void sendView(String appScreen) {
        Log.i(TAG, "view " + appScreen);
    }

    public void sendEvent(String category, String action, String label, Long value) {
        Log.i(TAG, "event " + category + " | " + action + " | " + label + " | " + value);
    }
}
