/*
 * Shows purchased tunes in a RecyclerView. Each row has a thumbnail, a two-digit position, a
 * title, an album and a reformatted subscription date, plus a one-entry spinner menu whose entry
 * depends on the tab index passed in. Tab 4 offers re-download: it shows a blocking dialog, asks
 * JsonWebServiceUtility for a song URL and hands the URL to the IDownloadSong callback. Any other
 * tab opens SetCallerTuneActivity with the row's model. A title filter replaces the shown list
 * with matches from the constructor's list, an empty constraint restores that list, and menu
 * actions log analytics events through the shared tracker.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.SetCallerTuneActivity;
import com.ixronia.song.customInterface.IDownloadSong;
import com.ixronia.song.customInterface.IDownloadSongUrlResult;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;
import com.squareup.picasso.Picasso;

import java.lang.reflect.Method;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class MyPurchaseResultAdapter extends RecyclerView.Adapter<MyPurchaseResultAdapter.ViewHolder> implements Filterable
{
    /**
     * The activity is used for Picasso, dialogs, toasts and starting activities. In expressions
     * this field name hides the Context type, so calls such as Context.getString run on this
     * activity.
     */
    Activity Context;

    /**
     * The list currently displayed and bound. It starts as the same reference as mFilterData and
     * is replaced by each published filter result.
     */
    ArrayList<TuneDataModel> mData;
    /**
     * The list given to the constructor. It is never reassigned, so every filter pass searches the
     * full set rather than the previous result.
     */
    private ArrayList<TuneDataModel> mFilterData;
    private LayoutInflater mInflater;
    private ValueFilter valueFilter;
    /**
     * Holds only the most recently shown dialog, because each showProgressDialog call overwrites
     * it.
     */
    private ProgressDialog iProgressDialog;
    private IDownloadSong iDownloadSong;


    /**
     * The value 4 selects the re-download menu and callback flow; every other value selects
     * subscribe-again.
     */
    private int mTabSelected;
    private Tracker mTracker;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview;
        private TextView MovieName;
        private TextView SongName;
        private TextView SongDate;

        private TextView ItemPosition;
        private Spinner mOptionsView;

        public ViewHolder(View v) {
            super(v);
            imageview = (ImageView) v.findViewById(R.id.song_image);
            ItemPosition = (TextView) v.findViewById(R.id.item_poisiton);
            SongName = (TextView) v.findViewById(R.id.song_name);
            MovieName = (TextView) v.findViewById(R.id.movie_name);
            SongDate = (TextView) v.findViewById(R.id.group_name);
            mOptionsView = (Spinner)v.findViewById(R.id.spinner);
        }
    }

    public MyPurchaseResultAdapter(Activity mContext, ArrayList<TuneDataModel> d, IDownloadSong iDownloadSong,
                                   int mTabSelected) {
        this.Context = mContext;
        this.mData = d;
        this.iDownloadSong=iDownloadSong;
        this.mFilterData = d;
        // The cast requires the activity's Application to be an AnalyticsApplication, otherwise
        // construction throws ClassCastException.
        this.mTracker = ((AnalyticsApplication)mContext.getApplication()).getDefaultTracker();
        this.mTabSelected = mTabSelected;
        mInflater = LayoutInflater.from(mContext);
    }

    /**
     * Reformats a "yyyy-MM-dd HH:mm" string into day, full month name, two-digit year and 12-hour
     * time with AM/PM, using the default locale and time zone. Any parse failure, including a null
     * input, returns the input unchanged.
     */
    private String convertDate(String value){
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date dt = null;
        try {
            dt = df.parse(value);
        } catch (Exception e) {
        }
        if (dt == null) {
            return value;
        }
        SimpleDateFormat formatters = new SimpleDateFormat("dd MMMM yy, hh:mm a");
        return formatters.format(dt);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).
                inflate(R.layout.single_result_category_item_view, parent, false);
        ViewHolder vh = new ViewHolder(layout);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Reads from mData, so after filtering, positions and numbering refer to the filtered
        // list.
        final TuneDataModel moodDataModel = mData.get(position);
        final String image_url = moodDataModel.getThumbnailPath();
        if (!TextUtils.isEmpty(image_url)) {
            try {
                Picasso.with(Context)
                        .load(image_url).placeholder(R.drawable.icon_default).resize(200,200)
                        .transform(new RounderCornerImage(10))
                        .into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Pads one-digit numbers to two digits. Position 0 shows "01", position 8 shows "09", and
        // position 9 shows "10" unpadded.
        holder.ItemPosition.setText(position < 9 ? "0" + String.valueOf(position + 1) : String.valueOf(position + 1));
        holder.SongName.setText(moodDataModel.getDialogueTitle());
        holder.MovieName.setText(moodDataModel.getAlbumName());
        holder.SongDate.setVisibility(View.VISIBLE);
        holder.SongDate.setText(convertDate(moodDataModel.getSubscriptionDate()));


        // The menu always has exactly one entry, so only dropdown position 0 triggers an action.
        String[] spinnerMenu = null;
        if (mTabSelected == 4){
            spinnerMenu = new String[]{"Re-Download"};
        } else {
            spinnerMenu = new String[]{"Subscribe again"};
        }

        // A new adapter is built on every bind and carries this row's spinner, model and position,
        // so its click handlers act on the row being bound.
        MyOptionsAdapter adapter = new MyOptionsAdapter(Context, android.R.layout.simple_spinner_dropdown_item, spinnerMenu, holder.mOptionsView, moodDataModel, position);
        holder.mOptionsView.setAdapter(adapter);

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    @Override
    public int getItemCount() {
        // Counts the displayed list, which is the filtered list once a filter has been published.
        return mData.size();
    }

    @Override
    public Filter getFilter() {
        // Created lazily and then reused for every later getFilter call.
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }


    /**
     * Matches the constraint as a case-insensitive substring of each dialogue title, by
     * uppercasing both sides and searching the full mFilterData list.
     */
    private class ValueFilter extends Filter {

        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            final FilterResults results = new FilterResults();
            if (constraint != null && constraint.length() > 0) {
                ArrayList<TuneDataModel> list = new ArrayList<TuneDataModel>();
                for (int i = 0; i < mFilterData.size(); i++) {
                    if (mFilterData.get(i).getDialogueTitle().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Matches are fresh models, and only the fields set below are carried
                        // over; any other field keeps the new model's default.
                        TuneDataModel mTuneModel =
                                new TuneDataModel();
                        mTuneModel.setSubscriptionDate(mFilterData.get(i).getSubscriptionDate());
                        mTuneModel.setContentType(mFilterData.get(i).getContentType());
                        mTuneModel.setMetaDataId(mFilterData.get(i).getMetaDataId());
                        mTuneModel.setTuneId(mFilterData.get(i).getTuneId());
                        mTuneModel.setTuneName(mFilterData.get(i).getTuneName());
                        mTuneModel.setLanguage(mFilterData.get(i).getLanguage());
                        mTuneModel.setDialogueTitle(mFilterData.get(i).getDialogueTitle());
                        mTuneModel.setAlbumName(mFilterData.get(i).getAlbumName());
                        mTuneModel.setCelebId(mFilterData.get(i).getCelebId());
                        mTuneModel.setMoodId(mFilterData.get(i).getMoodId());
                        mTuneModel.setLanguageId(mFilterData.get(i).getLanguageId());
                        mTuneModel.setThumbnailPath(mFilterData.get(i).getThumbnailPath());
                        mTuneModel.setVCode(mFilterData.get(i).getVCode());
                        mTuneModel.setPromoCode(mFilterData.get(i).getPromoCode());

                        list.add(mTuneModel);
                    }
                }

                results.count = list.size();
                results.values = list;

            } else {

                // A null or empty constraint returns the original list reference itself, which
                // restores the unfiltered view.
                results.count = mFilterData.size();
                results.values = mFilterData;
            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {

            // Runs on the UI thread. Replacing mData before the notify is what makes getItemCount
            // and binding follow the result.
            mData = (ArrayList<TuneDataModel>) results.values;
            notifyDataSetChanged();


        }

    }

    /**
     * Supplies one row's spinner. Selection is handled by click listeners on the dropdown rows
     * rather than by the spinner's item-selected callback.
     */
    private class MyOptionsAdapter extends ArrayAdapter<String>{

        private String[] mObjects;
        private Spinner mOptionsView;
        private int mSongTunePosition;
        private TuneDataModel purchaseHistoryModel;
        public MyOptionsAdapter(Context context, int textViewResourceId,
                                String[] objects, Spinner mOptionsView, TuneDataModel purchaseHistoryModel, int mSongTunePosition) {
            super(context, textViewResourceId, objects);
            this.mObjects = objects;
            this.mOptionsView = mOptionsView;
            this.mSongTunePosition = mSongTunePosition;
            this.purchaseHistoryModel = purchaseHistoryModel;
        }

        @Override
        public View getDropDownView(int i, View convertView, ViewGroup parent) {
            return getCustomView(i, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a fresh view on every call and ignores convertView. The closed spinner
            // therefore always shows an option row with empty text, whatever is selected.
            View mySpinner=mInflater.inflate(R.layout.row_songs_tunes_options, null);
            TextView main_text = (TextView) mySpinner
                    .findViewById(R.id.option_text);
            main_text.setText("");

            return mySpinner;
        }

        /**
         * Builds each dropdown row and attaches its action. Because position 0 is built every time
         * the dropdown is drawn, the Home_Overflow event is sent on each opening.
         */
        public View getCustomView(final int position, View convertView, ViewGroup parent) {

            if (position == 0){
                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Overflow");
            }

            View mySpinner=mInflater.inflate(R.layout.row_option_menu, null);
            TextView main_text = (TextView) mySpinner.findViewById(R.id.tv_option_text);
            main_text.setText(mObjects[position]);
            // A click on the row view itself runs the action, so picking the same entry again
            // still triggers it.
            mySpinner.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mTabSelected == 4){

                        switch (position) {
                            case 0:
                                // Closes the spinner's dropdown popup
                                try {
                                    // Invokes Spinner's hidden onDetachedFromWindow by reflection
                                    // to dismiss the open popup. If the call fails, the stack
                                    // trace is printed and the action continues.
                                    Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }


                                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Purchase_DownloadAgain");

                                // Both branches dismiss the dialog first. Success passes the URL
                                // and the title to iDownloadSong; failure shows the
                                // download-failed toast.
                                IDownloadSongUrlResult callback = new IDownloadSongUrlResult() {
                                    public void downloadSongUrl(boolean success, String songUrl) {
                                        if (success) {

                                            dismissProgressDialog();
                                            iDownloadSong.downloadSongUrl(songUrl, purchaseHistoryModel.getDialogueTitle());
                                        } else {
                                            dismissProgressDialog();
                                            CommonUtility.showToast(Context, Context.getString(R.string.error_download_fail));
                                        }
                                    }
                                };

                                // The dialog goes up before the request starts and is
                                // non-cancelable, so it blocks input until the callback dismisses
                                // it.
                                showProgressDialog();


                                AppHelper.sendSDKEvent("Interaction", "Purchase_Action", String.valueOf(purchaseHistoryModel.getTuneId()), purchaseHistoryModel.getDialogueTitle(), "SCR_PurchaseHistory", "Spinner", "", "", "", "", "", "", "", "", "", "");

                                JsonWebServiceUtility.downloadSongUrl(Context, purchaseHistoryModel, callback);
                                break;
                            default:
                                break;
                        }

                    } else {
                        switch (position) {
                            case 0:
                                // Closes the spinner's dropdown popup
                                try {
                                    // The same reflective popup dismissal as in the re-download
                                    // branch.
                                    Method method = Spinner.class.getDeclaredMethod("onDetachedFromWindow");
                                    method.setAccessible(true);
                                    method.invoke(mOptionsView);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }

                                AppHelper.sendSDKEvent("Interaction", "Purchase_Action", String.valueOf(purchaseHistoryModel.getTuneId()), purchaseHistoryModel.getDialogueTitle(), "SCR_PurchaseHistory", "Spinner", "", "", "", "", "", "", "", "", "", "");


                                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Purchase_SubscribeAgain");


                                Intent intent = new Intent(Context, SetCallerTuneActivity.class);
                                // Passes the row's model to SetCallerTuneActivity under
                                // "tune_model". putExtra only accepts it if TuneDataModel is
                                // Parcelable or Serializable.
                                intent.putExtra("tune_model", purchaseHistoryModel);

                                Context.startActivity(intent);

                                break;
                            default:
                                break;
                        }
                    }

                }
            });

            return mySpinner;

        }
    }


    /**
     * Creates a new dialog on each call with the custom background and shows it, replacing the
     * stored reference.
     */
    private void showProgressDialog() {
        iProgressDialog = LoaderProgressDialog.ctor(Context);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The null check lets a dismiss that comes before any show do nothing.
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }
}
