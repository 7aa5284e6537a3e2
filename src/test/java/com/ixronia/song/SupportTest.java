/*
 * Drives the support screen, reached from the dashboard's support item, and checks where each of
 * its list rows leads. The support helper signs a customer in, launches the dashboard, clicks its
 * support entry and launches the SupportScreenActivity intent that click started. tap clicks one
 * list child and takes the next started intent from the application shadow, so each tap's intent
 * is read exactly once, before the next tap. One test walks rows 0 to 5 in order; the other makes
 * the static page request fail, then removes the network, and checks the toast for each case.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;

import org.junit.Test;

import standin.BackendServer;

/** The support screen's rows and the pages they open. */
public class SupportTest extends AppCase {

    private SupportScreenActivity support() throws Exception {
        signedIn("9810012345", 123);
        NewDashBoardActivity home = launch(NewDashBoardActivity.class, null);
        home.findViewById(R.id.navigation_support).performClick();
        // The screen is built from the intent the dashboard click produced, so it receives
        // whatever extras that click put in.
        return launch(SupportScreenActivity.class, waitForStart(SupportScreenActivity.class));
    }

    private Intent tap(SupportScreenActivity support, int row) {
        ((ListView) support.findViewById(R.id.supportListView)).getChildAt(row).performClick();
        // getNextStartedActivity removes the intent it returns, so calling it twice for one tap
        // would return the following start, or null.
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void rowsOpenStoreFaqTourMailAndTermsPage() throws Exception {
        SupportScreenActivity support = support();
        assertEquals("market://details?id=com.ixronia.song", tap(support, 0).getDataString());

        FAQActivity faq = launch(FAQActivity.class, tap(support, 1));
        // startOnce supplies the server's base address, so the expected page address follows
        // whatever base the server runs on.
        assertEquals(BackendServer.startOnce() + "/faq.html", shadowOf((WebView) faq.findViewById(R.id.webViewLayout)).getLastLoadedUrl());
        assertTrue(((TextView) faq.findViewById(R.id.version_textview)).getText().toString().endsWith(" 1.0"));

        WalkThroughActivity tour = launch(WalkThroughActivity.class, tap(support, 2));
        tour.findViewById(R.id.back_layout).performClick();
        assertTrue(tour.isFinishing());
        // Back on the tour only finishes it: the null shows no other screen was started by that
        // click.
        assertNull(shadowOf(app).getNextStartedActivity());

        // The mail row starts a chooser, so the mail intent itself is carried in EXTRA_INTENT;
        // getSchemeSpecificPart drops the scheme and leaves the bare address.
        Intent mail = tap(support, 3).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("contact@support.example", mail.getData().getSchemeSpecificPart());

        TermsOfUseActivity terms = launch(TermsOfUseActivity.class, tap(support, 4));
        TextView title = (TextView) terms.findViewById(R.id.media_player_title);
        // The title is filled in only once the page content has arrived, so the test waits for
        // non-empty text before comparing it.
        waitUntil("terms page", () -> title.getText().length() > 0);
        assertEquals("Terms of Use", title.getText().toString());
        assertTrue(shadowOf((WebView) terms.findViewById(R.id.webViewLayout)).getLastLoadData().data.contains("Caller tunes are set"));

        // Only the target class of row 5 is checked here; the next test launches that screen.
        assertEquals(PrivacyPolicyActivity.class.getName(), tap(support, 5).getComponent().getClassName());
    }

    @Test
    public void staticPageFailsWithToastAndOfflineWithAnother() throws Exception {
        SupportScreenActivity support = support();
        Intent privacy = tap(support, 5);
        // While this context is registered, every StaticPage request gets status 500 with no body
        // (length -1). The finally block removes it, so the offline launch below and later tests
        // see the normal handler.
        BackendServer.server().createContext("/muzibo_services/StaticPage.php", ex -> {
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        try {
            launch(PrivacyPolicyActivity.class, privacy);
            waitUntil("failure toast", () -> app.getString(R.string.error_failed).equals(lastToast()));
        } finally {
            BackendServer.server().removeContext("/muzibo_services/StaticPage.php");
        }
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info, the screen shows its no-network toast during launch; no
        // wait is needed before the check.
        shadowOf(cm).setActiveNetworkInfo(null);
        launch(PrivacyPolicyActivity.class, privacy);
        assertEquals(app.getString(R.string.error_no_network), lastToast());
    }
}
