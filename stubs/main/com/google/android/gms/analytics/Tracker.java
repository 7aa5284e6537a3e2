// Stand-in for Google Analytics' Tracker on this machine (the library is not served):
// each hit it is sent is kept in memory, in order; nothing leaves the machine.
package com.google.android.gms.analytics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Tracker {

    private final List<Map<String, String>> sentHits = new ArrayList<>();

    Tracker() {
    }

    public synchronized void send(Map<String, String> params) {
        sentHits.add(Collections.unmodifiableMap(new HashMap<>(params)));
    }

    /** The hits sent so far, oldest first (this stand-in's own reader for tests). */
    public synchronized List<Map<String, String>> getSentHits() {
        return new ArrayList<>(sentHits);
    }
}
