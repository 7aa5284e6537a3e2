/*
 * Shows a numbered list of trending songs in a RecyclerView, and each row has a spinner of
 * per-song actions. Tapping a row's image or details opens the media player for that song. The
 * spinner's dropdown rows run their own click handlers to start a download, a share or the info
 * screen. The adapter's filter replaces the displayed list with case-insensitive title matches
 * taken from the list given at construction. Sharing posts a preview link to a URL-shortening
 * endpoint, shows a blocking progress dialog meanwhile, and opens the system share chooser when a
 * short URL comes back.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters.viewAll;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.DownloadSongActivity;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.SongTuneInfoActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.ShareScriptResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Displays whatever list mData currently refers to. Filtering swaps that reference, and the full
 * list stays in mFilterData.
 */
public class ViewAllNewTrendingSongsAdapter extends RecyclerView.Adapter<ViewAllNewTrendingSongsAdapter.ViewHolder> implements Filterable{

    private ArrayList<TuneDataModel> mData;
    /**
     * Fixed at 2 and sent to the player as the "tab_model" extra.
     */
    private int mTabType = 2;
    private Activity Context;
    /**
     * Starts as the same list object as mData. Filtering searches this list, so every query runs
     * against the full set rather than the last result.
     */
    private ArrayList<TuneDataModel> mFilterData;
    private DataHandler mDataHandler = null;
    private UserModel mUserModel = null;
    private LayoutInflater mInflater;
    private Tracker mTracker;
    /**
     * Holds only the most recently shown dialog, which is the one dismissProgressDialog closes.
     */
    private ProgressDialog iProgressDialog;
    /**
     * Created lazily by getFilter and reused for every later call.
     */
    private ValueFilter valueFilter;

    /**
     * Caches one row's child views so binding does not look them up again for recycled rows.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private CircleImageView imageview;
        private LinearLayout DetailLyt;
        private TextView ItemPosition;
        private TextView CelebName;
        private TextView GroupName;
        private TextView SubTitle;
        private Spinner mOptionsView;

        public ViewHolder(View itemView) {
            super(itemView);
            imageview = (CircleImageView) itemView.findViewById(R.id.song_image);
            ItemPosition = (TextView) itemView.findViewById(R.id.item_poisiton);
            CelebName = (TextView) itemView.findViewById(R.id.song_name);
            SubTitle = (TextView) itemView.findViewById(R.id.movie_name);
            GroupName = (TextView) itemView.findViewById(R.id.group_name);
            DetailLyt = (LinearLayout) itemView.findViewById(R.id.detail_lyt);
            mOptionsView = (Spinner) itemView.findViewById(R.id.spinner);

        }
    }

    /**
     * Reads the stored user details once, here. Their first name is later passed to the player, so
     * a user who changes after construction is not reflected. The activity's Application must be
     * an AnalyticsApplication for the tracker cast to succeed.
     */
    public ViewAllNewTrendingSongsAdapter(Activity Context, ArrayList<TuneDataModel> mData) {
        this.Context = Context;
        this.mData = mData;
        this.mFilterData = mData;
        this.mDataHandler = new DataHandler(Context);
        this.mUserModel = mDataHandler.getUserDetails();
        this.mInflater = LayoutInflater.from(Context);
        this.mTracker = ((AnalyticsApplication) Context.getApplication())
                .getDefaultTracker();
    }

    @Override
    public ViewAllNewTrendingSongsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attachToRoot false gives the row the RecyclerView's layout
        // params without adding it twice.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.single_result_category_item_view, parent, false);
        return new ViewAllNewTrendingSongsAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(ViewAllNewTrendingSongsAdapter.ViewHolder holder, final int position) {
        // The model is captured as final, so click listeners made in this bind act on the song
        // shown at bind time.
        final TuneDataModel tuneDataModel = mData.get(position);

        String imgurl = tuneDataModel.getThumbnailPath();
        // A missing URL clears the image, so a recycled holder does not keep the previous song's
        // picture. Picasso decodes loaded images down to 200x200.
        if (!TextUtils.isEmpty(imgurl)) {
            try {
                Picasso.with(Context).load(imgurl).resize(200, 200).into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            holder.imageview.setImageDrawable(null);

        holder.CelebName.setText(tuneDataModel.getDialogueTitle());
        holder.SubTitle.setText(tuneDataModel.getAlbumName());

        // Pads the one-based rank to two digits: position 0 shows "01", position 8 shows "09", and
        // position 9 shows "10".
        if (position < 9) {
            holder.ItemPosition.setText("0" + String.valueOf(position + 1));
        } else {
            holder.ItemPosition.setText(String.valueOf(position + 1));
        }

        // The image and the details layout both open the same player screen.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });

        holder.DetailLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });

        final String[] TUNE_OPTIONS_LIST = Context.getResources()
                .getStringArray(R.array.song_options);

        // A new options adapter is set on every bind so that it carries this row's position. Its
        // click handlers use that position to look up the song in mData.
        holder.mOptionsView.setAdapter(new MyOptionsAdapter(Context,
                android.R.layout.simple_spinner_dropdown_item, TUNE_OPTIONS_LIST, holder.mOptionsView, position));



    }


    /**
     * The extras name the song model, the tab type, the user's first name and a download_payment
     * flag of "0".
     */
    private void launchDetailView(TuneDataModel tuneFilterData, String user_name) {
        Intent intent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
        intent.putExtra("tune_model", tuneFilterData);
        intent.putExtra("tab_model", mTabType);
        intent.putExtra("user_name", user_name);
        intent.putExtra("download_payment", "0");
        Context.startActivity(intent);
    }

    @Override
    public void onViewDetachedFromWindow(ViewAllNewTrendingSongsAdapter.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than failing.
        if (mData != null)
            return mData.size();
        return 0;
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    /**
     * Runs in two phases: performFiltering off the main thread, then publishResults on it.
     */
    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty constraint returns the unfiltered list object itself instead of a
            // copy.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<TuneDataModel> filterList = new ArrayList<TuneDataModel>();
                for (int i = 0; i < mFilterData.size(); i++) {
                    // Both the title and the query are upper-cased, so "love" matches "Endless
                    // Love".
                    if (mFilterData.get(i).getDialogueTitle().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Each match becomes a new TuneDataModel carrying only the fields copied
                        // below, so results are separate objects from the originals.
                        TuneDataModel tuneFilterData = new TuneDataModel();
                        tuneFilterData.setTuneName(mFilterData.get(i).getTuneName());
                        tuneFilterData.setTuneId(mFilterData.get(i).getTuneId());
                        tuneFilterData.setLanguage(mFilterData.get(i).getLanguage());
                        tuneFilterData.setPreviewURL(mFilterData.get(i).getPreviewURL());
                        tuneFilterData.setDialogueTitle(mFilterData.get(i).getDialogueTitle());
                        tuneFilterData.setAlbumName(mFilterData.get(i).getAlbumName());
                        tuneFilterData.setCelebId(mFilterData.get(i).getCelebId());
                        tuneFilterData.setMoodId(mFilterData.get(i).getMoodId());
                        tuneFilterData.setVCode(mFilterData.get(i).getVCode());
                        tuneFilterData.setPromoCode(mFilterData.get(i).getPromoCode());
                        tuneFilterData.setLanguageId(mFilterData.get(i).getLanguageId());
                        tuneFilterData.setThumbnailPath(mFilterData.get(i).getThumbnailPath());
                        tuneFilterData.setSinger(mFilterData.get(i).getSinger());
                        tuneFilterData.setMusic(mFilterData.get(i).getMusic());
                        tuneFilterData.setLyricist(mFilterData.get(i).getLyricist());
                        tuneFilterData.setIsNewContent(mFilterData.get(i).getIsNewContent());

                        filterList.add(tuneFilterData);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // The count is set along with the values, though publishResults only reads the
                // values.
                results.count = mFilterData.size();
                results.values = mFilterData;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Only the reference is swapped. mFilterData keeps the full list, so clearing the
            // query brings every song back.
            mData = (ArrayList<TuneDataModel>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Builds the per-row options spinner. The closed spinner shows a label-less view, and each
     * dropdown row handles its own click instead of relying on spinner selection.
     */
    private class MyOptionsAdapter extends ArrayAdapter<String> {
        private String[] mObjects;
        private Spinner mOptionsView;
        private int mSongTunePosition;

        /**
         * The song position is stored so the click handlers can look the song up in mData when
         * tapped.
         */
        public MyOptionsAdapter(Context context, int layout,
                                String[] objects, Spinner optionsView, int songTunePosition) {
            super(context, layout, objects);
            mObjects = objects;
            mOptionsView = optionsView;
            mSongTunePosition = songTunePosition;

        }

        public View getCustomView(final int position, View convertView,
                                  ViewGroup parent) {

            // Sends the overflow analytics event each time dropdown row 0 is built, which happens
            // as the dropdown is rendered.
            if (position == 0) {
                CommonUtility.sendEvent(mTracker, "Home", "Click",
                        "Home_Overflow");

            }

            // A fresh row is inflated every time and convertView is never reused.
            View customView = mInflater
                    .inflate(R.layout.row_option_menu, null);

            final TextView text = (TextView) customView
                    .findViewById(R.id.tv_option_text);

            switch (position) {
                case 0:
                    break;

                // Case 1 has no break, so it falls into case 2 and both the share and info rows
                // get black text.
                case 1:


                case 2:

                    if (mTabType != 0) {
                        int tabType = mTabType;
                    }

                    text.setTextColor(Color.BLACK);
                    break;
            }

            // The label comes from the song_options string array, so that array must hold at least
            // as many entries as the dropdown shows.
            text.setText(mObjects[position]);

            // The listener is attached to the whole dropdown row, and the position captured when
            // the row was built chooses the action.
            customView.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Position 0 downloads, 1 shares and 2 opens song info. Any other position
                    // does nothing.
                    switch (position) {
                        case 0:
                            CommonUtility.sendEvent(mTracker, "Home", "Click",
                                    "Home_Download");


                            text.setTextColor(Color.BLACK);

                            // Closes the spinner's popup before leaving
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
                            // The download screen gets the song and a flag marking that the
                            // download came from this menu.
                            Intent intent = new Intent(Context,
                                    DownloadSongActivity.class);
                            intent.putExtra("tune_model", mData
                                    .get(mSongTunePosition));
                            intent.putExtra("download_from_menu", true);
                            Context.startActivity(intent);
                            break;
                        case 1:
                            CommonUtility.sendEvent(mTracker, "Home", "Click",
                                    "Home_Share");

                            text.setTextColor(Color.BLACK);

                            // Closes the popup the same way as the download case. Any reflection
                            // failure is printed and the share still goes ahead.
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
                            // The preview link carries the song id, scrambled by base64String. The
                            // text handed on is "Listen to this song " followed by the album name,
                            // not the song title.
                            getSongStatus("http://tunora.example/tune/preview.php?id="
                                    + base64String(String.valueOf(mData
                                    .get(mSongTunePosition).getTuneId())), "Listen to this song " + mData.get(mSongTunePosition).getAlbumName());
                            break;
                        case 2:

                            // Closes the popup the same way as the other cases before the info
                            // screen opens.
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
                            CommonUtility.sendEvent(mTracker, "Home", "Click",
                                    "Home_CustomSong_Info");
                            Intent Infointent = new Intent(Context,
                                    SongTuneInfoActivity.class);
                            Infointent.putExtra("tune_model", mData
                                    .get(mSongTunePosition));
                            Context.startActivity(Infointent);
                            break;

                        default:
                    }
                }
            });

            return customView;
        }

        /**
         * Dropdown rows and the closed spinner view come from different methods, which gives them
         * different layouts.
         */
        @Override
        public View getDropDownView(int position, View convertView,
                                    ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // The closed spinner always shows this layout with its text cleared, so picking an
            // option never shows a label in the row.
            View customView = mInflater
                    .inflate(R.layout.row_songs_tunes_options, null);

            TextView text = (TextView) customView.findViewById(R.id.option_text);

            text.setText("");

            return customView;
        }
    }
    /**
     * Does nothing if no dialog has been shown yet.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null)
            iProgressDialog.dismiss();
    }
    /**
     * Each call creates a new dialog and overwrites the field, so only the latest one can be
     * dismissed later.
     */
    private void showProgressDialog() {
        iProgressDialog = LoaderProgressDialog
                .ctor(Context);
        iProgressDialog.getWindow().setBackgroundDrawableResource(
                R.drawable.dialo_bg);
        // The dialog cannot be cancelled, so it stays up until the request's success or error
        // callback dismisses it.
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    // Shortens the share link and then opens the share chooser
    private void getSongStatus(final String urltoshrink, final String tuneName) {

        // The dialog is shown before the request is queued, and both Volley callbacks dismiss it
        // on the main thread.
        showProgressDialog();
        // A POST to the shortening endpoint whose form body is built by getParams below.
        StringRequest sr = new StringRequest(Request.Method.POST, ApplicationConstants.GET_TINYURL_SHARESCRIPT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                dismissProgressDialog();
                Log.d("@@@@@", "@@@@@" + response);
                String profileUrl = "", massage = "";
                try {
                    // These two values are only logged. A parse failure here is printed, and the
                    // raw response still goes to fromJson below.
                    JSONObject jObject = new JSONObject(response);

                    massage = jObject.getString("massage");
                    profileUrl = jObject.getString("tinyurl");
                    Log.d("@@@@", "@@@@" + massage);

                } catch (Exception e) {

                    e.printStackTrace();
                }

                // The share starts only if fromJson returns a model with a non-null tiny URL.
                // Otherwise the user sees the dialog close and nothing else.
                ShareScriptResponseModel mResponse = ShareScriptResponseModel.fromJson(response);

                if (mResponse != null && mResponse.getTinyurl() != null) {
                    String message = mResponse.getMessage();
                    shareScript(mResponse.getTinyurl(), tuneName);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the dialog closes and no share happens.
                dismissProgressDialog();

            }
        }) {
            @Override
            protected Map<String, String> getParams() {

                // Sends the long preview link as the single form field "url".
                Map<String, String> postParam = new HashMap<String, String>();
                postParam.put("url", urltoshrink);
                return postParam;
            }
        };
        // Queued on the shared Volley queue for this activity's context.
        JsonWebServiceUtility.getRequestQueue(Context).add(sr);

    }

    public void shareScript(String tinyurl, String tunename) {



        // A plain-text SEND intent shown through a chooser, so the user picks the target app.
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        // The text is the caller's message, a space, the short URL and a fixed closing phrase, for
        // example "Listen to this song X" followed by the link.
        String shareBody = tunename + " " + tinyurl + " only on Tunora.";
        Log.d("@@@@@", "@@@@@@Listen to this tune" + tunename + tinyurl + " only on Tunora.");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        Context.startActivity(Intent.createChooser(sharingIntent, Context.getString(R.string.share_chooser_title)));
    }

    // Prefixes the id with a random number before encoding it
    public String base64String(String itemId) {
        // Returns an empty string if UTF-8 encoding fails.
        String returnStr = "";
        String seed = itemId;
        // nextInt(20000) + 10000 always gives a five-digit number from 10000 to 29999. For id 42
        // and a draw of 5123, the seed becomes "1512342". The random seed comes from the clock, so
        // repeated shares of one song give different strings.
        seed = String.valueOf(new Random(System.currentTimeMillis()).nextInt(20000) + 10000) + seed;
        try {
            // NO_WRAP keeps the encoded value on one line so it can sit inside the query string.
            returnStr = Base64.encodeToString(seed.getBytes("UTF-8"), Base64.NO_WRAP);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return returnStr;
    }
}
