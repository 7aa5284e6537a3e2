/*
 * Verifies a mobile number with a six-digit code held on the device. The code is sent to an
 * SMS-sending endpoint, and what the user types, or what an SMS Retriever broadcast delivers, is
 * compared with it. onCreateView reads the fragment arguments and sends the code, which also
 * starts the retriever and registers mMessageReceiver. A successful or failed send starts a
 * 45-second countdown; when it ends, a resend button appears, and resending generates a fresh code
 * that replaces the expected one. A matching code leads down one of three paths, chosen by flags
 * from the arguments: updating the caller-tune user, uploading edited profile details and opening
 * the dashboard, or handing off to UserNameFragment. mOTPNumber, mTimer, anim and mMessageReceiver
 * are shared by the send, verify and lifecycle methods.
 */
package com.ixronia.song.fragments;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.OnSuccessListener;
import com.ixronia.song.DashBoardActivity;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.customInterface.IFavoritePreferenceResponseResult;
import com.ixronia.song.customInterface.IUserExistsResult;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.PreferenceFavoriteResponseModel;
import com.ixronia.song.model.PreferenceIdModel;
import com.ixronia.song.model.UploadImageResponseModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.model.UserNameResponseModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.AppSignatureHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;
import com.ixronia.song.utils.ImageMultipartRequest;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

/**
 * Fragment that owns the six input boxes, the countdown, the progress animation and the SMS
 * receiver, and routes to the next screen once the code matches.
 */
public class OTPFragment extends Fragment {

    /**
     * Two-digit zero-padded pattern for the countdown label, so 5 seconds shows as "05".
     */
    private static final String FORMAT = "%02d";
    private ProgressDialog iProgressDialog;
    private Tracker mTracker;
    private String mMobileNumber;
    /**
     * Expected code, first taken from the arguments and replaced by resendOTP;
     * VerifMobileViewNextPress compares entered text against it as a string.
     */
    private String mOTPNumber;
    private int mOperator;
    private String mCircle;
    /**
     * Selects the profile-update path after a match instead of registration; the edit-result
     * callback resets it to false after finishing the activity.
     */
    private boolean mProfileEditFlag = false;
    /**
     * Selects the existing-user check after a match and changes how updateUserDetails fills its
     * form fields.
     */
    private boolean mFromSetCallerTune = false;
    private FrameLayout mBackButton;
    private FrameLayout mNextBtn;
    private FrameLayout mResendBtn;
    private TextView mPhoneNumber;
    /**
     * Countdown created by setTimer after each send attempt; cancelled on Next, on an auto-read
     * code and in onStop.
     */
    private CountDownTimer mTimer;
    Context mContex;

    private Drawable mDrawable;
    private String mFirstName;
    private String mLastName;
    /**
     * Read only in onCreateView, where a parsed picture URL sets fileuploadflag.
     */
    private Uri mProfilePic;

    /**
     * Six single-character boxes, one per digit, in order; GenericTextWatcher moves focus from
     * each to the next.
     */
    private EditText otp1, otp2, otp3, otp4, otp5, otp6;
    /**
     * Created anew by every sendOTPVerificationRequest call; updateUserDetails adds to it, so a
     * send must have happened first in the same fragment instance.
     */
    private RequestQueue mRequestQueue;
    /**
     * Multipart part name under which getByteData attaches the profile image.
     */
    private String KEY_IMAGEPATH = "fileToUpload";
    /**
     * Form field name for the mobile number, shared by the update and user-name requests.
     */
    private String KEY_MSISDN = "msisdn";
    private String KEY_OPERATOR = "operatorid";
    private View mNextViewBtn;

    private DataHandler mDataHandler;
    private ProgressBar mProgressBar;
    /**
     * Animator last started by startProgressBar; stopProgressBar can cancel only this stored
     * instance.
     */
    private ObjectAnimator anim;
    private OperatorModel mOperatorModel;

    /**
     * Method to verify the requested mobile number with given OTP.
     *
     * @param otp_number OTP entered by the user.
     */
    private void MobileViewNextPress(String otp_number) {
        // The Next button calls this wrapper, while the keyboard action and the SMS receiver call
        // VerifMobileViewNextPress directly.
        VerifMobileViewNextPress(otp_number);
    }

    TextView timeCounter;
    /**
     * Set true in onCreateView and by the alert's positive button; doPermissionGrantedStuffs reads
     * it to decide whether to start the progress animation.
     */
    boolean mAutoReadSMS = false;
    /**
     * Overlay shown instead of sending requests whenever CommonUtility.isConnected reports no
     * connection.
     */
    public RelativeLayout mNoInternetConnectionLayout = null;

    /**
     * One watcher per box, keyed by the box's view id, that advances focus once a box holds
     * exactly one character.
     */
    private class GenericTextWatcher implements TextWatcher {
        private View view;

        private GenericTextWatcher(View view) {
            this.view = view;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable editable) {
            editable.toString();
            // The view id, not the Editable, decides which box changed and where focus goes next.
            switch (view.getId()) {
                case R.id.otp_number1:
                    if (otp1.getText() != null && otp1.getText().length() == 1)
                        otp2.requestFocus();
                    break;
                case R.id.otp_number2:
                    if (otp2.getText() != null && otp2.getText().length() == 1)
                        otp3.requestFocus();
                    break;
                case R.id.otp_number3:
                    if (otp3.getText() != null && otp3.getText().length() == 1)
                        otp4.requestFocus();
                    break;
                case R.id.otp_number4:
                    if (otp4.getText() != null && otp4.getText().length() == 1)
                        otp5.requestFocus();
                    break;
                case R.id.otp_number5:
                    if (otp5.getText() != null && otp5.getText().length() == 1)
                        otp6.requestFocus();
                    break;
                // For the last box, focus moves to Next, and Next is made clickable on every
                // change, even when resetOTPText clears the box.
                case R.id.otp_number6:
                    if (otp6.getText() != null && otp6.getText().length() == 1)
                        mNextBtn.requestFocus();
                    mNextBtn.setClickable(true);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Binds the six boxes, tints them, attaches the focus-advancing watchers and lets the keyboard
     * action on the last box submit the code; the fields are null until this runs.
     */
    private void OTPHandler(View view) {
        otp1 = (EditText) view.findViewById(R.id.otp_number1);
        // SRC_IN keeps the background's shape but paints it solid white.
        otp1.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        otp1.addTextChangedListener(new GenericTextWatcher(otp1));
        otp2 = (EditText) view.findViewById(R.id.otp_number2);
        otp2.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        otp2.addTextChangedListener(new GenericTextWatcher(otp2));
        otp3 = (EditText) view.findViewById(R.id.otp_number3);
        otp3.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        otp3.addTextChangedListener(new GenericTextWatcher(otp3));
        otp4 = (EditText) view.findViewById(R.id.otp_number4);
        otp4.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        otp4.addTextChangedListener(new GenericTextWatcher(otp4));
        otp5 = (EditText) view.findViewById(R.id.otp_number5);
        otp5.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        otp5.addTextChangedListener(new GenericTextWatcher(otp5));
        otp6 = (EditText) view.findViewById(R.id.otp_number6);
        otp6.getBackground().setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_IN);
        otp6.addTextChangedListener(new GenericTextWatcher(otp6));
        otp6.setFocusable(true);
        // Lets the keyboard submit from the last box without tapping Next.
        otp6.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent key_event) {
                // key_event is null for plain IME actions, so it is checked before getKeyCode;
                // Enter, Done or Next all trigger submission.
                if ((key_event != null && (key_event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_NEXT) {
                    // Sets the window's soft-input state to hidden, then toggles the keyboard
                    // through the input method manager.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);


                    String num1 = otp1.getText().toString();
                    String num2 = otp2.getText().toString();
                    String num3 = otp3.getText().toString();
                    String num4 = otp4.getText().toString();
                    String num5 = otp5.getText().toString();
                    String num6 = otp6.getText().toString();

                    // Submission only happens when all six boxes hold text; otherwise the keyboard
                    // action does nothing further.
                    if (num1.length() > 0 && num2.length() > 0 && num3.length() > 0
                            && num4.length() > 0 && num5.length() > 0 && num6.length() > 0) {

                        // Each box is parsed to an int and concatenated, so boxes 1,2,0,4,5,6 give
                        // "120456"; a box holding "05" would contribute just "5".
                        String enterOTP = "" + Integer.parseInt(num1) +
                                Integer.parseInt(num2) + Integer.parseInt(num3) +
                                Integer.parseInt(num4) + Integer.parseInt(num5) +
                                Integer.parseInt(num6);

                        // Unlike the Next button, this path neither cancels mTimer nor sends the
                        // submit analytics event before verifying.
                        VerifMobileViewNextPress(enterOTP);

                        InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                        in.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                    }

                }
                return false;
            }
        });
    }

    /**
     * Checks the entered code against mOTPNumber and, on a match, picks the follow-up path from
     * mProfileEditFlag and mFromSetCallerTune; on any rejection it only shows a toast and
     * re-enables Next.
     */
    private void VerifMobileViewNextPress(String enterOTP) {
        // Length is checked on the trimmed text first, so a five-digit entry gets "OTP Mismatch !"
        // and never reaches the comparison.
        if (enterOTP.trim().length() == 6) {
            // Plain string equality, so "012345" and "12345" never match each other.
            if (mOTPNumber.equals(enterOTP.trim())) {
                // The animation is stopped as soon as the code matches, before any network call on
                // the chosen path.
                otp1.requestFocus();
                stopProgressBar();
                if (!mProfileEditFlag) {

                    // Caller-tune path: the stored user's names and circle plus the verified
                    // number go to checkIfUserExists; if no user is stored, nothing further
                    // happens and the screen stays.
                    if (mFromSetCallerTune) {
                        UserModel userModel = mDataHandler.getUserDetails();
                        if (userModel != null) {
                            JsonWebServiceUtility.checkIfUserExists(getActivity(),
                                    userModel.getFirstName(), userModel.getLastName(),
                                    mMobileNumber, mDataHandler.getOperatorId(),
                                    userModel.getCircleName(), iUserExistsResult);
                        }
                    } else {
                        // A saved "name" in the "logindata" preferences skips the server lookup;
                        // that name becomes the first name and the last name is empty.
                        pref = getActivity().getApplicationContext().getSharedPreferences("logindata", Activity.MODE_PRIVATE);
                        if (pref.contains("name")) {
                            launchUserNameFragment(pref.getString("name", ""), "");
                        } else {
                            // When offline, the overlay is shown and the flow stops here; the user
                            // has to submit again once connected.
                            if (!CommonUtility.isConnected(getActivity())) {
                                mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
                            } else {
                                mNoInternetConnectionLayout.setVisibility(View.GONE);
                                getUserNameIfExists();
                            }
                        }
                    }
                } else {
                    // Edit path: a fresh model keeps the stored user id and picture URL and takes
                    // the number, names and operator passed in the arguments.
                    UserModel userModelExisting = mDataHandler.getProfileDetails();
                    UserModel userModel = new UserModel();
                    userModel.setUserId(userModelExisting.getUserId());
                    userModel.setMobileNumber(mMobileNumber);
                    userModel.setFirstName(mFirstName);
                    userModel.setLastName(mLastName);
                    userModel.setOperatorId(mOperator);
                    userModel.setUserPicURL(userModelExisting.getUserPicURL());
                    updateUserDetails(userModel);
                }
            } else {
                CommonUtility.showToast(getContext(), "Wrong OTP !");
                mNextBtn.setClickable(true);
            }
        } else {
            CommonUtility.showToast(getContext(), "OTP Mismatch !");
            mNextBtn.setClickable(true);
        }
    }

    /**
     * Callback for checkIfUserExists; it stores the returned id, number and picture locally, then
     * either fetches favourites for a new user or finishes with a result.
     */
    private IUserExistsResult iUserExistsResult = new IUserExistsResult() {

        @Override
        public void addedUserModel(boolean response, boolean newUser, UserModel userModel) {
            // A false response does nothing, leaving the activity open with no result set.
            if (response) {
                boolean bFlag = mDataHandler.updateUser(userModel.getUserId(), userModel.getMobileNumber(), userModel.getUserPicURL());
                if (bFlag) {
                    // For a new user, the favourites callback sets the result and finishes the
                    // activity, so return skips the finish below.
                    if (newUser) {
                        JsonWebServiceUtility.getAllFavCelebsMoods(userModel.getUserId(), iFavoritePreferenceResponseResult);
                        return;
                    } else {
                        getActivity().setResult(Activity.RESULT_OK);
                    }
                } else {
                    // A failed local update reports RESULT_CANCELED and a toast before finishing.
                    getActivity().setResult(Activity.RESULT_CANCELED);
                    CommonUtility.showToast(getActivity(), getActivity().getString(R.string.error_update_number));
                }
                getActivity().finish();
            }
        }
    };

    /**
     * Replaces the local favourite celebrities and moods with the server's lists, then finishes
     * with RESULT_OK, or RESULT_CANCELED if the fetch failed.
     */
    private IFavoritePreferenceResponseResult iFavoritePreferenceResponseResult = new IFavoritePreferenceResponseResult() {
        @Override
        public void favUnfavPreferenceResult(boolean response, PreferenceFavoriteResponseModel preferenceResponseModel) {
            if (response) {
                // Clearing first means the stored favourites end up exactly equal to the server
                // lists, with no leftovers from earlier data.
                mDataHandler.resetAllPreferences();
                ArrayList<PreferenceIdModel> celebrityIdsList = preferenceResponseModel.getCelebrityIdsList();
                ArrayList<PreferenceIdModel> moodIdsList = preferenceResponseModel.getMoodIdsList();
                mDataHandler.addFavPreferences(celebrityIdsList, moodIdsList);
                getActivity().setResult(Activity.RESULT_OK);
            } else {
                getActivity().setResult(Activity.RESULT_CANCELED);
            }
            getActivity().finish();
        }
    };

    private void alertAlert(int msg) {
        android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder((Activity) getContext(), 5);
        builder.setTitle(R.string.permission_request_txt).setMessage(msg).setCancelable(false).setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                mAutoReadSMS = true;
            }
        }).setIcon(R.drawable.ic_back).show();
    }

    /**
     * Starts the progress animation when auto-read is enabled; onCreateView sets the flag just
     * before calling this, so the animation starts on create and restarts on a send response.
     */
    public void doPermissionGrantedStuffs() {
        if (mAutoReadSMS) {
            startProgressBar();
        }


    }

    /**
     * Each call builds a new animator and overwrites anim without cancelling the previous one.
     */
    private void startProgressBar() {
        // Animates the bar's progress from 0 to 100 over 45 seconds, matching the countdown, with
        // deceleration so it slows near the end.
        anim = ObjectAnimator.ofInt(mProgressBar, "progress", 0, 100);
        anim.setDuration(45000);
        anim.setInterpolator(new DecelerateInterpolator());
        anim.start();
    }

    /**
     * Guarded because no animation exists if startProgressBar has not yet run.
     */
    private void stopProgressBar() {
        if (anim != null) {
            anim.cancel();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dismissed here too, so the loader from getUserNameIfExists does not outlive the
        // fragment's host.
        dismissProgressDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Reads the arguments, shows the number, sends the first code when online and wires the
     * buttons; OTPHandler runs last, after the send request is queued but before any response can
     * arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_otp, container, false);
        // The cast requires the application object to be an AnalyticsApplication.
        mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();
        mDataHandler = new DataHandler(getContext());
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_OTP_Read",
                "Start", "", "", "", "", "", "", "", "", "", "");
        mProgressBar = (ProgressBar) rootView.findViewById(R.id.circular_timer_progress_bar);

        mNoInternetConnectionLayout = (RelativeLayout) rootView.findViewById(R.id.no_internet_layout);
        // Setting a click listener, even null, makes the overlay clickable, so taps on it are
        // consumed and do not reach the views underneath.
        mNoInternetConnectionLayout.setOnClickListener(null);
        mAutoReadSMS = true;
        doPermissionGrantedStuffs();

        // Without arguments, mMobileNumber and mOTPNumber stay null and the number label shows
        // "null".
        Bundle bundle = getArguments();
        if (null != bundle) {
            mMobileNumber = bundle.getString(ApplicationConstants.EXTRA_MOBILE_NUMBER);
            mOTPNumber = bundle.getString(ApplicationConstants.EXTRA_OTP);
            mOperator = bundle.getInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR);
            // Circle defaults to an empty string when the argument is absent.
            mCircle = bundle.getString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, "");
            mProfileEditFlag = bundle.getBoolean(ApplicationConstants.EXTRA_PROFILE_EDIT);
            mFromSetCallerTune = bundle.getBoolean("from_set_caller_tune");
            mOperatorModel = (OperatorModel) bundle.getParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL);
            // Names and the picture argument are read only in edit mode, because only
            // updateUserDetails uses them.
            if (mProfileEditFlag) {
                mFirstName = bundle.getString(ApplicationConstants.EXTRA_FIRST_NAME);
                mLastName = bundle.getString(ApplicationConstants.EXTRA_LAST_NAME);
                if (bundle.containsKey(ApplicationConstants.EXTRA_PROFILE_PIC_URL)) {
                    mProfilePic = Uri.parse(bundle.getString(ApplicationConstants.EXTRA_PROFILE_PIC_URL));
                    // fileuploadflag makes updateUserDetails send a profile picture, either as
                    // profilepic_url or as an uploaded bitmap.
                    if (mProfilePic != null && !mProfilePic.equals("null")) {
                        fileuploadflag = true;
                    }
                }
            }
        }
        mPhoneNumber = (TextView) rootView.findViewById(R.id.phone_number);
        // The display adds a fixed country-code prefix; mMobileNumber itself is stored and sent
        // without it.
        mPhoneNumber.setText("+91 " + mMobileNumber);
        timeCounter = (TextView) rootView.findViewById(R.id.timer_count);

        mResendBtn = (FrameLayout) rootView.findViewById(R.id.resend_btn);
        // Hidden until the countdown's onFinish makes it visible.
        mResendBtn.setVisibility(View.GONE);

        mBackButton = (FrameLayout) rootView.findViewById(R.id.btn_back);

        mNextBtn = (FrameLayout) rootView.findViewById(R.id.next_btn);

        // When offline, no code is sent, so the receiver is not registered and no countdown
        // starts.
        if (!CommonUtility.isConnected(getActivity())) {
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
            sendOTPVerificationRequest(mOTPNumber, mMobileNumber);
        }

        // Resend restores the counter's white colour (onFinish greys it) and sends a new code only
        // when online.
        mResendBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mResendBtn.setVisibility(View.GONE);
                timeCounter.setTextColor(getActivity().getResources().getColor(R.color.white));
                if (!CommonUtility.isConnected(getActivity())) {
                    mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
                } else {
                    mNoInternetConnectionLayout.setVisibility(View.GONE);
                    resendOTP();
                }
            }
        });

        // Collects the six digits, cancels the countdown and animation, then verifies; with any
        // box empty it only shows a wait message.
        mNextBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String num1 = otp1.getText().toString();
                String num2 = otp2.getText().toString();
                String num3 = otp3.getText().toString();
                String num4 = otp4.getText().toString();
                String num5 = otp5.getText().toString();
                String num6 = otp6.getText().toString();

                if (num1.length() > 0 && num2.length() > 0 && num3.length() > 0
                        && num4.length() > 0 && num5.length() > 0 && num6.length() > 0) {
                    String enterOTP = "" + Integer.parseInt(num1) +
                            Integer.parseInt(num2) + Integer.parseInt(num3) +
                            Integer.parseInt(num4) + Integer.parseInt(num5) +
                            Integer.parseInt(num6);
                    // The submit event is logged before verification, so it also counts wrong
                    // codes.
                    CommonUtility.sendEvent(mTracker, "Registration", "Submit", "Register_OTP_Submit");
                    // Cancelling stops onFinish from later showing the resend button or greying
                    // the counter.
                    if (mTimer != null) {
                        mTimer.cancel();
                    }
                    stopProgressBar();
                    MobileViewNextPress(enterOTP);
                    InputMethodManager in = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
                    in.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
                } else {
                    Toast.makeText(getActivity(), "Please wait while we verify your mobile number", Toast.LENGTH_LONG).show();
                    mNextBtn.setClickable(true);
                }
            }
        });

        // Pops this fragment and finishes the host activity as well.
        mBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getFragmentManager().popBackStack();
                getActivity().finish();
            }
        });
        OTPHandler(rootView);
        return rootView;
    }

    /**
     * Clearing each box fires its watcher; empty boxes move no focus, but the sixth still sets
     * Next clickable, then focus returns to the first box.
     */
    private void resetOTPText() {
        otp1.setText("");
        otp2.setText("");
        otp3.setText("");
        otp4.setText("");
        otp5.setText("");
        otp6.setText("");
        otp1.requestFocus();
    }

    /**
     * The new code replaces mOTPNumber before sending, so any earlier code stops matching.
     */
    private void resendOTP() {
        resetOTPText();
        mResendBtn.setVisibility(View.GONE);
        mOTPNumber = generateOTPNumber();
        sendOTPVerificationRequest(mOTPNumber, mMobileNumber);
    }

    /**
     * Draws from 0 to 999999 and redraws any value below 100000; for example 42017 is only five
     * digits long, so it is discarded.
     */
    private String generateOTPNumber() {
        SecureRandom rand = new SecureRandom();
        //6 digits, max is 999999
        String pin = "" + rand.nextInt(1000000);
        while (pin.length() < 6) { // draw again until the number has six digits
            pin = String.valueOf(rand.nextInt(1000000));
        }
        // The returned code is always six digits, between 100000 and 999999.
        return pin;
    }

    /**
     * Method to send OTP verification message to the respected mobile number.
     *
     * @param otpNumber    OTP to be sent in the message.
     * @param mobileNumber Mobile number to be verified for mobile number proof.
     */
    private void sendOTPVerificationRequest(final String otpNumber, String mobileNumber) {
        // The retriever is started and the receiver registered before the request goes out, so the
        // resulting SMS broadcast can be caught.
        registerNewReceiver();
        mRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(getContext());
        JSONObject jsonParams = new JSONObject();
        try {
            // The JSON body carries the request type, the number, a fixed store id, the code
            // itself and an event name.
            jsonParams.put("request", "sendSMS");
            jsonParams.put("mobileNo", mobileNumber);
            jsonParams.put("storeId", "12");
            jsonParams.put("OTP", otpNumber);
            jsonParams.put("eventName", "otp");
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A JsonObjectRequest with a non-null body is sent as POST; the URL is passed through
        // ApplicationConstants.serverUrl.
        com.android.volley.toolbox.JsonObjectRequest jsonRequest = new com.android.volley.toolbox.JsonObjectRequest(ApplicationConstants.serverUrl("https://api.example/SendMT/index.php"), jsonParams, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.e("OTPFragment", "onResponse: " + response);
                CommonUtility.sendEvent(mTracker, "Registration", "Submit", "Register_OTP_Sent");
                // Only a successful send logs the sent event and restarts the 45-second progress
                // animation.
                setTimer();
                startProgressBar();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The countdown starts even on failure, so the resend button still appears after
                // 45 seconds; the receiver is unregistered and cleared, so this attempt cannot be
                // read automatically.
                setTimer();
                Log.e("OTPFragment", "onErrorResponse: " + error);
                if (mMessageReceiver != null) {
                    unregisterReceiver(mMessageReceiver);
                    mMessageReceiver = null;
                }
            }
        }) {
            @Override
            public String getBodyContentType() {
                // The body is declared as JSON.
                return "application/json";
            }
        };
        mRequestQueue.add(jsonRequest);
    }


    /**
     * Counts down 45 seconds in one-second ticks; each call starts a new timer without cancelling
     * the previous one.
     */
    public void setTimer() {
        mTimer = new CountDownTimer(45000, 1000) {
            @Override
            public void onFinish() {
                // At the end, the resend button appears and the counter shows "45" in grey, ready
                // for the next attempt.
                mResendBtn.setVisibility(View.VISIBLE);
                if (timeCounter != null) {
                    timeCounter.setText("45");
                    // Colour lookup needs an attached activity, so it is skipped when getActivity
                    // returns null.
                    if (getActivity() != null) {
                        timeCounter.setTextColor(getActivity().getResources().getColor(R.color.grey3));
                    }
                }
                stopProgressBar();
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Shows the seconds within the current minute; with 44500 ms left, toSeconds gives
                // 44 and toMinutes gives 0, so the label reads "44".
                timeCounter.setText("" + String.format(FORMAT,
                        TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) - TimeUnit.MINUTES.toSeconds(
                                TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished))));
            }
        };
        mTimer.start();
    }

    /**
     * Sends the updated user details, with the profile picture if any, to the server.
     *
     * @param userModel userModel object.
     */
    private void updateUserDetails(final UserModel userModel) {

        // Multipart POST of the profile fields and optional image; on success it saves the
        // returned user locally and fetches favourites through
        // iFavoritePreferenceResponseEditResult.
        ImageMultipartRequest imageMultipartRequest = new ImageMultipartRequest(Request.Method.POST, ApplicationConstants.serverUrl("https://api.example/services/UpdateUser.php"), new Response.Listener<com.android.volley.NetworkResponse>() {
            @Override
            public void onResponse(com.android.volley.NetworkResponse response) {
                try {
                    // The receiver is released first, since no further code is expected once
                    // details are being saved.
                    if (mMessageReceiver != null) {
                        unregisterReceiver(mMessageReceiver);
                        mMessageReceiver = null;
                    }
                    stopProgressBar();
                    // The shared static bitmap is recycled and cleared on success and in the
                    // catch, so it is never uploaded again.
                    if (ApplicationConstants.bitmap != null) {
                        ApplicationConstants.bitmap.recycle();
                        ApplicationConstants.bitmap = null;
                    }
                    // Decodes the body using the charset from the response headers.
                    String json = new String(response.data, com.android.volley.toolbox.HttpHeaderParser.parseCharset(response.headers));
                    UploadImageResponseModel uploadImageResponseModel = new Gson().fromJson(json, UploadImageResponseModel.class);

                    // A status above zero counts as success; otherwise only the message toast
                    // below runs.
                    if (uploadImageResponseModel != null && uploadImageResponseModel.getStatus() > 0) {
                        UserModel userModelExisting = mDataHandler.getUserDetails();
                        UserModel userModel1 = new UserModel();
                        if (mProfileEditFlag) {
                            CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Edit_PhotoUpdate");
                            // In edit mode, the server's image path is taken only if it does not
                            // end in "/", so a bare directory path is ignored.
                            if (!TextUtils.isEmpty(uploadImageResponseModel.getImagePath())) {
                                String lastChar = uploadImageResponseModel.getImagePath().substring(uploadImageResponseModel.getImagePath().length() - 1);
                                if (lastChar != null && !TextUtils.isEmpty(lastChar) && !lastChar.equals("/")) {
                                    userModel1.setUserPicURL(uploadImageResponseModel.getImagePath());
                                }
                            }
                        } else {
                            userModel1.setUserPicURL(userModelExisting.getUserPicURL());
                        }

                        // Any non-null image path then overrides the value chosen above, including
                        // one ending in "/".
                        if (uploadImageResponseModel.getImagePath() != null) {
                            userModel1.setUserPicURL(uploadImageResponseModel.getImagePath());
                        }
                        if (userModel.getFirstName() != null) {
                            String name = userModel.getFirstName().toString();
                            // Upper-cases only the first letter, so "asha" is saved as "Asha".
                            name = name.substring(0, 1).toUpperCase() + name.substring(1);
                            userModel1.setFirstName(name);
                        }
                        if (userModel.getLastName() != null) {
                            userModel1.setLastName(userModel.getLastName());
                        }
                        if (userModel.getMobileNumber() != null) {
                            userModel1.setMobileNumber(userModel.getMobileNumber());
                        }

                        // The user id comes from the server response, not from the model passed
                        // in.
                        userModel1.setUserId(uploadImageResponseModel.getUserId());
                        mDataHandler.updateUser(userModel1);

                        // The static operator model is stored locally whenever one is set.
                        if (ApplicationConstants.operatorModel != null) {
                            mDataHandler.addOperator(ApplicationConstants.operatorModel);
                        }
                        JsonWebServiceUtility.getAllFavCelebsMoods(uploadImageResponseModel.getUserId(), iFavoritePreferenceResponseEditResult);
                    }
                    // The server message is shown whatever the status.
                    CommonUtility.showToast(getContext(), uploadImageResponseModel.getMessage());

                    // When SDK_STATUS is 1, the stored user id is passed as a string to setUserId.
                    if(ApplicationConstants.SDK_STATUS == 1){
                        UserModel userDetails = mDataHandler.getUserDetails();
                        com.d.a.JetAnalytics.getInstance().setUserId(String.valueOf(userDetails.getUserId()));
                    }

                } catch (Exception e) {

                    if (ApplicationConstants.bitmap != null) {
                        ApplicationConstants.bitmap.recycle();
                        ApplicationConstants.bitmap = null;
                    }

                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Failures only print the stack trace; no toast or navigation follows.
                String json = null;
                com.android.volley.NetworkResponse response = error.networkResponse;
                if (response == null) {
                    if (error.getClass().equals(TimeoutError.class)) {
                    }
                } else {
                    json = new String(response.data);
                }

                error.printStackTrace();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();

                if (mFromSetCallerTune) {
                    if (userModel.getMobileNumber() != null && userModel.getMobileNumber().length() > 0) {
                        params.put(KEY_MSISDN, userModel.getMobileNumber());
                    }
                    params.put(KEY_OPERATOR, String.valueOf(mOperator));
                    params.put("firstName", userModel.getFirstName());
                    params.put("lastName", userModel.getLastName());
                    params.put("circlename", mCircle);
                    params.put("deviceid", CustomPreferences.readPreferences(getActivity(), "gcm_id", null));
                    params.put("deliverychannelid", "1");
                    // profilepic_url is sent only when a picture was flagged and no bitmap is
                    // being uploaded; an empty URL and the literal "null" both become "".
                    if (fileuploadflag && ApplicationConstants.bitmap == null) {
                        String url = userModel.getUserPicURL();
                        params.put("profilepic_url", TextUtils.isEmpty(url) ? "" : url.equals("null") ? "" : url);
                    }
                    String emailId = CustomPreferences.readPreferences(getActivity(), "user_email_id", null);
                    // && binds tighter than ||, so this reads as either the literal "null" or
                    // empty; a missing email gives an empty string through TextUtils.isEmpty.
                    if (emailId != null && emailId.equals("null") || TextUtils.isEmpty(emailId)) {
                        params.put("email", "");
                    } else {
                        params.put("email", emailId);
                    }
                } else {
                    params.put(KEY_MSISDN, mMobileNumber);
                    params.put("firstName", userModel.getFirstName());
                    params.put("lastName", userModel.getLastName());
                    params.put("circlename", mCircle);
                    params.put("deviceid", CustomPreferences.readPreferences(getActivity(), "gcm_id", null));
                    params.put("deliverychannelid", "1");
                    params.put(KEY_OPERATOR, String.valueOf(mOperator));
                    if (fileuploadflag && ApplicationConstants.bitmap == null) {
                        String url = userModel.getUserPicURL();
                        params.put("profilepic_url", TextUtils.isEmpty(url) ? "" : url.equals("null") ? "" : url);
                    }
                    String emailId = CustomPreferences.readPreferences(getActivity(), "user_email_id", null);
                    if (emailId != null && emailId.equals("null") || TextUtils.isEmpty(emailId)) {
                        params.put("email", "");
                    } else {
                        params.put("email", emailId);
                    }
                }

                return params;
            }

            /*
            *  Pass the profile image data as a multipart part.
            * */
            @Override
            protected Map<String, ImageMultipartRequest.DataPart> getByteData() {
                Map<String, ImageMultipartRequest.DataPart> params = new HashMap<>();

                if (fileuploadflag) {
                    if (ApplicationConstants.bitmap != null) {
                        mDrawable = new BitmapDrawable(getActivity().getResources(), ApplicationConstants.bitmap);
                        SimpleDateFormat dt = new SimpleDateFormat("MMddyyyyhhmmss");
                        Date date = new Date();
                        String currentDateTimeString = dt.format(date);
                        String imageName = mMobileNumber + "_" + currentDateTimeString + ".png";
                        if (mDrawable != null) {
                            params.put(KEY_IMAGEPATH, new ImageMultipartRequest.DataPart(imageName, AppHelper.getFileDataFromDrawable(getActivity(), mDrawable), "image/jpeg"));
                        }
                    }
                }

                return params;
            }

        };

        // Adding request to volley request queue
        mRequestQueue.add(imageMultipartRequest);
    }

    /**
     * Set in onCreateView when edit mode receives a picture URL argument.
     */
    private boolean fileuploadflag = false;

    /**
     * Looks up names for the number; every outcome, including a failure or a zero status, opens
     * UserNameFragment, with blank names when none are found.
     */
    private void getUserNameIfExists() {
        // The non-cancelable loader stays up until launchUserNameFragment dismisses it.
        showProgressDialog();
        StringRequest signUpRequest = new StringRequest(Request.Method.POST, ApplicationConstants.GET_USERNAME_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                UserNameResponseModel userNameResponseModel = new Gson().fromJson(response, UserNameResponseModel.class);
                if (userNameResponseModel != null) {
                    if (userNameResponseModel.getStatus() > 0) {
                        launchUserNameFragment(userNameResponseModel.getFirstName(), userNameResponseModel.getLastName());
                    } else {
                        launchUserNameFragment("", "");
                    }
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
                Map<String, String> userNameParams = new HashMap<String, String>();
                userNameParams.put(KEY_MSISDN, mMobileNumber);
                return userNameParams;
            }
        };
        // Uses the shared queue from JsonWebServiceUtility rather than mRequestQueue.
        JsonWebServiceUtility.getRequestQueue(getActivity()).add(signUpRequest);
    }

    /**
     * Replaces this fragment with UserNameFragment, passing the number, operator, circle, operator
     * model and any names found.
     */
    private void launchUserNameFragment(String firstName, String lastName) {
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_OTP_Read",
                "Exit", "", "", "", "", "", "", "", "", "", "");
        dismissProgressDialog();
        UserNameFragment userNameFragment = new UserNameFragment();
        FragmentTransaction fragmentTransaction = getFragmentManager().beginTransaction();
        Bundle bundle = new Bundle();
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
        bundle.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mOperator);
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, mCircle);
        bundle.putString(ApplicationConstants.EXTRA_FIRST_NAME, firstName);
        // A null or empty last name is passed on as "".
        bundle.putString(ApplicationConstants.EXTRA_LAST_NAME, TextUtils.isEmpty(lastName) ? "" : lastName);
        bundle.putParcelable(ApplicationConstants.EXTRA_OPERATOR_MODEL, mOperatorModel);
        userNameFragment.setArguments(bundle);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.replace(R.id.fragment_container, userNameFragment);
        fragmentTransaction.addToBackStack((String) null);
        fragmentTransaction.commit();
    }

    /**
     * Callback for the favourites fetch after a profile update; it always opens the dashboard in a
     * fresh task and finishes this activity.
     */
    private IFavoritePreferenceResponseResult iFavoritePreferenceResponseEditResult = new IFavoritePreferenceResponseResult() {
        @Override
        public void favUnfavPreferenceResult(boolean response, PreferenceFavoriteResponseModel preferenceResponseModel) {

            // Local favourites are replaced only outside edit mode and only on a successful
            // response.
            if (!mProfileEditFlag) {
                if (response) {
                    mDataHandler.resetAllPreferences();
                    ArrayList<PreferenceIdModel> celebrityIdsList = preferenceResponseModel.getCelebrityIdsList();
                    ArrayList<PreferenceIdModel> moodIdsList = preferenceResponseModel.getMoodIdsList();
                    mDataHandler.addFavPreferences(celebrityIdsList, moodIdsList);
                }
            }
            Intent dashboardActivity = new Intent(getActivity(), NewDashBoardActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
            bundle.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mOperator);
            dashboardActivity.putExtras(bundle);
            // CLEAR_TASK together with NEW_TASK clears the existing task, so the dashboard becomes
            // its only activity.
            dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
            dashboardActivity.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(dashboardActivity);
            getActivity().finish();
            mProfileEditFlag = false;
        }
    };


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Unregistering a receiver that is not registered throws IllegalArgumentException,
            // hence the try block.
            if (mMessageReceiver != null) {
                getActivity().unregisterReceiver(mMessageReceiver);
                mMessageReceiver = null;
            }
        } catch (Exception e) {
            Log.e("OTPFragment", "onDestroy: ", e);
        }
        dismissProgressDialog();
    }

    private void dashboardScreen() {
        Intent dashboardActivity = new Intent(getActivity(), DashBoardActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
        bundle.putInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mOperator);
        bundle.putString(ApplicationConstants.EXTRA_MOBILE_CIRCLE, mCircle);
        bundle.putBoolean(ApplicationConstants.EXTRA_PROFILE_EDIT, mProfileEditFlag);
        dashboardActivity.putExtras(bundle);
        dashboardActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        startActivity(dashboardActivity);
        getActivity().finish();
    }

    //Receiving otp message
    private BroadcastReceiver mMessageReceiver = new BroadcastReceiver() {
        // Holds the digits pulled from the latest retrieved message.
        public String OTP_REGEX;
        // Counts retriever broadcasts; the count is only logged.
        int counter = 0;

        @Override
        public void onReceive(Context context, final Intent intent) {
            String action = intent.getAction();
            // Only SMS Retriever broadcasts are handled; any other action is ignored.
            if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED".equals(action)) {
                counter++;
                Log.e("SmsBrReceiver ", "SmsBrReceiver " + counter + "   " + System.currentTimeMillis());
                Bundle extras = intent.getExtras();
                // The status decides between a delivered message and the retriever's timeout.
                Status status = (Status) extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS");
                switch (status.getStatusCode()) {
                    case 0: { // success
                        try {
                            String message = (String) extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE");
                            // digits of the first sentence of the message
                            OTP_REGEX = message.split("\\.")[0].replaceAll("[^0-9]", "");
                            // The digit string is split into single characters, and elements 1 to
                            // 6 are written into the boxes.
                            String[] number = OTP_REGEX.split("");
                            // Only exactly six digits count: "Your code is 482913. Keep it
                            // private" gives "482913", but "Use 482913 within 10 minutes." gives
                            // eight digits and is ignored.
                            if (OTP_REGEX.length() == 6) {

                                AppHelper.sendSDKEvent("Interaction", "", "", "", "SCR_OTP_Read",
                                        "ReadOTP", "", "", "", "", "", "", "", "", "", "");

                                otp1.setText(number[1]);
                                otp2.setText(number[2]);
                                otp3.setText(number[3]);
                                otp4.setText(number[4]);
                                otp5.setText(number[5]);
                                otp6.setText(number[6]);
                                // The countdown is stopped so the resend button does not appear
                                // after a successful auto-read.
                                if (mTimer != null)
                                    mTimer.cancel();

                                mNextBtn.setClickable(true);
                                // Verifies the extracted digits directly rather than rebuilding
                                // them from the boxes.
                                VerifMobileViewNextPress(OTP_REGEX);
                            }
                            Log.e("receiver", "Got OTP message");
                        } catch (Exception e) {
                            // Any exception while reading or filling the boxes is logged, and the
                            // user can still type the code.
                            Log.e("OTPFragment", "onReceive: ", e);
                        }
                        break;
                    }
                    case 15: // timeout
                        Log.e("OTPFragment", "onReceive: TIMEOUT");
                        break;
                }
            }
        }
    };

    /**
     * Safe to call before any loader was shown.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }


    /**
     * The loader cannot be cancelled, so only dismissProgressDialog removes it.
     */
    private void showProgressDialog() {
        iProgressDialog = LoaderProgressDialog.ctor(getContext());
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    public void registerNewReceiver() {
        // Logs the values returned by getAppSignatures.
        Log.e("OTPFragment", "onStart: " + new AppSignatureHelper(getActivity()).getAppSignatures());
        // Starts the SMS retriever, which waits for one matching SMS message.
        com.google.android.gms.tasks.Task<Void> task = com.google.android.gms.auth.api.phone.SmsRetriever.getClient(getActivity()).startSmsRetriever();
        // Both listeners only log, so a retriever that fails to start goes unnoticed apart from
        // the log.
        task.addOnSuccessListener(new OnSuccessListener<Void>() {
            @Override
            public void onSuccess(Void aVoid) {
                // Successfully started retriever, expect broadcast intent
                Log.i("addOnSuccessListener", "onSuccess");
            }
        });

        task.addOnFailureListener(new com.google.android.gms.tasks.OnFailureListener() {
            @Override
            public void onFailure(Exception e) {
                Log.i("addOnSuccessListener", "onFailure");
                // Failed to start retriever
            }
        });
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.google.android.gms.auth.api.phone.SMS_RETRIEVED");
        // Registered on the host activity, so it must be unregistered through that same activity.
        getActivity().registerReceiver(mMessageReceiver, filter);
    }

    /**
     * Skips the call when there is no receiver to remove.
     */
    private void unregisterReceiver(BroadcastReceiver mBroadcastReceiver) {
        if (mBroadcastReceiver != null)
            getActivity().unregisterReceiver(mBroadcastReceiver);
    }

    /**
     * Holds the "logindata" preferences after a code match on the registration path.
     */
    private SharedPreferences pref;

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        // The countdown and animation are stopped when the fragment stops; nothing restarts them
        // when it starts again.
        if (mTimer != null) {
            mTimer.cancel();
        }
        stopProgressBar();
        super.onStop();
    }
}
