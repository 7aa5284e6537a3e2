/*
 * When Firebase issues a new registration token, stores it under the "gcm_id" preference,
 * subscribes the device to the "global_android" topic and sends a local
 * "gcm_registration_complete" broadcast so that in-process listeners know registration finished.
 */
package com.ixronia.song.services;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.google.firebase.messaging.FirebaseMessaging;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CustomPreferences;

/**
 * This class maintain firebase instance
 */
public class FCMInstanceIdService extends FirebaseInstanceIdService {
    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();

        String newToken = FirebaseInstanceId.getInstance().getToken();

        //store new token in Custom Preferences
        CustomPreferences.savePreferences(FCMInstanceIdService.this,"gcm_id",newToken);

        //subscribe to broadcast global msg
        FirebaseMessaging.getInstance().subscribeToTopic("global_android");

        // Notify UI that registration has completed.
        Intent registrationComplete = new Intent("gcm_registration_complete");
        // Receivers registered with LocalBroadcastManager for this action can read this boolean
        // extra; it is always true here, because the broadcast goes out only after the token has
        // been saved and the topic subscription requested.
        registrationComplete.putExtra(ApplicationConstants.EXTRA_GCM_RECEIVED, true);
        LocalBroadcastManager.getInstance(this).sendBroadcast(registrationComplete);
    }
}
