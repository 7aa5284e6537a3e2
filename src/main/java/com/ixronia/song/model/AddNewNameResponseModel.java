/*
 * Gson target for the server's reply to adding a new name. The JSON keys "status" and "msg" fill
 * the two fields; a missing "status" stays 0 and a missing "msg" stays null.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class AddNewNameResponseModel {
    @SerializedName("status")
    private int mStatus;

    @SerializedName("msg")
    private String mStatusMessage;

    public int getStatus() {
        return mStatus;
    }

    public String getStatusMessage() {
        return mStatusMessage;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }

    public void setStatusMessage(String mStatusMessage) {
        this.mStatusMessage = mStatusMessage;
    }
}
