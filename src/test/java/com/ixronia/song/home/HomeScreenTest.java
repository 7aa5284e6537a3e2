/*
 * Checks the home screen as a signed-in customer reaches it from the splash. It covers the
 * sections filled from the server, their order and visibility taken from the banner answer's
 * settings, the offline cache and retry, the drawer, and the update, feedback and exit prompts.
 * Most tests start from HomeCase.home, which waits until the sections are visible; bannerAnswer is
 * called first when a test needs other section settings. Started screens are checked by taking the
 * started intents in order, and prompts are found by searching the shown dialogs for a known view
 * id. Open counters in the default shared preferences decide when the update and feedback prompts
 * appear, so those tests seed a count and then launch the home again.
 */
package com.ixronia.song.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ixronia.song.LanguageActivity;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.NotificationActivity;
import com.ixronia.song.R;
import com.ixronia.song.SupportScreenActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewBannerDetailsActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewEditProfile;
import com.ixronia.song.UpdatedDesignFiles.activities.NewPurchaseActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSelectedCelebMoodActivity;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.services.FCMMessagingService;
import com.ixronia.song.utils.CustomPreferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Collections;

/** The home screen, its drawer, its prompts and the app share. */
public class HomeScreenTest extends HomeCase {

    @Test
    public void homeIsFilledFromTheServerAndItsItemsOpenTheirScreens() throws Exception {
        NewDashBoardActivity home = home();
        assertEquals("New & Trending Songs", text(home, R.id.tv_new_trending_songs));
        assertEquals("Songs for You", text(home, R.id.tv_personalised_song));
        assertEquals(5, strip(home, R.id.new_trending_songs_recyclerview).getAdapter().getItemCount());
        assertEquals(5, strip(home, R.id.new_callertunes_and_ringtune_songs_recyclerview).getAdapter().getItemCount());
        // The trending and caller tune strips each show 5 items and the moods strip shows 4.
        assertEquals(4, strip(home, R.id.moods_recyclerview).getAdapter().getItemCount());

        strip(home, R.id.new_trending_songs_recyclerview).getChildAt(0).findViewById(R.id.single_new_trending_songs_image).performClick();
        Intent player = started(MediaPlayerActivityCircularSeekbar.class);
        // Tapping the first trending image opens the player with tune 205, tab_model 2 and the
        // customer's name in user_name.
        assertEquals(205, ((TuneDataModel) player.getParcelableExtra("tune_model")).getTuneId());
        assertEquals(2, player.getIntExtra("tab_model", -1));
        assertEquals("Asha", player.getStringExtra("user_name"));

        strip(home, R.id.moods_recyclerview).getChildAt(0).findViewById(R.id.moods_image).performClick();
        Intent mood = started(NewSelectedCelebMoodActivity.class);
        assertEquals(2, mood.getIntExtra("preference_type", -1));
        // Mood row 0 is mood 21 with preference type 2; the celebrity row below is opened with
        // type 1.
        assertEquals(21, mood.getIntExtra("preference_id", -1));

        strip(home, R.id.celeb_callertunes_songs_recyclerview).getChildAt(0).findViewById(R.id.celebimage).performClick();
        assertEquals(1, started(NewSelectedCelebMoodActivity.class).getIntExtra("preference_type", -1));

        strip(home, R.id.new_callertunes_and_ringtune_songs_recyclerview).getChildAt(0).findViewById(R.id.set_caller_tune).performClick();
        // The set caller tune button of the caller tune strip opens the player with tab_model 0,
        // where the trending image gave 2.
        assertEquals(0, started(MediaPlayerActivityCircularSeekbar.class).getIntExtra("tab_model", -1));

        home.findViewById(R.id.img_pager_item).performClick();
        // With no url in the banner data, the banner opens its details screen.
        started(NewBannerDetailsActivity.class);
    }

    @Test
    public void sectionsStandInTheServersOrder() throws Exception {
        bannerAnswer(data -> {
            data.getAsJsonObject("HomeSettings").getAsJsonObject("new_callertunes_ringtons").addProperty("order_by", "0");
            // order_by "0" moves the caller tune and ringtone section above the banner, and
            // is_active "0" hides the moods section.
            data.getAsJsonObject("HomeSettings").getAsJsonObject("moodes").addProperty("is_active", "0");
        });
        NewDashBoardActivity home = home();
        // Tops stay 0 until layout has run, so the order is compared only after the trending
        // section has a positive top.
        waitUntil("layout", () -> home.findViewById(R.id.view_trending_songs).getTop() > 0);
        assertTrue(top(home, R.id.view_ringtones) < top(home, R.id.rl_banner));
        assertTrue(top(home, R.id.rl_banner) < top(home, R.id.view_trending_songs));
        assertTrue(top(home, R.id.view_personal_songs) < top(home, R.id.view_celebs));
        assertEquals(View.GONE, home.findViewById(R.id.view_moods).getVisibility());
    }

    @Test
    public void offlineShowsTheCachedHomeAndRetryReloads() throws Exception {
        home();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so that it can be restored before the retry.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        shadowOf(network).setActiveNetworkInfo(null);
        NewDashBoardActivity offline = launch(NewDashBoardActivity.class, new Intent(app, NewDashBoardActivity.class));
        assertEquals(View.VISIBLE, offline.findViewById(R.id.no_internet_layout).getVisibility());
        assertEquals(View.VISIBLE, offline.findViewById(R.id.view_trending_songs).getVisibility());
        // With no network, the home shows the no-internet bar over sections filled from the data
        // of the first load: 5 trending items and 4 celebrities.
        assertEquals(5, strip(offline, R.id.new_trending_songs_recyclerview).getAdapter().getItemCount());
        assertEquals(4, strip(offline, R.id.celeb_callertunes_songs_recyclerview).getAdapter().getItemCount());

        shadowOf(network).setActiveNetworkInfo(online);
        offline.findViewById(R.id.retry_layout).performClick();
        // Retry with the network back hides the bar and shows a loading dialog; the dialog closes
        // when the reload ends, and the strip again has 5 items.
        assertEquals(View.GONE, offline.findViewById(R.id.no_internet_layout).getVisibility());
        Dialog loader = ShadowDialog.getLatestDialog();
        assertTrue(loader.isShowing());
        waitUntil("reloaded", () -> !loader.isShowing());
        assertEquals(5, strip(offline, R.id.new_trending_songs_recyclerview).getAdapter().getItemCount());
    }

    @Test
    public void drawerShowsTheCustomerAndOpensItsScreens() throws Exception {
        NewDashBoardActivity home = home();
        // The data message is handed straight to onMessageReceived, and the home launched
        // afterwards shows a badge of 1 in its drawer.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(new RemoteMessage.Builder("app")
                .setData(Collections.singletonMap("message", "{\"NotificationTitle\":\"New tunes\",\"NotificationBody\":\"Hear them\",\"img_url\":\"\",\"NotificationType\":\"1\"}")).build());
        home = laidOut(launch(NewDashBoardActivity.class, new Intent(app, NewDashBoardActivity.class)));
        home.findViewById(R.id.open_nav_drawer).performClick();
        // The drawer view is the second child of drawer_layout.
        View drawer = ((ViewGroup) home.findViewById(R.id.drawer_layout)).getChildAt(1);
        assertEquals("Asha", ((TextView) drawer.findViewById(R.id.username)).getText().toString());
        // The number is shown with the +91 prefix in front of the signed-in number.
        assertEquals("+91 9810012345", ((TextView) drawer.findViewById(R.id.usernumber)).getText().toString());
        assertEquals("Airtel", ((TextView) drawer.findViewById(R.id.mobile_nw)).getText().toString());
        assertEquals("1", ((TextView) drawer.findViewById(R.id.badge)).getText().toString());

        int[] items = {R.id.navigation_notification, R.id.navigation_purchase, R.id.navigation_language, R.id.navigation_support, R.id.btn_edit};
        Class<?>[] screens = {NotificationActivity.class, NewPurchaseActivity.class, LanguageActivity.class, SupportScreenActivity.class, NewEditProfile.class};
        // items and screens are paired by index: the click on items[i] must start screens[i].
        for (int i = 0; i < items.length; i++) {
            home.findViewById(items[i]).performClick();
            assertNotNull(waitForStart(screens[i]));
        }
        home.findViewById(R.id.navigation_share).performClick();
        Intent chooser = shadowOf(app).getNextStartedActivity();
        // The app share goes through a chooser, so the share text is read from the intent in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Download Tunes app : https://play.google.com/store/apps/details?id=com.ixronia.song", share.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void anOlderVersionThanTheServersFloorMustUpdate() throws Exception {
        // An installed versionName of 0.9 makes the home show the update prompt in its forced
        // form: with no close button and with the force update label.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "0.9";
        NewDashBoardActivity home = home();
        Dialog update = shownDialogWith(R.id.linearlayout_update);
        assertEquals(View.GONE, update.findViewById(R.id.linearlayout_close_update).getVisibility());
        assertEquals(home.getString(R.string.lbl_force_update), ((TextView) update.findViewById(R.id.action_update_txt)).getText().toString());
        update.findViewById(R.id.linearlayout_update).performClick();
        assertEquals("market://details?id=com.ixronia.song", shadowOf(app).getNextStartedActivity().getDataString());
        // The update button opens the store page and also finishes the home.
        assertTrue(home.isFinishing());
    }

    @Test
    public void aNewerVersionIsOfferedOnEveryEighthCheck() throws Exception {
        // The counter is seeded at 6. This open raises it to 7 and shows no prompt; the next
        // launch is the eighth check and shows the prompt, with a close button.
        CustomPreferences.savePreferences(app, "app_open_count_for_update", 6);
        home();
        waitUntil("update check", () -> prefs().getInt("app_open_count_for_update", -1) == 7);
        assertNull(dialogWith(R.id.linearlayout_update));
        NewDashBoardActivity home = launch(NewDashBoardActivity.class, new Intent(app, NewDashBoardActivity.class));
        Dialog update = shownDialogWith(R.id.linearlayout_update);
        update.findViewById(R.id.linearlayout_close_update).performClick();
        // Closing the optional prompt dismisses only the dialog, and the home keeps running.
        assertTrue(!update.isShowing() && !home.isFinishing());
    }

    @Test
    public void theFifthOpenAsksForFeedback() throws Exception {
        // The count is seeded at 3: home() is the fourth open and shows no prompt, the next launch
        // is the fifth and asks for feedback, and closing the prompt resets the count to 0.
        CustomPreferences.savePreferences(app, "app_open_count", 3);
        home();
        assertNull(dialogWith(R.id.linearlayout_rate));
        launch(NewDashBoardActivity.class, new Intent(app, NewDashBoardActivity.class));
        shownDialogWith(R.id.linearlayout_close).findViewById(R.id.linearlayout_close).performClick();
        assertEquals(0, prefs().getInt("app_open_count", -1));
    }

    @Test
    public void backAsksBeforeLeavingOnlyWhenHomeCameFromTheSplash() throws Exception {
        // This home came from the splash, so back asks first: the negative button keeps the home,
        // and the positive button finishes it.
        NewDashBoardActivity home = home();
        home.onBackPressed();
        AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(home.getString(R.string.exit_message), shadowOf(exit).getMessage().toString());
        exit.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // The main looper is idled so that work the click posted has run before the state is
        // checked.
        ShadowLooper.idleMainLooper();
        assertTrue(!home.isFinishing() && !exit.isShowing());
        home.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(home.isFinishing());

        // A home launched directly, not through the splash, finishes on back without asking.
        NewDashBoardActivity plain = launch(NewDashBoardActivity.class, new Intent(app, NewDashBoardActivity.class));
        plain.onBackPressed();
        assertTrue(plain.isFinishing());
    }

    private android.content.SharedPreferences prefs() {
        return android.preference.PreferenceManager.getDefaultSharedPreferences(app);
    }

    private static RecyclerView strip(NewDashBoardActivity home, int id) {
        return (RecyclerView) home.findViewById(id);
    }

    private static String text(NewDashBoardActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    private static int top(NewDashBoardActivity home, int id) {
        return home.findViewById(id).getTop();
    }

    private static Dialog shownDialogWith(int id) {
        waitUntil("dialog", () -> dialogWith(id) != null);
        // The dialog is looked up again because the wait returns no value.
        return dialogWith(id);
    }

    /** The shown dialog that holds the view, or null. */
    private static Dialog dialogWith(int id) {
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also lists dialogs that have since been closed, so isShowing skips
            // them.
            if (d.isShowing() && d.findViewById(id) != null) return d;
        }
        return null;
    }
}
