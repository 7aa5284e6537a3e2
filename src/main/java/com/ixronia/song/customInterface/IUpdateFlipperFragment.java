/*
 * Callback that hands a NotificationModel to updateFragment for display.
 */
package com.ixronia.song.customInterface;

import com.ixronia.song.model.NotificationModel;

public interface IUpdateFlipperFragment {
    void updateFragment(NotificationModel notificationModel);
}
