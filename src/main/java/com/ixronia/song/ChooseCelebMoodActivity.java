/*
 * Hosts a tabbed screen of three preference fragments in a ViewPager, with a TabLayout bound to
 * the pager. onCreate gets the analytics tracker first, so onBackPressed can log a Filter_Back
 * event. The back button routes through onBackPressed, which fires that event, while the home area
 * restarts the dashboard in a fresh task.
 */
package com.ixronia.song;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.adapters.PreferenceTabViewPagerAdapter;
import com.ixronia.song.fragments.CelebsPreferenceFragment;
import com.ixronia.song.fragments.FavoritePreferenceFragment;
import com.ixronia.song.fragments.MoodsPreferenceFragment;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.CommonUtility;

public class ChooseCelebMoodActivity extends AppCompatActivity {
	private ViewPager mPreferenceViewPager;
	private TabLayout mPreferenceTabLayout;
	private Tracker mTracker;

	private void setupViewPager(ViewPager viewPager) {
		PreferenceTabViewPagerAdapter adapter = new PreferenceTabViewPagerAdapter(getSupportFragmentManager());
		// The order of addFragment calls sets the page order: celebs, then moods, then favorites.
		adapter.addFragment(new CelebsPreferenceFragment(), getString(R.string.tab_title_celebs_pref));
		adapter.addFragment(new MoodsPreferenceFragment(), getString(R.string.tab_title_moods_pref));
		adapter.addFragment(new FavoritePreferenceFragment(), getString(R.string.tab_title_fav_pref));
		viewPager.setAdapter(adapter);
	}

	@Override
	public void onBackPressed() {
		// super finishes the activity first; the event is still sent afterwards using the tracker
		// set in onCreate.
		super.onBackPressed();
		CommonUtility.sendEvent(mTracker, "Filter", "Click", "Filter_Back");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_choose_celeb_mood);
		// The cast requires the application class to be AnalyticsApplication, otherwise it throws
		// ClassCastException.
		mTracker = ((AnalyticsApplication)getApplication()).getDefaultTracker();
		
		mPreferenceViewPager = (ViewPager)findViewById(R.id.tab_viewpager);
		setupViewPager(mPreferenceViewPager);
		mPreferenceTabLayout = (TabLayout)findViewById(R.id.tabs);
		// Called after the adapter is set, so the tabs are built from its pages.
		mPreferenceTabLayout.setupWithViewPager(mPreferenceViewPager);
		FrameLayout backButton = (FrameLayout)findViewById(R.id.back_layout);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		RelativeLayout homeLayout = (RelativeLayout)findViewById(R.id.home_layout);
		homeLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent dashBoardIntent = new Intent(ChooseCelebMoodActivity.this, DashBoardActivity.class);
				// CLEAR_TASK together with NEW_TASK clears the current task, so the dashboard
				// becomes the only activity; from_splash is passed as true.
				dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
				dashBoardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				dashBoardIntent.putExtra("from_splash", true);
				startActivity(dashBoardIntent);
			}
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
}
