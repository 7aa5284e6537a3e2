// Stand-in for Firebase's FirebaseInstanceIdService on this machine (Firebase is not served): when
// started, it makes the instance token if there is none and then calls onTokenRefresh(), as the real one does.
package com.google.firebase.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseInstanceIdService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (FirebaseInstanceId.getInstance().makeTokenIfNone()) {
            onTokenRefresh();
        }
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    /** Called when a new token has been made; subclasses read it with FirebaseInstanceId.getInstance().getToken(). */
    public void onTokenRefresh() {
    }
}
