/*
 * Runs a search screen that posts the typed text to a search web service and shows the results in
 * one list with two tabs: tunes (category 1) and songs (category 4). A search from the keyboard
 * action or the search icon resets both tabs' offsets and calls getSearchResult. That method
 * clears both lists, fills each from its category in the reply and attaches an adapter for the
 * current tab. Scrolling to the end of the list calls getPaginationSearchData for the current tab
 * only, gated by mLoading and that tab's fetch_next flag, and appends to that tab's list. Tab
 * clicks swap the adapter between the two lists without a request, so each tab keeps its own
 * items, offset and fetch_next state. Every request shows a non-cancelable progress dialog, which
 * each response and error path dismisses.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.adapters.SearchResultAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Serves as the click listener for the close button and the two tab labels. The search icon, the
 * keyboard action and the list's scrolling use their own listeners, set up in onCreate.
 */
public class NewSearchActivity extends AppCompatActivity implements View.OnClickListener {
    private LinearLayoutManager Result_LayoutManager;
    private FrameLayout mBack;
    private TextView mEmptyText;
    private RecyclerView mResult_Rv;
    private EditText mSearchEt;
    private ImageView mSearchImg;
    private SearchResultAdapter mSearchResultAdapter;
    private TextView mTunes, mSongs;
    /**
     * Tune results for the current search. getSearchResult clears and refills it, paging on tab 1
     * appends to it, and the tunes adapter is built over it.
     */
    private ArrayList<TuneDataModel> mTubes_ArrayList = new ArrayList<TuneDataModel>();
    /**
     * Song results for the current search, handled like the tune list but filled from category 4
     * and used by the songs adapter.
     */
    private ArrayList<TuneDataModel> mSongs_ArrayList = new ArrayList<TuneDataModel>();
    /**
     * Serves both as the category id matched against CategoryId in replies and as the section sent
     * with page requests, so it only ever holds 1 or 4.
     */
    private int mTabSelected = 1;//1=Tunes,4=Songs
    /**
     * Last page number asked for on each tab. Each new search resets it to 1, and the scroll
     * listener raises it before each page request.
     */
    private int mTunesOffset = 1, mSongsOffset = 1;
    /**
     * Each tab's copy of the reply's fetch_next value. The scroll listener requests another page
     * only while this is 1; any other value shows the no-more-data toast instead.
     */
    private int mTuneFetchNext = -1, mSongsFetchNext = -1;
    /**
     * Paging gate: true means the scroll listener may start a page request. It is set to false
     * just before one is sent, so scroll events that arrive while it is pending send nothing.
     */
    private boolean mLoading = true;
    private UserModel mUserModel = null;
    /**
     * Scratch values from the last downward scroll, used only to test whether the last row is on
     * screen.
     */
    private int mVisibleItemCount, mTotalItemCount, mPastVisibleItems;
    /**
     * Read once from NewDashBoardActivity's static fields in onCreate, and sent with every search
     * and page request as contentId.
     */
    private int mContentId;
    /**
     * Read once in onCreate like mContentId, and sent as contentReferenceId with every search and
     * page request.
     */
    private int mContentRefferenceId;
    private DataHandler mDataHandler = null;
    private ProgressDialog iProgressDialog;
    /**
     * Set to true by getSearchResult once a search has been sent.
     */
    private boolean mSearchResult = false;
    /**
     * Text of the last search sent, used for its paging requests.
     */
    private String mLastSearchText = "";

    /**
     * Acts only on the dialog that showProgressDialog stored last, and does nothing if no dialog
     * has been shown yet.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }

    /**
     * Fetches the next page for one tab and appends it to that tab's list. It sends section and
     * offset on top of the search parameters. The caller must have cleared mLoading, which a
     * parsed response or an error response sets back to true.
     */
    private void getPaginationSearchData(final String searchtext, final int userId, final int contentId, final int contentRefferenceId, final int mSelectedTab, final int moffset) {
        showProgressDialog();

        // 1 = POST
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, ApplicationConstants.SEARCH_BY_NAME_URL_V7,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        try {
                            JSONObject JSonObj = new JSONObject(response);

                            // A parsed response or an error response reopens paging. On an
                            // unparseable body, mLoading stays false, and scrolling requests
                            // nothing more until a new search sets it back to true.
                            mLoading = true;
                            // A status other than 1 appends nothing, but the adapter is still
                            // notified below.
                            int isStatus = JSonObj.getInt("Status");
                            if (isStatus == 1) {

                                JSONObject jDataObj;
                                jDataObj = JSonObj.getJSONObject("Data");
                                JSONArray jcategoryArr = jDataObj.getJSONArray("CategoryData");
                                if (jcategoryArr.length() > 0) {
                                    for (int k = 0; k < jcategoryArr.length(); k++) {
                                        jDataObj = jcategoryArr.getJSONObject(k);

                                        // Only the category matching the tab selected when the
                                        // reply arrives is read. Items for the other category in
                                        // the same reply are ignored, so paging never grows the
                                        // hidden tab's list.
                                        if (mTabSelected == 1 && jDataObj.getString("CategoryId").equalsIgnoreCase("1")) {
                                            // fetch_next is stored before the items are parsed, so
                                            // a failure partway through the items still updates
                                            // whether paging continues.
                                            mTuneFetchNext = jDataObj.getInt("fetch_next");
                                            try {
                                                // If TuneData is absent, getJSONArray throws into
                                                // the catch below, leaving the list unchanged for
                                                // this page.
                                                JSONArray jTuneArr = jDataObj.getJSONArray("TuneData");
                                                Log.e("TuneData Size", String.valueOf(jTuneArr.length()));
                                                if (jTuneArr.length() > 0 && jTuneArr != null) {
                                                    for (int i = 0; i < jTuneArr.length(); i++) {
                                                        JSONObject jTuneArrObj = jTuneArr.getJSONObject(i);
                                                        TuneDataModel model = new TuneDataModel();
                                                        model.setTuneName(jTuneArrObj.getString("TuneName"));
                                                        // Ids arrive as strings and are parsed. A
                                                        // non-numeric value throws NumberFormatException
                                                        // into the catch below, which stops the loop but
                                                        // keeps the rows already added from this page.
                                                        model.setTuneId(Integer.parseInt(jTuneArrObj.getString("TuneId")));
                                                        model.setLanguage(jTuneArrObj.getString("Language"));
                                                        model.setPreviewURL(jTuneArrObj.getString("PreviewURL"));
                                                        model.setDialogueTitle(jTuneArrObj.getString("DialogueTitle"));
                                                        model.setAlbumName(jTuneArrObj.getString("AlbumName"));
                                                        model.setCelebId(Integer.parseInt(jTuneArrObj.getString("CelebId")));
                                                        model.setMoodId(Integer.parseInt(jTuneArrObj.getString("MoodId")));
                                                        model.setVCode(jTuneArrObj.getString("VCODE"));
                                                        model.setPromoCode(jTuneArrObj.getString("PromoCode"));
                                                        model.setLanguageId(Integer.parseInt(jTuneArrObj.getString("LanguageId")));
                                                        model.setThumbnailPath(jTuneArrObj.getString("ThumbnailPath"));
                                                        model.setSinger(jTuneArrObj.getString("Singer"));
                                                        model.setMusic(jTuneArrObj.getString("MusicDirector"));
                                                        model.setLyricist(jTuneArrObj.getString("Lyricist"));
                                                        model.setIsNewContent(jTuneArrObj.getInt("IsNewContent"));
                                                        mTubes_ArrayList.add(model);
                                                    }
                                                }
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        }
                                        // Mirrors the tune branch for songs and also reads eventid
                                        // and Price. A row missing any of these ends the loop at
                                        // that row.
                                        if (mTabSelected == 4 && jDataObj.getString("CategoryId").equalsIgnoreCase("4")) {
                                            mSongsFetchNext = jDataObj.getInt("fetch_next");
                                            try {
                                                JSONArray jSongArr = jDataObj.getJSONArray("TuneData");
                                                Log.e("Songata Size", String.valueOf(jSongArr.length()));
                                                if (jSongArr.length() > 0 && jSongArr != null) {
                                                    for (int i = 0; i < jSongArr.length(); i++) {
                                                        JSONObject jSongArrObj = jSongArr.getJSONObject(i);
                                                        TuneDataModel model = new TuneDataModel();
                                                        model.setTuneName(jSongArrObj.getString("TuneName"));
                                                        model.setTuneId(Integer.parseInt(jSongArrObj.getString("TuneId")));
                                                        model.setLanguage(jSongArrObj.getString("Language"));
                                                        model.setPreviewURL(jSongArrObj.getString("PreviewURL"));
                                                        model.setDialogueTitle(jSongArrObj.getString("DialogueTitle"));
                                                        model.setAlbumName(jSongArrObj.getString("AlbumName"));
                                                        model.setCelebId(Integer.parseInt(jSongArrObj.getString("CelebId")));
                                                        model.setMoodId(Integer.parseInt(jSongArrObj.getString("MoodId")));
                                                        model.setVCode(jSongArrObj.getString("VCODE"));
                                                        model.setPromoCode(jSongArrObj.getString("PromoCode"));
                                                        model.setLanguageId(Integer.parseInt(jSongArrObj.getString("LanguageId")));
                                                        model.setThumbnailPath(jSongArrObj.getString("ThumbnailPath"));
                                                        model.setSinger(jSongArrObj.getString("Singer"));
                                                        model.setMusic(jSongArrObj.getString("MusicDirector"));
                                                        model.setLyricist(jSongArrObj.getString("Lyricist"));
                                                        model.seteventid(jSongArrObj.getString("eventid"));
                                                        model.setPrice(jSongArrObj.getString("Price"));
                                                        model.setIsNewContent(jSongArrObj.getInt("IsNewContent"));
                                                        mSongs_ArrayList.add(model);
                                                    }
                                                }
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }
                            // Runs for any reply that parsed as JSON and had a Status, whatever
                            // its value. It refreshes the adapter currently attached, which is the
                            // current tab's adapter.
                            mSearchResultAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            // Reached when the body is not JSON or when Status, Data or
                            // CategoryData is missing. Only the first case leaves mLoading false,
                            // because mLoading is set to true before Status is read.
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                        // Rolls back the offset only if it still equals the one this request sent.
                        // Example: if a request for offset 3 fails, mTunesOffset goes back to 2,
                        // so the next scroll asks for 3 again. If a new search has reset the
                        // offset to 1 in the meantime, nothing is rolled back.
                        if (mSelectedTab == 1 && mTunesOffset == moffset) {
                            mTunesOffset--;
                        } else if (mSelectedTab == 4 && mSongsOffset == moffset) {
                            mSongsOffset--;
                        }
                        mLoading = true;
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                // Volley calls getParams when it builds the POST body and form-encodes this map.
                // The search text goes under the key userName, and section and offset pick the tab
                // and page.
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", searchtext);
                params.put("userId", String.valueOf(userId));
                params.put("contentId", String.valueOf(contentId));
                params.put("contentReferenceId", String.valueOf(contentRefferenceId));
                params.put("section", String.valueOf(mSelectedTab));
                params.put("offset", String.valueOf(moffset));
                return params;
            }
        };

        // Sets a 10000 ms timeout, one retry and a backoff multiplier of 1.0. Volley grows the
        // timeout by 10000 * 1.0, so the retry waits up to 20000 ms before the error listener
        // runs.
        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                10000, 1,
                1.0f));
        // Nothing is sent until the request is added to the queue from JsonWebServiceUtility.
        JsonWebServiceUtility.getRequestQueue(NewSearchActivity.this).add(
                jsonRequest);
    }

    /**
     * Runs a fresh search and rebuilds the list for the current tab. Unlike paging, it sends no
     * section or offset and reads both categories from the reply, so one request fills both tabs.
     * Callers reset both offsets and mLoading before calling it.
     */
    private void getSearchResult(final String searchtext, final int userId, final int contentId, final int contentRefferenceId) {
        AppHelper.sendSDKEvent("Interaction", "Search_Action", "", searchtext, "SCR_SearchResult", "Search", "", "", "", "", "", "", "", "", "", "");
        // Both lists are emptied and the old adapter is notified at once, so rows from the
        // previous search leave the screen before the reply arrives.
        mTubes_ArrayList.clear();
        mSongs_ArrayList.clear();
        if (mSearchResultAdapter != null) {
            mSearchResultAdapter.notifyDataSetChanged();
        }
        // Paging reuses this stored text, so editing the field after a search does not change the
        // pages fetched later.
        mLastSearchText = searchtext;
        mSearchResult = true;
        showProgressDialog();

        // 1 = POST
        StringRequest jsonRequest = new StringRequest(Request.Method.POST, ApplicationConstants.SEARCH_BY_NAME_URL_V7,

                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        try {
                            JSONObject JSonObj = new JSONObject(response);

                            int isStatus = JSonObj.getInt("Status");
                            if (isStatus == 1) {

                                JSONObject jDataObj;
                                jDataObj = JSonObj.getJSONObject("Data");
                                JSONArray jcategoryArr = jDataObj.getJSONArray("CategoryData");
                                if (jcategoryArr.length() > 0) {
                                    for (int k = 0; k < jcategoryArr.length(); k++) {
                                        jDataObj = jcategoryArr.getJSONObject(k);

                                        // Both categories are read here, whatever the current tab,
                                        // so switching tabs later needs no request.
                                        if (jDataObj.getString("CategoryId").equalsIgnoreCase("1")) {
                                            // Unlike the songs branch, fetch_next is read outside
                                            // the inner try. A tune category without it throws to
                                            // the outer catch, which skips the adapter setup
                                            // below.
                                            mTuneFetchNext = jDataObj.getInt("fetch_next");
                                            try {
                                                JSONArray jTuneArr = jDataObj.getJSONArray("TuneData");
                                                if (jTuneArr.length() > 0 && jTuneArr != null) {
                                                    for (int i = 0; i < jTuneArr.length(); i++) {
                                                        JSONObject jTuneArrObj = jTuneArr.getJSONObject(i);
                                                        TuneDataModel model = new TuneDataModel();
                                                        model.setTuneName(jTuneArrObj.getString("TuneName"));
                                                        model.setTuneId(Integer.parseInt(jTuneArrObj.getString("TuneId")));
                                                        model.setLanguage(jTuneArrObj.getString("Language"));
                                                        model.setPreviewURL(jTuneArrObj.getString("PreviewURL"));
                                                        model.setDialogueTitle(jTuneArrObj.getString("DialogueTitle"));
                                                        model.setAlbumName(jTuneArrObj.getString("AlbumName"));
                                                        model.setCelebId(Integer.parseInt(jTuneArrObj.getString("CelebId")));
                                                        model.setMoodId(Integer.parseInt(jTuneArrObj.getString("MoodId")));
                                                        model.setVCode(jTuneArrObj.getString("VCODE"));
                                                        model.setPromoCode(jTuneArrObj.getString("PromoCode"));
                                                        model.setLanguageId(Integer.parseInt(jTuneArrObj.getString("LanguageId")));
                                                        model.setThumbnailPath(jTuneArrObj.getString("ThumbnailPath"));
                                                        model.setSinger(jTuneArrObj.getString("Singer"));
                                                        model.setMusic(jTuneArrObj.getString("MusicDirector"));
                                                        model.setLyricist(jTuneArrObj.getString("Lyricist"));
                                                        model.setIsNewContent(jTuneArrObj.getInt("IsNewContent"));
                                                        mTubes_ArrayList.add(model);
                                                    }
                                                }
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        }
                                        if (jDataObj.getString("CategoryId").equalsIgnoreCase("4")) {
                                            try {
                                                // Here fetch_next sits inside the inner try, so if
                                                // it is missing only the songs are skipped and
                                                // mSongsFetchNext keeps its earlier value.
                                                mSongsFetchNext = jDataObj.getInt("fetch_next");
                                                JSONArray jSongArr = jDataObj.getJSONArray("TuneData");
                                                if (jSongArr.length() > 0 && jSongArr != null) {
                                                    for (int i = 0; i < jSongArr.length(); i++) {
                                                        JSONObject jSongArrObj = jSongArr.getJSONObject(i);
                                                        TuneDataModel model = new TuneDataModel();
                                                        model.setTuneName(jSongArrObj.getString("TuneName"));
                                                        model.setTuneId(Integer.parseInt(jSongArrObj.getString("TuneId")));
                                                        model.setLanguage(jSongArrObj.getString("Language"));
                                                        model.setPreviewURL(jSongArrObj.getString("PreviewURL"));
                                                        model.setDialogueTitle(jSongArrObj.getString("DialogueTitle"));
                                                        model.setAlbumName(jSongArrObj.getString("AlbumName"));
                                                        model.setCelebId(Integer.parseInt(jSongArrObj.getString("CelebId")));
                                                        model.setMoodId(Integer.parseInt(jSongArrObj.getString("MoodId")));
                                                        model.setVCode(jSongArrObj.getString("VCODE"));
                                                        model.setPromoCode(jSongArrObj.getString("PromoCode"));
                                                        model.setLanguageId(Integer.parseInt(jSongArrObj.getString("LanguageId")));
                                                        model.setThumbnailPath(jSongArrObj.getString("ThumbnailPath"));
                                                        model.setSinger(jSongArrObj.getString("Singer"));
                                                        model.setMusic(jSongArrObj.getString("MusicDirector"));
                                                        model.setLyricist(jSongArrObj.getString("Lyricist"));
                                                        model.seteventid(jSongArrObj.getString("eventid"));
                                                        model.setPrice(jSongArrObj.getString("Price"));
                                                        model.setIsNewContent(jSongArrObj.getInt("IsNewContent"));
                                                        mSongs_ArrayList.add(model);
                                                    }
                                                }
                                            } catch (Exception e) {

                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }

                            // Attaches a new adapter for the current tab only; the other tab's
                            // list is shown when its label is clicked. If the status was not 1,
                            // both lists stay empty and the empty text is shown.
                            if (mTabSelected == 1) {
                                // The last argument is 1 for the tunes list and 2 for the songs
                                // list, the same pairing that onClick uses.
                                mSearchResultAdapter = new SearchResultAdapter(NewSearchActivity.this, mTubes_ArrayList, 1);
                                mResult_Rv.setAdapter(mSearchResultAdapter);
                                if (mSearchResultAdapter.getItemCount() > 0) {
                                    mEmptyText.setVisibility(View.GONE);
                                } else {
                                    mEmptyText.setVisibility(View.VISIBLE);
                                }
                            } else if (mTabSelected == 4) {
                                mSearchResultAdapter = new SearchResultAdapter(NewSearchActivity.this, mSongs_ArrayList, 2);
                                mResult_Rv.setAdapter(mSearchResultAdapter);
                                if (mSearchResultAdapter.getItemCount() > 0) {
                                    mEmptyText.setVisibility(View.GONE);
                                } else {
                                    mEmptyText.setVisibility(View.VISIBLE);
                                }
                            }

                        } catch (Exception e) {
                            // Leaves whichever adapter was attached before the search. Both lists
                            // were already cleared when the search started.
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Only the dialog is dismissed. The lists stay empty from the clear at the
                        // start, and the empty text is not updated.
                        dismissProgressDialog();
                    }
                }
        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userName", searchtext);
                params.put("userId", String.valueOf(userId));
                params.put("contentId", String.valueOf(contentId));
                params.put("contentReferenceId", String.valueOf(contentRefferenceId));
                return params;
            }
        };

        jsonRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(
                10000, 1,
                1.0f));
        JsonWebServiceUtility.getRequestQueue(NewSearchActivity.this).add(
                jsonRequest);
    }

    private void showProgressDialog() {
        // Each call builds and shows a new dialog and replaces the stored reference.
        // setCancelable(false) stops the back key from closing it.
        iProgressDialog = LoaderProgressDialog.ctor(this);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    @Override
    public void onBackPressed() {
        // Calls super before logging the exit event, the same event the close button sends.
        super.onBackPressed();
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "Search_Screen", "Exit", "", "", "", "", "", "", "", "", "", "");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close:
                finish();
                AppHelper.sendSDKEvent("Page Visit", "", "", "", "Search_Screen", "Exit", "", "", "", "", "", "", "", "", "", "");
                break;
            case R.id.tunes:
                // Switching tabs sends no request. It rebuilds the adapter over the list already
                // filled for that tab, and paging resumes from that tab's own offset and
                // fetch_next.
                mTabSelected = 1;
                mSearchResultAdapter = new SearchResultAdapter(NewSearchActivity.this, mTubes_ArrayList, 1);
                mResult_Rv.setAdapter(mSearchResultAdapter);
                // The empty text follows the list size, so before any search it shows on either
                // tab.
                if (mTubes_ArrayList.size() > 0) {
                    mEmptyText.setVisibility(View.GONE);
                } else {
                    mEmptyText.setVisibility(View.VISIBLE);

                }
                // Restyles both labels so the selected tab looks highlighted and the other looks
                // plain; the songs case does the reverse.
                mTunes.setBackground(getResources().getDrawable(R.drawable.selected_btn_bg));
                mTunes.setTextColor(getResources().getColor(R.color.white));
                mSongs.setBackground(getResources().getDrawable(R.drawable.unselected_btn_white_bg));
                mSongs.setTextColor(getResources().getColor(R.color.black));
                break;
            case R.id.songs:
                // Same steps as the tunes case, using the songs list and adapter mode 2.
                mTabSelected = 4;
                mSearchResultAdapter = new SearchResultAdapter(NewSearchActivity.this, mSongs_ArrayList, 2);
                mResult_Rv.setAdapter(mSearchResultAdapter);
                if (mSongs_ArrayList.size() > 0) {
                    mEmptyText.setVisibility(View.GONE);
                } else {
                    mEmptyText.setVisibility(View.VISIBLE);
                }
                mSongs.setBackground(getResources().getDrawable(R.drawable.selected_btn_bg));
                mSongs.setTextColor(getResources().getColor(R.color.white));
                mTunes.setBackground(getResources().getDrawable(R.drawable.unselected_btn_white_bg));
                mTunes.setTextColor(getResources().getColor(R.color.black));
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_search);
        mDataHandler = new DataHandler(NewSearchActivity.this);
        mUserModel = mDataHandler.getUserDetails();
        mUserModel = mDataHandler.getUserDetails();
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "Search_Screen", "Start", "", "", "", "", "", "", "", "", "", "");
        mBack = (FrameLayout) findViewById(R.id.close);
        mSearchEt = (EditText) findViewById(R.id.search);
        mEmptyText = (TextView) findViewById(R.id.empty);
        mTunes = (TextView) findViewById(R.id.tunes);
        mSongs = (TextView) findViewById(R.id.songs);
        mSearchImg = (ImageView) findViewById(R.id.searchimg);
        mResult_Rv = (RecyclerView) findViewById(R.id.result_recyclerview);
        // Kept in a field because the scroll listener reads the child count, item count and first
        // visible position from it.
        Result_LayoutManager = new LinearLayoutManager(NewSearchActivity.this);
        mResult_Rv.setLayoutManager(Result_LayoutManager);
        // Read only here, so later changes to the dashboard's static fields do not reach this
        // screen until it is created again.
        mContentId = NewDashBoardActivity.mContentId;
        mContentRefferenceId = NewDashBoardActivity.mSearchContentType;

        mBack.setOnClickListener(this);
        mTunes.setOnClickListener(this);
        mSongs.setOnClickListener(this);

        // finish() does not return, so the listeners below are still set up on this instance
        // before it closes.
        if (!CommonUtility.isConnected(NewSearchActivity.this)) {
            finish();
        }
        mSearchEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Other editor actions return false so that their default handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {

                    // Empty or whitespace-only text only shows a toast. Returning true still
                    // consumes the search action.
                    if (mSearchEt.getText().toString().trim().length() > 0) {
                        // Both offsets and mLoading are reset before the request, so paging for
                        // the new text starts over on either tab.
                        mTunesOffset = 1;
                        mSongsOffset = 1;
                        mLoading = true;
                        AnalyticsApplication.KeyBoardStatus(NewSearchActivity.this, mSearchEt, false);
                        getSearchResult(mSearchEt.getText().toString().trim(), mUserModel.getUserId(), mContentId, mContentRefferenceId);
                        return true;
                    } else {
                        Toast.makeText(NewSearchActivity.this, R.string.error_empty_search_text, Toast.LENGTH_SHORT).show();
                        return true;
                    }
                }
                return false;
            }
        });
        // Applies the same checks and resets as the keyboard search action.
        mSearchImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mSearchEt.getText().toString().trim().length() > 0) {
                    mTunesOffset = 1;
                    mSongsOffset = 1;
                    mLoading = true;
                    AnalyticsApplication.KeyBoardStatus(NewSearchActivity.this, mSearchEt, false);
                    getSearchResult(mSearchEt.getText().toString().trim(), mUserModel.getUserId(), mContentId, mContentRefferenceId);
                } else {
                    Toast.makeText(NewSearchActivity.this, R.string.error_empty_search_text, Toast.LENGTH_SHORT).show();
                }
            }
        });

        mResult_Rv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                // Only downward scrolls are checked, so scrolling up never requests a page.
                if (dy > 0) {
                    mVisibleItemCount = Result_LayoutManager.getChildCount();
                    mTotalItemCount = Result_LayoutManager.getItemCount();
                    mPastVisibleItems = Result_LayoutManager.findFirstVisibleItemPosition();
                    if (mLoading) {
                        // True once the last row is on screen. Example: with 10 items, first
                        // visible position 6 and 4 rows on screen, 6 + 4 = 10 >= 10, so a page is
                        // requested.
                        if ((mVisibleItemCount + mPastVisibleItems) >= mTotalItemCount) {
                            mLoading = false;
                            if (mTabSelected == 1) {
                                if (mTuneFetchNext == 1) {
                                    // Offsets start at 1 for the first search, which sends no
                                    // offset. The first page fetched by scrolling is therefore
                                    // offset 2, then 3, and so on. The offset is raised before the
                                    // request and is rolled back if the request gets an error response.
                                    mTunesOffset++;
                                    getPaginationSearchData(mLastSearchText, mUserModel.getUserId(), mContentId, mContentRefferenceId, mTabSelected, mTunesOffset);
                                } else {
                                    // No request is sent, so mLoading is set back to true at once.
                                    // Each further downward scroll at the end shows the toast
                                    // again.
                                    mLoading = true;
                                    Toast.makeText(NewSearchActivity.this,"No More Data Found",Toast.LENGTH_SHORT).show();
                                }
                            } else if (mTabSelected == 4) {
                                if (mSongsFetchNext == 1) {
                                    // Same as the tunes branch, using the songs offset and
                                    // fetch_next.
                                    mSongsOffset++;
                                    getPaginationSearchData(mLastSearchText, mUserModel.getUserId(), mContentId, mContentRefferenceId, mTabSelected, mSongsOffset);
                                } else {
                                    mLoading = true;
                                    Toast.makeText(NewSearchActivity.this,"No More Data Found",Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
    }
}
