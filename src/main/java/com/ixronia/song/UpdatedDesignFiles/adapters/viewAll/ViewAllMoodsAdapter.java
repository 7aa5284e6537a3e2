/*
 * Shows mood entries in a RecyclerView, each row with a 200x200 picture, the mood name, a display
 * name and a two-digit rank, and opens NewSelectedCelebMoodActivity as a mood (preference_type 2)
 * when the picture or the details area is tapped. Rows are bound from SongsData, while searches
 * scan mFilterData. ValueFilter narrows by mood name on a worker thread, and publishResults swaps
 * the result into SongsData, so the row count and the numbering follow the search. updateMoodsData
 * resets both lists together, and each tap logs an analytics event through the shared Tracker
 * first.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters.viewAll;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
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

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class ViewAllMoodsAdapter extends RecyclerView.Adapter<ViewAllMoodsAdapter.ViewHolder> implements Filterable {
    private Activity Context;
    /**
     * SongsData is the list the rows are bound from and counted by. mFilterData is the full list
     * that searches scan. publishResults reassigns only SongsData.
     */
    private ArrayList<PreferenceModel> SongsData, mFilterData;
    /**
     * Created lazily by getFilter and then reused for every search.
     */
    private ValueFilter valueFilter;
    private Tracker mTracker;

    public ViewAllMoodsAdapter(Activity context, ArrayList<PreferenceModel> data) {
        this.Context = context;
        this.SongsData = data;
        // Both fields start as the same list. updateMoodsData replaces both, so searches
        // run over the latest list given.
        mFilterData = data;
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
     * Opens the mood screen for one row. It logs a "Filter_Mood_" event with the mood name, then
     * passes type 2, the row's preference id, the moods content type from NewDashBoardActivity and
     * the "Moods" category label.
     */
    private void intentcall(final PreferenceModel model) {
        final Intent intent = new Intent(Context, NewSelectedCelebMoodActivity.class);
        CommonUtility.sendEvent(mTracker, "Filter", "Click","Filter_Mood_" + model.getMoodName());
        intent.putExtra("preference_type", 2);
        intent.putExtra("preference_id", model.getPrefId());
        intent.putExtra("PackageID", NewDashBoardActivity.mMoodsContentType);
        intent.putExtra("CategorySelected", "Moods");
        Context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // Position indexes SongsData, which may be a filtered list, so the numbering restarts from
        // 01 within search results.
        final PreferenceModel preferenceModel = SongsData.get(position);
        String moodImageIcon = preferenceModel.getPrefImage3Url();
        // Without an image URL the drawable is cleared, so a recycled row does not keep an old
        // picture. Picasso errors are printed, and the text is still bound.
        if (!TextUtils.isEmpty(moodImageIcon)) {
            try {
                Picasso.with(Context).load(moodImageIcon).resize(200, 200).into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.imageview.setImageDrawable(null);
        }
        holder.MoodName.setText(preferenceModel.getMoodName());
        holder.SubTitle.setText(preferenceModel.getPrefDisplayName());
        // Pads the 1-based rank to two digits. Position 0 shows "01", and position 9 shows "10".
        if (position < 9) {
            holder.ItemPosition.setText("0" + String.valueOf(position + 1));
        } else {
            holder.ItemPosition.setText(String.valueOf(position + 1));
        }
        // The listeners are rebound on each bind so that they capture this row's model and not
        // that of a recycled row.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentcall(preferenceModel);
            }
        });
        holder.DetailsLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentcall(preferenceModel);
            }
        });
        // The options area is hidden for every mood row.
        holder.mOptionsView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        // A null list yields zero rows rather than throwing.
        if (SongsData != null) {
            return SongsData.size();
        } else return 0;
    }

    /**
     * Both lists become the given list and all rows are redrawn, so an active filter result is
     * discarded until the next search.
     */
    public void updateMoodsData(ArrayList<PreferenceModel> data) {
        this.SongsData = data;
        this.mFilterData = data;
        this.notifyDataSetChanged();
    }

    @Override
    public Filter getFilter() {
        if (valueFilter == null) {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    private class ValueFilter extends Filter {
        //Invoked in a worker thread to filter the data according to the constraint.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            FilterResults results = new FilterResults();
            // A null or empty query restores the full list.
            if (constraint != null && constraint.length() > 0) {
                ArrayList<PreferenceModel> arrayList = new ArrayList<>();
                for (int i = 0; i < mFilterData.size(); i++) {
                    // The match is a case-insensitive substring test on the mood name. For
                    // example, the query "ap" matches both "Happy" and "APEX".
                    if (mFilterData.get(i).getMoodName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Each match is copied field by field into a new PreferenceModel, so the
                        // filtered list holds objects separate from those in mFilterData.
                        PreferenceModel preferenceModel = new PreferenceModel();
                        preferenceModel.setPrefId(mFilterData.get(i).getPrefId());
                        preferenceModel.setMoodName(mFilterData.get(i).getMoodName());
                        preferenceModel.setPrefDisplayName(mFilterData.get(i).getPrefDisplayName());
                        preferenceModel.setPrefImage1Url(mFilterData.get(i).getPrefImage1Url());
                        preferenceModel.setPrefImage2Url(mFilterData.get(i).getPrefImage2Url());
                        preferenceModel.setPrefImage3Url(mFilterData.get(i).getPrefImage3Url());
                        preferenceModel.setRanking(mFilterData.get(i).getRanking());
                        preferenceModel.setIsNewContent(mFilterData.get(i).getIsNewContent());
                        preferenceModel.setPrefDate(mFilterData.get(i).getPrefDate());
                        preferenceModel.setStatus(mFilterData.get(i).getStatus());
                        preferenceModel.setIsNewContent(mFilterData.get(i).getIsNewContent());
                        arrayList.add(preferenceModel);
                    }
                }
                results.count = arrayList.size();
                results.values = arrayList;
            } else {
                results.count = mFilterData.size();
                // Hands back mFilterData itself, so clearing the query makes SongsData and
                // mFilterData one list again.
                results.values = mFilterData;
            }
            return results;
        }

        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering above always stores an
            // ArrayList<PreferenceModel> in values.
            SongsData = (ArrayList<PreferenceModel>) results.values;
            notifyDataSetChanged();
        }
    }


    /**
     * Looks up the row's views once per inflated row. The mood name is shown in the view whose id
     * is song_name.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView ItemPosition, MoodName, SubTitle, GroupName;
        private CircleImageView imageview;
        private LinearLayout DetailsLyt;
        private FrameLayout mOptionsView;

        public ViewHolder(View itemView) {
            super(itemView);
            ItemPosition = itemView.findViewById(R.id.item_poisiton);
            imageview = itemView.findViewById(R.id.song_image);
            MoodName = itemView.findViewById(R.id.song_name);
            SubTitle = itemView.findViewById(R.id.movie_name);
            GroupName = itemView.findViewById(R.id.group_name);
            DetailsLyt = itemView.findViewById(R.id.detail_lyt);
            mOptionsView = itemView.findViewById(R.id.options);
        }
    }
}
