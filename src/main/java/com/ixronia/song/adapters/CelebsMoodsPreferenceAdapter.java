/*
 * A list adapter that turns a list of PreferenceModel entries into rows showing a label, a badge
 * and an image. The type given at construction decides the label: 1 uses the celebrity name, 2 the
 * mood name, and 3 the celebrity name or, if that is empty, the mood name. Rows are recycled
 * through a ViewHolder kept in the view's tag. A click sends an analytics event through
 * CommonUtility and opens NewSelectedCelebMoodActivity with the preference type and id.
 */
package com.ixronia.song.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.activities.NewSelectedCelebMoodActivity;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

public class CelebsMoodsPreferenceAdapter extends BaseAdapter {
    private Context mContext = null;
    private ArrayList<PreferenceModel> mPrefsList = null;
    private LayoutInflater mLayoutInflater = null;
    private Tracker mTracker;
    private int mPreferenceType;

    /**
     * The list is stored by reference, not copied, so changes to it show up only after the owner
     * tells the adapter its data changed.
     */
    public CelebsMoodsPreferenceAdapter(Context context, ArrayList<PreferenceModel> prefsList, int prefType) {
        this.mContext = context;
        this.mPrefsList = prefsList;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.mPreferenceType = prefType;
        // The context must be an Activity whose application is an AnalyticsApplication, or this
        // cast throws ClassCastException.
        AnalyticsApplication application = (AnalyticsApplication) ((Activity)mContext).getApplication();
        mTracker = application.getDefaultTracker();
    }

    @Override
    public int getCount() {
        return mPrefsList.size();
    }

    @Override
    public Object getItem(int position) {
        return mPrefsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position stands in for the id, so ids are not stable if the list is reordered.
        return position;
    }

    @Override
    public View getView(int mPosition, View convertView, ViewGroup parent) {
        final PreferenceModel prefModel = mPrefsList.get(mPosition);
        ViewHolder holder = null;

        // A null convertView means no recycled row is available, so a new one is inflated and its
        // looked-up views are stored in the tag. Later calls reuse the tag and skip the lookups.
        if (convertView == null){
            convertView = mLayoutInflater.inflate(R.layout.preference_celeb_mood_item, null);
            holder = new ViewHolder();
            holder.prefImage = (CircleImageView)convertView.findViewById(R.id.pref_image);
            holder.somethingNew = (ImageView)convertView.findViewById(R.id.something_new);
            holder.preferenceName = (FontTextView)convertView.findViewById(R.id.celebrity_name);
            convertView.setTag(holder);
        }else{
            holder = (ViewHolder) convertView.getTag();
        }

        // Spaces become line breaks, so "A B" shows as two lines. Type 3 follows the same
        // celebrity-first rule used in the click handler below.
        switch (mPreferenceType){
            case 1:
                holder.preferenceName.setText(prefModel.getCelebName().replace(" ", "\n"));
                break;
            case 2:
                holder.preferenceName.setText(prefModel.getMoodName().replace(" ", "\n"));
                break;
            case 3:
                if (!TextUtils.isEmpty(prefModel.getCelebName())){
                    holder.preferenceName.setText(prefModel.getCelebName().replace(" ", "\n"));
                }else{
                    holder.preferenceName.setText(prefModel.getMoodName().replace(" ", "\n"));
                }
                break;
        }

        // Because rows are recycled, each branch sets the badge visibility itself so an old badge
        // never carries over. In type 3 only new content gets a badge. In other types a favourite
        // badge wins over the new badge, so a favourite with new content shows only the favourite
        // icon.
        if (mPreferenceType == 3){
            if (prefModel.getIsNewContent() != 1){
                holder.somethingNew.setVisibility(View.GONE);
            }else{
                holder.somethingNew.setImageResource(R.drawable.ic_new);
                holder.somethingNew.setVisibility(View.VISIBLE);
            }
        }else{
            if (prefModel.isFavorite()){
                holder.somethingNew.setImageResource(R.drawable.ic_favourite_pref);
                holder.somethingNew.setVisibility(View.VISIBLE);
            }else {
                if (prefModel.getIsNewContent() != 1){
                    holder.somethingNew.setVisibility(View.GONE);
                }else{
                    holder.somethingNew.setImageResource(R.drawable.ic_new);
                    holder.somethingNew.setVisibility(View.VISIBLE);
                }
            }
        }


        String imageUrl = prefModel.getPrefImage3Url();

        // Images are resized to 200 by 200. Exceptions thrown while starting the load are printed
        // and not rethrown, so one bad URL does not stop the row from binding.
        if (!TextUtils.isEmpty(imageUrl)){
            try {
                Picasso.with(mContext).load(imageUrl).resize(200, 200).into(holder.prefImage);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // An empty URL cancels any load still pending for this recycled view, so an earlier
            // row's image cannot arrive late, then clears the image.
            Picasso.with(mContext).cancelRequest(holder.prefImage);
            holder.prefImage.setImageDrawable(null);
        }

        // A new listener is set on every bind and holds this call's prefModel, so a recycled row
        // always opens the entry it currently shows.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewSelectedCelebMoodActivity.class);
                switch (mPreferenceType){
                    case 1:
                        CommonUtility.sendEvent(mTracker, "Filter", "Click","Filter_Celebrity_" + prefModel.getCelebName());
                        intent.putExtra("preference_type", 1);
                        break;
                    case 2:
                        CommonUtility.sendEvent(mTracker, "Filter", "Click","Filter_Mood_" + prefModel.getMoodName());
                        intent.putExtra("preference_type", 2);
                        break;
                    case 3:
                        // A favourite is a celebrity when it has a celebrity name, otherwise a mood
                        if (!TextUtils.isEmpty(prefModel.getCelebName())){
                            CommonUtility.sendEvent(mTracker, "Filter", "Click","Filter_Favorite_" + prefModel.getCelebName());
                            intent.putExtra("preference_type", 1);
                        }else{
                            CommonUtility.sendEvent(mTracker, "Filter", "Click","Filter_Favorite_" + prefModel.getMoodName());
                            intent.putExtra("preference_type", 2);
                        }
                        break;
                }

                // The extra is added after the switch for every type, so the activity always gets
                // the id along with the type.
                intent.putExtra("preference_id", prefModel.getPrefId());
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }


    /**
     * Row view cache kept in each row's tag; its fields are filled once when the row is inflated.
     */
    public class ViewHolder{
        CircleImageView prefImage;
        ImageView somethingNew;
        FontTextView preferenceName;
    }

    private void showProgress(){
        Intent intent = new Intent(ApplicationConstants.INTENT_FILTER_SHOW_PROGRESS);
        LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
    }
}
