// Stand-in for Play services' SignInHubActivity on this machine (a client of the Play services app,
// which this host lacks): the screen the sign-in intent opens. With no Play services here it ends at
// once with RESULT_CANCELED and no account, so the caller's sign-in fails.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.os.Bundle;

public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED);
        finish();
    }
}
