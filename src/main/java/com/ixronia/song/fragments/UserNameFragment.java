/*
 * Collects a user's first and last name during registration, typed in or prefilled from a
 * Facebook, Twitter or Google sign-in, then registers the user with the server and opens the
 * dashboard. Tapping next runs verifyName, which checks lengths and connectivity and calls
 * checkIfUserExists; its response stores the user locally and then chains into getLanguageDetail,
 * which stores languages and either fetches favorites for an existing user or opens the dashboard
 * directly. Social logins only fill the name fields and save an email preference that the
 * registration request later reads. Activity results reach onActivityResult directly and through
 * an event bus subscriber that is registered only between onStart and onStop.
 */
package com.ixronia.song.fragments;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.otto.Subscribe;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.customInterface.IFavoritePreferenceResponseResult;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontEditText;
import com.ixronia.song.model.LanguageModel;
import com.ixronia.song.model.LanguageResponseModel;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.PreferenceFavoriteResponseModel;
import com.ixronia.song.model.PreferenceIdModel;
import com.ixronia.song.model.UserExistsResponseModel;
import com.ixronia.song.model.UserIdModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;
import com.twitter.sdk.android.core.models.User;
import com.twitter.sdk.android.core.TwitterException;
import com.twitter.sdk.android.core.TwitterSession;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the GoogleApiClient connection callbacks so the fragment itself can be passed as the
 * listener to enableAutoManage and to buildGoogleAPIClient.
 */
public class UserNameFragment extends Fragment implements com.google.android.gms.common.api.GoogleApiClient.ConnectionCallbacks,
        com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener
{
    /**
     * Used for both the Google sign-in intent and resolveSignInError; onActivityResult treats only
     * this code as a Google result and routes every other code by mLoginModeSelected.
     */
    public static final int RC_SIGN_IN = 99;
    /**
     * Static, so these values are shared across instances; they are read later by the request
     * params, the stored UserModel and the dashboard intent extras.
     */
    public static String mMobileNumber, mCircle;
    /**
     * Last resolvable connection failure, kept by onConnectionFailed so that resolveSignInError
     * and processSignInError can start its resolution.
     */
    private com.google.android.gms.common.ConnectionResult mConnectionResult;
    private static final int ERROR_DIALOG_REQUEST_CODE = 11;
    /**
     * Passed by processSignInError; onActivityResult does not compare against this value, so a
     * result carrying it falls into the mLoginModeSelected branch.
     */
    private static final int GOOGLE_SIGN_IN_REQUEST_CODE = 10;

    /**
     * Request code matched in onRequestPermissionsResult for the GET_ACCOUNTS request made in
     * checkPermissionGranted.
     */
    public static final int GOOGLE_GET_ACCOUNT_PERMISSION = 34;

    /**
     * True while a resolution activity is running; onConnectionFailed keeps the stored result
     * while it is set, and onActivityResult clears it for RC_SIGN_IN.
     */
    private boolean mIntentInProgress;
    /**
     * Set from the server's userExists flag in checkIfUserExists; getLanguageDetail uses it to
     * decide whether to load favorites before opening the dashboard.
     */
    private boolean mUserExists = false;
    private boolean signedInUser;

    private FontEditText mFirstNameText, mLastNameText;
    private ImageView mIvFacebook, mIvGoogle, mIvTwitter;
    /**
     * Static like mMobileNumber, filled from the arguments bundle and sent as operatorid and as a
     * dashboard extra.
     */
    public static int mOperator;
    private OperatorModel mOperatorModel;
    private FrameLayout mBackButton;

    private RequestQueue mRequestQueue;
    private DataHandler mDataHandler;
    com.facebook.CallbackManager callbackManager;
    /**
     * Holds only the most recent dialog; showProgressDialog overwrites it, so a dialog still
     * showing must be dismissed before another is shown, or this reference can no longer close it.
     */
    private ProgressDialog iProgressDialog;
    /**
     * Full-screen overlay shown when there is no connectivity, both at view creation and whenever
     * verifyName finds the device offline.
     */
    public RelativeLayout mNoInternetConnectionLayout = null;

    /**
     * Marks that the user asked for Google sign-in, so onConnectionFailed keeps resolving errors;
     * cleared on connect or on a non-OK RC_SIGN_IN result.
     */
    private boolean mSignInClicked;
    private com.d.a.JetAnalytics mJetAnalytics = null;
    private com.google.android.gms.analytics.Tracker mTracker;
    private GoogleApiClient mGoogleApiClient = null;
    private GoogleSignInOptions gso = null;
    /**
     * Starts as "N"; handleFacebookClick sets "F" and handleTwitterLogin sets "T", and while it is
     * "N" no non-Google result is forwarded to an SDK.
     */
    private String mLoginModeSelected = "N";

    /**
     * Callback for getAllFavCelebsMoods. On success it stores the favorite celebrity and mood ids;
     * in either case it goes on to the dashboard, so a failed favorites fetch does not block
     * registration.
     */
    private IFavoritePreferenceResponseResult iFavoritePreferenceResponseResult = new IFavoritePreferenceResponseResult() {
        @Override
        public void favUnfavPreferenceResult(boolean isSuccess, PreferenceFavoriteResponseModel responseModel) {
            if (isSuccess) {

                ArrayList<PreferenceIdModel> celebrityList = responseModel.getCelebrityIdsList();
                ArrayList<PreferenceIdModel> moodsList = responseModel.getMoodIdsList();

                mDataHandler.addFavPreferences(celebrityList, moodsList);
            }

            CommonUtility.sendEvent(mTracker, "Home", "Load", "After Registration");
            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_First_Last_Name", "Exit", "", "", "", "", "", "", "", "", "", "");
            if (ApplicationConstants.SDK_STATUS == 1) {
                // Reads the user back from the database, where checkIfUserExists stored it, to get
                // the server-assigned id.
                UserModel mUserModel = mDataHandler.getUserDetails();
                mJetAnalytics.setUserId(String.valueOf(mUserModel.getUserId()));
            }
            Intent intent = new Intent(getActivity(), NewDashBoardActivity.class);
            // CLEAR_TASK together with NEW_TASK finishes every activity in the current task, so
            // back from the dashboard does not return to registration.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle mData = new Bundle();
            mData.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
            mData.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mOperator);
            mData.putBoolean("from_splash", true);
            intent.putExtras(mData);
            startActivity(intent);
        }
    };
    private com.twitter.sdk.android.core.identity.TwitterAuthClient mTwitterAuthClient = null;
    private static final String TWITTER_KEY = "YOUR_TWITTER_CONSUMER_KEY";
    private static final String TWITTER_SECRET = "YOUR_TWITTER_CONSUMER_SECRET";

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_user_name, container, false);
        // The cast requires the application class to be AnalyticsApplication, which supplies the
        // shared tracker used by every sendEvent call here.
        mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        mJetAnalytics = com.d.a.JetAnalytics.getInstance();
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_First_Last_Name", "Start", "", "", "", "", "", "", "", "", "", "");
        String mFirstName = "", mLastName = "";
        // Pan mode shifts the window so the focused name field stays visible above the keyboard.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        Bundle mBundle = this.getArguments();
        if (mBundle != null) {
            // The arguments bundle fills the static fields; with no bundle they keep whatever
            // values a previous instance left in them.
            mMobileNumber = mBundle.getString(ApplicationConstants.EXTRA_MOBILE_NUMBER);
            mOperator = mBundle.getInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR);
            // The empty default covers a missing key; the null check below covers the case of no
            // bundle at all.
            mCircle = mBundle.getString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, "");

            mFirstName = mBundle.getString(ApplicationConstants.EXTRA_FIRST_NAME, "");
            mLastName = mBundle.getString(ApplicationConstants.EXTRA_LAST_NAME, "");

            mOperatorModel = mBundle.getParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL);
        }

        // Ensures the circlename param and the stored UserModel get an empty string rather than
        // null.
        if (mCircle == null)
            mCircle = "";

        // Shared Volley queue built from the application context, so it is not tied to this
        // fragment's activity.
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getActivity().getApplicationContext());

        mDataHandler = new DataHandler(getActivity());

        mFirstNameText = (FontEditText) rootView.findViewById(R.id.name_text);
        // Capitalizes the first letter of each sentence on the keyboard; the last-name field does
        // not set this.
        mFirstNameText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
        // Accepts only letters and spaces; anything else is dropped before it reaches the field.
        mFirstNameText.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int i, int i2, Spanned spanned, int i3, int i4) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                // The whole inserted chunk must match, e.g. typing "A" passes, but typing "3" or
                // pasting "Jo-Ann" returns "" and inserts nothing at all.
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        }});
        // Tints the field's underline background with the hint color using SRC_IN, which keeps the
        // drawable's shape.
        mFirstNameText.getBackground().setColorFilter(getResources().getColor(R.color.hint_white_color), PorterDuff.Mode.SRC_IN);
        mFirstNameText.setText(mFirstName);

        mLastNameText = (FontEditText) rootView.findViewById(R.id.last_name_text);
        mLastNameText.getBackground().setColorFilter(getResources().getColor(R.color.hint_white_color), PorterDuff.Mode.SRC_IN);
        // Same letters-and-spaces filter as the first-name field.
        mLastNameText.setFilters(new InputFilter[] {new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int i, int i2, Spanned spanned, int i3, int i4) {
                if (source.equals("")) { // for backspace
                    return source;
                }
                if (source.toString().matches("[a-zA-Z ]+")) {
                    return source;
                }
                return "";
            }
        }});
        mLastNameText.setText(mLastName);

        FrameLayout nextButton = (FrameLayout) rootView.findViewById(R.id.next_btn);
        nextButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                verifyName();
            }
        });

        mBackButton = (FrameLayout) rootView.findViewById(R.id.btn_back);
        mBackButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Returns to the previous fragment on the back stack.
                getFragmentManager().popBackStack();
            }
        });

        mNoInternetConnectionLayout = (RelativeLayout) rootView
                .findViewById(R.id.no_internet_layout);

        // Passing null still makes the view clickable, so the visible overlay swallows taps meant
        // for the form under it.
        mNoInternetConnectionLayout.setOnClickListener(null);

        // Reflects connectivity only at view creation; verifyName checks again before each submit.
        if (!CommonUtility.isConnected(getActivity())) {
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
        }

        /*************************************************************************************
         * FACEBOOK Code starts~!~!
         *************************************************************************************/
        com.facebook.FacebookSdk.sdkInitialize(getContext());
        // Logs an app activation event with the Facebook SDK, which the line above initializes
        // first.
        com.facebook.appevents.AppEventsLogger.activateApp(getActivity());
        // Created once per view; onActivityResult feeds it results only while mLoginModeSelected
        // is "F".
        callbackManager = com.facebook.CallbackManager.Factory.create();

        /*************************************************************************************
         * FACEBOOK Code Ends..!
         *************************************************************************************/

        /*************************************************************************************
         * Twitter Code Starts ~!~!
         *************************************************************************************/
        com.twitter.sdk.android.core.TwitterAuthConfig twitterAuthConfig =
                new com.twitter.sdk.android.core.TwitterAuthConfig(TWITTER_KEY, TWITTER_SECRET);
        // Fabric must be set up with the Twitter kit before the TwitterAuthClient below is created
        // and used.
        io.fabric.sdk.android.Fabric.with(getContext(), new com.twitter.sdk.android.Twitter(twitterAuthConfig));

        mTwitterAuthClient = new com.twitter.sdk.android.core.identity.TwitterAuthClient();
        /*************************************************************************************
         * Twitter Code Ends..!
         *************************************************************************************/

        mIvFacebook = (ImageView) rootView.findViewById(R.id.iv_facebook);
        mIvGoogle = (ImageView) rootView.findViewById(R.id.iv_google);
        mIvTwitter = (ImageView) rootView.findViewById(R.id.iv_twitter);

        // Each social button sends its click event to the tracker before starting its login flow.
        mIvTwitter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Twitter_Login");
                handleTwitterLogin();
            }
        });

        mIvGoogle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Google_Login");
                loginWithGplus();
            }
        });

        mIvFacebook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Facebook_Login");
                handleFacebookClick();
            }
        });

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * The null check covers calls made before any dialog was shown, e.g. from the Facebook graph
     * callback, which shows none.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }

    /**
     * Non-cancelable, so only dismissProgressDialog can close it; each request path must dismiss
     * it on both success and error.
     */
    private void showProgressDialog() {
        iProgressDialog = LoaderProgressDialog.ctor(getActivity());
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    @Override
    public void onPause() {
        super.onPause();

    }

    /**
     * Registers the typed name with the server and, on a positive status with user details,
     * replaces the local user record before loading languages.
     */
    private void checkIfUserExists() {

        showProgressDialog();

        // POSTs the form fields built by getParams to the user-exists endpoint.
        StringRequest mStringRequest = new StringRequest(Request.Method.POST, ApplicationConstants.CHECK_IF_USER_EXISTS, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                UserExistsResponseModel responseModel = new com.google.gson.Gson().fromJson(response, UserExistsResponseModel.class);
                // Only a status above zero with non-null user details stores a user; other parsed
                // responses skip straight to getLanguageDetail.
                if (responseModel != null && responseModel.getStatus() > 0) {
                    UserIdModel userIdInfo = responseModel.getUserDetails();
                    if (userIdInfo != null) {
                        CommonUtility.sendEvent(mTracker, "Registration", "Submit", "Register_Success");
                        AppHelper.sendSDKEvent("Interaction", "Registeration_Action", "", "", "SCR_Finish", "Registeration Success", "", "", "", "", "", "", "", "", "", "");
                        // Clears the whole private "logindata" preference file so no earlier login
                        // data survives the new registration.
                        SharedPreferences preferences = getActivity().getApplicationContext()
                                .getSharedPreferences("logindata",
                                        getActivity().getApplicationContext().MODE_PRIVATE);
                        SharedPreferences.Editor editor = preferences.edit();
                        editor.clear();
                        editor.commit(); // commit changes
                        int user_id = userIdInfo.getUserId();
                        // A server value of 1 means the account was already known;
                        // getLanguageDetail then loads its favorites.
                        mUserExists = (userIdInfo.getUserExists() == 1) ? true : false;

                        UserModel user = new UserModel();
                        // The emptiness check keeps substring from failing on an empty name; e.g.
                        // "ann" is stored as "Ann", while the last name is stored as typed.
                        if (!TextUtils.isEmpty(mFirstNameText.getText())) {
                            String name = mFirstNameText.getText().toString();
                            user.setFirstName(name.substring(0, 1).toUpperCase() + name.substring(1));
                        }
                        user.setLastName(mLastNameText.getText().toString());
                        // The same gcm_id preference is also sent as deviceid in the request.
                        user.setGcmId(CustomPreferences.readPreferences(getActivity(),
                                "gcm_id", null));
                        user.setMobileNumber(mMobileNumber);
                        user.setOperatorId(mOperator);
                        user.setCircleName(mCircle);
                        user.setUserId(user_id);
                        user.setUserPicURL(userIdInfo.getProfileImageUrl());

                        mDataHandler.addNewUser(user);

                        // The static operator model is stored once and then cleared, so a later
                        // registration does not store it again.
                        if (ApplicationConstants.operatorModel != null) {
                            mDataHandler.addOperator(ApplicationConstants.operatorModel);
                        }
                        ApplicationConstants.operatorModel = null;
                    }
                }

                // Runs for any parsed response, even when no user was stored, so getLanguageDetail
                // reads whatever user the database already holds.
                getLanguageDetail();

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A network error only closes the dialog; no message is shown and the form stays
                // as it is.
                dismissProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {

                Map<String, String> params = new HashMap<String, String>();
                params.put("firstName", mFirstNameText.getText().toString());
                params.put("lastName", mLastNameText.getText().toString());
                params.put("msisdn", mMobileNumber);
                params.put("operatorid", String.valueOf(mOperator));
                params.put("circlename", mCircle);
                params.put("deviceid", CustomPreferences.readPreferences(getActivity(),
                        "gcm_id", null));
                params.put("deliverychannelid", "1");

                String emailAddress = CustomPreferences.readPreferences(getActivity(),
                        "user_email_id", null);

                // The email param is left out when the stored value is null, empty, or the literal
                // text "null".
                if ((emailAddress != null) && !emailAddress.equals("null") &&
                        !TextUtils.isEmpty(emailAddress)) {
                    params.put("email", emailAddress);
                }

                return params;
            }
        };
        mRequestQueue.add(mStringRequest);
    }

    /**
     * Stores the server's language lists, then either fetches favorites for an existing user or
     * opens the dashboard.
     */
    private void getLanguageDetail() {
        // Read once before the request; its id is used for the params and for the analytics user
        // id after the response.
        UserModel mUserModel = mDataHandler.getUserDetails();

        // The dialog from checkIfUserExists is still showing; dismissing it first keeps
        // showProgressDialog from orphaning it.
        dismissProgressDialog();
        showProgressDialog();

        StringRequest mStringRequest = new StringRequest(
                Request.Method.POST,
                ApplicationConstants.GET_USER_PREFERENCE_LANGUAGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        com.google.gson.Gson mGson = new com.google.gson.Gson();
                        // An empty body stops the flow here with a toast; the user stays on this
                        // screen.
                        if (TextUtils.isEmpty(response)) {
                            dismissProgressDialog();
                            CommonUtility.showToast(getActivity(), "Languages not available!");
                            return;
                        }
                        LanguageResponseModel languagesModel = mGson.fromJson(response,
                                LanguageResponseModel.class);
                        // When the model parses, both lists are expected to be present, since the
                        // loops below call size on each.
                        if (languagesModel != null) {
                            ArrayList<LanguageModel> userPrefList = languagesModel
                                    .getUserPreferenceLanguageModel();
                            ArrayList<LanguageModel> otherLanguage = languagesModel
                                    .getOtherLanguagesModel();
                            // Preferred and other languages are stored the same way, each with its
                            // own default and my-language flags.
                            for (int i = 0; i < userPrefList.size(); i++) {
                                LanguageModel model = userPrefList.get(i);
                                mDataHandler.addLanguage(model.getLanguage_id(),
                                        model.getLanguage_name(), model.getIsDefault(), model.getIsMyLanguage());
                            }
                            for (int i = 0; i < otherLanguage.size(); i++) {
                                LanguageModel model = otherLanguage.get(i);
                                mDataHandler.addLanguage(model.getLanguage_id(),
                                        model.getLanguage_name(), model.getIsDefault(), model.getIsMyLanguage());
                            }
                        }
                        dismissProgressDialog();

                        // An existing user goes through the favorites callback, which then opens
                        // the dashboard; a new user goes to the dashboard directly.
                        if (mUserExists) {

                            JsonWebServiceUtility
                                    .getAllFavCelebsMoods(mUserModel.getUserId(),
                                            iFavoritePreferenceResponseResult);
                        } else {

                            CommonUtility.sendEvent(mTracker, "Home", "Load", "After Registration");
                            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_First_Last_Name", "Exit", "", "", "", "", "", "", "", "", "", "");
                            if (ApplicationConstants.SDK_STATUS == 1) {
                                mJetAnalytics.setUserId(String.valueOf(mUserModel.getUserId()));
                            }
                            Intent intent = new Intent(getContext(), NewDashBoardActivity.class);
                            Bundle mData = new Bundle();
                            mData.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
                            mData.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mOperator);
                            mData.putBoolean("from_splash", true);
                            intent.putExtras(mData);
                            // Same task-clearing flags as the favorites path, so both paths leave
                            // the dashboard as the only activity.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivity(intent);
                        }
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed language request shows a toast and keeps the user on this screen.
                CommonUtility.showToast(getActivity(), "Failed to get Language details!");
                dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                // The only parameter is the locally stored user id, so this relies on a user
                // having been written to the database.
                params.put("user_id", String.valueOf(mUserModel.getUserId()));
                return params;
            }
        };

        mRequestQueue.add(mStringRequest);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registered in onStart and removed in onStop, so bus-delivered activity results reach
        // this fragment only while it is started.
        com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus.getInstance().register(mActivityResultSubscriber);
    }

    @Override
    public void onStop() {
        super.onStop();
        com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultBus.getInstance().unregister(mActivityResultSubscriber);
        // Disconnects a connected Google client when the fragment stops.
        if (mGoogleApiClient != null && mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }

    /**
     * Checks the first name, then the last name, against a 50-character limit, e.g. a 51-character
     * first name shows the first-name error and the last name is not checked.
     */
    private void verifyName() {
        if (mFirstNameText.getText().length() > 50) {
            CommonUtility.showToast(getActivity(), getActivity().getString(R.string.error_first_name_limit));
        } else if (mLastNameText.getText().length() > 50) {
            CommonUtility.showToast(getActivity(), getActivity().getString(R.string.error_last_name_limit));
        } else {
            // The first name is required, while the last name may be empty.
            if (mFirstNameText.getText().toString().length() > 0) {
                // Offline, it shows the overlay and a toast instead of sending the request.
                if (!CommonUtility.isConnected(getActivity())) {
                    mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
                    CommonUtility.showToast(getActivity(), getString(R.string.error_no_network));
                } else {
                    mNoInternetConnectionLayout.setVisibility(View.GONE);
                    CommonUtility.sendEvent(mTracker, "Registration", "Submit", "Register_Name_Submit");
                    checkIfUserExists();
                }
            } else {
                CommonUtility.showToast(getActivity(), "Invalid Name");
            }
        }

    }

    @Override
    public void onConnected(Bundle arg0) {

        // Clears the sign-in flag so later connection failures are no longer resolved
        // automatically.
        mSignInClicked = false;
        Toast.makeText(getActivity(), "User is connected!", Toast.LENGTH_LONG).show();
        CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Google_Success");
        // Get user's information

        getProfileInformation();

    }

    private GoogleApiClient buildGoogleAPIClient() {
        // Builds a client for the Plus API with the login scope, using this fragment for both
        // connection callbacks.
        return new GoogleApiClient.Builder(getActivity())
                .addConnectionCallbacks((GoogleApiClient.ConnectionCallbacks) this)
                .addOnConnectionFailedListener((com.google.android.gms.common.api.GoogleApiClient.OnConnectionFailedListener) this)
                .addApi(com.google.android.gms.plus.Plus.API, com.google.android.gms.plus.Plus.PlusOptions.builder().build())
                .addScope(com.google.android.gms.plus.Plus.SCOPE_PLUS_LOGIN).build();
    }

    /**
     * Method to get information of Person and dispay it on the screen
     */
    private void getProfileInformation() {
        try {
            // Needs a connected client with the Plus API; any exception inside is caught and only
            // printed.
            if (com.google.android.gms.plus.Plus.PeopleApi.getCurrentPerson(mGoogleApiClient) != null) {

                com.google.android.gms.plus.model.people.Person currentPerson = com.google.android.gms.plus.Plus.PeopleApi
                        .getCurrentPerson(mGoogleApiClient);
                String person_name = currentPerson.getDisplayName();
                // Assigns the person's profile URL to personPhotoUrl and the image URL to
                // personGooglePlusProfile; only the former is sent in the event.
                String personPhotoUrl = currentPerson.getUrl();
                String personGooglePlusProfile = currentPerson.getImage().getUrl();

                String emailAddress = com.google.android.gms.plus.Plus.AccountApi.getAccountName(mGoogleApiClient);

                // Splits the display name on spaces, e.g. "Mary Ann Smith" fills first "Mary" and
                // last "Ann" and drops "Smith"; "Ann " splits to a single part and fills only the
                // first name.
                if ((person_name != null) && !TextUtils.isEmpty(person_name) &&
                        person_name.contains(" ")) {
                    String nameParts[] = person_name.split(" ");
                    if (nameParts.length > 1) {
                        mFirstNameText.setText(nameParts[0]);
                        mLastNameText.setText(nameParts[1]);
                    } else {
                        mFirstNameText.setText(person_name);
                    }
                } else {
                    mFirstNameText.setText(person_name);
                }

                // Saves the account email for checkIfUserExists to send later.
                CustomPreferences.savePreferences(getActivity(), "user_email_id", emailAddress);
                AppHelper.sendSDKEvent("Interaction", mFirstNameText.getText().toString().trim(), mLastNameText.getText().toString().trim(), "Gmail", "SCR_First_Last_Name", "ReadDetails", String.valueOf(personPhotoUrl), "", "", "", "", "", "", "", "", "");

            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectionFailed(com.google.android.gms.common.ConnectionResult result) {
        CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Google_Failure");

        // When result.hasResolution() is false, only the error dialog is shown and nothing is stored.
        if (!result.hasResolution()) {
            // Without a resolution, only the Play services error dialog is shown and nothing is
            // stored.
            Dialog dg = GooglePlayServicesUtil.getErrorDialog(result.getErrorCode(),
                    getActivity(), 0);
            dg.show();
            return;
        }
        // While a resolution activity is running, the stored result is kept and no new resolution
        // starts.
        if (!mIntentInProgress) {
            // Store the ConnectionResult so that we can use it later when the user clicks
            // 'sign-in'.
            mConnectionResult = result;
            // The user has already clicked 'sign-in' so we attempt to resolve all
            // errors until the user is signed in, or they cancel.
            if (mSignInClicked) {
                resolveSignInError();
            }
        }
    }

    @Override
    public void onConnectionSuspended(int arg0) {
        // Reconnects at once and records the suspension as a failure event.
        mGoogleApiClient.connect();
        CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Google_Failure");
    }

    // Receives activity results posted on the event bus and forwards them to onActivityResult
    private Object mActivityResultSubscriber = new Object() {
        // Otto delivers each posted ActivityResultEvent to this method by its annotation and
        // parameter type while it is registered.
        @Subscribe
        public void onActivityResultReceived(com.inthecheesefactory.thecheeselibrary.fragment.support.v4.app.bus.ActivityResultEvent event) {
            int requestCode = event.getRequestCode();
            int resultCode = event.getResultCode();
            Intent data = event.getData();
            // Hands the unpacked result to onActivityResult, which routes it by request code and
            // login mode.
            onActivityResult(requestCode, resultCode, data);
        }
    };

    /**
     * Skips while a connection is in progress; otherwise marks the sign-in as requested so that
     * later failures keep being resolved.
     */
    private void signInWithGplus() {
        if (!mGoogleApiClient.isConnecting()) {
            mSignInClicked = true;
            resolveSignInError();
        }
    }

    private void processSignIn() {
        // Same guard as signInWithGplus, but it resolves through processSignInError and sets the
        // flag after the attempt.
        if (!mGoogleApiClient.isConnecting()) {
            processSignInError();
            mSignInClicked = true;
        }
    }

    private void processSignInError() {
        // Does nothing unless a stored result has a resolution; unlike resolveSignInError it never
        // connects otherwise.
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(getActivity(), GOOGLE_SIGN_IN_REQUEST_CODE);
            } catch (IntentSender.SendIntentException e) {
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        }
    }

    /**
     * Method to resolve any signin errors
     */
    private void resolveSignInError() {
        // With a resolvable stored result it starts the resolution; otherwise it connects, and a
        // failure returns through onConnectionFailed, which calls this again while mSignInClicked
        // is set.
        if (mConnectionResult != null && mConnectionResult.hasResolution()) {
            try {
                mIntentInProgress = true;
                mConnectionResult.startResolutionForResult(getActivity(), UserNameFragment.RC_SIGN_IN);
            } catch (IntentSender.SendIntentException e) {
                // If the resolution intent cannot be sent, the flag is cleared and a fresh connect
                // produces a new result to resolve.
                mIntentInProgress = false;
                mGoogleApiClient.connect();
            }
        } else {
            mGoogleApiClient.connect();
        }
    }

    /*************************************************************************************
     * FACEBOOK Code starts~!~!
     *************************************************************************************/
    public void handleFacebookClick() {
        // The mode is set first so that onActivityResult forwards the login result to
        // callbackManager.
        mLoginModeSelected = "F";
        com.facebook.login.LoginManager.getInstance().logInWithReadPermissions(getActivity(), Arrays.asList("email", "user_photos", "public_profile"));
        // The callback is registered on the same manager that onActivityResult feeds, so the
        // result returned through onActivityResult reaches it.
        com.facebook.login.LoginManager.getInstance().registerCallback(callbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult loginResult) {
                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Facebook_Success");
                // Fetches the logged-in profile with the new access token; the fields requested
                // are set on the parameters below before the async call.
                com.facebook.GraphRequest request = com.facebook.GraphRequest.newMeRequest(loginResult.getAccessToken(), new com.facebook.GraphRequest.GraphJSONObjectCallback() {
                    @Override
                    public void onCompleted(JSONObject object, GraphResponse response) {
                        // A null object means the profile could not be read; only a failure event
                        // is sent and the fields stay unchanged.
                        if (object == null) {
                            CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Facebook_Failure");
                            return;
                        }
                        Log.e(
                                "Facebook Data",
                                object.toString()
                        );
                        // Converts the profile JSON into a Bundle whose keys are checked one by
                        // one below, so each missing value leaves its field or variable unchanged.
                        Bundle bFacebookData = CommonUtility.getFacebookData(object);
                        String personId = bFacebookData.getString("idFacebook");
                        String name = "";
                        String lastName = "";
                        if (bFacebookData.containsKey("first_name")) {
                            name = bFacebookData.getString("first_name");
                            mFirstNameText.setText(bFacebookData.getString("first_name"));
                        }
                        if (bFacebookData.containsKey("last_name")) {
                            lastName = bFacebookData.getString("last_name");
                            name = name + " " + lastName;
                            mLastNameText.setText(bFacebookData.getString("last_name"));
                        }
                        String emailAddress = "";
                        if (bFacebookData.containsKey("email")) {
                            emailAddress = bFacebookData.getString("email");
                        }
                        String picUrl = "";
                        if (bFacebookData.containsKey("profile_pic")) {
                            picUrl = bFacebookData.getString("profile_pic");
                        }
                        dismissProgressDialog();

                        // Saves the email, or an empty string when none was returned;
                        // checkIfUserExists then omits the email param.
                        CustomPreferences.savePreferences(getActivity(), "user_email_id", emailAddress);
                        AppHelper.sendSDKEvent("Interaction", mFirstNameText.getText().toString().trim(), mLastNameText.getText().toString().trim(), "Facebook", "SCR_First_Last_Name", "ReadDetails", String.valueOf(personId), "", "", "", "", "", "", "", "", "");
                        // Logs out and clears the current token right after reading the profile,
                        // so the next tap starts a fresh login.
                        com.facebook.login.LoginManager.getInstance().logOut();
                        loginResult.getAccessToken();
                        com.facebook.AccessToken.setCurrentAccessToken(null);

                    }
                });
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id, first_name, last_name, email,gender, birthday, location"); // Parámetros que pedimos a facebook
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
                Toast.makeText(getActivity(), "Login attempt canceled.", Toast.LENGTH_LONG).show();
                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Facebook_Failure");
            }

            @Override
            public void onError(FacebookException error) {
                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Facebook_Failure");
            }
        });
    }


    /*************************************************************************************
     * FACEBOOK Code Ends..!
     *************************************************************************************/
    /*************************************************************************************
     * Twitter Code Starts ~!~!
     *************************************************************************************/

    /**
     * clicks listener for Twitter Login
     */
    void handleTwitterLogin() {
        // The dialog is dismissed in each failure and success callback below.
        showProgressDialog();
        // Routes the authorization result from onActivityResult to the Twitter client.
        mLoginModeSelected = "T";
        mTwitterAuthClient.authorize(getActivity(), new com.twitter.sdk.android.core.Callback<TwitterSession>() {
            @Override
            public void failure(TwitterException exception) {
                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Twitter_Failure");
                dismissProgressDialog();
                Toast.makeText(getContext(), "Failed to twitter login", Toast.LENGTH_SHORT).show();
                exception.printStackTrace();
            }

            @Override
            public void success(com.twitter.sdk.android.core.Result<TwitterSession> result) {
                final TwitterSession session = result.data;
                //Verifying the credentials of the session from result's data
                com.twitter.sdk.android.Twitter.getApiClient(session).getAccountService().verifyCredentials(true, false,
                        new com.twitter.sdk.android.core.Callback<User>() {
                            @Override
                            public void failure(TwitterException exception) {
                                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Twitter_Failure");
                                dismissProgressDialog();
                                Toast.makeText(getContext(), "Failed to twitter login", Toast.LENGTH_SHORT).show();
                                exception.printStackTrace();
                            }

                            @Override
                            public void success(com.twitter.sdk.android.core.Result<User> result) {
                                CommonUtility.sendEvent(mTracker, "Registration", "Click", "Register_Twitter_Success");
                                User user = result.data;
                                dismissProgressDialog();
                                // Same name split as the Google profile path, e.g. "Mary Ann
                                // Smith" fills only "Mary" and "Ann".
                                if ((user.name != null) && !TextUtils.isEmpty(user.name) &&
                                        user.name.contains(" ")) {
                                    String nameParts[] = user.name.split(" ");
                                    if (nameParts.length > 1) {
                                        mFirstNameText.setText(nameParts[0]);
                                        mLastNameText.setText(nameParts[1]);
                                    } else {
                                        mFirstNameText.setText(user.name);
                                    }
                                } else {
                                    mFirstNameText.setText(user.name);
                                }
                                //Insert user to my twitter db here.. we are skipping that here.
                                CustomPreferences.savePreferences(getActivity(), "user_email_id", user.email);
                                // Sends the session's user id, not an email, as the identifier in
                                // the event.
                                AppHelper.sendSDKEvent("Interaction", mFirstNameText.getText().toString().trim(), mLastNameText.getText().toString().trim(), "Twitter", "SCR_First_Last_Name", "ReadDetails", String.valueOf(session.getUserId()), "", "", "", "", "", "", "", "", "");

                                // On success the email from this request replaces the value just
                                // saved from user.email; on failure that earlier value stays.
                                mTwitterAuthClient.requestEmail(session, new com.twitter.sdk.android.core.Callback<String>() {
                                    @Override
                                    public void failure(TwitterException exception) {
                                        dismissProgressDialog();
                                        Log.e("exception", exception.toString());
                                        exception.printStackTrace();
                                    }

                                    @Override
                                    public void success(com.twitter.sdk.android.core.Result<String> result) {
                                        dismissProgressDialog();
                                        CustomPreferences.savePreferences(getActivity(), "user_email_id", result.data);
                                    }
                                });
                            }
                        });
            }
        });
    }
    /*************************************************************************************
     * Twitter Code Ends..!
     *************************************************************************************/

    public void loginWithGplus() {
        try {
            // Requests email along with the default sign-in scope.
            gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .build();
            // enableAutoManage ties the client to the activity's lifecycle and uses this fragment
            // as the connection-failure listener.
            mGoogleApiClient = new GoogleApiClient.Builder(getActivity()).enableAutoManage(getActivity(), this).addApi(com.google.android.gms.auth.api.Auth.GOOGLE_SIGN_IN_API, gso).build();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Runs in finally, so the sign-in intent is requested even after a caught exception,
            // with mGoogleApiClient as the try block left it.
            Intent signInIntent = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
            // The result comes back under RC_SIGN_IN and is parsed in onActivityResult.
            startActivityForResult(signInIntent, RC_SIGN_IN);
        }
    }

    private void setGoogleData(GoogleSignInAccount acct) {
        try {
            acct.getDisplayName();
            String personGivenName = acct.getGivenName();
            String personFamilyName = acct.getFamilyName();
            acct.getEmail();
            String personId = acct.getId();
            String personPhoto = String.valueOf(acct.getPhotoUrl());
            // Signs out right after reading the account, so the next tap starts a fresh sign-in
            // instead of reusing this account.
            com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(mGoogleApiClient);

            // A null given or family name shows as an empty field.
            mFirstNameText.setText(personGivenName);
            mLastNameText.setText(personFamilyName);
            AppHelper.sendSDKEvent("Interaction", mFirstNameText.getText().toString().trim(), mLastNameText.getText().toString().trim(), "Gmail", "SCR_First_Last_Name", "ReadDetails", personId, "", "", "", "", "", "", "", "", "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == RC_SIGN_IN) {
            // A cancelled or failed result clears the sign-in flag so connection failures stop
            // being resolved.
            if (resultCode != getActivity().RESULT_OK) {
                mSignInClicked = false;
            }
            mIntentInProgress = false;

            // Parses the sign-in outcome from the returned intent; on success the account fills
            // the name fields via setGoogleData.
            com.google.android.gms.auth.api.signin.GoogleSignInResult result = com.google.android.gms.auth.api.Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {

                GoogleSignInAccount acct = result.getSignInAccount();
                setGoogleData(acct);
            } else {
                // A failed sign-in signs the client out, leaving the name fields as they were.
                com.google.android.gms.auth.api.Auth.GoogleSignInApi.signOut(mGoogleApiClient);
            }
        } else {

            // Non-Google results go to the SDK matching the last social button pressed; with mode
            // "N" they are ignored.
            if ("T".equals(mLoginModeSelected)) {
                mTwitterAuthClient.onActivityResult(requestCode, resultCode, data);
            } else if ("F".equals(mLoginModeSelected)) {
                callbackManager.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            // Only a grant of the first requested permission continues to Google sign-in; a denial
            // shows a toast.
            case GOOGLE_GET_ACCOUNT_PERMISSION: {
                if ((grantResults.length > 0) && (grantResults[0] == PackageManager
                        .PERMISSION_GRANTED)) {
                    signInWithGplus();
                } else {
                    Toast.makeText(getActivity(), "WRITE_CONTACTS Denied", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    private void checkPermissionGranted() {
        // Above API 23 it signs in without checking; otherwise it signs in only if GET_ACCOUNTS is
        // granted, or requests it first.
        if (Build.VERSION.SDK_INT > 23) {
            signInWithGplus();
        } else {
            int permissionState = android.support.v4.content.ContextCompat.checkSelfPermission(getActivity(),
                    Manifest.permission.GET_ACCOUNTS);
            if (permissionState == PackageManager.PERMISSION_GRANTED) {
                signInWithGplus();
            } else {
                android.support.v4.app.ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.GET_ACCOUNTS}, GOOGLE_GET_ACCOUNT_PERMISSION);
            }
        }
    }

}
