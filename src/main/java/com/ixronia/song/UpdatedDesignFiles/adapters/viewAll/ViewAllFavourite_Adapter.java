/*
 * Shows a favourites list that mixes celebrities and moods in one RecyclerView, each row with a
 * picture, a name and a two-digit rank. A row counts as a celebrity when its celebrity name is
 * non-empty; otherwise it is treated as a mood and its mood name is shown. Tapping the picture or
 * the details area calls launchScreen, which applies the same rule to choose the analytics label
 * and the extras for NewSelectedCelebMoodActivity. updateMoodsData swaps the whole list and
 * redraws it. This list offers no search.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters.viewAll;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSelectedCelebMoodActivity;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.CommonUtility;

import java.util.ArrayList;

public class ViewAllFavourite_Adapter extends RecyclerView.Adapter<ViewAllFavourite_Adapter.ViewHolder> {
    Activity Context;
    ArrayList<PreferenceModel> mData;
    private Tracker mTracker;

    public ViewAllFavourite_Adapter(Activity context, ArrayList<PreferenceModel> data) {
        this.Context = context;
        this.mData = data;
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) context.getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_result_category_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    /**
     * Builds the intent for one favourite. A row with a celebrity name gets preference_type 1, the
     * celebrity content type and a "Filter_Celebrity_" event. Any other row gets type 2, the moods
     * content type and a "Filter_Mood_" event. Both branches log the event before the activity
     * starts.
     */
    private void launchScreen(PreferenceModel model) {
        Intent intent;
        if (!TextUtils.isEmpty(model.getCelebName())) {
            intent = new Intent(Context, NewSelectedCelebMoodActivity.class);
            CommonUtility.sendEvent(mTracker, "Filter", "Click","Filter_Celebrity_" + model.getCelebName());
            intent.putExtra("preference_type", 1);
            intent.putExtra("preference_id", model.getPrefId());
            intent.putExtra("CategorySelected", "Celeb Callertune's");
            intent.putExtra("PackageID", NewDashBoardActivity.mCelebContentType);

        }else{
            intent = new Intent(Context, NewSelectedCelebMoodActivity.class);
            CommonUtility.sendEvent(mTracker, "Filter", "Click","Filter_Mood_" + model.getMoodName());
            intent.putExtra("preference_type", 2);
            intent.putExtra("preference_id", model.getPrefId());
            intent.putExtra("PackageID", NewDashBoardActivity.mMoodsContentType);
            intent.putExtra("CategorySelected", "Moods");

        }
        Context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final PreferenceModel model = mData.get(position);
        // Pads the 1-based rank to two digits. Index 3 shows "04", and index 12 shows "13" with no
        // padding.
        if (position < 9) {
            holder.ItemPosition.setText("0" + String.valueOf(position+1));
        } else {
            holder.ItemPosition.setText(String.valueOf(position+1));
        }
        String celebImageIcon = model.getPrefImage3Url();
        // Without an image URL the drawable is cleared, so a recycled row does not show a stale
        // picture. Picasso errors are caught so that the name is still bound.
        if (!TextUtils.isEmpty(celebImageIcon)) {
            try {
                Picasso.with(Context).load(celebImageIcon).resize(200, 200).into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.imageview.setImageDrawable(null);
        }
        // Uses the same empty-celebrity-name rule as launchScreen, so the name shown matches the
        // kind of screen a tap opens.
        if (!TextUtils.isEmpty(model.getCelebName())) {
            holder.FavName.setText(model.getCelebName());
        } else {
            holder.FavName.setText(model.getMoodName());
        }
        // The listeners are set on every bind so that they capture this row's model, not the model
        // of a recycled row.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchScreen(model);
            }
        });
        holder.DetailsLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                launchScreen(model);
            }
        });
        // Favourite rows show only the name, so the subtitle and the options area are hidden.
        holder.SubTitleName.setVisibility(View.GONE);
        holder.mOptionsView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows instead of throwing, so the adapter tolerates being built
        // with, or updated to, null.
        if (mData != null) {
            return mData.size();
        } else return 0;
    }

    /**
     * Stores the given list reference as it is and redraws every row.
     */
    public void updateMoodsData(ArrayList<PreferenceModel> data) {
        this.mData = data;
        this.notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView FavName, SubTitleName, ItemPosition;
        private ImageView imageview;
        private LinearLayout DetailsLyt;
        private FrameLayout mOptionsView;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemPosition = itemView.findViewById(R.id.item_poisiton);
            imageview = itemView.findViewById(R.id.song_image);
            FavName = itemView.findViewById(R.id.song_name);
            SubTitleName = itemView.findViewById(R.id.movie_name);
            DetailsLyt = itemView.findViewById(R.id.detail_lyt);
            mOptionsView = itemView.findViewById(R.id.options);
        }
    }
}
