/*
 * Shows celebrity entries in a RecyclerView, each row with a 200x200 picture, the celebrity name,
 * a display name and a two-digit rank, and opens NewSelectedCelebMoodActivity when the picture or
 * the details area is tapped. Rows are bound from mData, while searches scan mFilterData.
 * ValueFilter builds a narrowed list on a worker thread, and publishResults swaps that list into
 * mData, so the row count and the numbering follow the search. updateCelbCallerTunesData resets
 * both lists at once, and each tap logs an analytics event through the shared Tracker before the
 * activity starts.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters.viewAll;

import android.app.Activity;
import android.app.ProgressDialog;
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

/**
 * Filterable so that a search box can narrow the rows by celebrity name through getFilter.
 */
public class ViewAllCelebCallerTunesAdapter extends RecyclerView.Adapter<ViewAllCelebCallerTunesAdapter.ViewHolder> implements Filterable {
    private Activity Context;
    /**
     * Rows currently shown. getItemCount and onBindViewHolder read this list, and publishResults
     * replaces it with each filter result.
     */
    private ArrayList<PreferenceModel> mData;
    /**
     * Full list that every search scans. Filtering never reassigns it; only
     * updateCelbCallerTunesData does.
     */
    private ArrayList<PreferenceModel> mFilterData;
    private LayoutInflater mInflater;
    /**
     * Created lazily by getFilter and then reused, so all searches go through one Filter instance.
     */
    private ValueFilter valueFilter;
    private Tracker mTracker;
    private ProgressDialog iProgressDialog;

    public ViewAllCelebCallerTunesAdapter(Activity context, ArrayList<PreferenceModel> data) {
        this.Context = context;
        this.mData = data;
        // Both fields start as the same list. updateCelbCallerTunesData sets both again, so a
        // search scans the latest data.
        mFilterData = mData;
        this.mInflater = LayoutInflater.from(context);
        // Obtain the shared Tracker instance.
        AnalyticsApplication application = (AnalyticsApplication) context.getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated against the parent for its layout params but not attached, because
        // RecyclerView attaches the holder's view itself.
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_result_category_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);

    }

    /**
     * Opens the celebrity screen for one row. It logs a "Filter"/"Click" event labelled with the
     * celebrity name, then passes preference_type 1, the row's preference id, the category label
     * and the celebrity content type held by NewDashBoardActivity. The mood adapter passes type 2
     * for the same screen.
     */
    private void intentcall(final PreferenceModel model) {
        final Intent intent = new Intent(Context, NewSelectedCelebMoodActivity.class);
        CommonUtility.sendEvent(mTracker, "Filter", "Click", "Filter_Celebrity_" + model.getCelebName());
        intent.putExtra("preference_type", 1);
        intent.putExtra("preference_id", model.getPrefId());
        intent.putExtra("CategorySelected", "Celeb Callertune's");
        intent.putExtra("PackageID", NewDashBoardActivity.mCelebContentType);
        Context.startActivity(intent);

    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        // Position indexes mData, which may be a filtered list, so the numbering restarts from 01
        // within search results.
        final PreferenceModel prefModel = mData.get(position);

        String celebImageIcon = prefModel.getPrefImage3Url();
        // Without an image URL the drawable is cleared, so a recycled row does not keep the
        // picture of the entry it showed before.
        if (!TextUtils.isEmpty(celebImageIcon)) {
            // Picasso errors are caught and printed, so a bad URL does not stop the text fields
            // below from being bound.
            try {
                Picasso.with(Context).load(celebImageIcon)
                        .resize(200, 200)
                        .into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            holder.imageview.setImageDrawable(null);
        }
        holder.CelebName.setText(prefModel.getCelebName());
        holder.SubTitle.setText(prefModel.getPrefDisplayName());
        // Pads the 1-based rank to two digits. Position 0 shows "01" and position 8 shows "09",
        // while position 9 shows "10" with no padding.
        if (position < 9) {
            holder.ItemPosition.setText("0" + String.valueOf(position + 1));
        } else {
            holder.ItemPosition.setText(String.valueOf(position + 1));
        }
        // The listeners are set again on every bind so that they capture this row's model rather
        // than the model of whatever row the view showed before recycling.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentcall(prefModel);
            }
        });
        holder.DetailsLyt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                intentcall(prefModel);
            }
        });
        // The options area is hidden for every row of this list.
        holder.mOptionsView.setVisibility(View.GONE);
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    /**
     * Both the shown list and the searched list become the given list, and all rows are redrawn,
     * so any active filter result is dropped until the next search.
     */
    public void updateCelbCallerTunesData(ArrayList<PreferenceModel> data) {
        this.mData = data;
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
                    // The match is a case-insensitive substring test after both sides are
                    // uppercased. For example, the query "ab" matches both "Abc" and "xAB".
                    if (mFilterData.get(i).getCelebName().toUpperCase().contains(constraint.toString().toUpperCase())) {
                        // Each match is copied field by field into a new PreferenceModel, so the
                        // filtered list holds separate objects from mFilterData.
                        PreferenceModel preferenceModel = new PreferenceModel();
                        preferenceModel.setPrefId(mFilterData.get(i).getPrefId());
                        preferenceModel.setCelebName(mFilterData.get(i).getCelebName());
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
                // Hands back mFilterData itself rather than a copy, so clearing the query makes
                // mData and mFilterData the same list again.
                results.values = mFilterData;
            }
            return results;

        }


        //Invoked in the UI thread to publish the filtering results in the user interface.
        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // The unchecked cast holds because performFiltering above always stores an
            // ArrayList<PreferenceModel> in values.
            mData = (ArrayList<PreferenceModel>) results.values;
            notifyDataSetChanged();
        }
    }

    /**
     * Looks up the row's views once per inflated row, so that binding does not search the view
     * tree again.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView ItemPosition, CelebName, SubTitle, GroupName;
        private CircleImageView imageview;
        private LinearLayout DetailsLyt;
        private FrameLayout mOptionsView;


        public ViewHolder(View itemView) {
            super(itemView);

            imageview = itemView.findViewById(R.id.song_image);
            ItemPosition = itemView.findViewById(R.id.item_poisiton);
            CelebName = itemView.findViewById(R.id.song_name);
            SubTitle = itemView.findViewById(R.id.movie_name);
            GroupName = itemView.findViewById(R.id.group_name);
            DetailsLyt = itemView.findViewById(R.id.detail_lyt);
            mOptionsView = itemView.findViewById(R.id.options);
        }
    }
}
