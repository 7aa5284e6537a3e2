package com.ixronia.song.model;

import com.google.a.a.c;

/**
 * Status starts at -1 and the lyrics string is null until set.
 */
public class CustomSongLyricsModel {
    @c(a = "status")
    int mStatus = -1;

    @c(a = "html_lyrics")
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
