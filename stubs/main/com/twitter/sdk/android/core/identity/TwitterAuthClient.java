// Stand-in for Twitter Kit's TwitterAuthClient on this machine (Twitter Kit is not served): Twitter
// sign-in is not available here, so authorize and requestEmail report a TwitterException to the
// callback's failure at once, as the real one does when it cannot start an authorization.
package com.twitter.sdk.android.core.identity;

import android.app.Activity;
import android.content.Intent;

import com.twitter.sdk.android.core.Callback;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

public class TwitterAuthClient {

    public TwitterAuthClient() {
    }

    public void authorize(Activity activity, Callback<TwitterSession> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available on this machine"));
    }

    public void requestEmail(TwitterSession session, Callback<String> callback) {
        callback.failure(new TwitterException("Twitter sign-in is not available on this machine"));
    }

    /** authorize starts no activity here, so no activity result is an authorization's. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
