/*
 * onCreateView inflates the header, the profile form and the menu list, then fills the header
 * through updateUserDetails. The host must call setUp, which registers a drawer listener: opening
 * the drawer refreshes the unread count and closing it returns to the header. setUp must run
 * before onActivityCreated, or the fragment switches to the profile form. A picture picked in the
 * form is stored in the static ApplicationConstants.bitmap, which the later edit-profile flow
 * reads. Menu taps use mDrawerLayout, mContainerView and mDrawerListener, so setUp and
 * setmDrawerListener must both run before the first tap.
 */
package com.ixronia.song.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixronia.song.MobileScreenActivity;
import com.ixronia.song.R;
import com.ixronia.song.adapters.NavigationDrawerAdapter;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.NavDrawerItem;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * The old dashboard's navigation drawer: the user's header over the menu list. editProfile()
 * turns the header into the profile form, whose save goes on to MobileScreenActivity in edit
 * mode. Outside a drawer (NewEditProfile) it opens as that form.
 */
public class FragmentDrawer extends Fragment {

    /**
     * Request code of the gallery pick, checked in this fragment's onActivityResult. The profile
     * save uses a separate request started from the activity.
     */
    private static final int REQUEST_CODE_PICK_IMAGE = 1;

    /**
     * Set only by setUp. A null value in onActivityCreated means the fragment is not in a drawer
     * and shows the form.
     */
    private DrawerLayout mDrawerLayout = null;
    private View mContainerView = null;
    /**
     * Receives the tapped row view and its adapter position, which the host maps to
     * ApplicationConstants.DRAWER_MENU_*.
     */
    private FragmentDrawerListener mDrawerListener = null;
    private NavigationDrawerAdapter mAdapter = null;
    private DataHandler mDataHandler = null;

    private RecyclerView mDrawerList;
    private ImageView mUserImage;
    private View mProfileDetailsLayout;
    private View mEditProfileLayout;
    private TextView mUserName;
    private TextView mUserNumber;
    private TextView mOperatorName;
    private TextView mFirstNameText;
    private TextView mLastNameText;
    private TextView mNumberText;
    private TextView mEditOperatorName;

    /**
     * Implemented by the host to act on a menu choice. The position equals the index in
     * R.array.nav_drawer_labels.
     */
    public interface FragmentDrawerListener {
        void onDrawerItemSelected(View view, int position);
    }

    public void setmDrawerListener(FragmentDrawerListener listener) {
        this.mDrawerListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View layout = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        mDataHandler = new DataHandler(getActivity());

        mUserImage = (ImageView) layout.findViewById(R.id.userimage);
        mProfileDetailsLayout = layout.findViewById(R.id.profile_details_layout);
        mEditProfileLayout = layout.findViewById(R.id.edit_profile_layout);
        mUserName = (TextView) layout.findViewById(R.id.username);
        mUserNumber = (TextView) layout.findViewById(R.id.usernumber);
        mOperatorName = (TextView) layout.findViewById(R.id.mobile_nw);
        mFirstNameText = (TextView) layout.findViewById(R.id.first_name_text);
        mLastNameText = (TextView) layout.findViewById(R.id.last_name_text);
        mNumberText = (TextView) layout.findViewById(R.id.number_text);
        mEditOperatorName = (TextView) layout.findViewById(R.id.operator_text);

        layout.findViewById(R.id.btn_edit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                editProfile();
            }
        });
        layout.findViewById(R.id.save_profile).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveProfile();
            }
        });

        // Titles in the order of ApplicationConstants.DRAWER_MENU_*, which the listener acts on.
        List<NavDrawerItem> iItems = new ArrayList<NavDrawerItem>();
        for (String iTitle : getResources().getStringArray(R.array.nav_drawer_labels)) {
            iItems.add(new NavDrawerItem(iTitle));
        }
        // The adapter starts with the unread count read here. The drawer-open listener refreshes
        // it through updateNotificationCount.
        mAdapter = new NavigationDrawerAdapter(getActivity(), iItems, mDataHandler.getUnreadCountNotification(1));
        mDrawerList = (RecyclerView) layout.findViewById(R.id.drawerList);
        mDrawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        mDrawerList.setAdapter(mAdapter);
        // A click listener is set on each row as it attaches and cleared on detach, so a recycled
        // row never keeps an old listener. The position is read at tap time, so it matches the
        // row's current binding. The drawer is closed before the host is told of the choice.
        mDrawerList.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mDrawerLayout.closeDrawer(mContainerView);
                        mDrawerListener.onDrawerItemSelected(v, mDrawerList.getChildAdapterPosition(v));
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                view.setOnClickListener(null);
            }
        });

        // The header is filled once here and again on every drawer close.
        updateUserDetails();
        return layout;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // A host with a drawer calls setUp from its onCreate, before this. NewEditProfile adds the
        // fragment to a plain container, where it is the profile form.
        if (mDrawerLayout == null) {
            editProfile();
        }
    }

    /**
     * Ties the fragment to its drawer: an opened drawer rereads the unread notification count, a
     * closed one leaves the profile form.
     */
    public void setUp(int fragmentId, DrawerLayout drawerLayout) {
        mContainerView = getActivity().findViewById(fragmentId);
        mDrawerLayout = drawerLayout;
        // Removing before adding keeps a repeated setUp from registering the same listener twice.
        mDrawerLayout.removeDrawerListener(mDrawerStateListener);
        mDrawerLayout.addDrawerListener(mDrawerStateListener);
    }

    /**
     * Created as a field initializer, so it already exists when setUp registers it.
     */
    private DrawerLayout.SimpleDrawerListener mDrawerStateListener = new DrawerLayout.SimpleDrawerListener() {
        @Override
        public void onDrawerOpened(View drawerView) {
            mAdapter.updateNotificationCount();
        }

        @Override
        public void onDrawerClosed(View drawerView) {
            updateUserDetails();
        }
    };

    /**
     * Shows the stored user in the header, with the menu, and leaves the profile form.
     */
    public void updateUserDetails() {
        mProfileDetailsLayout.setVisibility(View.VISIBLE);
        mDrawerList.setVisibility(View.VISIBLE);
        mEditProfileLayout.setVisibility(View.GONE);
        // Clearing the image's listener means a picture can only be picked while the form is
        // shown.
        mUserImage.setOnClickListener(null);

        UserModel userModel = mDataHandler.getUserDetails();
        // Without a stored user, the header keeps whatever text and image it already shows.
        if (userModel != null) {
            mUserName.setText(userModel.getFirstName());
            // The stored number is shown with ApplicationConstants.PREFIX_CONSTANT in front.
            mUserNumber.setText(ApplicationConstants.PREFIX_CONSTANT + userModel.getMobileNumber());
            mOperatorName.setText(userModel.getOperatorName());
            loadUserImage(userModel.getUserPicURL());
        }
    }

    /**
     * Turns the header into the profile form, filled from the stored user. The picture is chosen
     * by tapping it.
     */
    public void editProfile() {
        mProfileDetailsLayout.setVisibility(View.GONE);
        mDrawerList.setVisibility(View.GONE);
        mEditProfileLayout.setVisibility(View.VISIBLE);
        mUserImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent iIntent = new Intent(Intent.ACTION_GET_CONTENT);
                iIntent.setType("image/*");
                startActivityForResult(iIntent, REQUEST_CODE_PICK_IMAGE);
            }
        });

        // Without a stored user, the form fields keep their previous text.
        UserModel userModel = mDataHandler.getUserDetails();
        if (userModel != null) {
            mFirstNameText.setText(userModel.getFirstName());
            mLastNameText.setText(userModel.getLastName());
            mNumberText.setText(userModel.getMobileNumber());
            mEditOperatorName.setText(userModel.getOperatorName());
        }
    }

    /**
     * The chosen picture is kept in ApplicationConstants.bitmap, which OTPFragment uploads with
     * UpdateUser.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful gallery pick with a Uri is handled. A cancel or an empty reply leaves
        // the earlier picture and bitmap in place.
        if (requestCode == REQUEST_CODE_PICK_IMAGE && resultCode == Activity.RESULT_OK
                && data != null && data.getData() != null) {
            try {
                // The full-size decoded bitmap is kept for upload. Picasso separately loads the
                // same Uri, center-cropped to 200 by 200, for display.
                ApplicationConstants.bitmap = MediaStore.Images.Media.getBitmap(
                        getActivity().getContentResolver(), data.getData());
                Picasso.with(getActivity()).load(data.getData()).placeholder(R.drawable.ic_avatar)
                        .resize(200, 200).centerCrop().into(mUserImage);
            } catch (IOException e) {
                // If decoding fails, the stored bitmap and the shown image both stay unchanged.
                e.printStackTrace();
            }
        }
    }

    /**
     * Checks the names as UserNameFragment does and opens MobileScreenActivity in edit mode for
     * the number, the operator and the OTP. The result comes back as request 1099.
     */
    private void saveProfile() {
        String iFirstName = mFirstNameText.getText().toString().trim();
        String iLastName = mLastNameText.getText().toString().trim();
        // Both names are trimmed, then the length limits are checked before emptiness, and only
        // the first name must be non-empty. For example, a first name of only spaces becomes ""
        // and shows "Invalid Name", while an empty last name passes.
        if (iFirstName.length() > ApplicationConstants.NAME_LIMIT) {
            CommonUtility.showToast(getActivity(), getString(R.string.error_first_name_limit));
        } else if (iLastName.length() > ApplicationConstants.NAME_LIMIT) {
            CommonUtility.showToast(getActivity(), getString(R.string.error_last_name_limit));
        } else if (iFirstName.length() == 0) {
            CommonUtility.showToast(getActivity(), "Invalid Name");
        } else {
            UserModel userModel = mDataHandler.getUserDetails();
            OperatorModel operatorModel = mDataHandler.getOperatorDetails();
            Intent iIntent = new Intent(getActivity(), MobileScreenActivity.class);
            iIntent.putExtra(ApplicationConstants.EXTRA_PROFILE_EDIT, true);
            iIntent.putExtra(ApplicationConstants.EXTRA_FIRST_NAME, iFirstName);
            iIntent.putExtra(ApplicationConstants.EXTRA_LAST_NAME, iLastName);
            iIntent.putExtra(ApplicationConstants.EXTRA_MOBILE_NUMBER, mNumberText.getText().toString().trim());
            // MobileNumberFragment preselects the operator whose short name this contains.
            iIntent.putExtra(ApplicationConstants.EXTRA_MOBILE_OPERATOR,
                    operatorModel != null ? operatorModel.getOperatorShortName() : "");
            iIntent.putExtra(ApplicationConstants.EXTRA_OPERATOR_MODEL, operatorModel);
            // OTPFragment parses this as a Uri, so it is never null.
            iIntent.putExtra(ApplicationConstants.EXTRA_PROFILE_PIC_URL,
                    TextUtils.isEmpty(userModel.getUserPicURL()) ? "" : userModel.getUserPicURL());
            // The request is started through the host activity, so the result reaches the
            // activity's onActivityResult rather than this fragment's.
            getActivity().startActivityForResult(iIntent, ApplicationConstants.EXTRA_EDIT_PROFILE_OTP);
        }
    }

    private void loadUserImage(String imagePath) {
        // A null or empty path shows the default avatar without starting a load.
        if (!TextUtils.isEmpty(imagePath)) {
            Picasso.with(getActivity()).load(imagePath).placeholder(R.drawable.ic_avatar).resize(200, 200).into(mUserImage);
        } else {
            mUserImage.setImageResource(R.drawable.ic_avatar);
        }
    }
}
