// Stand-in for Twitter Kit's models.User on this machine (Twitter Kit is not served): a user's profile.
// The Twitter API is not reachable from here, so none is made.
package com.twitter.sdk.android.core.models;

public class User {

    public final String email;
    public final String name;

    private User(String email, String name) {
        this.email = email;
        this.name = name;
    }
}
