/*
 * Outer wrapper whose JSON "message" object is parsed into the lyrics model; the field stays null
 * when the reply has no "message".
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class CustomSongLyricsResponseModel {
    @SerializedName("message")
    CustomSongLyricsModel mCustomSongMessage;

    public CustomSongLyricsModel getCustomSongMessage() {
        return mCustomSongMessage;
    }

    public void setCustomSongMessage(CustomSongLyricsModel mCustomSongMessage) {
        this.mCustomSongMessage = mCustomSongMessage;
    }
}
