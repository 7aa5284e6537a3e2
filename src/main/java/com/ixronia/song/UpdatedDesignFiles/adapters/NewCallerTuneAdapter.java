/*
 * Shows up to five tunes in a RecyclerView. Each row has a rounded thumbnail and a title, and
 * tapping the image or either of the two buttons opens MediaPlayerActivityCircularSeekbar for that
 * tune. Each bind reloads the stored user from DataHandler, so the launch carries the user's first
 * name. updateCallerTunes swaps in a new list and redraws.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AppHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class NewCallerTuneAdapter extends RecyclerView.Adapter<NewCallerTuneAdapter.ViewHolder> {
    private Activity mContext;
    private ArrayList<TuneDataModel> mSongsData;
    /**
     * This is never changed in this class, so every launch sends 0 as "tab_model".
     */
    private int mTabType = 0;
    private DataHandler mDataHandler = null;
    /**
     * Reassigned on every bind. Click listeners read this field when the click happens, so they
     * use the user loaded by the latest bind.
     */
    private UserModel mUserModel = null;

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView imageview;
        private ImageButton Ringtoon;
        private ImageButton CallerTune;
        private TextView SongName;

        public ViewHolder(View v) {
            super(v);
            imageview = (ImageView) v.findViewById(R.id.newcallertune_ringtones_songs_image);
            SongName = (TextView) v.findViewById(R.id.song_name);
            Ringtoon = (ImageButton) v.findViewById(R.id.set_ringtone);
            CallerTune = (ImageButton) v.findViewById(R.id.set_caller_tune);

        }
    }

    public NewCallerTuneAdapter(Activity mContext, ArrayList<TuneDataModel> d) {
        this.mContext = mContext;
        this.mSongsData = d;
        mDataHandler = new DataHandler(mContext);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext()).
                inflate(R.layout.single_new_callertunes_ringtones_view, parent, false);
        ViewHolder vh = new ViewHolder(layout);
        return vh;
    }


    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final TuneDataModel tuneDataModel = mSongsData.get(position);
        final String image_url = tuneDataModel.getThumbnailPath();
        if (!TextUtils.isEmpty(image_url)) {
            try {
                Picasso.with(mContext)
                        .load(image_url).placeholder(R.drawable.icon_default).resize(200, 200)
                        .transform(new RounderCornerImage(10))
                        .into(holder.imageview);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Queries DataHandler once per bound row rather than once per adapter.
        mUserModel = mDataHandler.getUserDetails();

        holder.SongName.setText(tuneDataModel.getDialogueTitle());
        // The image and both buttons all take the same action, opening the player for this row.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchDetailView(tuneDataModel, mUserModel.getFirstName());

            }
        });

        holder.Ringtoon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });

        holder.CallerTune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });
    }

    /**
     * The second parameter carries the user's first name. The method logs an interaction event,
     * then starts the player with the tune, tab type, name and a fixed download_payment of "0".
     */
    private void launchDetailView(TuneDataModel tuneDataModel, String mUserModel) {

        AppHelper.sendSDKEvent("Interaction", "Item_Action", String.valueOf(tuneDataModel.getTuneId()), tuneDataModel.getDialogueTitle(), "SCR_HomeScreen", "Image View", "", "", "", "", "", "", "", "", "", "");

        Intent intent = new Intent(mContext, MediaPlayerActivityCircularSeekbar.class);
        intent.putExtra("tune_model", tuneDataModel);
        intent.putExtra("tab_model", mTabType);
        intent.putExtra("user_name", mUserModel);
        intent.putExtra("download_payment", "0");
        mContext.startActivity(intent);
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public int getItemCount() {
        // Caps the rows at five and treats a null list as empty. For example, 8 tunes show 5 rows
        // and 3 tunes show 3 rows.
        if (mSongsData != null) {
            if (mSongsData.size() > 5) {
                return 5;
            } else {
                return mSongsData.size();
            }
        } else {
            return 0;
        }
    }

    /**
     * Stores the caller's list reference without copying it and redraws. Later changes the caller
     * makes to that list appear on the next notify.
     */
    public void updateCallerTunes(ArrayList<TuneDataModel> songTunes) {
        mSongsData = songTunes;
        notifyDataSetChanged();
    }
}
