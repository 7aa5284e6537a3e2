// Stand-in for Play services' SmsRetrieverClient on this machine: retrieving an SMS needs the Play
// services app, which this host lacks, so starting the retriever fails and no SMS is ever delivered.
package com.google.android.gms.auth.api.phone;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class SmsRetrieverClient {

    SmsRetrieverClient() {
    }

    public Task<Void> startSmsRetriever() {
        return Tasks.forException(new IllegalStateException(
                "SMS retriever is not available: Google Play services is missing on this machine"));
    }
}
