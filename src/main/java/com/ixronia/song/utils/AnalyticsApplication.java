/*
 * Application subclass that stores itself in a static field during onCreate, lazily builds one
 * analytics Tracker from an XML configuration, and offers a static helper to show or hide the soft
 * keyboard.
 */
package com.ixronia.song.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;

public class AnalyticsApplication extends Application {

	static AnalyticsApplication analyticsApplication;


	private Tracker mTracker;

	/**
	 * check true shows the keyboard for v; false hides it using the token of the window v is
	 * attached to.
	 */
	public static void KeyBoardStatus(Activity activity, View v, boolean check) {
		InputMethodManager mgr = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (check) {
			mgr.showSoftInput(v, 0);
		} else {
			mgr.hideSoftInputFromWindow(v.getWindowToken(), 0);
		}
	}

	@Override
	public void onCreate() {
		super.onCreate();
		analyticsApplication = this;
	}

	public static AnalyticsApplication getInstance() {
		if (analyticsApplication == null) {
			analyticsApplication = new AnalyticsApplication();
		}

		return analyticsApplication;
	}

	public Context getContext() {
		return getApplicationContext();
	}

	/**
	 * Gets the default {@link Tracker} for this {@link Application}.
	 *
	 * @return tracker
	 */
	synchronized public Tracker getDefaultTracker() {
		// synchronized stops two threads from each building a tracker; the first call creates it,
		// and later calls return the same one.
		if (mTracker == null) {
			mTracker = GoogleAnalytics.getInstance(this).newTracker(R.xml.app_tracker);
		}
		return mTracker;
	}
}
