/*
 * Outer wrapper for a download URL reply. The "message" object becomes a
 * DownloadSongUrlResponseModel, which in turn carries the status and the nested signed URL.
 */
package com.ixronia.song.model;

import com.google.gson.annotations.SerializedName;

public class DownloadSongUrlMessageResponseModel {

    @SerializedName("message")
    DownloadSongUrlResponseModel mDownloadSongUrlResponseModel;

    public DownloadSongUrlResponseModel getDownloadSongUrlResponseModel() {
        return mDownloadSongUrlResponseModel;
    }

    public void setDownloadSongUrlResponseModel(DownloadSongUrlResponseModel mDownloadSongUrlResponseModel) {
        this.mDownloadSongUrlResponseModel = mDownloadSongUrlResponseModel;
    }
}
