// Stand-in for Play services' Scope on this machine (a client of the Play services app, which this
// host lacks): an OAuth scope a GoogleApiClient asks for.
package com.google.android.gms.common.api;

public final class Scope {

    private final String scopeUri;

    public Scope(String scopeUri) {
        this.scopeUri = scopeUri;
    }

    @Override
    public String toString() {
        return scopeUri;
    }
}
