/*
 * Shows the user's purchase history and downloads purchased songs into the public Downloads
 * folder. onCreate shows a progress dialog and posts the history request, and the response fills
 * the list through PurchaseAdapter, which is given iDownloadSong. That callback stores the URL and
 * title in fields and calls downloadSong. downloadSong either starts a DownloadTask at once or
 * asks for storage permission and starts it from onRequestPermissionsResult. The task's pre- and
 * post-execute steps toggle mIsDownloadInProgress, which onBackPressed reads to ask before leaving
 * and to cancel the task.
 */
package com.ixronia.song;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixronia.song.adapters.PurchaseAdapter;
import com.ixronia.song.customInterface.IDownloadSong;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.PurchaseHistoryMessageResponseModel;
import com.ixronia.song.model.PurchaseHistoryResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class PurchaseActivity extends AppCompatActivity {

	private ListView mPurchaseListView;
	private RequestQueue mRequestQueue;
	private ProgressDialog iProgressDialog;
	private String KAPPNAME = "MUZIBO_";
	/**
	 * Set by iDownloadSong and read by startDownload, possibly only after the permission dialog
	 * returns. This is why the URL and title are kept in fields rather than passed along.
	 */
	private String mDownloadPath = null;
	private String mDialogTitle = null;
	/**
	 * True from onPreExecute until onPostExecute. A cancelled AsyncTask never reaches
	 * onPostExecute, so the flag stays true while the activity finishes.
	 */
	private boolean mIsDownloadInProgress = false;
	private AlertDialog mAlertDialog;

	private DownloadTask mDownloadTask;
	private static final String KEY_AUDIO_EXT = ".mp3";
	private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;

	/**
	 * Streams one URL into a file and returns null on success or an error message on any failure;
	 * onPostExecute branches on that. Its views are looked up when the task is built, which
	 * happens only after setContentView.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {
		ProgressPieView circularProgressBar = (ProgressPieView) findViewById(R.id.circular_progress_bar);
		FrameLayout mProgressLayout = (FrameLayout) findViewById(R.id.download_progress_layout);
		TextView mDownload_progress_song_label = (TextView) findViewById(R.id.download_progress_song_label);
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
			String mMEHfileName;

			SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyhhmmss");
			Date mSongdate = new Date();
			// The name is the song title, an underscore, KAPPNAME and a timestamp of month, day,
			// year, 12-hour clock hour, minutes and seconds.
			mMEHfileName = mDialogTitle + "_" + KAPPNAME + sdf.format(mSongdate);

			try {
				File downloadsDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
				File myDir = new File(downloadsDir, mMEHfileName + KEY_AUDIO_EXT);
				// Rejects titles that resolve outside Downloads. A title such as ../x puts the
				// file in the parent of Downloads, whose canonical path lacks the Downloads prefix
				// plus separator, so the task returns an error.
				if (!myDir.getCanonicalPath().startsWith(downloadsDir.getCanonicalPath() + File.separator)) {
					return "Invalid file name: " + mMEHfileName;
				}

				URL url = new URL(sUrl[0]);
				connection = (HttpURLConnection) url.openConnection();
				connection.connect();

				if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
					return "Server returned HTTP " + connection.getResponseCode() + " " + connection.getResponseMessage();
				}
				// getContentLength returns -1 when the server sends no length, and then no
				// progress is published.
				int fileLength = connection.getContentLength();
				input = connection.getInputStream();

				output = new FileOutputStream(myDir);

				byte data[] = new byte[4096];
				long total = 0;
				int count;
				while ((count = input.read(data)) != -1) {

					// On cancel the input is closed here and null is returned; the finally block
					// still closes the output and disconnects.
					if (isCancelled()) {
						input.close();
						return null;
					}
					total += count;
					if (fileLength > 0) {
						// total is a long, so total * 100 cannot overflow for large files; for
						// example 2048 of 8192 bytes gives 25.
						publishProgress((int) (total * 100 / fileLength));
					}
					output.write(data, 0, count);

				}
			} catch (Exception e) {
				// Any exception becomes a non-null result, which onPostExecute reports as a failed
				// download.
				return e.toString();
			} finally {
				try {
					if (output != null)
						output.close();
					if (input != null)
						input.close();
				} catch (IOException ignored) {
				}

				if (connection != null)
					connection.disconnect();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Runs on the UI thread after doInBackground returns, clearing the flag and hiding the
			// progress layout whatever the result.
			mIsDownloadInProgress = false;
			mProgressLayout.setVisibility(View.GONE);
			if (result != null) {
				CommonUtility.showToast(getBaseContext(), getString(R.string.error_download_fail));
				return;
			}
			mDownload_progress_song_label.setText(getString(R.string.downloaded));
			CommonUtility.showToast(getBaseContext(), "Song Downloaded Successfully in the Download folder");
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			mIsDownloadInProgress = true;
			mProgressLayout.setVisibility(View.VISIBLE);
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			circularProgressBar.setProgress(progress[0]);
			mDownload_progress_song_label.setText(progress[0] + "% " + getString(R.string.downloading));
		}
	}

	private IDownloadSong iDownloadSong = new IDownloadSong() {
		@Override
		public void downloadSongUrl(String downloadUrl, String title) {

			mDownloadPath = downloadUrl;
			mDialogTitle = title;
			downloadSong();
		}
	};

	private void dismissProgressDialog() {
		if (iProgressDialog != null)
			iProgressDialog.dismiss();
	}

	/**
	 * The msisdn goes into the URL query via addParams. getParams returns an empty map, so the
	 * POST body carries no form fields.
	 */
	private void getPurchaseHistory(String msisdn) {
		HashMap<String, String> mRequestParams = new HashMap<String, String>();
		mRequestParams.put("msisdn", msisdn);
		Log.e("Url", ApplicationConstants.GET_PURCHASE_HISTORY_URL + JsonWebServiceUtility.addParams(mRequestParams));
		// method 1 is POST
		StringRequest mMEandHRequest = new StringRequest(Request.Method.POST, ApplicationConstants.GET_PURCHASE_HISTORY_URL + JsonWebServiceUtility.addParams(mRequestParams), new Response.Listener<String>() {
			@Override
			public void onResponse(String response) {
				Log.e("REposnce", response);
				dismissProgressDialog();
				// The list gets an adapter only when the parsed body, its nested model, a status
				// of 200 and a non-null list are all present. In every other case the list keeps
				// no adapter and the empty view set in onCreate is shown.
				PurchaseHistoryMessageResponseModel mPurchaseModel = new Gson().fromJson(response, PurchaseHistoryMessageResponseModel.class);
				if (mPurchaseModel != null) {
					PurchaseHistoryResponseModel mPurchaseHistoryResponseModel = mPurchaseModel.getPurchaseHistoryResponseModel();
					if (mPurchaseHistoryResponseModel != null) {
						if (mPurchaseHistoryResponseModel.getStatus() == 200) {
							ArrayList<TuneDataModel> mArrayList = mPurchaseHistoryResponseModel.getPurchaseHistoryList();
							if (mArrayList != null) {
								PurchaseAdapter mPuraseAdapter = new PurchaseAdapter(PurchaseActivity.this, mArrayList, iDownloadSong);
								mPurchaseListView.setAdapter(mPuraseAdapter);
							}
						}
					}
				}
			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {
				// A network error only removes the dialog, and the list stays empty.
				dismissProgressDialog();
			}
		}) {
			@Override
			protected Map<String, String> getParams() {
				Map<String, String> params = new HashMap<String, String>();
				return params;
			}
		};
		mRequestQueue.add(mMEandHRequest);
	}

	private void showProgressDialog() {
		iProgressDialog = LoaderProgressDialog.ctor(this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		TextView emptyView = (TextView) findViewById(android.R.id.empty);
		mPurchaseListView = (ListView) findViewById(R.id.purchaseListView);
		mPurchaseListView.setEmptyView(emptyView);

		TextView header_title = (TextView) findViewById(R.id.media_player_title);
		header_title.setText(getString(R.string.label_purchase));

		mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());

		FrameLayout viewAll = (FrameLayout) findViewById(R.id.view_all_layout);
		viewAll.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent songListActivity = new Intent(PurchaseActivity.this, ChooseCelebMoodActivity.class);
				startActivity(songListActivity);
			}
		});

		FrameLayout closeBtnFramelayout = (FrameLayout) findViewById(R.id.close_media_btn);
		closeBtnFramelayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		// The dialog is created before the request is queued, so the response callbacks have one
		// to dismiss.
		showProgressDialog();
		String mMsisdn = "91" + new DataHandler(PurchaseActivity.this).getMSISDN();
		getPurchaseHistory(mMsisdn);
	}

	@Override
	public void onBackPressed() {

		// While a download runs, back asks for confirmation instead of leaving.
		if (!mIsDownloadInProgress) {
			super.onBackPressed();
		} else {

			AlertDialog.Builder builder = new AlertDialog.Builder(this, 5);
			builder.setCancelable(false);
			builder.setMessage(getString(R.string.downloading_message));
			builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {

					// Yes cancels the task with interruption of its background thread, then closes
					// the dialog and the activity; No only closes the dialog. mAlertDialog is
					// assigned before show, so both listeners find it set.
					if (mDownloadTask != null) {
						mDownloadTask.cancel(true);
					}
					mAlertDialog.dismiss();
					finish();
				}

			});
			builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					mAlertDialog.dismiss();
				}
			});
			mAlertDialog = builder.create();
			mAlertDialog.show();
		}

	}

	public void downloadSong() {
		// The download starts straight away if write permission is held; otherwise it waits for
		// onRequestPermissionsResult.
		if (android.support.v4.app.ActivityCompat.checkSelfPermission((Context) this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
			requestWriteExternalStoragePermission();
		} else {
			startDownload();
		}
	}

	private void requestWriteExternalStoragePermission() {
		// Both branches send the same request; when the system says a rationale should be shown,
		// an explanatory toast comes first.
		if (!android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
		} else {
			CommonUtility.showToast(getBaseContext(), "Storage permission is needed to save the song in the Download folder");
			android.support.v4.app.ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
		switch (requestCode) {
		case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
			// Only one permission is requested, so a grant is a one-element array holding
			// PERMISSION_GRANTED. A denial or an empty array from an interrupted request starts
			// nothing.
			if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				startDownload();
			}
			return;
		}
		}
	}

	private void startDownload() {
		// An AsyncTask instance can execute only once, so each download gets a new task. The field
		// keeps the latest one so onBackPressed can cancel it.
		mDownloadTask = new DownloadTask(this);
		mDownloadTask.execute(mDownloadPath);
	}
}
