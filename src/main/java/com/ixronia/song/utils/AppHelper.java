package com.ixronia.song.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.d.a.JetAnalytics;

import java.io.ByteArrayOutputStream;

public class AppHelper {

    /**
     * Readies the JetAnalytics SDK, which the server switches on with sdk_status 1.
     */
    public static void initializeSDK(Activity activity) {
        if (ApplicationConstants.SDK_STATUS == 1) {
            JetAnalytics.getInstance();
        }
    }

    /**
     * Hands one event, its fields in the callers' order, to the JetAnalytics SDK while the server
     * has it switched on.
     */
    public static void sendSDKEvent(String... fields) {
        if (ApplicationConstants.SDK_STATUS == 1) {
            JetAnalytics.getInstance().logEvent(fields);
        }
    }

    /**
     * The drawable drawn at its own size, as PNG bytes.
     */
    public static byte[] getFileDataFromDrawable(Context context, Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        drawable.draw(canvas);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
        bitmap.recycle();
        return byteArrayOutputStream.toByteArray();
    }
}
