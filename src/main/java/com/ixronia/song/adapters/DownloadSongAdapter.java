/*
 * Drives a one- or two-row list for buying and downloading a single tune: row 0 shows the charge
 * and a pay or download button, then a success or failure panel, and row 1 offers a payment retry
 * only after a failure. A button tap posts a purchase-history query. If the tune is not already
 * owned, a free tune is marked paid at once and a priced one launches CRBTSubscriptionActivity;
 * displayPaymentStatus turns a reported status into the success or failure state. In the success
 * panel the adapter asks once for a streaming URL, then a DownloadTask writes the MP3 into the
 * public Downloads folder, can register it as the ringtone, and reports through IDownloadResult.
 * The task updates the views that getView last bound, and share buttons shorten a preview link
 * before handing it to the Facebook, Twitter or Google+ paths.
 */
package com.ixronia.song.adapters;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.FacebookSdk;
import com.google.gson.Gson;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.plus.PlusShare;
import com.ixronia.song.CRBTSubscriptionActivity;
import com.ixronia.song.DownloadSongActivity;
import com.ixronia.song.R;
import com.ixronia.song.customInterface.IDownloadResult;
import com.ixronia.song.customInterface.IDownloadSong;
import com.ixronia.song.customInterface.IDownloadSongUrlResult;
import com.ixronia.song.customInterface.ISocialClick;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.ShareScriptResponseModel;
import com.ixronia.song.model.SongStatusMessageResponseModel;
import com.ixronia.song.model.SongStatusResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class DownloadSongAdapter extends BaseAdapter {
	/**
	 * Number of list rows reported by getCount: 1 for the purchase or success views, and 2 after a
	 * payment failure so the retry row appears.
	 */
	private int mCount = 1;

	private LayoutInflater mInflater;
	/**
	 * Appended to the download file name, and again by setRingtone when it rebuilds the same
	 * file's path.
	 */
	private static final String KEY_AUDIO_EXT = ".mp3";
	private static final String FORMAT = "%02d";
	/**
	 * Values stored in mIsPaymentDone; 0, its initial value, means no payment result yet and
	 * selects the purchase row.
	 */
	private final int PAYMENT_SUCCESS = 1;
	private final int PAYMENT_FAILURE = 2;
	/**
	 * Status code that displayPaymentStatus and getSongStatus treat as a passing server answer;
	 * any other value counts as failure.
	 */
	private final int PAYMENT_RESPONSE_PASS = 200;
	private final int PAYMENT_RESPONSE_FAIL = 500;
	/**
	 * Tune being bought; its price string must parse as an integer because getView formats it with
	 * Integer.parseInt.
	 */
	private TuneDataModel mTuneDataModel = null;
	private OperatorModel mOperatorDetails = null;
	/**
	 * Copied from the ringtone checkbox in updateSongStatus, passed on to the subscription screen,
	 * and read on the background thread after the download to decide whether to call setRingtone.
	 */
	private boolean mSetRingTone = false;

	private boolean download_from_menu = false;
	/**
	 * Host activity, used as Context everywhere, and cast to DownloadSongActivity by
	 * startSubscription.
	 */
	private Activity mContext;
	private RequestQueue mRequestQueue;

	private ProgressDialog iProgressDialog;
	private DataHandler mDataHandler = null;
	private UserModel mUserModel = null;
	private IDownloadResult iDownloadResult;
	/**
	 * These view references are reassigned every time getView inflates a payment panel, and
	 * DownloadTask writes to whichever set was bound last.
	 */
	ProgressPieView circularProgressBar;
	FrameLayout mProgressLayout;
	TextView mDownload_progress_song_label;
	LinearLayout ll_success;
	ImageView paymentStatusSuccess,mShareFB,mShareTW,mShareGPlus;
	String responseId,message;
	/**
	 * Activity used by the Google+ share paths for permission requests and startActivityForResult.
	 */
	Activity activity;
	private static final int GOOGLE_GET_ACCOUNT_PERMISSION = 24297;
	boolean setRingTone;
	private ISocialClick iSocialClick;
	private Tracker mTracker;
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 345;
	com.facebook.share.widget.ShareDialog shareDialog;

	/**
	 * The host activity is also the IDownloadResult told of each completed download. The other
	 * constructor uses context as activity, which the "G" share paths use.
	 */
	public DownloadSongAdapter(Activity context, TuneDataModel tuneDataModel,
			boolean download_from_menu,Activity mactivity) {
		// Operator and user details are read once here, so later changes in the DataHandler store
		// are not seen by this adapter.
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mOperatorDetails = new DataHandler(context).getOperatorDetails();
		this.mTuneDataModel = tuneDataModel;
		this.mTracker = ((AnalyticsApplication) this.mContext.getApplication()).getDefaultTracker();
		this.download_from_menu = download_from_menu;
		this.mRequestQueue = JsonWebServiceUtility.getRequestQueue(context);
		this.activity=mactivity;
		// The cast fails with ClassCastException unless mactivity implements IDownloadResult; this
		// constructor leaves setRingTone false and iSocialClick null.
		this.iDownloadResult = (IDownloadResult) mactivity;
		mDataHandler = new DataHandler(mContext);
		mUserModel = mDataHandler.getUserDetails();
	}

	public DownloadSongAdapter(Activity context, TuneDataModel tuneDataModel,
	                           boolean download_from_menu, IDownloadResult iDownloadResult,
	                           boolean setRingTone,ISocialClick iSocialClick) {
		mInflater = LayoutInflater.from(context);
		this.mContext = context;
		mOperatorDetails = new DataHandler(context).getOperatorDetails();
		this.mTuneDataModel = tuneDataModel;
		this.mTracker = ((AnalyticsApplication) this.mContext.getApplication()).getDefaultTracker();
		this.download_from_menu = download_from_menu;
		this.iDownloadResult = iDownloadResult;
		this.mRequestQueue = JsonWebServiceUtility.getRequestQueue(context);
		this.setRingTone = setRingTone;
		this.iSocialClick = iSocialClick;
		// Here the same context is used for the Google+ share paths.
		this.activity = context;
		mDataHandler = new DataHandler(mContext);
		mUserModel = mDataHandler.getUserDetails();
	}
	/**
	 * Method to Displays ProgressDialog
	 */
	private void showProgressDialog() {
		// A new dialog replaces the field each time, so only the most recent one can be dismissed
		// through dismissProgressDialog.
		iProgressDialog = LoaderProgressDialog.ctor(mContext);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		// Not cancelable: the user cannot back out of the dialog, and it closes only when a
		// request callback calls dismissProgressDialog.
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	/**
	 * Method to dismiss the ProgressDialog
	 */
	private void dismissProgressDialog() {
		// The null check covers a dismiss before any dialog has been shown.
		if (iProgressDialog != null)
			iProgressDialog.dismiss();
	}

	/**
	 * Registers the downloaded song in the media store and sets it as the default ringtone
	 */
	public void setRingtone(String songname,String pathtodown)
	{
		// songname must be the exact base name the download used, because the file is rebuilt as
		// pathtodown/songname.mp3 to read its path and length.
		String path = pathtodown;
		File k = new File(path, songname + KEY_AUDIO_EXT);

		ContentValues values = new ContentValues();
		values.put(MediaStore.MediaColumns.DATA,
				k.getAbsolutePath());
		values.put(MediaStore.MediaColumns.TITLE, k.getName());
		values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
		values.put(MediaStore.MediaColumns.SIZE, k.length());
		values.put(MediaStore.Audio.Media.ARTIST, mContext.getString(R.string.app_name));
		values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
		values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
		values.put(MediaStore.Audio.Media.IS_ALARM, true);
		values.put(MediaStore.Audio.Media.IS_MUSIC, false);

		// The MediaStore row with the same file path is deleted first, so that repeated calls for
		// one file do not leave duplicate rows.
		Uri uri = MediaStore.Audio.Media.getContentUriForPath(k
				.getAbsolutePath());
		mContext.getContentResolver()
				.delete(uri,
						MediaStore.MediaColumns.DATA + "=?",
						new String[]{k.getAbsolutePath()});
		// If the insert returns null, the default ringtone is left unchanged and ringtoneSet stays
		// false, so onPostExecute shows no ringtone toast.
		Uri newUri = mContext.getContentResolver().insert(uri, values);
		if (newUri != null) {
			RingtoneManager.setActualDefaultRingtoneUri(
					mContext, RingtoneManager.TYPE_RINGTONE,
					newUri);
			ringtoneSet=true;
		}
	}
	/**
	 * Builds the id used in preview links by prefixing a random five-digit number to the input and
	 * Base64-encoding the result without line breaks. For example, input "42" with prefix 12345
	 * encodes the string "1234542". The random seed comes from the clock, so two calls for the
	 * same id normally give different output.
	 */
	public String base64String(String number)
	{
		Random random = new Random(System.currentTimeMillis());

		// random prefix between 10000 and 29999
		int randomNumber = random.nextInt(20000) + 10000;

		String data = String.valueOf(randomNumber)+number;

		String base64String = "";
		try {
			// UTF-8 is always supported, so the catch, which would return an empty string, is not
			// expected to run.
			byte[] encodedString = Base64.encode(data.getBytes("UTF-8"),
					Base64.NO_WRAP);
			base64String = new String(encodedString);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return base64String;
	}

	/**
	 * update Purchased Content Service
	 */
	private void updatePurchasedContent(final String mMsisdn, final int mTuneId) {
		// show progress dialog
		showProgressDialog();
		// Posts a zero-price billing record for the tune; the response is only checked for
		// emptiness or a warning marker and is otherwise just logged.
		StringRequest mRequest = new StringRequest(
		              Request.Method.POST, ApplicationConstants.POST_FREE_DOWNLOAD_BILLING,
		              new Response.Listener<String>() {
			              @Override
			              public void onResponse(String response) {
				              new Gson();
				              // An empty body, or a body containing HTML warning markup, is
				              // treated as a failed post and shown as an error toast.
				              if (TextUtils.isEmpty(response)
						              || response.contains("<b>Warning</b>")) {
					              dismissProgressDialog();
					              CommonUtility.showToast(mContext, mContext.getString(R.string.error_no_lyrics));
				              } else {
					              Log.d("sdfsd","" +response);
					              dismissProgressDialog();

				              }
			              }
		              }, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				CommonUtility.showToast(mContext, mContext.getString(R.string.error_fetch_lyrics_failed));
				dismissProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				// The stored number gets the country prefix 91 here, so the caller passes the bare
				// MSISDN; the operator and the zero base price are fixed.
				Map<String, String> params = new HashMap<String, String>();
				params.put("msisdn", "91" + mMsisdn);
				params.put("tune_id", String.valueOf(mTuneId));
				params.put("base_price", "0");
				params.put("operator", "Atom");
				return params;
			}
		};
		mRequestQueue.add(mRequest);
	}
	/**
	 * Asks the server whether this number already owns the tune, then hands the answer to
	 * updateSongStatus; setRingtoneBox is carried through so its state can be read at that point.
	 */
	private void getSongStatus(final String msisdn, final int toneId,
	                          final CheckBox setRingtoneBox) {
		showProgressDialog();
		// Unlike the other POSTs, the parameters go into the URL query string, which is why
		// getParams below returns an empty map.
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("msisdn", "91" + msisdn);
		params.put("tuneId", String.valueOf(toneId));
		StringRequest mRequest = new StringRequest(
		              Request.Method.POST,
		              ApplicationConstants.GET_PURCHASE_HISTORY_URL
				              + JsonWebServiceUtility.addParams(params),
		              new Response.Listener<String>() {
			              @Override
			              public void onResponse(String response) {
				              dismissProgressDialog();
				              Gson gson = new Gson();
				              boolean songPurchased = false;
				              // The body is parsed with Gson into the nested status model.
				              SongStatusMessageResponseModel responseModel = gson
						              .fromJson(response,
								              SongStatusMessageResponseModel.class);
				              if (responseModel != null) {
					              SongStatusResponseModel model = responseModel
							              .getSongStatusResponseModel();
					              // The tune counts as owned only when the inner model exists, its
					              // status equals 200 and its song flag is true; a missing outer
					              // or inner model counts as not owned.
					              if (model != null
							              && model.getStatus() == PAYMENT_RESPONSE_PASS)
						              songPurchased = model.isSongStatus();
					              else
						              songPurchased = false;
				              } else
					              songPurchased = false;
				              updateSongStatus(songPurchased, setRingtoneBox,
						              msisdn);
			              }
		              }, new Response.ErrorListener() {
			// A network or server error is treated as not owned, so the purchase flow continues
			// rather than stopping.
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
				updateSongStatus(false, setRingtoneBox, msisdn);
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> parms = new HashMap<String, String>();
				return parms;
			}
		};
		mRequestQueue.add(mRequest);
	}

	/**
	 * Decides the next step after the ownership check. An owned tune only shows a toast and leaves
	 * the state unchanged.
	 */
	private void updateSongStatus(boolean isSongPurchased,
	                              CheckBox setRingtoneBox, String mobileNumber) {
		if (isSongPurchased) {
			Toast.makeText(mContext,
					mContext.getString(R.string.already_purchased),
					Toast.LENGTH_LONG).show();
			return;
		}
		// The checkbox is read now, at purchase time, so later changes to it do not affect this
		// purchase or the download.
		mSetRingTone = setRingtoneBox.isChecked();
		// A price of exactly "0" (case is ignored, which has no effect on digits) skips payment:
		// the state becomes success with one row, and the redraw makes getView start the download.
		if (mTuneDataModel.getPrice().equalsIgnoreCase("0") == true) {
			mIsPaymentDone = PAYMENT_SUCCESS;
			mCount = 1;
			notifyDataSetChanged();
			updatePurchasedContent(mobileNumber, mTuneDataModel.getTuneId());
		} else {
			startSubscription();
		}
	}

	/**
	 * Callback reached from the streaming-URL result; it stores the URL and title that
	 * DownloadTask reads, so both fields must be set before downloadSong runs.
	 */
	private IDownloadSong iDownloadSong = new IDownloadSong() {

		@Override
		public void downloadSongUrl(String streamingUrl, String fileName) {
			mDownloadPath = streamingUrl;
			mDialogTitle = fileName;
			downloadSong();
		}
	};

	/**
	 * Source URL for the next DownloadTask, set only through iDownloadSong.
	 */
	private String mDownloadPath = null;
	private String url;

	/**
	 * True from onPreExecute until onPostExecute.
	 */
	private boolean mIsDownloadInProgress = false;
	/**
	 * One-shot guard: once set, later redraws of the success panel do not request the streaming
	 * URL again, even if the first request failed.
	 */
	private boolean mDownloadRequested = false;
	private String mDialogTitle = null;
	/**
	 * Holds the most recent task; each startDownload replaces it without touching an earlier task.
	 */
	private DownloadTask mDownloadTask;

	/**
	 * Maps a reported status onto the row state. For example, 200 gives PAYMENT_SUCCESS (1) and
	 * one row; 500 or any other code gives PAYMENT_FAILURE (2), and since mCount takes that same
	 * value, a second row appears for the retry button.
	 */
	public void displayPaymentStatus(int status, String message) {
		mIsPaymentDone = status == PAYMENT_RESPONSE_PASS ? PAYMENT_SUCCESS: PAYMENT_FAILURE;
		mCount = mIsPaymentDone;
		notifyDataSetChanged();
	}

	public void downloadSong() {
		startDownload();
	}

	/***
	 * Starts downloading the song from mDownloadPath
	 */
	private void startDownload() {
		// The task's UI callbacks use mProgressLayout, paymentStatusSuccess and the other panel
		// views, so the success panel must already have been bound by getView.
		mDownloadTask = new DownloadTask(mContext);
		mDownloadTask.execute(mDownloadPath);
	}

	/**
	 * Streams the URL into a file in the public Downloads folder, reporting percent progress. It
	 * returns null on success or an error string on failure, and onPostExecute reads that value.
	 */
	@SuppressWarnings("unused")
	private class DownloadTask extends AsyncTask<String, Integer, String> {

		private Context context;
		private PowerManager.WakeLock mWakeLock;

		public DownloadTask(Context context) {
			this.context = context;
		}

		@Override
		protected String doInBackground(String... sUrl) {


			InputStream input = null;
			OutputStream output = null;
			HttpURLConnection connection = null;
			// The hh pattern is a 12-hour clock, so the stamp has no AM/PM marker.
			SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyhhmmss");
			Date resultdate = new Date(System.currentTimeMillis());
			String datyyyy = sdf.format(resultdate);
			// The name is the dialogue title, an underscore, the KAPPNAME prefix and the
			// month-day-year-hour-minute-second stamp, so each download gets a new file.
			String fileName = mDialogTitle + "_" + KAPPNAME + datyyyy;

			try {
				// Only the first argument is used; startDownload passes mDownloadPath.
				URL url = new URL(sUrl[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();

				// expect HTTP 200 OK, so we don't mistakenly save error report
				// instead of the file
				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// Returning a non-null string marks the download as failed, and onPostExecute
					// shows the error toast.
					return "Server returned HTTP " + connection.getResponseCode() + " "
							+ connection.getResponseMessage();
				}

				// this will be useful to display download percentage
				// might be -1: server did not report the length
				int fileLength = connection.getContentLength();

				// download the file


				File mediaStorageDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS+ File.separator + fileName + ".mp3");
				// Same Downloads folder as the target file, passed to setRingtone so it can
				// rebuild the file path from fileName.
				String pathtodown =Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
				// The canonical form resolves any ".." and symbolic links, so the prefix check
				// that follows compares real locations.
				String downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getCanonicalPath();
				// The file must resolve to a path strictly inside Downloads; a title containing
				// "../" would move it outside, and the IOException turns into a failure string
				// through the catch below.
				if (!mediaStorageDir.getCanonicalPath().startsWith(downloadsDir + File.separator)) {
					throw new IOException("Invalid file name: " + fileName);
				}


				input = connection.getInputStream();

				// The file is created or overwritten before any bytes are read, so a failed
				// transfer can leave a partial file.
				output = new FileOutputStream(mediaStorageDir);

				// Copies in 4 KB chunks, and every chunk of the data is written to the file.
				byte buffer [] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(buffer)) != -1) {
					// allow canceling
					if (isCancelled()) {
						// On cancel the method returns null, which is the same value as success;
						// also, after a cancel, AsyncTask calls onCancelled rather than
						// onPostExecute.
						input.close();
						return null;
					}
					// Progress is cumulative bytes as a percent of Content-Length. For example,
					// 2048 of 8192 bytes gives 2048 * 100 / 8192 = 25; with an unknown length (-1)
					// no progress is published.
					total += count;
					// publishing the progress....
					if (fileLength > 0) // only if total length is known
						publishProgress((int) (total * 100 / fileLength));
					output.write(buffer, 0, count);
				}
				// Runs on the background thread after the last chunk but before the stream is
				// closed in finally; the MediaStore work in setRingtone happens here too.
				if(mSetRingTone  && fileName != null )
				{
					if (!TextUtils.isEmpty(fileName) &&  pathtodown!=null && !TextUtils.isEmpty(pathtodown)){
						setRingtone(fileName,pathtodown);
					}
				}


			} catch (Exception e) {
				// Any exception, including a bad URL or an I/O failure, becomes its toString text,
				// so the caller sees a failure string rather than a thrown error.
				return e.toString();
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}

				// Disconnecting happens after both streams are closed, and on every path,
				// including the early HTTP-status return.
				if (connection != null)
					connection.disconnect();
			}
			// Null here signals success to onPostExecute.
			return null;
		}


		/**
		 * Runs on the UI thread. It always hides the progress layout first, then either shows a
		 * failure toast or switches the panel to its downloaded state and notifies the host.
		 */
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			mIsDownloadInProgress = false;
			mProgressLayout.setVisibility(View.GONE);
			// Any non-null result, which is an HTTP status or exception text, stops here; the
			// billing post and the IDownloadResult call are made only after a successful download.
			if (result != null) {
				CommonUtility.showToast(mContext, mContext.getString(R.string.error_download_fail));
				return;
			}
			mDownload_progress_song_label.setText(mContext.getString(R.string.downloaded));
			ll_success.setVisibility(View.VISIBLE);
			paymentStatusSuccess.setVisibility(View.VISIBLE);
			CommonUtility.showToast(mContext,"Song Downloaded Successfully " +
					"in the Download folder");
			AppHelper
					.sendSDKEvent("Interaction", "DownloadSong_Action",
							String.valueOf(mTuneDataModel.getTuneId()),
							"Song Download Status",
							"SCR_DownloadSong", "success", "", "",
							"", "", "", "", "", "", "", "");
			// Tells the host that the download completed; with the first constructor this is the
			// host activity.
			iDownloadResult.downloadSucess(true);
			// Posts the billing record with the MSISDN stored in DataHandler, which the update
			// method prefixes with 91.
			String mMsisdn = new DataHandler(mContext).getMSISDN();
			updatePurchasedContent(mMsisdn, mTuneDataModel.getTuneId());
			//setringtone
			if(ringtoneSet) {
				CommonUtility.showToast(mContext, "Ringtone set successfully!");
			}
		}

		/**
		 * Shows the progress pie and hides the status icon until the download finishes.
		 */
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsDownloadInProgress = true;
			mProgressLayout.setVisibility(View.VISIBLE);
			paymentStatusSuccess.setVisibility(View.GONE);
		}

		/**
		 * values[0] is the 0–100 percent from doInBackground, shown both on the pie and in the
		 * label.
		 */
		@Override
		protected void onProgressUpdate(Integer... values) {
			super.onProgressUpdate(values);
			circularProgressBar.setProgress(values[0]);
			mDownload_progress_song_label.setText(values[0]+ "% " + mContext.getString(R.string.downloading));
		}
	}

	/**
	 * Every call inflates a new view and ignores the recycled one; which layout appears depends on
	 * mIsPaymentDone for row 0, and on failure for row 1.
	 */
	@Override
	public View getView(final int position, View view, ViewGroup viewGroup) {
		View resultView = view;
		switch (position) {
		case 0:
			// This branch runs on every rebuild of row 0 while in the success state; only the
			// first run requests the streaming URL and starts the download task.
			if (mIsPaymentDone == PAYMENT_SUCCESS) {
				// Binding these views into the adapter fields is what makes them the targets for
				// DownloadTask's progress and completion updates.
				resultView = mInflater.inflate(R.layout.payment_success_failure_layout, null);
				TextView payment_status = (TextView) resultView.findViewById(R.id.payment_status);
				TextView payment_amount = (TextView) resultView.findViewById(R.id.payment_amount);
				TextView payment_note = (TextView) resultView.findViewById(R.id.payment_note);
				paymentStatusSuccess = (ImageView) resultView.findViewById(R.id.payment_status_icon);
				circularProgressBar = (ProgressPieView) resultView.findViewById(R.id.circular_progress_bar);
				mProgressLayout = (FrameLayout)   resultView.findViewById(R.id.download_progress_layout);
				mDownload_progress_song_label = (TextView) resultView.findViewById(R.id.download_progress_song_label);
				ll_success = (LinearLayout) resultView.findViewById(R.id.ll_success);
				mShareFB = (ImageView) resultView.findViewById(R.id.iv_share_facebook);
				mShareFB.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Each share button shortens the same preview link through
						// shareScriptmethod; only the mode letter differs. The letter picks the
						// branch in shareScript: F for Facebook, T for Twitter and G for Google+.
						shareScriptmethod("http://tunehub.example/tune/preview.php?id="+base64String(String.valueOf(mTuneDataModel.getTuneId()))
								,"Listen to this song "+mTuneDataModel.getAlbumName(),"F");

					}
				});
				mShareTW = (ImageView) resultView.findViewById(R.id.iv_share_twitter);
				mShareTW.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareScriptmethod("http://tunehub.example/tune/preview.php?id="+base64String(String.valueOf(mTuneDataModel.getTuneId()))
								,"Listen to this song "+mTuneDataModel.getAlbumName(),"T");

					}
				});
				mShareGPlus = (ImageView) resultView.findViewById(R.id.iv_share_google);
				mShareGPlus.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						shareScriptmethod("http://tunehub.example/tune/preview.php?id="+base64String(String.valueOf(mTuneDataModel.getTuneId()))
								,"Listen to this song "+mTuneDataModel.getAlbumName(),"G");

					}
				});
				payment_status.setText(mContext.getString(R.string.payment_success));
				payment_amount.setVisibility(View.VISIBLE);
				// The displayed amount needs the price to be an integer string; a value such as
				// "9.5" would throw NumberFormatException.
				payment_amount.setText(String.format(mContext.getString(R.string.payment_amount), Integer.parseInt(mTuneDataModel.getPrice())));
				payment_note.setText(mContext.getString(R.string.payment_success_temp_note));
				paymentStatusSuccess.setImageResource(R.drawable.payment_success);
				// On success the URL and dialogue title go through iDownloadSong, which starts
				// DownloadTask; on failure only a toast and an analytics event are produced, and
				// no retry happens.
				IDownloadSongUrlResult iDownloadSongUrl = new IDownloadSongUrlResult() {

					@Override
					public void downloadSongUrl(boolean isStatus, String streamingUrl) {
						if (isStatus) {
							AppHelper.sendSDKEvent("Interaction", "DownloadSong_Action",
									String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(),
									"SCR_DownloadSong", "success", "", "", "", "", "", "",
									"", "", "", "");
							iDownloadSong.downloadSongUrl(streamingUrl, mTuneDataModel.getDialogueTitle());
						} else {
							AppHelper.sendSDKEvent("Interaction", "DownloadSong_Action",
									String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(),
									"SCR_DownloadSong", "Failure", "", "", "", "", "", "", "",
									"", "", "");
							CommonUtility.showToast(mContext, mContext.getString(R.string.error_download_fail));
						}
					}
				};
				if (!mDownloadRequested) {
					mDownloadRequested = true;
					JsonWebServiceUtility.downloadSongUrl(mContext, mTuneDataModel, iDownloadSongUrl);
				}
			} else if (mIsPaymentDone == PAYMENT_FAILURE) {
				// This analytics event is sent on each rebuild of the failure panel, not only once
				// per failure.
				AppHelper.sendSDKEvent("Interaction", "DownloadSong_Action",
						String.valueOf(mTuneDataModel.getTuneId()),
						mTuneDataModel.getDialogueTitle(),
						"SCR_DownloadSong", "Failure", "", "",
						"", "", "", "", "", "", "", "");

				resultView = mInflater.inflate(R.layout.payment_success_failure_layout, null);
				TextView payment_status = (TextView) resultView .findViewById(R.id.payment_status);
				TextView payment_amount = (TextView) resultView.findViewById(R.id.payment_amount);
				TextView payment_note = (TextView) resultView.findViewById(R.id.payment_note);
				paymentStatusSuccess = (ImageView) resultView.findViewById(R.id.payment_status_icon);
				payment_status.setText(mContext.getString(R.string.payment_failed));
				payment_amount.setVisibility(View.INVISIBLE);
				payment_note.setText(mContext.getString(R.string.payment_failure_note));
				paymentStatusSuccess.setImageResource(R.drawable.wrong);
			} else {
				// Default state, before any payment result: shows the charge and a ring-tone
				// checkbox.
				resultView = mInflater.inflate(R.layout.row_download_song_content, null);
				TextView total_charge = (FontTextView) resultView.findViewById(R.id.total_charge);
				total_charge.setText(String.format(mContext.getString(R.string.download_total_charge), Integer.parseInt(mTuneDataModel.getPrice())));
				final CheckBox setRingtoneBox = (CheckBox) resultView.findViewById(R.id.set_as_ringtone);
				FontButtonView setRingtoneNow = (FontButtonView) resultView.findViewById(R.id.pay_now);
				View.OnClickListener listener = null;
				// Both branches run the same ownership check; only the button label differs, and
				// the free or paid route is chosen later in updateSongStatus.
				if (mTuneDataModel.getPrice().equalsIgnoreCase("0") == true) {
					setRingtoneNow.setText("Start Download");
					// show free download option if price is 0
					listener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonUtility.sendEvent(mTracker, "Download", "Click", "Download_PayNow");
							String mobileNumber = new DataHandler(mContext)
									.getMSISDN();
							getSongStatus(mobileNumber,
									mTuneDataModel.getTuneId(), setRingtoneBox);
						}
					};
				} else {
					// show pay now option if price is not 0
					listener = new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							CommonUtility.sendEvent(mTracker, "Download", "Click", "Download_PayNow");
							String mobileNumber = new DataHandler(mContext).getMSISDN();
							getSongStatus(mobileNumber, mTuneDataModel.getTuneId(), setRingtoneBox);
						}
					};
				}
				setRingtoneNow.setOnClickListener(listener);
			}
			break;
		case 1:
			// Row 1 exists only when mCount is 2, which happens after a failed payment; the retry
			// opens the subscription screen again with the current tune and ringtone choice.
			if (mIsPaymentDone == PAYMENT_FAILURE) {
				resultView = mInflater.inflate(R.layout.row_retry_payment, null);
				FontButtonView retryPayment = (FontButtonView) resultView .findViewById(R.id.retry_now);
				retryPayment.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						CommonUtility.sendEvent(mTracker, "Download", "Click", "Download_Payment_Retry");
						startSubscription();
					}
				});
			}
			break;
		}
		return resultView;
	}

	/**
	 * The value is 1 or 2, kept in step with mIsPaymentDone by displayPaymentStatus and
	 * updateSongStatus.
	 */
	@Override
	public int getCount() {
		return mCount;
	}

	/**
	 * No data items back the rows; getView reads the tune model directly, so this always returns
	 * null.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Shares a shortened link in the way chosen by mode ("F", "T" or "G"); any other mode does
	 * nothing. The share text is the song name, the URL and a fixed suffix.
	 */
	public  void shareScript(String finalurl,String songname,String mode)
	{
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(Intent.EXTRA_TEXT, songname+" "+finalurl + " only on TuneHub.");
		Log.d("@@@@@","@@@@@@Listen to this Song"+songname+finalurl+" only on TuneHub.");
		// The Facebook SDK is initialized at each share. If the link dialog cannot be shown,
		// nothing is shared and no message appears.
		if (mode.equals("F")) {
			// FaceBook Sharing
			CommonUtility.sendEvent(mTracker, "Share", "Click", "Facebook_Share");
			FacebookSdk.sdkInitialize(mContext);
			AppEventsLogger.activateApp(mContext);

			shareDialog = new com.facebook.share.widget.ShareDialog(mContext);
			if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
				com.facebook.share.model.ShareLinkContent linkContent = new com.facebook.share.model.ShareLinkContent.Builder()
						.setContentTitle(songname+" "+finalurl+ " only on TuneHub.")
						.setContentDescription(songname+" "+finalurl+ " only on TuneHub.")
						.setContentUrl(Uri.parse(finalurl))
						.build();
				shareDialog.show(linkContent);
			}
		} else if (mode.equals("T")) {

			//Twitter Sharing
			CommonUtility.sendEvent(mTracker, "Share", "Click", "Twitter_Share");
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, songname+" "+finalurl+ " only on TuneHub.");

			// Looks for an installed activity whose package starts with com.twitter.android that
			// accepts plain-text ACTION_SEND, and targets it directly so no chooser appears.
			PackageManager packManager = mContext.getPackageManager();
			List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;
			for(ResolveInfo resolveInfo: resolvedInfoList){
				if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
					tweetIntent.setClassName(
							resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name );
					resolved = true;
					break;
				}
			}
			if(resolved){
				mContext.startActivity(tweetIntent);
			}else{
				// Fallback: opens the web tweet intent in a browser and shows a toast saying the
				// app is missing. The text is joined into the URL without encoding.
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				String TWITTER_SHARE_URL="http://www.twitter.com/intent/tweet?url=";
				String Twitter_app="# TuneHub # Flaunt your celeb status with us";
				String tweetUrl = TWITTER_SHARE_URL + songname+" "+finalurl+ " only on TuneHub." + "&text=" + Twitter_app;
				i.setData(Uri.parse(tweetUrl));
				mContext.startActivity(i);
				Toast.makeText(mContext, "Twitter app isn't found", Toast.LENGTH_LONG).show();
			}
		}
		else if (mode.equals("G")) {
			// GplusSharing
			CommonUtility.sendEvent(mTracker, "Share", "Click", "Google_Share");

			// Dangerous permissions request of Android 6.0
			int hasAccountPermission = android.support.v4.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS);
			// If GET_ACCOUNTS is missing and no rationale is needed, the method requests the
			// permission with code 24297 and returns, so the user must tap share again after
			// granting it.
			if (hasAccountPermission != PackageManager.PERMISSION_GRANTED) {
				if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS)) {
					android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS},
							GOOGLE_GET_ACCOUNT_PERMISSION);
					return;
				}

				new PlusShare.Builder(activity).setType("text/plain")
						.setText((CharSequence) (songname+" "+finalurl+ " only on TuneHub."))
						.getIntent();
			} else {
				new PlusShare.Builder(activity).setType("text/plain")
						.setText((CharSequence) (songname+" "+finalurl+ " only on TuneHub."))
						.setContentUrl(Uri.parse(finalurl))
						.getIntent();
			}
			// The intent started here is sharingIntent, the plain-text ACTION_SEND built at the
			// top of the method.
			activity.startActivityForResult(sharingIntent, 0);


		}
	}
	/**
	 * Shares a preview link for a tune id directly, without the shortening request, using the same
	 * F, T and G modes as shareScript. Each branch calls base64String, so each link carries a
	 * fresh random prefix.
	 */
	public void socialClick(String mode,String mtuneId) {
		if (mode.equals("F")) {
			// FaceBook Sharing
			CommonUtility.sendEvent(mTracker, "Share", "Click", "Facebook_Share");
			FacebookSdk.sdkInitialize(mContext);
			AppEventsLogger.activateApp(mContext);

			shareDialog = new com.facebook.share.widget.ShareDialog(mContext);
			if (com.facebook.share.widget.ShareDialog.canShow(com.facebook.share.model.ShareLinkContent.class)) {
				com.facebook.share.model.ShareLinkContent linkContent = new com.facebook.share.model.ShareLinkContent.Builder()
						.setContentTitle("# TuneHub # Flaunt your celeb status with us")
						.setContentUrl(Uri.parse("http://tunehub.example/tune/preview.php?id=" + base64String(mtuneId)))
						.build();
				shareDialog.show(linkContent);
			}
		} else if (mode.equals("T")) {

			//Twitter Sharing
			CommonUtility.sendEvent(mTracker, "Share", "Click", "Twitter_Share");
			Intent tweetIntent = new Intent(Intent.ACTION_SEND);
			tweetIntent.setType("text/plain");
			tweetIntent.putExtra(Intent.EXTRA_TEXT, "# TuneHub # Flaunt your celeb status with us");
			// The preview link is put in EXTRA_STREAM while the text extra carries only the fixed
			// tag line.
			String uri = "http://tunehub.example/tune/preview.php?id=" + base64String(mtuneId);
			tweetIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse(uri));

			PackageManager packManager = mContext.getPackageManager();
			List<ResolveInfo> resolvedInfoList = packManager.queryIntentActivities(tweetIntent,  PackageManager.MATCH_DEFAULT_ONLY);

			boolean resolved = false;
			for(ResolveInfo resolveInfo: resolvedInfoList){
				if(resolveInfo.activityInfo.packageName.startsWith("com.twitter.android")){
					tweetIntent.setClassName(
							resolveInfo.activityInfo.packageName,
							resolveInfo.activityInfo.name );
					resolved = true;
					break;
				}
			}
			if(resolved){
				mContext.startActivity(tweetIntent);
			}else{
				Intent i = new Intent();
				i.setAction(Intent.ACTION_VIEW);
				String TWITTER_SHARE_URL="http://www.twitter.com/intent/tweet?url=";
				String finalurl="http://tunehub.example/tune/preview.php?id="+base64String(mtuneId);
				String Twitter_app="# TuneHub # Flaunt your celeb status with us";
				String tweetUrl = TWITTER_SHARE_URL + finalurl + "&text=" + Twitter_app;
				i.setData(Uri.parse(tweetUrl));
				mContext.startActivity(i);
				Toast.makeText(mContext, "Twitter app isn't found", Toast.LENGTH_LONG).show();
			}
		}
		else if (mode.equals("G")) {
			// GplusSharing
			CommonUtility.sendEvent(mTracker, "Share", "Click", "Google_Share");

			// Dangerous permissions request of Android 6.0
			int hasAccountPermission = android.support.v4.content.ContextCompat.checkSelfPermission(mContext, Manifest.permission.GET_ACCOUNTS);
			// Same permission rule as in shareScript: missing GET_ACCOUNTS without a rationale
			// triggers a request and an early return. When a rationale is due, the share proceeds
			// without the permission.
			if (hasAccountPermission != PackageManager.PERMISSION_GRANTED) {
				if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.GET_ACCOUNTS)) {
					android.support.v4.app.ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.GET_ACCOUNTS},
							GOOGLE_GET_ACCOUNT_PERMISSION);
					return;
				}
				Intent shareIntent = new PlusShare.Builder(activity).setType("text/plain")
						.setText((CharSequence) "# TuneHub # Flaunt your celeb status with us")
						.setContentUrl(Uri.parse("http://tunehub.example/tune/preview.php?id=" + base64String(mtuneId)))
						.getIntent();

				activity.startActivityForResult(shareIntent, 0);
			} else {
				Intent shareIntent = new PlusShare.Builder(activity).setType("text/plain")
						.setText((CharSequence) "# TuneHub # Flaunt your celeb status with us")
						.setContentUrl(Uri.parse("http://tunehub.example/tune/preview.php?id=" + base64String(mtuneId)))
						.getIntent();

				activity.startActivityForResult(shareIntent, 0);
			}
		}
	}




	/**
	 * Payment state for row 0: 0 is none yet, 1 (PAYMENT_SUCCESS) and 2 (PAYMENT_FAILURE) are set
	 * by updateSongStatus or displayPaymentStatus.
	 */
	private int mIsPaymentDone = 0;

	/**
	 * Opens the subscription screen with request code 999, passing the tune model and the ringtone
	 * choice. The cast requires the host activity to be a DownloadSongActivity, otherwise it
	 * throws ClassCastException.
	 */
	public void startSubscription() {
		Intent intent = new Intent(mContext, CRBTSubscriptionActivity.class);
		intent.putExtra("atom_billing", true);
		intent.putExtra("tune_model", mTuneDataModel);
		intent.putExtra("set_ringtone", mSetRingTone);
		((DownloadSongActivity) mContext).startActivityForResult(intent,
				999);
	}

	/**
	 * Inserted between the title and the timestamp in each download file name.
	 */
	private String KAPPNAME = "TUNEHUB_";
	/**
	 * Set by setRingtone on the background thread once the ringtone URI is in place, and read in
	 * onPostExecute for the success toast; nothing here resets it to false.
	 */
	public boolean ringtoneSet=false;
	/**
	 * Requesting runtime permission
	 * Method to request WriteExternalStorage permission
	 */
	private void requestWriteExternalStoragePermission() {
		// When Android says a rationale should be shown, this returns without requesting, so no
		// dialog appears on that call.
		if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			return;
		}
		android.support.v4.app.ActivityCompat.requestPermissions(mContext,
				new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
	}

	/**
	 * Sends the long preview URL to the shortening endpoint and, when the reply has a tinyurl,
	 * calls shareScript with it and the given song text and mode.
	 */
	private void shareScriptmethod(final String vurl, final String vsongname, final String vmode) {

		// show progress dialog
		showProgressDialog();

		// On an error reply only the dialog is dismissed, so the share silently does not happen.
		StringRequest mRequest = new StringRequest(
				Request.Method.POST, ApplicationConstants.GET_TINYURL_SHARESCRIPT,
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissProgressDialog();
						Log.d("@@@@@","@@@@@"+response);
						JSONObject jsonObjRec = null;
						try {
							jsonObjRec = new JSONObject(response);
							String massage = jsonObjRec.getString("massage");
							String finalurl = jsonObjRec.getString("tinyurl");
							Log.d("@@@@","@@@@"+massage);

						} catch (Exception e) {
							e.printStackTrace();
						}


						// The share goes ahead only when the parsed model and its tinyurl are
						// non-null; otherwise the progress dialog closes with no message.
						ShareScriptResponseModel iResponseModel = ShareScriptResponseModel.fromJson(response);
						if(iResponseModel!=null && iResponseModel.getTinyurl()!=null){
							String statusResult = iResponseModel.getMessage();

							shareScript(iResponseModel.getTinyurl(),vsongname,vmode);
						}


					}
				}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				dismissProgressDialog();
			}
		}) {
			// The long URL is sent as the form field "url".
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				params.put("url", vurl);
				return params;
			}
		};
		mRequestQueue.add(mRequest);
	}
}
