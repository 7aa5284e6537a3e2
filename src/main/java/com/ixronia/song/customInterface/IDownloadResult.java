/*
 * Implemented by DownloadSongActivity and told of each completed song download.
 */
package com.ixronia.song.customInterface;

public interface IDownloadResult {
    void downloadSucess(boolean success);
}
