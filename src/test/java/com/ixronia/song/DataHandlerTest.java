package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.HomePageCategoryDataModel;
import com.ixronia.song.model.HomePageResponseModel;
import com.ixronia.song.model.NotificationModel;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.OperatorResponseModel;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.PreferenceResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The rules of database/DataHandler that the jobs rest on, used as the app uses it. */
public class DataHandlerTest extends AppCase {

    @Test
    public void celebsAndMoodsFromServerListsWhereStatusTwoDeletesRow() throws Exception {
        PreferenceResponseModel lists = storedCelebsAndMoods();
        DataHandler data = new DataHandler(app);
        assertEquals(4, data.getAllCelebs().size());
        assertEquals("Meera Sen", data.getCelebById(12).getCelebName());
        assertEquals("2026-01-15 18:45:00", data.getPreferenceLatestDate()); // the date the next sync sends

        PreferenceModel removedCeleb = lists.getCelebsList().get(1);
        removedCeleb.setStatus(2);
        PreferenceModel removedMood = lists.getMoodsList().get(0);
        removedMood.setStatus(2);
        data.addCelebs(new ArrayList<>(Collections.singletonList(removedCeleb)));
        data.addMoods(new ArrayList<>(Collections.singletonList(removedMood)));
        assertEquals("[11, 13, 14]", ids(data.getAllCelebs()));
        assertEquals("[22, 23, 24]", ids(data.getAllMoods()));
    }

    private static String ids(List<PreferenceModel> rows) {
        List<Integer> ids = new ArrayList<>();
        for (PreferenceModel row : rows) {
            ids.add(row.getPrefId());
        }
        return ids.toString();
    }

    @Test
    public void tunesAreKeptPerCategory() throws Exception {
        DataHandler data = new DataHandler(app);
        HomePageResponseModel home = new Gson().fromJson(post("/app_services/personalizedSongNewCaller7.php", "userId=1"),
                HomePageResponseModel.class);
        for (HomePageCategoryDataModel category : home.getHomePageDataModel().getCategoryDataList()) {
            data.addTuneData1(category.getTunesList(), category.getCategoryId()); // as the home screen stores them
        }
        List<TuneDataModel> tunes = data.getAllTuneModelData(1);
        List<TuneDataModel> songs = data.getAllTuneModelData(4);
        assertEquals(10, tunes.size());
        assertEquals(10, songs.size());
        for (TuneDataModel tune : tunes) {
            assertTrue(tune.getTuneId() < 200);
        }
        for (TuneDataModel song : songs) {
            assertTrue(song.getTuneId() > 200);
        }
    }

    @Test
    public void customerRowAndOneOperatorRowUpdatedFromServerList() throws Exception {
        DataHandler data = new DataHandler(app);
        assertFalse(data.isCustomerAvailable());
        UserModel user = signedIn("9810012347", 123);
        assertTrue(data.isCustomerAvailable());
        UserModel stored = data.getUserDetails();
        assertEquals(user.getUserId(), stored.getUserId());
        assertEquals("9810012347", data.getMSISDN());
        assertEquals("Airtel", stored.getOperatorName());

        List<OperatorModel> operators = new Gson().fromJson(post("/services/GetOperatorList.php", ""),
                OperatorResponseModel.class).getOperatorList();
        OperatorModel vodafone = operators.get(1);
        data.addOperator(vodafone); // a changed operator replaces the stored one
        assertEquals(1, data.getOperatorCount());
        assertEquals(125, data.getOperatorId());

        vodafone.setOperatorDownloadPrice("12"); // the list now has another price
        data.updateOperator(vodafone);
        assertEquals("12", data.getOperatorDetails().getOperatorDownloadPrice());
        assertEquals("VODAFONE", data.getOperatorDetails().getOperatorShortName());

        vodafone.setOperatorShortName(null); // an operator listed without a short name
        vodafone.setOperatorDownloadPrice("9");
        assertTrue(data.updateOperator(vodafone));
        assertEquals("9", data.getOperatorDetails().getOperatorDownloadPrice());
    }

    @Test
    public void notificationsAndTheirUnreadCount() {
        DataHandler data = new DataHandler(app);
        data.addNotification(1, "New tunes", "Fresh name tunes are in", "2026-01-20", "", 0);
        data.addNotification(1, "Offer", "Songs at Rs 10", "2026-01-21", "", 0);
        data.addNotification(2, "Other", "Another kind", "2026-01-21", "", 0);
        assertEquals(2, data.getUnreadCountNotification(1));

        List<NotificationModel> list = data.getNotifications(1);
        assertEquals("Offer", list.get(0).getTitle()); // newest first
        data.updateNotificationReadFlag(list.get(0));
        assertEquals(1, data.getUnreadCountNotification(1));
        assertEquals(1, data.getUnreadNotifications(1).size());
        assertEquals(2, data.getNotifications(1).size());
    }
}
