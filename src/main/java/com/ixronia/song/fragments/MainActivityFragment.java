/*
 * Hosts a three-page image pager with three round indicator images beneath it. onCreateView
 * fetches the shared analytics tracker and inflates the layout; onViewCreated then finds the pager
 * and indicators, registers the page listener and attaches the indicator click handlers. When a
 * page is selected, all three indicators are reset to the bordered drawable, the selected one is
 * filled and a per-page analytics event is sent; tapping an indicator moves the pager to its page.
 */
package com.ixronia.song.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.adapters.ImageViewPagerAdapter;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.CommonUtility;

/**
 * Fragment for MainActivity.
 */
public class MainActivityFragment extends Fragment {
    private ImageViewPagerAdapter _adapter;
    private ViewPager _mViewPager;

    private ImageView _btn1;
    private ImageView _btn2;
    private ImageView _btn3;
    private Tracker mTracker;

    public MainActivityFragment() {
        // Required empty public constructor
    }

    /**
     * Fills the indicator for page i (0 to 2) with the solid drawable; any other value changes
     * nothing. The caller resets all three first, so only one stays filled.
     */
    private void btnAction(int i) {
        switch (i) {
            case 0:
                _btn1.setImageResource(R.drawable.background_white_rounded);
                break;
            case 1:
                _btn2.setImageResource(R.drawable.background_white_rounded);
                break;
            case 2:
                _btn3.setImageResource(R.drawable.background_white_rounded);
                break;


        }
    }

    /**
     * Uses getView(), so it can only run after onCreateView has returned the layout; the first
     * indicator starts filled to match page 0.
     */
    private void initButton() {
        _btn1 = (ImageView) getView().findViewById(R.id.btn1);
        _btn1.setImageResource(R.drawable.background_white_rounded);
        _btn2 = (ImageView) getView().findViewById(R.id.btn2);
        _btn3 = (ImageView) getView().findViewById(R.id.btn3);
    }

    /**
     * Each click fills its indicator and switches the page, and the switch fires onPageSelected,
     * which resets all three and fills the selected one again. For example, tapping btn3 on page 0
     * fills btn3, moves to page 2, then the listener clears all and refills btn3; tapping the
     * current page's indicator fires no page change, so only its fill is set.
     */
    private void onCircleButtonClick() {
        _btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btn1.setImageResource(R.drawable.background_white_rounded);
                _mViewPager.setCurrentItem(0);
            }
        });
        _btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btn2.setImageResource(R.drawable.background_white_rounded);
                _mViewPager.setCurrentItem(1);

            }
        });
        _btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _btn3.setImageResource(R.drawable.background_white_rounded);
                _mViewPager.setCurrentItem(2);

            }
        });
    }

    private void setButton(Button btn, String text, int height, int width) {
        btn.setWidth(width);
        btn.setHeight(height);
        btn.setText(text);
    }

    /**
     * Page 0 is shown by setUpView before this listener exists, so its event is sent here once up
     * front.
     */
    private void setTab() {

        CommonUtility.sendEvent(mTracker, "Splash Screen", "Click", "Splash_Close_WalkThrough_1");


        _mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // Only positions 0 to 2 send an event, matching the three pages and indicators.
                switch (position) {
                    case 0:
                        CommonUtility.sendEvent(mTracker, "Splash Screen", "Click", "Splash_Close_WalkThrough_1");
                        break;
                    case 1:
                        CommonUtility.sendEvent(mTracker, "Splash Screen", "Click", "Splash_Close_WalkThrough_2");
                        break;
                    case 2:
                        CommonUtility.sendEvent(mTracker, "Splash Screen", "Click", "Splash_Close_WalkThrough_3");
                        break;
                }
                // All indicators go back to the bordered look before the selected one is filled.
                _btn1.setImageResource(R.drawable.background_white_rounded_border);
                _btn2.setImageResource(R.drawable.background_white_rounded_border);
                _btn3.setImageResource(R.drawable.background_white_rounded_border);

                // Highlight the indicator of the selected page
                btnAction(position);
            }
        });
    }

    private void setUpView() {
        _mViewPager = (ViewPager) getView().findViewById(R.id.imageviewPager);
        // getFragmentManager() here is the framework fragment manager, since this class extends
        // android.app.Fragment.
        _adapter = new ImageViewPagerAdapter(getActivity(), getFragmentManager());
        _mViewPager.setAdapter(_adapter);
        _mViewPager.setCurrentItem(0);
        initButton();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {

        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) getActivity().getApplication();
        // The tracker is fetched before onViewCreated because setTab sends an event with it
        // immediately; the application object must be an AnalyticsApplication for the cast to
        // succeed.
        mTracker = application.getDefaultTracker();
        return inflater.inflate(R.layout.fragment_main, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: setUpView assigns the pager and indicators that setTab and
        // onCircleButtonClick then use.
        setUpView();
        setTab();
        onCircleButtonClick();
    }


}
