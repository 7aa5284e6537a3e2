/*
 * Hosts the profile screen: on creation it loads the stored user details, sends a page-visit Start
 * event and adds a FragmentDrawer into fragment_container, and on back press it sends the matching
 * Exit event after the default handling.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.ixronia.song.R;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fragments.FragmentDrawer;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AppHelper;

public class NewEditProfile extends AppCompatActivity {

    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Profile", "Exit", "", "", "", "", "", "", "", "", "", "");

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_edit_profile);


        mDataHandler = new DataHandler(this);
        mUserModel = mDataHandler.getUserDetails();
        mUserModel = mDataHandler.getUserDetails();
        AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_Profile", "Start", "", "", "", "", "", "", "", "", "", "");

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();

        // Added under the tag "HELLO", so it can be found by that tag through the support fragment
        // manager.
        fragmentTransaction.add(R.id.fragment_container, new FragmentDrawer(), "HELLO");

        // commit schedules the transaction rather than running it immediately.
        fragmentTransaction.commit();

    }
}
