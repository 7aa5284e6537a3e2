// Stand-in for the Facebook SDK's ShareDialog on this machine: sharing to Facebook is not available
// here, so the dialog can show no content (canShow is false) and show() only logs what it was given.
package com.facebook.share.widget;

import android.app.Activity;
import android.util.Log;

import com.facebook.share.model.ShareContent;

public class ShareDialog {

    public ShareDialog(Activity activity) {
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return false;
    }

    public void show(ShareContent content) {
        Log.w("ShareDialog", "Facebook sharing is not available on this machine; not shared: " + content.getContentUrl());
    }
}
