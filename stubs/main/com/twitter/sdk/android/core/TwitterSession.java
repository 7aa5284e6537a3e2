// Stand-in for Twitter Kit's TwitterSession on this machine (Twitter Kit is not served): a signed-in
// user's session. Sign-in never succeeds here, so none is made.
package com.twitter.sdk.android.core;

public class TwitterSession {

    private final long userId;

    private TwitterSession(long userId) {
        this.userId = userId;
    }

    public long getUserId() {
        return userId;
    }
}
