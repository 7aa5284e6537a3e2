/*
 * Covers SplashActivity's routing on start and WalkThroughActivity's skip button. The splash needs
 * an instance token, a network and a synced celeb and mood list. Depending on the stored user and
 * the walk-through flag it opens WalkThroughActivity, MobileScreenActivity or
 * NewDashBoardActivity. With no network, or when the list call fails, it shows a toast and
 * finishes without opening anything. Each test changes one input: the token through noToken, the
 * network through the connectivity shadow, the list call through a temporary server handler.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.preference.PreferenceManager;
import android.widget.TextView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.CustomPreferences;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/** The start (SplashActivity's routing) and the app tour. */
public class SplashTest extends AppCase {

    @Test
    public void firstLaunchMakesTokenWaitsSyncsAndOpensWalkThroughThenNumberScreen() throws Exception {
        noToken();
        SplashActivity splash = launch(SplashActivity.class, null);
        runStartedServices(); // the instance-id service that the splash started
        assertFalse(CustomPreferences.readPreferences(splash, "gcm_id", "").isEmpty());
        // After three idle seconds nothing is opened yet and the splash is still up; the
        // walk-through comes only once waitForStart sees it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertNull(shadowOf(app).getNextStartedActivity());
        assertFalse(splash.isFinishing());

        assertNotNull(waitForStart(WalkThroughActivity.class));
        // The finished sync leaves SdkStatus at 1 and four celebs and four moods in the database.
        assertEquals("1", CustomPreferences.readPreferences(splash, "SdkStatus", ""));
        DataHandler data = new DataHandler(app);
        assertEquals(4, data.getAllCelebs().size());
        assertEquals(4, data.getAllMoods().size());
        assertTrue(splash.isFinishing());

        // With the walk-through marked seen, a second start goes to the number screen instead.
        CustomPreferences.walkThroughSeen(splash, true);
        launch(SplashActivity.class, null);
        assertNotNull(waitForStart(MobileScreenActivity.class));
    }

    @Test
    public void returningCustomerWhoseOperatorIsListedOpensHomeFromSplash() throws Exception {
        UserModel user = signedIn("9810012345", 123);
        storedCelebsAndMoods(); // an earlier start stored them, so a date is stored
        // A favourite posted to the server before the start is marked locally afterwards, so the
        // splash syncs favourites for a signed-in user.
        post("/muzibo_services/InsertFavUnfavMoodCelebrity.php", "userId=" + user.getUserId()
                + "&contentId=0&contentReferenceId=12&flag=F");

        launch(SplashActivity.class, null);
        Intent home = waitForStart(NewDashBoardActivity.class);
        assertTrue(home.getBooleanExtra("from_splash", false));
        assertTrue(new DataHandler(app).getCelebById(12).isFavorite());
    }

    @Test
    public void returningCustomerWhoseOperatorIsNotListedStillOpensHome() throws Exception {
        // 999 is an operator id the list does not contain, yet the splash still routes home.
        signedIn("9810012345", 999);
        storedCelebsAndMoods();

        launch(SplashActivity.class, null);
        assertNotNull(waitForStart(NewDashBoardActivity.class));
    }

    @Test
    public void offlineFirstLaunchShowsToastAndOpensNothing() throws Exception {
        // A null active network is how the shadow reports no connection.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        SplashActivity splash = launch(SplashActivity.class, null);
        assertEquals(app.getString(R.string.error_no_network), lastToast());
        assertTrue(splash.isFinishing());
        // When offline not even a service is started.
        assertNull(shadowOf(app).getNextStartedService());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void celebListFailingWithNoStoredDateShowsToastAndOpensNothing() throws Exception {
        signedIn("9810012346", 123);
        String path = "/muzibo_services/GetCelebrityMoodList.php";
        // Answers the celeb and mood list with 503 and no body; -1 tells sendResponseHeaders there
        // is none.
        BackendServer.server().createContext(path, ex -> {
            ex.sendResponseHeaders(503, -1);
            ex.close();
        });
        try {
            SplashActivity splash = launch(SplashActivity.class, null);
            waitUntil("the sync error toast", () -> app.getString(R.string.error_sync_celeb_mood).equals(lastToast()));
            assertTrue(splash.isFinishing());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            // Removed in finally, so later tests get the normal list even when an assertion fails.
            BackendServer.server().removeContext(path);
        }
    }

    @Test
    public void walkThroughFirstRunOpensNumberScreenAndMarksItSeen() {
        WalkThroughActivity tour = launch(WalkThroughActivity.class, new Intent(app, WalkThroughActivity.class));
        tour.findViewById(R.id.skip).performClick();
        assertNotNull(waitForStart(MobileScreenActivity.class));
        assertTrue(CustomPreferences.isWalkThroughSeen(tour));
        assertTrue(tour.isFinishing());
    }

    @Test
    public void walkThroughFromSupportJustCloses() {
        WalkThroughActivity tour = launch(WalkThroughActivity.class,
                new Intent(app, WalkThroughActivity.class).putExtra("fromEditMode", true));
        TextView close = (TextView) tour.findViewById(R.id.skip);
        assertEquals(app.getString(R.string.drawer_close), close.getText().toString());
        close.performClick();
        assertTrue(tour.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        // Closing from support leaves the walk-through preference unwritten.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).contains(CustomPreferences.PREFERENCE_WALK_THROUGH_SHOWN));
    }

    /** A fresh install has no instance token; the stand-in keeps one per process. */
    private static void noToken() throws Exception {
        // Clears the singleton's private token field by reflection, so the splash finds no token
        // and has to make one.
        Field token = FirebaseInstanceId.class.getDeclaredField("token");
        token.setAccessible(true);
        token.set(FirebaseInstanceId.getInstance(), null);
    }
}
