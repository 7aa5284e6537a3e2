/*
 * Shows one row per label string and appends the tune's matching detail for the labels "Music:",
 * "Singers:" and "Lyricist:". getView writes the label and three spaces, then the music or
 * lyricist value directly, or a newline followed by the singer. A value equal to "NA" is left out,
 * and any other label shows only itself. The constructor needs an Activity whose application is an
 * AnalyticsApplication.
 */
package com.ixronia.song.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.R;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.AnalyticsApplication;

public class SongsInfoAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater = null;

    private String[] mSongInfoList = null;

    private Context mContext = null;

    private Tracker mTracker = null;

    private TuneDataModel mTuneModel = null;

    public SongsInfoAdapter(Context context, String[] songsInfo, TuneDataModel tuneModel) {

        mSongInfoList = songsInfo;
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        AnalyticsApplication application = (AnalyticsApplication) ((Activity) mContext).getApplication();
        mTracker = application.getDefaultTracker();

        this.mTuneModel = tuneModel;
    }

    @Override
    public int getCount() {
        // Row count is the length of the label array, so a null array throws here.
        return mSongInfoList.length;
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * This class is used to view hold pattern
     */
    public class Holder {
        public TextView songInfo = null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        Holder holder = new Holder();

        // A new row is inflated on every call. The holder is not kept as a tag, so nothing is
        // reused between rows.
        convertView = mLayoutInflater.inflate(R.layout.row_song_info, null);

        holder.songInfo = (TextView) convertView.findViewById(R.id.tv_song_info);

        StringBuilder builder = new StringBuilder();
        builder.append(mSongInfoList[position]);
        builder.append(" ");

        builder.append(" ");
        builder.append(" ");

        mContext.getResources().getString(R.string.song_info_option1);

        // append the matching tune detail unless it is "NA"
        switch (mSongInfoList[position]) {

            case "Music:":
                // The check is case-sensitive and is called on the getter's result, so a null
                // music value throws NullPointerException. For example, "Music:" with value "X"
                // yields "Music:   X".
                if(!mTuneModel.getMusic().equals("NA"))
                {
                    builder.append(mTuneModel.getMusic());
                }
                break;

            case "Singers:":
                // The singer goes on its own line below the label, for example "Singers:   "
                // followed by a newline and the name.
                if(!mTuneModel.getSinger().equals("NA"))
                {
                    builder.append("\n");
                    builder.append(mTuneModel.getSinger());
                }

                break;

            case "Lyricist:":

                if(!mTuneModel.getLyricist().equals("NA"))
                {
                    builder.append(mTuneModel.getLyricist());
                }
                break;

            // Unknown labels show only the label and its trailing spaces.
            default:

                break;

        }

        holder.songInfo.setText(builder.toString());

        return convertView;
    }
}
