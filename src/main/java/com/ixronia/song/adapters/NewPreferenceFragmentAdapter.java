/*
 * Pages a list of fragments owned by the caller, who may change the list and then call
 * notifyChanges to refresh the pager.
 */
package com.ixronia.song.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.List;

public class NewPreferenceFragmentAdapter extends FragmentStatePagerAdapter {
    private List<Fragment> fragments;

    public NewPreferenceFragmentAdapter(FragmentManager fragmentManager, List<Fragment> fragments) {
        super(fragmentManager);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // Returning POSITION_NONE for a fragment no longer in the list makes the pager destroy its
        // page, while a fragment that is still there moves to its new index.
        int index = this.fragments.indexOf(object);
        return index >= 0 ? index : POSITION_NONE;
    }
    public void notifyChanges(){
        notifyDataSetChanged();
    }
}
