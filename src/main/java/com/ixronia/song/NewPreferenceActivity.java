package com.ixronia.song;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.adapters.NewPreferenceFragmentAdapter;
import com.ixronia.song.customFlippableStackView.FlippableStackView;
import com.ixronia.song.customFlippableStackView.StackPageTransformer;
import com.ixronia.song.customInterface.IUpdateFlipperFragment;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fragments.NewTextNotificationFragment;
import com.ixronia.song.model.NotificationModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;

import java.util.ArrayList;
import java.util.List;

public class NewPreferenceActivity extends AppCompatActivity {

    private FlippableStackView mFlippableStack;
    private NewPreferenceFragmentAdapter mPageAdapter;
    private List<Fragment> mViewPagerFragments;
    private Tracker mTracker;
    private int mNotificationType = -1;
    private static final int CONTENT_VIEW_ID = 10101010;
    ArrayList<NotificationModel> mNotificationList;
    boolean isInBackground = false;
    private boolean isContainImage =false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_new_preference);
            try
            {
                if(CustomPreferences.readPreferences(this,"SdkStatus","0").equalsIgnoreCase("1"))
                {
                    ApplicationConstants.SDK_STATUS=1;
                    AppHelper.initializeSDK(NewPreferenceActivity.this);
                    AppHelper.sendSDKEvent("Page Visit","Notification_Action","","","SCR_NotificatoinList","view","","","","","","","","","","");
                }
            }
            catch(Exception e)
            {
                e.toString();
            }


        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        if (getIntent().getExtras() != null) {
               Bundle bundle = getIntent().getExtras();
               mNotificationType = bundle.getInt("notification_type");
               isInBackground = bundle.getBoolean("app_is_in_back");
               isContainImage = bundle.getBoolean("notification_image");
        }

        CommonUtility.sendEvent(mTracker, "Notification", "Click", "Notification <" + mNotificationType + ">");
        createViewPagerFragments();
        mPageAdapter = new NewPreferenceFragmentAdapter(getSupportFragmentManager(), mViewPagerFragments);
        int currentOrientation = getResources().getConfiguration().orientation;
        boolean isPortrait = currentOrientation == Configuration.ORIENTATION_PORTRAIT;
        mFlippableStack = (FlippableStackView) findViewById(R.id.flippable_stack_view);
        mFlippableStack.initStack(4, isPortrait ? StackPageTransformer.Orientation.VERTICAL : StackPageTransformer.Orientation.HORIZONTAL);
        mFlippableStack.setAdapter(mPageAdapter);
        mFlippableStack.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
               @Override
                public void onPageScrolled( int position, float positionOffset, int positionOffsetPixels) {
                    if (mNotificationList != null && mNotificationList.size() > 0) {
                           DataHandler dataHandler = new DataHandler(NewPreferenceActivity.this);
                           NotificationModel model = mNotificationList.get(position);
                        if (model != null) {
                               boolean isUpdated = dataHandler.updateNotificationReadFlag(model);
                               Log.i("isUpdated", String.valueOf(isUpdated));
                            }

                        if(NewDashBoardActivity.instanceNewDashBoardActivity != null){
                               NewDashBoardActivity.instanceNewDashBoardActivity.updateNotificationCount();
                            }
                        }
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                        //NOthing
                }

                @Override
                public void onPageSelected(int position) {
                        //NOthing
                }
        });


       ImageView imgCross=(ImageView) findViewById(R.id.iv_close_pref);


        imgCross.setClickable(true);
        imgCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();
            }
        });



    }



    private IUpdateFlipperFragment iUpdateFlipperFragment = new IUpdateFlipperFragment() {
        @Override
        public void updateFragment(NotificationModel notificationModel) {
            int position = -1;

            for (int i = 0; i < mNotificationList.size(); i++) {
                if (mNotificationList.get(i).getId() == notificationModel.getId()) {
                    position = i;
                    break;
                }
            }

            if (position == 0) {
                onBackPressed();
            } else if (position !=-1) {
                Fragment fragment = mViewPagerFragments.get(position);
                mViewPagerFragments.remove(position);
                mPageAdapter.notifyChanges();

                getSupportFragmentManager()
                        .beginTransaction()
                        .remove(fragment)
                        .commit();
            }
        }
    };

    private void createViewPagerFragments() {
        mViewPagerFragments = new ArrayList<>();
        // Type 1 is a text notification
        if (mNotificationType == 1) {
            DataHandler handler = new DataHandler(this);
            mNotificationList = handler.getUnreadNotifications(1);
            if (mNotificationList.size() > 0) {
                for (int i = 0; i < mNotificationList.size(); i++) {
                    NewTextNotificationFragment textNotificationFragment = NewTextNotificationFragment.newInstance(mNotificationList.get(i), iUpdateFlipperFragment);
                    int notificationId = mNotificationList.get(i).getId();
                    mViewPagerFragments.add(i, textNotificationFragment);
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        CommonUtility.sendEvent(mTracker, "Notification", "Click", "Notification Back");
        Log.i("isInBackground", String.valueOf(isInBackground));
        if(isInBackground) {
            super.onBackPressed();
        }else{
            Intent intent = new Intent(getApplicationContext(), SplashActivity.class);
            startActivity(intent);
        }
        finish();
    }


}
