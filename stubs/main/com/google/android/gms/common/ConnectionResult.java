// Stand-in for Play services' ConnectionResult on this machine (a client of the Play services app,
// which this host lacks): the outcome of a connection attempt; it never carries a resolution.
package com.google.android.gms.common;

import android.app.Activity;
import android.content.IntentSender;

public final class ConnectionResult {

    public static final int SERVICE_MISSING = 1;

    private final int statusCode;

    public ConnectionResult(int statusCode) {
        this.statusCode = statusCode;
    }

    /** No Play services app is here to resolve a failure, so there is never a resolution. */
    public boolean hasResolution() {
        return false;
    }

    public int getErrorCode() {
        return statusCode;
    }

    /** Starts the resolution when there is one, as the real one does; there never is one here, so nothing starts. */
    public void startResolutionForResult(Activity activity, int requestCode) throws IntentSender.SendIntentException {
    }
}
