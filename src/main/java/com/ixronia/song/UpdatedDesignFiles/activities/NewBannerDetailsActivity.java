/*
 * Shows a two-tab list of tune and song items for the stored user, loaded from one POST endpoint
 * and searched through the adapter's filter. onCreate wires the views, closes the screen at once
 * when there is no network, and starts getBannerDetails, which fills both lists and builds an
 * adapter for the selected tab. Scrolling to the end calls getPaginationData for the active tab,
 * which appends the next page to that tab's list and notifies the adapter. mTabSelected, the
 * per-tab offsets, the fetch_next flags and mLoading are shared between the scroll listener, the
 * tab clicks and both response handlers.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.adapters.BannerDetailsAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles every click itself through onClick, which switches on the view id.
 */
public class NewBannerDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout mBack, mSearch, mCancelSearch;
    private TextView mTunes, mSongs;
    private TextView mEmptyText;
    private RecyclerView DetailsRv;
    private LinearLayoutManager mBannerDetailsRv_LayoutManager;
    private BannerDetailsAdapter mBannerDetailsAdapter;
    /**
     * Backing lists for the two tabs, kept across tab switches so a tab tap only builds a new
     * adapter over items already loaded, and pagination appends to them.
     */
    private ArrayList<TuneDataModel> mCustomSongs = new ArrayList<>();
    private ArrayList<TuneDataModel> mCustomTunes = new ArrayList<>();
    private EditText mSearchEt;
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;
    private ProgressDialog iProgressDialog;

    /**
     * 1 selects tunes and 4 selects songs; the same number is sent as section in page requests and
     * compared with the CategoryId in the reply.
     */
    int mTabSelected = 1;
    /**
     * Next page offset per tab. The first load sends no offset, so the first scroll-triggered
     * request sends 2; a reply with fetch_next 1 raises it to 3 for the request after that.
     */
    private int mTunesOffset = 2;
    private int mSongsOffset = 2;
    /**
     * Set from fetch_next in each reply; only the value 1 lets the scroll listener request another
     * page, and -1 holds until the first reply arrives.
     */
    private int mTunesFetchNext = -1;
    private int mSongsFetchNext = -1;
    /**
     * Lets one scroll to the end start at most one page request; cleared when the end is reached
     * and set again by a tab tap or a page reply that parses as JSON.
     */
    private boolean mLoading = true;

    /**
     * Refreshed from the layout manager on each downward scroll.
     */
    private int mVisibleItemCount,
            mPastVisibleItems, mTotalItemCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_banner_details);
        mBack = (FrameLayout) findViewById(R.id.close);
        mSearch = (FrameLayout) findViewById(R.id.search);
        mCancelSearch = (FrameLayout) findViewById(R.id.cancel_search);
        mEmptyText = (TextView) findViewById(R.id.empty);
        mTunes = (TextView) findViewById(R.id.tunes);
        mSongs = (TextView) findViewById(R.id.songs);

        mSearchEt = (EditText) findViewById(R.id.searchedittext);

        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mCancelSearch.setOnClickListener(this);

        mTunes.setOnClickListener(this);
        mSongs.setOnClickListener(this);

        mDataHandler = new DataHandler(this);
        // The stored user's id is sent with every request this screen makes.
        mUserModel = mDataHandler.getUserDetails();


        DetailsRv = (RecyclerView) findViewById(R.id.banner_details_recyclerview);

        // Kept in a field because the scroll listener reads child count, item count and first
        // visible position from it.
        mBannerDetailsRv_LayoutManager = new LinearLayoutManager(NewBannerDetailsActivity.this);
        DetailsRv.setLayoutManager(mBannerDetailsRv_LayoutManager);

        // Without a connection the activity closes before any listener is added or request sent.
        if (!CommonUtility.isConnected(this)) {
            finish();
            return;
        }
        mSearchEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable arg0) {
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1,
                                          int arg2, int arg3) {
            }

            // Each keystroke re-filters whichever adapter is attached at that moment, so after a
            // tab switch the search applies to the new tab's list.
            @Override
            public void onTextChanged(CharSequence cs, int arg1, int arg2,
                                      int arg3) {
                // When user changed the Text
                mBannerDetailsAdapter.getFilter().filter(cs);
            }
        });
        DetailsRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls are checked; upward scrolls never start a load.
                if (dy > 0) //check for scroll down
                {

                    mVisibleItemCount = mBannerDetailsRv_LayoutManager.getChildCount();
                    mTotalItemCount = mBannerDetailsRv_LayoutManager.getItemCount();
                    mPastVisibleItems = mBannerDetailsRv_LayoutManager.findFirstVisibleItemPosition();

                    if (mLoading) {
                        // True once the last item is on screen, e.g. 5 visible children starting
                        // at position 15 of 20 items gives 5 + 15 = 20, which is at least 20.
                        if ((mVisibleItemCount + mPastVisibleItems) >= mTotalItemCount) {
                            // Cleared before either branch, so later scroll events do nothing
                            // until it is set again, whether a request goes out or only the toast
                            // is shown.
                            mLoading = false;
                            if (mTabSelected == 1) {
                                if (mTunesFetchNext == 1) {

                                    // Sends the current tunes offset; the offset itself is
                                    // advanced only when the reply reports a further page.
                                    getPaginationData(mUserModel.getUserId(), mTabSelected,
                                            mTunesOffset);
                                } else {
                                    Toast.makeText(NewBannerDetailsActivity.this,
                                            "No More Data Found",
                                            Toast.LENGTH_SHORT).show();
                                }
                            } else if (mTabSelected == 4) {
                                // Same rule for the songs tab, using its own flag and offset.
                                if (mSongsFetchNext == 1) {
                                    getPaginationData(mUserModel.getUserId(), mTabSelected,
                                            mSongsOffset);
                                } else {
                                    Toast.makeText(NewBannerDetailsActivity.this,
                                            "No More Data Found",
                                            Toast.LENGTH_SHORT).show();
                                }
                            }

                        }
                    }
                }
            }
        });

        // Initial load; its reply fills both tabs at once.
        getBannerDetails(mUserModel.getUserId());

    }

    @Override
    public void onClick(View v) {
        // Tab taps reuse the lists already loaded and make no new request.
        switch (v.getId()) {
            case R.id.close:
                this.finish();
                break;

            case R.id.search:
                SearchViews(true);
                break;

            case R.id.cancel_search:
                SearchViews(false);
                break;

            case R.id.tunes:
                // Clearing the search first fires the text watcher with empty text on the old
                // adapter before it is replaced.
                if (mSearchEt.getText().length() > 0)
                    mSearchEt.setText("");

                // Re-arms pagination for the newly chosen tab.
                mLoading = true;
                mTabSelected = 1;
                // The tunes adapter is built with mode 1, the same as its tab number.
                mBannerDetailsAdapter = new BannerDetailsAdapter(NewBannerDetailsActivity.this, mCustomTunes, mTabSelected);
                DetailsRv.setAdapter(mBannerDetailsAdapter);

                // The empty message follows the new adapter's item count.
                if (mBannerDetailsAdapter.getItemCount() > 0) {
                    mEmptyText.setVisibility(View.GONE);
                } else {
                    mEmptyText.setVisibility(View.VISIBLE);
                }

                // Swaps the selected and unselected backgrounds and text colours between the two
                // tab buttons.
                mTunes.setBackground(getResources().getDrawable(R.drawable.selected_btn_bg));
                mTunes.setTextColor(getResources().getColor(R.color.white));
                mSongs.setBackground(getResources().getDrawable(R.drawable.unselected_btn_white_bg));
                mSongs.setTextColor(getResources().getColor(R.color.black));
                break;

            case R.id.songs:
                if (mSearchEt.getText().length() > 0)
                    mSearchEt.setText("");

                mLoading = true;
                mTabSelected = 4;
                // The songs adapter is built with 2 as its mode while mTabSelected becomes 4.
                mBannerDetailsAdapter = new BannerDetailsAdapter(NewBannerDetailsActivity.this, mCustomSongs, 2);
                DetailsRv.setAdapter(mBannerDetailsAdapter);
                if (mBannerDetailsAdapter.getItemCount() > 0) {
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

    /**
     * POSTs only the user id and reads both tunes and songs from one reply, so either tab can be
     * shown afterwards without another request.
     */
    private void getBannerDetails(final int userid) {
        showProgressDialog();
        // 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApplicationConstants.serverUrl("https://music-api.example/services/TuneSongPackage7.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The dialog is closed before parsing, so a parse failure never leaves it
                        // showing.
                        dismissProgressDialog();
                        try {
                            mCustomSongs.clear();
                            mCustomSongs.clear();
                            JSONObject object = new JSONObject(response);
                            // Data, tunesData and songsData are required; if any is missing the
                            // JSONException skips all parsing below, but the adapter for the
                            // current tab is still rebuilt after the catch.
                            JSONObject data_obj = object.getJSONObject("Data");
                            JSONObject tunes_obj = data_obj.getJSONObject("tunesData");
                            JSONObject songs_obj = data_obj.getJSONObject("songsData");

                            // Stores whether each tab has a further page; the scroll listener acts
                            // on these later.
                            mTunesFetchNext = tunes_obj.getInt("fetch_next");
                            mSongsFetchNext = songs_obj.getInt("fetch_next");

                            // Tunes and songs are parsed in separate try blocks so a bad tune
                            // entry does not stop the songs from loading; entries parsed before
                            // the failing one stay in the list.
                            try {
                                JSONArray TuneArray = tunes_obj.getJSONArray("TuneData");

                                if (TuneArray.length() > 0) {

                                    for (int i = 0; i < TuneArray.length(); i++) {

                                        JSONObject object_tune = TuneArray.getJSONObject(i);
                                        TuneDataModel mDataModel = new TuneDataModel();
                                        mDataModel.setTuneName(object_tune.getString("TuneName"));
                                        // TuneId, CelebId and LanguageId arrive as strings and go
                                        // through Integer.parseInt; a non-numeric value throws
                                        // NumberFormatException, which the surrounding catch
                                        // absorbs, ending the loop for this tab.
                                        mDataModel.setTuneId(Integer.parseInt(object_tune.getString("TuneId")));
                                        mDataModel.setLanguage(object_tune.getString("Language"));
                                        mDataModel.setPreviewURL(object_tune.getString("PreviewURL"));
                                        mDataModel.setDialogueTitle(object_tune.getString("DialogueTitle"));
                                        mDataModel.setAlbumName(object_tune.getString("AlbumName"));
                                        mDataModel.setCelebId(Integer.parseInt(object_tune.getString("CelebId")));
                                        // MoodId is optional and falls back to -1 when absent or
                                        // not a number.
                                        mDataModel.setMoodId(object_tune.optInt("MoodId", -1));
                                        mDataModel.setVCode(object_tune.getString("VCODE"));
                                        mDataModel.setPromoCode(object_tune.getString("PromoCode"));
                                        mDataModel.setLanguageId(Integer.parseInt(object_tune.getString("LanguageId")));
                                        mDataModel.setThumbnailPath(object_tune.getString("ThumbnailPath"));
                                        mDataModel.setSinger(object_tune.getString("Singer"));
                                        mDataModel.setMusic(object_tune.getString("MusicDirector"));
                                        mDataModel.setLyricist(object_tune.getString("Lyricist"));
                                        mDataModel.setIsNewContent(object_tune.getInt("IsNewContent"));
                                        mCustomTunes.add(mDataModel);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();

                            }

                            try {
                                JSONArray TuneArray = songs_obj.getJSONArray("SongData");
                                if (TuneArray.length() > 0) {

                                    for (int i = 0; i < TuneArray.length(); i++) {

                                        JSONObject object_song = TuneArray.getJSONObject(i);
                                        TuneDataModel mDataModel = new TuneDataModel();
                                        mDataModel.setTuneName(object_song.getString("TuneName"));
                                        mDataModel.setTuneId(Integer.parseInt(object_song.getString("TuneId")));
                                        mDataModel.setLanguage(object_song.getString("Language"));
                                        mDataModel.setPreviewURL(object_song.getString("PreviewURL"));
                                        mDataModel.setDialogueTitle(object_song.getString("DialogueTitle"));
                                        mDataModel.setAlbumName(object_song.getString("AlbumName"));
                                        mDataModel.setCelebId(Integer.parseInt(object_song.getString("CelebId")));
                                        mDataModel.setMoodId(object_song.optInt("MoodId", -1));
                                        mDataModel.setVCode(object_song.getString("VCODE"));
                                        mDataModel.setPromoCode(object_song.getString("PromoCode"));
                                        mDataModel.setLanguageId(Integer.parseInt(object_song.getString("LanguageId")));
                                        mDataModel.setThumbnailPath(object_song.getString("ThumbnailPath"));
                                        mDataModel.setSinger(object_song.getString("Singer"));
                                        mDataModel.setMusic(object_song.getString("MusicDirector"));
                                        mDataModel.setLyricist(object_song.getString("Lyricist"));
                                        mDataModel.setIsNewContent(object_song.getInt("IsNewContent"));
                                        // Song entries also carry Price and eventid, which tune
                                        // entries do not read.
                                        mDataModel.setPrice(object_song.getString("Price"));
                                        mDataModel.seteventid(object_song.getString("eventid"));
                                        mCustomSongs.add(mDataModel);
                                    }
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Builds the adapter for whichever tab is selected when the reply arrives,
                        // in the same way the tab buttons do.
                        if (mTabSelected == 1) {

                            mBannerDetailsAdapter = new BannerDetailsAdapter(NewBannerDetailsActivity.this, mCustomTunes, mTabSelected);
                            DetailsRv.setAdapter(mBannerDetailsAdapter);

                            if (mBannerDetailsAdapter.getItemCount() > 0) {
                                mEmptyText.setVisibility(View.GONE);
                            } else {
                                mEmptyText.setVisibility(View.VISIBLE);
                            }

                        } else if (mTabSelected == 4) {
                            mBannerDetailsAdapter = new BannerDetailsAdapter(NewBannerDetailsActivity.this, mCustomSongs, 2);
                            DetailsRv.setAdapter(mBannerDetailsAdapter);
                            if (mBannerDetailsAdapter.getItemCount() > 0) {
                                mEmptyText.setVisibility(View.GONE);
                            } else {
                                mEmptyText.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or server error the lists stay as they were and no adapter
                        // is set.
                        dismissProgressDialog();
                        error.printStackTrace();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // Sent as form fields of the POST body.
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(userid));
                return params;
            }

        };

        // 10 second timeout and one retry; Volley grows the timeout by timeout times the
        // multiplier, so with 1.0 the retry waits up to 20 seconds.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000,
                1, 1.0f));

        JsonWebServiceUtility.getRequestQueue(NewBannerDetailsActivity.this).add(stringRequest);
    }

    /**
     * Requests one more page for one tab; category goes out as section, but the reply is read
     * according to mTabSelected at the time it arrives.
     */
    private void getPaginationData(final int id, final int category, final int offset) {
        showProgressDialog();
        // 1 = POST
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                ApplicationConstants.serverUrl("https://music-api.example/services/TuneSongPackage7.php"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        try {
                            JSONObject object = new JSONObject(response);
                            // Re-arms pagination as soon as the reply parses as JSON, whatever the
                            // Status.
                            mLoading = true;
                            // Only a Status of 1 is read; any other value leaves the lists
                            // unchanged.
                            if (object.getInt("Status") == 1) {
                                JSONObject data_obj = object.getJSONObject("Data");
                                JSONObject tunes_obj = data_obj.getJSONObject("tunesData");
                                JSONObject songs_obj = data_obj.getJSONObject("songsData");

                                // The tab is checked again because the user may have switched tabs
                                // while the request was in flight; the CategoryId check below
                                // ignores a reply meant for the other tab.
                                if (mTabSelected == 1) {
                                    String categoryId = tunes_obj.getString("CategoryId");
                                    // Tunes pages must carry CategoryId 1, compared as text
                                    // ignoring case.
                                    if (categoryId.equalsIgnoreCase("1")) {
                                        mTunesFetchNext = tunes_obj.getInt("fetch_next");
                                        // The offset moves on only when the server reports a
                                        // further page.
                                        if (mTunesFetchNext == 1) {
                                            mTunesOffset++;
                                        }
                                        try {
                                            JSONArray TuneArray = tunes_obj.getJSONArray("TuneData");

                                            if (tunes_obj != null && tunes_obj.length() > 0) {

                                                for (int i = 0; i < TuneArray.length(); i++) {
                                                    JSONObject object_tune = TuneArray.getJSONObject(i);
                                                    TuneDataModel mDataModel = new TuneDataModel();
                                                    mDataModel.setTuneName(object_tune.getString("TuneName"));
                                                    mDataModel.setTuneId(Integer.parseInt(object_tune.getString("TuneId")));
                                                    mDataModel.setLanguage(object_tune.getString("Language"));
                                                    mDataModel.setPreviewURL(object_tune.getString("PreviewURL"));
                                                    mDataModel.setDialogueTitle(object_tune.getString("DialogueTitle"));
                                                    mDataModel.setAlbumName(object_tune.getString("AlbumName"));
                                                    // Here CelebId is read with optInt and defaults to
                                                    // -1, where the first load parses it from a string.
                                                    mDataModel.setCelebId(object_tune.optInt("CelebId", -1));
                                                    mDataModel.setMoodId(object_tune.optInt("MoodId", -1));
                                                    mDataModel.setVCode(object_tune.getString("VCODE"));
                                                    mDataModel.setPromoCode(object_tune.getString("PromoCode"));
                                                    mDataModel.setLanguageId(Integer.parseInt(object_tune.getString("LanguageId")));
                                                    mDataModel.setThumbnailPath(object_tune.getString("ThumbnailPath"));
                                                    mDataModel.setSinger(object_tune.getString("Singer"));
                                                    mDataModel.setMusic(object_tune.getString("MusicDirector"));
                                                    mDataModel.setLyricist(object_tune.getString("Lyricist"));
                                                    mDataModel.setIsNewContent(object_tune.getInt("IsNewContent"));
                                                    // New items are appended after those from earlier
                                                    // pages; nothing is cleared.
                                                    mCustomTunes.add(mDataModel);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } else if (mTabSelected == 4) {
                                    String categoryId = songs_obj.getString("CategoryId");
                                    // Songs pages must carry CategoryId 4.
                                    if (categoryId.equalsIgnoreCase("4")) {
                                        mSongsFetchNext = songs_obj.getInt("fetch_next");
                                        if (mSongsFetchNext == 1) {
                                            mSongsOffset++;
                                        }
                                        try {
                                            JSONArray SongArray = songs_obj.getJSONArray("SongData");

                                            if (tunes_obj != null && tunes_obj.length() > 0) {

                                                for (int i = 0; i < SongArray.length(); i++) {
                                                    JSONObject object_song = SongArray.getJSONObject(i);
                                                    TuneDataModel mDataModel = new TuneDataModel();
                                                    mDataModel.setTuneName(object_song.getString("TuneName"));
                                                    mDataModel.setTuneId(Integer.parseInt(object_song.getString("TuneId")));
                                                    mDataModel.setLanguage(object_song.getString("Language"));
                                                    mDataModel.setPreviewURL(object_song.getString("PreviewURL"));
                                                    mDataModel.setDialogueTitle(object_song.getString("DialogueTitle"));
                                                    mDataModel.setAlbumName(object_song.getString("AlbumName"));
                                                    mDataModel.setCelebId(Integer.parseInt(object_song.getString("CelebId")));
                                                    mDataModel.setMoodId(object_song.optInt("MoodId", -1));
                                                    mDataModel.setVCode(object_song.getString("VCODE"));
                                                    mDataModel.setPromoCode(object_song.getString("PromoCode"));
                                                    mDataModel.setLanguageId(Integer.parseInt(object_song.getString("LanguageId")));
                                                    mDataModel.setThumbnailPath(object_song.getString("ThumbnailPath"));
                                                    mDataModel.setSinger(object_song.getString("Singer"));
                                                    mDataModel.setMusic(object_song.getString("MusicDirector"));
                                                    mDataModel.setLyricist(object_song.getString("Lyricist"));
                                                    mDataModel.seteventid(object_song.getString("eventid"));
                                                    mDataModel.setPrice(object_song.getString("Price"));
                                                    mDataModel.setIsNewContent(object_song.getInt("IsNewContent"));
                                                    mCustomSongs.add(mDataModel);
                                                }
                                            }

                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }

                        } catch (Exception e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                        }
                        // Asks the attached adapter to redraw after every reply, including ones
                        // that added nothing.
                        mBannerDetailsAdapter.notifyDataSetChanged();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        dismissProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // userId, section and offset are all sent as decimal strings.
                Map<String, String> params = new HashMap<>();

                params.put("userId", String.valueOf(id));
                params.put("section", String.valueOf(category));
                params.put("offset", String.valueOf(offset));
                return params;
            }

        };

        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000,
                1, 1.0f));

        JsonWebServiceUtility.getRequestQueue(NewBannerDetailsActivity.this).add(stringRequest);
    }

    /**
     * true opens the search box and shows the keyboard; false hides it, clears the query and hides
     * the keyboard.
     */
    private void SearchViews(boolean action) {
        if (action) {
            mSearchEt.setVisibility(View.VISIBLE);
            // INVISIBLE keeps the search button's space in the layout while the cancel button
            // takes its place.
            mSearch.setVisibility(View.INVISIBLE);
            mCancelSearch.setVisibility(View.VISIBLE);
            mSearchEt.setFocusable(true);
            mSearchEt.requestFocus();
            AnalyticsApplication.KeyBoardStatus(NewBannerDetailsActivity.this, mSearchEt,
                    true);
        } else {
            mSearchEt.setVisibility(View.INVISIBLE);
            // Clearing the text fires the watcher with an empty query, which re-filters the
            // current adapter.
            mSearchEt.setText("");
            mSearch.setVisibility(View.VISIBLE);
            mCancelSearch.setVisibility(View.GONE);
            AnalyticsApplication.KeyBoardStatus(NewBannerDetailsActivity.this, mSearchEt,
                    false);
        }
    }

    /**
     * Creates a fresh dialog on every call and keeps only the newest one in iProgressDialog.
     */
    private void showProgressDialog() {
        iProgressDialog = LoaderProgressDialog.ctor(this);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        // Not cancelable, so the user cannot dismiss it while a request runs; only the response
        // handlers close it.
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check covers a call made before any dialog was created.
        if (iProgressDialog != null)
            iProgressDialog.dismiss();
    }
}
