// Stand-in for Play services' OnSuccessListener on this machine (the Tasks API of the Play services client).
package com.google.android.gms.tasks;

public interface OnSuccessListener<TResult> {

    void onSuccess(TResult result);
}
