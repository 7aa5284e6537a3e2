/*
 * Callback that receives a single success flag through addedNewName.
 */
package com.ixronia.song.customInterface;

public interface IAddNewNameResult {
    void addedNewName(boolean isSuccess);
}
