// Part of the Play services Tasks stand-in on this machine: a task already complete, with a result or
// an exception; each listener added is called once, on the main thread, as in the real one.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

final class CompletedTask<TResult> extends Task<TResult> {

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final TResult result;
    private final Exception exception;

    CompletedTask(TResult result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    @Override
    public Task<TResult> addOnSuccessListener(final OnSuccessListener<? super TResult> listener) {
        if (exception == null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onSuccess(result);
                }
            });
        }
        return this;
    }

    @Override
    public Task<TResult> addOnFailureListener(final OnFailureListener listener) {
        if (exception != null) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onFailure(exception);
                }
            });
        }
        return this;
    }
}
