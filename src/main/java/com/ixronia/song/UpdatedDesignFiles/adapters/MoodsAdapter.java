/*
 * Shows at most five mood items in a RecyclerView, each as a circular image with the mood name
 * beneath it. A tap opens NewSelectedCelebMoodActivity filtered to that mood. Binding fills the
 * image and text, then sets a click listener that sends an SDK event and a tracker event before
 * starting the activity. The constructor gets the analytics tracker from the Activity's
 * AnalyticsApplication and reads the user details once through a new DataHandler.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSelectedCelebMoodActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.CommonUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class MoodsAdapter extends RecyclerView.Adapter<MoodsAdapter.ViewHolder> {

    /**
     * May be null, in which case the adapter shows no rows.
     */
    ArrayList<PreferenceModel> SongsData;
    Activity Context;
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;


    private Tracker mTracker;

    public MoodsAdapter(Activity context, ArrayList<PreferenceModel> songsData) {
        Context = context;
        SongsData = songsData;
        mTracker = ((AnalyticsApplication) context.getApplication()).getDefaultTracker();
        // Both steps run once per adapter, so the stored user details reflect the state at
        // construction.
        mDataHandler = new DataHandler(Context);
        mUserModel = mDataHandler.getUserDetails();

    }

    @Override
    public int getItemCount() {

        // Clamps the count to five rows: a list of 9 gives 5, a list of 2 gives 2, and null gives
        // 0.
        if (SongsData != null) {
            if (SongsData.size() > 5)
                return 5;
            else
                return SongsData.size();

        } else
            return 0;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {


        final PreferenceModel prefModel = SongsData.get(position);

        /** Load image with width and height */

        String prefImage3Url = prefModel.getPrefImage3Url();
        // With no URL the image is cleared, so a recycled row cannot show a stale picture.
        if(!TextUtils.isEmpty(prefImage3Url)){
            try {
                // Picasso fetches the image asynchronously and scales it to 200 by 200 pixels.
                Picasso.with(Context).load(prefImage3Url).resize(200, 200).into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            holder.imageview.setImageDrawable(null);
        }


        // Unlike the celeb adapters, the name is shown as given, with no line breaks added at
        // spaces.
        holder.moodnames.setText(prefModel.getMoodName());

        // The listener is tied to the image only and captures this position's model, and a new one
        // replaces it on each bind.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppHelper.sendSDKEvent("Interaction", "Item_Action", String.valueOf(prefModel.getPrefId()), prefModel.getMoodName(), "SCR_HomeScreen", "Image View", "", "", "", "", "", "", "", "", "", "");
                Intent i = new Intent(Context, NewSelectedCelebMoodActivity.class);
                CommonUtility.sendEvent(mTracker, "Filter", "Click", "Filter_Mood_" + prefModel.getMoodName());
                // Type 2 and the moods content type mark a mood selection. PackageID is read from
                // the static field when the click happens.
                i.putExtra("preference_type", 2);
                i.putExtra("preference_id", prefModel.getPrefId());
                i.putExtra("PackageID",NewDashBoardActivity.mMoodsContentType);
                i.putExtra("CategorySelected",  "Moods");
                Context.startActivity(i);
            }
        });

    }

    @Override
    public MoodsAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_mood_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * Replaces the list and rebinds every visible row, still capped at five.
     */
    public void updateMoodsData(ArrayList<PreferenceModel> songsData) {
        this.SongsData = songsData;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView moodnames;
        private CircleImageView imageview;

        public ViewHolder(View v) {
            super(v);

            imageview = (CircleImageView) v.findViewById(R.id.moods_image);
            moodnames = (TextView) v.findViewById(R.id.mood_name);

        }


    }


}
