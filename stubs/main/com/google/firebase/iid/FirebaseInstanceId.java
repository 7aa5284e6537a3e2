// Stand-in for Firebase's FirebaseInstanceId on this machine (Firebase is not served): it holds this
// app's token, made on this machine by FirebaseInstanceIdService; no server is asked for one.
package com.google.firebase.iid;

import java.util.UUID;

public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private String token;

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    /** The token, or null until one is made. */
    public synchronized String getToken() {
        return token;
    }

    /** Makes a token when there is none; true when one was made. */
    synchronized boolean makeTokenIfNone() {
        if (token != null) {
            return false;
        }
        token = UUID.randomUUID().toString().replace("-", "");
        return true;
    }
}
