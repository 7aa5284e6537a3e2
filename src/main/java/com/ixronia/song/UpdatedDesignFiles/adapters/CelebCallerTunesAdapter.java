/*
 * Shows at most five celebrity items in a RecyclerView, each as a circular image with a name, and
 * opens NewSelectedCelebMoodActivity for the tapped item. onCreateViewHolder inflates a row and
 * ViewHolder caches its two views. onBindViewHolder fills those views and sets a click listener
 * that sends two analytics events and starts the activity with celeb extras. The Activity passed
 * in must belong to an AnalyticsApplication, because the constructor casts its application to get
 * the tracker.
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
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.CommonUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CelebCallerTunesAdapter extends RecyclerView.Adapter<CelebCallerTunesAdapter.ViewHolder> {
    /**
     * Kept by reference, not copied. It may be null, which getItemCount treats as zero rows.
     */
    ArrayList<PreferenceModel> SongsData;
    Activity Context;
    private Tracker mTracker;


    public CelebCallerTunesAdapter(Activity context, ArrayList<PreferenceModel> songsData) {
        Context = context;
        SongsData = songsData;
        mTracker = ((AnalyticsApplication) context.getApplication()).getDefaultTracker();

    }

    @Override
    public int getItemCount() {
        // Caps the row count at five: a list of 8 shows 5 rows, a list of 3 shows 3, and null
        // shows none.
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
        // A blank URL clears the image, so a recycled row does not keep the previous item's
        // picture.
        if(!TextUtils.isEmpty(prefImage3Url)){
            try {
                // Picasso loads the image asynchronously and scales it to 200 by 200 pixels before
                // setting it on the circle view.
                Picasso.with(Context).load(prefImage3Url).resize(200, 200).into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            holder.imageview.setImageDrawable(null);
        }

        // Falls back to the mood name when the celeb name is empty. Every space becomes a line
        // break, so "Ann Lee" shows on two lines.
        if (!TextUtils.isEmpty(prefModel.getCelebName())) {
            holder.CelebName.setText(prefModel.getCelebName().replace(" ", "\n"));
        } else {
            holder.CelebName.setText(prefModel.getMoodName().replace(" ", "\n"));
        }


        // Only the image takes clicks. The listener captures this row's prefModel and is replaced
        // on every bind.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                AppHelper.sendSDKEvent("Interaction", "Item_Action", String.valueOf(prefModel.getPrefId()), prefModel.getCelebName(), "SCR_HomeScreen", "Image View", "", "", "", "", "", "", "", "", "", "");

                Intent i = new Intent(Context, NewSelectedCelebMoodActivity.class);
                CommonUtility.sendEvent(mTracker, "Filter", "Click", "Filter_Celebrity_" + prefModel.getCelebName());
                // Type 1 marks a celebrity pick. PackageID is read from the static dashboard field
                // at click time.
                i.putExtra("preference_type", 1);
                i.putExtra("preference_id", prefModel.getPrefId());
                i.putExtra("CategorySelected",  "Celeb Callertune's" );
                i.putExtra("PackageID",NewDashBoardActivity.mCelebContentType);
                Context.startActivity(i);
            }
        });

    }

    @Override
    public CelebCallerTunesAdapter.ViewHolder
    onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_celebcallertunes_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    public void updateCelebCallerTunesData(ArrayList<PreferenceModel> songsData) {
        // Replaces the list and rebinds every visible row. The five-row cap still applies.
        this.SongsData = songsData;
        notifyDataSetChanged();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView CelebName;
        private CircleImageView imageview;

        public ViewHolder(View v) {
            super(v);

            imageview = (CircleImageView) v.findViewById(R.id.celebimage);
            CelebName = (TextView) v.findViewById(R.id.celeb_name);


        }
    }



}
