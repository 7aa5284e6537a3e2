/*
 * Shows a support screen whose rows come from the support_options string array through
 * SupportScreenAdapter. onCreate loads the user details from DataHandler, sends a start SDK event,
 * fetches the analytics tracker and wires the controls. The close control calls onBackPressed, so
 * leaving by either route sends the same tracker and SDK exit events. The view-all control is
 * hidden, but its click listener still opens ChooseCelebMoodActivity.
 */
package com.ixronia.song;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.adapters.SupportScreenAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.CommonUtility;

/**
 * Support Screen
 */
public class SupportScreenActivity extends AppCompatActivity {

    private Tracker mTracker;
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;

    @Override
    public void onBackPressed() {
        // The default back handling runs first, and the analytics events are sent after it.
        // mTracker is set in onCreate, so it is available here.
        super.onBackPressed();
        CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Support_Back");
        AppHelper.sendSDKEvent("Page Visit", "Support_Action", "", "SCR_Support", "",
                "Exit", "",
                "", "", "", "", "",
                "", "", "", "");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_support_screen);
        mDataHandler = new DataHandler(this);
        mUserModel = mDataHandler.getUserDetails();
        AppHelper.sendSDKEvent("Page Visit", "Support_Action", "", "", "",
                "Start", "",
                "", "", "", "", "",
                "", "", "", "");

        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
        ListView listView = (ListView) findViewById(R.id.supportListView);
        TextView mTitle = (TextView) findViewById(R.id.media_player_title);
        mTitle.setText(getString(R.string.label_support));
        FrameLayout mViewAllLayout = (FrameLayout) findViewById(R.id.view_all_layout);
        // INVISIBLE keeps the control's space in the layout while hiding it.
        mViewAllLayout.setVisibility(View.INVISIBLE);
        mViewAllLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SupportScreenActivity.this, ChooseCelebMoodActivity.class);
                SupportScreenActivity.this.startActivity(intent);
            }
        });

        FrameLayout mCloseMediaBtnLayout = (FrameLayout) findViewById(R.id.close_media_btn);
        mCloseMediaBtnLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed instead of calling finish directly is what makes
                // the exit events fire for this button too.
                onBackPressed();
            }
        });
        String[] arrInfoOptions = getResources().getStringArray(R.array.support_options);
        SupportScreenAdapter supportScreenAdapter = new SupportScreenAdapter(this, arrInfoOptions);
        listView.setAdapter(supportScreenAdapter); // set adapter to list view

    }
}
