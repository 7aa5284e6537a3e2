// Stand-in for Play services' GoogleSignInAccount on this machine (a client of the Play services app,
// which this host lacks): a signed-in account's profile. Sign-in never succeeds here, so none is made.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;

public final class GoogleSignInAccount {

    private final String id;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final Uri photoUrl;

    private GoogleSignInAccount(String id, String email, String displayName, String givenName,
                                String familyName, Uri photoUrl) {
        this.id = id;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    public String getId() {
        return id;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
