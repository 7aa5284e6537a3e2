// Stand-in for the Facebook SDK's FacebookSdk on this machine: the real SDK is a client of Facebook's
// sign-in and share services, which this host cannot use; here it only keeps the application context.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    private FacebookSdk() {
    }

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
