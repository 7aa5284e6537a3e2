/*
 * Drives SetCallerTuneActivity through the payment routes that follow from the signed-in operator:
 * an SMS intent, a dial intent, or CRBTSubscriptionActivity's billing page in a WebView. It also
 * covers the number edit with its OTP check and the refusal on Wi-Fi. Test items come from the
 * backend-data.json resource through raw and item, so a test sends a tune with the server's own
 * fields. Robolectric's WebView loads nothing, so followBillingPage fetches the page itself, and
 * redirect calls the activity's WebViewClient with the address the page would open. payAndRedirect
 * chains Pay now, the billing activity and its result back into the caller.
 */
package com.ixronia.song;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStreamReader;
import java.net.URL;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.BackendServer;

/** Setting a caller tune and paying for it in the operator's page. */
public class SetCallerTuneTest extends AppCase {

    /** A tune or song of the stand-in's data, as the server sends it. */
    static JsonObject raw(String list, int id) throws Exception {
        // Reads and parses the resource on every call, so each returned object is a fresh tree
        // that callers may change. The array named by list is scanned for the first element whose
        // TuneId equals id.
        for (JsonElement e : new JsonParser().parse(new InputStreamReader(BackendServer.class.getResourceAsStream("backend-data.json"), "UTF-8"))
                .getAsJsonObject().getAsJsonArray(list)) {
            if (e.getAsJsonObject().get("TuneId").getAsInt() == id) return e.getAsJsonObject();
        }
        // A missing id fails with the list and id in the message, instead of handing null to a
        // test.
        throw new IllegalArgumentException(list + " " + id);
    }

    /** The same, as the app's lists hand it on. */
    static TuneDataModel item(String list, int id) throws Exception {
        // Gson fills TuneDataModel from the raw JSON fields, so the model matches what the server
        // data holds for that id.
        return new Gson().fromJson(raw(list, id), TuneDataModel.class);
    }

    /** The first row of the details list, once the screen has built it. */
    static View row(Activity screen) {
        // The list is looked up inside the condition because it may not exist yet right after
        // launch; it is looked up again after the wait for the same reason.
        waitUntil("the details row", () -> {
            ListView list = (ListView) screen.findViewById(R.id.scroll);
            return list != null && list.getChildCount() > 0;
        });
        return ((ListView) screen.findViewById(R.id.scroll)).getChildAt(0);
    }

    /** The WebView's part: loads the billing page and follows the link it ends in. */
    static void followBillingPage(Activity billing) throws Exception {
        WebView web = (WebView) billing.findViewById(R.id.webPage);
        // The shadow WebView only records the URL, so the page is fetched here over java.net.URL.
        // The \A delimiter makes next() return the whole body as one token.
        try (Scanner in = new Scanner(new URL(shadowOf(web).getLastLoadedUrl()).openStream(), "UTF-8").useDelimiter("\\A")) {
            // The first a href in the body is taken as the redirect; the assertion fails the test
            // if the page has none.
            Matcher link = Pattern.compile("<a href=\"([^\"]+)\"").matcher(in.next());
            assertTrue("the page ends in a redirect", link.find());
            redirect(billing, link.group(1));
        }
    }

    /** The WebView's part when a billing page redirects to this address. */
    static void redirect(Activity billing, String url) {
        WebView web = (WebView) billing.findViewById(R.id.webPage);
        // Calls the activity's own WebViewClient as a real WebView would before opening the
        // address, so whatever the client reads from the URL, and any result it sets, happens
        // here.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    /** Pay now, the operator's page redirects to the address, and the result goes back to the caller. */
    private Intent payAndRedirect(SetCallerTuneActivity screen, String url) {
        row(screen).findViewById(R.id.pay_now).performClick();
        // Takes the intent the screen started for a result and launches CRBTSubscriptionActivity
        // with it, so billing gets exactly the extras the caller put in.
        Intent pay = shadowOf(screen).getNextStartedActivityForResult().intent;
        CRBTSubscriptionActivity billing = launch(CRBTSubscriptionActivity.class, pay);
        redirect(billing, url);
        // Hands billing's result code and intent to the caller's onActivityResult. Each call
        // consumes one started-for-result intent, so this helper can run several times on one
        // screen.
        shadowOf(screen).receiveResult(pay, shadowOf(billing).getResultCode(), shadowOf(billing).getResultIntent());
        return shadowOf(billing).getResultIntent();
    }

    private SetCallerTuneActivity open(String msisdn, int operatorId, TuneDataModel tune) throws Exception {
        signedIn(msisdn, operatorId);
        // The tune travels as the tune_model parcelable extra, from which SetCallerTuneActivity
        // builds its details row.
        return launch(SetCallerTuneActivity.class, new Intent(app, SetCallerTuneActivity.class).putExtra("tune_model", tune));
    }

    @Test
    public void smsOperatorOpensMessagingWithCodeAndPromo() throws Exception {
        // Operator 126 pays by SMS. The number field starts with the signed-in number, and Pay now
        // starts an ACTION_VIEW intent to an sms: address with the body in sms_body.
        View row = row(open("9830012345", 126, item("tunes", 101)));
        assertEquals("9830012345", ((EditText) row.findViewById(R.id.msisdn)).getText().toString());
        row.findViewById(R.id.pay_now).performClick();
        Intent sms = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, sms.getAction());
        assertEquals("sms:55456", sms.getDataString());
        assertEquals("DT 5101", sms.getStringExtra("sms_body"));
    }

    @Test
    public void callOperatorOpensDialerWithCodeAndPromo() throws Exception {
        // Operator 10755 pays by phone call, so Pay now opens the dialer with a tel: URI instead.
        row(open("9350012345", 10755, item("tunes", 102))).findViewById(R.id.pay_now).performClick();
        Intent dial = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:512345102", dial.getDataString());
    }

    @Test
    public void payNowEndsUnpaidInTheOperatorPage() throws Exception {
        SetCallerTuneActivity screen = open("9820012345", 125, item("tunes", 103));
        row(screen).findViewById(R.id.pay_now).performClick();
        // Operator 125 goes through billing: Pay now starts an activity for a result with request
        // code 899 and the number in mobile_number.
        ShadowActivity.IntentForResult pay = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(899, pay.requestCode);
        assertEquals("9820012345", pay.intent.getStringExtra("mobile_number"));

        CRBTSubscriptionActivity billing = launch(CRBTSubscriptionActivity.class, pay.intent);
        assertTrue(shadowOf((WebView) billing.findViewById(R.id.webPage)).getLastLoadedUrl()
                .startsWith(System.getProperty("server.url") + "/TestDM/crbtBilling.php?"));
        // Following the page's link ends billing unpaid: the activity finishes with
        // RESULT_CANCELED.
        followBillingPage(billing);
        assertTrue(billing.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(billing).getResultCode());

        // Passing RESULT_CANCELED back makes the caller show a Declined dialog.
        shadowOf(screen).receiveResult(pay.intent, Activity.RESULT_CANCELED, shadowOf(billing).getResultIntent());
        assertEquals("Declined", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }

    @Test
    public void numberEditChecks() throws Exception {
        TuneDataModel noPromo = item("tunes", 104);
        // With an empty promo code, the last Pay now fails on the promo check once the number
        // checks are passed.
        noPromo.setPromoCode("");
        SetCallerTuneActivity screen = open("9830012345", 126, noPromo);
        View row = row(screen);
        EditText number = (EditText) row.findViewById(R.id.msisdn);
        // Opening the edit blocks Pay now until btn_yes confirms a number.
        row.findViewById(R.id.img_edit_number).performClick();
        row.findViewById(R.id.pay_now).performClick();
        assertEquals(screen.getString(R.string.error_edit_in_progress), lastToast());

        // Five digits are refused as invalid and the edit stays open, as the next Pay now shows.
        number.setText("98300");
        row.findViewById(R.id.btn_yes).performClick();
        assertEquals(screen.getString(R.string.error_invalid_number), lastToast());
        row.findViewById(R.id.pay_now).performClick();
        assertEquals(screen.getString(R.string.error_edit_in_progress), lastToast());
        // Confirming the number already in use gives error_same_number and closes the edit, so the
        // following Pay now reaches the promo check.
        number.setText("9830012345");
        row.findViewById(R.id.btn_yes).performClick();
        assertEquals(screen.getString(R.string.error_same_number), lastToast());
        row.findViewById(R.id.pay_now).performClick();
        assertEquals(screen.getString(R.string.error_no_promo_code), lastToast());
        // None of these clicks started an SMS or dialer intent.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void changedNumberIsVerifiedByOtpAndStored() throws Exception {
        SetCallerTuneActivity screen = open("9830012345", 126, item("tunes", 105));
        View row = row(screen);
        row.findViewById(R.id.img_edit_number).performClick();
        ((EditText) row.findViewById(R.id.msisdn)).setText("9830054321");
        row.findViewById(R.id.btn_yes).performClick();
        // A different valid number is not stored yet. btn_yes starts the OTP screen for a result
        // with request code 777 and the from_set_caller_tune flag.
        ShadowActivity.IntentForResult edit = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(777, edit.requestCode);
        assertTrue(edit.intent.getBooleanExtra("from_set_caller_tune", false));

        MobileScreenActivity otpScreen = launch(MobileScreenActivity.class, edit.intent);
        // The code is read from what BackendServer recorded as sent to the new number.
        waitUntil("the OTP SMS", () -> BackendServer.lastOtp("9830054321") != null);
        String otp = BackendServer.lastOtp("9830054321");
        int[] fields = {R.id.otp_number1, R.id.otp_number2, R.id.otp_number3, R.id.otp_number4, R.id.otp_number5, R.id.otp_number6};
        // One digit per field, with the field made the current focus first; a code 123456, for
        // example, puts 1 in otp_number1 and 6 in otp_number6.
        for (int i = 0; i < 6; i++) {
            EditText field = (EditText) otpScreen.findViewById(fields[i]);
            shadowOf(otpScreen).setCurrentFocus(field); // the user types into the field
            field.setText(otp.substring(i, i + 1));
        }
        otpScreen.findViewById(R.id.next_btn).performClick();
        waitUntil("the OTP screen to finish", otpScreen::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(otpScreen).getResultCode());

        // The new number is saved in DataHandler, and the success toast shown, only after
        // RESULT_OK reaches the caller.
        shadowOf(screen).receiveResult(edit.intent, Activity.RESULT_OK, null);
        assertEquals("9830054321", new DataHandler(app).getMSISDN());
        assertEquals(screen.getString(R.string.msg_number_updated_successfully), lastToast());
    }

    @Test
    public void payNowIsRefusedOnWifiForAirtel() throws Exception {
        // Reports an active, connected Wi-Fi network through the connectivity shadow.
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        // Operator 123 refuses Pay now on Wi-Fi with a toast, and no billing activity is started.
        SetCallerTuneActivity screen = open("9810012345", 123, item("tunes", 106));
        row(screen).findViewById(R.id.pay_now).performClick();
        assertEquals("Please turn on your data connection and turn off the Wi-Fi", lastToast());
        assertNull(shadowOf(screen).getNextStartedActivityForResult());
    }

    /** The results read off the operators' and Atom's redirects, and what the caller shows. */
    @Test
    public void billingResultCodes() throws Exception {
        SetCallerTuneActivity screen = open("9820012345", 125, item("tunes", 107));
        // A redirect carrying CGStatusCode=500 is read as success, and the caller shows
        // crbt_success_msg.
        payAndRedirect(screen, "http://operator.example/cg?CGStatusCode=500");
        assertEquals(screen.getString(R.string.crbt_success_msg), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

        // A redirect with status=fail passes responseId on as the crbt_error_id extra. For 2007
        // the caller asks the user to check the number, and its positive button opens home in edit
        // mode with the current number.
        Intent failed = payAndRedirect(screen, "http://operator.example/cg?status=fail&resDesc=Wrong%20number&responseId=2007");
        assertEquals(2007, failed.getIntExtra("crbt_error_id", 0));
        AlertDialog reverify = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(screen.getString(R.string.error_msg_invalid_number), shadowOf(reverify).getMessage().toString());
        reverify.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent home = waitForStart(NewDashBoardActivity.class);
        assertTrue(home.getBooleanExtra("openInEditMode", false));
        assertEquals("9820012345", home.getStringExtra("mobile_number"));

        // The atom_billing flag selects the other billing page; set_ringtone goes in and must come
        // back in the result unchanged.
        Intent atom = new Intent(app, CRBTSubscriptionActivity.class).putExtra("atom_billing", true)
                .putExtra("tune_model", item("songs", 202)).putExtra("set_ringtone", true);
        CRBTSubscriptionActivity billing = launch(CRBTSubscriptionActivity.class, atom);
        assertTrue(shadowOf((WebView) billing.findViewById(R.id.webPage)).getLastLoadedUrl()
                .startsWith(System.getProperty("server.url") + "/services/AtomBilling.php?"));
        // responseId=200 in this redirect gives RESULT_OK, and transactionId is returned as
        // atom_transactionid.
        redirect(billing, "http://atom.example/done?responseId=200&transactionId=T42");
        assertEquals(Activity.RESULT_OK, shadowOf(billing).getResultCode());
        assertEquals("T42", shadowOf(billing).getResultIntent().getStringExtra("atom_transactionid"));
        assertTrue(shadowOf(billing).getResultIntent().getBooleanExtra("set_ringtone", false));
    }
}
