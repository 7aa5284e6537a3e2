/*
 * Shows songs made for a searched name, or, when there are none, an empty view with a button that
 * asks the server to add that name. newInstance stores the name, list, content type, content id
 * and customer id in the arguments. onCreateView reads them, sets up the search box and list, and
 * keeps one NewCommonTunesSongsAdapter across view rebuilds. A search from the keyboard action or
 * the search icon is validated in searchClick and broadcast locally with tab 1. Adding a name
 * shows a progress dialog that iAddNewNameResult closes, and onPause and onResume pass the paused
 * state to the adapter.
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
import android.view.View;
import android.view.ViewGroup;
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
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.model.TuneDataModel;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.ArrayList;

public class CustomSongsFragment extends Fragment {

    /**
     * Created on the first onCreateView and reused afterwards. It is null until then, which
     * onPause and onResume check.
     */
    private NewCommonTunesSongsAdapter mCommonTunesSongsAdapter = null;
    /**
     * Set in onPause, so onResume clears the adapter's paused state only after a real pause.
     */
    private boolean mIsPaused = false;
    private Tracker mTracker;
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
     * Does nothing when no dialog has been shown yet.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }

    /**
     * The list may be null, which onCreateView treats as no songs found and answers with the
     * add-name view. An empty but non-null list shows no such view.
     */
    public static CustomSongsFragment newInstance(String l_sContentTitle, int l_iContentType, int l_iContentID, int l_iCustomerID, ArrayList<TuneDataModel> p_iSongsList) {

        CustomSongsFragment oFragment = new CustomSongsFragment();

        Bundle oArgs = new Bundle();
        // The name is stored under a plain key, which onCreateView reads back with an empty-string
        // default.
        oArgs.putString("user_name", l_sContentTitle);
        oArgs.putParcelableArrayList(ApplicationConstants.EXTRA_CUSTOM_SONGS, p_iSongsList);
        oArgs.putInt(ApplicationConstants.EXTRA_CONTENT_TYPE, l_iContentType);
        oArgs.putInt(ApplicationConstants.EXTRA_CONTENT_ID, l_iContentID);
        oArgs.putInt(ApplicationConstants.EXTRA_USER_ID, l_iCustomerID);
        oFragment.setArguments(oArgs);

        return oFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_custom_songs, container, false);

        // The tracker comes from the application object, so the cast throws unless the app's
        // Application class is an AnalyticsApplication.
        mTracker = ((AnalyticsApplication) getActivity().getApplication()).getDefaultTracker();

        Bundle oArgs = getArguments();
        final String l_sUserName = oArgs.getString("user_name", "");
        final int l_iContentType = oArgs.getInt(ApplicationConstants.EXTRA_CONTENT_TYPE);
        final int l_iContentID = oArgs.getInt(ApplicationConstants.EXTRA_CONTENT_ID);
        final int l_iCustomerID = oArgs.getInt(ApplicationConstants.EXTRA_USER_ID);

        ArrayList<TuneDataModel> l_oCustomSongsList = oArgs.getParcelableArrayList(ApplicationConstants.EXTRA_CUSTOM_SONGS);
        Activity activity = getActivity();
        final ObservableListView scrollView = (ObservableListView) view.findViewById(R.id.scroll);
        searchText = ((EditText) view.findViewById(R.id.search_text));

        String l_sHint = activity.getString(R.string.hint_search_custom_song);
        // The hint combines the string resource with the upper-cased name; for example, a name
        // "abc" appears as "ABC".
        searchText.setHint(CommonUtility.getHintText(l_sHint, l_sUserName.toString().toUpperCase()));
        searchText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action starts a search. Returning false for other
                // actions leaves them to the default handling.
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
        // A null list means no songs were found, so the empty-search view with its add button is
        // shown.
        if (null == l_oCustomSongsList) {
            l_oCustomSongsList = new ArrayList<TuneDataModel>();
            l_oLinearLayout.setVisibility(View.VISIBLE);

            FontButtonView l_oAddThis = (FontButtonView) view.findViewById(R.id.add_this_name);
            l_oAddThis.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FragmentActivity oActivity = getActivity();
                    // When connected, the host's no-internet banner is hidden before the request
                    // is sent. The banner is reached only on DashBoardActivity and
                    // SelectedCelebMoodActivity; any other host skips that step.
                    if (CommonUtility.isConnected(getActivity())) {
                        RelativeLayout l_oNoInternetConnetionLayout = null;
                        if ((oActivity instanceof DashBoardActivity)) {
                            l_oNoInternetConnetionLayout = ((DashBoardActivity) oActivity).mNoInternetConnectionLayout;
                            l_oNoInternetConnetionLayout.setVisibility(View.GONE);
                        } else if (oActivity instanceof SelectedCelebMoodActivity) {
                            l_oNoInternetConnetionLayout = ((SelectedCelebMoodActivity) oActivity).mNoInternetConnectionLayout;
                            l_oNoInternetConnetionLayout.setVisibility(View.GONE);
                        }
                        // The dialog is shown before the request is sent, so it is already set
                        // when the callback dismisses it.
                        showProgressDialog();
                        CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Custom Song_AddName_" + l_sUserName);
                        // CustomTunesFragment sends the same request with the type string CRBT in
                        // place of AUDIO_SONG.
                        JsonWebServiceUtility.addUserName(oActivity, l_sUserName, l_iContentType, l_iContentID, l_iCustomerID, "AUDIO_SONG", iAddNewNameResult);
                    } else {
                        // When offline, the host's no-internet banner is shown instead. With any
                        // other host the click returns and nothing visible happens.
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
            // Songs exist, so the add-name view stays hidden.
            l_oLinearLayout.setVisibility(View.GONE);
        }
        // The adapter survives a rebuilt view of the same instance. A later onCreateView swaps in
        // the new list and gives the adapter to the new list view.
        if (null == mCommonTunesSongsAdapter) {
            mCommonTunesSongsAdapter = new NewCommonTunesSongsAdapter(getActivity(), l_oCustomSongsList, l_iContentType, 2, l_sUserName);
        } else {
            mCommonTunesSongsAdapter.updateList(l_oCustomSongsList);
        }
        // Each onCreateView inflates a new list view, so the kept adapter has to be attached
        // again.
        scrollView.setAdapter(mCommonTunesSongsAdapter);

        scrollView.setTouchInterceptionViewGroup((ViewGroup) activity.findViewById(R.id.container));

        if (activity instanceof ObservableScrollViewCallbacks) {
            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) activity);
        }

        return view;
    }

    /**
     * The checks run in order: network first, then a limit of 50 characters on the trimmed text,
     * then emptiness. For example, "   " with a connection trims to length 0, passes the limit and
     * shows the empty-text toast; 51 letters show the limit toast.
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
     * The broadcast is local, so only receivers inside this app that are registered for the
     * search-by-name action get it. Tab 1 is this fragment's value; the tunes fragment sends 0.
     */
    private void sendSearchName(String p_sName) {
        Intent l_oIntent = new Intent(ApplicationConstants.INTENT_FILTER_SEARCH_BY_NAME);
        l_oIntent.putExtra(ApplicationConstants.EXTRA_SEARCH_NAME, p_sName);
        l_oIntent.putExtra(ApplicationConstants.EXTRA_SEARCH_TAB, 1);
        android.support.v4.content.LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(l_oIntent);
    }

    /**
     * The field gets a new dialog each call. setCancelable(false) keeps the back key from closing
     * it, which leaves the dismissal to the add-name callback.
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
        // Records the pause, so the next onResume knows to clear the adapter's paused state.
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
