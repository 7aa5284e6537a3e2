/*
 * Drives a signed-in user's profile edit from start to finish. The dashboard's edit button starts
 * the profile form, which is filled in and given a picture through a faked gallery result. Saving
 * starts the number screen, whose next button leads to the OTP fragment, and the code read back
 * from BackendServer completes the change. The test then checks the user DataHandler stores, the
 * header of the re-launched dashboard, and what BackendServer answers for the new and old numbers.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.widget.EditText;
import android.widget.TextView;

import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewEditProfile;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fragments.OTPFragment;
import com.ixronia.song.model.UserModel;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

import standin.BackendServer;

/** The drawer's pencil, the profile form, the number and OTP screens in edit mode, UpdateUser. */
public class EditProfileTest extends AppCase {

    @Test
    public void profileEditWithPictureIsSaved() throws Exception {
        // Granted before any screen is launched, so every screen built below finds the permission
        // already held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        signedIn("9810012345", 123);
        NewDashBoardActivity home = launch(NewDashBoardActivity.class, null);
        home.findViewById(R.id.btn_edit).performClick();
        // The form is launched with the intent the edit click started, not with a fresh one.
        NewEditProfile profile = launch(NewEditProfile.class, waitForStart(NewEditProfile.class));
        // The first-name field arrives prefilled, which shows the form read the signed-in user
        // before the test overwrites it.
        assertEquals("Asha", ((EditText) profile.findViewById(R.id.first_name_text)).getText().toString());
        ((EditText) profile.findViewById(R.id.first_name_text)).setText("meera");
        ((EditText) profile.findViewById(R.id.last_name_text)).setText("Iyer");
        ((EditText) profile.findViewById(R.id.number_text)).setText("9811000001");

        // The picture: the form asks for an image; the gallery answers with one.
        profile.findViewById(R.id.userimage).performClick();
        // Robolectric records startActivityForResult instead of running it; the recorded intent is
        // checked and later passed to receiveResult, so the result matches the form's request.
        Intent pick = shadowOf(profile).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri picture = Uri.parse("content://media/external/images/media/7");
        // The shadow content resolver serves the picked URI from image bytes downloaded from
        // BackendServer, so the form reads real image data from it.
        shadowOf(app.getContentResolver()).registerInputStream(picture, new ByteArrayInputStream(download(BackendServer.startOnce() + "/Images/a.png")));
        shadowOf(profile).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));

        profile.findViewById(R.id.save_profile).performClick();
        // Saving starts the number screen for a result; the screen is built from that recorded
        // intent.
        MobileScreenActivity number = launch(MobileScreenActivity.class, shadowOf(profile).getNextStartedActivityForResult().intent);
        // The number screen's fragment and its view appear asynchronously, so the click waits
        // until the next button is actually shown.
        waitUntil("Next on the number screen", () -> current(number) != null && current(number).getView() != null
                && current(number).getView().findViewById(R.id.next_btn).isShown());
        current(number).getView().findViewById(R.id.next_btn).performClick();

        waitUntil("OTP screen", () -> current(number) instanceof OTPFragment && current(number).getView() != null);
        // BackendServer records the OTP it sends to each number; polling avoids racing the request
        // that triggers the SMS.
        waitUntil("the OTP SMS", () -> BackendServer.lastOtp("9811000001") != null);
        String pin = BackendServer.lastOtp("9811000001");
        int[] boxes = {R.id.otp_number1, R.id.otp_number2, R.id.otp_number3, R.id.otp_number4, R.id.otp_number5, R.id.otp_number6};
        // Each of the six boxes takes one digit, so a code 482913 puts 4 in the first box and 3 in
        // the last; focus is requested on each box before its text is set, as it would be for a
        // typing user.
        for (int i = 0; i < 6; i++) {
            EditText box = (EditText) current(number).getView().findViewById(boxes[i]);
            box.requestFocus();
            box.setText(pin.substring(i, i + 1));
        }
        // The activity is made to report the same focused view that its window holds after the
        // loop, which is the last box.
        shadowOf(number).setCurrentFocus(number.getWindow().getCurrentFocus());
        current(number).getView().findViewById(R.id.next_btn).performClick();

        // On success the dashboard is started again; its intent is kept so the new home can be
        // launched from it below.
        Intent again = waitForStart(NewDashBoardActivity.class);
        UserModel user = new DataHandler(app).getUserDetails();
        // The first name was typed in lowercase but is stored capitalised, while the server keeps
        // it as typed (see the GetUserInfo check below).
        assertEquals("Meera Iyer 9811000001", user.getFirstName() + " " + user.getLastName() + " " + user.getMobileNumber());
        // The picture URL must lie under BackendServer's uploads path, prefixed by the new number.
        assertTrue(user.getUserPicURL(), user.getUserPicURL().startsWith(BackendServer.startOnce() + "/uploads/9811000001_"));
        NewDashBoardActivity newHome = launch(NewDashBoardActivity.class, again);
        assertEquals("Meera", ((TextView) newHome.findViewById(R.id.username)).getText().toString());
        assertEquals("+91 9811000001", ((TextView) newHome.findViewById(R.id.usernumber)).getText().toString());
        // The stand-in keeps the new details under the new number, and the picture.
        assertEquals("{\"status\":1,\"first_name\":\"meera\",\"last_name\":\"Iyer\"}", post("/muzibo_services/GetUserInfo.php", "msisdn=9811000001"));
        // The old number is no longer known to the server, so the edit moved the account rather
        // than copying it.
        assertEquals("{\"status\":0,\"msg\":\"Unknown number\"}", post("/muzibo_services/GetUserInfo.php", "msisdn=9810012345"));
        // Fetching the stored URL proves the uploaded picture is served back, not just recorded.
        assertTrue(download(user.getUserPicURL()).length > 0);
    }

    /**
     * The number screen swaps its fragments in one container; this returns whichever fragment is
     * there now, or null before the first is attached.
     */
    private static Fragment current(MobileScreenActivity screen) {
        return screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    }

    /**
     * Reads a whole HTTP body into memory in 4 KB chunks until read reports no more bytes;
     * try-with-resources closes the stream even when reading throws.
     */
    private static byte[] download(String url) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (InputStream in = new URL(url).openStream()) {
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
