// Stand-in for Play services' GoogleSignInResult on this machine (a client of the Play services app,
// which this host lacks): the outcome of a sign-in, a success when its status code is 0 or below.
package com.google.android.gms.auth.api.signin;

import com.google.android.gms.common.api.Status;

public final class GoogleSignInResult {

    private final GoogleSignInAccount account;
    private final Status status;

    public GoogleSignInResult(GoogleSignInAccount account, Status status) {
        this.account = account;
        this.status = status;
    }

    public boolean isSuccess() {
        return status.getStatusCode() <= 0;
    }

    public GoogleSignInAccount getSignInAccount() {
        return account;
    }
}
