package com.ixronia.song.model;

import com.google.a.a.c;

/**
 * Holds one song URL, null until set.
 */
public class DownloadUrlModel {

    @c(a = "signed_url")
    String mSongUrl = null;

    public String getSongUrl() {
        return mSongUrl;
    }

    public void setSongUrl(String mStatus) {
        this.mSongUrl = mStatus;
    }
}
