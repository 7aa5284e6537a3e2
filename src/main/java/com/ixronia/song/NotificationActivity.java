/*
 * Lists the stored notifications dated within the last seven days, and updates the read flag of
 * every stored notification, even those outside that window. Everything runs synchronously in
 * onCreate: the database read, matching dates against getDate, and setting the adapter. Afterwards
 * a main-thread post refreshes the dashboard's unread count and clears system notification 0.
 * Entry and back navigation send analytics events. getDaysOfWeek builds seven consecutive date
 * strings for a given week number and year.
 */
package com.ixronia.song;

import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.adapters.NotificationAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.NotificationModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

public class NotificationActivity extends AppCompatActivity {
    private ListView mNotificationListView;
    private ProgressDialog iProgressDialog;
    private Tracker mTracker;
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;

    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notification);
        mDataHandler = new DataHandler(NotificationActivity.this);
        mUserModel = mDataHandler.getProfileDetails();
        AppHelper.sendSDKEvent("Page Visit", "Notification_Action", "", "", "SCR_NotificatoinList", "Start", "", "", "", "", "", "", "", "", "", "");
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setText("No Notification History");
        mNotificationListView = (ListView) findViewById(R.id.purchaseListView);
        // The list shows this text whenever no adapter is set, which happens when nothing matches
        // the date window.
        mNotificationListView.setEmptyView(emptyView);
        ((TextView) findViewById(R.id.media_player_title)).setText(getString(R.string.label_notification));
        ((FrameLayout) findViewById(R.id.view_all_layout)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NotificationActivity.this, ChooseCelebMoodActivity.class);
                    startActivity(intent);


                }
        });
        ((FrameLayout) findViewById(R.id.close_media_btn)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                       onBackPressed();
                }
        });
        // The dialog is shown and dismissed within this same main-thread call.
        showProgressDialog();
        DataHandler dataHandler = new DataHandler(NotificationActivity.this);
        ArrayList<NotificationModel> notificationList = dataHandler.getNotifications(1);
        if (notificationList.size() > 0) {
                ArrayList<NotificationModel> fetchNotificationList = new ArrayList<>();
                ArrayList<String> dates = getDate();
                boolean isUpdated = false;
                // Each notification has its read flag updated before filtering. A notification is
                // kept when its date string contains one of the seven "yyyy-MM-dd" strings, and it
                // is added once for each string it contains.
                for (int i = 0; i < notificationList.size(); i++) {
                      dataHandler.updateNotificationReadFlag(notificationList.get(i));
                      for (int j = 0; j < dates.size(); j++) {

                        if (notificationList.get(i).getDate().contains(dates.get(j))) {
                            fetchNotificationList.add(notificationList.get(i));
                            isUpdated = true;
                          }
                      }

                }


                // When nothing matched, no adapter is set and the empty view stays visible.
                if (isUpdated && fetchNotificationList.size() > 0) {
                     NotificationAdapter adapter = new NotificationAdapter(NotificationActivity.this, fetchNotificationList);
                     mNotificationListView.setAdapter(adapter);

                }
           }
        // Runs after onCreate returns and needs the dashboard's static instance to be non-null at
        // that point.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                NewDashBoardActivity.instanceNewDashBoardActivity.updateNotificationCount();
                NotificationManager nMgr = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                nMgr.cancel(0);
            }
        });
        dismissProgressDialog();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        CommonUtility.sendEvent(mTracker, "Notification", "Click", "Notification Back");
        AppHelper.sendSDKEvent("Page Visit", "Notification_Action", "", "", "SCR_NotificatoinList", "Exit", "", "", "", "", "", "", "", "", "", "");
    }

    private void showProgressDialog() {
           iProgressDialog = LoaderProgressDialog.ctor(NotificationActivity.this);
           iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
           iProgressDialog.setCancelable(false);
           iProgressDialog.show();
    }

    /**
     * Returns seven "yyyy-MM-dd" strings, today first and then each earlier day. The day of month
     * serves only as a loop counter: on day 3, i runs from 3 down to -3, which is seven passes,
     * and every pass after the first steps the calendar back one day. cal.add handles month and
     * year rollover, and the format uses the default locale.
     */
    public static ArrayList<String> getDate() {

        ArrayList<String> datesOf2Days = new ArrayList<String>();
        GregorianCalendar cal = new GregorianCalendar();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        int todaysDate = cal.get(Calendar.DATE);
        int weekDate = todaysDate;
        for(int i=todaysDate; i>(weekDate-7);i--) {
            if (i < todaysDate) cal.add(Calendar.DATE, -1);
            Date currentDate = cal.getTime();
            datesOf2Days.add(simpleDateFormat.format(currentDate));
            System.out.println(simpleDateFormat.format(currentDate));
        }

        return datesOf2Days;
    }
    /**
     * Clears the calendar, sets the week and year, and sets the day of week to today's weekday. It
     * then collects that date and the six days after it. Called on a Wednesday with week 10, it
     * returns Wednesday of week 10 through the following Tuesday. Where a week starts depends on
     * the default locale's calendar rules.
     */
    public static ArrayList<String>getDaysOfWeek(int weekNumber, int year) {

        ArrayList<String>data=new ArrayList<String>();
        data.clear();
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(Calendar.WEEK_OF_YEAR, weekNumber);
        cal.set(Calendar.YEAR , year);
        cal.set(Calendar.DAY_OF_WEEK , Calendar.getInstance().get(Calendar.DAY_OF_WEEK));

        DateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        for ( int i = 0 ; i < 7 ; i++ )
        {
            String abc = sdf.format(cal.getTime());
            data.add(abc);

            cal.add(Calendar.DATE, 1);

        }
        return data;
    }
}
