// Stand-in for Play services' GoogleApiClient on this machine: the real one is a client of the Play
// services app, which this host lacks, so, as the real one does there, every connection attempt fails
// with ConnectionResult.SERVICE_MISSING, reported to the connection-failed listeners on the main thread.
package com.google.android.gms.common.api;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;

import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {

    private final Context context;
    private final List<OnConnectionFailedListener> failedListeners;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean connecting;

    private final Runnable reportFailure = new Runnable() {
        @Override
        public void run() {
            connecting = false;
            ConnectionResult result = new ConnectionResult(ConnectionResult.SERVICE_MISSING);
            for (OnConnectionFailedListener listener : failedListeners) {
                listener.onConnectionFailed(result);
            }
        }
    };

    GoogleApiClient(Context context, List<OnConnectionFailedListener> failedListeners) {
        this.context = context;
        this.failedListeners = failedListeners;
    }

    public Context getContext() {
        return context;
    }

    public void connect() {
        if (connecting) {
            return;
        }
        connecting = true;
        handler.post(reportFailure);
    }

    public void disconnect() {
        connecting = false;
        handler.removeCallbacks(reportFailure);
    }

    /** A connection needs the Play services app, which this host lacks, so the client is never connected. */
    public boolean isConnected() {
        return false;
    }

    public boolean isConnecting() {
        return connecting;
    }

    public interface ConnectionCallbacks {

        void onConnected(Bundle connectionHint);

        void onConnectionSuspended(int cause);
    }

    public interface OnConnectionFailedListener {

        void onConnectionFailed(ConnectionResult result);
    }

    public static final class Builder {

        private final Context context;
        private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();
        private boolean autoManage;

        public Builder(Context context) {
            this.context = context;
        }

        /** The client never connects here, so connection callbacks are never called. */
        public Builder addConnectionCallbacks(ConnectionCallbacks listener) {
            return this;
        }

        public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
            failedListeners.add(listener);
            return this;
        }

        public <O extends Api.ApiOptions.HasOptions> Builder addApi(Api<O> api, O options) {
            return this;
        }

        public Builder addScope(Scope scope) {
            return this;
        }

        /** As in the real one, the built client connects at once and unresolved failures go to the listener. */
        public Builder enableAutoManage(FragmentActivity fragmentActivity, OnConnectionFailedListener listener) {
            autoManage = true;
            failedListeners.add(listener);
            return this;
        }

        public GoogleApiClient build() {
            GoogleApiClient client = new GoogleApiClient(context, new ArrayList<>(failedListeners));
            if (autoManage) {
                client.connect();
            }
            return client;
        }
    }
}
