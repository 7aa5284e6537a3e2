/*
 * A pager adapter with a fixed page count that creates ImageOneFragment, ImageTwoFragment and
 * ImageThreeFragment for positions 0, 1 and 2.
 */
package com.ixronia.song.adapters;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.ixronia.song.fragments.ImageOneFragment;
import com.ixronia.song.fragments.ImageThreeFragment;
import com.ixronia.song.fragments.ImageTwoFragment;

public class ImageViewPagerAdapter extends FragmentPagerAdapter {

    /**
     * Public, static and not final, and getCount reads it on every call, so changing it affects
     * every instance. Any position above 2 then gets the blank Fragment below.
     */
    public static int totalPage = 3;
    private Context _context;

    public ImageViewPagerAdapter(Context context, FragmentManager fmHere) {
        super(fmHere);
        this._context = context;
    }

    @Override
    public int getCount() {
        return totalPage;
    }

    @Override
    public Fragment getItem(int position) {

        // Starts as a blank Fragment, so any position the switch does not match returns an empty
        // page instead of null.
        Fragment fragment = new Fragment();

        switch (position) {
            case 0:
                fragment = new ImageOneFragment();
                break;
            case 1:
                fragment = new ImageTwoFragment();
                break;
            case 2:
                fragment = new ImageThreeFragment();
                break;
        }

        return fragment;
    }
}
