/*
 * Walks MobileScreenActivity's sign-up the way a user would, through fragments that share one
 * container. MobileNumberFragment takes the number and operator, OTPFragment takes the code, and
 * UserNameFragment takes the name; NewDashBoardActivity follows. OTPs are read from
 * BackendServer's record of sent codes. Results are checked both in DataHandler's stored user and
 * in the server's answers to post. The helpers find the current fragment again on every call,
 * because it changes between steps, and they wait for its view before touching it.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fragments.MobileNumberFragment;
import com.ixronia.song.fragments.OTPFragment;
import com.ixronia.song.fragments.UserNameFragment;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.PreferenceResponseModel;
import com.ixronia.song.model.UserExistsResponseModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.CustomPreferences;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

import standin.BackendServer;

/** Sign-up: number and operator, the OTP from the SMS outbox, the name, then home. */
public class SignUpTest extends AppCase {

    @Before
    public void hostAsAPhone() {
        ShadowChoreographer.setPaused(true); // frames follow the clock: the OTP screen's 45 s animation does not skip it
    }

    @Test
    public void newUserSignsUpAndReachesHome() throws Exception {
        MobileScreenActivity screen = numberScreen(true);
        typeNumber(screen, "9810055501"); // Airtel's series: the operator is found and selected
        Spinner operators = (Spinner) current(screen).getView().findViewById(R.id.operator_spinner);
        assertEquals("Airtel", operators.getSelectedItem());
        click(screen, R.id.next_btn);

        typeOtp(screen, sentOtp("9810055501"));
        click(screen, R.id.next_btn);

        waitForFragment(screen, UserNameFragment.class);
        // The operator chosen on the number screen reaches the name screen as the operator_model
        // argument.
        assertEquals(123, ((OperatorModel) current(screen).getArguments().getParcelable("operator_model")).getOperatorId());
        // The first name is typed in lower case: the stored user has it capitalised, while
        // GetUserInfo returns it as typed.
        text(screen, R.id.name_text).setText("meera");
        text(screen, R.id.last_name_text).setText("Iyer");
        click(screen, R.id.next_btn);

        Intent home = waitForStart(NewDashBoardActivity.class);
        assertEquals("9810055501", home.getStringExtra("mobile_number"));
        assertEquals(123, home.getIntExtra("mobile_operator", 0));
        assertTrue(home.getBooleanExtra("from_splash", false));
        UserModel user = new DataHandler(app).getUserDetails();
        // The last field is the token numberScreen put in preferences.
        assertEquals("Meera Iyer 9810055501 Airtel token-of-this-phone", user.getFirstName() + " " + user.getLastName() + " "
                + user.getMobileNumber() + " " + user.getOperatorName() + " " + user.getGcmId());
        assertEquals("{\"status\":1,\"first_name\":\"meera\",\"last_name\":\"Iyer\"}", post("/muzibo_services/GetUserInfo.php", "msisdn=9810055501"));
        assertEquals(123, new DataHandler(app).getOperatorDetails().getOperatorId());
        assertEquals(2, new DataHandler(app).getLanguage(1).size()); // the two default languages
        // Launching home with the intent sign-up sent must not make it finish at once.
        assertFalse(launch(NewDashBoardActivity.class, home).isFinishing());
    }

    @Test
    public void invalidNumberIsRefused() throws Exception {
        MobileScreenActivity screen = numberScreen(false); // phone state refused: the number screen opens all the same
        typeNumber(screen, "9810055502");
        // Next follows the length of the text. Nine characters hide it, while the ten-character
        // 98100-5550 shows it again despite the dash.
        text(screen, R.id.number_text).setText("981005550");
        assertEquals(View.GONE, current(screen).getView().findViewById(R.id.next_btn).getVisibility());
        text(screen, R.id.number_text).setText("98100-5550");
        waitUntil("Next", () -> current(screen).getView().findViewById(R.id.next_btn).getVisibility() == View.VISIBLE);
        // Next is shown, but the check on submit refuses the dash with a toast and keeps the
        // number screen.
        click(screen, R.id.next_btn);
        assertEquals("Invalid Contact Number !", lastToast());
        assertTrue(current(screen) instanceof MobileNumberFragment);
    }

    @Test
    public void wrongOrShortOtpIsRefusedAndResendSendsANewOne() throws Exception {
        MobileScreenActivity screen = numberScreen(true);
        typeNumber(screen, "9810055503");
        click(screen, R.id.next_btn);
        String first = sentOtp("9810055503");

        // Five digits leave the sixth box empty, and submitting only asks the user to wait.
        typeOtp(screen, first.substring(0, 5));
        click(screen, R.id.next_btn);
        assertEquals("Please wait while we verify your mobile number", lastToast());

        View resend = current(screen).getView().findViewById(R.id.resend_btn);
        TextView countdown = (TextView) current(screen).getView().findViewById(R.id.timer_count);
        // Once the countdown reads 44 the timer is running and resend stays hidden; advancing the
        // main looper 45 s runs the timer out and shows resend.
        waitUntil("the countdown", () -> "44".equals(countdown.getText().toString()));
        assertEquals(View.GONE, resend.getVisibility());
        ShadowLooper.idleMainLooper(45, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, resend.getVisibility());
        resend.performClick();
        // The new code must differ from the first before the old one is tried.
        waitUntil("a second SMS", () -> !first.equals(BackendServer.lastOtp("9810055503")));

        // The first code is now stale, so it gets Wrong OTP and the OTP screen stays; only the
        // latest code passes.
        typeOtp(screen, first);
        click(screen, R.id.next_btn);
        assertEquals("Wrong OTP !", lastToast());
        assertTrue(current(screen) instanceof OTPFragment);

        typeOtp(screen, BackendServer.lastOtp("9810055503"));
        click(screen, R.id.next_btn);
        waitForFragment(screen, UserNameFragment.class);
    }

    @Test
    public void overLongNameIsRefusedAndDigitsAreFiltered() throws Exception {
        MobileScreenActivity screen = toNameScreen("9810055504");
        // The name field drops the whole text when it holds a digit, not only the digit.
        text(screen, R.id.name_text).setText("Ann2");
        assertEquals("", text(screen, R.id.name_text).getText().toString());
        // Fifty-one NUL chars each replaced by a give a name of 51 letters.
        text(screen, R.id.name_text).setText(new String(new char[51]).replace('\0', 'a'));
        click(screen, R.id.next_btn);
        assertEquals(app.getString(R.string.error_first_name_limit), lastToast());
        // The server still does not know the number, so a refused name creates no customer.
        assertEquals("{\"status\":0,\"msg\":\"Unknown number\"}", post("/muzibo_services/GetUserInfo.php", "msisdn=9810055504"));
        assertTrue(current(screen) instanceof UserNameFragment);
    }

    @Test
    public void knownNumberGetsItsNameAndFavouritesBack() throws Exception {
        // Creates the customer on the server first and takes its userId from the answer.
        int userId = new Gson().fromJson(post("/muzibo_services/InsertCustomer.php", "firstName=Ravi&lastName=Das&msisdn=9820055505"
                + "&operatorid=125&circlename=Mumbai&deviceid=old-phone&deliverychannelid=1"), UserExistsResponseModel.class)
                .getUserDetails().getUserId();
        // contentId 0 marks a celeb and 1 a mood, as the later checks on celeb 12 and mood 23
        // show.
        post("/muzibo_services/InsertFavUnfavMoodCelebrity.php", "userId=" + userId + "&contentId=0&contentReferenceId=12&flag=F");
        post("/muzibo_services/InsertFavUnfavMoodCelebrity.php", "userId=" + userId + "&contentId=1&contentReferenceId=23&flag=F");
        // The first launch stored the celebs and moods before the number screen opened.
        PreferenceResponseModel lists = new Gson().fromJson(post("/muzibo_services/GetCelebrityMoodList.php", ""), PreferenceResponseModel.class);
        DataHandler data = new DataHandler(app);
        data.addCelebs(lists.getCelebsList());
        data.addMoods(lists.getMoodsList());

        MobileScreenActivity screen = toNameScreen("9820055505");
        // A known number fills both name fields from the server's record.
        assertEquals("Ravi", text(screen, R.id.name_text).getText().toString());
        assertEquals("Das", text(screen, R.id.last_name_text).getText().toString());
        click(screen, R.id.next_btn);

        waitForStart(NewDashBoardActivity.class);
        assertEquals(userId, data.getUserDetails().getUserId());
        // The stored operator is 125, the one in the server's record.
        assertEquals(125, data.getOperatorDetails().getOperatorId());
        assertTrue(data.getCelebById(12).isFavorite());
        assertTrue(data.getMoodById(23).isFavorite());
        // No favourite was posted for celeb 11, so it stays unmarked; the marks come from the
        // server.
        assertFalse(data.getCelebById(11).isFavorite());
    }

    // ------------------------------------------------------------ the screens, driven as a user would

    /** MobileScreenActivity as the tour starts it, after a first launch stored the token. */
    private MobileScreenActivity numberScreen(boolean phoneStateAllowed) {
        // This token is what the stored user's GCM id is compared with after sign-up.
        CustomPreferences.savePreferences(app, "gcm_id", "token-of-this-phone");
        if (phoneStateAllowed) {
            shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        } else {
            shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        }
        MobileScreenActivity screen = launch(MobileScreenActivity.class, new Intent(app, MobileScreenActivity.class));
        if (!phoneStateAllowed) {
            // Robolectric records the permission request but never answers it, so the denial is
            // delivered by calling onRequestPermissionsResult directly.
            assertEquals(Manifest.permission.READ_PHONE_STATE, shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
            screen.onRequestPermissionsResult(0, new String[] {Manifest.permission.READ_PHONE_STATE}, new int[] {PackageManager.PERMISSION_DENIED});
        }
        waitForFragment(screen, MobileNumberFragment.class);
        // Waits for the spinner to hold more than one entry before any number is typed.
        waitUntil("the operator list", () -> ((Spinner) current(screen).getView().findViewById(R.id.operator_spinner)).getCount() > 1);
        return screen;
    }

    private MobileScreenActivity toNameScreen(String msisdn) {
        MobileScreenActivity screen = numberScreen(true);
        typeNumber(screen, msisdn);
        click(screen, R.id.next_btn);
        typeOtp(screen, sentOtp(msisdn));
        click(screen, R.id.next_btn);
        waitForFragment(screen, UserNameFragment.class);
        return screen;
    }

    private static void typeNumber(MobileScreenActivity screen, String number) {
        text(screen, R.id.number_text).setText(number);
        // Next appears only for text of the accepted length, so waiting for it confirms the field
        // took the number.
        waitUntil("Next on the number screen", () -> current(screen).getView().findViewById(R.id.next_btn).getVisibility() == View.VISIBLE);
    }

    private static String sentOtp(String msisdn) {
        // Polls BackendServer for a code sent to this number. After a resend it may still return
        // the earlier code, which is why the resend test waits for a change itself.
        waitUntil("the OTP SMS", () -> BackendServer.lastOtp(msisdn) != null);
        return BackendServer.lastOtp(msisdn);
    }

    private static void typeOtp(MobileScreenActivity screen, String pin) {
        waitForFragment(screen, OTPFragment.class);
        int[] boxes = {R.id.otp_number1, R.id.otp_number2, R.id.otp_number3, R.id.otp_number4, R.id.otp_number5, R.id.otp_number6};
        // Fills all six boxes; a shorter pin leaves the rest empty, so a five-digit pin clears box
        // six.
        for (int i = 0; i < boxes.length; i++) {
            EditText box = text(screen, boxes[i]);
            // Each box gets focus before its text, as when typing, because the window's focus is
            // what the last line hands to the shadow.
            box.requestFocus();
            box.setText(i < pin.length() ? pin.substring(i, i + 1) : "");
        }
        // Robolectric's Activity.getCurrentFocus answers what a test set; a phone answers the window's focus.
        shadowOf(screen).setCurrentFocus(screen.getWindow().getCurrentFocus());
    }

    private static Fragment current(MobileScreenActivity screen) {
        // The fragment now in fragment_container; it can be null, or have no view yet, while a
        // transaction is pending.
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    private static void waitForFragment(MobileScreenActivity screen, Class<? extends Fragment> type) {
        // The view is required too, because text and click call getView on the result.
        waitUntil(type.getSimpleName(), () -> type.isInstance(current(screen)) && current(screen).getView() != null);
    }

    private static EditText text(MobileScreenActivity screen, int id) {
        return (EditText) current(screen).getView().findViewById(id);
    }

    private static void click(MobileScreenActivity screen, int id) {
        current(screen).getView().findViewById(id).performClick();
    }
}
