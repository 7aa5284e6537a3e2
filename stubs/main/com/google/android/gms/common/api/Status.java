// Stand-in for Play services' Status on this machine (a client of the Play services app, which this
// host lacks): a result status code (0 is success).
package com.google.android.gms.common.api;

public final class Status {

    private final int statusCode;

    public Status(int statusCode) {
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
