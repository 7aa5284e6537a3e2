/*
 * Checks the language screen reached from the dashboard drawer. One language is moved from the
 * other list into the user's list by tapping its row, then tapped back out again. Each move must
 * show in both on-screen lists, in what DataHandler's getLanguage(1) returns and in the preferred
 * list that GetUserPreferenceLanguage returns from the server. languagesStored seeds the local
 * table from the server before the screen opens, and the names helpers turn adapters and models
 * into lists that can be compared.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.LanguageModel;
import com.ixronia.song.model.LanguageResponseModel;
import com.ixronia.song.model.UserModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

/** The user's languages, added and removed from the drawer's language screen. */
public class LanguageTest extends AppCase {

    /** The Language table as sign-up fills it from GetUserPreferenceLanguage. */
    private void languagesStored(UserModel user) throws Exception {
        // The server answer splits languages into preferred and other; both are merged so every
        // language reaches the table with its default and mine flags, for example two preferred
        // plus four others makes six rows.
        LanguageResponseModel languages = new Gson().fromJson(post("/muzibo_services/GetUserPreferenceLanguage.php",
                "user_id=" + user.getUserId()), LanguageResponseModel.class);
        List<LanguageModel> all = new ArrayList<>(languages.getUserPreferenceLanguageModel());
        all.addAll(languages.getOtherLanguagesModel());
        for (LanguageModel language : all) {
            new DataHandler(app).addLanguage(language.getLanguage_id(), language.getLanguage_name(), language.getIsDefault(), language.getIsMyLanguage());
        }
    }

    /**
     * Reads the adapter's items rather than its child views, so the names cover every row, whether
     * drawn or not.
     */
    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            names.add(((LanguageModel) list.getAdapter().getItem(i)).getLanguage_name());
        }
        return names;
    }

    private static List<String> names(List<LanguageModel> languages) {
        List<String> names = new ArrayList<>();
        for (LanguageModel language : languages) names.add(language.getLanguage_name());
        return names;
    }

    /**
     * Only the server's preferred list is compared; its other languages are ignored.
     */
    private List<String> onServer(UserModel user) throws Exception {
        return names(new Gson().fromJson(post("/muzibo_services/GetUserPreferenceLanguage.php", "user_id=" + user.getUserId()),
                LanguageResponseModel.class).getUserPreferenceLanguageModel());
    }

    @Test
    public void languageAddedAndRemoved() throws Exception {
        UserModel user = signedIn("9810012345", 123);
        // Seeded before the dashboard launches, as sign-up would leave the table.
        languagesStored(user);
        NewDashBoardActivity home = launch(NewDashBoardActivity.class, null);
        home.findViewById(R.id.navigation_language).performClick();
        LanguageActivity screen = launch(LanguageActivity.class, waitForStart(LanguageActivity.class));
        ListView mine = (ListView) screen.findViewById(R.id.my_languages_list);
        ListView others = (ListView) screen.findViewById(R.id.other_languages_list);
        assertEquals("[Hindi, English]", names(mine).toString());
        assertEquals("[Tamil, Telugu, Punjabi, Bengali]", names(others).toString());

        // Checks that the first drawn row is the first adapter item before tapping it, so the
        // click targets Tamil.
        assertEquals("Tamil", ((TextView) others.getChildAt(0).findViewById(R.id.language_name)).getText().toString());
        others.getChildAt(0).performClick();
        // The move finishes asynchronously, so the test waits on the list before reading the table
        // and the server.
        waitUntil("Tamil added", () -> names(mine).contains("Tamil"));
        assertEquals("[Telugu, Punjabi, Bengali]", names(others).toString());
        // getLanguage(1) now returns the added language last, after the two that were preferred
        // from the start.
        assertEquals("[Hindi, English, Tamil]", names(new DataHandler(app).getLanguage(1)).toString());
        assertEquals("[Hindi, English, Tamil]", onServer(user).toString());

        // Child 2 is the third row, the language just added, so tapping it removes that language
        // again.
        mine.getChildAt(2).performClick();
        waitUntil("Tamil removed", () -> names(others).contains("Tamil"));
        assertEquals("[Hindi, English]", names(new DataHandler(app).getLanguage(1)).toString());
        assertEquals("[Hindi, English]", onServer(user).toString());
    }
}
