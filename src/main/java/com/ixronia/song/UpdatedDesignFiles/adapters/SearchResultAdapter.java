/*
 * Shows a list of tune or song entries in a RecyclerView, where each row has a thumbnail, a
 * two-digit rank, a title, an album and a spinner of actions. The constructor stores the shared
 * list, the tab type, the analytics tracker and the stored user, and binding and the click
 * handlers both read these. Tapping the image or the detail area opens the player screen. Spinner
 * rows open the caller-tune, info or download screens, or start a share that runs base64String,
 * then getSongStatus, which posts to a link-shortening endpoint, then shareScript with the
 * returned short link. The tab type decides both which option labels a row shows and which branch
 * a click takes.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.ixronia.song.DownloadSongActivity;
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
import com.ixronia.song.utils.AppHelper;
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

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {

    /**
     * The list being displayed, held by reference, so changes the caller makes show up after a
     * notify call; click handlers index into it at the moment of the click.
     */
    ArrayList<TuneDataModel> mData;
    /**
     * Activity used for inflating, for resources and dialogs, and for every startActivity call, so
     * each screen this adapter opens starts from it.
     */
    Activity Context;
    private LayoutInflater mInflater;
    private ArrayList<TuneDataModel> mFilterData;
    /**
     * Tab type from the constructor; 0 and 1 select the tune branch in both binding and option
     * clicks, and any other value selects the song branch.
     */
    private int mTabType = 0;
    private DataHandler mDataHandler = null;
    /**
     * Stored user details, loaded once in the constructor; the first name is passed to the player
     * screen on each row tap.
     */
    private UserModel mUserModel = null;
    /**
     * Holds the latest loader dialog so the Volley callbacks can dismiss it; each share overwrites
     * it.
     */
    private ProgressDialog iProgressDialog;
    /**
     * Receives one click event, under the category Home, for each handled spinner option.
     */
    private Tracker mTracker;

    /**
     * The Activity's Application must be an AnalyticsApplication, or the cast below throws. Types 0
     * and 1 select the tune option labels and the caller-tune title; the list is kept by reference,
     * not copied.
     */
    public SearchResultAdapter(Activity context, ArrayList<TuneDataModel> data, int type) {
        Context = context;
        mData = data;
        mFilterData = mData;
        mTabType = type;
        mInflater = LayoutInflater.from(Context);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) Context.getApplication();
        mTracker = application.getDefaultTracker();
        // User details are read from the database only here, so a name changed later is not seen
        // by this adapter.
        mDataHandler = new DataHandler(Context);
        mUserModel = mDataHandler.getUserDetails();
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent to get its layout params but not attached, since
        // RecyclerView attaches the row itself.
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_result_category_item_view, parent, false);
        SearchResultViewHolder pvh = new SearchResultViewHolder(itemView);
        return pvh;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        if (mData != null) {
            return mData.size();
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, final int position) {

        final TuneDataModel tuneDataModel = mData.get(position);

        String thumbnailUrl = tuneDataModel.getThumbnailPath();
        if (!TextUtils.isEmpty(thumbnailUrl)) {
            try {
                // Picasso loads asynchronously, showing the default icon until the image arrives,
                // then scales it to 200 by 200 and rounds its corners before setting it.
                Picasso.with(Context).load(thumbnailUrl).placeholder(R.drawable.icon_default).resize(200, 200).transform(new RounderCornerImage())
                        .into(holder.imageview);
            } catch (Exception e) {
                // Only exceptions thrown while building the request are caught here, and the row
                // falls back to the default icon.
                holder.imageview.setImageResource(R.drawable.icon_default);
                e.printStackTrace();
            }
        } else {
            // A recycled holder may still show the previous row's bitmap; when that bitmap is
            // still live it is cleared first, so the default icon below replaces it.
            if (holder.imageview != null && holder.imageview.getDrawable() instanceof BitmapDrawable) {
                BitmapDrawable bd = (BitmapDrawable) holder.imageview.getDrawable();
                if (bd != null) {
                    Bitmap bitmap = bd.getBitmap();
                    if (bitmap != null && !bitmap.isRecycled()) {
                        holder.imageview.setImageDrawable(null);
                    }
                }
            }
            holder.imageview.setImageResource(R.drawable.icon_default);
        }

        // Ranks start at 1 and are padded to two digits below ten: position 0 shows 01, position 8
        // shows 09, position 9 shows 10.
        if (position < 9) {
            holder.ItemPosition.setText("0" + String.valueOf(position + 1));
        } else {
            holder.ItemPosition.setText(String.valueOf(position + 1));
        }
        holder.SongName.setText(tuneDataModel.getDialogueTitle());
        holder.MovieName.setText(tuneDataModel.getAlbumName());

        // Both the thumbnail and the text area open the player for this row; tuneDataModel is
        // captured at bind time, so the click uses the item that was bound, and the first name is
        // read when clicked.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });

        holder.DetailLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });

        // Tab types 0 and 1 get the tune options, as their menu actions are the tune ones; every
        // other type gets the song options.
        int arrResourceId = 0;
        if (mTabType == 0 || mTabType == 1) {
            arrResourceId = R.array.tune_options;
        } else {
            arrResourceId = R.array.song_options;
        }
        if (arrResourceId > 0) {
            // For tune tabs the first label is replaced with the caller-tune title from
            // CommonUtility, so the spinner shows that text instead of the array's own first
            // entry.
            String[] arrStingOptions = Context.getResources().getStringArray(arrResourceId);
            if (mTabType == 0 || mTabType == 1) {
                arrStingOptions[0] = CommonUtility.getSetCallerTuneTitle(Context);
            }
            // A new options adapter is set on every bind and carries this row's position, so
            // option clicks act on the right list item.
            holder.mOptionsView.setAdapter(new MyOptionsAdapter(Context,
                    android.R.layout.simple_spinner_dropdown_item, arrStingOptions,
                    holder.mOptionsView, position));
        }

    }

    /**
     * Looks up the row's views once, when the holder is created, so binding only sets their
     * content.
     */
    public class SearchResultViewHolder extends RecyclerView.ViewHolder {

        private ImageView imageview;
        private TextView ItemPosition;
        private TextView SongName;
        private TextView MovieName;
        private LinearLayout DetailLyt;
        private Spinner mOptionsView;

        public SearchResultViewHolder(View v) {
            super(v);

            imageview = (ImageView) v.findViewById(R.id.song_image);
            ItemPosition = (TextView) v.findViewById(R.id.item_poisiton);
            SongName = (TextView) v.findViewById(R.id.song_name);
            MovieName = (TextView) v.findViewById(R.id.movie_name);
            DetailLyt = (LinearLayout) v.findViewById(R.id.detail_lyt);
            mOptionsView = (Spinner) v.findViewById(R.id.spinner);
        }
    }


    /**
     * Builds a new non-cancelable loader on each call, so the user cannot back out while the share
     * request runs; only the Volley response or error callback closes it.
     */
    private void showProgressDialog() {

        iProgressDialog = LoaderProgressDialog.ctor(Context);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();

    }

    /**
     * The null check covers a dismiss before any dialog was shown; only the most recent dialog is
     * dismissed.
     */
    private void dismissProgressDialog() {

        if (iProgressDialog != null)

        {
            iProgressDialog.dismiss();
        }

    }

    /**
     * Adapter behind each row's options spinner: the closed spinner shows a row with no text, and
     * each dropdown row handles its own tap instead of relying on the spinner's selection
     * callback.
     */
    private class MyOptionsAdapter extends ArrayAdapter<String> {

        private String[] mObjects;
        /**
         * The list row this spinner belongs to, which differs from the option index passed to
         * getCustomView.
         */
        private int mSongTunePosition;
        private Spinner mOptionsView;

        public MyOptionsAdapter(Context context, int textViewResourceId, final String[] objects, final Spinner optionsView, final int songTunePosition) {
            super(context, textViewResourceId, objects);
            mObjects = objects;
            mOptionsView = optionsView;
            mSongTunePosition = songTunePosition;
        }

        /**
         * Inflates a fresh row on every call, ignoring any recycled view, and attaches a click
         * listener that runs the action for this option index.
         */
        public View getCustomView(final int position, View view, ViewGroup parent) {
            View mySpinner = mInflater.inflate(R.layout.row_option_menu, null);
            final TextView text = (TextView) mySpinner.findViewById(R.id.tv_option_text);
            // Options 1 and 2 are drawn black from the start; option 0 turns black only when
            // tapped.
            if (position == 1 || position == 2) {
                text.setTextColor(Color.BLACK);
            }
            final String strOption = mObjects[position];
            text.setText(strOption);

            mySpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent detailIntent = null;
                    // Tune tabs map option 0 to caller-tune setup, 1 to sharing and 2 to the info
                    // screen.
                    if (mTabType == 0 || mTabType == 1) {
                        if (position == 0) {
                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Set_Caller_Tune");
                            text.setTextColor(Color.BLACK);

                            // Because the row consumes the tap, the spinner never closes its popup
                            // by itself; calling Spinner's onDetachedFromWindow through reflection
                            // dismisses the open popup. If the lookup or the call fails, the stack
                            // trace is printed and the popup stays open.
                            if (mOptionsView != null) {
                                Method method = null;
                                try {
                                    method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            detailIntent = new Intent(Context, SetCallerTuneActivity.class);

                        } else if (position == 1) {

                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Share");

                            text.setTextColor(Color.BLACK);

                            if (mOptionsView != null) {
                                Method method = null;
                                try {
                                    method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            // The tune id is wrapped in a random five-digit prefix and Base64: for
                            // id 42 and prefix 12345 the text 1234542 becomes MTIzNDU0Mg==.
                            String url = "http://tunebox.example/tune/preview.php?id=" + base64String(String.valueOf(mData.get(mSongTunePosition).getTuneId()));
                            String tuneName = "Listen to this tune " + mData.get(mSongTunePosition).getAlbumName();
                            // Sharing continues asynchronously in getSongStatus, so this branch
                            // returns here, because it has no intent for the shared start code
                            // below.
                            getSongStatus(url, tuneName);
                            return;

                        } else if (position == 2) {
                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_CustomTune_Info");

                            text.setTextColor(Color.BLACK);
                            if (mOptionsView != null) {
                                Method method = null;
                                try {
                                    method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            detailIntent = new Intent(Context, SongTuneInfoActivity.class);

                        } else {
                            // Any option index above 2 does nothing, which also keeps detailIntent
                            // from being used while null.
                            return;
                        }

                        // Shared tail for the caller-tune and info options; the item is read from
                        // mData at click time, at the row's bound position.
                        detailIntent.putExtra("tune_model", mData.get(mSongTunePosition));
                        Context.startActivity(detailIntent);

                    } else {
                        // Song tabs map option 0 to download, 1 to sharing and 2 to the info
                        // screen; each song option starts its own activity inside its branch, and
                        // higher indexes do nothing.
                        if (position == 0) {
                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Download");

                            text.setTextColor(Color.BLACK);
                            if (mOptionsView != null) {
                                Method method = null;
                                try {
                                    method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            detailIntent = new Intent(Context, DownloadSongActivity.class);
                            detailIntent.putExtra("tune_model", mData.get(mSongTunePosition));
                            detailIntent.putExtra("download_from_menu", true);
                            Context.startActivity(detailIntent);


                        } else if (position == 1) {

                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Share");

                            text.setTextColor(Color.BLACK);

                            if (mOptionsView != null) {
                                Method method = null;
                                try {
                                    method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            String url = "http://tunebox.example/tune/preview.php?id=" + base64String(String.valueOf(mData.get(mSongTunePosition).getTuneId()));
                            // Same share path as for tunes, with song wording in the text placed
                            // before the short link.
                            String songName = "Listen to this song " + mData.get(mSongTunePosition).getAlbumName();
                            getSongStatus(url, songName);

                        } else if (position == 2) {

                            if (mOptionsView != null) {
                                Method method = null;
                                try {
                                    method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }

                            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_CustomSong_Info");

                            detailIntent = new Intent(Context, SongTuneInfoActivity.class);

                            detailIntent.putExtra("tune_model", mData.get(mSongTunePosition));
                            Context.startActivity(detailIntent);

                        }
                    }

                }
            });
            return mySpinner;
        }

        /**
         * Dropdown rows come from getCustomView, so each one carries its own click handling.
         */
        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // The closed spinner shows the options layout with its text blanked, whichever option
            // is selected.
            View mySpinner = mInflater.inflate(R.layout.row_songs_tunes_options, null);

            final TextView text = (TextView) mySpinner.findViewById(R.id.option_text);
            text.setText("");

            return mySpinner;
        }
    }

    /**
     * Opens the player for one item, passing the tab type, the user name and a download_payment
     * value of the string 0.
     */
    private void launchDetailView(TuneDataModel tuneModel, String userName) {
        Intent detailIntent = null;
        detailIntent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
        detailIntent.putExtra("tune_model", tuneModel);
        detailIntent.putExtra("tab_model", mTabType);
        detailIntent.putExtra("user_name", userName);
        detailIntent.putExtra("download_payment", "0");
        Context.startActivity(detailIntent);
    }

    /**
     * Same player launch as launchDetailView, preceded by an SDK interaction event carrying the
     * tune id and title.
     */
    private void launchSongsDetailView(TuneDataModel tuneModel, String userName) {
        AppHelper.sendSDKEvent("Interaction", "", "" + tuneModel.getTuneId(),
                tuneModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "Image View", "", "", "", "",
                "", "", "", "", "", "");
        Intent detailIntent = null;
        detailIntent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
        detailIntent.putExtra("tune_model", tuneModel);
        detailIntent.putExtra("tab_model", mTabType);
        detailIntent.putExtra("user_name", userName);
        detailIntent.putExtra("download_payment", "0");
        Context.startActivity(detailIntent);
    }

    /**
     * Identical to launchSongsDetailView, including the SDK event.
     */
    private void launchTunesDetailView(TuneDataModel tuneModel, String userName) {
        AppHelper.sendSDKEvent("Interaction", "", "" + tuneModel.getTuneId(),
                tuneModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "Image View", "", "", "", "",
                "", "", "", "", "", "");
        Intent detailIntent = null;
        detailIntent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
        detailIntent.putExtra("tune_model", tuneModel);
        detailIntent.putExtra("tab_model", mTabType);
        detailIntent.putExtra("user_name", userName);
        detailIntent.putExtra("download_payment", "0");
        Context.startActivity(detailIntent);
    }

    /**
     * Asks the server to shorten the preview link, then shares the result; the loader shown first
     * stays up until a response or an error arrives.
     */
    private void getSongStatus(final String urltoshrink, final String tuneName) {
        showProgressDialog();
        // 1 = POST
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.GET_TINYURL_SHARESCRIPT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                // Dismissed before parsing, so a malformed reply still clears the loader.
                dismissProgressDialog();
                Log.d("@@@@@", "@@@@@" + response);
                try {
                    // This parse only logs the reply under the key massage; a missing key throws
                    // and is printed, and processing still goes on with the model below.
                    JSONObject obj = new JSONObject(response);
                    String massage = obj.getString("massage");
                    String tinyUrl = obj.getString("tinyurl");
                    Log.d("@@@@", "@@@@" + massage);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                ShareScriptResponseModel resultModel = ShareScriptResponseModel.fromJson(response);
                // A reply that yields no model or no link shares nothing.
                if (resultModel != null && resultModel.getTinyurl() != null) {
                    String message = resultModel.getMessage();

                    shareScript(resultModel.getTinyurl(), tuneName);
                }

            }
        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network or server error the loader closes, and nothing is shared or shown
                // to the user.
                dismissProgressDialog();
            }
        }) {

            @Override
            protected Map<String, String> getParams() {
                // Volley sends these as a form-encoded POST body, with the long link under the key
                // url.
                Map<String, String> iParams = new HashMap<String, String>();

                iParams.put("url", urltoshrink);
                return iParams;
            }

        };

        // The request runs on Volley's shared queue, and its callbacks arrive on the main thread,
        // which lets them touch the dialog and start activities.
        JsonWebServiceUtility.getRequestQueue(Context).add(request);

    }

    /**
     * Opens the system chooser with a plain-text message made of the item's caption, the short
     * link and a fixed closing phrase.
     */
    public void shareScript(String tinyUrl, String tuneName) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, tuneName + " " + tinyUrl + " only on Tunebox.");
        Log.d("@@@@@", "@@@@@@" + "Listen to this tune" + tuneName + tinyUrl + " only on Tunebox.");
        Context.startActivity(Intent.createChooser(shareIntent, Context.getString(R.string.share_chooser_title)));
    }


    /**
     * Prefixes the text with a clock-seeded random number and returns its UTF-8 bytes as
     * single-line Base64; the prefix always has five digits, so decoding and dropping the first
     * five characters gives back the input.
     */
    public String base64String(String url) {
        Random rand = new Random(System.currentTimeMillis());

        // Random prefix between 10000 and 29999
        int n = rand.nextInt(20000) + 10000;

        String s = n + url;


        byte[] data;

        try {
            data = s.getBytes("UTF-8");
            // NO_WRAP leaves out the line breaks that the default flags would add, which would
            // otherwise end up in the query string.
            String base64 = Base64.encodeToString(data, Base64.NO_WRAP);

            return base64;

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
    }


}
