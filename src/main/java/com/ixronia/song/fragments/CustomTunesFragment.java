/*
 * Shows custom tunes made for a searched name, or, when there are none, an empty view with a
 * button that asks the server to add that name. The flow matches CustomSongsFragment: arguments
 * from newInstance, a validated search broadcast locally, one adapter kept across view rebuilds
 * and the paused state passed to that adapter. It sends tab 0 and request type CRBT. newInstance
 * also stores two IAppcuseShowHide listeners in static fields. One goes to the adapter, and the
 * other is called when the search box is touched before its cue is marked shown. Because the
 * fields are static, every instance sees the listeners from the latest newInstance call.
 */
package com.ixronia.song.fragments;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.DashBoardActivity;
import com.ixronia.song.R;
import com.ixronia.song.SelectedCelebMoodActivity;
import com.ixronia.song.UpdatedDesignFiles.adapters.NewCommonTunesSongsAdapter;
import com.ixronia.song.customInterface.IAddNewNameResult;
import com.ixronia.song.customInterface.IAppcuseShowHide;
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.model.TuneDataModel;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.ArrayList;

public class CustomTunesFragment extends Fragment {

    private NewCommonTunesSongsAdapter mCommonTunesSongsAdapter = null;
    private boolean mIsPaused = false;
    /**
     * Static and shared by all instances, so the latest newInstance call sets it. It is read when
     * the adapter is first created.
     */
    public static IAppcuseShowHide SIAppcuseShowHide;
    /**
     * Also static. The search box's touch listener reads it at the moment of each touch.
     */
    public static IAppcuseShowHide SIAppcuseSearchShowHide;
    private EditText searchText;
    /**
     * Set by showProgressDialog and dismissed by the add-name callback. It is null until a name is
     * first added.
     */
    private ProgressDialog iProgressDialog;

    /**
     * Result of addUserName, while the fragment is on its screen: the progress dialog is closed
     * first, then a success or failure toast is shown.
     */
    private IAddNewNameResult iAddNewNameResult = new IAddNewNameResult() {
        @Override
        public void addedNewName(boolean isSuccess) {
            // Once the screen is gone, its dialog went with it and the reply shows nothing.
            if (getActivity() == null) {
                return;
            }
            dismissProgressDialog();
            int l_iMessage = R.string.add_user_name_failure;
            if (isSuccess) {
                l_iMessage = R.string.add_user_name_success;
            }
            CommonUtility.showToast(getActivity(), getString(l_iMessage));
        }
    };

    /**
     * Read in onCreateView and used for the add-name click event.
     */
    private Tracker mTracker;

    /**
     * Does nothing when no dialog has been shown yet.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }

    /**
     * The listeners are written to the static fields as a side effect, so creating a second
     * instance changes the search listener that an existing instance's touch handler calls. A null
     * tune list later shows the add-name view.
     */
    public static CustomTunesFragment newInstance(String o_CustomTuneName, int l_iContentType, int l_iContentID, int l_iCustomerID, ArrayList<TuneDataModel> l_oCustomTunes, IAppcuseShowHide listener, IAppcuseShowHide searchlistener) {

        CustomTunesFragment oFragment = new CustomTunesFragment();

        Bundle oArgs = new Bundle();
        oArgs.putString("user_name", o_CustomTuneName);
        oArgs.putParcelableArrayList(ApplicationConstants.EXTRA_CUSTOM_TUNES, l_oCustomTunes);
        oArgs.putInt(ApplicationConstants.EXTRA_CONTENT_TYPE, l_iContentType);
        oArgs.putInt(ApplicationConstants.EXTRA_CONTENT_ID, l_iContentID);
        oArgs.putInt(ApplicationConstants.EXTRA_USER_ID, l_iCustomerID);
        oFragment.setArguments(oArgs);
        SIAppcuseShowHide = listener;
        SIAppcuseSearchShowHide =searchlistener;
        return oFragment;
    }

    /**
     * The checks run in order: network, then more than 50 trimmed characters, then empty text. For
     * example, "  ab  " trims to "ab", length 2, and is sent as "ab".
     */
    private void searchClick() {
        String l_sSearchText = searchText.getText().toString();
        if (!CommonUtility.isConnected(getActivity())) {
            CommonUtility.showToast(getActivity(), getString(R.string.error_no_network));
        } else if (l_sSearchText.trim().length() > 50) {
            CommonUtility.showToast(getActivity(), getActivity().getString(R.string.error_name_limit));
        } else if (!TextUtils.isEmpty(l_sSearchText.trim())) {
            sendSearchName(l_sSearchText.trim());

        } else {
            CommonUtility.showToast(getActivity(), getString(R.string.error_empty_search_text));
        }

    }

    /**
     * The broadcast is local to this app. Tab 0 tells receivers the search came from this screen,
     * where the songs fragment sends 1.
     */
    private void sendSearchName(String p_sName) {
        Intent l_oIntent = new Intent(ApplicationConstants.INTENT_FILTER_SEARCH_BY_NAME);
        l_oIntent.putExtra(ApplicationConstants.EXTRA_SEARCH_NAME, p_sName);
        l_oIntent.putExtra(ApplicationConstants.EXTRA_SEARCH_TAB, 0);
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(l_oIntent);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_tunes, container, false);

        // The cast throws unless the app's Application class is an AnalyticsApplication.
        mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();

        Bundle oArgs = getArguments();
        final String o_Customname = oArgs.getString("user_name", "");
        final int l_iContentType = oArgs.getInt(ApplicationConstants.EXTRA_CONTENT_TYPE);
        final int l_iContentID = oArgs.getInt(ApplicationConstants.EXTRA_CONTENT_ID);
        final int l_iCustomerID = oArgs.getInt(ApplicationConstants.EXTRA_USER_ID);

        ArrayList<TuneDataModel> l_oCustomTunes = oArgs.getParcelableArrayList(ApplicationConstants.EXTRA_CUSTOM_TUNES);

        Activity activity = getActivity();
        final ObservableListView scrollView = (ObservableListView) view.findViewById(R.id.scroll);
        searchText = ((EditText) view.findViewById(R.id.search_text));
        String l_sHint = activity.getString(R.string.hint_search_custom_tune);
        // The hint combines the string resource with the upper-cased name; for example, "abc"
        // becomes "ABC".
        searchText.setHint(CommonUtility.getHintText(l_sHint, o_Customname.toString().toUpperCase()));
        searchText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Show the search cue until it has been seen, then just bring up the keyboard
                if (!CustomPreferences.isFilterCueShown(getActivity(),
                        "is_filter_cue_screen_shown_5")) {
                    // SIAppcuseSearchShowHide is null when the system re-created the fragment in a
                    // new process, since only newInstance sets it; there is then no cue to show.
                    if (SIAppcuseSearchShowHide != null)
                        SIAppcuseSearchShowHide.appCuseShow(true);
                }else {
                    // Once the cue has been marked shown, a touch asks the window to keep the soft
                    // keyboard visible.
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                // Returning false lets the EditText handle the touch itself, so focus and the
                // cursor still work.
                return false;
            }
        });

        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Other actions fall through to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchClick();
                    return true;
                }
                return false;
            }
        });

        LinearLayout l_oLinearLayout = (LinearLayout) view.findViewById(R.id.content_search_empty_view);
        ImageView l_oBtnSearch = (ImageView) view.findViewById(R.id.search);
        l_oBtnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchClick();
            }
        });
        // A null list means no tunes were found, so the empty-search view with its add button is
        // shown.
        if (null == l_oCustomTunes) {
            l_oCustomTunes = new ArrayList<TuneDataModel>();
            l_oLinearLayout.setVisibility(View.VISIBLE);

            FontButtonView l_oAddThis = (FontButtonView) view.findViewById(R.id.add_this_name);
            l_oAddThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity oActivity = getActivity();
                    // When connected, the host's no-internet banner is hidden, but only for the
                    // two known activities. The dialog goes up before the request, so the callback
                    // has a dialog to dismiss.
                    if (CommonUtility.isConnected(getActivity())) {
                        RelativeLayout l_oNoInternetConnetionLayout = null;
                        if ((oActivity instanceof DashBoardActivity)) {
                            l_oNoInternetConnetionLayout = ((DashBoardActivity) oActivity).mNoInternetConnectionLayout;
                            l_oNoInternetConnetionLayout.setVisibility(View.GONE);
                        } else if (oActivity instanceof SelectedCelebMoodActivity) {
                            l_oNoInternetConnetionLayout = ((SelectedCelebMoodActivity) oActivity).mNoInternetConnectionLayout;
                            l_oNoInternetConnetionLayout.setVisibility(View.GONE);
                        }
                        showProgressDialog();
                        CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_CustomTune_AddName_" + o_Customname);
                        // The type string CRBT sets this request apart from the songs fragment,
                        // which sends AUDIO_SONG.
                        JsonWebServiceUtility.addUserName(oActivity, o_Customname, l_iContentType, l_iContentID, l_iCustomerID, "CRBT", iAddNewNameResult);
                    } else {
                        // When offline, the banner is shown on the two known hosts. Any other host
                        // just returns.
                        RelativeLayout l_oNoInternetConnetionLayout = null;
                        if ((oActivity instanceof DashBoardActivity)) {
                            l_oNoInternetConnetionLayout = ((DashBoardActivity) oActivity).mNoInternetConnectionLayout;
                        } else if (oActivity instanceof SelectedCelebMoodActivity) {
                            l_oNoInternetConnetionLayout = ((SelectedCelebMoodActivity) oActivity).mNoInternetConnectionLayout;
                        } else {
                            return;
                        }
                        l_oNoInternetConnetionLayout.setVisibility(View.VISIBLE);
                    }

                }
            });
        } else {
            // Tunes exist, so the add-name view stays hidden.
            l_oLinearLayout.setVisibility(View.GONE);

        }
        // The adapter receives the static listener current at creation. A rebuilt view updates
        // its list and shows the same adapter.
        if (null == mCommonTunesSongsAdapter) {
            mCommonTunesSongsAdapter = new NewCommonTunesSongsAdapter(getActivity(), l_oCustomTunes, l_iContentType, 0, o_Customname, SIAppcuseShowHide);
        } else {
            mCommonTunesSongsAdapter.updateList(l_oCustomTunes);
        }
        // Each onCreateView inflates a new list view, so the kept adapter has to be attached
        // again.
        scrollView.setAdapter(mCommonTunesSongsAdapter);

        // The activity's container view may take over touches while the list scrolls.
        scrollView.setTouchInterceptionViewGroup((ViewGroup) activity.findViewById(R.id.container));

        // Scroll events reach the activity only when it implements the callbacks.
        if (activity instanceof ObservableScrollViewCallbacks) {
            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) activity);
        }

        return view;
    }

    /**
     * The field gets a new dialog each call. Because it cannot be cancelled, the back key leaves
     * it open until the add-name callback dismisses it.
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
        // Records the pause and marks the adapter as paused, if it exists yet.
        mIsPaused = true;
        if (null != mCommonTunesSongsAdapter) {
            mCommonTunesSongsAdapter.setInPauseState(true);
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // The flag skips the first onResume after creation, when the adapter was never paused.
        if (mIsPaused) {
            mIsPaused = false;
            if (null != mCommonTunesSongsAdapter) {
                mCommonTunesSongsAdapter.setInPauseState(false);
            }
        }
    }
}
