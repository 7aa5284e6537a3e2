/*
 * Binds the navigation drawer rows, each with a title, an icon chosen by row position and a badge
 * that only the notifications row can show. The unread count starts from the constructor value and
 * is refreshed from the DataHandler by updateNotificationCount, which then rebinds every row so
 * that setImage applies the badge again. Icons and badge rules are tied to positions 0 to 5, not
 * to the items, so the order of the data list must match them.
 */
package com.ixronia.song.adapters;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixronia.song.R;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.NavDrawerItem;

import java.util.Collections;
import java.util.List;

public class NavigationDrawerAdapter extends RecyclerView.Adapter<NavigationDrawerAdapter.MyViewHolder> {

    List<NavDrawerItem> data = Collections.emptyList();
    /**
     * Holds only the most recently created holder, which need not belong to the notifications row.
     */
    MyViewHolder holder;
    int notificationCount = 0;
    private LayoutInflater inflater;
    private Context context;
    private DataHandler mDataHandler;

    public NavigationDrawerAdapter(Context context, List<NavDrawerItem> data, int notificationCount) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
        this.notificationCount = notificationCount;
        this.mDataHandler = new DataHandler(context);
    }

    /**
     * Removing an item shifts later items up, so their icons follow the new positions on the next
     * bind.
     */
    public void delete(int position) {
        data.remove(position);
        notifyItemRemoved(position);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.nav_drawer_row, parent, false);
        // Kept for updateNotificationCount, which changes this holder directly before the full
        // rebind.
        holder = new MyViewHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        NavDrawerItem current = data.get(position);
        holder.title.setText(current.getTitle());
        setImage(position, holder);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    void setImage(int position, MyViewHolder holder) {

        int navigationImageId = 0;
        // Positions beyond 5 set neither icon nor badge, so a recycled view keeps what it last
        // showed.
        switch (position) {
            case 0:
                navigationImageId = R.drawable.ic_home;
                holder.badge.setVisibility(View.GONE);
                break;
            case 1:
                navigationImageId = R.drawable.ic_puchase;
                holder.badge.setVisibility(View.GONE);
                break;
            case 2:
                navigationImageId = R.drawable.ic_language;
                holder.badge.setVisibility(View.GONE);
                break;
            case 3:
                navigationImageId = R.drawable.ic_notification;
                // A count of zero hides the badge; any other count, negative ones included, is
                // shown as text.
                if (notificationCount != 0) {
                    holder.badge.setVisibility(View.VISIBLE);
                    holder.badge.setText(String.valueOf(notificationCount));
                    holder.badge.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
                } else {
                    holder.badge.setVisibility(View.GONE);
                }
                break;
            case 4:
                navigationImageId = R.drawable.ic_support;
                holder.badge.setVisibility(View.GONE);
                break;
            case 5:
                navigationImageId = R.drawable.ic_share;
                holder.badge.setVisibility(View.GONE);
                break;
        }
        // An id of zero means no case matched, so the current image is left as it is.
        if (navigationImageId > 0)
            holder.image.setImageResource(navigationImageId);
    }

    public void updateNotificationCount() {
        notificationCount = mDataHandler.getUnreadCountNotification(1);
        Log.i("notificationCount-", notificationCount + "");
        if (notificationCount != 0) {
            if (holder != null) {
                holder.badge.setVisibility(View.VISIBLE);
                holder.badge.setText(String.valueOf(notificationCount));
                holder.badge.setTextColor(ContextCompat.getColor(context, R.color.theme_color));
            }
        } else {
            if (holder != null) {
                holder.badge.setVisibility(View.GONE);
            }
        }
        // Rebinding every row is what updates the notifications row itself, since setImage reads
        // the refreshed count for position 3.
        notifyDataSetChanged();
    }


    class MyViewHolder extends RecyclerView.ViewHolder {
        FontTextView title;
        ImageView image;
        FontTextView badge;

        public MyViewHolder(View itemView) {
            super(itemView);
            title = (FontTextView) itemView.findViewById(R.id.title);
            image = (ImageView) itemView.findViewById(R.id.image);
            badge = (FontTextView) itemView.findViewById(R.id.badge);
        }
    }
}
