/*
 * Callback that receives a download URL and a title as strings.
 */
package com.ixronia.song.customInterface;

public interface IDownloadSong {
    void downloadSongUrl(String downloadUrl, String title);
}
