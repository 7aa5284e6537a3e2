/*
 * Shows at most five favourite items in a RecyclerView, each as a circular image with a caption,
 * where an item is either a celebrity or a mood. onBindViewHolder picks the caption and the click
 * target from whether the item has a celeb name: if it does, the item is treated as a celebrity,
 * and if not, as a mood. Both branches open NewSelectedCelebMoodActivity, but with different type,
 * package and category extras. The list is swapped through updateMoodsData, and the constructor
 * needs an AnalyticsApplication to get the tracker.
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
import com.ixronia.song.utils.CommonUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class FavouriteAdapter  extends RecyclerView.Adapter<FavouriteAdapter.ViewHolder> {

    ArrayList<PreferenceModel> SongsData;
    Activity Context;

    private Tracker mTracker;

    public FavouriteAdapter(Activity context, ArrayList<PreferenceModel> songsData) {
        Context = context;
        SongsData = songsData;
        mTracker = ((AnalyticsApplication) context.getApplication()).getDefaultTracker();

    }

    @Override
    public int getItemCount() {

        // Never reports more than five rows: 7 items give 5, and null gives 0.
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
        // An empty URL clears the drawable, so a reused row does not show another item's image.
        if(!TextUtils.isEmpty(prefImage3Url)){
            try {
                // Picasso loads the image asynchronously, resized to 200 by 200 pixels.
                Picasso.with(Context).load(prefImage3Url).resize(200, 200).into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else{
            holder.imageview.setImageDrawable(null);
        }


        // A non-empty celeb name wins over the mood name. Spaces become line breaks, so "Rainy
        // Day" shows on two lines.
        if (!TextUtils.isEmpty(prefModel.getCelebName())) {
            holder.moodnames.setText(prefModel.getCelebName().replace(" ", "\n"));
        } else {
            holder.moodnames.setText(prefModel.getMoodName().replace(" ", "\n"));
        }

        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent i;

                // Uses the same test as the caption, so the text shown and the screen opened
                // always agree for an item.
                if (!TextUtils.isEmpty(prefModel.getCelebName())) {
                    i = new Intent(Context, NewSelectedCelebMoodActivity.class);
                    CommonUtility.sendEvent(mTracker, "Filter", "Click", "Filter_Celebrity_" + prefModel.getCelebName());
                    // Type 1 with the celeb content type opens the celebrity listing.
                    i.putExtra("preference_type", 1);
                    i.putExtra("preference_id", prefModel.getPrefId());
                    i.putExtra("CategorySelected",  "Celeb Callertune's" );
                    i.putExtra("PackageID",NewDashBoardActivity.mCelebContentType);
                } else {

                    i = new Intent(Context, NewSelectedCelebMoodActivity.class);
                 CommonUtility.sendEvent(mTracker, "Filter", "Click", "Filter_Mood_" + prefModel.getMoodName());
                    // Type 2 with the mood content type opens the mood listing.
                    i.putExtra("preference_type", 2);
                    i.putExtra("preference_id", prefModel.getPrefId());
                    i.putExtra("PackageID",NewDashBoardActivity.mMoodsContentType);
                    i.putExtra("CategorySelected",  "Moods" );
                }
                Context.startActivity(i);


            }
        });

    }

    @Override
    public FavouriteAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewGroup v = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_mood_view, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }


    /**
     * Replaces the list and triggers a full rebind of the visible rows.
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

            // The ids must exist in single_mood_view, or the casts fail or the fields stay null.
            imageview = (CircleImageView) v.findViewById(R.id.moods_image);
            moodnames = (TextView) v.findViewById(R.id.mood_name);
        }

    }

}
