// Stand-in for Firebase's FirebaseMessagingService on this machine (Firebase is not served): no
// message arrives from a server; the host (a test or the start runner) builds the service, builds a
// RemoteMessage with RemoteMessage.Builder and delivers it by calling onMessageReceived.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /** Called for each message delivered; subclasses handle it. */
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }
}
