/*
 * Supplies the tabbed pages of a pager, mapping each visible tab position to a fragment kind
 * through a position-to-index map, so tabs can be reordered or left out without changing the index
 * switches. createItem and getPageTitle both look the position up in that map and then switch on
 * the index: 0 builds a tunes fragment, 2 a songs fragment, and 1 has a title but no fragment.
 * Every fragment built here gets the same user name, content type, content id and user id captured
 * at construction. The two show/hide callbacks are static, so they are shared by every instance.
 */
package com.ixronia.song.adapters;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.github.ksoichiro.android.observablescrollview.CacheFragmentStatePagerAdapter;
import com.ixronia.song.R;
import com.ixronia.song.customInterface.IAppcuseShowHide;
import com.ixronia.song.fragments.CustomSongsFragment;
import com.ixronia.song.fragments.CustomTunesFragment;
import com.ixronia.song.model.TuneDataModel;

import java.util.ArrayList;
import java.util.HashMap;

public class NavigationAdapter extends CacheFragmentStatePagerAdapter {

    /**
     * Static: only the constructor that takes callbacks writes these, so an instance built with
     * the other constructor passes tunes fragments whatever callbacks the last such construction
     * stored, or null if there was none.
     */
    private static IAppcuseShowHide iAppcuseShowHide;
    private static IAppcuseShowHide iAppcuseSearchShowHide;
    private Context mContext;
    private ArrayList<TuneDataModel> mCustomSongsList;
    private ArrayList<TuneDataModel> mCustomTunesList;
    private ArrayList<TuneDataModel> mCallTunesList;
    /**
     * Keys must cover every position from 0 to size minus 1; a missing key unboxes null and throws
     * NullPointerException in createItem and getPageTitle.
     */
    private HashMap<Integer, Integer> mPositionFragmentIndexMap;

    private int mUserId;
    private int mContentId;
    private int mContentType;
    private String mUserName;

    public NavigationAdapter(FragmentManager fm, HashMap<Integer, Integer> positionFragmentIndexMap, Context context,
                             String userName, int contentType, int contentIntent, int userId,
                             ArrayList<TuneDataModel> customSongsList, ArrayList<TuneDataModel> customTunesList, ArrayList<TuneDataModel> callTunesList) {
        super(fm);
        mPositionFragmentIndexMap = positionFragmentIndexMap;
        mContext = context;
        mCustomSongsList = customSongsList;
        mCustomTunesList = customTunesList;
        mCallTunesList = callTunesList;

        this.mUserName = userName;
        this.mContentType = contentType;
        this.mContentId = contentIntent;
        this.mUserId = userId;

    }

    public NavigationAdapter(FragmentManager fm, HashMap<Integer, Integer> positionFragmentIndexMap, Context context,
                             String userName, int contentType, int contentIntent, int userId,
                             ArrayList<TuneDataModel> customSongsList, ArrayList<TuneDataModel> customTunesList, ArrayList<TuneDataModel> callTunesList, IAppcuseShowHide iAppcuseShowHide, IAppcuseShowHide iAppcuseSearchShowHide) {
        super(fm);
        mPositionFragmentIndexMap = positionFragmentIndexMap;
        mContext = context;
        mCustomSongsList = customSongsList;
        mCustomTunesList = customTunesList;
        mCallTunesList = callTunesList;

        this.mUserName = userName;
        this.mContentType = contentType;
        this.mContentId = contentIntent;
        this.mUserId = userId;

        NavigationAdapter.iAppcuseShowHide = iAppcuseShowHide;
        NavigationAdapter.iAppcuseSearchShowHide = iAppcuseSearchShowHide;
    }

    /**
     * Return the fragment object as per the index.
     *
     * @param index
     * @return The fragment object
     */
    private Fragment getFragmentObject(int index) {
        Fragment fragment = null;
        // Only 0 and 2 produce a fragment; any other index, including 1, returns null.
        switch (index) {
            case 0:
                fragment = CustomTunesFragment.newInstance(mUserName, mContentType, mContentId, mUserId, mCustomTunesList, iAppcuseShowHide, iAppcuseSearchShowHide);
                break;
            case 2:
                fragment = CustomSongsFragment.newInstance(mUserName, mContentType, mContentId, mUserId, mCustomSongsList);
                break;
            default:
                fragment = null;
                break;
        }
        return fragment;
    }

    /**
     * Return the title string as per the index.
     *
     * @param index
     * @return The fragment title string object
     */
    private String getFragmentTitle(int index) {
        String fragmentTitle = "";
        int stringId = -1;
        switch (index) {
            case 0:
                stringId = R.string.tab_title_name_tunes_new;
                break;
            case 2:
                stringId = R.string.tab_title_personalized_songs_new;
                break;
            case 1:
                stringId = R.string.tab_title_popular_tunes;
                break;

            default:
                break;
        }
        // Resource ids are positive, so the -1 sentinel skips the lookup and an unknown index
        // gives an empty title.
        if (stringId > 0)
            fragmentTitle = mContext.getString(stringId);
        return fragmentTitle;
    }

    @Override
    protected Fragment createItem(int position) {
        Fragment fragment = getFragmentObject(mPositionFragmentIndexMap.get(position));
        return fragment;
    }

    @Override
    public int getCount() {
        // The tab count is the map's size, so a map of {0->2, 1->0} shows two tabs, songs first
        // and then tunes.
        return mPositionFragmentIndexMap.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title = getFragmentTitle(mPositionFragmentIndexMap.get(position));
        return title;
    }

}
