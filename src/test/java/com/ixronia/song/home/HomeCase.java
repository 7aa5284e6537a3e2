package com.ixronia.song.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Parcel;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.ixronia.song.AppCase;
import com.ixronia.song.R;
import com.ixronia.song.SplashActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.After;
import org.robolectric.Robolectric;

import java.nio.charset.StandardCharsets;
import java.util.function.Consumer;

import standin.BackendServer;

/** The home screen as a returning customer reaches it, and the host's part in what it opens. */
public abstract class HomeCase extends AppCase {

    private static final String BANNER = "/app_services/HomeBanner.php";
    private boolean bannerReplaced;

    /** The stand-in's HomeBanner answer, changed by the test, is served instead of its own until the test ends. */
    protected void bannerAnswer(Consumer<JsonObject> change) throws Exception {
        JsonObject answer = new JsonParser().parse(post(BANNER, "userId=1")).getAsJsonObject();
        change.accept(answer.getAsJsonObject("Data"));
        byte[] body = answer.toString().getBytes(StandardCharsets.UTF_8);
        BackendServer.server().createContext(BANNER, ex -> {
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        bannerReplaced = true;
    }

    @After
    public void bannerAsServed() {
        if (bannerReplaced) BackendServer.server().removeContext(BANNER);
    }

    /** Splash routes the signed-in customer home; returns the home once its sections are laid out. */
    protected NewDashBoardActivity home() throws Exception {
        signedIn("9810012345", 123);
        launch(SplashActivity.class, null);
        return laidOut(launch(NewDashBoardActivity.class, waitForStart(NewDashBoardActivity.class)));
    }

    protected static NewDashBoardActivity laidOut(NewDashBoardActivity home) {
        waitUntil("home sections", () -> home.findViewById(R.id.view_trending_songs).getVisibility() == View.VISIBLE);
        return home;
    }

    /** The screen the click started, built from the intent as the phone hands it over (through a Parcel). */
    protected <T extends Activity> T open(Class<T> screen) {
        Intent sent = started(screen);
        Parcel parcel = Parcel.obtain();
        sent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(screen.getClassLoader());
        return Robolectric.buildActivity(screen, received).setup().get();
    }

    protected Intent started(Class<?> screen) {
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Scrolls a list down to its end, as the user's finger does. */
    protected static void scrollToEnd(RecyclerView list) {
        list.scrollBy(0, 10000);
        waitUntil("scroll", () -> true);
    }

    /** Opens the overflow menu of a row and taps an entry. */
    protected static void menu(RecyclerView list, int row, int entry) throws Exception {
        menu(list.getChildAt(row), entry);
    }
}
