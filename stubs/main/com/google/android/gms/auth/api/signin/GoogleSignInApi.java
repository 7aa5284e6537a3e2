// Stand-in for Play services' GoogleSignInApi on this machine (a client of the Play services app,
// which this host lacks); Auth.GoogleSignInApi is the one there is, and its sign-in never succeeds.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.common.api.GoogleApiClient;

public interface GoogleSignInApi {

    Intent getSignInIntent(GoogleApiClient client);

    void signOut(GoogleApiClient client);

    GoogleSignInResult getSignInResultFromIntent(Intent data);
}
