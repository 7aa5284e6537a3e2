/*
 * Collects a ten-digit mobile number and an operator choice, then sends the user on to either a
 * one-time-code screen or a name screen. When the device is online, a POST request's reply fills
 * the operator spinner, with a placeholder at position 0 followed by the server's operators. A
 * text watcher enables the spinner and, once ten digits are typed outside profile edit, asks a
 * second service for the number's operator and preselects the matching row. Spinner selection sets
 * mSelectedOperator, mOperatorModel and mPassedOperatorshortName, and the next button reads these
 * to choose between the name step and generating a six-digit code for OTPFragment.
 */
package com.ixronia.song.fragments;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.google.gson.Gson;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontEditText;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.OperatorNameDetailsModel;
import com.ixronia.song.model.OperatorNameModel;
import com.ixronia.song.model.OperatorNameResponseModel;
import com.ixronia.song.model.OperatorResponseModel;
import com.ixronia.song.model.UserNameResponseModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MobileNumberFragment extends Fragment {

    private DataHandler mDataHandler;
    private Tracker mTracker;
    private FontEditText mNumberText;
    /**
     * Starts as "" and is read with a "" default from the arguments, so it is non-null whenever it
     * goes into a bundle.
     */
    private String mCircle = "";
    private String mMobileNumber;
    private FrameLayout mNextBtn;
    private String mOperator;
    /**
     * Operator id of the row last handled by the spinner listener; stays 0 until the listener
     * first fires and is forwarded as an int extra.
     */
    private int mSelectedOperator = 0;
    /**
     * Operators from the list request; list index i is shown at spinner position i + 1 because
     * mOperatorList puts the placeholder first.
     */
    private ArrayList<OperatorModel> mOperatorModelArray;
    private RequestQueue mRequestQueue;
    /**
     * Holds the selected row's short name only when mOperator contains it ignoring case; otherwise
     * null. The next button uses it to detect an unchanged number and operator.
     */
    private String mPassedOperatorshortName;
    private SharedPreferences pref;
    private FontTextView save_btn_txt;
    private ProgressDialog iProgressDialog;
    private OperatorModel mOperatorModel;
    /**
     * Read from the arguments; when true, the watcher skips the operator lookup and the name and
     * picture fields are forwarded to OTPFragment.
     */
    private boolean mProfileEditFlag = false;
    private String mFirstName;
    private String mLastName;
    private String mProfilePic;

    private Spinner mOperatorSp;
    private ProgressDialog iOperatorFetchProgressDialog;

    /**
     * Spinner labels, rebuilt by setOperatorList with SELECT_TEXT always at index 0.
     */
    ArrayList<String> mOperatorList = new ArrayList<>();

    ArrayAdapter mSpinnerArrayAdapter;

    private String SELECT_TEXT = "Select Operator";

    public RelativeLayout mNoInternetConnectionLayout = null;

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // ADJUST_RESIZE shrinks the window's layout while the keyboard is shown instead of letting
        // the keyboard cover the lower part.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        View rootView = inflater.inflate(R.layout.fragment_mobile_number, container, false);

        mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        mDataHandler = new DataHandler(getContext());

        AppHelper.sendSDKEvent("Page Visit", "", "",
                "", "SCR_Number_Operator", "Start",
                "", "", "", "", "",
                "", "", "", "", "");

        // Arguments are optional; without them mOperator and mMobileNumber stay null and mCircle
        // stays "".
        Bundle bundle = getArguments();
        if (bundle != null) {
            mProfileEditFlag = bundle.getBoolean(ApplicationConstants.EXTRA_PROFILE_EDIT);
            mMobileNumber = bundle.getString(ApplicationConstants.EXTRA_MOBILE_NUMBER);
            mOperator = bundle.getString(ApplicationConstants.EXTRA_MOBILE_OPERATOR);
            // With the "" default, both a missing key and an explicit null value give "".
            mCircle = bundle.getString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, "");
            mOperatorModel = bundle.getParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL);
            // Name and picture are only read in edit mode, matching the only branches that forward
            // them.
            if (mProfileEditFlag) {
                mFirstName = bundle.getString(ApplicationConstants.EXTRA_FIRST_NAME);
                mLastName = bundle.getString(ApplicationConstants.EXTRA_LAST_NAME);
                mProfilePic = bundle.getString(ApplicationConstants.EXTRA_PROFILE_PIC_URL);
            }
        }
        // Rebuilds mDataHandler on the activity; this instance is the one the later calls use.
        mDataHandler = new DataHandler(getActivity());
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getActivity().getApplicationContext());

        FontEditText mPreNumbertxt =
                (FontEditText) rootView.findViewById(R.id.pre_number_text);

        save_btn_txt =
                (FontTextView) rootView.findViewById(R.id.save_txt_lbl);

        mNextBtn =
                (FrameLayout) rootView.findViewById(R.id.next_btn);

        // SRC_IN tints the field's background drawable white, leaving only its shape.
        mPreNumbertxt.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);

        mNumberText =
                (FontEditText) rootView.findViewById(R.id.number_text);
        mNumberText.requestFocus();

        // Prefills before the watcher is attached at the next step, so the initial text does not
        // start an operator lookup.
        mNumberText.setText(mMobileNumber);

        mNumberText.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        mNumberText.addTextChangedListener(mTextEditorWatcher);

        mNoInternetConnectionLayout = (RelativeLayout) rootView.findViewById(R.id.no_internet_layout);


        // setOnClickListener marks the view clickable even with a null listener, so the overlay
        // absorbs taps meant for views behind it.
        mNoInternetConnectionLayout.setOnClickListener(null);

        // The operator list is only requested here. Offline, the overlay shows and the spinner
        // gets no adapter. Volley delivers the reply later on the main thread, so mOperatorSp,
        // assigned below, is set before setOperatorList uses it.
        if (!CommonUtility.isConnected(getActivity())) {
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
            getOperatorList();
        }

        mOperatorSp = (Spinner) rootView.findViewById(R.id.operator_spinner);

        mOperatorSp.getBackground().setColorFilter(getResources().getColor(R.color.hint_color), PorterDuff.Mode.SRC_IN);

        // The spinner is usable only with exactly ten characters; the watcher keeps this rule as
        // the text changes.
        if (mNumberText.getText().length() == 10) {
            mOperatorSp.setEnabled(true);
        } else {
            mOperatorSp.setEnabled(false);
        }

        mOperatorSp.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id) {
                // Position 0 is the "Select Operator" placeholder
                int mOperatorPosition = 0;
                // Maps a spinner position to a list index: position 3 reads index 2. Position 0
                // also reads index 0, so the placeholder takes the first operator's id until the
                // branch below hides the button.
                if (position > 0) {
                    mOperatorPosition = position - 1;
                } else {

                    mOperatorPosition = position;
                }

                // mOperatorModelArray is non-null here because the spinner only gets an adapter
                // after the list reply has assigned it.
                mSelectedOperator = mOperatorModelArray.get(mOperatorPosition).getOperatorId();

                // Case-insensitive containment: an mOperator of "ABC Mobile" and a short name
                // "abc" keep the short name, while "XYZ" yields null.
                if (mOperator.toUpperCase().contains(mOperatorModelArray.get(mOperatorPosition).getOperatorShortName().toUpperCase())) {
                    mPassedOperatorshortName = mOperatorModelArray.get(mOperatorPosition).getOperatorShortName();
                } else {
                    mPassedOperatorshortName = null;
                }
                ((TextView) parent.getChildAt(0)).setTextColor(Color.WHITE);

                if (position != 0) {
                    // Also published through a static field on ApplicationConstants, so code
                    // holding that class can read the chosen operator.
                    ApplicationConstants.operatorModel = mOperatorModelArray.get(mOperatorPosition);
                    mOperatorModel = mOperatorModelArray.get(mOperatorPosition);
                    mSelectedOperator = mOperatorModelArray.get(mOperatorPosition).getOperatorId();
                    // The next button only appears when a real row is chosen and the number is
                    // complete; position 0 hides it.
                    if (mOperatorSp.getSelectedItemId() != 0 && mNumberText.getText().length() == 10) {
                        mOperatorSp.setSelection(position);
                        mNextBtn.setVisibility(View.VISIBLE);
                    }
                } else {
                    mNextBtn.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Fast path: the typed number equals the one passed in, and the passed operator
                // matches the selected short name. No new code is generated; the flow goes toward
                // the name screen, or in edit mode straight to OTP.
                if (TextUtils.equals(mMobileNumber, mNumberText.getText().toString()) && !TextUtils.isEmpty(mOperator) && !TextUtils.isEmpty(mPassedOperatorshortName) && mOperator.equalsIgnoreCase(mPassedOperatorshortName)) {
                    pref = getActivity().getApplicationContext().getSharedPreferences("logindata", Context.MODE_PRIVATE);
                    // A stored "name" preference skips the network and passes that name with an
                    // empty last name.
                    if (pref.contains("name")) {
                        launchUserNameFragment(pref.getString("name", ""), "");
                    } else {
                        if (!CommonUtility.isConnected(getActivity())) {
                            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
                        } else {
                            mNoInternetConnectionLayout.setVisibility(View.GONE);
                            // Outside edit mode the server is asked for an existing name;
                            // getUserNameIfExists always ends in launchUserNameFragment.
                            if (!mProfileEditFlag) {
                                getUserNameIfExists();
                            } else {
                                mMobileNumber = mNumberText.getText().toString();
                                mDataHandler.getOperatorId();
                                // Rejects fewer than ten characters or any non-digit; for example
                                // "12345" fails on length and "98765x4321" fails the digit check.
                                if (mMobileNumber.length() < 10 || !TextUtils.isDigitsOnly(mMobileNumber)) {
                                    CommonUtility.showToast(getContext(), "Invalid Contact Number !");
                                } else {
                                    AppHelper.sendSDKEvent("Page Visit", "", mOperator,
                                            mMobileNumber, "SCR_Number_Operator", "Start",
                                            "", "", "", "", "",
                                            "", "", "", "", "");

                                    CommonUtility.sendEvent(mTracker, "Registration", "Submit",
                                            "Register_Phone_Operator_Submit");

                                    // The code is created on the device and handed to OTPFragment
                                    // only through its arguments.
                                    String mOtpNumber = generateOTPNumber();

                                    AppHelper.sendSDKEvent("Page Visit", "", "",
                                            "", "SCR_Number_Operator", "Exit",
                                            "", "", "", "", "",
                                            "", "", "", "", "");

                                    OTPFragment otpFragment = new OTPFragment();
                                    FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                                    Bundle args = new Bundle();
                                    args.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
                                    args.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mSelectedOperator);
                                    args.putString(ApplicationConstants.EXTRA_OTP, mOtpNumber);
                                    args.putString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, mCircle);
                                    args.putBoolean(ApplicationConstants.EXTRA_PROFILE_EDIT, mProfileEditFlag);
                                    args.putParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL, mOperatorModel);
                                    if (mProfileEditFlag) {
                                        args.putString(ApplicationConstants.EXTRA_FIRST_NAME, mFirstName);
                                        args.putString(ApplicationConstants.EXTRA_LAST_NAME, mLastName);
                                        args.putString(ApplicationConstants.EXTRA_PROFILE_PIC_URL, mProfilePic);
                                    }
                                    otpFragment.setArguments(args);

                                    // Replaces the container's fragment under the tag "otp_frag"
                                    // and records the transaction, so back returns to this screen.
                                    ft.addToBackStack(null);
                                    ft.replace(R.id.fragment_container, otpFragment, "otp_frag");
                                    ft.addToBackStack(null);
                                    ft.commit();
                                }
                            }
                        }
                    }
                } else {
                    // Number or operator changed: the current text becomes mMobileNumber and, once
                    // valid, always leads to a fresh code and OTPFragment.
                    mMobileNumber = mNumberText.getText().toString();
                    mDataHandler.getOperatorId();
                    if (mMobileNumber.length() < 10 || !TextUtils.isDigitsOnly(mMobileNumber)) {
                        CommonUtility.showToast(getContext(), "Invalid Contact Number !");
                    } else {

                        CommonUtility.sendEvent(mTracker, "Registration", "Submit",
                                "Register_Screen_1_Phone_Operator_Select");

                        AppHelper.sendSDKEvent("Page Visit", "", "",
                                "", "SCR_Number_Operator", "Exit",
                                "", "", "", "", "",
                                "", "", "", "", "");
                        // Generated only after validation passes, so an invalid number produces no
                        // code.
                        String mOtpNumber = generateOTPNumber();

                        OTPFragment otpFragment = new OTPFragment();
                        FragmentTransaction ft = getActivity().getSupportFragmentManager().beginTransaction();
                        Bundle args = new Bundle();
                        args.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
                        args.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mSelectedOperator);
                        args.putString(ApplicationConstants.EXTRA_OTP, mOtpNumber);
                        args.putString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, mCircle);
                        args.putBoolean(ApplicationConstants.EXTRA_PROFILE_EDIT, mProfileEditFlag);
                        args.putParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL, mOperatorModel);
                        if (mProfileEditFlag) {
                            args.putString(ApplicationConstants.EXTRA_FIRST_NAME, mFirstName);
                            args.putString(ApplicationConstants.EXTRA_LAST_NAME, mLastName);
                            args.putString(ApplicationConstants.EXTRA_PROFILE_PIC_URL, mProfilePic);
                        }
                        otpFragment.setArguments(args);
                        ft.addToBackStack(null);
                        ft.replace(R.id.fragment_container, otpFragment, "otp_frag");
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                }
            }
        });
        return rootView;
    }

    /**
     * Shows the shared progress dialog and posts for the operator list. Only a reply with status
     * above 0 stores the list and builds the spinner. Any other reply or an error just dismisses
     * the dialog and leaves the spinner without an adapter.
     */
    private void getOperatorList() {

        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getActivity().getApplicationContext());
        showProgressDialog();
        // Creating volley request obj
        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST,
                ApplicationConstants.serverUrl("https://music-api.example/services/GetOperatorList.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        OperatorResponseModel mOperatorResponse = new Gson().fromJson(response, OperatorResponseModel.class);

                        // Dismissed after parsing and before the status check, so every parsed
                        // reply closes the dialog whatever its status.
                        dismissProgressDialog();
                        if (mOperatorResponse != null) {
                            if (mOperatorResponse.getStatus() > 0) {
                                mOperatorModelArray = mOperatorResponse.getOperatorList();
                                setOperatorList();
                            }
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                VolleyLog.d("web", "Error: " + error.getMessage());
                dismissProgressDialog();
            }

        });
        mRequestQueue.add(jsonObjRequest);
    }

    private void setOperatorList() {

        new OperatorModel();
        // With no operator from the arguments, the name stored by DataHandler becomes mOperator,
        // mapped to "" when null so the containment test below has a string.
        if (TextUtils.isEmpty(mOperator)) {
            OperatorModel currentOperator = mDataHandler.getCurrentOperator();
            mOperator = currentOperator.getOperatorName() != null ? currentOperator.getOperatorName() : "";
        }

        if (mOperatorList == null) {
            mOperatorList = new ArrayList<>();
        }
        mOperatorList.clear();
        mOperatorList.add(SELECT_TEXT);

        if (mOperatorModelArray != null && mOperatorModelArray.size() > 0) {
            for (int i = 0; i < mOperatorModelArray.size(); i++) {
                mOperatorList.add(mOperatorModelArray.get(i).getOperatorName().toString());
                // Matches on the short name when it is present and non-empty, otherwise on the
                // full name.
                String mSelectOperator = (mOperatorModelArray.get(i).getOperatorShortName() != null && !TextUtils.isEmpty(mOperatorModelArray.get(i).getOperatorShortName())) ? mOperatorModelArray.get(i).getOperatorShortName() : mOperatorModelArray.get(i).getOperatorName();
                if (mOperator.toUpperCase().contains(mSelectOperator.toUpperCase())) {
                    final int finalI = i;
                    // The selection is posted because the adapter is only attached after the loop;
                    // the posted runnable runs after this method returns. Several matches post
                    // several selections, and the last one wins. A match at i = 2 selects position
                    // 3.
                    mOperatorSp.post(new Runnable() {
                        @Override
                        public void run() {
                            mOperatorSp.setSelection(finalI + 1);
                        }
                    });
                }
            }
        }
        // A new adapter is created on each call over the same mOperatorList instance.
        mSpinnerArrayAdapter = new ArrayAdapter<String>(getContext(), android.R.layout.simple_spinner_item, mOperatorList);
        mSpinnerArrayAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        mOperatorSp.setAdapter(mSpinnerArrayAdapter);
    }

    /**
     * Posts the number as "msisdn". A reply with status above 0 supplies first and last name. A
     * bad status, an unparsed reply or an error all continue with empty names, and each path
     * dismisses the dialog through launchUserNameFragment.
     */
    private void getUserNameIfExists() {
        showProgressDialog();

        StringRequest getUserNameRequest = new StringRequest(Request.Method.POST, ApplicationConstants.GET_USERNAME_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        UserNameResponseModel mResponseModel = new Gson().fromJson(response, UserNameResponseModel.class);
                        if (mResponseModel != null && mResponseModel.getStatus() > 0) {
                            launchUserNameFragment(mResponseModel.getFirstName(), mResponseModel.getLastName());
                        } else {
                            launchUserNameFragment("", "");
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                launchUserNameFragment("", "");
            }

        }) {
            @Override
            protected Map<String, String> getParams() {

                // Posting parameters
                Map<String, String> params = new HashMap<>();
                // On the fast path mMobileNumber equals the typed text, because the caller checked
                // the two with TextUtils.equals.
                params.put(KEY_MSISDN, mMobileNumber);

                return params;
            }

        };

        // Adding request to request queue
        JsonWebServiceUtility.getRequestQueue(getActivity()).add(getUserNameRequest);
    }

    /**
     * An instance field, so it is assigned at construction, before any request can call getParams.
     */
    private String KEY_MSISDN = "msisdn";

    /**
     * The parameters shadow the fields of the same names, so the bundle carries the values passed
     * in, not the profile fields. The last name is normalised to "" when null or empty.
     */
    private void launchUserNameFragment(String mFirstName, String mLastName) {
        // Dismisses the dialog opened by getUserNameIfExists; when called from the preference path
        // with no dialog ever shown, the null check inside skips it.
        dismissProgressDialog();
        UserNameFragment userNameFragment = new UserNameFragment();
        FragmentTransaction ft = getFragmentManager().beginTransaction();
        Bundle args = new Bundle();
        args.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
        args.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mSelectedOperator);
        args.putString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, mCircle);
        args.putString(ApplicationConstants.EXTRA_FIRST_NAME, mFirstName);
        args.putString(ApplicationConstants.EXTRA_LAST_NAME, TextUtils.isEmpty(mLastName) ? "" : mLastName);
        userNameFragment.setArguments(args);
        ft.addToBackStack(null);
        ft.replace(R.id.fragment_container, userNameFragment);
        ft.addToBackStack(null);
        ft.commit();
    }

    private final TextWatcher mTextEditorWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field changes nothing. Under ten characters hides the button and disables
            // the spinner. Exactly ten with a real row (ArrayAdapter ids equal positions, so id >
            // 0) shows the button. Exactly ten with the placeholder starts a lookup outside edit
            // mode. Any other case, such as edit mode or more than ten, enables the spinner.
            int mNumberLength = mNumberText.getText().length();
            if (mNumberLength > 0) {
                // Typing the ninth digit of a ten-digit number lands here and undoes any earlier
                // enabling.
                if (mNumberLength < 10) {
                    mNextBtn.setVisibility(View.GONE);
                    mOperatorSp.setEnabled(false);
                } else if (mNumberLength == 10 && (mOperatorSp.getSelectedItemId() > 0)) {
                    mNextBtn.setVisibility(View.VISIBLE);
                } else if (!mProfileEditFlag && mNumberLength == 10) {
                    // Look up the operator with the country code prefixed
                    getOperatorForMSISDN("91" + mNumberText.getText());
                } else {
                    if (mOperatorSp.getSelectedItemId() > 0) {
                        mNextBtn.setVisibility(View.VISIBLE);
                    }
                    mOperatorSp.setEnabled(true);
                    mOperatorSp.requestFocus();
                }
            }
        }
    };


    /**
     * nextInt(1000000) gives 0 to 999999. Values under 100000 have fewer than six digits and are
     * redrawn, so the result is always in 100000 to 999999. For example, 4821 is redrawn and
     * 530917 is returned.
     */
    private String generateOTPNumber() {
        SecureRandom random = new SecureRandom();
        String otpNumber = "";
        otpNumber += random.nextInt(1000000);
        // Draw again until the number has six digits
        while (otpNumber.length() < 6) {
            otpNumber = String.valueOf(random.nextInt(1000000));
        }
        return otpNumber;
    }


    /**
     * The number goes in the query string built by addParams, while the body parameters are empty.
     * Success, failure and every unmatched reply all re-enable the spinner, focus it and close the
     * lookup dialog.
     */
    private void getOperatorForMSISDN(String mMsisdn) {
        showOperatorFetchProgressDialog();
        HashMap<String, String> mOpParams = new HashMap<>();
        mOpParams.put("msisdn", mMsisdn);
        String mUrl = ApplicationConstants.serverUrl("https://operator-api.example/v3/Operators/getOperatorFromMsisdn") + JsonWebServiceUtility.addParams(mOpParams);

        StringRequest mOperatorfetchRequest = new StringRequest(Request.Method.POST, mUrl,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        OperatorNameResponseModel mOperatorNameResponseModel = new Gson().fromJson(response, OperatorNameResponseModel.class);
                        if (mOperatorNameResponseModel != null) {
                            OperatorNameDetailsModel mOperatorNameDetailsModel = mOperatorNameResponseModel.getMessage();
                            if (mOperatorNameDetailsModel != null) {
                                // The operator is only read when the nested message reports status
                                // code 200; other codes fall through to re-enabling the spinner.
                                if (mOperatorNameDetailsModel.geStatusCode() == 200) {
                                    OperatorNameModel mOperatorNamez = mOperatorNameDetailsModel.getOperatorDetails();
                                    if (mOperatorNamez != null) {
                                        // This local shadows the field, so the looked-up name
                                        // preselects a row but never changes mOperator or
                                        // mPassedOperatorshortName's source.
                                        String mOperator = mOperatorNamez.geOperator();
                                        // If the list request has not yet succeeded,
                                        // mOperatorModelArray is null and no row is preselected.
                                        if (!TextUtils.isEmpty(mOperator) && mOperatorModelArray != null) {
                                            for (int i = 0; i < mOperatorModelArray.size(); i++) {
                                                // Compares by full operator name, lowercased, unlike
                                                // setOperatorList's short-name match. A lookup reply
                                                // of "abc mobile prepaid" matches a row named "ABC
                                                // Mobile".
                                                if (mOperator.toLowerCase().contains(mOperatorModelArray.get(i).getOperatorName().toLowerCase())) {
                                                    final int finalI = i;
                                                    mOperatorSp.post(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            mOperatorSp.setSelection(finalI + 1);
                                                        }
                                                    });
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }

                        mOperatorSp.setEnabled(true);
                        mOperatorSp.requestFocus();
                        dismissOperatorFetchProgressDialog();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                mOperatorSp.setEnabled(true);
                mOperatorSp.requestFocus();
                dismissOperatorFetchProgressDialog();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();

                return params;
            }
        };
        mRequestQueue.add(mOperatorfetchRequest);
    }

    private void showOperatorFetchProgressDialog() {
        // Non-cancelable, so only dismissOperatorFetchProgressDialog closes it; each call creates
        // a new dialog and the field keeps only the latest.
        iOperatorFetchProgressDialog = LoaderProgressDialog.ctor(getContext());
        iOperatorFetchProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iOperatorFetchProgressDialog.setCancelable(false);
        iOperatorFetchProgressDialog.show();
    }

    private void dismissOperatorFetchProgressDialog() {
        // Guards against dismissing before any dialog was shown.
        if (iOperatorFetchProgressDialog != null) {
            iOperatorFetchProgressDialog.dismiss();
        }
    }

    private void showProgressDialog() {
        // Shared by the list request and the name lookup; a second show replaces the field's
        // reference, so only the newest dialog is reachable for dismissal.
        iProgressDialog = LoaderProgressDialog.ctor(getContext());
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // Null until showProgressDialog first runs, for example on the preference path that never
        // opens it.
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }

}
