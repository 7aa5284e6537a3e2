// Stand-in for the Facebook SDK's AccessToken on this machine: sign-in never succeeds here, so no token
// is made; the current one is only ever set to null.
package com.facebook;

public final class AccessToken {

    private static AccessToken currentAccessToken;

    private AccessToken() {
    }

    public static synchronized void setCurrentAccessToken(AccessToken accessToken) {
        currentAccessToken = accessToken;
    }
}
