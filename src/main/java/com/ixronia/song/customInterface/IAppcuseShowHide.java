/*
 * Callback that takes one boolean through its only method, appCuseShow.
 */
package com.ixronia.song.customInterface;

public interface IAppcuseShowHide {
    void appCuseShow(boolean isAppcuseShowHide);
}
