/*
 * Shows one full list of songs, tunes, moods, celebrities or favourites, picked by the "type"
 * extra of the launching intent, in a vertical RecyclerView with a close button. On its first
 * resume, SetView fills the list from the intent extras, or for favourites from the local
 * database, and picks an adapter for it. For some types it also reads "fetchnext" and
 * "categoryId", which let the scroll listener ask for more rows. When the user scrolls to the end,
 * the listener sends a POST with the user id, the category and mOffset to one of two endpoints.
 * Each response is parsed into TuneDataModel rows, which are appended to the current list before
 * the adapter is notified. mLoading, mFetchNext and mOffset are shared between the scroll listener
 * and the response handlers, so only one page request is out at a time.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.adapters.viewAll.ViewAllCelebCallerTunesAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.viewAll.ViewAllFavourite_Adapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.viewAll.ViewAllMoodsAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.viewAll.ViewAllNewCallerTuneRingtoneAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.viewAll.ViewAllNewTrendingSongsAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.viewAll.ViewAllPersonalSongsAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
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
 * Closes itself on a tap of the close view, and closes right away if there is no connection or the
 * favourites list is empty.
 */
public class NewViewAllScreen extends AppCompatActivity implements
        View.OnClickListener {
    private FrameLayout mBack;
    private ProgressDialog iProgressDialog;
    private TextView mSearchEt;
    private RecyclerView mViewAllRecyclerView;
    private ViewAllNewTrendingSongsAdapter mNewTrendingSongsAdapter;
    private ViewAllCelebCallerTunesAdapter mCelebCallerTunesAdapter;
    private ViewAllPersonalSongsAdapter mPersonalSongsAdapter;
    private ViewAllNewCallerTuneRingtoneAdapter mNewCallerTuneRingtoneAdapter;
    private ViewAllFavourite_Adapter mFavourite_adapter;
    private ViewAllMoodsAdapter mMoodsAdapter;
    private ArrayList<TuneDataModel> mViewAllNewTrandingList = new ArrayList<>();
    private ArrayList<TuneDataModel> mViewAllCustomTunesList = new ArrayList<>();
    private ArrayList<TuneDataModel> mViewAllCustomSongsList = new ArrayList<>();
    private ArrayList<PreferenceModel> mViewAllMoodsList = new ArrayList<>();
    private ArrayList<PreferenceModel> mViewAllCelebsList = new ArrayList<>();
    private ArrayList<PreferenceModel> mViewAllFavList = new ArrayList<>();
    /**
     * Matched case-sensitively by the switch in SetView but with equalsIgnoreCase in the scroll
     * listener, so the two can disagree for a value that differs only in letter case.
     */
    private String ViewAllType = "";
    /**
     * Read once in onCreate. Its user id is sent as "userId" with every page request.
     */
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;
    /**
     * Stays -1 unless SetView reads "categoryId". The scroll listener only pages for 4 and 1, so
     * -1 turns pagination off.
     */
    private int mCategoryId = -1;
    /**
     * Sent as "offset" with the next page request. It starts at 2 and goes up by one after each
     * response whose fetch_next is 1, so three full pages send offsets 2, 3 and 4.
     */
    private int mOffset = 2;
    //pagination
    private int mFetchNext = -1;
    /**
     * Gate so that reaching the end fires one request, not one per scroll event. It is cleared
     * before the request and set again in the response and error handlers. After a non-1 Status
     * from the trending endpoint, scrolling sends nothing more.
     */
    private boolean mLoading = true;
    /**
     * Filled on each downward scroll and compared to detect the end of the list.
     */
    private int mVisibleItemCount,mTotalItemCount,mPastVisibleItems;
    /**
     * Kept as a field so the scroll listener can read child count, item count and first visible
     * position from it.
     */
    LinearLayoutManager RecyclerView_LayoutManager;
    @Override
    public void onClick(View view) {
        // Only the close view is handled; any other id falls through and does nothing.
        switch (view.getId()) {
            case R.id.close:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_all_screen);

        // Throws if the intent has no extras. The type chosen here decides the adapter, the data
        // source and whether paging happens.
        ViewAllType = getIntent().getExtras().getString("type");
        mBack = (FrameLayout) findViewById(R.id.close);
        mSearchEt = (TextView) findViewById(R.id.search);
        mViewAllRecyclerView = (RecyclerView) findViewById(R.id.viewall_recycler_view);
        // The list lays out vertically by default, and the end check below relies on
        // findFirstVisibleItemPosition from this manager.
        RecyclerView_LayoutManager = new LinearLayoutManager(this);
        mViewAllRecyclerView.setLayoutManager(RecyclerView_LayoutManager);
        mDataHandler = new DataHandler(this);
        // Loaded before the scroll listener can fire, because each page request needs the user id.
        mUserModel = mDataHandler.getUserDetails();
        mViewAllRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener(){
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                if(dy > 0) //check for scroll down
                {
                    mVisibleItemCount = RecyclerView_LayoutManager.getChildCount();
                    mTotalItemCount = RecyclerView_LayoutManager.getItemCount();
                    // Example: 5 children visible, first visible at 15, 20 items in all. Then 5 +
                    // 15 = 20 >= 20, so the end has been reached.
                    mPastVisibleItems = RecyclerView_LayoutManager.findFirstVisibleItemPosition();

                    if (mLoading)
                    {
                        // Uses >= so the check still passes when the partly shown last row is
                        // counted twice.
                        if ( (mVisibleItemCount + mPastVisibleItems) >= mTotalItemCount)
                        {
                            // Cleared before any branch runs. When no request is sent (fetch_next
                            // not 1, or a category other than 1 or 4), nothing sets it back, so
                            // the toast shows once and later scrolls do nothing.
                            mLoading = false;

                            // Both the trending and the personalised types use category 4, so the
                            // type string picks which endpoint to call.
                            if(mCategoryId == 4 ) {
                                if(ViewAllType.equalsIgnoreCase("newTreadingsongs")) {
                                    if(mFetchNext == 1) {
                                        getPaginationForNewTrendingSongs(mUserModel.getUserId(),mCategoryId,mOffset);
                                    }
                                    else {
                                        Toast.makeText(NewViewAllScreen.this, "No More Data Found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                                else if(ViewAllType.equalsIgnoreCase("PersonalizedSongs")) {
                                    if(mFetchNext == 1) {
                                        getPaginationForPersonalizedSongsAndCelebTunes(mUserModel.getUserId(),mCategoryId,mOffset);
                                    }
                                    else {
                                        Toast.makeText(NewViewAllScreen.this, "No More Data Found", Toast.LENGTH_SHORT).show();
                                    }
                                }
                            }
                            else if(mCategoryId == 1 ) {
                                if(mFetchNext == 1) {
                                    getPaginationForPersonalizedSongsAndCelebTunes(mUserModel.getUserId(),mCategoryId,mOffset);
                                }
                                else {
                                    Toast.makeText(NewViewAllScreen.this, "No More Data Found", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }
                    }
                }
            }
        });
        // The rest of onCreate still runs after finish(), so the close listener is attached even
        // when the screen is closing.
        if (!CommonUtility.isConnected(this)) {
            finish();
        }
        mBack.setOnClickListener(this);
    }

    /**
     * Builds the adapter for the given type. Runs on the first resume; favourites are also
     * reloaded from the database on every later resume.
     */
    private void SetView(String viewAllType) {
        // Favourites come from the database. The other types come from the intent: moods,
        // celebrities and tunes as parcelable lists, and songs as a serializable list. Only the
        // last three read the paging extras.
        switch (viewAllType) {
            case "favourites":
                mSearchEt.setText(getIntent().getExtras().getString("title"));
                mViewAllFavList = mDataHandler.getAllFavPreferences();
                mFavourite_adapter = new ViewAllFavourite_Adapter(
                        NewViewAllScreen.this, mViewAllFavList);
                mViewAllRecyclerView.setAdapter(mFavourite_adapter);
                // Runs after the adapter is set, so an empty favourites list closes the screen
                // instead of showing an empty view.
                if (mViewAllFavList.size() <= 0) {
                    finish();
                }
                break;
            case "mood's":
                mSearchEt.setText("Moods");
                mViewAllMoodsList = getIntent().getParcelableArrayListExtra("data");
                mMoodsAdapter = new ViewAllMoodsAdapter(this, mViewAllMoodsList);
                mViewAllRecyclerView.setAdapter(mMoodsAdapter);
                break;
            case "celebcallertune's":
                mSearchEt.setText("Tunes");
                mViewAllCelebsList = getIntent().getParcelableArrayListExtra("data");
                mCelebCallerTunesAdapter = new ViewAllCelebCallerTunesAdapter(this, mViewAllCelebsList);
                mViewAllRecyclerView.setAdapter(mCelebCallerTunesAdapter);
                break;
            case "PersonalizedSongs":
                mSearchEt.setText("Songs");
                // Trending and personalised songs come as a serializable extra and need an
                // unchecked cast to ArrayList<TuneDataModel>.
                mViewAllCustomSongsList = (ArrayList<TuneDataModel>) getIntent().getSerializableExtra("data");
                // getInt returns 0 when "fetchnext" is missing, and 0 never starts a page request.
                mFetchNext = getIntent().getExtras().getInt("fetchnext");
                mCategoryId = getIntent().getExtras().getInt("categoryId");
                mPersonalSongsAdapter = new ViewAllPersonalSongsAdapter(this, mViewAllCustomSongsList);
                mViewAllRecyclerView.setAdapter(mPersonalSongsAdapter);
                break;
            case "callertune's&ringtone's":
                mSearchEt.setText("Tunes");
                mViewAllCustomTunesList = getIntent().getParcelableArrayListExtra("data");
                mFetchNext = getIntent().getExtras().getInt("fetchnext");
                mCategoryId = getIntent().getExtras().getInt("categoryId");
                mNewCallerTuneRingtoneAdapter = new ViewAllNewCallerTuneRingtoneAdapter(this, mViewAllCustomTunesList);
                mViewAllRecyclerView.setAdapter(mNewCallerTuneRingtoneAdapter);
                break;
            case "newTreadingsongs":
                mSearchEt.setText("Songs");
                mViewAllNewTrandingList = (ArrayList<TuneDataModel>) getIntent().getSerializableExtra("data");
                mFetchNext = getIntent().getExtras().getInt("fetchnext");
                mCategoryId = getIntent().getExtras().getInt("categoryId");
                mNewTrendingSongsAdapter = new ViewAllNewTrendingSongsAdapter(this, mViewAllNewTrandingList);
                mViewAllRecyclerView.setAdapter(mNewTrendingSongsAdapter);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The null check keeps the rows added by paging. Rebuilding on each resume would reload
        // the intent's first page while mOffset stays moved forward.
        if (mViewAllRecyclerView.getAdapter() == null || "favourites".equals(ViewAllType)) {
            SetView(ViewAllType);
        }
    }

    private void showProgressDialog() {
        // Creates a dialog only when none is held, so a second call while a request is running
        // adds no second dialog.
        if (iProgressDialog == null) {
            iProgressDialog = LoaderProgressDialog.ctor(this);
            iProgressDialog.getWindow().setBackgroundDrawableResource(
                    R.drawable.dialo_bg);
            // Not cancelable, so the user cannot close it while a page loads. Only the response
            // and error handlers remove it.
            iProgressDialog.setCancelable(false);
            iProgressDialog.show();
        }
    }

    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
            // Set to null so the next showProgressDialog builds a fresh dialog, and so a second
            // dismiss call does nothing.
            iProgressDialog = null;
        }
    }

    /**
     * position is the mOffset value at call time. It is captured as final because getParams runs
     * later, when Volley builds the request body.
     */
    private void getPaginationForNewTrendingSongs(final int userid,final int section,final int position)
    {
        showProgressDialog();
        // method 1 is a POST request
        final StringRequest songsRequest = new StringRequest(1
                , ApplicationConstants.serverUrl("https://songs.example/services/NewTrendingSongs7.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so the dialog closes even if the JSON fails.
                dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // The gate is reopened only for Status 1. Any other status leaves mLoading
                    // false, as the field comment notes.
                    if(object.getInt("Status") == 1) {
                        mLoading = true;
                        JSONObject  jSONObject = object.getJSONObject("Data").getJSONObject("songsData");
                        // fetch_next comes from the same songsData object as the rows, and it
                        // controls both the next request and the offset.
                        mFetchNext = jSONObject.getInt("fetch_next");
                        if(mFetchNext == 1) {
                            // Moved forward before the rows are parsed, so a parse failure below
                            // still leaves the offset one page ahead.
                            mOffset += 1;
                        }
                        JSONArray songDataArray = jSONObject.getJSONArray("SongData");
                        if(songDataArray.length() > 0){
                            for (int j=0;j<songDataArray.length();j++) {
                                JSONObject SongData = songDataArray.getJSONObject(j);
                                TuneDataModel model = new TuneDataModel();
                                model.setTuneName(SongData.getString("TuneName"));
                                // Ids arrive as strings and go through Integer.parseInt. A
                                // NumberFormatException reaches the catch below and stops the
                                // loop, so rows added before it stay in the list.
                                model.setTuneId(Integer.parseInt(SongData.getString("TuneId")));
                                model.setLanguage(SongData.getString("Language"));
                                model.setPreviewURL(SongData.getString("PreviewURL"));
                                model.setDialogueTitle(SongData.getString("DialogueTitle"));
                                model.setAlbumName(SongData.getString("AlbumName"));
                                model.setCelebId(Integer.parseInt(SongData.getString("CelebId")));
                                model.setVCode(SongData.getString("VCODE"));
                                model.setPromoCode(SongData.getString("PromoCode"));
                                model.setLanguageId(Integer.parseInt(SongData.getString("LanguageId")));
                                model.setThumbnailPath(SongData.getString("ThumbnailPath"));
                                model.setSinger(SongData.getString("Singer"));
                                model.setMusic(SongData.getString("MusicDirector"));
                                model.setLyricist(SongData.getString("Lyricist"));
                                model.seteventid(SongData.getString("eventid"));
                                model.setPrice(SongData.getString("Price"));
                                model.setIsNewContent(SongData.getInt("IsNewContent"));
                                // Rows are added after the ones already shown, in the order the
                                // server sends them.
                                mViewAllNewTrandingList.add(model);
                            }
                        }
                        // Called even when SongData is empty, which only redraws the same rows.
                        mNewTrendingSongsAdapter.notifyDataSetChanged();
                    }
                }
                catch (Exception e) {
                    // The dialog was already dismissed at the start of onResponse, so this call
                    // does nothing because of the null check.
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                // The gate reopens with mOffset unchanged, so the next scroll to the end asks for
                // the same offset again.
                mLoading = true;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as form fields in the body of the POST request.
                Map<String, String> params = new HashMap<>();
                params.put("userId",String.valueOf(userid));
                params.put("section",String.valueOf(section));
                params.put("offset",String.valueOf(position));
                return params;
            }
        };
        // Uses the queue's default retry policy, unlike the personalised request below.
        JsonWebServiceUtility
                .getRequestQueue(this).add(songsRequest);
    }

    /**
     * Serves both category 1 and category 4. It walks every CategoryData entry and uses only the
     * one whose CategoryId matches mCategoryId.
     */
    private void getPaginationForPersonalizedSongsAndCelebTunes(final int userid,final int section,final int position) {
        showProgressDialog();
        // method 1 is a POST request
        final StringRequest tuneRequest = new StringRequest(1
                , ApplicationConstants.serverUrl("https://songs.example/services/personalizedSongNewCaller7.php"), new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                try {
                    JSONObject object = new JSONObject(response);
                    // Reopened for any response that parses as JSON, whatever its Status, so
                    // paging can go on after a failed status here, unlike the trending request.
                    mLoading = true;
                    if (object.getInt("Status") == 1) {
                        JSONArray jsonArray = object.getJSONObject("Data").getJSONArray("CategoryData");
                        if (jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject CategoryData = jsonArray.getJSONObject(i);
                                // CategoryId is compared as a string, so a number 1 in the JSON
                                // also matches because getString turns it into "1".
                                if (mCategoryId == 1 && CategoryData.getString("CategoryId").equalsIgnoreCase("1") ) {
                                    mFetchNext = CategoryData.getInt("fetch_next");
                                    if(mFetchNext == 1) {
                                        mOffset += 1;
                                    }
                                    // The inner catch stops at the first bad row, for example a
                                    // non-numeric MoodId. Rows added before it stay, and the
                                    // adapter is still notified below.
                                    try {
                                        JSONArray newCallerTuneRingtone = CategoryData.getJSONArray("TuneData");
                                        if (newCallerTuneRingtone.length() > 0) {
                                            if (newCallerTuneRingtone != null && newCallerTuneRingtone.length() > 0) {
                                                for (int j = 0; j < newCallerTuneRingtone.length(); j++) {
                                                    JSONObject j_obj = newCallerTuneRingtone.getJSONObject(j);
                                                    TuneDataModel model = new TuneDataModel();
                                                    model.setTuneName(j_obj.getString("TuneName"));
                                                    model.setTuneId(Integer.parseInt(j_obj.getString("TuneId")));
                                                    model.setLanguage(j_obj.getString("Language"));
                                                    model.setPreviewURL(j_obj.getString("PreviewURL"));
                                                    model.setDialogueTitle(j_obj.getString("DialogueTitle"));
                                                    model.setAlbumName(j_obj.getString("AlbumName"));
                                                    model.setCelebId(Integer.parseInt(j_obj.getString("CelebId")));
                                                    // Tune rows also carry MoodId, but unlike song rows
                                                    // they set no eventid or Price.
                                                    model.setMoodId(Integer.parseInt(j_obj.getString("MoodId")));
                                                    model.setVCode(j_obj.getString("VCODE"));
                                                    model.setPromoCode(j_obj.getString("PromoCode"));
                                                    model.setLanguageId(Integer.parseInt(j_obj.getString("LanguageId")));
                                                    model.setThumbnailPath(j_obj.getString("ThumbnailPath"));
                                                    model.setSinger(j_obj.getString("Singer"));
                                                    model.setMusic(j_obj.getString("MusicDirector"));
                                                    model.setLyricist(j_obj.getString("Lyricist"));
                                                    model.setIsNewContent(j_obj.getInt("IsNewContent"));
                                                    mViewAllCustomTunesList.add(model);
                                                }
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    // Runs once for each matching entry, after its rows are added.
                                    mNewCallerTuneRingtoneAdapter.notifyDataSetChanged();
                                }
                                // Checked on its own, not as an else, so the category 4 path is
                                // looked at for every entry in the array.
                                if (mCategoryId == 4) {
                                    if(CategoryData.getString("CategoryId").equalsIgnoreCase("4")) {
                                        // A missing fetch_next throws JSONException here, outside
                                        // the inner try, and it is caught by the outer handler at
                                        // the end.
                                        mFetchNext = CategoryData.getInt("fetch_next");
                                        if(mFetchNext == 1) {
                                            mOffset += 1;
                                        }
                                        try {
                                            JSONArray personalizedSongArray = CategoryData.getJSONArray("TuneData");
                                            // Logs the size of each category 4 TuneData array as
                                            // an error-level entry, for debugging.
                                            Log.e("Songata Size", String.valueOf(personalizedSongArray.length()));
                                            if (personalizedSongArray.length() > 0) {
                                                if (personalizedSongArray != null && personalizedSongArray.length() > 0) {
                                                    for (int j = 0; j < personalizedSongArray.length(); j++) {
                                                        JSONObject j_obj = personalizedSongArray.getJSONObject(j);
                                                        TuneDataModel model = new TuneDataModel();
                                                        model.setTuneName(j_obj.getString("TuneName"));
                                                        model.setTuneId(Integer.parseInt(j_obj.getString("TuneId")));
                                                        model.setLanguage(j_obj.getString("Language"));
                                                        model.setPreviewURL(j_obj.getString("PreviewURL"));
                                                        model.setDialogueTitle(j_obj.getString("DialogueTitle"));
                                                        model.setAlbumName(j_obj.getString("AlbumName"));
                                                        model.setCelebId(Integer.parseInt(j_obj.getString("CelebId")));
                                                        model.setMoodId(Integer.parseInt(j_obj.getString("MoodId")));
                                                        model.setVCode(j_obj.getString("VCODE"));
                                                        model.setPromoCode(j_obj.getString("PromoCode"));
                                                        model.setLanguageId(Integer.parseInt(j_obj.getString("LanguageId")));
                                                        model.setThumbnailPath(j_obj.getString("ThumbnailPath"));
                                                        model.setSinger(j_obj.getString("Singer"));
                                                        model.setMusic(j_obj.getString("MusicDirector"));
                                                        model.setLyricist(j_obj.getString("Lyricist"));
                                                        model.seteventid(j_obj.getString("eventid"));
                                                        model.setPrice(j_obj.getString("Price"));
                                                        model.setIsNewContent(j_obj.getInt("IsNewContent"));
                                                        // Appended to mViewAllCustomSongsList, the list
                                                        // SetView set up for "PersonalizedSongs".
                                                        mViewAllCustomSongsList.add(model);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                    // Outside the CategoryId check, so the adapter is notified for
                                    // every entry in the array while mCategoryId is 4, even when
                                    // nothing was added.
                                    mPersonalSongsAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                }
                catch (JSONException e) {
                    dismissProgressDialog();
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissProgressDialog();
                // The offset stays unchanged, so scrolling again repeats the same page request.
                mLoading = true;
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("userId",String.valueOf(userid));
                params.put("section",String.valueOf(section));
                params.put("offset",String.valueOf(position));
                return params;
            }
        };
        // Volley's DefaultRetryPolicy with a 10000 ms timeout, one retry and a backoff multiplier
        // of 1, so the retry also waits 10000 ms.
        tuneRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000,
                1, 1f));
        JsonWebServiceUtility
                .getRequestQueue(this).add(tuneRequest);
    }
}
