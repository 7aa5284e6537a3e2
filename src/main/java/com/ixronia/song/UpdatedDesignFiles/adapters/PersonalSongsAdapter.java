/*
 * Shows a capped row of personalised tunes with thumbnail, title, album name and, for titles
 * marked personalized, the stored user's first name. Each bind reloads the user record from
 * DataHandler into a shared field, which the image click listener reads when it is tapped. A tap
 * on a thumbnail sends an event through AppHelper and opens MediaPlayerActivityCircularSeekbar
 * with the tune and the user name. updatePersonalSongs swaps the list and redraws every row.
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

public class PersonalSongsAdapter extends RecyclerView.Adapter<PersonalSongsAdapter.ViewHolder>
{
    private Activity Context;
    private ArrayList<TuneDataModel> SongsData;
    /**
     * Fixed value that is sent to the player as the "tab_model" extra.
     */
    private int mTabType = 2;
    private DataHandler mDataHandler = null;
    /**
     * Overwritten on every bind, and the click listener reads this field only when tapped, so the
     * name it sends comes from the most recent bind.
     */
    private UserModel mUserModel = null;

    public PersonalSongsAdapter(Activity context, ArrayList<TuneDataModel> songsData)
    {
        this.Context = context;
        this.SongsData = songsData;
        // Built once here and then queried for the user record on every bind.
        mDataHandler = new DataHandler(Context);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.single_personalised_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        // Declared final so that the click listener created below captures this row's tune.
        final TuneDataModel tuneDataModel = SongsData.get(position);
        String thumbnailUrl = tuneDataModel.getThumbnailPath();

        // A thumbnail is requested only when a path is present. An empty or null path shows the
        // default image.
        if (!TextUtils.isEmpty(thumbnailUrl))
        {
            try
            {
                // Load the thumbnail with a placeholder, resized and with rounded corners
                Picasso.with(Context).load(thumbnailUrl)
                        .placeholder(R.drawable.icon_default)
                        .resize(200, 200)
                        .transform(new RounderCornerImage(10))
                        .into(holder.imageview);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        else
        {
            // Cancelling first stops an earlier Picasso load for this recycled view from later
            // replacing the default image.
            Picasso.with(Context).cancelRequest(holder.imageview);
            holder.imageview.setImageResource(R.drawable.icon_default);
        }

        mUserModel = mDataHandler.getUserDetails();

        // This is a case-sensitive substring test on the title. The other rows keep the label's
        // space by using INVISIBLE instead of GONE.
        if (tuneDataModel.getDialogueTitle().contains("personalized"))
        {
            holder.UserName.setText(mUserModel.getFirstName());
            holder.UserName.setVisibility(View.VISIBLE);
        }
        else
        {
            holder.UserName.setVisibility(View.INVISIBLE);
        }
        holder.SongName.setText(tuneDataModel.getDialogueTitle());
        holder.MovieName.setText(tuneDataModel.getAlbumName());

        holder.imageview.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                launchDetailView(tuneDataModel, mUserModel.getFirstName());
            }
        });
    }

    @Override
    public int getItemCount()
    {
        // Examples: eight songs give five rows, three songs give three rows, and a null list gives
        // none.
        if (SongsData != null)
        {
            if (SongsData.size() > 5)
            {                //If it is greater then just show 5 personalized songs
                return 5;
            }
            else
            {
                return SongsData.size();
            }
        }
        else
        {
            return 0;
        }
    }

    public class ViewHolder extends RecyclerView.ViewHolder
    {
        private TextView SongName, UserName, MovieName;
        private ImageView imageview;

        public ViewHolder(View itemView)
        {
            super(itemView);
            imageview = (ImageView) itemView.findViewById(R.id.personalised_songs_image);
            UserName = (TextView) itemView.findViewById(R.id.username);
            SongName = (TextView) itemView.findViewById(R.id.personalised_songs_name);
            MovieName = (TextView) itemView.findViewById(R.id.personalised_songs_movie_name);
        }
    }

    @Override
    public void onViewDetachedFromWindow(ViewHolder holder)
    {
        super.onViewDetachedFromWindow(holder);
    }

    /**
     * The tune is passed whole through putExtra, so TuneDataModel has to be Serializable or
     * Parcelable for this to compile. The user name is fetched by the caller at click time.
     * download_payment is always sent as the string "0".
     */
    private void launchDetailView(TuneDataModel tuneModel, String userName)
    {
        AppHelper.sendSDKEvent("Interaction", "Item_Action", String.valueOf(tuneModel.getTuneId()), tuneModel.getDialogueTitle(), "SCR_HomeScreen", "Image View", "", "", "", "", "", "", "", "", "", "");

        Intent intent = new Intent(Context, MediaPlayerActivityCircularSeekbar.class);
        intent.putExtra("tune_model", tuneModel);
        intent.putExtra("tab_model", mTabType);
        intent.putExtra("user_name", userName);
        intent.putExtra("download_payment", "0");
        Context.startActivity(intent);
    }

    /**
     * Replaces the list reference and redraws all rows. getItemCount applies the five-row cap to
     * the new list as well.
     */
    public void updatePersonalSongs(ArrayList<TuneDataModel> songsData)
    {
        this.SongsData = songsData;
        notifyDataSetChanged();
    }
}
