/*
 * Opens the screens reached from the home screen's View all links, its search box and its banner,
 * and checks their paging, filtering and row menus. Each test reaches the home through HomeCase
 * and clicks an item. open then rebuilds the started screen from an intent passed through a
 * Parcel, and started takes the next started intent and asserts its class. In these tests a paged
 * list shows ten rows first and twelve after scrollToEnd. Another scroll at the end shows the
 * no-more-data toast. Row menus are opened with menu(list, row, entry), and the screens they start
 * get the tune in the tune_model extra.
 */
package com.ixronia.song.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronia.song.DownloadSongActivity;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.SetCallerTuneActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewBannerDetailsActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSearchActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSelectedCelebMoodActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewViewAllScreen;
import com.ixronia.song.UpdatedDesignFiles.activities.WebViewActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;

import androidx.test.platform.app.InstrumentationRegistry;
import org.junit.Test;

import standin.BackendServer;

/** What the home screen's banner, "View all" links and search open, with their row menus. */
public class HomeListsTest extends HomeCase {

    @Test
    public void viewAllPagesASectionToItsEnd() throws Exception {
        NewDashBoardActivity home = home();
        home.findViewById(R.id.new_treading_songs_view_all).performClick();
        NewViewAllScreen songs = open(NewViewAllScreen.class);
        RecyclerView list = list(songs, R.id.viewall_recycler_view);
        assertEquals(10, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // The second page adds two rows, taking the count from 10 to 12.
        waitUntil("second page", () -> list.getAdapter().getItemCount() == 12);
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(songs); // back from a row's screen
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(songs);
        // A count of 12 shows that resume neither reset the list to its first page nor appended
        // another page.
        assertEquals(12, list.getAdapter().getItemCount());
        scrollToEnd(list);
        // Once both pages are loaded, the next scroll only produces the end-of-data toast.
        assertEquals("No More Data Found", lastToast());

        menu(list, 0, 1);
        // The share intent is started after background work, so peek waits for it without taking
        // it from the queue.
        waitUntil("share", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        // The chooser carries the share intent in EXTRA_INTENT; its text contains a path under the
        // server base's /t/ folder.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(BackendServer.startOnce() + "/t/"));

        home.findViewById(R.id.new_callertunes_and_ringtune_songs__view_all).performClick();
        NewViewAllScreen tunes = open(NewViewAllScreen.class);
        RecyclerView tuneList = list(tunes, R.id.viewall_recycler_view);
        scrollToEnd(tuneList);
        waitUntil("second page", () -> tuneList.getAdapter().getItemCount() == 12);
        menu(tuneList, 0, 0);
        // Entry 0 of a tune row's menu opens SetCallerTuneActivity with that row's tune: the
        // dialogue title in the extra equals the row's song_name text.
        assertEquals(title(tuneList, 0), ((TuneDataModel) started(SetCallerTuneActivity.class).getParcelableExtra("tune_model")).getDialogueTitle());
    }

    @Test
    public void viewAllOfMoodsAndFavouritesOpensTheirPages() throws Exception {
        signedIn("9810012345", 123);
        launch(com.ixronia.song.SplashActivity.class, null);
        Intent fromSplash = waitForStart(NewDashBoardActivity.class);
        // The favourite is written after the splash has routed home but before the home is built,
        // so the home reads it from the database and shows its favourites strip.
        new DataHandler(app).updateFavoriteUnFavoriteForPreference(0, 12, true);
        NewDashBoardActivity home = laidOut(launch(NewDashBoardActivity.class, fromSplash));
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_fvt).getVisibility());

        home.findViewById(R.id.fav_view_all).performClick();
        NewViewAllScreen favourites = open(NewViewAllScreen.class);
        assertEquals("My Favourites", ((TextView) favourites.findViewById(R.id.search)).getText().toString());
        // One stored favourite gives exactly one row in the favourites list.
        assertEquals(1, list(favourites, R.id.viewall_recycler_view).getAdapter().getItemCount());

        home.findViewById(R.id.moods_view_all).performClick();
        RecyclerView moods = list(open(NewViewAllScreen.class), R.id.viewall_recycler_view);
        assertEquals(4, moods.getAdapter().getItemCount());
        moods.getChildAt(1).findViewById(R.id.detail_lyt).performClick();
        Intent mood = started(NewSelectedCelebMoodActivity.class);
        // Row 1 of the moods list is mood 22, opened with preference type 2.
        assertEquals(2, mood.getIntExtra("preference_type", -1));
        assertEquals(22, mood.getIntExtra("preference_id", -1));
    }

    @Test
    public void searchFindsTunesAndSongsByNameAndPages() throws Exception {
        home().findViewById(R.id.search).performClick();
        NewSearchActivity search = open(NewSearchActivity.class);
        EditText name = (EditText) search.findViewById(R.id.search);
        RecyclerView results = list(search, R.id.result_recyclerview);

        name.setText("  ");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // A name of only spaces counts as empty, and the toast appears straight away, with no
        // wait.
        assertEquals(search.getString(R.string.error_empty_search_text), lastToast());

        name.setText("Rahul");
        name.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The adapter is set only once results arrive, so it is checked for null before its count;
        // one tune matches this name.
        waitUntil("tunes", () -> results.getAdapter() != null && results.getAdapter().getItemCount() == 1);
        search.findViewById(R.id.songs).performClick();
        // The adapter count and the laid-out children change separately; the row must be laid out
        // before its views can be read or clicked.
        waitUntil("rows", () -> results.getChildCount() == 1);
        assertEquals("Happy Birthday Rahul", ((TextView) results.getChildAt(0).findViewById(R.id.song_name)).getText().toString());
        menu(results, 0, 0);
        Intent download = started(DownloadSongActivity.class);
        assertEquals(201, ((TuneDataModel) download.getParcelableExtra("tune_model")).getTuneId());
        // Entry 0 of a song row's menu opens the download screen for tune 201, with the flag that
        // marks the download as started from the menu.
        assertTrue(download.getBooleanExtra("download_from_menu", false));

        name.setText("a");
        // The search image starts a search just as the keyboard's search action does.
        search.findViewById(R.id.searchimg).performClick();
        waitUntil("songs", () -> results.getAdapter().getItemCount() == 10);
        name.setText("Rahul"); // typed, not searched: the next page is still of "a"
        scrollToEnd(results);
        // Paging goes on with the last searched term, so the list grows past 10 even though the
        // box now holds another name.
        waitUntil("second page", () -> results.getAdapter().getItemCount() > 10);
        results.getChildAt(0).findViewById(R.id.detail_lyt).performClick();
        // A tap on a song row opens the player with tab_model 2.
        assertEquals(2, started(MediaPlayerActivityCircularSeekbar.class).getIntExtra("tab_model", -1)); // a song
    }

    @Test
    public void bannerDetailsShowsThePackagePagesAndFilters() throws Exception {
        home().findViewById(R.id.img_pager_item).performClick();
        NewBannerDetailsActivity banner = open(NewBannerDetailsActivity.class);
        RecyclerView rows = list(banner, R.id.banner_details_recyclerview);
        waitUntil("tunes", () -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 10);
        scrollToEnd(rows);
        waitUntil("second page", () -> rows.getAdapter().getItemCount() == 12);
        scrollToEnd(rows);
        // As in the View all list, a scroll after the last page shows the end-of-data toast.
        assertEquals("No More Data Found", lastToast());

        rows.getChildAt(0).findViewById(R.id.detail_lyt).performClick();
        Intent player = started(MediaPlayerActivityCircularSeekbar.class);
        assertEquals(title(rows, 0), ((TuneDataModel) player.getParcelableExtra("tune_model")).getDialogueTitle());
        // A banner tune opens the player with tab_model 1, and with the same tune as the tapped
        // row.
        assertEquals(1, player.getIntExtra("tab_model", -1));

        banner.findViewById(R.id.songs).performClick();
        // Switching to the songs tab also gives a first page of 10 rows.
        assertEquals(10, rows.getAdapter().getItemCount());
        banner.findViewById(R.id.search).performClick();
        ((EditText) banner.findViewById(R.id.searchedittext)).setText("rain");
        // The search action is never sent, so the list narrows from the text change alone; "rain"
        // matches one song.
        waitUntil("filtered", () -> rows.getAdapter().getItemCount() == 1);
        waitUntil("row", () -> rows.getChildCount() == 1);
        menu(rows, 0, 0);
        TuneDataModel song = started(DownloadSongActivity.class).getParcelableExtra("tune_model");
        assertEquals("Anjali in the Rain", song.getDialogueTitle());
        // The filtered song reaches the download screen with its title and with the price string
        // "0".
        assertEquals("0", song.getPrice());
    }

    @Test
    public void aBannerWithALinkOpensItInTheWebView() throws Exception {
        String offer = BackendServer.startOnce() + "/offers/monsoon.html";
        // With a url added to the banner data, the banner click opens WebViewActivity on that
        // address; without one, it opens the banner details screen, as the test above shows.
        bannerAnswer(data -> data.getAsJsonObject("HomeBanner").addProperty("url", offer));
        home().findViewById(R.id.img_pager_item).performClick();
        WebViewActivity web = open(WebViewActivity.class);
        assertEquals(offer, shadowOf((WebView) web.findViewById(R.id.webview01)).getLastLoadedUrl());
    }

    private static String title(RecyclerView list, int row) {
        // getChildAt indexes laid-out children, not adapter positions, so row 0 is the first child
        // on screen.
        return ((TextView) list.getChildAt(row).findViewById(R.id.song_name)).getText().toString();
    }

    private static RecyclerView list(android.app.Activity screen, int id) {
        return (RecyclerView) screen.findViewById(id);
    }
}
