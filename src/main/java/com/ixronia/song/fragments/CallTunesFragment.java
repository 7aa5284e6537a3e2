/*
 * Shows a list of call tunes in a scrolling list view. newInstance packs the tunes and a content
 * type into the fragment arguments, and onCreateView reads them back, builds a
 * CommonTunesSongsAdapter over them and links the list's scrolling to the hosting activity.
 * Because the data travels in the arguments bundle, it is still there when the system re-creates
 * the fragment.
 */
package com.ixronia.song.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.song.R;
import com.ixronia.song.adapters.CommonTunesSongsAdapter;
import com.ixronia.song.model.TuneDataModel;
import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.ixronia.song.utils.ApplicationConstants;

import java.util.ArrayList;

public class CallTunesFragment extends Fragment {

    /**
     * The tune list may be null. onCreateView then uses an empty list, so the adapter never
     * receives null.
     */
    public static CallTunesFragment newInstance(int l_iContentID, ArrayList<TuneDataModel> l_oCallTunesList) {

        CallTunesFragment oFragment = new CallTunesFragment();

        Bundle oArgs = new Bundle();
        oArgs.putParcelableArrayList(ApplicationConstants.EXTRA_CALL_TUNES, l_oCallTunesList);
        oArgs.putInt(ApplicationConstants.EXTRA_CONTENT_TYPE, l_iContentID);
        oFragment.setArguments(oArgs);

        return oFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_call_tunes, container, false);

        Bundle oArgs = getArguments();
        int l_iContentType = oArgs.getInt(ApplicationConstants.EXTRA_CONTENT_TYPE);
        ArrayList<TuneDataModel> l_oCallTunesList = oArgs.getParcelableArrayList(ApplicationConstants.EXTRA_CALL_TUNES);

        Activity activity = getActivity();
        final ObservableListView scrollView = (ObservableListView) view.findViewById(R.id.scroll);
        if (null == l_oCallTunesList) {
            l_oCallTunesList = new ArrayList<TuneDataModel>();
        }

        CommonTunesSongsAdapter l_oCommonTunesSongsAdapter = new CommonTunesSongsAdapter(getActivity(), l_oCallTunesList, l_iContentType, 1, "");

        scrollView.setAdapter(l_oCommonTunesSongsAdapter);

        // The activity's container view may take over touches while the list scrolls, so the outer
        // layout can move with it.
        scrollView.setTouchInterceptionViewGroup((ViewGroup) activity.findViewById(R.id.container));

        // Scroll events reach the activity only when it implements the callbacks. Otherwise the
        // list scrolls without reporting.
        if (activity instanceof ObservableScrollViewCallbacks) {
            scrollView.setScrollViewCallbacks((ObservableScrollViewCallbacks) activity);
        }

        return view;
    }
}
