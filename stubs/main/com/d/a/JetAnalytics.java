// Stand-in for the JetAnalytics SDK on this machine (its real package is unknown, so it keeps com.d.a):
// the user id and each event it is given are kept in memory; nothing leaves the machine.
package com.d.a;

import java.util.ArrayList;
import java.util.List;

public class JetAnalytics {

    private static JetAnalytics instance;

    private String userId;
    private final List<String[]> events = new ArrayList<>();

    private JetAnalytics() {
    }

    public static synchronized JetAnalytics getInstance() {
        if (instance == null) {
            instance = new JetAnalytics();
        }
        return instance;
    }

    public synchronized void setUserId(String userId) {
        this.userId = userId;
    }

    public synchronized void logEvent(String... fields) {
        events.add(fields.clone());
    }

    /** The user id last set (this stand-in's own reader for tests). */
    public synchronized String getUserId() {
        return userId;
    }

    /** The events logged so far, oldest first, each as the fields it was given (this stand-in's own reader for tests). */
    public synchronized List<String[]> getLoggedEvents() {
        List<String[]> copy = new ArrayList<>();
        for (String[] event : events) {
            copy.add(event.clone());
        }
        return copy;
    }
}
