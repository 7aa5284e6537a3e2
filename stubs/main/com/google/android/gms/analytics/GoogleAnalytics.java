// Stand-in for Google Analytics' GoogleAnalytics on this machine (the library is not served):
// it hands out trackers that keep their hits in memory; nothing leaves the machine.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {

    private static GoogleAnalytics instance;

    private GoogleAnalytics() {
    }

    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** configResId names the tracker's XML configuration; this stand-in sends nowhere, so it reads none. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
