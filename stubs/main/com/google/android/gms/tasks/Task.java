// Stand-in for Play services' Task on this machine (the Tasks API of the Play services client): the
// result of an asynchronous call; its listeners are called on the main thread.
package com.google.android.gms.tasks;

public abstract class Task<TResult> {

    public abstract Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener);

    public abstract Task<TResult> addOnFailureListener(OnFailureListener listener);
}
