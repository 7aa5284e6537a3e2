/*
 * Shows tunes as numbered RecyclerView rows with a thumbnail, title and album name. Tapping the
 * image or details opens a player screen, and each row's spinner offers set-tune, share and info
 * options. mData is the list on screen and mFilterData is the list ValueFilter searches;
 * updateCallerTunes resets both. Sharing runs in three steps: base64String builds a preview link,
 * getSongStatus posts it with Volley to the GET_TINYURL_SHARESCRIPT endpoint while a progress
 * dialog shows, and shareScript passes the returned tinyurl to the system share chooser.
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.SetCallerTuneActivity;
import com.ixronia.song.SongTuneInfoActivity;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.ShareScriptResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

public class ViewAllNewCallerTuneRingtoneAdapter extends RecyclerView.Adapter<ViewAllNewCallerTuneRingtoneAdapter.ViewHolder> implements Filterable {
    /**
     * Rows currently shown; the filter replaces it with its results, and every row and option
     * click reads from it by position.
     */
    private ArrayList<TuneDataModel> mData;
    /**
     * Source list that filtering runs over, so an empty query can restore every item after a
     * narrowing one.
     */
    private ArrayList<TuneDataModel> mFilterData;
    private Activity mContext;
    private LayoutInflater mInflater;
    /**
     * Sent to the player screen and checked when building the option titles; it stays 0 unless
     * reassigned.
     */
    private int mTabType = 0;
    private DataHandler mDataHandler = null;
    private UserModel mUserModel = null;
    /**
     * Holds only the most recently shown dialog, which is the one dismissProgressDialog closes.
     */
    private ProgressDialog iProgressDialog;
    private Tracker mTracker;
    /**
     * Created lazily by getFilter and then reused, so repeated filter calls share one Filter
     * instance.
     */
    private ValueFilter valueFilter;


    /**
     * Loads the stored user once, so every detail launch passes that user's first name as it was
     * at construction time.
     */
    public ViewAllNewCallerTuneRingtoneAdapter(Activity mContext, ArrayList<TuneDataModel> aData) {
        this.mContext = mContext;
        this.mData = aData;
        // Both fields start as the same list object. updateCallerTunes replaces both, so filtering
        // always searches the latest list.
        this.mFilterData = aData;

        mDataHandler = new DataHandler(mContext);
        mUserModel = mDataHandler.getUserDetails();
        mInflater = LayoutInflater.from(mContext);
        // The cast requires the hosting activity's application to be an AnalyticsApplication, or
        // construction fails with ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) mContext.getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of throwing.
        return (null != mData ? mData.size() : 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TuneDataModel tuneDataModel = mData.get(position);

        String path = tuneDataModel.getThumbnailPath();
        // The thumbnail is only requested when a path is present; a failure starting the Picasso
        // load is printed and the row still binds.
        if (!TextUtils.isEmpty(path))
            try {
                Picasso.with(mContext).load(path).placeholder(R.drawable.icon_default).resize(200, 200).transform(new RounderCornerImage(10)).into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }

        holder.SongName.setText(tuneDataModel.getDialogueTitle());
        holder.MovieName.setText(tuneDataModel.getAlbumName());
        // Pads the one-based number to two digits: position 0 shows "01", position 8 shows "09",
        // position 9 shows "10".
        if (position < 9)
            holder.ItemPosition.setText("0" + String.valueOf(position + 1));
        else
            holder.ItemPosition.setText(String.valueOf(position + 1));

        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The model is captured at bind time, so the tap opens whichever tune this row was
                // bound to.
                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });

        holder.DetailsLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });

        // For tab types 0 and 1 the first option's title is replaced with the one from
        // CommonUtility; the rest keep their resource text.
        String[] stringArray = mContext.getResources().getStringArray(R.array.tune_options);
        if (mTabType == 0 || mTabType == 1) {
            stringArray[0] = CommonUtility.getSetCallerTuneTitle(mContext);
        }

        // Each bind gives the spinner a fresh adapter carrying this row's position, which the
        // option clicks later use to index into mData.
        holder.mOptionsView.setAdapter(new MyOptionsAdapter(mContext, android.R.layout.simple_spinner_dropdown_item, stringArray, holder.mOptionsView, position));
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with the parent but attachToRoot false lets the row keep its layout parameters
        // while RecyclerView attaches it.
        View itemLayoutView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_result_category_item_view, parent, false);
        ViewHolder viewHolder = new ViewHolder(itemLayoutView);
        return viewHolder;
    }


    /* inner class to hold a reference to each item of RecyclerView */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView ItemPosition;
        private ImageView imageview;
        private TextView SongName;
        private TextView MovieName;
        private LinearLayout DetailsLyt;
        private Spinner mOptionsView;


        /**
         * Looks up each row's views once so onBindViewHolder can reuse them when the holder is
         * recycled.
         */
        public ViewHolder(View itemLayoutView) {
            super(itemLayoutView);
            ItemPosition = (TextView) itemLayoutView.findViewById(R.id.item_poisiton);
            imageview = (ImageView) itemLayoutView.findViewById(R.id.song_image);
            SongName = (TextView) itemLayoutView.findViewById(R.id.song_name);
            MovieName = (TextView) itemLayoutView.findViewById(R.id.movie_name);
            DetailsLyt = (LinearLayout) itemLayoutView.findViewById(R.id.detail_lyt);
            mOptionsView = (Spinner) itemLayoutView.findViewById(R.id.spinner);

        }

    }


    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    /**
     * Opens the player screen with the tune, the tab type, the user name and a download_payment
     * extra fixed to "0".
     */
    private void launchDetailView(TuneDataModel tuneDataModel, String userName) {
        Intent intent = new Intent(mContext, MediaPlayerActivityCircularSeekbar.class);
        intent.putExtra("tune_model", tuneDataModel);
        intent.putExtra("tab_model", mTabType);
        intent.putExtra("user_name", userName);
        intent.putExtra("download_payment", "0");
        mContext.startActivity(intent);
    }

    @Override
    public Filter getFilter() {
        // The filter is built on first request only.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {

            // Matching is a case-insensitive substring test on the dialogue title: a query "love"
            // matches a title "Lovely Day".
            FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<TuneDataModel> filterList = new ArrayList<TuneDataModel>();
                for (int i = 0; i < mFilterData.size(); i++) {
                    if ((mFilterData.get(i).getDialogueTitle().toUpperCase())
                            .contains(constraint.toString().toUpperCase())) {
                        // Each match is copied field by field into a new TuneDataModel, so the
                        // results hold the copied fields rather than the source objects.
                        TuneDataModel tuneDataModel = new TuneDataModel();
                        tuneDataModel.setTuneId(mFilterData.get(i).getTuneId());
                        tuneDataModel.setTuneName(mFilterData.get(i).getTuneName());
                        tuneDataModel.setLanguage(mFilterData.get(i).getLanguage());
                        tuneDataModel.setPreviewURL(mFilterData.get(i).getPreviewURL());
                        tuneDataModel.setDialogueTitle(mFilterData.get(i).getDialogueTitle());
                        tuneDataModel.setAlbumName(mFilterData.get(i).getAlbumName());
                        tuneDataModel.setCelebId(mFilterData.get(i).getCelebId());
                        tuneDataModel.setMoodId(mFilterData.get(i).getMoodId());
                        tuneDataModel.setVCode(mFilterData.get(i).getVCode());
                        tuneDataModel.setPromoCode(mFilterData.get(i).getPromoCode());
                        tuneDataModel.setLanguageId(mFilterData.get(i).getLanguageId());
                        tuneDataModel.setThumbnailPath(mFilterData.get(i).getThumbnailPath());
                        tuneDataModel.setSinger(mFilterData.get(i).getSinger());
                        tuneDataModel.setMusic(mFilterData.get(i).getMusic());
                        tuneDataModel.setLyricist(mFilterData.get(i).getLyricist());
                        tuneDataModel.setIsNewContent(mFilterData.get(i).getIsNewContent());

                        filterList.add(tuneDataModel);
                    }
                }
                results.count = filterList.size();
                results.values = filterList;
            } else {
                // A null or empty query returns mFilterData itself, which restores the full list.
                results.count = mFilterData.size();
                results.values = mFilterData;
            }
            return results;

        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Swaps the shown list for the results and redraws all rows; positions bound after
            // this refer to the filtered list.
            mData = (ArrayList<TuneDataModel>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Backs each row's spinner: the closed spinner shows a blank view, and the dropdown shows
     * option rows whose clicks do the work.
     */
    private class MyOptionsAdapter extends ArrayAdapter<String> {
        private String[] mObjects;
        private Spinner mOptionsView;
        private int mSongTunePosition;

        public MyOptionsAdapter(Context context, int textViewResourceId, String[] objects, Spinner aOptionsView, int aSongTunePosition) {
            super(context, textViewResourceId, objects);
            mObjects = objects;
            mOptionsView = aOptionsView;
            mSongTunePosition = aSongTunePosition;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            // Dropdown rows come from getCustomView, so each option gets its own click handling.
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The collapsed spinner shows a row with empty text, so the spinner works as an
            // overflow button rather than showing the chosen option.
            View row = mInflater.inflate(R.layout.row_songs_tunes_options, null);
            TextView rowTextView = (TextView) row.findViewById(R.id.option_text);

            rowTextView.setText("");
            return row;
        }

        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            // The first dropdown row is built when the list opens, so building it sends the
            // Home_Overflow event.
            if (position == 0) {
                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Overflow");
            }

            View row = mInflater.inflate(R.layout.row_option_menu, null);
            final TextView rowTextView = (TextView) row.findViewById(R.id.tv_option_text);

            switch (position) {
                case 1:
                case 2:
                    if (mTabType == 0) {
                    } else if (mTabType == 1) {
                    }
                    rowTextView.setTextColor(Color.BLACK);
                    break;
            }
            rowTextView.setText(mObjects[position]);
            // The row's own click handler does the work instead of the spinner's selection, so
            // picking the same option twice still acts.
            row.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    switch (position) {
                        case 0:
                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Download");
                            intent = new Intent(mContext, SetCallerTuneActivity.class);
                            rowTextView.setTextColor(Color.BLACK);

                            if (mOptionsView != null) {
                                try {
                                    // Calls the Spinner's non-public onDetachedFromWindow by
                                    // reflection to dismiss the open dropdown; any failure is only
                                    // printed and the action goes on.
                                    Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            break;
                        case 1:
                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Share");
                            rowTextView.setTextColor(Color.BLACK);

                            if (mOptionsView != null) {
                                try {

                                    Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // Looks up the tune in the current mData using the position saved when
                            // the row was bound.
                            int tune_id =mData.get(mSongTunePosition).getTuneId();

                            String baseString = String.valueOf(tune_id);
                            // The id gets a random prefix and is Base64-encoded before it goes
                            // into the preview link's query string.
                            String encodedString = ViewAllNewCallerTuneRingtoneAdapter.this.base64String(baseString);

                            String scrptUrl = "http://tunes.example/tune/preview.php?id="+encodedString;
                            String scrptName = "Listen to this song "+mData.get(mSongTunePosition).getAlbumName();

                            // The share continues asynchronously in getSongStatus, so this branch
                            // returns without starting an activity.
                            getSongStatus(scrptUrl,scrptName);

                            return;


                        case 2:
                            if (mOptionsView != null) {
                                try {

                                    Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_CustomSong_Info");
                            intent = new Intent(mContext, SongTuneInfoActivity.class);
                            break;
                        default:
                            return;
                    }
                    // Only options 0 and 2 reach this point, each with its own target activity;
                    // both send the tune as the tune_model extra.
                    intent.putExtra("tune_model", mData.get(mSongTunePosition));
                    mContext.startActivity(intent);
                }
            });
            return row;

        }
    }

    /**
     * Replaces the displayed list and the list that the next filter runs over.
     */
    public void updateCallerTunes(ArrayList<TuneDataModel> listData) {
        // Both lists point to the same new list, so a later filter searches this data and an empty
        // query restores it.
        mData = listData;
        mFilterData = listData;
        notifyDataSetChanged();
    }

    /**
     * Builds a plain-text ACTION_SEND message from the title, a space and the link, followed by a
     * fixed suffix, and always opens the system chooser so the user picks the target app.
     */
    public void shareScript(String link,String title){
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        String message = title+" "+link+" only on Muzibo.";
        shareIntent.putExtra(Intent.EXTRA_TEXT, message);

        Log.d("@@@@@","@@@@@@"+ "Listen to this tune"+title+link+" only on Muzibo.");
        mContext.startActivity(Intent.createChooser(shareIntent, mContext.getString(R.string.share_chooser_title)));
    }

    private void getSongStatus(final String url,final String title) {

        // Opens a non-cancelable dialog before the request; both the success and error listeners
        // dismiss it.
        showProgressDialog();
        // 1 = POST
        StringRequest strRequest = new StringRequest(Request.Method.POST, ApplicationConstants.GET_TINYURL_SHARESCRIPT, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                Log.d("@@@@@","@@@@@"+response);
                // This parse is only for logging; if it fails, the error is printed and the share
                // below still proceeds.
                try {
                    JSONObject obj=new JSONObject(response);
                    String message = obj.getString("massage");
                    String tinyURL= obj.getString("tinyurl");
                    Log.d("@@@@","@@@@"+ message);
                }
                catch (Exception e){
                    e.printStackTrace();
                }
                // The share chooser opens only when the response parses into a model with a
                // non-null tinyurl; otherwise nothing more happens.
                ShareScriptResponseModel responseModel = ShareScriptResponseModel.fromJson(response);
                if(responseModel!=null && responseModel.getTinyurl()!=null) {
                    String message = responseModel.getMessage();
                    shareScript(responseModel.getTinyurl(),title);
                }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is closed and the share is silently dropped.
                dismissProgressDialog();
            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The long preview link is sent as the single url form field of the POST body.
                Map<String, String> params = new HashMap<>();

                params.put("url", url);

                return params;
            }
        };

        // Adds the request to the shared Volley queue; the callbacks run later.
        JsonWebServiceUtility.getRequestQueue(mContext).add(strRequest);
    }

    private void showProgressDialog() {
        // Creates a new dialog on each call and overwrites the field, so only the latest dialog
        // can be dismissed.
        iProgressDialog = LoaderProgressDialog.ctor(mContext);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);

        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }
    private void dismissProgressDialog() {
        // Guards against dismissal before any dialog was shown.
        if (iProgressDialog != null)
            iProgressDialog.dismiss();
    }

    public String base64String(String aParam){
        // Picks a prefix in 10000..29999, always five digits, so id 42 with draw 12345 becomes
        // "1234542" before encoding.
        Random random = new Random(System.currentTimeMillis());
        String rand = String.valueOf(random.nextInt(20000) + 10000);
        String apiKey = rand +aParam;
        byte[] datas = new byte[0];
        try {
            datas = apiKey.getBytes("UTF-8");
            // NO_WRAP keeps the output on one line so it can be appended to a URL.
            String base64apikey = Base64.encodeToString(datas, Base64.NO_WRAP);
            return  base64apikey;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding is unsupported, the method prints the error and returns an empty
            // string.
            return  "";
        }

    }

}
