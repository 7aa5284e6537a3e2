/*
 * Shows the app tour and sends a start event when it opens. It reads a "fromEditMode" flag from
 * the launching intent's extras. The back control behaves in one of two ways depending on that
 * flag. In edit mode it simply returns to the previous screen. Otherwise it opens
 * MobileScreenActivity, stores that the walkthrough was seen, and finishes itself. Both paths send
 * an exit event.
 */
package com.ixronia.song;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.CustomPreferences;

/**
 * Activity class to show walk through screen to user
 * 
 */
public class WalkThroughActivity extends AppCompatActivity {
	/**
	 * True only when the intent supplies fromEditMode as true, and false when there are no extras.
	 */
	public boolean mIsEditMode = false;
	/**
	 * Set in onCreate from the application's default tracker.
	 */
	public Tracker mTracker = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_walk_through);

		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();
		AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_AppTour", "Start", "", "", "", "", "", "", "", "", "", "");

		// get the bundle from intent
		Bundle bundle = getIntent().getExtras();
		// An intent started without extras yields a null bundle.
		if (bundle != null) {
			mIsEditMode = bundle.getBoolean("fromEditMode", false);
		}

		// back click
		((FrameLayout) findViewById(R.id.back_layout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (mIsEditMode) {
							onBackPressed();
							AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_AppTour", "Exit", "", "", "", "", "", "", "", "", "", "");
						} else {
							Intent mobileIntent = new Intent(
									WalkThroughActivity.this,
									MobileScreenActivity.class);
							startActivity(mobileIntent);
							AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_AppTour", "Exit", "", "", "", "", "", "", "", "", "", "");
							// The seen flag is stored before finish(), so it is already saved when
							// this screen closes.
							CustomPreferences.walkThroughSeen(WalkThroughActivity.this, true);

							// finishing the activity
							WalkThroughActivity.this.finish();
						}

					}
				});

	}

}
