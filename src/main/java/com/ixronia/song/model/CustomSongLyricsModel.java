/*
 * Gson target for a custom song lyrics body. "status" stays -1 when the key is missing, and
 * "html_lyrics" holds the lyrics text.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class CustomSongLyricsModel {
    @SerializedName("status")
    int mStatus = -1;

    @SerializedName("html_lyrics")
    String mLyrics;

    public String getLyrics() {
        return mLyrics;
    }

    public int getStatus() {
        return mStatus;
    }

    public void setLyrics(String mLyrics) {
        this.mLyrics = mLyrics;
    }

    public void setStatus(int mStatus) {
        this.mStatus = mStatus;
    }
}
