/*
 * Binds a list of TuneDataModel entries to list rows: one row per entry, plus two invisible rows
 * at the end. Each row shows a title, album, language and thumbnail, and, depending on the content
 * type, a mood or celeb image. Tapping the thumbnail or the details opens the player screen, and
 * tapping the mood or celeb image opens a filtered screen once a cue preference is set. A spinner
 * in each row, backed by the inner options adapter, offers three actions that depend on the tab
 * type. Sharing builds a preview URL from the tune id, has a server shorten it through a POST, and
 * then opens the system share chooser. Both the pause state and updateList redraw every row
 * through notifyDataSetChanged.
 */
package com.ixronia.song.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.DownloadSongActivity;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.SelectedCelebMoodActivity;
import com.ixronia.song.SetCallerTuneActivity;
import com.ixronia.song.SongTuneInfoActivity;
import com.ixronia.song.customInterface.IAppcuseShowHide;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.ShareScriptResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Keeps the tab and content type fixed for the life of the adapter. Only updateList and
 * setInPauseState change what the rows show afterwards.
 */
public class CommonTunesSongsAdapter extends BaseAdapter {
    /**
     * Optional callback that shows the filter cue when its preference is not yet set. The
     * five-argument constructor leaves it null, and then a tap on the mood or celeb image before
     * the cue is shown does nothing.
     */
    private IAppcuseShowHide iAppcuseShowHide;
    private ArrayList<TuneDataModel> mSongsTunesList = new ArrayList<>();
    private Context mContext;
    private LayoutInflater mInflater;
    /**
     * Chooses the second image in each row: 0 and 3 show the mood image, 1 shows the celeb image,
     * and any other value shows none. The value -1 only holds until a constructor runs.
     */
    private int mContentType = -1;
    /**
     * 0 or 1 means tunes and any other value means songs. It picks the option array, the row icon,
     * whether the free tag is managed and which actions the spinner runs.
     */
    private int mTabType = -1;
    /**
     * Always the list size plus two. Both constructors and updateList recompute it, which gives
     * the list two padding rows at the end.
     */
    private int mCount = 0;
    private Tracker mTracker;
    /**
     * Database lookup that turns a mood or celeb id into the URL of the second image.
     */
    private DataHandler mDataHandler = null;
    private com.android.volley.RequestQueue mRequestQueue;
    private String mUserName;
    /**
     * While true, getView starts no remote image loads and rows fall back to the default icon.
     */
    private boolean mIsInPauseState = false;
    /**
     * Set by showProgressDialog and closed by the share request's callbacks. Each new show
     * replaces the reference.
     */
    private ProgressDialog iProgressDialog;

    /**
     * Creates an instance of this class
     * 
     * @param context
     *            Activity Context
     * @param list
     *            ArrayList containing all data
     * @param contentType
     *            Selects which mood or celeb image is shown for each row
     * @param tabType
     *            '0' or '1' for tunes, anything else for songs
     * @param userName
     *            Passed on to the detail view
     */
    public CommonTunesSongsAdapter(Context context,
            ArrayList<TuneDataModel> list, int contentType, int tabType,
            String userName) {
        mInflater = LayoutInflater.from(context);
        // The context must be an Activity whose application is an AnalyticsApplication; otherwise
        // these casts throw ClassCastException.
        mTracker = ((AnalyticsApplication) ((Activity) context)
                .getApplication()).getDefaultTracker();
        // A null list becomes an empty one, so getCount still returns two and getView builds only
        // invisible padding rows.
        mSongsTunesList = list == null ? new ArrayList<TuneDataModel>() : list;
        mContentType = contentType;
        mTabType = tabType;
        mContext = context;
        mCount = mSongsTunesList.size() + 2;
        mDataHandler = new DataHandler(context);
        mUserName = userName;
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(context);
    }

    /**
     * Same setup as the other constructor, plus the cue callback used by the mood and celeb image
     * taps.
     */
    public CommonTunesSongsAdapter(Context context,
            ArrayList<TuneDataModel> list, int contentType, int tabType,
            String userName, IAppcuseShowHide iAppcuseShowHide) {
        mInflater = LayoutInflater.from(context);
        mTracker = ((AnalyticsApplication) ((Activity) context)
                .getApplication()).getDefaultTracker();
        mSongsTunesList = list == null ? new ArrayList<TuneDataModel>() : list;
        mContentType = contentType;
        mTabType = tabType;
        mContext = context;
        mCount = mSongsTunesList.size() + 2;
        mDataHandler = new DataHandler(context);
        mUserName = userName;
        this.iAppcuseShowHide = iAppcuseShowHide;

        mRequestQueue = JsonWebServiceUtility.getRequestQueue(context);
    }

    /**
     * Method dismisses the progress dialog
     */
    private void dismissProgressDialog() {
        // Does nothing when no dialog has been shown yet.
        if (iProgressDialog != null)
            iProgressDialog.dismiss();
    }

    /**
     * Asks the server to shorten urltoshrink and, when the reply carries a tinyurl, passes it with
     * tuneName to shareScript. A non-cancelable progress dialog stays up until either the response
     * or the error callback dismisses it.
     */
    private void getSongStatus(final String urltoshrink, final String tuneName) {
        showProgressDialog();
        Map<String, String> params = new HashMap<String, String>();
        // Sent as a form field named url through the getParams override below.
        params.put("url", urltoshrink);

        // 1 = POST
        StringRequest request = new StringRequest(Request.Method.POST,
                ApplicationConstants.GET_TINYURL_SHARESCRIPT,
                new Response.Listener<String>() {

                    @Override
                    public void onResponse(String result) {
                        dismissProgressDialog();
                        Log.d("@@@@@", "@@@@@" + result);
                        // This parse only logs the message. Any JSON exception is printed, and the
                        // raw response is still handed to ShareScriptResponseModel afterwards.
                        try {
                            JSONObject object = new JSONObject(result);
                            String message = object.getString("massage");
                            object.getString("tinyurl");
                            Log.d("@@@@", "@@@@" + message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The share sheet opens only when the model parses and has a tinyurl.
                        // Otherwise the dialog is already gone and nothing else happens.
                        ShareScriptResponseModel model = ShareScriptResponseModel.fromJson(result);
                        if (model != null && model.getTinyurl() != null) {
                            model.getMessage();
                            shareScript(model.getTinyurl(),tuneName);
                        }
                    }
                }, new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Errors only close the dialog; no message is shown and no share starts.
                        dismissProgressDialog();

                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };

        // Uses the shared queue from JsonWebServiceUtility. Volley delivers both callbacks on the
        // main thread, which lets them dismiss the dialog and start activities.
        mRequestQueue.add(request);

    }

    /**
     * Method launches the fullscreen detail view
     * 
     * @param tuneDataModel
     *            {@link TuneDataModel} object
     */
    private void launchDetailView(TuneDataModel tuneDataModel) {
        // The player screen receives the model, the tab type under tab_model, the user name, and a
        // download_payment extra fixed at "0".
        Intent intent = new Intent(mContext,
                MediaPlayerActivityCircularSeekbar.class);
        intent.putExtra("tune_model", tuneDataModel);
        intent.putExtra("tab_model", mTabType);
        intent.putExtra("user_name", mUserName);
        intent.putExtra("download_payment", "0");
        mContext.startActivity(intent);
    }

    /**
     * Method displays the progress dialog
     */
    private void showProgressDialog() {
        // Builds a new dialog on every call and keeps it in iProgressDialog. Because it is not
        // cancelable, only dismissProgressDialog closes it.
        iProgressDialog = LoaderProgressDialog.ctor(mContext);
        iProgressDialog.getWindow().setBackgroundDrawableResource(
                R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    /**
     * Prefixes value with a random number from 10000 to 29999 and returns its UTF-8 bytes as
     * Base64 without line wrapping (flag 2). For example, if nextInt returns 5000, the tune id
     * "42" becomes "1500042" before encoding. The same id therefore usually yields a different
     * string on each call.
     */
    public String base64String(String value) {
        Random r = new Random(System.currentTimeMillis());
        value = String.valueOf((10000 + r.nextInt(20000))) + value;
        String encodedValue = "";
        try {
            encodedValue = Base64.encodeToString(value.getBytes("UTF-8"), 2);
            return encodedValue;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // Returns the empty string if the UTF-8 conversion throws.
            return encodedValue;
        }
    }

    @Override
    public int getCount() {
        // Includes the two padding rows, so it is always two more than the list size.
        return mCount;
    }

    @Override
    public Object getItem(int position) {
        // Only positions below the list size map to a model.
        return mSongsTunesList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Padding rows are full row layouts marked INVISIBLE. They take up space at the end of the
        // list but show no content and get no listeners.
        if (position >= mSongsTunesList.size()) {
            convertView = mInflater.inflate(R.layout.row_common_tunes_songs,
                    null);
            convertView.setVisibility(View.INVISIBLE);
            return convertView;
        }

        final TuneDataModel tuneDataModel = mSongsTunesList.get(position);
        // A new row is inflated on every call and convertView is not reused. No listener or
        // visibility set for an earlier row carries over.
        convertView = mInflater.inflate(R.layout.row_common_tunes_songs, null);
        LinearLayout mLayout = (LinearLayout) convertView
                .findViewById(R.id.details_layout);
        final ImageView iconImageview = (ImageView) convertView
                .findViewById(R.id.image_1);
        ImageView myImageView = (ImageView) convertView
                .findViewById(R.id.image_freetag);

        ImageView imageView = (ImageView) convertView
                .findViewById(R.id.new_tune);
        LinearLayout mLinearLayout = (LinearLayout) convertView
                .findViewById(R.id.item_layout);

        final FontTextView tuneNameTextview = (FontTextView) convertView
                .findViewById(R.id.tune_name);
        final FontTextView musicTitleTextView = (FontTextView) convertView
                .findViewById(R.id.music_title);
        final FontTextView languageTextView = (FontTextView) convertView
                .findViewById(R.id.language);

        final CircleImageView contentImageview = (CircleImageView) convertView
                .findViewById(R.id.image_2);
        final RelativeLayout image2Layout = (RelativeLayout) convertView
                .findViewById(R.id.image_2_layout);
        final Spinner optionsSpinner = (Spinner) convertView
                .findViewById(R.id.spinner);
        final FrameLayout options = (FrameLayout) convertView
                .findViewById(R.id.options);
        final ImageView albumMusicImage = (ImageView) convertView
                .findViewById(R.id.album_music_image);
        final LinearLayout albumMusicLayout = (LinearLayout) convertView
                .findViewById(R.id.album_music_layout);
        final LinearLayout languageTextViewLayout = (LinearLayout) convertView
                .findViewById(R.id.language_layout);

        // The new badge shows only when getIsNewContent returns exactly 1.
        if (tuneDataModel.getIsNewContent() == 1) {
            imageView.setVisibility(View.VISIBLE);
        } else {
            imageView.setVisibility(View.GONE);
        }

        // Tunes (tab 0 or 1) get the tune option array and music icon; every other tab gets the
        // song array and album icon. Both branches set nonzero resource ids, so the two checks
        // below pass.
        int optionsArrayResId = 0;
        int iconResId = R.drawable.album;
        if (mTabType == 0 || mTabType == 1) {
            optionsArrayResId = R.array.tune_options;
            iconResId = R.drawable.ic_music;
        } else {
            optionsArrayResId = R.array.song_options;
            iconResId = R.drawable.album;
        }

        tuneNameTextview.setText(CommonUtility.toTitleCase(tuneDataModel
                .getDialogueTitle()));
        if (optionsArrayResId > 0) {
            String[] optionsArray = mContext.getResources().getStringArray(
                    optionsArrayResId);
            // For tunes, the first option label comes from CommonUtility.getSetCallerTuneTitle
            // instead of the resource array. The array is changed here, before the spinner adapter
            // receives it.
            if (mTabType == 0 || mTabType == 1) {
                optionsArray[0] = CommonUtility
                        .getSetCallerTuneTitle(mContext);
            }
            // Each row gets its own options adapter that remembers this row's position and
            // spinner. Its click handlers use them to find the model and close the popup.
            MyOptionsAdapter optionsAdapter = new MyOptionsAdapter(mContext,
                    android.R.layout.simple_spinner_dropdown_item,
                    optionsArray, optionsSpinner, position);
            optionsSpinner.setAdapter(optionsAdapter);
        }
        if (iconResId > 0) {
            albumMusicImage.setImageResource(iconResId);
        }
        String albumName = tuneDataModel.getAlbumName();
        // The free tag is only managed for songs. For tunes it keeps whatever visibility the
        // inflated layout gives it.
        if (mTabType == 0 || mTabType == 1) {
            // tunes show no free tag
        } else {
            String price = tuneDataModel.getPrice();
            // Only a price equal to "0", ignoring case, shows the free tag. getPrice must return a
            // non-null string here.
            if (price.equalsIgnoreCase("0")) {
                myImageView.setVisibility(View.VISIBLE);
            } else {
                myImageView.setVisibility(View.GONE);
            }
        }

        // An empty album hides its layout with GONE, while an empty language below uses INVISIBLE
        // and so keeps its space in the row.
        if (!TextUtils.isEmpty(albumName)) {
            musicTitleTextView.setText(albumName);
            albumMusicLayout.setVisibility(View.VISIBLE);
        } else {
            albumMusicLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(tuneDataModel.getLanguage())) {
            languageTextView.setText(tuneDataModel.getLanguage());
            languageTextViewLayout.setVisibility(View.VISIBLE);
        } else {
            languageTextViewLayout.setVisibility(View.INVISIBLE);
        }
        // In the pause state the path is forced empty. That sends the row down the default icon
        // branch without any network load.
        String thumbpath = mIsInPauseState ? "" : tuneDataModel
                .getThumbnailPath();
        if (!TextUtils.isEmpty(thumbpath)) {
            try {
                // Picasso shows the default icon while loading, scales the image to 200 by 200 and
                // rounds it with RounderCornerImage. An exception thrown here falls back to the
                // default icon.
                Picasso.with(mContext).load(thumbpath)
                        .placeholder(R.drawable.icon_default).resize(200, 200)
                        .transform(new RounderCornerImage()).into(iconImageview);
            } catch (Exception e) {
                iconImageview.setImageResource(R.drawable.icon_default);
                e.printStackTrace();
            }
        } else {
            // Before the default icon replaces it, the bitmap the icon view currently holds is
            // recycled unless it already was.
            if (iconImageview != null
                    && iconImageview.getDrawable() != null) {
                BitmapDrawable draw = (BitmapDrawable) iconImageview
                        .getDrawable();
                if (draw != null) {
                    Bitmap map = draw.getBitmap();

                    if (map != null && !map.isRecycled())
                        draw.getBitmap().recycle();
                }
            }

            iconImageview.setImageResource(R.drawable.icon_default);
        }
        // Case 0 and case 3 look up the mood image (type 2 with the mood id), and case 1 the celeb
        // image (type 1 with the celeb id). Any other content type leaves the image layout as
        // inflated and gives it no click listener.
        switch (mContentType) {
        case 0:
            String moodImageUrl = mIsInPauseState ? ""
                    : mDataHandler.getImageUrl(2,
                            tuneDataModel.getMoodId());
            // An empty URL, from the lookup or from the pause state, makes the layout INVISIBLE,
            // so the row keeps its shape.
            if (!TextUtils.isEmpty(moodImageUrl)) {
                image2Layout.setVisibility(View.VISIBLE);
                try {
                    Picasso.with(mContext).load(moodImageUrl)
                            .placeholder(R.drawable.icon_default).resize(100, 100)
                            .into(contentImageview);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // When the cue has been shown, a tap logs a Home_Mood event and opens the selected
                // screen with preference_type 2 and the mood id.
                View.OnClickListener mOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        // The mood or celeb screen opens only once the
                        // "is_filter_cue_screen_shown_4" preference reports the cue as shown.
                        // Otherwise the cue is shown through iAppcuseShowHide, when one was
                        // given.
                        if (CustomPreferences.isFilterCueShown(
                                (Activity) mContext,
                                "is_filter_cue_screen_shown_4")) {
                            CommonUtility.sendEvent(mTracker,
                                    "Home",
                                    "Click",
                                    "Home_Mood");

                            Intent intent = new Intent(mContext,
                                    SelectedCelebMoodActivity.class);
                            intent.putExtra("preference_type", 2);
                            intent.putExtra(
                                    "preference_id",
                                    tuneDataModel.getMoodId());
                            mContext.startActivity(intent);
                        } else {
                            if (iAppcuseShowHide != null)
                                iAppcuseShowHide.appCuseShow(true);
                        }

                    }
                };
                image2Layout.setOnClickListener(mOnClickListener);
            } else {
                image2Layout.setVisibility(View.INVISIBLE);
            }
            break;
        case 1:
            // Mirrors case 0 for celebs: the lookup uses type 1 with the celeb id, and the tap
            // logs Home_Celeb and sends preference_type 1 with the celeb id.
            String celebImageUrl = mIsInPauseState ? ""
                    : mDataHandler.getImageUrl(1,
                            tuneDataModel.getCelebId());
            if (!TextUtils.isEmpty(celebImageUrl)) {
                image2Layout.setVisibility(View.VISIBLE);
                try {
                    Picasso.with(mContext).load(celebImageUrl)
                            .placeholder(R.drawable.icon_default).resize(100, 100)
                            .into(contentImageview);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                View.OnClickListener mOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (CustomPreferences.isFilterCueShown(
                                (Activity) mContext,
                                "is_filter_cue_screen_shown_4")) {

                            CommonUtility.sendEvent(mTracker,
                                    "Home",
                                    "Click",
                                    "Home_Celeb");

                            Intent intent = new Intent(mContext,
                                    SelectedCelebMoodActivity.class);
                            intent.putExtra("preference_type", 1);
                            intent.putExtra(
                                    "preference_id",
                                    tuneDataModel.getCelebId());
                            mContext.startActivity(intent);
                        } else {
                            if (iAppcuseShowHide != null)
                                iAppcuseShowHide.appCuseShow(true);
                        }

                    }
                };
                image2Layout.setOnClickListener(mOnClickListener);
            } else {
                image2Layout.setVisibility(View.INVISIBLE);
            }

            break;
        // Behaves like case 0: it looks up and opens the mood screen with the mood id and logs
        // Home_Mood. Only the order of the empty check is inverted.
        case 3:
            String moodAndCelebImageUrl = mIsInPauseState ? ""
                    : mDataHandler.getImageUrl(2,
                            tuneDataModel.getMoodId());
            if (TextUtils.isEmpty(moodAndCelebImageUrl)) {
                image2Layout.setVisibility(View.INVISIBLE);
            } else {
                image2Layout.setVisibility(View.VISIBLE);
                try {
                    Picasso.with(mContext).load(moodAndCelebImageUrl)
                            .placeholder(R.drawable.icon_default).resize(100, 100)
                            .into(contentImageview);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                View.OnClickListener mOnClickListener = new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        if (CustomPreferences.isFilterCueShown(
                                (Activity) mContext,
                                "is_filter_cue_screen_shown_4")) {

                            CommonUtility.sendEvent(mTracker,
                                    "Home",
                                    "Click",
                                    "Home_Mood");

                            Intent intent = new Intent(mContext,
                                    SelectedCelebMoodActivity.class);
                            intent.putExtra("preference_type", 2);
                            intent.putExtra(
                                    "preference_id",
                                    tuneDataModel.getMoodId());
                            mContext.startActivity(intent);
                        } else {
                            if (iAppcuseShowHide != null)
                                iAppcuseShowHide.appCuseShow(true);
                        }

                    }
                };
                image2Layout.setOnClickListener(mOnClickListener);
            }
        }

        // Both the thumbnail and the details block open the player screen for this row's model.
        iconImageview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchDetailView(tuneDataModel);
            }
        });

        mLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                launchDetailView(tuneDataModel);
            }
        });

        // Setting even a null click listener makes an Android view clickable. Taps on the row
        // outside its own controls are therefore taken by the row itself.
        convertView.setOnClickListener(null);

        return convertView;
    }

    /**
     * Redraws every row. While paused no remote images load, and turning the state off loads them
     * again on the next getView calls.
     */
    public void setInPauseState(boolean isInPauseState) {
        mIsInPauseState = isInPauseState;
        notifyDataSetChanged();
    }

    /**
     * Sends tuneName, a space, the short URL and a fixed trailing phrase as plain text through the
     * system chooser. For example, tuneName "Listen to this tune Album" and tinyurl "u" give the
     * text "Listen to this tune Album u" followed by that phrase.
     */
    public void shareScript(String tinyurl, String tuneName) {
        Intent i = new Intent(Intent.ACTION_SEND);
        i.setType("text/plain");

        i.putExtra(
                Intent.EXTRA_TEXT,
                tuneName + " " +
                        tinyurl + " only on Tunebox.");
        Log.d("@@@@@", "@@@@@@Listen to this tune" +
        tuneName +  tinyurl+" only on Tunebox.");
        mContext.startActivity(Intent.createChooser(i,mContext.getString(R.string.share_chooser_title)));
    }

    /**
     * Replaces the list (null becomes empty), resets the count to size plus two, and redraws. The
     * given list object is kept as is, so options adapters built earlier read their positions from
     * this new list.
     */
    public void updateList(ArrayList<TuneDataModel> list) {
        mSongsTunesList = list == null ? new ArrayList<TuneDataModel>() : list;
        mCount = mSongsTunesList.size() + 2;
        notifyDataSetChanged();
    }

    /**
     * Spinner adapter for one row's options. The closed spinner shows an empty label, and each
     * dropdown row runs an action for the owning list row when tapped.
     */
    public class MyOptionsAdapter extends ArrayAdapter<String> {

        /**
         * Option labels in display order. Indexes 0, 1 and 2 select the three actions below.
         */
        private String[] mObjects;
        /**
         * The spinner this adapter belongs to, closed by reflection before each action.
         */
        private Spinner mOptionsView;
        /**
         * Position of the owning row. It is read from mSongsTunesList only when an action runs, so
         * it indexes whatever list is current at tap time.
         */
        private int mSongTunePosition;

        public MyOptionsAdapter(Context context, int resource,
                String[] objects, Spinner optionsView, int songTunePosition) {
            super(context, resource, objects);
            mObjects = objects;
            mOptionsView = optionsView;
            mSongTunePosition = songTunePosition;
        }

        /**
         * Builds one dropdown row and wires its tap to an action. Building the first row also logs
         * a Home_Overflow event, so the event fires whenever the dropdown builds that row, not on
         * a tap.
         */
        public View getCustomView(final int position, View convertView,
                ViewGroup parent) {
            if (position == 0) {
                CommonUtility.sendEvent(mTracker,
                        "Home",
                        "Click",
                        "Home_Overflow");
            }
            convertView = mInflater.inflate(R.layout.row_option_menu, null);
            final TextView textView = (TextView) convertView
                    .findViewById(R.id.tv_option_text);

            // Rows 1 and 2 get black text at once; row 0 keeps the layout's text color until it is
            // tapped.
            switch (position) {
            case 2:
            case 1:
                textView.setTextColor(Color.BLACK);
                break;

            default:
                break;
            }
            textView.setText(mObjects[position]);

            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The tab type fixed in the constructor picks the action set. For tunes, 0, 1
                    // and 2 mean set caller tune, share and tune info; for songs they mean
                    // download, share and song info. Positions past 2 do nothing.
                    if (mTabType == 0 || mTabType == 1) {
                        Intent intent;
                        switch (position) {
                        case 0:
                            CommonUtility.sendEvent(
                                    mTracker,
                                    "Home",
                                    "Click",
                                    "Home_Set_Caller_Tune");
                            textView.setTextColor(Color.BLACK);
                            if (mOptionsView != null) {
                                // If the reflective lookup or call fails, the exception is only
                                // printed and the action below still runs.
                                try {
                                    // closes the open spinner popup
                                    Method method = Spinner.class
                                            .getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            // The caller tune screen receives the owning row's model under
                            // tune_model.
                            intent = new Intent(mContext,
                                    SetCallerTuneActivity.class);
                            intent.putExtra(
                                    "tune_model",
                                    mSongsTunesList.get(mSongTunePosition));
                            mContext.startActivity(intent);
                            break;
                        case 1:
                            CommonUtility.sendEvent(
                                    mTracker,
                                    "Home",
                                    "Click",
                                    "Home_Share");

                            textView.setTextColor(Color.BLACK);
                            if (mOptionsView != null) {
                                try {
                                    Method method = Spinner.class
                                            .getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            // The link is the preview URL with the randomized Base64 tune id, and
                            // the text is "Listen to this tune " plus the album name.
                            // getSongStatus shortens the link and then opens the share sheet.
                            getSongStatus(
                                    "http://tunebox.example/tune/preview.php?id="
                                            + base64String(String
                                                    .valueOf(mSongsTunesList
                                                            .get(mSongTunePosition)
                                                            .getTuneId())),"Listen to this tune "+
                                            mSongsTunesList
                                            .get(mSongTunePosition)
                                            .getAlbumName());

                            break;
                        case 2:
                            CommonUtility.sendEvent(
                                    mTracker,
                                    "Home",
                                    "Click",
                                    "Home_CustomTune_Info");

                            textView.setTextColor(Color.BLACK);
                            if (mOptionsView != null) {
                                try {
                                    Method method = Spinner.class
                                            .getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            // The info screen receives the owning row's model under tune_model.
                            intent = new Intent(mContext,
                                    SongTuneInfoActivity.class);
                            intent.putExtra(
                                    "tune_model",
                                    mSongsTunesList.get(mSongTunePosition));
                            mContext.startActivity(intent);
                            break;

                        }

                    } else {
                        Intent intent;
                        switch (position) {
                        case 0:
                            CommonUtility.sendEvent(mTracker,
                                    "Home",
                                    "Click",
                                    "Home_Download");

                            textView.setTextColor(Color.BLACK);
                            if (mOptionsView != null) {
                                try {
                                    Method method = Spinner.class
                                            .getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }

                            // The download screen receives the model plus download_from_menu set
                            // to true.
                            intent = new Intent(mContext,
                                    DownloadSongActivity.class);
                            intent.putExtra(
                                    "tune_model",
                                    mSongsTunesList.get(mSongTunePosition));
                            intent.putExtra(
                                    "download_from_menu",
                                    true);
                            mContext.startActivity(intent);
                            break;
                        case 1:
                            CommonUtility.sendEvent(
                                    mTracker,
                                    "Home",
                                    "Click",
                                    "Home_Share");

                            textView.setTextColor(Color.BLACK);
                            if (mOptionsView != null) {
                                try {
                                    Method method = Spinner.class
                                            .getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            // Same as the tune share, except the text begins with "Listen to this
                            // song ".
                            getSongStatus(
                                    "http://tunebox.example/tune/preview.php?id="
                                            + base64String(String
                                                    .valueOf(mSongsTunesList
                                                            .get(mSongTunePosition)
                                                            .getTuneId())),"Listen to this song "+
                                                    mSongsTunesList
                                                    .get(mSongTunePosition)
                                                    .getAlbumName());

                            break;

                        case 2:
                            // Here the popup closes before the event is logged, the reverse of the
                            // other cases, and the text color is left unchanged.
                            if (mOptionsView != null) {
                                try {
                                    Method method = Spinner.class
                                            .getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {

                                    e.printStackTrace();
                                }
                            }
                            CommonUtility.sendEvent(
                                    mTracker,
                                    "Home",
                                    "Click",
                                    "Home_CustomSong_Info");
                            intent = new Intent(mContext,
                                    SongTuneInfoActivity.class);
                            intent.putExtra(
                                    "tune_model",
                                    mSongsTunesList.get(mSongTunePosition));
                            mContext.startActivity(intent);
                            break;

                        }
                    }
                }
            });
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView,
                ViewGroup parent) {
            // Each dropdown row is built by getCustomView, so each carries its own click handler.
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner shows an option row with empty text, not the selected option's
            // label.
            convertView = mInflater.inflate(R.layout.row_songs_tunes_options,
                    null);
            TextView textView = (TextView) convertView
                    .findViewById(R.id.option_text);
            textView.setText("");
            return convertView;
        }
    }

}
