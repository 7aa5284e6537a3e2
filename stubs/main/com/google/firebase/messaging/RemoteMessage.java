// Stand-in for Firebase's RemoteMessage on this machine (Firebase is not served): a message with
// its data map, built by the host with RemoteMessage.Builder.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    private final String to;
    private final Map<String, String> data;

    private RemoteMessage(String to, Map<String, String> data) {
        this.to = to;
        this.data = data;
    }

    public Map<String, String> getData() {
        return data;
    }

    public static class Builder {

        private final String to;
        private final Map<String, String> data = new HashMap<>();

        public Builder(String to) {
            this.to = to;
        }

        public Builder setData(Map<String, String> data) {
            this.data.clear();
            this.data.putAll(data);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(to, Collections.unmodifiableMap(new HashMap<>(data)));
        }
    }
}
