// Stand-in for Play services' SmsRetriever on this machine (a client of the Play services app, which
// this host lacks): hands out the SMS retriever client.
package com.google.android.gms.auth.api.phone;

import android.app.Activity;

public final class SmsRetriever {

    private SmsRetriever() {
    }

    public static SmsRetrieverClient getClient(Activity activity) {
        return new SmsRetrieverClient();
    }
}
