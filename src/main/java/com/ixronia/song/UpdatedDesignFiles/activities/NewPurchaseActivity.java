/*
 * Shows the signed-in user's purchase history in one list with two tabs, and lets the user filter
 * it and download an item to the public Downloads folder. onCreate binds the views and then calls
 * getPurchaseHistory, which sends a Volley POST and parses the reply with Gson. The reply is split
 * into a songs list and a tunes list, and the current tab's list is wrapped in a fresh
 * MyPurchaseResultAdapter. When the adapter calls iDownloadSong, the URL and title are stored in
 * fields and downloadSong runs, checking the storage permission before DownloadTask streams the
 * file. mIsDownloadInProgress is shared with onBackPressed, which asks before leaving during a
 * download.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.PowerManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.adapters.MyPurchaseResultAdapter;
import com.ixronia.song.customInterface.IDownloadSong;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.PurchaseHistoryMessageResponseModel;
import com.ixronia.song.model.PurchaseHistoryResponseModel;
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
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NewPurchaseActivity extends AppCompatActivity implements View.OnClickListener {
    /**
     * Extension appended to every saved download, whatever the server's content type is.
     */
    private static final String KEY_AUDIO_EXT ="."+"mp3"
            ;
    /**
     * Request code sent with requestPermissions and matched in onRequestPermissionsResult; if the
     * two differ, a grant never resumes the download.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;
    private FrameLayout mBack, mSearch, mCancelSearch;
    private TextView mTitle, mEmptyText;
    private EditText mSearchEt;
    private RecyclerView mPurchaseRv;
    private RecyclerView.LayoutManager mPurchaseRv_LayoutManager;
    private TextView mTunes, mSongs;
    private MyPurchaseResultAdapter mPurchaseResultAdapter;
    private ProgressDialog iProgressDialog;
    /**
     * getPurchaseHistory appends entries whose content type equals AUDIO_SONG, ignoring case, and
     * never clears the list.
     */
    private ArrayList<TuneDataModel> mCustomSongs = new ArrayList<>();
    /**
     * Receives every entry of any other content type, also appended without clearing.
     */
    private ArrayList<TuneDataModel> mCustomTunes = new ArrayList<>();
    /**
     * Inserted between the cleaned title and the timestamp in each download file name.
     */
    private String KAPPNAME = "MUZIBO_";
    /**
     * Set by iDownloadSong before downloadSong runs; kept in fields so startDownload can still
     * read them after the permission dialog returns later.
     */
    private String mDownloadPath = null, mDialogTitle = null;
    /**
     * True from onPreExecute until onPostExecute; onBackPressed reads it to decide whether to ask
     * for confirmation.
     */
    private boolean mIsDownloadInProgress = false;
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;
    /**
     * 1 selects the tunes list and 4 the songs list; the value is also passed to each adapter, and
     * the response handler uses it to pick which list to show.
     */
    private int mTabSelected =1;
    /**
     * Handed to every adapter; a download tap stores the URL and title and starts the permission
     * check.
     */
    private IDownloadSong iDownloadSong = new IDownloadSong() {
        @Override
        public void downloadSongUrl(String url, String title) {
            mDownloadPath = url;
            mDialogTitle = title;
            downloadSong();
        }
    };

    /**
     * true hides the title and shows the search box with the keyboard open; false reverses this
     * and empties the box.
     */
    private void SearchViews(boolean Status) {
        if (Status) {
            mTitle.setVisibility(View.GONE);
            mSearchEt.setVisibility(View.VISIBLE);
            mSearch.setVisibility(View.GONE);
            mCancelSearch.setVisibility(View.VISIBLE);
            mSearchEt.setFocusable(true);
            mSearchEt.requestFocus();
            AnalyticsApplication.KeyBoardStatus(this, mSearchEt, true);

        } else {
            mTitle.setVisibility(View.VISIBLE);
            mSearchEt.setVisibility(View.GONE);
            // Clearing the text fires onTextChanged, which passes an empty sequence to the current
            // adapter's filter.
            mSearchEt.setText("");
            mSearch.setVisibility(View.VISIBLE);
            mCancelSearch.setVisibility(View.GONE);
            AnalyticsApplication.KeyBoardStatus(this, mSearchEt, false);
        }
    }

    /**
     * Kept in a field so the dialog's button listeners, created before it is built, can dismiss
     * it.
     */
    private AlertDialog mAlertDialog;

    /**
     * The dialog exists only after showProgressDialog, so the null check covers an error or
     * response arriving without one.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null)
            iProgressDialog.dismiss();
    }

    /**
     * Shows a blocking dialog and queues the request; both the success and error listeners dismiss
     * it on the main thread.
     */
    private void getPurchaseHistory(String mMobileNumber) {
        showProgressDialog();
        HashMap<String, String> iMap = new HashMap<>();
        // addParams appends this map to the URL, so the number travels in the query rather than
        // the POST body.
        iMap.put("msisdn", mMobileNumber);
        // method 1 = POST
        StringRequest jsonObjectRequest = new StringRequest(Request.Method.POST, ApplicationConstants.GET_PURCHASE_HISTORY_URL +
                JsonWebServiceUtility.addParams(iMap), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                // A null result, as Gson gives for an empty body, skips the parsing but still
                // reaches the adapter setup below, so the empty-state text appears.
                PurchaseHistoryMessageResponseModel purchaseResponse = new Gson().fromJson(response, PurchaseHistoryMessageResponseModel.class);
                if (purchaseResponse != null) {
                    PurchaseHistoryResponseModel purchaseHistoryResponseModel =
                            purchaseResponse.getPurchaseHistoryResponseModel();
                    if (purchaseHistoryResponseModel != null) {
                        // Only status 200 in the nested model fills the lists; any other status
                        // shows empty tabs.
                        if (purchaseHistoryResponseModel.getStatus() == 200) {
                            ArrayList<TuneDataModel> purchaseHistoryList = purchaseHistoryResponseModel.getPurchaseHistoryList();
                            if (purchaseHistoryList != null)
                                for (int i = 0; i < purchaseHistoryList.size(); i++) {
                                    TuneDataModel purchaseHistoryListData = purchaseHistoryList.get(i);
                                    // For example, a reply with three AUDIO_SONG entries and two
                                    // others leaves three in mCustomSongs and two in mCustomTunes.
                                    if (purchaseHistoryListData.getContentType().equalsIgnoreCase("AUDIO_SONG")) {
                                        TuneDataModel data = new TuneDataModel();
                                        data.setSubscriptionDate(purchaseHistoryListData.getSubscriptionDate());
                                        data.setContentType(purchaseHistoryListData.getContentType());
                                        data.setMetaDataId(purchaseHistoryListData.getMetaDataId());
                                        data.setTuneId(purchaseHistoryListData.getTuneId());
                                        data.setTuneName(purchaseHistoryListData.getTuneName());
                                        data.setLanguage(purchaseHistoryListData.getLanguage());
                                        data.setDialogueTitle(purchaseHistoryListData.getDialogueTitle());
                                        data.setAlbumName(purchaseHistoryListData.getAlbumName());
                                        data.setCelebId(purchaseHistoryListData.getCelebId());
                                        data.setMoodId(purchaseHistoryListData.getMoodId());
                                        data.setLanguageId(purchaseHistoryListData.getLanguageId());
                                        data.setThumbnailPath(purchaseHistoryListData.getThumbnailPath());
                                        data.setVCode(purchaseHistoryListData.getVCode());
                                        data.setPromoCode(purchaseHistoryListData.getPromoCode());
                                        // The parsed entry itself is what goes into the list.
                                        mCustomSongs.add(purchaseHistoryListData);
                                    } else {
                                        // Any content type other than AUDIO_SONG lands in the
                                        // tunes list, including types this class does not name.
                                        TuneDataModel data = new TuneDataModel();
                                        data.setSubscriptionDate(purchaseHistoryListData.getSubscriptionDate());
                                        data.setContentType(purchaseHistoryListData.getContentType());
                                        data.setMetaDataId(purchaseHistoryListData.getMetaDataId());
                                        data.setTuneId(purchaseHistoryListData.getTuneId());
                                        data.setTuneName(purchaseHistoryListData.getTuneName());
                                        data.setLanguage(purchaseHistoryListData.getLanguage());
                                        data.setDialogueTitle(purchaseHistoryListData.getDialogueTitle());
                                        data.setAlbumName(purchaseHistoryListData.getAlbumName());
                                        data.setCelebId(purchaseHistoryListData.getCelebId());
                                        purchaseHistoryListData.setSubscriptionDate(purchaseHistoryListData.
                                                getSubscriptionDate());
                                        data.setMoodId(purchaseHistoryListData.getMoodId());
                                        data.setLanguageId(purchaseHistoryListData.getLanguageId());
                                        data.setThumbnailPath(purchaseHistoryListData.getThumbnailPath());
                                        data.setVCode(purchaseHistoryListData.getVCode());
                                        data.setPromoCode(purchaseHistoryListData.getPromoCode());
                                        // The parsed entry itself is what goes into the list.
                                        mCustomTunes.add(purchaseHistoryListData);
                                    }
                                }
                        }
                    }
                }
                // The adapter is built for whichever tab is current when the reply arrives, so
                // switching tabs during the request shows that tab's list.
                if (mTabSelected==1) {
                    mTabSelected = 1;
                    mPurchaseResultAdapter = new MyPurchaseResultAdapter(NewPurchaseActivity.this,
                            mCustomTunes,iDownloadSong,mTabSelected);
                    mPurchaseRv.setAdapter(mPurchaseResultAdapter);
                    // With the example above and tab 1, the adapter holds two items, so the empty
                    // text is hidden.
                    if (mPurchaseResultAdapter.getItemCount() > 0)
                        mEmptyText.setVisibility(View.GONE);
                    else
                        mEmptyText.setVisibility(View.VISIBLE);

                }else if (mTabSelected==4) {
                    mPurchaseResultAdapter = new MyPurchaseResultAdapter(NewPurchaseActivity.this,
                            mCustomSongs,iDownloadSong,mTabSelected);
                    mPurchaseRv.setAdapter(mPurchaseResultAdapter);
                    if (mPurchaseResultAdapter.getItemCount() > 0)
                        mEmptyText.setVisibility(View.GONE);
                    else
                        mEmptyText.setVisibility(View.VISIBLE);
                }


            }

        }, new Response.ErrorListener() {
            // Only the dialog is dismissed; no adapter is attached on this path and both lists
            // stay as they were.
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
            }
        }) {
            // Returns an empty map, so the POST body carries no form fields.
            @Override
            protected Map<String, String> getParams() {
                HashMap<String, String> main_page_hash = new HashMap<String, String>();
                return main_page_hash;
            }
        };

        // Volley runs the request off the main thread and delivers both listeners on the main
        // thread.
        JsonWebServiceUtility.getRequestQueue(NewPurchaseActivity.this).add(jsonObjectRequest);

    }


    /**
     * Without a running download this is a normal back press plus an exit event; otherwise a
     * non-cancelable dialog decides.
     */
    @Override
    public void onBackPressed() {
        if(!mIsDownloadInProgress)
        {
            super.onBackPressed();
            AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Purchase", "Exit",
                    "", "", "", "", "", "", "", "", "", "");

        }else {
            AlertDialog.Builder iBuilder= new AlertDialog.Builder(NewPurchaseActivity.this,AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
            iBuilder.setCancelable(false);
            iBuilder.setMessage(getString(R.string.downloading_message));
            iBuilder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                   // cancel(true) makes isCancelled true for the read loop and interrupts the
                   // worker, so the file stops growing at the next chunk.
                   if (mDownloadTask!=null)
                        mDownloadTask.cancel(true);
                    mAlertDialog.dismiss();
                    AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Purchase", "Exit",
                            "", "", "", "", "", "", "", "", "", "");
                    finish();
                }
            });
            iBuilder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // Dismissing only closes the dialog; the download keeps running and the
                    // activity stays open.
                    mAlertDialog.dismiss();

                }
            });
            mAlertDialog= iBuilder.create();
            mAlertDialog.show();

        }
    }

    /**
     * Order matters: the RecyclerView gets its layout manager before any adapter is attached by
     * the response listener or a tab click.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_purchase);
        mDataHandler=new DataHandler(this);
        // The stored user is read once here; the number for the request is read again below
        // through a second DataHandler.
        mUserModel=mDataHandler.getUserDetails();
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Purchase", "Start",
                "", "", "", "", "", "", "", "", "", "");
        mBack = (FrameLayout) findViewById(R.id.close);
        mSearch = (FrameLayout) findViewById(R.id.search);
        mCancelSearch = (FrameLayout) findViewById(R.id.cancel_search);
        mTitle = (TextView) findViewById(R.id.title);
        mEmptyText =  (TextView) findViewById(R.id.empty);
        mTunes = (TextView) findViewById(R.id.tunes);
        mSongs = (TextView) findViewById(R.id.songs);
        mSearchEt = (EditText) findViewById(R.id.searchedittext);
        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mCancelSearch.setOnClickListener(this);
        mTunes.setOnClickListener(this);
        mSongs.setOnClickListener(this);
        mPurchaseRv = (RecyclerView) findViewById(R.id.result_recyclerview);
        mPurchaseRv_LayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mPurchaseRv.setLayoutManager(mPurchaseRv_LayoutManager);
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Filters whichever adapter is current; the field is replaced on each tab change
                // and when the history reply arrives.
                mPurchaseResultAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // "91" is prefixed to the stored number, so a stored "12345" is sent as "9112345".
        getPurchaseHistory("91" + new DataHandler(NewPurchaseActivity.this).
                getMSISDN());
        // The connectivity check runs after the request is queued, so the request is already in
        // flight when an offline activity finishes.
        if(!CommonUtility.isConnected(this))finish();
    }


    @Override
    public void onClick(View v) {
        // Dispatches on view id; only the five views registered in onCreate reach this method.
        switch (v.getId()) {
            case R.id.cancel_search:
                SearchViews(false);
                break;
            case R.id.search:
                SearchViews(true);
                break;
            case R.id.close:
                // The exit event is still sent after finish(), because finish only schedules the
                // activity to close.
                finish();
                AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Purchase", "Exit",
                        "", "", "", "", "", "", "", "", "", "");
                break;

            // Clearing the search first fires the watcher on the old adapter; a new adapter over
            // the whole tunes list then replaces it, and the two buttons swap styles.
            case R.id.tunes:
                mTabSelected = 1;
                mSearchEt.setText("");
                mPurchaseResultAdapter = new MyPurchaseResultAdapter(NewPurchaseActivity.this, mCustomTunes,
                        iDownloadSong, mTabSelected);
                mPurchaseRv.setAdapter(mPurchaseResultAdapter);
                if (mPurchaseResultAdapter.getItemCount() > 0)
                    mEmptyText.setVisibility(View.GONE);
                else
                    mEmptyText.setVisibility(View.VISIBLE);
                mTunes.setBackground(getResources().getDrawable(R.drawable.selected_btn_bg));
                mTunes.setTextColor(getResources().getColor(R.color.white));
                mSongs.setBackground(getResources().getDrawable(R.drawable.unselected_btn_white_bg));
                mSongs.setTextColor(getResources().getColor(R.color.black));
                break;

            // The same steps as the tunes case, with the songs list, value 4 and the styles
            // reversed.
            case R.id.songs:
                mTabSelected=4;
                mSearchEt.setText("");
                mPurchaseResultAdapter = new MyPurchaseResultAdapter(NewPurchaseActivity.this, mCustomSongs,
                        iDownloadSong, mTabSelected);
                mPurchaseRv.setAdapter(mPurchaseResultAdapter);
                if (mPurchaseResultAdapter.getItemCount() > 0)
                    mEmptyText.setVisibility(View.GONE);
                else
                    mEmptyText.setVisibility(View.VISIBLE);
                mSongs.setBackground(getResources().getDrawable(R.drawable.selected_btn_bg));
                mSongs.setTextColor(getResources().getColor(R.color.white));
                mTunes.setBackground(getResources().getDrawable(R.drawable.unselected_btn_white_bg));
                mTunes.setTextColor(getResources().getColor(R.color.black));
                break;

            default:
                break;
        }
    }
    /**
     * Each call builds a new dialog and overwrites the field, and it cannot be cancelled by the
     * user, so only a Volley listener closes it.
     */
    private void showProgressDialog() {
        iProgressDialog = LoaderProgressDialog.ctor(this);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }
    /*************
     * Download Task Start
     *************/

    private DownloadTask mDownloadTask;

    /**
     * Takes the URL as input, publishes percent progress, and returns either null or an error
     * text; the view fields below are looked up when startDownload constructs the task.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        /**
         * Field initializers run on the main thread at construction, so these views must exist in
         * activity_new_purchase.
         */
        ProgressPieView circularProgressBar = (ProgressPieView) findViewById(R.id.circular_progress_bar);
        FrameLayout mProgressLayout = (FrameLayout) findViewById(R.id.download_progress_layout);
        TextView mDownload_progress_song_label = (TextView) findViewById(R.id.download_progress_song_label);

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            String fileName;
            // hh is the 12-hour field; the timestamp keeps names unique per second for the same
            // title.
            SimpleDateFormat s = new SimpleDateFormat("MMddyyyyhhmmss");
            Date date = new Date();


            // A title "A/B" gives "A_B_", then the prefix, then 14 timestamp digits; a null title
            // becomes "null_" through string concatenation.
            fileName =toFileNamePart(mDialogTitle)+"_"+KAPPNAME + s.format(date);
            try {
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }
                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // The type argument is joined to the external storage root, so this resolves to a
                // file directly inside the Downloads folder.
                File mfile = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
                        +File.separator + fileName+KEY_AUDIO_EXT);
                // download the file
                input = connection.getInputStream();
                output = new FileOutputStream(mfile);

                // Each loop reads up to 4096 bytes. With an 8192-byte file, the first chunk gives
                // total 4096, and 4096*100/8192 publishes 50.
                byte data[] = new byte[4096];
                long total = 0;
                int count;
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
                        input.close();
                        return null;
                    }

                    // total is a long, so total*100 cannot overflow for large files before the
                    // cast to int.
                    total += count;
                    // publishing the progress....
                    if (fileLength > 0) // only if total length is known
                        publishProgress((int) (total * 100 / fileLength));
                    output.write(data, 0, count);
                }
            } catch (Exception e) {
                // Exceptions become the returned text; the finally block still closes the streams
                // and the connection.
                return e.toString();
            } finally {
                // The output is closed before the input; close failures are swallowed so that
                // disconnect still runs.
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
            // Clearing the flag lets the next back press leave without the confirmation dialog.
            mIsDownloadInProgress=false;

            mProgressLayout.setVisibility(View.GONE);
            mDownload_progress_song_label.setText(getString(R.string.downloaded));
            CommonUtility.showToast(getBaseContext(), "Song Downloaded Successfully in the Download folder");

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Set before the background work starts, so a back press at any point during the
            // transfer asks first.
            mIsDownloadInProgress=true;

            mProgressLayout.setVisibility(View.VISIBLE);

        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            // progress[0] is the percent computed in the loop, from 0 to 100.
            circularProgressBar.setProgress(progress[0]);
            mDownload_progress_song_label.setText(progress[0] + "% " + getString(R.string.downloading));
        }
    }

    /**
     * Called from the adapter callback with mDownloadPath and mDialogTitle already set.
     */
    public void downloadSong() {

        // Check if we have write permission
        int permissionCheck = android.support.v4.app.ActivityCompat.checkSelfPermission((Context) this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            // Returns right after asking; the download resumes in onRequestPermissionsResult only
            // if permission is granted.
            requestWriteExternalStoragePermission();
            return;
        }

        // Permission is granted
        startDownload();
    }

    /**
     * Replaces forward and back slashes with underscores so a title cannot add folder levels,
     * turning "AC/DC" into "AC_DC"; null passes through.
     */
    private static String toFileNamePart(String name) {
        if (name == null)
            return null;
        return name.replace('/', '_').replace('\\', '_');
    }

    /**
     * A new task is needed for each download because an AsyncTask runs only once; the field keeps
     * only the latest, which is the one the back dialog cancels.
     */
    private void startDownload() {
        mDownloadTask = new DownloadTask(NewPurchaseActivity.this);
        mDownloadTask.execute(mDownloadPath);
    }

    private void requestWriteExternalStoragePermission() {
        // No request is made while a rationale should be shown
        if (android.support.v4.app.ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            // Returning here means downloadSong ends without starting a download and without
            // showing anything.
            return;
        }

        android.support.v4.app.ActivityCompat.requestPermissions(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // The download resumes only when exactly one result comes back as granted; a denial or
            // an empty result array does nothing.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Permission granted => resume Download
                startDownload();
            }
        }
    }

}
