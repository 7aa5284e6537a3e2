/*
 * Checks the purchase list on two screens against a purchase history that the tests serve
 * themselves: NewPurchaseActivity, with its tune and song tabs and its search, and the older
 * PurchaseActivity list. paid registers a handler for the history path on BackendServer's HTTP
 * server, and unpaid removes it. backToUnpaid runs after every test, so a paid history never
 * carries into the next one. paidCustomer signs in, serves two songs and one tune, and grants
 * storage writes; rows and option then drive the new screen's list. The first test serves no
 * history and expects both screens to stay empty until a downloaded song counts as bought.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.ixronia.song.UpdatedDesignFiles.activities.NewPurchaseActivity;
import com.ixronia.song.model.TuneDataModel;

import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

import standin.BackendServer;
import standin.PhoneEnvironment;

/** My purchases, on the new home's screen and on the older one. */
@Config(shadows = PhoneEnvironment.class)
public class PurchaseTest extends AppCase {

    /**
     * Path of the history call; paid registers its handler here and unpaid removes it, so both
     * must use this same string.
     */
    static final String HISTORY = "/v3/PurchaseHistory/getPurchaseHistory";

    /**
     * Only a test makes the stand-in paid: for this test, the purchase check says bought and the
     * history holds the given items.
     */
    static void paid(JsonArray history) {
        BackendServer.server().createContext(HISTORY, ex -> {
            JsonObject message = new JsonObject();
            message.addProperty("status_code", 200);
            message.addProperty("status", "success");
            // One path serves two calls. A query containing tuneId= is the per-tune purchase check
            // and always gets true; any other query gets the full history array. Both answers sit
            // inside a message object with status_code 200 and status success.
            if (ex.getRequestURI().getQuery().contains("tuneId=")) message.addProperty("PurchaseHistory", true);
            else message.add("PurchaseHistory", history);
            JsonObject answer = new JsonObject();
            answer.add("message", message);
            // The length given to sendResponseHeaders is the byte count of the UTF-8 body, so it
            // is taken from the encoded array rather than from the string.
            byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
    }

    static void unpaid() {
        // HttpServer.removeContext throws IllegalArgumentException when no handler is registered
        // for the path, so calling this in a test that never called paid does nothing.
        try { BackendServer.server().removeContext(HISTORY); } catch (IllegalArgumentException none) { }
    }

    /**
     * Runs after every test, paid or not, so the history handler is gone before the next test
     * starts.
     */
    @After
    public void backToUnpaid() {
        unpaid();
    }

    private static JsonObject bought(String list, int id, String type) throws Exception {
        // raw parses the data file afresh on each call, so adding ContentType and SubscriptionDate
        // here changes only this copy.
        JsonObject item = SetCallerTuneTest.raw(list, id);
        item.addProperty("ContentType", type);
        item.addProperty("SubscriptionDate", "2026-01-05 14:07:00");
        return item;
    }

    private static JsonArray history() throws Exception {
        JsonArray history = new JsonArray();
        // The older screen keeps this order: positions 0 and 1 are the songs and position 2 is the
        // CRBT tune, which olderScreenOffersDownloadAndSubscribeAgain relies on.
        history.add(bought("songs", 201, "AUDIO_SONG"));
        history.add(bought("songs", 203, "AUDIO_SONG"));
        history.add(bought("tunes", 101, "CRBT"));
        return history;
    }

    /** A customer who bought two songs and a tune, and lets the app write to Downloads. */
    private void paidCustomer() throws Exception {
        signedIn("9810012345", 123);
        paid(history());
        // Granted because the song option in two tests saves a file.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    private static RecyclerView rows(NewPurchaseActivity screen, int count) {
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.result_recyclerview);
        // Both counts must match. The adapter's count shows the data arrived, and the child count
        // shows the rows are laid out, so getChildAt on the result finds views. With count 0 this
        // only waits for an adapter with no items.
        waitUntil(count + " rows", () -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() == count);
        return list;
    }

    /** The user opens a row's options and picks the one entry. */
    private static void option(View row) throws Exception {
        menu(row, 0);
    }

    @Test
    public void emptyUntilAFreeDownloadThenListsThatSong() throws Exception {
        // No history handler is registered, so the history is empty; switching to the songs tab
        // keeps the empty view shown.
        signedIn("9811012345", 123);
        NewPurchaseActivity screen = launch(NewPurchaseActivity.class, null);
        rows(screen, 0);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());
        screen.findViewById(R.id.songs).performClick();
        assertEquals(View.VISIBLE, screen.findViewById(R.id.empty).getVisibility());

        PurchaseActivity old = launch(PurchaseActivity.class, null);
        ListView list = (ListView) old.findViewById(R.id.purchaseListView);
        waitUntil("the answer", () -> list.getAdapter() != null);
        assertEquals(View.VISIBLE, old.findViewById(android.R.id.empty).getVisibility());

        // Pay now on a song the empty history does not list starts the download. A second Pay now
        // on the same song then gets already_purchased, so the purchase check now counts that song
        // as bought.
        SetCallerTuneTest.row(DownloadSongTest.offer(this, 203)).findViewById(R.id.pay_now).performClick();
        DownloadSongTest.downloaded("Amit the Star_TUNEHUB_");
        SetCallerTuneTest.row(DownloadSongTest.offer(this, 203)).findViewById(R.id.pay_now).performClick();
        waitUntil("the purchase check", () -> app.getString(R.string.already_purchased).equals(lastToast()));

        // A fresh launch reloads the lists: the tune tab still has no rows, and the songs tab and
        // the older screen each show the downloaded song.
        screen = launch(NewPurchaseActivity.class, null);
        rows(screen, 0);
        screen.findViewById(R.id.songs).performClick();
        assertEquals("Amit the Star", ((TextView) rows(screen, 1).getChildAt(0).findViewById(R.id.song_name)).getText().toString());
        ListView songs = (ListView) launch(PurchaseActivity.class, null).findViewById(R.id.purchaseListView);
        waitUntil("the row", () -> songs.getChildCount() == 1);
        assertEquals("Amit the Star", ((TextView) songs.getChildAt(0).findViewById(R.id.tune_name)).getText().toString());
    }

    @Test
    public void boughtSongsAndTunesAreSplitFilteredAndActOnTheirOptions() throws Exception {
        paidCustomer();
        NewPurchaseActivity screen = launch(NewPurchaseActivity.class, null);
        // The new screen opens on the tune tab, so its one row is the CRBT item 101, and its
        // option hands that tune to SetCallerTuneActivity.
        option(rows(screen, 1).getChildAt(0));
        TuneDataModel tune = waitForStart(SetCallerTuneActivity.class).getParcelableExtra("tune_model");
        assertEquals(101, tune.getTuneId());

        screen.findViewById(R.id.songs).performClick();
        rows(screen, 2);
        // Search filters the shown tab by title: of the two songs only one matches, and the
        // lower-case query matches the capitalised title.
        screen.findViewById(R.id.search).performClick();
        ((EditText) screen.findViewById(R.id.searchedittext)).setText("amit");
        RecyclerView songs = rows(screen, 1);
        assertEquals("Amit the Star", ((TextView) songs.getChildAt(0).findViewById(R.id.song_name)).getText().toString());
        option(songs.getChildAt(0));
        // On the songs tab the one option downloads the song; the file name carries a different
        // suffix than the download in the first test.
        assertTrue(DownloadSongTest.downloaded("Amit the Star_MUZIBO_").length() > 44);
    }

    @Test
    public void olderScreenOffersDownloadAndSubscribeAgain() throws Exception {
        paidCustomer();
        PurchaseActivity screen = launch(PurchaseActivity.class, null);
        ListView list = (ListView) screen.findViewById(R.id.purchaseListView);
        // Waits for a laid-out child as well as the adapter, since the song row below is read
        // through getChildAt.
        waitUntil("the rows", () -> list.getAdapter() != null && list.getChildCount() > 0);
        assertEquals(3, list.getAdapter().getCount());

        // Position 2 is built straight from the adapter rather than read as a child, so the check
        // does not depend on how many rows are laid out.
        View tune = list.getAdapter().getView(2, null, list);
        assertEquals(screen.getString(R.string.label_subscribe_again), ((TextView) tune.findViewById(R.id.option)).getText().toString());
        tune.findViewById(R.id.action_layout).performClick();
        assertEquals(101, ((TuneDataModel) waitForStart(SetCallerTuneActivity.class).getParcelableExtra("tune_model")).getTuneId());

        View song = list.getChildAt(0);
        assertEquals(screen.getString(R.string.re_download_text), ((TextView) song.findViewById(R.id.option)).getText().toString());
        song.findViewById(R.id.action_layout).performClick();
        assertTrue(DownloadSongTest.downloaded("Happy Birthday Rahul_MUZIBO_").length() > 44);
    }
}
