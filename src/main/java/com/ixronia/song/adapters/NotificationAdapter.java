/*
 * Shows stored notifications as rows of an image, a title, a message and a formatted time. Each
 * getView inflates a new row instead of reusing convertView, so no view state carries over between
 * rows. The image comes from the notification's URL through Picasso when one is set, and from the
 * bundled notification logo otherwise.
 */
package com.ixronia.song.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixronia.song.R;
import com.ixronia.song.customViews.RounderCornerImage;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.NotificationModel;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class NotificationAdapter extends BaseAdapter {

    private LayoutInflater mLayoutInflater = null;
    private Context mContext;
    private ArrayList<NotificationModel> mNotificationList;
    DataHandler dataHandler;

    public NotificationAdapter(Context context, ArrayList<NotificationModel> notificationList) {
        mContext = context;
        mLayoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mNotificationList = notificationList;
        dataHandler = new DataHandler(mContext);
    }

    @Override
    public int getCount() {
        return mNotificationList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the notification, so callers must index the list to get
        // the model.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        NotificationModel notificationModel = mNotificationList.get(position);
        // No parent is passed, so the root layout params from the row XML are not applied.
        View rowView = mLayoutInflater.inflate(R.layout.row_notification, null);

        CircleImageView imgAlbumArt = (CircleImageView) rowView.findViewById(R.id.notification_image);
        TextView title = (TextView) rowView.findViewById(R.id.notification_title);
        TextView msg = (TextView) rowView.findViewById(R.id.notification_msg);
        TextView date_time = (TextView) rowView.findViewById(R.id.notification_date_time);

        String imgUrl = notificationModel.getImgURL();
        if (!TextUtils.isEmpty(imgUrl)) {
            try {
                // Picasso loads in the background, showing the logo placeholder until the image
                // arrives, scaled to 200 by 200 pixels before the corner transform.
                Picasso.with(mContext)
                        .load(imgUrl)
                        .placeholder(R.drawable.ic_logo_notification)
                        .resize(200, 200)
                        .transform(new RounderCornerImage(10))
                        .into(imgAlbumArt);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            int logo = mContext.getResources().getIdentifier("drawable/ic_logo_notification", null, mContext.getPackageName());
            imgAlbumArt.setImageDrawable(mContext.getResources().getDrawable(logo));
        }
        title.setText(notificationModel.getTitle());
        msg.setText(notificationModel.getMessage());
        String date= notificationModel.getDate();
        // Empty or null dates skip conversion and are set unchanged.
        date_time.setText(!TextUtils.isEmpty(date) ? convertDate(date) : date);
        return rowView;
    }
    private String convertDate(String date) {
        // Expects 24-hour input such as 14:30 after the date; parse reads from the start of the
        // string, so trailing text is ignored.
        DateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date convertedDate = null;
        try {
            convertedDate = format.parse(date);
        }
        catch (Exception e) {}
        // Keep the raw text when it is not in the expected format
        if (convertedDate == null) {
            return date;
        }
        // Output uses a 12-hour clock with an AM/PM marker and the full month name in the default
        // locale, so an input time of 14:30 appears as 02:30 PM.
        DateFormat outputformat = new SimpleDateFormat("dd MMMM yy, hh:mm a");
        date = outputformat.format(convertedDate);
        return date;
    }
}
