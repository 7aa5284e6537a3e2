/*
 * Shows notification entries (title, message and a reformatted date) in a RecyclerView and narrows
 * them with a case-insensitive title search through Android's Filter mechanism. The adapter holds
 * two list references: one it binds and counts, and one the filter always searches. A filter run
 * builds its result list in performFiltering. Publishing that result swaps the bound list and
 * refreshes the view, so the next query still starts from the list given to the constructor.
 */
package com.ixronia.song.UpdatedDesignFiles.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixronia.song.R;
import com.ixronia.song.model.NotificationModel;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.ViewHolder> implements Filterable
{
    private Activity mContext;
    /**
     * List that onBindViewHolder and getItemCount read; publishResults replaces it with each
     * filter result.
     */
    private ArrayList<NotificationModel> mData;
    private ValueFilter valueFilter;
    /**
     * Every filter pass scans this list, and only the constructor assigns it, so narrowing one
     * query never shrinks the pool for the next query.
     */
    private ArrayList<NotificationModel> mFilterData;

    public NotificationAdapter(Activity mContext, ArrayList<NotificationModel> mData)
    {
        this.mContext = mContext;
        this.mData = mData;
        this.mFilterData = mData;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        ViewGroup view = (ViewGroup) LayoutInflater.from(parent.getContext()).inflate(R.layout.single_notification_item_view, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position)
    {
        NotificationModel notifydata = mData.get(position);
        holder.SongName.setText(notifydata.getTitle());
        holder.SubTitle.setText(notifydata.getMessage());
        // A date that does not match the expected input pattern is shown exactly as stored.
        holder.Date.setText(convertDate(notifydata.getDate()));
    }

    @Override
    public int getItemCount()
    {
        return mData.size();
    }

    @Override
    public Filter getFilter()
    {
        // One ValueFilter is created on the first request and then reused for every later request.
        if (valueFilter == null)
        {
            valueFilter = new ValueFilter();
        }
        return valueFilter;
    }

    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener
    {
        private TextView SongName, SubTitle, Date;
        private ImageView menuimage;

        public ViewHolder(View itemView)
        {
            super(itemView);
            menuimage = (ImageView) itemView.findViewById(R.id.menuimage);
            SongName = (TextView) itemView.findViewById(R.id.song_name);
            SubTitle = (TextView) itemView.findViewById(R.id.sub_title);
            Date = (TextView) itemView.findViewById(R.id.date);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v)
        {

        }
    }

    /**
     * Parses a "yyyy-MM-dd HH:mm" string and reformats it as day, full month name, two-digit year
     * and 12-hour time with an AM/PM marker; both formatters use the device's default locale.
     */
    private String convertDate(String olddate)
    {
        String dateInString = olddate;
        Date date = null;
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        try
        {
            date = formatter.parse(dateInString);
        }
        catch (Exception e)
        {
            // Any exception while parsing falls back to the unformatted input, so the row still
            // binds with the raw text.
            return olddate;
        }

        SimpleDateFormat sdf2 = new SimpleDateFormat("dd MMMM yy, hh:mm a");
        String dateString2 = sdf2.format(date);
        return dateString2;
    }

    private class ValueFilter extends Filter
    {
        @Override
        protected FilterResults performFiltering(CharSequence constraint)
        {
            FilterResults results = new FilterResults();
            // A null or empty query skips the scan and publishes the full source list itself.
            if (constraint != null && constraint.length() > 0)
            {
                ArrayList<NotificationModel> filterList = new ArrayList<>();
                for (int i = 0; i < mFilterData.size(); i++)
                {
                    // Title and query are both upper-cased, so a query of "ale" matches a title
                    // containing "ALE" or "Ale" anywhere in it.
                    if ((mFilterData.get(i).getTitle().toUpperCase()).contains(constraint.toString().toUpperCase()))
                    {
                        // Each match is copied field by field (id, title, message, date) into a
                        // new model object instead of reusing the original.
                        NotificationModel contacts = new NotificationModel();
                        contacts.setId(mFilterData.get(i).getId());
                        contacts.setTitle(mFilterData.get(i).getTitle());
                        contacts.setMessage(mFilterData.get(i).getMessage());
                        contacts.setDate(mFilterData.get(i).getDate());
                        
                        filterList.add(contacts);
                    }
                }

                results.count = filterList.size();
                results.values = filterList;
            }
            else
            {
                results.count = mFilterData.size();
                results.values = mFilterData;
            }
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results)
        {
            // From here on, getItemCount and onBindViewHolder follow the new list.
            mData = (ArrayList<NotificationModel>) results.values;
            notifyDataSetChanged();
        }
    }

}
