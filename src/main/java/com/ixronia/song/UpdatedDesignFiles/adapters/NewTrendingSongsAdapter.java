/*
 * Shows at most five trending entries in a RecyclerView, each with a thumbnail, a title and a
 * "new" label when flagged. Tapping a thumbnail logs an interaction event and opens the media
 * player with tab type 2 and the stored user's first name, which is read once from DataHandler at
 * construction. The data can be swapped with updateTrendingSongs.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixronia.song.MediaPlayerActivityCircularSeekbar;
import com.ixronia.song.R;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AppHelper;

import java.util.ArrayList;

public class NewTrendingSongsAdapter extends RecyclerView.Adapter<NewTrendingSongsAdapter.ViewHolder> {

    private Activity Context;
    private ArrayList<TuneDataModel> SongsData;
    /**
     * Fixed at 2 and passed to the player as tab_model.
     */
    private  int mTabType=2;
    private DataHandler mDataHandler = null;
    /**
     * Loaded once in the constructor; its first name is sent as user_name when a thumbnail is
     * tapped.
     */
    private UserModel mUserModel = null;

    public class ViewHolder extends RecyclerView.ViewHolder{
        private ImageView imageview;
        private TextView SongName;
        private TextView LatestStatus;

        public ViewHolder(View itemView) {
            super(itemView);

            imageview = (ImageView) itemView.findViewById(R.id.single_new_trending_songs_image);
            LatestStatus=(TextView)itemView.findViewById(R.id.latest_status) ;
            SongName=(TextView)itemView.findViewById(R.id.newtrending_songs_name) ;

        }
    }
    public NewTrendingSongsAdapter(Activity activity, ArrayList<TuneDataModel> songsData ) {
        this.Context = activity;
        this.SongsData = songsData;
        mDataHandler = new DataHandler(Context);
        mUserModel = mDataHandler.getUserDetails();
    }

    /**
     * The event carries the tune id and title; the intent carries the same extras as the list
     * adapter's player launch.
     */
    private void launchDetailView(TuneDataModel data,String mUserName){
        AppHelper.sendSDKEvent("Interaction", "Item_Action",  String.valueOf( data.getTuneId()), data.getDialogueTitle(), "SCR_HomeScreen",  "Image View", "", "", "", "", "", "", "", "", "", "");
        Intent intent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
        intent.putExtra("tune_model", data);
        intent.putExtra("tab_model", mTabType);
        intent.putExtra("user_name", mUserName);
        intent.putExtra("download_payment","0");

        Context.startActivity(intent);
    }



    @Override
    public int getItemCount() {

        // At most five trending songs are shown
        if(SongsData!=null){
            if (SongsData.size()>5){
                return 5;
            }
            return SongsData.size();

        }
        return 0;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // RecyclerView only asks for positions below getItemCount, so this index stays within both
        // the list and the cap of five.
        final TuneDataModel tuneDataModel = SongsData.get(position) ;
        String url=tuneDataModel.getThumbnailPath();

        try {
            if ( !TextUtils.isEmpty(url)  ) {

                Picasso.with(Context).load(url).placeholder(R.drawable.icon_default).resize(200, 200).transform(new RounderCornerImage(10)).into(holder.imageview);

            } else {
                // A pending download is cancelled so that an image requested for a recycled holder
                // cannot land over the default icon.
                Picasso.with(Context).cancelRequest(holder.imageview);
                holder.imageview.setImageResource(R.drawable.icon_default);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only a value of 1 shows the label; every other value hides it, which also clears it on
        // recycled holders.
        if (tuneDataModel.getIsNewContent()==1){
            holder.LatestStatus.setVisibility( View.VISIBLE);
        }else {
            holder.LatestStatus.setVisibility( View.GONE);
        }

        // Only the thumbnail responds to taps, not the whole item.
        holder.imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchDetailView(tuneDataModel,mUserModel.getFirstName());
            }
        });
        holder.SongName.setText(tuneDataModel.getDialogueTitle());

    }


    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false, because RecyclerView attaches the view itself.
        ViewGroup layout = (ViewGroup) LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_new_treadingsongs_view, parent, false);

        ViewHolder holder = new ViewHolder(layout);

        return holder;

    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);


    }

    /**
     * A null list is accepted and makes getItemCount return 0.
     */
    public void updateTrendingSongs(ArrayList<TuneDataModel> songsData){
        this.SongsData=songsData;
        notifyDataSetChanged();
    }

}
