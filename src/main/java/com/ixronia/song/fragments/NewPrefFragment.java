/*
 * Shows a card announcing one newly added preference, whose type is passed in as an argument.
 * newInstance stores the type in the fragment's arguments Bundle, and onCreateView reads it back
 * and fills the title, name and image for type 1 (celebrity) or type 2 (mood). Any other type
 * leaves the texts as laid out in XML and loads no image.
 */
package com.ixronia.song.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixronia.song.R;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.utils.ApplicationConstants;

public class NewPrefFragment extends Fragment {


    /**
     * Stays -1 when the fragment has no arguments; -1 matches no case in the switch below.
     */
    private int mPrefType = -1;

    private static final String EXTRA_PREFERENCE_TYPE = "pref_type";

    /**
     * Passing the type through arguments rather than a field lets it survive when the system
     * re-creates the fragment through its no-argument constructor, because the arguments Bundle is
     * restored with it.
     */
    public static NewPrefFragment newInstance(int prefType) {
        Bundle bundle = new Bundle();
        bundle.putInt(EXTRA_PREFERENCE_TYPE, prefType);
        NewPrefFragment newPrefFragment = new NewPrefFragment();
        newPrefFragment.setArguments(bundle);

        return newPrefFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_new_pref_added, container, false);
        Bundle mArgs = getArguments();
        if (mArgs != null) {
            // If the Bundle lacks the key, getInt returns 0, which also matches no case, so
            // nothing is filled in.
            mPrefType = mArgs.getInt(EXTRA_PREFERENCE_TYPE);
        }

        ImageView mPrefImage = (ImageView) mView.findViewById(R.id.pref_image);
        FontTextView mPrefNewFoundText = (FontTextView) mView.findViewById(R.id.new_pref_title);
        FontTextView mPrefName = (FontTextView) mView.findViewById(R.id.pref_name);
        ImageView mPrefFavorite = (ImageView) mView.findViewById(R.id.favorite);

        String mPrefImageUrl = null;

        // 1 = celebrity, 2 = mood
        switch (mPrefType) {
            case 1:
                mPrefNewFoundText.setText(getActivity().getString(R.string.new_celeb_added));
                mPrefName.setText("Shahrukh Khan");
                mPrefImageUrl = ApplicationConstants.serverUrl("http://youthincmag.com/wp-content/uploads/2016/03/Shahrukh-Khan-new-photos-12353-938x535.jpg");
                break;

            case 2:
                mPrefNewFoundText.setText(getActivity().getString(R.string.new_mood_added));
                mPrefName.setText("Devotion");
                mPrefImageUrl = ApplicationConstants.serverUrl("http://203.0.113.10:97/Images/Devotion.jpg");
                break;
        }

        // Skips the load when no case set a URL, as for any type other than 1 or 2.
        if (!TextUtils.isEmpty(mPrefImageUrl)) {
            try {
                // Picasso loads the image in the background and sets it later; the catch only
                // covers exceptions thrown while the request is being started, not a download that
                // fails afterwards.
                Picasso.with(getActivity()).load(mPrefImageUrl).into(mPrefImage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return mView;
    }
}
