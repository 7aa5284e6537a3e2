package com.ixronia.song;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.google.gson.Gson;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.customInterface.IFavoritePreferenceResponseResult;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.OperatorResponseModel;
import com.ixronia.song.model.PreferenceFavoriteResponseModel;
import com.ixronia.song.model.PreferenceIdModel;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.PreferenceResponseModel;
import com.ixronia.song.services.FCMInstanceIdService;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;
import com.ixronia.song.utils.JsonWebServiceUtility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Splash Activity
 */
public class SplashActivity extends AppCompatActivity {

    private Tracker mTracker;
    private RequestQueue mRequestQueue;
    private DataHandler mDataHandler;

    private AlertDialog mAlertDialog;

    /**
     * Receiver for the GCM registration result broadcast
     */
    private BroadcastReceiver mGcmRegisteredBroadcast = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A null intent or a missing extra counts as a failed registration. The error toast is
            // shown and the screen closes.
            if (intent == null
                    || !intent.getBooleanExtra(ApplicationConstants.EXTRA_GCM_RECEIVED, false)) {
                CommonUtility.showToast(SplashActivity.this, getString(R.string.error_fetch_gcm));
            } else if (CommonUtility.isConnected(SplashActivity.this)) {
                // A registered app waits 4000 ms before sdkStatus. The return skips the finish()
                // below, so the splash stays open until a later callback routes away.
                Handler mHandler = new Handler();
                mHandler.postDelayed(new Runnable() { // timer for showing splash
                    @Override
                    public void run() {
                        sdkStatus();
                    }
                }, 4000);

                return;
            } else {
                CommonUtility.showToast(SplashActivity.this, getString(R.string.error_no_network));
            }
            finish(); // finish the activity
        }
    };

    /**
     * to get celebs/moods data from server
     */
    private void getCelebsMoodsList(final String date) {
        // An empty date means no preference date is stored. The request then carries no "date"
        // parameter, and the response routes straight to the next screen instead of fetching
        // favorites.
        StringRequest mGetCelebsMoodsRequest = new StringRequest(
                Request.Method.POST, ApplicationConstants.CELEB_MOODS_LIST_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                Intent intent;
                PreferenceResponseModel mPreferenceResponseModel = new Gson()
                        .fromJson(response, PreferenceResponseModel.class);
                // Celebs and moods are stored only when status is above zero and each list is
                // non-null. Routing below runs either way, even when the response cannot be
                // parsed.
                if (mPreferenceResponseModel != null
                        && mPreferenceResponseModel.getStatus() > 0) {
                    ArrayList<PreferenceModel> mCelebs = mPreferenceResponseModel.getCelebsList();
                    ArrayList<PreferenceModel> mMoods = mPreferenceResponseModel.getMoodsList();
                    if (mCelebs != null) {
                        // add celebrities available
                        mDataHandler.addCelebs(mCelebs);
                    }
                    if (mMoods != null) {
                        // add moods available
                        mDataHandler.addMoods(mMoods);
                    }
                }
                if (TextUtils.isEmpty(date)) {
                    // no favs available for user, so save new user
                    if (!mDataHandler.isCustomerAvailable()) {
                        // Customer not yet available
                        if (!CustomPreferences.isWalkThroughSeen(SplashActivity.this)) {
                            // walk through not seen : first time app launch
                            AppHelper.sendSDKEvent("Splash", "", "", "", "SCR_Splash", "Exit",
                                    "", "", "", "", "", "",
                                    "", "", "", "");

                            intent = new Intent(SplashActivity.this, WalkThroughActivity.class);
                        } else {
                            // walked through : so show select user type screen
                            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                    "", "", "", "", "", "",
                                    "", "", "", "");
                            intent = new Intent(SplashActivity.this, MobileScreenActivity.class);
                        }

                    } else {
                        // customer already signed in : go to home screen
                        CommonUtility.sendEvent(mTracker, "Home", "Load", "After Splash");
                        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                "", "", "", "", "", "",
                                "", "", "", "");
                        intent = new Intent(SplashActivity.this, NewDashBoardActivity.class);
                        intent.putExtra("from_splash", true);
                    }

                    startActivity(intent); // start respective activity
                    finish(); // finish this activity
                } else {
                    // get favorites
                    JsonWebServiceUtility.getAllFavCelebsMoods(
                            mDataHandler.getUserDetails().getUserId(), iFavoritePreferenceResponseResult);

                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // With no stored date there is no local data to fall back on. A failure then only
                // shows a toast and closes the splash without opening any screen.
                if (TextUtils.isEmpty(date)) {
                    // no favs available for user, so show toast and finish
                    CommonUtility.showToast(SplashActivity.this,
                            getString(R.string.error_sync_celeb_mood));
                } else {
                    // A stored date means earlier data exists, so a failed sync still lets the
                    // user continue. The checks run customer first, then walkthrough, then mobile
                    // screen.
                    Intent intent = null;
                    if (mDataHandler.isCustomerAvailable()) {
                        // available user : go to dash board
                        CommonUtility.sendEvent(mTracker, "Home", "Load", "After Splash");
                        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                "", "", "", "", "", "",
                                "", "", "", "");
                        intent = new Intent(SplashActivity.this, NewDashBoardActivity.class);
                        intent.putExtra("from_splash", true);
                    } else if (!CustomPreferences.isWalkThroughSeen(SplashActivity.this)) {
                        // app walkthrough yet to be completed by user : launch walkthrough
                        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                "", "", "", "", "", "",
                                "", "", "", "");
                        intent = new Intent(SplashActivity.this, WalkThroughActivity.class);
                    } else {
                        // new user : show mobile screen
                        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                "", "", "", "", "", "",
                                "", "", "", "");
                        intent = new Intent(SplashActivity.this, MobileScreenActivity.class);
                    }
                    startActivity(intent); // start respective activity
                }
                finish(); // finish this activity
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                if (!TextUtils.isEmpty(date)) {
                    params.put("date", date);
                }
                return params;
            }
        };

        mRequestQueue.add(mGetCelebsMoodsRequest);


    }


    private void startDashBoard() {
        CommonUtility.sendEvent(mTracker, "Home", "Load", "After Splash");
        Intent intent = new Intent(SplashActivity.this, NewDashBoardActivity.class);
        intent.putExtra("from_splash", true);
        startActivity(intent);
        finish();
    }

    private void getOperatorList() {
        // mRequestQueue is reassigned here to the shared queue, the same one set in onCreate.
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());
        StringRequest mGetOperatorListRequest = new StringRequest(
                Request.Method.POST, ApplicationConstants.serverUrl("https://songs.example/services/GetOperatorList.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                OperatorResponseModel mOperatorResponseModel = new Gson()
                        .fromJson(response, OperatorResponseModel.class);
                if (mOperatorResponseModel != null
                        && mOperatorResponseModel.getStatus() > 0) {
                    ArrayList<OperatorModel> operatorList = mOperatorResponseModel.getOperatorList();

                    // An id of -1 skips the lookup entirely and falls through to the dashboard
                    // start below.
                    int operatorId = mDataHandler.getOperatorId();
                    if (operatorId != -1) {
                        if (operatorList != null && operatorList.size() > 0) {
                            // The first operator whose id matches is saved and opens the
                            // dashboard. The return keeps later entries and the start below from
                            // starting it again.
                            for (int i = 0; i < operatorList.size(); i++) {
                                if (operatorId == operatorList.get(i).getOperatorId()) {
                                    mDataHandler.updateOperator(operatorList.get(i));
                                    startDashBoard();
                                    return;
                                }
                            }
                        }
                    }
                }
                startDashBoard();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("web", "Error: " + error.getMessage());
                startDashBoard();
            }
        });

        mRequestQueue.add(mGetOperatorListRequest);


    }

    /**
     * check sdk status before
     */
    private void sdkStatus() {

        StringRequest stringRequest = new StringRequest(Request.Method.POST, ApplicationConstants.serverUrl("https://songs.example/services/analyaticsSdkStatus.php"),

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            JSONObject jsonObj = new JSONObject(response);
                            if (jsonObj.optInt("Status") == 1) {
                                // If Status is not 1 or missing, SDK_STATUS and the saved
                                // "SdkStatus" keep their earlier values, as they do for a missing
                                // or non-numeric sdk_status. Any exception in this block skips
                                // everything after it. That includes getCelebsMoodsList, so no
                                // next screen is started.
                                ApplicationConstants.SDK_STATUS = jsonObj.optInt("sdk_status", ApplicationConstants.SDK_STATUS);
                                CustomPreferences.savePreferences(SplashActivity.this, "SdkStatus", String.valueOf(ApplicationConstants.SDK_STATUS));
                            }
                            AppHelper.initializeSDK(SplashActivity.this);
                            String status = CustomPreferences.readPreferences(SplashActivity.this, "FirstTimeInstall", "");
                            if (status.equalsIgnoreCase("Yes")) {
                                AppHelper.sendSDKEvent("Splash", "source", "GooglePlay", "", "SCR_Splash", "Install",
                                        "", "", "", "", "", "",
                                        "", "", "", "");
                                CustomPreferences.savePreferences(SplashActivity.this, "FirstTimeInstall", "NO");
                            }
                            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Start", "",
                                    "", "", "", "", "",
                                    "", "", "", "");

                            // The stored preference date decides whether the next request is a
                            // full first sync (empty) or an update followed by a favorites fetch.
                            String latestDate = mDataHandler.getPreferenceLatestDate();
                            getCelebsMoodsList(latestDate); // to get celebs/moods data from server

                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // If the status check fails, routing uses local state only: the dashboard
                        // for a stored customer, otherwise the walkthrough or the mobile screen.
                        Intent intent = null;
                        if (mDataHandler.isCustomerAvailable()) {
                            // available user : go to dash board
                            CommonUtility.sendEvent(mTracker, "Home", "Load", "After Splash");
                            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                    "", "", "", "", "", "",
                                    "", "", "", "");
                            intent = new Intent(SplashActivity.this, NewDashBoardActivity.class);
                            intent.putExtra("from_splash", true);
                        } else if (!CustomPreferences.isWalkThroughSeen(SplashActivity.this)) {
                            // app walkthrough yet to be completed by user : launch walkthrough
                            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                    "", "", "", "", "", "",
                                    "", "", "", "");
                            intent = new Intent(SplashActivity.this, WalkThroughActivity.class);
                        } else {
                            // new user : show mobile screen
                            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                                    "", "", "", "", "", "",
                                    "", "", "", "");
                            intent = new Intent(SplashActivity.this, MobileScreenActivity.class);
                        }
                        startActivity(intent); // start respective activity
                        finish();
                    }

                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // The only parameter sent; the request carries no user data.
                params.put("platform", "android");

                return params;
            }
        };
        mRequestQueue.add(stringRequest);

    }
    /**
     * interface for favorite availability for a user
     */
    private IFavoritePreferenceResponseResult iFavoritePreferenceResponseResult
            = new IFavoritePreferenceResponseResult() {
        @Override
        public void favUnfavPreferenceResult(boolean isSuccess, PreferenceFavoriteResponseModel
                favoriteResponseModel) {
            // Favorites are stored only on success. Routing below runs either way, so a failed
            // favorites fetch does not block the user.
            if (isSuccess) {
                // favorite data available
                ArrayList<PreferenceIdModel> mFavCelebsList = favoriteResponseModel.
                        getCelebrityIdsList();
                ArrayList<PreferenceIdModel> mFavMoodsList = favoriteResponseModel.getMoodIdsList();

                // add favorite celebs and moods if available
                mDataHandler.addFavPreferences(mFavCelebsList, mFavMoodsList);
            }
            if (!mDataHandler.isCustomerAvailable()) {
                Intent intent; // intent to show activity accordingly
                // Customer not yet available : show select user type
                if (!CustomPreferences.isWalkThroughSeen(SplashActivity.this)) { // walk through not seen
                    intent = new Intent(SplashActivity.this, WalkThroughActivity.class);
                } else {
                    // walked through : so show select user type screen
                    intent = new Intent(SplashActivity.this, MobileScreenActivity.class);
                }
                startActivity(intent); // start respective activity
            } else {
                // customer already signed in : refresh operator and go to home screen
                getOperatorList();
                return; // the operator response opens the home screen and finishes
            }
            finish(); // finish this activity
        }
    };

    /**
     * onCreate
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // get default tracker for GA
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        // The queue and the data handler must exist before sdkStatus or the receiver's callbacks,
        // since all of them use both fields.
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext()); // get volley request ques
        mDataHandler = new DataHandler(this); // init data handler for DB operations
        if (TextUtils.isEmpty(CustomPreferences.readPreferences(SplashActivity.this, "FirstTimeInstall", ""))) {
            CustomPreferences.savePreferences(SplashActivity.this, "FirstTimeInstall", "Yes");
        }
        // A stored customer goes straight to the status check, and the gcm id is never read.
        if (mDataHandler.isCustomerAvailable()) { // customer available : show home screen
            CommonUtility.sendEvent(mTracker, "Splash Screen", "Load", "Splash_Load");
            sdkStatus();
            return;
        }

        String gcmId = CustomPreferences.readPreferences(this, "gcm_id", null); // get gcm id
        // With no saved id the app needs network to register. The screen stays open until the
        // registration broadcast reaches the receiver.
        if (TextUtils.isEmpty(gcmId)) { // gcm id is not saved : so register app
            if (!CommonUtility.isConnected(this)) { // no network : show toast and return
                CommonUtility.showToast(this, getString(R.string.error_no_network));
                finish();
                return;
            }
            // init gcm registration service for the first time thereafter it is already initialized
            CommonUtility.sendEvent(mTracker, "Splash Screen", "Load", "Splash_First_Load");
            // After starting the service, onCreate does not finish. The next step comes only from
            // the receiver.
            Intent mIntent = new Intent(this, FCMInstanceIdService.class);
            startService(mIntent);

        } else { // gcm id already
            CommonUtility.sendEvent(mTracker, "Splash Screen", "Load", "Splash_Load");
            if (mDataHandler.isCustomerAvailable()) {
                sdkStatus();
                return;
            } else {
                Intent intent = null;
                // A saved id without a customer routes at once, with no network request.
                if (!CustomPreferences.isWalkThroughSeen(SplashActivity.this)) { // walk through not seen
                    intent = new Intent(SplashActivity.this, WalkThroughActivity.class);
                } else {
                    // walked through : so show select user type screen
                    intent = new Intent(SplashActivity.this, MobileScreenActivity.class);
                }
                startActivity(intent);
                finish();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // This fires on every destroy, including after each finish() above. It is sent in addition
        // to any Exit event sent before routing.
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Splash", "Exit",
                "", "", "", "", "", "",
                "", "", "", "");
    }

    @Override
    protected void onPause() {
        super.onPause();

        if (mGcmRegisteredBroadcast != null) { // unRegister the receiver
            // The receiver is added in onResume and removed here, so the two calls stay paired on
            // each pause and resume.
            LocalBroadcastManager.getInstance(this).unregisterReceiver(mGcmRegisteredBroadcast);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // register receiver : to get boolean indication whether registration is successful or not
        LocalBroadcastManager.getInstance(this).registerReceiver(mGcmRegisteredBroadcast, new IntentFilter("gcm_registration_complete"));
    }
}
