/*
 * Holds tab fragments and their titles in two lists that addFragment keeps in step, so a page's
 * fragment and its title share one index.
 */
package com.ixronia.song.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PreferenceTabViewPagerAdapter extends FragmentStatePagerAdapter {
    private final List<Fragment> mFragmentList= new ArrayList<>();
    private final List<String> mFragmentTitleList = new ArrayList<>();
    public PreferenceTabViewPagerAdapter(FragmentManager fragmentManager){
        super(fragmentManager);
    }
    /**
     * The pager is not notified here, so fragments added after it is attached are not picked up
     * until notifyDataSetChanged is called.
     */
    public void addFragment(Fragment fragment,String title){
        mFragmentList.add(fragment);
        mFragmentTitleList.add(title);
    }
    @Override
    public int getCount() {
        return mFragmentList.size();
    }

    @Override
    public Fragment getItem(int position) {
        return mFragmentList.get(position);
    }

    // This method returns the title of the tab according to the position.
    @Override
    public CharSequence getPageTitle(int position) {

        return mFragmentTitleList.get(position);
    }
}
