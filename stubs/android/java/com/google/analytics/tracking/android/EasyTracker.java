// Stand-in for outside code: the analytics service is not rebuilt; hits are logged, nothing is sent.
package com.google.analytics.tracking.android;

import android.content.Context;

/**
 * Hands out the one Tracker; see Tracker for what a hit does here.
 */
public class EasyTracker {

    private static final EasyTracker INSTANCE = new EasyTracker();
    private static final Tracker TRACKER = new Tracker();

    private EasyTracker() {
    }

    public static EasyTracker getInstance() {
        return INSTANCE;
    }

    /** Nothing to set up: the stand-in needs no context. */
    public void setContext(Context context) {
    }

    public static Tracker getTracker() {
        return TRACKER;
    }
}
