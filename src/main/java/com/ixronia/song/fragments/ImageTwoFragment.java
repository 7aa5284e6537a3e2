/*
 * Second walk-through page; its skip button either closes the tour or ends it, depending on
 * whether the host WalkThroughActivity is in edit mode. In edit mode the label becomes the close
 * string and a tap just goes back; otherwise a tap opens MobileScreenActivity, records in
 * preferences that the walk-through was seen and finishes the host. Every tap first sends an
 * analytics event through the host's tracker.
 */
package com.ixronia.song.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixronia.song.MobileScreenActivity;
import com.ixronia.song.R;
import com.ixronia.song.WalkThroughActivity;
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;

/**
 * Fragment for showing walk through screen TWO.
 */
public class ImageTwoFragment extends Fragment {

    private FontButtonView bv_skip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_image_two, container, false);

        bv_skip = (FontButtonView) view.findViewById(R.id.skip_two);

        // The host is cast to WalkThroughActivity here and in the click handler, so this page must
        // only be hosted by that activity.
        if (((WalkThroughActivity) getActivity()).mIsEditMode) {
            bv_skip.setText(getString(R.string.drawer_close));
        }


        FontButtonView bv_skip = (FontButtonView) view.findViewById(R.id.skip_two);
        bv_skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Logged before branching, so both close and skip taps from this page carry the
                // same label.
                CommonUtility.sendEvent(((WalkThroughActivity) getActivity()).mTracker, "App Tour", "Click", "App_Tour_Skip_2");

                if (((WalkThroughActivity) getActivity()).mIsEditMode) {
                    getActivity().onBackPressed();
                } else {
                    Intent intent = new Intent(getActivity(), MobileScreenActivity.class);
                    startActivity(intent);
                    // The seen flag is written only on the forward path; edit mode leaves it
                    // unchanged.
                    CustomPreferences.walkThroughSeen(getActivity(), true);
                    getActivity().finish();
                }
            }
        });

        return view;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void onStop() {
        super.onStop();
    }

}
