// Stand-in for Twitter Kit's TwitterApiClient on this machine (Twitter Kit is not served): the Twitter
// API is not reachable from here, so each call reports a TwitterException to its callback's failure.
package com.twitter.sdk.android.core;

import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.services.AccountService;

public class TwitterApiClient {

    private final TwitterSession session;

    public TwitterApiClient(TwitterSession session) {
        this.session = session;
    }

    public AccountService getAccountService() {
        return new AccountService() {
            @Override
            public void verifyCredentials(Boolean includeEntities, Boolean skipStatus, Callback<User> cb) {
                cb.failure(new TwitterException("the Twitter API is not reachable from this machine"));
            }
        };
    }
}
