/*
 * Shows the moods read from the local database as a grid. onCreateView inflates the layout,
 * attaches an empty-state text view to the grid, loads the list through DataHandler and hands it
 * to an adapter that is shared with celebrity preferences.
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

public class MoodsPreferenceFragment extends Fragment {

    private GridView mMoodsGridView = null;
    private DataHandler mDataHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mMoodsView = inflater.inflate(R.layout.fragment_moods_pref, container, false);

        mMoodsGridView = (GridView) mMoodsView.findViewById(R.id.moods_grid);
        FontTextView mEmptyView = (FontTextView) mMoodsView.findViewById(R.id.empty_view);
        // The grid shows this text view instead of cells whenever the adapter reports zero items,
        // for example when getAllMoods finds no rows.
        mMoodsGridView.setEmptyView(mEmptyView);

        // A new handler is built on every view creation, so the list is re-read each time the view
        // is rebuilt, for example after the fragment returns from the back stack.
        mDataHandler = new DataHandler(getActivity());
        ArrayList<PreferenceModel> mMoodsArrayList = mDataHandler.getAllMoods();
        // The trailing 2 is the same type code that NewPrefFragment uses for a mood (1 =
        // celebrity, 2 = mood), passed to an adapter that also serves celebrities.
        CelebsMoodsPreferenceAdapter mCelebsMoodsPreferenceAdapter = new CelebsMoodsPreferenceAdapter(getActivity(), mMoodsArrayList, 2);
        mMoodsGridView.setAdapter(mCelebsMoodsPreferenceAdapter);
        return mMoodsView;
    }
}
