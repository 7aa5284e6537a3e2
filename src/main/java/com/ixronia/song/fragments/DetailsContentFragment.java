/*
 * Shows the detail list for one tune, choosing the list's adapter from a details type passed in
 * the fragment arguments: type 0 gets a download adapter and type 1 a caller-tune adapter. The
 * newInstance factories pack the type, the tune model, the menu flag and, for the caller-tune
 * case, a status flag into a Bundle. onCreateView unpacks them, sends an interaction event, and
 * wires the list into the host activity's touch and scroll handling. updateEditNumber is called
 * later from outside to apply or undo a mobile number edit through the caller-tune adapter that
 * onCreateView created.
 */
package com.ixronia.song.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.ixronia.song.R;
import com.ixronia.song.adapters.DownloadSongAdapter;
import com.ixronia.song.adapters.SetCallerTuneAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;

/**
 * Fragment for holding the content of RingTone/CallerTune Details screen.
 */
public class DetailsContentFragment extends Fragment {
    /**
     * Event keys and screen names sent with the analytics event in onCreateView; the download pair
     * is used for type 0 and the caller-tune pair for type 1.
     */
    private static final String SD_KEY_DOWNLOAD_SONG_CLICK = "DownloadSong_Action";
    private static final String SD_KEY_SET_CALLER_TUNE_CLICK = "SetCallerTune_Action";
    private static final String SD_KEY_FROM_SCREEN_DOWNLOAD_SONG = "SCR_DownloadSong";
    private static final String SD_KEY_SCREEN_DOWNLOAD_SONG_CLICK = "Click";
    private static final String SD_KEY_FROM_SCREEN_RHAV = "SCR_SetCallerTune";
    private static final String SD_KEY_SCREEN_RHAV_CLICK = "Click";

    /**
     * A value of -1 means no type was supplied; no switch case matches it, so no adapter is set on
     * the list.
     */
    private int mDetailsType = -1;
    private boolean mStatus = false;
    private TuneDataModel mTuneDataModel = null;
    /**
     * Kept as a field, unlike the download adapter, because updateEditNumber needs it after
     * onCreateView returns; it stays null for type 0.
     */
    private SetCallerTuneAdapter mSetCallerTuneAdapter = null;
    private boolean download_from_menu = false;
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;

    public DetailsContentFragment() {
        // empty constructor for instantiating object by reflection
    }

    /**
     * Factory for the download screen; it stores no status, so onCreateView reads the status back
     * as false.
     */
    public static DetailsContentFragment newInstance(int details_type, TuneDataModel tuneDataModel, boolean download_from_menu) {
        DetailsContentFragment detailsContentFragment = new DetailsContentFragment();
        Bundle args = new Bundle();
        args.putInt(ApplicationConstants.EXTRA_DETAILS_TYPE, details_type);
        // The "tune_model" and "download_from_menu" keys must match the ones read back in
        // onCreateView.
        args.putParcelable("tune_model", tuneDataModel);
        args.putBoolean("download_from_menu", download_from_menu);
        detailsContentFragment.setArguments(args);
        return detailsContentFragment;
    }

    /**
     * Factory for the caller-tune screen; the status stored here is read in onCreateView and
     * handed to SetCallerTuneAdapter.
     */
    public static DetailsContentFragment newInstance(int details_type, boolean status, TuneDataModel tuneDataModel, boolean download_from_menu) {
        DetailsContentFragment detailsContentFragment = new DetailsContentFragment();
        Bundle args = new Bundle();
        args.putInt(ApplicationConstants.EXTRA_DETAILS_TYPE, details_type);
        args.putBoolean(ApplicationConstants.EXTRA_SET_CALLER_TUNE_STATUS, status);
        args.putParcelable("tune_model", tuneDataModel);
        args.putBoolean("download_from_menu", download_from_menu);
        detailsContentFragment.setArguments(args);
        return detailsContentFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        BaseAdapter adapter;
        Bundle bundle = getArguments();
        // Arguments are read on every view creation rather than once; missing keys fall back to
        // -1, false, null and false.
        mDetailsType = bundle.getInt(ApplicationConstants.EXTRA_DETAILS_TYPE, -1);
        mStatus = bundle.getBoolean(ApplicationConstants.EXTRA_SET_CALLER_TUNE_STATUS, false);
        mTuneDataModel = bundle.getParcelable("tune_model");
        download_from_menu = bundle.getBoolean("download_from_menu");
        mDataHandler = new DataHandler(getActivity());
        mUserModel = mDataHandler.getUserDetails();

        mUserModel = mDataHandler.getUserDetails();


        int layout_id = R.layout.fragment_detail_content;
        View view = inflater.inflate(layout_id, container, false);
        Activity parentActivity = getActivity();
        ObservableListView listView = (ObservableListView) view.findViewById(R.id.scroll);

        // Both cases dereference mTuneDataModel for the event, so the factory must have been given
        // a non-null tune model.
        switch (mDetailsType) {
            case 0:

                // The event carries the tune id and dialogue title; the remaining positional
                // arguments are passed as empty strings.
                AppHelper.sendSDKEvent("Interaction",
                        SD_KEY_DOWNLOAD_SONG_CLICK,
                        String.valueOf(mTuneDataModel.getTuneId()),
                        mTuneDataModel.getDialogueTitle(),
                        SD_KEY_FROM_SCREEN_DOWNLOAD_SONG,
                        SD_KEY_SCREEN_DOWNLOAD_SONG_CLICK,
                        "",
                        "", "", "", "", "", "",
                        "", "","");

                adapter = new DownloadSongAdapter(parentActivity, mTuneDataModel, download_from_menu, getActivity());
                listView.setAdapter(adapter);
                break;

            case 1:

                // Same event shape as case 0, but it carries the album name instead of the
                // dialogue title.
                AppHelper.sendSDKEvent("Interaction",
                        SD_KEY_SET_CALLER_TUNE_CLICK,
                        String.valueOf(mTuneDataModel.getTuneId()),
                        mTuneDataModel.getAlbumName(),
                        SD_KEY_FROM_SCREEN_RHAV,
                        SD_KEY_SCREEN_RHAV_CLICK,
                        "",
                        "", "", "", "", "", "",
                        "", "","");

                mSetCallerTuneAdapter = new SetCallerTuneAdapter(parentActivity, mStatus, mTuneDataModel);
                listView.setAdapter(mSetCallerTuneAdapter);
                break;
        }

        // Touch Interception
        listView.setTouchInterceptionViewGroup((ViewGroup) parentActivity.findViewById(R.id.container));
        // Scroll callbacks are attached only when the host activity implements the interface, so
        // other hosts get no callbacks instead of a failed cast; the line above also expects the
        // host layout to contain R.id.container.
        if (parentActivity instanceof ObservableScrollViewCallbacks) {
            listView.setScrollViewCallbacks((ObservableScrollViewCallbacks) parentActivity);
        }
        return view;
    }

    /**
     * Method is used to make changes in edit number popup.
     *
     * @param isValid is flag to hold validation result of mobile.
     */
    public void updateEditNumber(boolean isValid) {
        // A failed validation rolls the adapter back to its previous number; a passed one commits
        // the number, flags the login as changed in preferences and shows a confirmation toast.
        // mSetCallerTuneAdapter is only assigned for type 1, so this must be called on a type-1
        // fragment after its view exists.
        if (!isValid) {
            mSetCallerTuneAdapter.revertMobileNumber();
        } else {
            mSetCallerTuneAdapter.updateMobileNumber();
            CustomPreferences.loginChanged(getActivity(), true);
            CommonUtility.showToast(getActivity(), getActivity().getString(R.string.msg_number_updated_successfully));
        }
    }

}
