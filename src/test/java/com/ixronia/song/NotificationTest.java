/*
 * Exercises pushes delivered through an FCMMessagingService built by Robolectric: each push is
 * stored through DataHandler and shown through the NotificationManager. The shown notification's
 * content intent opens the flipper, whose cards mark notifications read, and the dashboard badge
 * follows the unread count. The second test seeds stored rows of different ages and types, opens
 * the drawer's notification list, and checks which rows it shows. It also checks that opening the
 * list marks everything read, clears the badge and removes the shown notification. badge() reports
 * an empty string whenever the badge is hidden.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fragments.NewTextNotificationFragment;
import com.ixronia.song.services.FCMMessagingService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

/** A push stored and shown, read in the flipper; the drawer's notification list. */
public class NotificationTest extends AppCase {

    /**
     * Signs in before launching, so the dashboard starts with a user in place, and sets
     * from_splash to true on the launch intent.
     */
    private NewDashBoardActivity home() throws Exception {
        signedIn("9810012345", 123);
        Intent intent = new Intent(app, NewDashBoardActivity.class);
        intent.putExtra("from_splash", true);
        return launch(NewDashBoardActivity.class, intent);
    }

    /** Firebase's part: builds the service and hands it a message with the data the code reads. */
    private void push(String title, String body) {
        // Title and body go into the JSON unescaped, so callers must pass text without quotes or
        // backslashes.
        String json = "{\"NotificationTitle\":\"" + title + "\",\"NotificationBody\":\"" + body
                + "\",\"img_url\":\"\",\"NotificationType\":\"1\"}";
        // Each push builds and creates a new service instance and hands it a data map whose single
        // "message" entry holds the JSON.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(
                new RemoteMessage.Builder("app@fcm.example").setData(Collections.singletonMap("message", json)).build());
    }

    private static String badge(NewDashBoardActivity home) {
        TextView badge = (TextView) home.findViewById(R.id.badge);
        // A hidden badge reads as "", so in the assertions a hidden badge and a badge with nothing
        // unread compare the same.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    @Test
    public void pushIsStoredShownAndReadInTheFlipper() throws Exception {
        NewDashBoardActivity home = home();
        push("Hello", "first");
        push("Hello", "second");
        push("New tunes", "third");
        // Three pushes leave three unread; the NotificationType "1" in the JSON matches the 1
        // passed to getUnreadCountNotification.
        assertEquals(3, new DataHandler(app).getUnreadCountNotification(1));
        // Notification id 0 carries the third push's title, the latest one.
        Notification shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
        assertEquals("New tunes", shadowOf(shown).getContentTitle().toString());

        // The tap opens the flipper; the card on top is read as it shows, and the badge follows.
        ActivityController<NewPreferenceActivity> flipperScreen = Robolectric.buildActivity(NewPreferenceActivity.class, shadowOf(shown.contentIntent).getSavedIntent()).setup();
        NewPreferenceActivity flipper = flipperScreen.get();
        // The badge drops from 3 to 2 as soon as the flipper is up, so the card on top counts as
        // read once it shows.
        assertEquals("2", badge(home));
        NewTextNotificationFragment third = null;
        // Cards are found by their text rather than by position, since the order of getFragments
        // is not relied on.
        for (Fragment card : flipper.getSupportFragmentManager().getFragments()) {
            TextView text = (TextView) card.getView().findViewById(R.id.single_text_notification);
            if (text.getText().toString().equals("third")) third = (NewTextNotificationFragment) card;
        }
        // After OK both the stored count and the badge fall from 2 to 1, which shows the badge
        // follows the table.
        third.getView().findViewById(R.id.btn_ok).performClick();
        assertEquals(1, new DataHandler(app).getUnreadCountNotification(1));
        assertEquals("1", badge(home));

        // Turning the phone re-creates the screen, and its cards show their notifications again.
        List<String> texts = new ArrayList<>();
        // recreate() destroys and rebuilds the activity as a rotation would; the fragment list may
        // then hold null entries, hence the check, and only the two cards not confirmed with OK
        // remain.
        for (Fragment card : flipperScreen.recreate().get().getSupportFragmentManager().getFragments()) {
            if (card != null) texts.add(((TextView) card.getView().findViewById(R.id.single_text_notification)).getText().toString());
        }
        assertEquals(Arrays.asList("first", "second"), texts);
    }

    @Test
    public void drawerListShowsTheLastSevenDaysMarksThemReadAndClearsTheBadge() throws Exception {
        // Older messages as the service stored them, then today's push.
        DataHandler data = new DataHandler(app);
        // The row from seven days ago lies outside the list's window and the row from six days ago
        // lies inside; daysAgo keeps the current time of day, so the boundary is set to the
        // minute.
        data.addNotification(1, "Hello", "seven days ago", daysAgo(7), "", 0);
        data.addNotification(1, "Hello", "six days ago", daysAgo(6), "", 0);
        // A type-0 row stored today must not be listed, nor counted in the badge.
        data.addNotification(0, "Hello", "not a text notification", daysAgo(0), "", 0);
        push("New tunes", "today");
        NewDashBoardActivity home = home();
        // The badge's 3 counts the two older type-1 rows plus today's push, but not the type-0
        // row.
        assertEquals("3", badge(home));

        home.findViewById(R.id.navigation_notification).performClick();
        NotificationActivity list = launch(NotificationActivity.class, waitForStart(NotificationActivity.class));
        ListView rows = (ListView) list.findViewById(R.id.purchaseListView);
        // Two rows are listed, newest first: today's push, then the row from six days ago.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("today", ((TextView) rows.getChildAt(0).findViewById(R.id.notification_msg)).getText().toString());
        assertEquals("six days ago", ((TextView) rows.getChildAt(1).findViewById(R.id.notification_msg)).getText().toString());
        // Opening the list marks every type-1 row read, so the count, the badge and the shown
        // notification all clear.
        assertEquals(0, data.getUnreadCountNotification(1));
        assertEquals("", badge(home));
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0));
    }

    /**
     * Formats the moment a given number of days before now as yyyy-MM-dd HH:mm, so 7 days before
     * the 15th at 10:30 gives the 8th at 10:30; Calendar.add rolls over months and years.
     */
    private static String daysAgo(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, -days);
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(day.getTime());
    }
}
