/*
 * Turns each incoming Firebase data message into a stored record and a system notification.
 * onMessageReceived parses the JSON found under the "message" key and fills the instance fields
 * title, message, img_url, type and isContainImage. It then saves the record through DataHandler
 * and calls sendNotification. sendNotification reads those same fields, so it only makes sense
 * after onMessageReceived has set them. sendNotification optionally downloads the image with
 * getBitmapFromURL and builds a notification that opens NewPreferenceActivity.
 */
package com.ixronia.song.services;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.support.v4.app.NotificationCompat;

import com.d.a.JetAnalytics;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixronia.song.NewPreferenceActivity;
import com.ixronia.song.R;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.UserModel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.List;

import org.json.JSONObject;

public class FCMMessagingService extends FirebaseMessagingService {

    private static final String TAG = "FCMMessagingService";

    /**
     * These fields carry the parsed payload from onMessageReceived to sendNotification; they are
     * overwritten on every push, and Images keeps its previous bitmap when a later push has no
     * http or https URL.
     */
    String title;
    String message;
    int type = 0;
    Bitmap Images;
    String pNMessage = "";
    private DataHandler mDataHandler;
    private boolean isContainImage = false;
    String img_url = "";
    String notification_type = "";
    private JetAnalytics mJetAnalytics = null;
    private UserModel mUserModel = null;

    /**
     * Fetches and decodes an image on the calling thread, which is blocking network work;
     * onMessageReceived runs off the main thread, so calling it from there is allowed. Any
     * IOException yields null, and BitmapFactory also returns null for data it cannot decode. The
     * finally block closes the stream and disconnects on every path, including the successful
     * return.
     */
    public static Bitmap getBitmapFromURL(String imageUrl) {
        HttpURLConnection connection = null;
        InputStream input = null;
        try {
            URL url = new URL(imageUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setDoInput(true);
            connection.connect();
            input = connection.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(input);
            return bitmap;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /**
     * Returns true when the top activity of the most recent running task belongs to this app's
     * package, meaning the app is in the foreground, and false otherwise or when no task is
     * reported. The result is passed to the activity as the "app_is_in_back" extra.
     */
    public static boolean isApplicationSentToBackground(final Context context) {

        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (!tasks.isEmpty()) {
            ComponentName topActivity = tasks.get(0).topActivity;
            if (topActivity.getPackageName().equals(context.getPackageName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Builds and posts the notification from the fields set in onMessageReceived; the notification
     * argument is the body text. A download is attempted only when img_url contains an http or
     * https scheme.
     */
    private void sendNotification(String notification) {

        if (img_url.contains("http://") || img_url.contains("https://")) {
            Images = getBitmapFromURL(img_url);
        }

        boolean isAppBack = isApplicationSentToBackground(this);

        Intent intent = new Intent(this, NewPreferenceActivity.class);
        intent.putExtra("notification_type", type);
        intent.putExtra("app_is_in_back", isAppBack);
        intent.putExtra("notification_image", isContainImage);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and FLAG_UPDATE_CURRENT mean every push reuses one PendingIntent slot and
        // replaces its extras, so tapping opens the activity with the latest push's type and
        // flags.
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0 /* Request code */, intent,
                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

        int SDK_INT = android.os.Build.VERSION.SDK_INT;
        boolean isLollipop = false;
        if (SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            isLollipop = true;
        }

        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext());
        // Any non-empty img_url selects the big-picture style, with Images as its picture.
        // Lollipop and later use the group_5 small icon, and earlier versions use logo.
        if (img_url.length() > 0) {
            if (isLollipop) {
                mBuilder = mBuilder
                        .setSmallIcon(R.drawable.group_5)
                        .setContentTitle(title)
                        .setWhen(System.currentTimeMillis())
                        .setAutoCancel(true)
                        .setTicker(title)
                        .setContentText(notification)
                        .setContentIntent(pendingIntent)
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Images));
            } else {

                mBuilder = mBuilder
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(title)
                        .setWhen(System.currentTimeMillis())
                        .setContentText(notification)
                        .setAutoCancel(true)
                        .setTicker(title)
                        .setContentText(notification)
                        .setContentIntent(pendingIntent)
                        .setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Images))
                        .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
            }
        } else {

            if (isLollipop) {
                mBuilder = mBuilder
                        .setSmallIcon(R.drawable.group_5)
                        .setContentTitle(title)
                        .setWhen(System.currentTimeMillis());
            } else {
                mBuilder = mBuilder
                        .setSmallIcon(R.drawable.logo)
                        .setContentTitle(title)
                        .setWhen(System.currentTimeMillis())
                        .setContentText(notification);
            }

            // These settings apply to both version branches of the text-only layout, so the
            // Lollipop path also gets its content text, tap intent and sound here.
            mBuilder.setAutoCancel(true)
                    .setTicker(title)
                    .setContentText(notification)
                    .setContentIntent(pendingIntent)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
        }

        Notification notification1 = mBuilder.build();

        NotificationManager notificationManager =
                (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // The fixed ID 0 makes each new notification replace the previous one instead of stacking.
        notificationManager.notify(0 /* ID of notification */, notification1);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        super.onMessageReceived(remoteMessage);

        // Loads the stored user on every push; mUserModel is not read anywhere else in this class.
        mDataHandler = new DataHandler(this);
        mUserModel = mDataHandler.getUserDetails();

        pNMessage = remoteMessage.getData().get("message");

        // A missing key reads as an empty string. A missing or unparsable payload is logged and
        // the push is not processed further.
        try {
            JSONObject jsonObject = new JSONObject(pNMessage);
            title = jsonObject.optString("NotificationTitle", "");
            message = jsonObject.optString("NotificationBody", "");
            img_url = jsonObject.optString("img_url", "");

            notification_type = jsonObject.optString("NotificationType", "");

        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        // The scheme check only sets the "notification_image" extra; the layout choice in
        // sendNotification tests just for a non-empty img_url.
        if (img_url.contains("http://") || img_url.contains("https://")) {
            isContainImage = true;
        } else {
            isContainImage = false;
        }

        // Only the exact string "1" maps to type 1. Anything else, including the empty default
        // from optString, maps to 0, so "2" also becomes 0.
        if (notification_type.equals("1")) {
            type = 1;
        } else {
            type = 0;
        }


        long myMilliSec = System.currentTimeMillis();
        String myFormat = "yyyy-MM-dd HH:mm"; /*Format of your date*/
        SimpleDateFormat sdf = new SimpleDateFormat(myFormat);
        // SimpleDateFormat uses the device's default locale and time zone, giving minute-precision
        // text in year-month-day hour:minute order for the stored record.
        final String date = sdf.format(new Date(myMilliSec));


        mDataHandler.addNotification(type, title, message, date, img_url, 0);


        // Runs after the record is saved, so the notification is posted only for payloads that
        // parsed.
        sendNotification(message);

    }

}
