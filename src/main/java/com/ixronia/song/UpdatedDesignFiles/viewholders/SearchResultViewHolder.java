/*
 * Caches six child views of one result row, looked up once in the constructor, so binding code
 * reads these public fields instead of searching the row again.
 */
package com.ixronia.song.UpdatedDesignFiles.viewholders;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixronia.song.R;

public class SearchResultViewHolder extends RecyclerView.ViewHolder {
    public LinearLayout DetailLyt;
    public ImageView imageview;
    public TextView ItemPosition;
    public TextView SongName;
    public TextView MovieName;
    public Spinner mOptionsView;


    public SearchResultViewHolder(View itemView) {
        super(itemView);
        // If the row layout lacks one of these ids, findViewById returns null, the cast keeps it
        // null, and the failure appears only when the field is used.
        this.imageview = (ImageView) itemView.findViewById(R.id.song_image);
        this.ItemPosition = (TextView) itemView.findViewById(R.id.item_poisiton);
        this.SongName = (TextView) itemView.findViewById(R.id.song_name);
        this.MovieName = (TextView) itemView.findViewById(R.id.movie_name);
        this.DetailLyt = (LinearLayout) itemView.findViewById(R.id.detail_lyt);
        this.mOptionsView = (Spinner) itemView.findViewById(R.id.spinner);
    }
}
