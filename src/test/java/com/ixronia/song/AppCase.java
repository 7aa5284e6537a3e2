package com.ixronia.song;

import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.Signature;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.Spinner;

import com.google.gson.Gson;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.OperatorResponseModel;
import com.ixronia.song.model.PreferenceResponseModel;
import com.ixronia.song.model.UserExistsResponseModel;
import com.ixronia.song.model.UserIdModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.CustomPreferences;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import standin.BackendServer;

/** What every test shares: the backend stand-in, started once, and waits on the app's looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppCase {

    protected Application app;

    @Before
    public void startBackend() throws Exception {
        BackendServer.startOnce();
        app = RuntimeEnvironment.getApplication();
        // A phone gives every installed app its signing certificate; Robolectric gives none.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[] {new Signature("3082010a0282010100")};
    }

    /** Runs the main looper until the condition holds, as the phone would while Volley answers. */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) fail("timed out waiting for " + what);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            try { Thread.sleep(20); } catch (InterruptedException e) { throw new RuntimeException(e); }
        }
    }

    /** Taps "More" on a laid-out row, as the user does, and then an entry of the menu it opens. */
    protected static void menu(View row, int entry) throws Exception {
        Spinner spinner = (Spinner) row.findViewById(R.id.spinner);
        assertTrue("More can be tapped", spinner.getWidth() > 0 && spinner.getHeight() > 0);
        // A phone shows the screen's window; Robolectric leaves it hidden, and a hidden spinner shuts its menu.
        row.getViewRootImpl().dispatchAppVisibility(true);
        waitUntil("the screen shown", () -> row.getWindowVisibility() == View.VISIBLE);
        spinner.performClick();
        Field field = Spinner.class.getDeclaredField("mPopup"); // AppCompatSpinner's own is left null from Android 6 on
        field.setAccessible(true);
        ListPopupWindow popup = (ListPopupWindow) field.get(spinner);
        waitUntil("the menu", () -> popup.getListView() != null && popup.getListView().getChildCount() > entry);
        popup.getListView().getChildAt(entry).performClick();
    }

    protected <T extends Activity> T launch(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent == null ? new Intent(app, screen) : intent).setup().get();
    }

    protected Intent waitForStart(Class<?> screen) {
        Intent[] found = new Intent[1];
        waitUntil(screen.getSimpleName() + " started", () -> {
            Intent next = shadowOf(app).getNextStartedActivity();
            if (next != null && next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) found[0] = next;
            return found[0] != null;
        });
        return found[0];
    }

    /** The host's part: builds each service the app started, as Android would. */
    @SuppressWarnings("unchecked")
    protected void runStartedServices() throws Exception {
        for (Intent started; (started = shadowOf(app).getNextStartedService()) != null; ) {
            Class<? extends Service> service = (Class<? extends Service>) Class.forName(started.getComponent().getClassName());
            Robolectric.buildService(service, started).create().startCommand(0, 1);
        }
    }

    /** Posts a form to the backend stand-in as the app does, and returns the answer. */
    protected static String post(String path, String form) throws Exception {
        HttpURLConnection http = (HttpURLConnection) new URL(BackendServer.startOnce() + path).openConnection();
        http.setDoOutput(true);
        http.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        try (Scanner in = new Scanner(http.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return in.hasNext() ? in.next() : "";
        }
    }

    /**
     * A returning customer, stored as sign-up stores one: registered through InsertCustomer, then the
     * Customer row and the row of the operator that GetOperatorList names.
     */
    protected UserModel signedIn(String msisdn, int operatorId) throws Exception {
        CustomPreferences.savePreferences(app, "gcm_id", "token-" + msisdn);
        UserIdModel id = new Gson().fromJson(post("/muzibo_services/InsertCustomer.php", "firstName=Asha&lastName=Rao&msisdn="
                + msisdn + "&operatorid=" + operatorId + "&circlename=Delhi&deviceid=token-" + msisdn + "&deliverychannelid=1"),
                UserExistsResponseModel.class).getUserDetails();
        UserModel user = new UserModel();
        user.setUserId(id.getUserId());
        user.setFirstName("Asha");
        user.setLastName("Rao");
        user.setMobileNumber(msisdn);
        user.setOperatorId(operatorId);
        user.setCircleName("Delhi");
        user.setGcmId("token-" + msisdn);
        user.setUserPicURL(id.getProfileImageUrl());
        DataHandler data = new DataHandler(app);
        data.addNewUser(user);
        for (OperatorModel operator : new Gson().fromJson(post("/services/GetOperatorList.php", ""), OperatorResponseModel.class).getOperatorList()) {
            if (operator.getOperatorId() == operatorId) data.addOperator(operator);
        }
        return user;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** The celebs and moods the server lists, stored as the splash stores them; returns the lists. */
    protected PreferenceResponseModel storedCelebsAndMoods() throws Exception {
        PreferenceResponseModel lists = new Gson().fromJson(post("/muzibo_services/GetCelebrityMoodList.php", ""),
                PreferenceResponseModel.class);
        DataHandler data = new DataHandler(app);
        data.addCelebs(lists.getCelebsList());
        data.addMoods(lists.getMoodsList());
        return lists;
    }
}
