/*
 * Loads every favorite preference from the local DataHandler when the view is created and shows
 * them in a grid through CelebsMoodsPreferenceAdapter. The list is read once per view creation, so
 * changes made elsewhere appear only after the view is rebuilt.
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

/**
 * Fragment for holding the content.
 */
public class FavoritePreferenceFragment extends Fragment {

    private GridView mFavPrefGridView = null;
    private DataHandler mDataHandler = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_fav_pref, container, false);
        mFavPrefGridView = (GridView) view.findViewById(R.id.fav_grid);
        FontTextView emptyView = (FontTextView) view.findViewById(R.id.empty_view);
        // The grid hides itself and shows this text view whenever the adapter reports zero items,
        // which covers an empty favorites list.
        mFavPrefGridView.setEmptyView(emptyView);
        mDataHandler = new DataHandler(getActivity());
        // A new DataHandler is built from the current activity each time the view is created.
        ArrayList<PreferenceModel> preferenceList = mDataHandler.getAllFavPreferences();

        mFavPrefGridView.setAdapter(new CelebsMoodsPreferenceAdapter(getActivity(),
                preferenceList, 3));
        return view;
    }
}
