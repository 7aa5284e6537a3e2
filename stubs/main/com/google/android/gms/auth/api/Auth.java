// Stand-in for Play services' Auth on this machine (a client of the Play services app, which this host
// lacks): the Google sign-in API. Sign-in never succeeds here: the sign-in intent opens an activity that
// ends at once without an account, and every result read from it is a failure.
package com.google.android.gms.auth.api;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInApi;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Status;

public final class Auth {

    /** GoogleSignInStatusCodes.SIGN_IN_FAILED */
    private static final int SIGN_IN_FAILED = 12500;

    public static final Api<GoogleSignInOptions> GOOGLE_SIGN_IN_API = new Api<>();

    public static final GoogleSignInApi GoogleSignInApi = new GoogleSignInApi() {
        @Override
        public Intent getSignInIntent(GoogleApiClient client) {
            return new Intent(client.getContext(), SignInHubActivity.class)
                    .setAction("com.google.android.gms.auth.GOOGLE_SIGN_IN");
        }

        /** No one is ever signed in here, so there is no one to sign out. */
        @Override
        public void signOut(GoogleApiClient client) {
        }

        @Override
        public GoogleSignInResult getSignInResultFromIntent(Intent data) {
            return new GoogleSignInResult(null, new Status(SIGN_IN_FAILED));
        }
    };

    private Auth() {
    }
}
