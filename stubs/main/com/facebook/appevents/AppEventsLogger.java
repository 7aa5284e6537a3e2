// Stand-in for the Facebook SDK's AppEventsLogger on this machine: app activations are only logged
// locally; nothing leaves the machine.
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {

    private AppEventsLogger() {
    }

    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "app activated: " + context.getPackageName() + " (kept on this machine)");
    }
}
