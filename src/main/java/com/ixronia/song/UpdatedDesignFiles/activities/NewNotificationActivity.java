/*
 * Shows a screen that lists notifications from the local database, with a toolbar that switches
 * between a title and a search field. onCreate inflates the layout, wires the close, search and
 * cancel buttons to onClick, loads the notifications and hands them to a NotificationAdapter in a
 * vertical list. It also shows an empty message when the adapter starts with no items. onClick
 * toggles search mode through SearchViews, and every edit in the search field passes the current
 * text to the adapter's filter.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.adapters.NotificationAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.NotificationModel;
import com.ixronia.song.utils.AnalyticsApplication;

import java.util.ArrayList;

public class NewNotificationActivity extends AppCompatActivity implements View.OnClickListener {

    private FrameLayout mBack;
    private FrameLayout mSearch;
    private FrameLayout mCancelSearch;
    private TextView mTitle;
    private TextView mEmptyText;
    private RecyclerView mNotificationRecyclerView;
    public NotificationAdapter mNotificationAdapter;
    private RecyclerView.LayoutManager mRecyclerViewLayoutManager;
    private EditText mSearchEt;

    /**
     * With true, hides the title and search button, shows the search field and cancel button, then
     * focuses the field and opens the keyboard; false reverses these steps and closes the
     * keyboard.
     */
    private void SearchViews(boolean isSearch) {
        if (isSearch) {
            mTitle.setVisibility(View.GONE);
            mSearchEt.setVisibility(View.VISIBLE);
            mSearch.setVisibility(View.GONE);
            mCancelSearch.setVisibility(View.VISIBLE);
            mSearchEt.setFocusable(true);
            mSearchEt.requestFocus();
            AnalyticsApplication.KeyBoardStatus(this, mSearchEt, true);
        } else {
            mTitle.setVisibility(View.VISIBLE);
            mSearchEt.setVisibility(View.GONE);
            // Clearing the field fires the text watcher set up in onCreate, so the adapter's
            // filter runs again with an empty query when search is cancelled.
            mSearchEt.setText("");
            mSearch.setVisibility(View.VISIBLE);
            mCancelSearch.setVisibility(View.GONE);
            AnalyticsApplication.KeyBoardStatus(this, mSearchEt, false);

        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from views with any other id fall through the switch and do nothing.
        switch (v.getId()) {
            case R.id.close:
                finish();
                break;
            case R.id.search:
                SearchViews(true);
                break;
            case R.id.cancel_search:
                SearchViews(false);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_notification);
        mBack = (FrameLayout) findViewById(R.id.close);
        mSearch = (FrameLayout) findViewById(R.id.search);
        mCancelSearch = (FrameLayout) findViewById(R.id.cancel_search);
        mTitle = (TextView) findViewById(R.id.title);
        mEmptyText = (TextView) findViewById(R.id.empty);
        mSearchEt = (EditText) findViewById(R.id.searchedittext);

        mBack.setOnClickListener(this);
        mSearch.setOnClickListener(this);
        mCancelSearch.setOnClickListener(this);

        //Fetch data
        DataHandler mDataHandler = new DataHandler(NewNotificationActivity.this);
        ArrayList<NotificationModel> mNotificationModel = mDataHandler.getNotifications(1);

        //Recycler View and adapter
        mNotificationRecyclerView = (RecyclerView) findViewById(R.id.notification_screen_recyclerview);
        mRecyclerViewLayoutManager = new LinearLayoutManager(NewNotificationActivity.this, LinearLayoutManager.VERTICAL, false);
        mNotificationRecyclerView.setLayoutManager(mRecyclerViewLayoutManager);
        // The adapter receives the list returned by getNotifications(1) and is the only holder of
        // it here.
        mNotificationAdapter = new NotificationAdapter(NewNotificationActivity.this, mNotificationModel);
        mNotificationRecyclerView.setAdapter(mNotificationAdapter);
        // This check runs once at creation, so filtering the list down to zero rows later does not
        // show the empty message.
        if (mNotificationAdapter.getItemCount() <= 0) {
            mEmptyText.setVisibility(View.VISIBLE);
        } else {
            mEmptyText.setVisibility(View.GONE);
        }
        mSearchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Android's Filter works off the UI thread and publishes results afterwards, so
                // rapid typing can queue several filter passes.
                mNotificationAdapter.getFilter().filter(s);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }
}
