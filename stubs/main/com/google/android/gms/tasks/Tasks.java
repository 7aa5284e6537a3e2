// Stand-in for Play services' Tasks on this machine (the Tasks API of the Play services client): makes
// a task that has already failed.
package com.google.android.gms.tasks;

public final class Tasks {

    private Tasks() {
    }

    public static <TResult> Task<TResult> forException(Exception e) {
        return new CompletedTask<>(null, e);
    }
}
