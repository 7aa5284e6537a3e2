package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSelectedCelebMoodActivity;
import com.ixronia.song.adapters.NavigationAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.JsonWebServiceUtility;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The celeb/mood page with its tabs, name search and heart; the choice grids; the older home. */
public class CelebMoodTest extends AppCase {

    private final List<ActivityController<?>> shown = new ArrayList<>();

    /** Builds a screen through onResume and keeps it, to leave it afterwards as the phone would. */
    private <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        shown.add(controller);
        return controller.get();
    }

    /** The search receivers sit in a process-wide LocalBroadcastManager, which outlives a test. */
    @After
    public void leaveScreens() {
        for (ActivityController<?> controller : shown) controller.pause();
    }

    /** A returning customer: the splash stores the celebs and moods (GetCelebrityMoodList) and opens home. */
    private void returning() throws Exception {
        signedIn("9810054321", 123);
        launch(SplashActivity.class, null);
        waitForStart(NewDashBoardActivity.class);
    }

    /** The intent the home strips put: CelebCallerTunesAdapter (type 1) or MoodsAdapter (type 2). */
    private Intent page(int type, int id) {
        Intent intent = new Intent(app, NewSelectedCelebMoodActivity.class);
        intent.putExtra("preference_type", type);
        intent.putExtra("preference_id", id);
        intent.putExtra("CategorySelected", type == 1 ? "Celeb Callertune's" : "Moods");
        intent.putExtra("PackageID", type == 1 ? NewDashBoardActivity.mCelebContentType : NewDashBoardActivity.mMoodsContentType);
        return intent;
    }

    private static ViewPager loaded(Activity screen) {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.pager);
        waitUntil("tabs filled", () -> pager.getAdapter() != null);
        return pager;
    }

    /** The view of a tab (0 tunes, 1 songs), once selected. */
    private static View tab(ViewPager pager, int position) {
        pager.setCurrentItem(position);
        shadowOf(Looper.getMainLooper()).idle();
        return ((NavigationAdapter) pager.getAdapter()).getItemAt(position).getView();
    }

    private static ListAdapter list(View tab) {
        return ((AbsListView) tab.findViewById(R.id.scroll)).getAdapter();
    }

    private static List<String> rows(View tab) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list(tab).getCount(); i++) {
            View row = list(tab).getView(i, null, null);
            if (row.getVisibility() == View.VISIBLE) titles.add(((TextView) row.findViewById(R.id.song_name)).getText().toString());
        }
        return titles;
    }

    /** Types a name in a tab's search box and taps its search icon. */
    private static void search(ViewPager pager, int position, String name) {
        View tab = tab(pager, position);
        EditText box = (EditText) tab.findViewById(R.id.search_text);
        box.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        box.setText(name);
        tab.findViewById(R.id.search).performClick();
    }

    /** Searches and waits for the results, which come back as a new set of tabs. */
    private static ViewPager searched(ViewPager pager, int position, String name) {
        Object before = pager.getAdapter();
        search(pager, position, name);
        waitUntil("search results", () -> pager.getAdapter() != before);
        return pager;
    }

    @Test
    public void celebPageShowsItsTabsAndKeepsTheHeart() throws Exception {
        returning();
        NewSelectedCelebMoodActivity page = open(NewSelectedCelebMoodActivity.class, page(1, 11));
        ViewPager pager = loaded(page);
        assertEquals("Rohan Kapur", ((TextView) page.findViewById(R.id.title)).getText().toString());
        View tunes = tab(pager, 0);
        assertEquals(Arrays.asList("Rahul, Pick Up The Phone", "Vikram, The Hero Is On The Line", "Arjun, The Party Starts Now"), rows(tunes));
        assertTrue(rows(tab(pager, 1)).contains("Happy Birthday Rahul"));

        // A row opens the player; its overflow "Info" opens the credits of that row.
        list(tunes).getView(1, null, null).performClick();
        Intent player = waitForStart(MediaPlayerActivityCircularSeekbar.class);
        assertEquals(0, player.getIntExtra("tab_model", -1));
        assertEquals(105, ((TuneDataModel) player.getParcelableExtra("tune_model")).getTuneId());
        menu(((AbsListView) tunes.findViewById(R.id.scroll)).getChildAt(1), 2);
        assertEquals(105, ((TuneDataModel) waitForStart(SongTuneInfoActivity.class).getParcelableExtra("tune_model")).getTuneId());

        // The heart: kept by the server and in the database, and shown on home's favourites.
        page.findViewById(R.id.favorite).performClick();
        waitUntil("favourite stored", () -> new DataHandler(app).getCelebById(11).isFavorite());
        assertTrue(post("/muzibo_services/GetUserFavouriteCelebAndMood.php", "userId=" + new DataHandler(app).getUserDetails().getUserId())
                .contains("\"CelebrityData\":[{\"content_reference_id\":11}]"));
        NewDashBoardActivity home = launch(NewDashBoardActivity.class, null);
        waitUntil("home favourites", () -> home.mFavouriteAdapter != null);
        assertEquals(1, home.mFavouriteAdapter.getItemCount());
    }

    @Test
    public void nameSearchInATabBringsItsResultsThere() throws Exception {
        returning();
        ViewPager pager = searched(loaded(open(NewSelectedCelebMoodActivity.class, page(2, 21))), 1, "priya");
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Arrays.asList("Priya Meri Jaan"), rows(tab(pager, 1)));
    }

    @Test
    public void nameSearchChecksGiveTheirToasts() throws Exception {
        returning();
        ViewPager pager = loaded(open(NewSelectedCelebMoodActivity.class, page(1, 12)));
        search(pager, 0, "   ");
        assertEquals(app.getString(R.string.error_empty_search_text), lastToast());
        search(pager, 1, "Abcdefghijklmnopqrstuvwxyzabcdefghijklmnopqrstuvwxy");
        assertEquals(app.getString(R.string.error_name_limit), lastToast());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        search(pager, 0, "Priya");
        assertEquals(app.getString(R.string.error_no_network), lastToast());
    }

    @Test
    public void addThisNameWhenANameHasNoTunes() throws Exception {
        returning();
        View tunes = tab(searched(loaded(open(NewSelectedCelebMoodActivity.class, page(1, 13))), 0, "Zorawar"), 0);
        assertEquals(View.VISIBLE, tunes.findViewById(R.id.content_search_empty_view).getVisibility());
        tunes.findViewById(R.id.add_this_name).performClick();
        waitUntil("name added", () -> app.getString(R.string.add_user_name_success).equals(lastToast()));

        // Turning the phone before the reply: the reply reaches a tab that has left its screen.
        boolean[] replied = {false};
        JsonWebServiceUtility.getRequestQueue(app).addRequestFinishedListener(
                request -> replied[0] |= request.getUrl().endsWith("AddThisName.php"));
        tunes.findViewById(R.id.add_this_name).performClick();
        shown.get(0).recreate();
        waitUntil("the second reply", () -> replied[0]);
    }

    @Test
    public void missingTypeOrIdClosesThePage() throws Exception {
        returning();
        Intent intent = page(2, 21);
        intent.removeExtra("preference_id");
        // A screen that finishes in onCreate goes no further on a phone.
        NewSelectedCelebMoodActivity page = Robolectric.buildActivity(NewSelectedCelebMoodActivity.class, intent).create().get();
        assertTrue(page.isFinishing());
        assertEquals(app.getString(R.string.error_no_details), lastToast());
        assertNull("the closed page loads nothing", ShadowDialog.getLatestDialog());
    }

    @Test
    public void gridsOpenTheCelebOrMoodPageAndHomeOpensTheOlderHome() throws Exception {
        returning();
        NewSelectedCelebMoodActivity party = open(NewSelectedCelebMoodActivity.class, page(2, 23));
        loaded(party);
        party.findViewById(R.id.favorite).performClick();
        waitUntil("favourite stored", () -> new DataHandler(app).getMoodById(23).isFavorite());
        party.findViewById(R.id.view_all_layout).performClick();

        ChooseCelebMoodActivity grids = open(ChooseCelebMoodActivity.class, waitForStart(ChooseCelebMoodActivity.class));
        AbsListView celebs = (AbsListView) grids.findViewById(R.id.celebs_grid);
        assertEquals(4, celebs.getAdapter().getCount());
        celebs.getAdapter().getView(1, null, celebs).performClick();
        Intent opened = waitForStart(NewSelectedCelebMoodActivity.class);
        assertEquals(1, opened.getIntExtra("preference_type", 0));
        assertEquals(12, opened.getIntExtra("preference_id", 0));
        NewSelectedCelebMoodActivity meera = open(NewSelectedCelebMoodActivity.class, opened);
        loaded(meera);
        assertEquals("Meera Sen", ((TextView) meera.findViewById(R.id.title)).getText().toString());

        ((ViewPager) grids.findViewById(R.id.tab_viewpager)).setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        AbsListView favourites = (AbsListView) grids.findViewById(R.id.fav_grid);
        assertEquals(1, favourites.getAdapter().getCount());
        favourites.getAdapter().getView(0, null, favourites).performClick();
        opened = waitForStart(NewSelectedCelebMoodActivity.class);
        assertEquals(2, opened.getIntExtra("preference_type", 0));
        assertEquals(23, opened.getIntExtra("preference_id", 0));

        grids.findViewById(R.id.home_layout).performClick();
        Intent home = waitForStart(DashBoardActivity.class);
        assertTrue(home.getBooleanExtra("from_splash", false));
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
    }

    /** The intent ChooseCelebMoodActivity's Home button sends. */
    private DashBoardActivity olderHome() {
        Intent intent = new Intent(app, DashBoardActivity.class);
        intent.putExtra("from_splash", true);
        return open(DashBoardActivity.class, intent);
    }

    @Test
    public void olderHomeIsFilledWithItsCuesAndDrawer() throws Exception {
        returning();
        DashBoardActivity home = olderHome();
        ViewPager pager = loaded(home);
        assertEquals("Tunes for you", ((TextView) home.findViewById(R.id.title)).getText().toString());
        assertFalse(rows(tab(pager, 0)).isEmpty());
        assertFalse(rows(tab(pager, 1)).isEmpty());

        // One-time cues: the first shows on the first open and not again.
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_filter_cue).getVisibility());
        home.findViewById(R.id.ok_1).performClick();
        assertEquals(View.GONE, home.findViewById(R.id.img_filter_cue).getVisibility());
        assertEquals(View.GONE, olderHome().findViewById(R.id.img_filter_cue).getVisibility());

        // The drawer: purchase, language, notification, support, then share through a tiny url.
        home.findViewById(R.id.open_drawer).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView drawer = (RecyclerView) home.findViewById(R.id.drawerList);
        Class<?>[] screens = {PurchaseActivity.class, LanguageActivity.class, NotificationActivity.class, SupportScreenActivity.class};
        for (int i = 1; i <= 4; i++) {
            drawer.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
            drawer.findViewHolderForAdapterPosition(i).itemView.performClick();
            assertEquals(screens[i - 1].getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        drawer.scrollToPosition(5);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        drawer.findViewHolderForAdapterPosition(5).itemView.performClick();
        Intent[] share = new Intent[1];
        waitUntil("share chooser", () -> (share[0] = shadowOf(app).getNextStartedActivity()) != null);
        Intent send = share[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("/t/"));
    }

    @Test
    public void olderHomeSearchesANameAndAddsIt() throws Exception {
        returning();
        ViewPager pager = loaded(olderHome());
        assertEquals(Arrays.asList("Priya Meri Jaan"), rows(tab(searched(pager, 1, "Priya"), 1)));
        View tunes = tab(searched(pager, 0, "Zorawar"), 0);
        assertEquals(View.VISIBLE, tunes.findViewById(R.id.content_search_empty_view).getVisibility());
        tunes.findViewById(R.id.add_this_name).performClick();
        waitUntil("name added", () -> app.getString(R.string.add_user_name_success).equals(lastToast()));
    }
}
