// Stand-in for Twitter Kit's Twitter on this machine (Twitter Kit is not served): the kit given to
// Fabric.with, and the API client for a session.
package com.twitter.sdk.android;

import com.twitter.sdk.android.core.TwitterApiClient;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterSession;

import io.fabric.sdk.android.Kit;

public class Twitter extends Kit {

    private final TwitterAuthConfig authConfig;

    public Twitter(TwitterAuthConfig authConfig) {
        this.authConfig = authConfig;
    }

    public static TwitterApiClient getApiClient(TwitterSession session) {
        return new TwitterApiClient(session);
    }
}
