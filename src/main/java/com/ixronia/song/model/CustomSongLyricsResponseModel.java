package com.ixronia.song.model;

import com.google.a.a.c;

/**
 * Wraps one lyrics model, which is null until set.
 */
public class CustomSongLyricsResponseModel {
    @c(a = "message")
    CustomSongLyricsModel mCustomSongMessage;

    public CustomSongLyricsModel getCustomSongMessage() {
        return mCustomSongMessage;
    }

    public void setCustomSongMessage(CustomSongLyricsModel mCustomSongMessage) {
        this.mCustomSongMessage = mCustomSongMessage;
    }
}
