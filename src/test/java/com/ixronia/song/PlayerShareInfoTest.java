/*
 * Covers the tune player, song info and sharing, all reached from rows of a home screen that is
 * created once per test and reused. player() taps a row and builds the player it starts, viewAll()
 * opens a section's full list, and overflow menus are opened through menu. The tests check the
 * seek arc and the time text as the looper's clock advances, along with toasts, lyrics and the
 * activities started from the player's buttons. They also check share intents, whose short link is
 * resolved over HTTP to a base64 preview id, and song credits. The @Before method pauses the
 * Choreographer and gives every media source a length of two seconds.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSearchActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewViewAllScreen;
import com.ixronia.song.home.HomeCase;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.SeekArc;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The player, song info and sharing a tune, from the home screen's rows. */
public class PlayerShareInfoTest extends HomeCase {

    /**
     * Cached by homeScreen, so a second player in the same test comes from the same dashboard
     * rather than a new sign-in and launch.
     */
    private NewDashBoardActivity home;

    /**
     * The host's part: its MediaPlayer plays the stand-in's previews (two-second tones). The player
     * redraws its times every millisecond; with the host's Choreographer moving the clock on at each
     * frame, a looper idle would never catch up, so frames come as plain looper messages.
     */
    @Before
    public void previewsPlayAndFramesFollowTheClock() {
        ShadowChoreographer.setPaused(true);
        // Every data source reports a duration of 2000 ms and no preparation delay, which is where
        // the 0:02 in the time text comes from.
        ShadowMediaPlayer.setMediaInfoProvider(preview -> new ShadowMediaPlayer.MediaInfo(2000, 0));
    }

    @Test
    public void tunePlaysItsArcFollowsAndADragSeeks() throws Exception {
        MediaPlayerActivityCircularSeekbar player = player(R.id.new_callertunes_and_ringtune_songs_recyclerview, R.id.newcallertune_ringtones_songs_image);
        SeekArc arc = (SeekArc) player.findViewById(R.id.seekArc);
        TextView times = (TextView) player.findViewById(R.id.seekArcProgress);
        waitUntil("playing", () -> arc.getProgress() > 0);
        // The first nonzero progress marks the start of playback; it is kept to compare against
        // after 300 ms.
        int started = arc.getProgress();
        idle(300);
        // After 300 ms of a 2000 ms tone the arc must have moved but not reached the end, and the
        // time text shows 0:00 or 0:01 of 0:02.
        assertTrue("arc at " + arc.getProgress(), arc.getProgress() > started && arc.getProgress() < 100);
        assertTrue(times.getText().toString(), times.getText().toString().matches("0:0[01]/0:02"));

        player.findViewById(R.id.song_playpause_btn).performClick();
        // Pausing freezes the arc: 500 ms of looper time must leave it where the click left it.
        int paused = arc.getProgress();
        idle(500);
        assertEquals(paused, arc.getProgress());

        player.findViewById(R.id.song_playpause_btn).performClick();
        // The three touch points trace a half turn clockwise around the arc's centre, from the
        // right through the bottom to the left; afterwards the arc's progress must lie between 75
        // and 90.
        float cx = arc.getWidth() / 2f, cy = arc.getHeight() / 2f;
        touch(arc, MotionEvent.ACTION_DOWN, cx + 100, cy);
        touch(arc, MotionEvent.ACTION_MOVE, cx, cy + 100);
        touch(arc, MotionEvent.ACTION_UP, cx - 100, cy);
        idle(200);
        assertTrue("arc at " + arc.getProgress(), arc.getProgress() >= 75 && arc.getProgress() <= 90);

        // At the end the time text uses a dot, 0.00, unlike the colon shown while playing, and the
        // arc resets to 0; pressing play then starts the tone again.
        waitUntil("the end", () -> times.getText().toString().startsWith("0.00/"));
        assertEquals("0.00/0:02", times.getText().toString());
        assertEquals(0, arc.getProgress());
        player.findViewById(R.id.song_playpause_btn).performClick();
        waitUntil("playing again", () -> arc.getProgress() > 0);

        player.findViewById(R.id.close_media_btn).performClick();
        // Closing the player finishes its activity at once.
        assertTrue(player.isFinishing());
    }

    @Test
    public void anIncomingCallPausesWithTheToast() throws Exception {
        MediaPlayerActivityCircularSeekbar player = player(R.id.new_trending_songs_recyclerview, R.id.single_new_trending_songs_image);
        SeekArc arc = (SeekArc) player.findViewById(R.id.seekArc);
        waitUntil("playing", () -> arc.getProgress() > 0);
        // The shadow TelephonyManager passes the new call state to listeners registered with it,
        // so the toast and the frozen arc show that the player listens.
        callState(player, TelephonyManager.CALL_STATE_RINGING);
        assertEquals("Call is active", lastToast());
        int atCall = arc.getProgress();
        idle(500);
        assertEquals(atCall, arc.getProgress());
        callState(player, TelephonyManager.CALL_STATE_IDLE);
    }

    @Test
    public void songShowsItsLyricsAndOneWithoutGetsTheToast() throws Exception {
        MediaPlayerActivityCircularSeekbar player = player(R.id.new_trending_songs_recyclerview, R.id.single_new_trending_songs_image);
        player.findViewById(R.id.btn_show_lyrics).performClick();
        View lyrics = player.findViewById(R.id.custom_lyrics_layout);
        waitUntil("lyrics", () -> lyrics.getVisibility() == View.VISIBLE);
        WebView page = (WebView) lyrics.findViewById(R.id.wv_custom_lyrics);
        // The lyrics are checked through the last loadDataWithBaseURL call that the WebView shadow
        // recorded.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("Asha Zindabad"));

        // Row 2 of the same section is a song without lyrics; its own player shows the toast and
        // keeps the lyrics panel gone.
        MediaPlayerActivityCircularSeekbar other = player(R.id.new_trending_songs_recyclerview, R.id.single_new_trending_songs_image, 2);
        other.findViewById(R.id.btn_show_lyrics).performClick();
        waitUntil("no-lyrics toast", () -> app.getString(R.string.error_no_lyrics).equals(lastToast()));
        assertEquals(View.GONE, other.findViewById(R.id.custom_lyrics_layout).getVisibility());
    }

    @Test
    public void shareFromThePlayerSendsTheShortLink() throws Exception {
        MediaPlayerActivityCircularSeekbar player = player(R.id.new_callertunes_and_ringtune_songs_recyclerview, R.id.newcallertune_ringtones_songs_image);
        // The tune passed in under "tune_model" supplies the album name and the id that the share
        // text must carry.
        TuneDataModel tune = player.getIntent().getParcelableExtra("tune_model");
        player.findViewById(R.id.ll_share).performClick();
        String text = sharedText();
        // Pattern.quote keeps any regex characters in the album name literal; the captured group
        // is the short link.
        Matcher m = Pattern.compile("Listen to this tune " + Pattern.quote(tune.getAlbumName()) + " (\\S+) only on TuneApp\\.").matcher(text);
        assertTrue(text, m.matches());
        assertPreviewLink(m.group(1), "http://tuneapp.example/tune/preview.php?id=", tune.getTuneId());
    }

    @Test
    public void shareFromAnOverflowMenuSendsTheShortLinkAndAFailedShorteningNothing() throws Exception {
        RecyclerView list = viewAll(R.id.new_treading_songs_view_all);
        menu(list, 0, 1);
        // The first row of the trending list is tune 205; its share text names the album and
        // carries the short link.
        Matcher m = Pattern.compile("Listen to this song Your Name Songs (\\S+) only on Tunora\\.").matcher(sharedText());
        assertTrue(m.matches());
        assertPreviewLink(m.group(1), "http://tunora.example/tune/preview.php?id=", 205);

        // The shortener URL is a mutable static, so it is saved, pointed at a path the server
        // lacks, and restored in finally, so later tests get the working shortener even if this
        // one fails.
        String shortener = ApplicationConstants.GET_TINYURL_SHARESCRIPT;
        ApplicationConstants.GET_TINYURL_SHARESCRIPT = shortener.replace("tiny_url_massage.php", "no_such_path.php");
        try {
            menu(list, 0, 1);
            // A failed shortening must only dismiss the progress dialog and start no chooser.
            waitUntil("shortening failed", () -> !ShadowDialog.getLatestDialog().isShowing());
            assertNull(shadowOf(app).getNextStartedActivity());
        } finally {
            ApplicationConstants.GET_TINYURL_SHARESCRIPT = shortener;
        }
    }

    @Test
    public void infoShowsTheCreditsThatAreNotNaAndHomeOpensTheHomeScreen() throws Exception {
        RecyclerView list = viewAll(R.id.new_treading_songs_view_all);
        menu(list, 0, 2);
        // Entry 2 of the same overflow menu opens song info.
        SongTuneInfoActivity info = open(SongTuneInfoActivity.class);
        assertEquals("Vikram Zindabad", text(info, R.id.title));
        assertEquals("Your Name Songs", text(info, R.id.movie_name));
        assertEquals("Hindi", text(info, R.id.language));
        ImageView background = (ImageView) info.findViewById(R.id.layout_bg_song_info);
        // The background turns into a BitmapDrawable only after the thumbnail arrives, so the test
        // waits for it.
        waitUntil("blurred thumbnail", () -> background.getDrawable() instanceof BitmapDrawable);
        ListView credits = (ListView) info.findViewById(R.id.lv_song_info);
        // Only one credit is listed, because every other credit is NA; its row joins the label and
        // the name with spaces and a newline.
        assertEquals(1, credits.getAdapter().getCount());
        assertEquals("Singers:   \nRohan Kapur", ((TextView) credits.getAdapter().getView(0, null, credits).findViewById(R.id.tv_song_info)).getText().toString());

        info.findViewById(R.id.home_layout).performClick();
        Intent homeAgain = started(NewDashBoardActivity.class);
        // Home starts the dashboard with exactly NEW_TASK and CLEAR_TOP, so an existing dashboard
        // comes forward with the screens above it cleared.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP, homeAgain.getFlags());
    }

    @Test
    public void infoWithEveryCreditNaGivesTheToast() throws Exception {
        // This song is reached through search; the test waits until the songs tab's first row is
        // the expected song before opening its menu.
        homeScreen().findViewById(R.id.search).performClick();
        NewSearchActivity search = open(NewSearchActivity.class);
        ((TextView) search.findViewById(R.id.search)).setText("Rohit");
        search.findViewById(R.id.searchimg).performClick();
        RecyclerView list = (RecyclerView) search.findViewById(R.id.result_recyclerview);
        waitUntil("search results", () -> list.getChildCount() > 0);
        search.findViewById(R.id.songs).performClick();
        waitUntil("songs tab", () -> list.getChildAt(0) != null && "Rohit the Joker".equals(((TextView) list.getChildAt(0).findViewById(R.id.song_name)).getText().toString()));
        menu(list, 0, 2);
        SongTuneInfoActivity info = open(SongTuneInfoActivity.class);
        assertEquals("Rohit the Joker", text(info, R.id.title));
        assertEquals("No information available", lastToast());
        // With no credits to show, the list gets no adapter at all, and the toast is shown
        // instead.
        assertNull(((ListView) info.findViewById(R.id.lv_song_info)).getAdapter());
    }

    @Test
    public void callerTuneRowsSetTheTuneAndSongRowsDownloadUnpaidSongs() throws Exception {
        MediaPlayerActivityCircularSeekbar tune = player(R.id.new_callertunes_and_ringtune_songs_recyclerview, R.id.newcallertune_ringtones_songs_image);
        // A caller-tune row shows set-tune and hides download and lyrics; the song row below shows
        // the reverse.
        assertEquals(View.VISIBLE, tune.findViewById(R.id.set_caller_tune_btn).getVisibility());
        assertEquals(View.GONE, tune.findViewById(R.id.download_tune_btn).getVisibility());
        assertEquals(View.GONE, tune.findViewById(R.id.btn_show_lyrics).getVisibility());
        tune.findViewById(R.id.set_caller_tune_btn).performClick();
        TuneDataModel set = started(SetCallerTuneActivity.class).getParcelableExtra("tune_model");
        assertEquals(((TuneDataModel) tune.getIntent().getParcelableExtra("tune_model")).getTuneId(), set.getTuneId());

        MediaPlayerActivityCircularSeekbar song = player(R.id.new_trending_songs_recyclerview, R.id.single_new_trending_songs_image);
        assertEquals(View.GONE, song.findViewById(R.id.set_caller_tune_btn).getVisibility());
        assertEquals(View.VISIBLE, song.findViewById(R.id.btn_show_lyrics).getVisibility());
        TextView download = (TextView) song.findViewById(R.id.download_song_label);
        // The download button gets its listener only after the purchase check answers, so the test
        // waits for hasOnClickListeners before clicking.
        waitUntil("purchase check", () -> song.findViewById(R.id.download_tune_btn).hasOnClickListeners());
        assertEquals("Download", download.getText().toString());
        song.findViewById(R.id.download_tune_btn).performClick();
        Intent started = started(DownloadSongActivity.class);
        assertEquals(205, ((TuneDataModel) started.getParcelableExtra("tune_model")).getTuneId());
        // tab_model 2 and download_from_menu false mark a download started from the player, not
        // from a menu.
        assertEquals(2, started.getIntExtra("tab_model", -1));
        assertTrue(!started.getBooleanExtra("download_from_menu", true));
    }

    // ---------------------------------------------------------------- helpers

    /** The home screen of a returning customer, once for the test. */
    private NewDashBoardActivity homeScreen() throws Exception {
        // Creates the home screen through home() on first use and returns the same instance
        // afterwards.
        return home == null ? home = home() : home;
    }

    private MediaPlayerActivityCircularSeekbar player(int listId, int imageId) throws Exception {
        // Uses row 0 of the section.
        return player(listId, imageId, 0);
    }

    /** Taps a row of a home section and builds the player it starts. */
    private MediaPlayerActivityCircularSeekbar player(int listId, int imageId, int row) throws Exception {
        RecyclerView list = (RecyclerView) homeScreen().findViewById(listId);
        // The click goes to the view with imageId inside the row, so callers pass the image id
        // that the section's row layout uses.
        list.getChildAt(row).findViewById(imageId).performClick();
        return open(MediaPlayerActivityCircularSeekbar.class);
    }

    /** Opens a home section's "View all" and returns its list. */
    private RecyclerView viewAll(int viewAllId) throws Exception {
        homeScreen().findViewById(viewAllId).performClick();
        NewViewAllScreen screen = open(NewViewAllScreen.class);
        RecyclerView list = (RecyclerView) screen.findViewById(R.id.viewall_recycler_view);
        // The full list loads its rows asynchronously, so it is returned only once a row is
        // attached.
        waitUntil("list", () -> list.getChildCount() > 0);
        return list;
    }

    private String sharedText() {
        Intent[] chooser = new Intent[1];
        // The array lets the lambda keep the intent it polled; getNextStartedActivity consumes
        // intents, so any started before the chooser are skipped.
        waitUntil("share chooser", () -> (chooser[0] = shadowOf(app).getNextStartedActivity()) != null && Intent.ACTION_CHOOSER.equals(chooser[0].getAction()));
        Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(app.getString(R.string.share_chooser_title), chooser[0].getCharSequenceExtra(Intent.EXTRA_TITLE).toString());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    /** The short link leads to the preview link: the given start and base64 of five digits and the tune id. */
    private static void assertPreviewLink(String shortLink, String start, int tuneId) throws Exception {
        // Redirects are not followed, so the Location header of the short link's first response
        // can be read.
        HttpURLConnection http = (HttpURLConnection) new URL(shortLink).openConnection();
        http.setInstanceFollowRedirects(false);
        String target = http.getHeaderField("Location");
        assertTrue(target, target.startsWith(start));
        // The part after the given start is base64; decoded, it must be 1 or 2, then four more
        // digits, then the tune id, so for id 205 something like 13579205.
        String id = new String(Base64.decode(target.substring(start.length()), Base64.DEFAULT), "UTF-8");
        assertTrue(id, id.matches("[1-2]\\d{4}" + tuneId));
    }

    private static void touch(View view, int action, float x, float y) {
        // The down time and event time are both now; the final 0 is the meta state.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /**
     * Reads the text of a TextView, found by id, from any activity.
     */
    private static String text(android.app.Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static void callState(Context phone, int state) {
        // Sets the shadow's call state together with an incoming number; the shadow passes both to
        // registered listeners.
        shadowOf((TelephonyManager) phone.getSystemService(Context.TELEPHONY_SERVICE)).setCallState(state, "9811000000");
    }

    private static void idle(long ms) {
        // Runs the main-looper tasks due within the given milliseconds of simulated time and
        // advances the clock; because frames are paused, the arc redraws run inside this call.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }
}
