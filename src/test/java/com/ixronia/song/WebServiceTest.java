/*
 * Calls JsonWebServiceUtility's network methods the way the screens do, against BackendServer, and
 * checks both the callback's answer and what DataHandler then holds. Each call is given a lambda
 * that writes its success flag into an Answer; await blocks until that flag is set and returns it,
 * so every assertion runs after the callback. The favourites test favours and unfavours ids, then
 * fetches them back into the database. The last test checks that ApplicationConstants.serverUrl
 * replaces a URL's host with the server.url system property while that property is set, and
 * returns the URL unchanged once it is cleared.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.JsonWebServiceUtility;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** JsonWebServiceUtility's calls as the screens make them, against the stand-in; the server setting. */
public class WebServiceTest extends AppCase {

    /** The answer a callback got, once it came. */
    private static final class Answer {
        /**
         * A Boolean rather than a boolean, so that null can mean no answer yet, distinct from a
         * false answer.
         */
        Boolean ok;
    }

    private static boolean await(Answer answer) {
        waitUntil("the server's answer", () -> answer.ok != null);
        // The unboxing relies on the wait above having seen a non-null flag.
        return answer.ok;
    }

    @Test
    public void homePageDataIsStored() throws Exception {
        UserModel user = signedIn("9810012350", 123);
        Answer answer = new Answer();
        // as the home screen asks for it after the banner
        JsonWebServiceUtility.getHomePageResult(app, ApplicationConstants.serverUrl(
                "https://api.tunes.example/app_services/personalizedSongNewCaller7.php"), user.getUserId(), -1, -1,
                (ok, model) -> answer.ok = ok);
        assertTrue(await(answer));
        DataHandler data = new DataHandler(app);
        assertEquals("Tunes for you", data.getHomePageImageData().getTitle());
        // After a true answer, the database holds the home image title and ten tune rows for the
        // argument 4.
        assertEquals(10, data.getAllTuneModelData(4).size());
    }

    @Test
    public void favouritesAreAnsweredFetchedAndStored() throws Exception {
        UserModel user = signedIn("9810012351", 123);
        storedCelebsAndMoods();
        DataHandler data = new DataHandler(app);

        // Celebrity 12 and mood 23 are favoured; celebrity 11 is favoured and then unfavoured; the
        // unknown id 99 is answered false. This leaves exactly 12 and 23 favoured on the server.
        assertTrue(favourite(user, 0, 12, true));
        assertTrue(favourite(user, 1, 23, true));
        assertTrue(favourite(user, 0, 11, true));
        assertTrue(favourite(user, 0, 11, false));
        assertFalse(favourite(user, 0, 99, true)); // no such celebrity

        Answer answer = new Answer();
        // as the splash and the OTP screen fetch and store them
        JsonWebServiceUtility.getAllFavCelebsMoods(user.getUserId(), (ok, model) -> {
            if (ok) {
                // Only a successful answer is stored, and it is stored before the flag is set, so
                // the wait below also covers the database write.
                data.addFavPreferences(model.getCelebrityIdsList(), model.getMoodIdsList());
            }
            answer.ok = ok;
        });
        assertTrue(await(answer));
        List<Integer> favourites = new ArrayList<>();
        for (PreferenceModel favourite : data.getAllFavPreferences()) {
            favourites.add(favourite.getPrefId());
        }
        // The ids come back in the order getAllFavPreferences returns them: 12, then 23. Celebrity
        // 11 is absent because of its unfavour call.
        assertEquals("[12, 23]", favourites.toString());
    }

    private boolean favourite(UserModel user, int type, int id, boolean isFav) {
        Answer answer = new Answer();
        JsonWebServiceUtility.favoriteUnfavoritePreference(app, user.getUserId(), type, id, isFav, (ok, fav) -> {
            // The callback also echoes the favourite flag of the request, which must match the
            // flag that was sent.
            assertEquals(isFav, fav);
            answer.ok = ok;
        });
        return await(answer);
    }

    @Test
    public void addThisNameIsAnsweredTrueForACustomerAndFalseOtherwise() throws Exception {
        UserModel user = signedIn("9810012352", 123);
        Answer added = new Answer();
        JsonWebServiceUtility.addUserName(app, "Ravi", 0, 11, user.getUserId(), "CRBT", ok -> added.ok = ok);
        assertTrue(await(added));
        Answer unknown = new Answer();
        // User id 0 belongs to no signed-in customer, so the same request is answered false.
        JsonWebServiceUtility.addUserName(app, "Ravi", 0, 11, 0, "CRBT", ok -> unknown.ok = ok);
        assertFalse(await(unknown));
    }

    @Test
    public void serverSettingKeepsThePathAndUnsetKeepsTheUrl() {
        String server = System.getProperty("server.url");
        // This constant was built while the property was set, so it already begins with the server
        // base followed by the service folder.
        assertTrue(ApplicationConstants.CELEB_MOODS_LIST_URL.startsWith(server + "/muzibo_services/"));
        assertEquals(server + "/telcoService/GetImsiCir?IMSI=404",
                ApplicationConstants.serverUrl("http://192.168.1.165:9596/telcoService/GetImsiCir?IMSI=404"));
        System.clearProperty("server.url");
        try {
            assertEquals("https://songs.example/services/GetOperatorList.php",
                    ApplicationConstants.serverUrl("https://songs.example/services/GetOperatorList.php"));
        } finally {
            // The system property is global, so it is put back even when the assertion fails,
            // leaving the other tests on the local server.
            System.setProperty("server.url", server);
        }
    }
}
