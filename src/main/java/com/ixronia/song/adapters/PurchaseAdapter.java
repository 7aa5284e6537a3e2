/*
 * Shows one row per purchased tune, inflating a fresh row_purchase view for each getView call and
 * filling it from the TuneDataModel at that position. The content type decides the labels and the
 * tap action. Rows whose type equals "CRBT" (any case) open SetCallerTuneActivity with the model.
 * All other rows show a non-cancelable progress dialog, ask JsonWebServiceUtility for the song
 * URL, and pass a found URL to the IDownloadSong callback given to the constructor. The progress
 * dialog field is shared by all rows, so the lookup callback must dismiss it on both success and
 * failure.
 */
package com.ixronia.song.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.SetCallerTuneActivity;
import com.ixronia.song.customInterface.IDownloadSong;
import com.ixronia.song.customInterface.IDownloadSongUrlResult;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PurchaseAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater = null;

	private Context mContext = null;

	private ArrayList<TuneDataModel> mPurchaseHistoryList = null;

	/**
	 * Set by showProgressDialog on every tap and closed by dismissProgressDialog when the URL
	 * lookup reports back.
	 */
	private ProgressDialog iProgressDialog = null;

	/**
	 * Receives the song URL and dialogue title once a re-download lookup succeeds.
	 */
	private IDownloadSong iDownloadSong = null;

	private Tracker mTracker = null;

	public PurchaseAdapter(Context context,
			ArrayList<TuneDataModel> purchaseList, IDownloadSong iDownloadSong) {
		// The context must be an Activity whose application is an AnalyticsApplication, or the
		// cast below throws ClassCastException.
		mContext = context;
		// get the layout inflater to display view
		mLayoutInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The list is stored by reference, so the row count follows whatever the caller later does
		// to it.
		this.mPurchaseHistoryList = purchaseList;
		this.iDownloadSong = iDownloadSong;

		AnalyticsApplication application = (AnalyticsApplication) ((Activity) mContext)
				.getApplication();
		mTracker = application.getDefaultTracker();

	}

	/**
	 * This method is used to convert from one date format to another
	 */
	private String convertDate(String dateString) {
		// Parses the server's 24-hour "yyyy-MM-dd HH:mm:ss" text and reformats it as day, full
		// month name, two-digit year and 12-hour time with an AM/PM marker, using the default
		// locale for both.
		DateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		Date date = null;
		try {
			// A mismatched string throws here and the exception is swallowed, so date stays null
			// and the fallback below returns the input unchanged.
			date = inputFormat.parse(dateString);
		} catch (Exception e) {
		}
		// keep the original text when it cannot be parsed
		if (date == null) {
			return dateString;
		}

		DateFormat outputFormat = new SimpleDateFormat("dd MMMM yy, hh:mm a");
		dateString = outputFormat.format(date);
		return dateString;
	}

	/**
	 * This method is used to dismiss the custom progress dialog
	 */
	private void dismissProgressDialog() {
		if (iProgressDialog != null) {
			iProgressDialog.dismiss();
		}
	}

	/**
	 * This method is used to show the custom progress dialog
	 */
	private void showProgressDialog() {
		// Creates a new dialog on every call and overwrites the field, so dismissProgressDialog
		// only reaches the dialog created most recently.
		iProgressDialog = LoaderProgressDialog.ctor(mContext);
		iProgressDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialo_bg);
		// The back key cannot close it, so only dismissProgressDialog removes it.
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	@Override
	public int getCount() {
		// Row count is the purchase list size, so a null list throws here.
		return mPurchaseHistoryList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the index rather than the model, so callers that need the purchase must index
		// mPurchaseHistoryList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// get the model object from current position
		final TuneDataModel purchaseHistoryModel = mPurchaseHistoryList
				.get(position);

		// create row view from purchase row layout
		convertView = mLayoutInflater.inflate(R.layout.row_purchase, null);

		// find the views by their ids
		ImageView imageView = (ImageView) convertView
				.findViewById(R.id.image_1);
		TextView txtPurchaseType = (TextView) convertView
				.findViewById(R.id.purchase_type);
		TextView txtPurchaseName = (TextView) convertView
				.findViewById(R.id.tune_name);
		TextView txtPurchaseDateTime = (TextView) convertView
				.findViewById(R.id.tune_date_time);
		TextView txtPurchaseStatus = (TextView) convertView
				.findViewById(R.id.tune_status);

		FontButtonView fontButtonView = (FontButtonView) convertView
				.findViewById(R.id.option);
		final RelativeLayout actionLayout = (RelativeLayout) convertView
				.findViewById(R.id.action_layout);

		String imageUrl = purchaseHistoryModel.getThumbnailPath();
		// A null or empty thumbnail URL skips loading, which leaves the image view as the layout
		// defines it. Load failures raised synchronously are only printed.
		if (!TextUtils.isEmpty(imageUrl)) {
			try {
				Picasso.with(mContext).load(imageUrl).placeholder(R.drawable.icon_default)
						.resize(200, 200)
						.transform(new RounderCornerImage(10))
						.into(imageView);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Defaults describe a downloaded song and are overwritten only for "CRBT" content.
		int idPurchaseType = R.string.purchase_title_custom_songs;
		int idPurchaseAction = R.string.re_download_text;
		int idPurchaseStatus = R.string.label_downloaded;
		View.OnClickListener optionClick = null;
		if ("CRBT"
				.equalsIgnoreCase(purchaseHistoryModel.getContentType())) {
			idPurchaseType = R.string.purchase_title_call_tunes;
			idPurchaseAction = R.string.label_subscribe_again;
			idPurchaseStatus = R.string.label_subscribed;

			optionClick = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Purchase_SubscribeAgain");
					Intent intent = new Intent(mContext, SetCallerTuneActivity.class);
					intent.putExtra("tune_model", purchaseHistoryModel);
					mContext.startActivity(intent);
				}
			};

		} else {
			optionClick = new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {

					CommonUtility.sendEvent(mTracker, "Menu", "Click",
							"Menu_Purchase_DownloadAgain");
					// call for song download url
					IDownloadSongUrlResult iDownloadSongUrlResult = new IDownloadSongUrlResult() {

						// Runs when the URL lookup finishes. Each branch dismisses the dialog
						// first because the dialog cannot be cancelled any other way.
						@Override
						public void downloadSongUrl(boolean flag,
								String songUrl) {
							// if here means song path is found.
							if (flag) {
								dismissProgressDialog();

								iDownloadSong.downloadSongUrl(songUrl,
										purchaseHistoryModel.getDialogueTitle());

							}
							// if here means some error occurred
							else {
								dismissProgressDialog();
								CommonUtility.showToast(mContext, mContext
										.getString(R.string.error_download_fail));
							}

						}
					};
					// show the progress dialog
					showProgressDialog();

					// call for song download url
					JsonWebServiceUtility.downloadSongUrl(mContext,
							purchaseHistoryModel, iDownloadSongUrlResult);
				}
			};

		}

		// The whole action layout is the tap target, not only the option button inside it.
		actionLayout.setOnClickListener(optionClick);

		txtPurchaseType.setText(mContext.getString(idPurchaseType));
		fontButtonView.setText(mContext.getString(idPurchaseAction));
		txtPurchaseStatus.setText(mContext.getString(idPurchaseStatus));
		txtPurchaseName.setText(purchaseHistoryModel.getDialogueTitle());

		String purchaseDateTime = purchaseHistoryModel.getSubscriptionDate();
		if (!TextUtils.isEmpty(purchaseDateTime)) {
			// Only non-empty text is converted. Empty or null text goes to the view as it is.
			purchaseDateTime = convertDate(purchaseDateTime);
		}
		txtPurchaseDateTime.setText(purchaseDateTime);
		return convertView;
	}

}
