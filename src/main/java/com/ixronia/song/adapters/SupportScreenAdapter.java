/*
 * Supplies the rows of a support menu list, one per string in the given array, and gives each row
 * a click action picked by its position. Each tap first logs the choice through the analytics
 * tracker and an SDK event, then opens the matching destination: the store listing, the FAQ, the
 * walkthrough, an email chooser, the terms of use or the privacy policy. The constructor needs an
 * Activity whose application is an AnalyticsApplication, or the cast there fails.
 */
package com.ixronia.song.adapters;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.FAQActivity;
import com.ixronia.song.PrivacyPolicyActivity;
import com.ixronia.song.R;
import com.ixronia.song.TermsOfUseActivity;
import com.ixronia.song.WalkThroughActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.CommonUtility;

public class SupportScreenAdapter extends BaseAdapter {

	private String[] mSupportList;
	private Activity mContext;
	private LayoutInflater mLayoutInflater= null;
	private UserModel mUserModel = null;
	private DataHandler mDataHandler = null;
	private Tracker mTracker;

	public SupportScreenAdapter(Activity context, String[] supportList) {
		mSupportList = supportList;
		mContext = context;
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Get the tracker
		mTracker = ((AnalyticsApplication) context.getApplication())
				.getDefaultTracker();
		mDataHandler = new DataHandler(mContext);
		mUserModel = mDataHandler.getUserDetails();
	}

	public int getCount() {
		// The row count is the length of the titles array.
		return mSupportList.length;
	}

	public Object getItem(int position) {
		// Returns the position itself, boxed as an Integer, not the title string.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public class Holder {
		public TextView supportTitle;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		final Holder holder = new Holder();

		View view = null;
		// A fresh row is inflated on every call without reusing convertView, so the click listener
		// below always matches this call's position.
		view = mLayoutInflater.inflate(R.layout.row_support, null);
		holder.supportTitle = (TextView) view
				.findViewById(R.id.support_item_title);
		holder.supportTitle.setText(mSupportList[position]);

		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Cases are tied to array indexes, so the titles array must list its entries in
				// this order.
				switch (position) {
				case 0:
					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Support_RateApp");
					AppHelper.sendSDKEvent("Interaction",
							"Support_Action", "", "", "SCR_Support",
							"Menu_Support_RateApp", "", "","", "", "", "", "", "", "", "");

					final String appPackageName = mContext.getPackageName(); // getPackageName()
																				// from
																				// Context
																				// or
																				// Activity
																				// object
					try {
						mContext.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id="
										+ appPackageName)));
					} catch (ActivityNotFoundException anfe) {
						// When no app handles the market scheme, the same listing opens as a web
						// page.
						mContext.startActivity(new Intent(
								Intent.ACTION_VIEW,
								Uri.parse("https://play.google.com/store/apps/details?id="
										+ appPackageName)));
					}
					break;

				case 1:
					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Support_FAQ");
					AppHelper.sendSDKEvent("Interaction",
							"Support_Action", "", "", "SCR_Support",
							"Menu_Support_FAQ", "", "", "","", "", "", "", "", "", "");
					Intent faqIntent = new Intent(mContext, FAQActivity.class);
					mContext.startActivity(faqIntent);
					break;

				case 2:
					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Support_AppTour");
					AppHelper.sendSDKEvent("Interaction",
							"Support_Action", "", "", "SCR_Support",
							"Menu_Support_AppTour", "", "","", "", "", "", "", "", "", "");
					Intent walkThroughIntent = new Intent(mContext,
							WalkThroughActivity.class);
					// Tells the walkthrough screen that it was opened from this menu.
					walkThroughIntent.putExtra("fromEditMode", true);
					mContext.startActivity(walkThroughIntent);
					break;

				case 3:
					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Support_ContactUs");
					AppHelper.sendSDKEvent("Interaction",
							"Support_Action", "", "", "SCR_Support",
							"Menu_Support_ContactUs", "", "","", "", "", "", "", "", "", "");
					// ACTION_SENDTO with a mailto URI limits the handlers to email apps, and the
					// chooser lets the user pick one.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO,
							Uri.fromParts("mailto", "contact@support.example", null));
					mContext.startActivity(Intent.createChooser(emailIntent,
							"Send email"));
					break;

				case 4:
					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Support_TermsOfUse");
					AppHelper.sendSDKEvent("Interaction",
							"Support_Action", "", "", "SCR_Support",
							"Menu_Support_TermsOfUse", "", "","", "", "", "", "", "", "", "");
					Intent termsIntent = new Intent(mContext,
							TermsOfUseActivity.class);
					mContext.startActivity(termsIntent);
					break;

				case 5:
					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Support_PrivacyPolicy");
					AppHelper.sendSDKEvent("Interaction",
							"Support_Action", "", "", "SCR_Support",
							"Menu_Support_PrivacyPolicy", "", "","", "", "", "", "", "", "", "");
					Intent privacyPolicyIntent = new Intent(mContext,
							PrivacyPolicyActivity.class);
					mContext.startActivity(privacyPolicyIntent);
					break;

				// Positions past 5 have no action, so any extra titles are shown but do nothing
				// when tapped.
				default:
					break;
				}

			}
		});
		return view;
	}
}
