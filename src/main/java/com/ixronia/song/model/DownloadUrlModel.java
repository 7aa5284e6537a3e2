/*
 * Innermost part of the download reply, holding the "signed_url" string, which stays null when the
 * key is missing.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class DownloadUrlModel {

    @SerializedName("signed_url")
    String mSongUrl = null;

    public String getSongUrl() {
        return mSongUrl;
    }

    public void setSongUrl(String mStatus) {
        this.mSongUrl = mStatus;
    }
}
