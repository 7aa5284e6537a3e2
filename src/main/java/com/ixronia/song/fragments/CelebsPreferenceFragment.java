/*
 * Shows every celebrity preference stored in the local DataHandler in a grid, with a text view
 * shown in its place when there are none. The list is read fresh from DataHandler.getAllCelebs
 * each time the view is created and handed to a CelebsMoodsPreferenceAdapter.
 */
package com.ixronia.song.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ixronia.song.R;
import com.ixronia.song.adapters.CelebsMoodsPreferenceAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.PreferenceModel;

import java.util.ArrayList;

public class CelebsPreferenceFragment extends Fragment {
    private GridView mCelebsGridView = null;
    private DataHandler mDataHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_celebs_pref, container, false);
        mCelebsGridView = (GridView) rootView.findViewById(R.id.celebs_grid);

        FontTextView l_oEmptyView = (FontTextView) rootView.findViewById(R.id.empty_view);
        // With an empty view set, the grid hides itself and shows this text when the adapter has
        // no items, for example when no celebs are stored.
        mCelebsGridView.setEmptyView(l_oEmptyView);

        // A new DataHandler is created on each view creation and kept in the field.
        mDataHandler = new DataHandler(getActivity());
        ArrayList<PreferenceModel> l_oItemList = mDataHandler.getAllCelebs();
        CelebsMoodsPreferenceAdapter l_oAdapter = new CelebsMoodsPreferenceAdapter(getActivity(), l_oItemList, 1);
        mCelebsGridView.setAdapter(l_oAdapter);

        return rootView;
    }
}
