/*
 * Works out the phone number, operator and circle the user starts from, then shows a number-entry
 * fragment, or an OTP fragment straight away when launched from the caller-tune flow. If online,
 * onCreate either opens the OTP screen or calls loadIMSI, which asks for READ_PHONE_STATE. After a
 * grant or a denial, control reaches doPermissionGrantedStuffs or getMSISDN, which may POST the
 * subscriber ID and operator to a web service to get the circle before loadNextScreen runs. The
 * fields mMobileNumber, mOperator and mCircle are filled along this path and copied into the
 * fragment arguments at the end.
 */
package com.ixronia.song;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fragments.MobileNumberFragment;
import com.ixronia.song.fragments.OTPFragment;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MobileScreenActivity extends AppCompatActivity {

    private String mCircle;
    private String mMobileNumber;
    private String mOperator;
    private AlertDialog mAlertDialog;
    private String mFirstName;
    private String mLastName;
    private String mProfilePic;
    private boolean mProfileEditFlag=false;
    private DataHandler mDataHandler;
    private boolean mFromSetCallerTune=false;
    private RequestQueue mRequestQueue;
    private OperatorModel mOperatorModel;
    private WebView mWebView;
    /**
     * Request code that onRequestPermissionsResult matches to tell the phone-state prompt apart
     * from the fragment-owned code it forwards.
     */
    private static final int MY_PERMISSIONS_REQUEST_READ_PHONE_STATE = 0;
    /**
     * Subscriber ID read from the SIM by getIMSI; it stays empty when the permission is never
     * granted, and is sent as-is in the circle request.
     */
    private String imsi="";
    /**
     * The "logindata" preferences, where getMSISDN reads the saved "mobile" and "provider" values.
     */
    private SharedPreferences pref;
    public RelativeLayout mNoInternetConnectionLayout=null;
    MobileNumberFragment mMobileNumberFragment;
    public ProgressDialog iProgressDialog;
    private static final String KEY_IMSI = "IMSI";
    private static final String KEY_OPERATOR = "operator";
    /**
     * Sentinel that getMSISDN and doPermissionGrantedStuffs compare against to skip the circle
     * lookup, and that loadNextScreen blanks to an empty string.
     */
    private static final String KEY_UNKNOWN = "UNKNOWN";


    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
                setContentView(R.layout.activity_mobile_screen);
                mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());
                mWebView = (WebView) findViewById(R.id.web_container);
                mDataHandler = new DataHandler(this);

                // Without extras every flag stays false and the number, operator and model stay
                // null.
                if (getIntent().getExtras() != null) {
                        Bundle bundle = getIntent().getExtras();
                        mProfileEditFlag = bundle.getBoolean(ApplicationConstants.EXTRA_PROFILE_EDIT);
                        mFromSetCallerTune = bundle.getBoolean("from_set_caller_tune");
                        mMobileNumber = bundle.getString(ApplicationConstants.EXTRA_MOBILE_NUMBER);
                        mOperator = bundle.getString(ApplicationConstants.EXTRA_MOBILE_OPERATOR);
                        mOperatorModel = bundle.getParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL);

                        // Name and picture are read only in edit mode, matching loadNextScreen,
                        // which forwards them only then.
                        if (mProfileEditFlag) {
                                mFirstName = bundle.getString(ApplicationConstants.EXTRA_FIRST_NAME);
                                mLastName = bundle.getString(ApplicationConstants.EXTRA_LAST_NAME);
                                mProfilePic = bundle.getString(ApplicationConstants.EXTRA_PROFILE_PIC_URL);
                        }
                }

                mNoInternetConnectionLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
                // Setting any click listener, even null, makes the overlay clickable, so taps on
                // it are consumed instead of reaching the views beneath.
                mNoInternetConnectionLayout.setOnClickListener(null);
                pref = getSharedPreferences("logindata", 0);
                // When offline only the overlay is shown; no fragment is loaded and nothing here
                // retries.
                if (CommonUtility.isConnected(MobileScreenActivity.this)){
                        mNoInternetConnectionLayout.setVisibility(View.GONE);
                        // The caller-tune path skips the permission prompt and the lookup and uses
                        // the number passed in the extras.
                        if(mFromSetCallerTune){
                                loadOTPScreen();
                        }else{
                                loadIMSI();
                        }
                } else {
                        mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
                }
            }

    /**
     * Uses the saved login values only when a "name" key exists; otherwise it goes straight to the
     * number screen with whatever number the extras gave. A saved mobile of "UNKNOWN" also skips
     * the lookup, and loadNextScreen then turns it into "". Each branch ends in loadNextScreen,
     * either directly or through the callbacks of getCircleName.
     */
    public void getMSISDN() {
        if( pref.contains("name")){
             mMobileNumber = pref.getString("mobile","");
             mOperator = pref.getString("provider","");
            if (mMobileNumber != null && !mMobileNumber.equals(KEY_UNKNOWN)) {
                getCircleName();
            } else{
                dismissProgressDialog();
                loadNextScreen();
            }
        }else{
            dismissProgressDialog();
            loadNextScreen();
        }

    }

    /**
     * Sends a form POST with the IMSI and operator and stores the response body verbatim as the
     * circle, using "" for an empty body. On a network error mCircle keeps its earlier value. Both
     * callbacks dismiss the dialog and open the number screen, so a failed lookup never blocks the
     * user.
     */
    private void getCircleName() {
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());
        mWebView = (WebView) findViewById(R.id.web_container);
        mWebView.getSettings().setJavaScriptEnabled(true);

        // Method 1 is POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApplicationConstants.serverUrl("http://203.0.113.165:9596/telcoService/GetImsiCir"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (TextUtils.isEmpty(response)) {
                               mCircle = "";
                        } else {
                               mCircle = response;
                        }
                        dismissProgressDialog();
                        loadNextScreen();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        loadNextScreen();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // imsi is "" here when the phone-state permission was denied.
                params.put(KEY_IMSI, imsi);
                params.put(KEY_OPERATOR, mOperator);
                return params;
            }
        };
        // Asynchronous: this returns at once, and Volley delivers a callback on the main thread
        // later.
        mRequestQueue.add(stringRequest);
    }

    /**
     * Builds the MobileNumberFragment arguments from the shared fields. An empty or "UNKNOWN"
     * number or operator becomes "", so an operator of "UNKNOWN" reaches the fragment as "". The
     * circle is passed unchanged and may be null if the lookup failed or never ran.
     */
    private void loadNextScreen() {
        mMobileNumberFragment = new MobileNumberFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();

        if(TextUtils.isEmpty(mMobileNumber) || mMobileNumber.equals(KEY_UNKNOWN))
               mMobileNumber = "";
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);

        if(TextUtils.isEmpty(mOperator) || mOperator.equals(KEY_UNKNOWN))
               mOperator = "";
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mOperator);
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, mCircle);
        bundle.putBoolean(String.valueOf(ApplicationConstants.EXTRA_PROFILE_EDIT), mProfileEditFlag);
        bundle.putParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL, mOperatorModel);

        if (mProfileEditFlag) {
               bundle.putString(ApplicationConstants.EXTRA_FIRST_NAME, mFirstName);
               bundle.putString(ApplicationConstants.EXTRA_LAST_NAME, mLastName);
               bundle.putString(ApplicationConstants.EXTRA_PROFILE_PIC_URL, mProfilePic);
        }

        mMobileNumberFragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, mMobileNumberFragment, "mobile_number");
        // This can run from a Volley callback after the activity has saved its state, where a
        // plain commit would throw IllegalStateException.
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Generates the OTP on the device and passes it with the number to OTPFragment, marking the
     * launch as coming from the caller-tune flow.
     */
    private void loadOTPScreen() {
        String mOTPText = CommonUtility.generateOTPNumber();
        OTPFragment fragment = new OTPFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
        bundle.putString(ApplicationConstants.EXTRA_OTP, mOTPText);
        bundle.putBoolean("from_set_caller_tune", true);
        fragment.setArguments(bundle);
        fragmentTransaction.replace(R.id.fragment_container, fragment);
        fragmentTransaction.commit();
    }

    /**
     * If the permission is already held it proceeds at once; otherwise the outcome arrives later
     * in onRequestPermissionsResult.
     */
    public void loadIMSI() {
        if (android.support.v4.app.ActivityCompat.checkSelfPermission((Context) MobileScreenActivity.this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                 requestReadPhoneStatePermission();
        } else {
               doPermissionGrantedStuffs();
        }
    }

    /**
     * The same single-permission array is requested in both branches, so no rationale UI is shown
     * before the system prompt.
     */
    private void requestReadPhoneStatePermission() {
        String[] permissions;
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(MobileScreenActivity.this, Manifest.permission.READ_PHONE_STATE)) {
                   permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        } else {
                   permissions = new String[]{Manifest.permission.READ_PHONE_STATE};
        }
               android.support.v4.app.ActivityCompat.requestPermissions(MobileScreenActivity.this, permissions, MY_PERMISSIONS_REQUEST_READ_PHONE_STATE);
    }

    /**
     * One granted result continues with the IMSI. A denial, or an empty result array from a
     * cancelled prompt, falls back to getMSISDN, which still reaches the number screen. Code 34 is
     * passed to super and then to each fragment the support manager holds, so a fragment can
     * handle its own request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_READ_PHONE_STATE) {
                if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                       doPermissionGrantedStuffs();
                } else {
                       getMSISDN();
                 }

        }
        else if (requestCode == 34) {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                List<Fragment> fragments = getSupportFragmentManager().getFragments();
                if (fragments != null) {
                        for (Fragment fragment : fragments) {
                              fragment.onRequestPermissionsResult(requestCode,permissions, grantResults);
                       }
                   }
            }
    }

    /**
     * Shows the dialog first; each online branch later dismisses it. In edit mode the extras
     * number must be non-null, because length() is called unguarded. With "919876543210" (12
     * characters), substring(2) gives "9876543210", which is not "UNKNOWN", so the circle lookup
     * runs. A 10-digit number leaves operatorName null and goes straight to the number screen.
     */
    public void doPermissionGrantedStuffs() {
        showProgressDialog();
        getIMSI();
        if(!mProfileEditFlag){
            if (CommonUtility.isConnected(MobileScreenActivity.this)) {
                mNoInternetConnectionLayout.setVisibility(View.GONE);
                getMSISDN();
            } else {
                dismissProgressDialog();
                mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
            }
        }else {
                String number = mMobileNumber;
                String operatorName = null;
                if (number.length() > 10) {
                    operatorName = number.substring(2, number.length());
                }
                if (operatorName != null && !operatorName.equals(KEY_UNKNOWN)) {
                       getCircleName();
                } else {
                         dismissProgressDialog();
                         loadNextScreen();
                }
            }

    }
    /**
     * Checks the permission again before reading the subscriber ID; without it imsi keeps its
     * previous value, which starts as "".
     */
    private void getIMSI(){
        TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        if (android.support.v4.app.ActivityCompat.checkSelfPermission((Context) this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
               imsi = telephonyManager.getSubscriberId();
        }

    }

    /**
     * The null check lets paths that never showed a dialog, such as getMSISDN after a denial, call
     * this without failing.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
               iProgressDialog.dismiss();
        }
    }

    /**
     * Each call creates a new dialog and replaces the reference. Making it non-cancelable keeps
     * the user from dismissing it while the lookup is running.
     */
    private void showProgressDialog() {
        iProgressDialog = LoaderProgressDialog.ctor(MobileScreenActivity.this);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Posts every activity result to the library's result bus, which queues it for delivery to
        // subscribed fragments.
        super.onActivityResult(requestCode, resultCode, data);
        com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus.getInstance().postQueue(new com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent(requestCode, resultCode, data));
    }
}
