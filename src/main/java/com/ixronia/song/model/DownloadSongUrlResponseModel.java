/*
 * Middle layer of the download reply. The numeric "status_code" goes to mStatus, which defaults to
 * -1, and the text "status" goes to mStatusMessage.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class DownloadSongUrlResponseModel {

    @SerializedName("status_code")
    int mStatus = -1;

    @SerializedName("status")
    String mStatusMessage;

    /**
     * The key is "URls" with that exact casing; there is no setter, so only Gson fills this field.
     */
    @SerializedName("URls")
    DownloadUrlModel mSongUrlModel;

    public DownloadUrlModel getSongUrlModel() {
        return mSongUrlModel;
    }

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
