// Stand-in for Play services' OnFailureListener on this machine (the Tasks API of the Play services client).
package com.google.android.gms.tasks;

public interface OnFailureListener {

    void onFailure(Exception e);
}
