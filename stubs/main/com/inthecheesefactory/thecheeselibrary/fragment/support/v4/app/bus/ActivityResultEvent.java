// Stand-in for StatedFragment's ActivityResultEvent on this machine (the library is not served): one
// activity result, posted on ActivityResultBus.
package com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus;

import android.content.Intent;

public class ActivityResultEvent {

    private final int requestCode;
    private final int resultCode;
    private final Intent data;

    public ActivityResultEvent(int requestCode, int resultCode, Intent data) {
        this.requestCode = requestCode;
        this.resultCode = resultCode;
        this.data = data;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public int getResultCode() {
        return resultCode;
    }

    public Intent getData() {
        return data;
    }
}
