package com.ixronia.song.model;

import com.google.a.a.c;

/**
 * Wraps one download response, which is null until set, so the URL can be missing.
 */
public class DownloadSongUrlMessageResponseModel {

    @c(a = "message")
    DownloadSongUrlResponseModel mDownloadSongUrlResponseModel;

    public DownloadSongUrlResponseModel getDownloadSongUrlResponseModel() {
        return mDownloadSongUrlResponseModel;
    }

    public void setDownloadSongUrlResponseModel(DownloadSongUrlResponseModel mDownloadSongUrlResponseModel) {
        this.mDownloadSongUrlResponseModel = mDownloadSongUrlResponseModel;
    }
}
