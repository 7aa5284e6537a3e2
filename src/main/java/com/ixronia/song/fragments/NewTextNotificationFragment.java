/*
 * Shows one text notification with an OK button and, when its image URL is a web address, an image
 * loaded by Picasso. newInstance builds the fragment with the model, which is kept both in fields
 * and in the arguments, and it also stores the fragment and the flipper callback in static fields
 * shared by all instances. When the system re-creates the fragment through the empty constructor,
 * onCreate rebuilds the model, title and message from the arguments. Pressing OK marks the
 * notification read in the local database, asks the new dashboard to refresh its count if one
 * exists, and then hands the model to the static callback.
 */
package com.ixronia.song.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ixronia.song.DashBoardActivity;
import com.ixronia.song.R;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.customInterface.IUpdateFlipperFragment;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.NotificationModel;

@SuppressLint("ValidFragment")
public class NewTextNotificationFragment extends Fragment {
    NotificationModel notificationModel;
    /**
     * Holds the instance made by the latest newInstance call; each call replaces it.
     */
    public static NewTextNotificationFragment fragment;
    /**
     * Static, so every instance reports to the callback given to the latest newInstance call. It
     * is not stored in the arguments, so the OK handler needs newInstance to have run in the
     * current process.
     */
    static IUpdateFlipperFragment sIUpdateFlipperFragment;
    /**
     * Title and message shown in the view; they stay empty until the model constructor or onCreate
     * copies them from the model.
     */
    String sTitle = "", sMessage = "";

    /**
     * The one the system re-creates the fragment with, after a rotation or in a new process; the
     * model comes back from the arguments in onCreate.
     */
    public NewTextNotificationFragment() {
    }

    /**
     * Keeps the model in fields for immediate use and also in the arguments under
     * "notification_model", the key that onCreate reads back. The model must be non-null, since
     * its title is read at once.
     */
    public NewTextNotificationFragment(NotificationModel notificationModel) {
        this.notificationModel = notificationModel;
        sTitle = notificationModel.getTitle();
        sMessage = notificationModel.getMessage();
        Bundle arguments = new Bundle();
        arguments.putSerializable("notification_model", notificationModel);
        setArguments(arguments);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only true after re-creation through the empty constructor; a fragment built by
        // newInstance already has its model.
        if (notificationModel == null) {
            // Requires getArguments() to be non-null, which holds when the arguments set by the
            // model constructor were restored together with the fragment.
            notificationModel = (NotificationModel) getArguments().getSerializable("notification_model");
            sTitle = notificationModel.getTitle();
            sMessage = notificationModel.getMessage();
        }
    }

    public static NewTextNotificationFragment newInstance(NotificationModel notificationModel, IUpdateFlipperFragment iUpdateFlipperFragment) {
        fragment = new NewTextNotificationFragment(notificationModel);
        sIUpdateFlipperFragment = iUpdateFlipperFragment;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_text_notification, container, false);
        FontTextView titleTextView = (FontTextView) view.findViewById(R.id.text_notification_title);
        View mTopSeparatorView = view.findViewById(R.id.upper_separator_txt_notify);
        // Both separators start visible and are hidden further down only when an image is shown.
        mTopSeparatorView.setVisibility(View.VISIBLE);

        View mBottomSeparatorView = view.findViewById(R.id.bottom_separator_txt_notify);
        mBottomSeparatorView.setVisibility(View.VISIBLE);

        FontTextView messageTextView = (FontTextView) view.findViewById(R.id.single_text_notification);

        final ImageView notificationImageView2 = (ImageView) view.findViewById(R.id.notification_image_2);
        FontButtonView btnOK = (FontButtonView) view.findViewById(R.id.btn_ok);

        btnOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This null check guards only the database update; the callback below still
                // receives the model as it is.
                if (notificationModel != null) {
                    // The result is only logged; the steps below run whether or not the update
                    // succeeded.
                    boolean isNotificationUpdated = new DataHandler(getActivity()).updateNotificationReadFlag(notificationModel);
                    Log.i("isUpdated", String.valueOf(isNotificationUpdated));
                }
                // Static reference to the dashboard; the refresh is skipped when it is null, so
                // the count is updated only while that activity instance is set.
                if (NewDashBoardActivity.instanceNewDashBoardActivity != null)
                    NewDashBoardActivity.instanceNewDashBoardActivity.updateNotificationCount();
                // Runs last, after the read flag is saved, so the receiver sees the notification
                // already marked read in the database.
                sIUpdateFlipperFragment.updateFragment(notificationModel);
            }
        });

        titleTextView.setText(sTitle);
        messageTextView.setText(sMessage);
        // An image is shown only if the URL contains a web scheme anywhere in it. For example, a
        // bare file name hides the image and keeps both separators, while an address with a scheme
        // shows the image and hides both separators. getImgURL must not return null here.
        if (!notificationModel.getImgURL().contains("http://") && !notificationModel.getImgURL().contains("https://")) {
            notificationImageView2.setVisibility(View.GONE);
        } else {
            notificationImageView2.setVisibility(View.VISIBLE);
            mTopSeparatorView.setVisibility(View.GONE);
            mBottomSeparatorView.setVisibility(View.GONE);

            String imgURL = notificationModel.getImgURL();
            // The string already contains a scheme on this branch, so it is never empty here and
            // the load always runs.
            if (!TextUtils.isEmpty(imgURL)) {
                try {
                    // As in NewPrefFragment, the load runs in the background, so the catch only
                    // covers failures that happen while the request is started.
                    Picasso.with(getActivity()).load(imgURL).into(notificationImageView2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
