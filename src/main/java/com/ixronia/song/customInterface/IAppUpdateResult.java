/*
 * Callback that receives a success flag together with an AppUpdateModel.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.AppUpdateModel;

public interface IAppUpdateResult {
    void appUpdateResult(boolean success, AppUpdateModel appUpdateModel);
}
