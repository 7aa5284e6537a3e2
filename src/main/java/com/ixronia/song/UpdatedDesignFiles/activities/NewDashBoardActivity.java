/*
 * Builds and drives the app's home dashboard. onCreate loads the stored user, binds every view and
 * adapter in getViews, then SetData reads the launch extras, counts app opens, may start the
 * version check, and begins loading content. Online loading runs as a chain of three requests: the
 * banner request caches its JSON, the home-page request fills personalised songs and new caller
 * tunes, and the trending request ends by rebuilding the section order from that cached JSON and
 * stacking the active sections. Offline, the same lists are refilled from the local database and
 * the cached banner JSON. The list fields are shared with the adapters and with the view-all
 * screens, so getViews must run before SetData or any loading.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.LanguageActivity;
import com.ixronia.song.NotificationActivity;
import com.ixronia.song.R;
import com.ixronia.song.SupportScreenActivity;
import com.ixronia.song.UpdatedDesignFiles.adapters.BannerPagerAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.CelebCallerTunesAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.FavouriteAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.MoodsAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.NewCallerTuneAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.NewTrendingSongsAdapter;
import com.ixronia.song.UpdatedDesignFiles.adapters.PersonalSongsAdapter;
import com.ixronia.song.UpdatedDesignFiles.model.HomeSection;
import com.ixronia.song.customInterface.IAppUpdateResult;
import com.ixronia.song.customInterface.IHomePageResult;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.AppUpdateModel;
import com.ixronia.song.model.HomePageCategoryDataModel;
import com.ixronia.song.model.HomePageDataModel;
import com.ixronia.song.model.HomePageImageDataModel;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the banner ViewPager's page listener, which moves the dot indicator, and as the click
 * listener for search, profile edit and each drawer item.
 */
public class NewDashBoardActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener,View.OnClickListener {

    /**
     * Loaded from DataHandler in onCreate and reloaded in onResume when the stored number has
     * changed. While it is null, onResume shows an error and finishes, and the request bodies that
     * read its user id are never built.
     */
    private UserModel mUserModel=null;
    /**
     * Filled only by updateUserDetails; it feeds the drawer profile and the mMobileNumber and
     * mUserId fields.
     */
    private UserModel mUserInfo;
    private DataHandler mDataHandler=null;
    private Tracker mTracker;
    /**
     * Set from the "from_splash" extra; when true, the back key opens the exit confirmation
     * instead of leaving straight away.
     */
    private boolean mFromSplash = false;
    private Toolbar mToolbar;
    /**
     * Assigned in onCreate, so it points at the most recently created dashboard and stays set
     * after that activity is finished.
     */
    public static NewDashBoardActivity instanceNewDashBoardActivity;
    /**
     * Static so that code outside the instance can reach the drawer; getViews assigns it on every
     * create.
     */
    public static DrawerLayout mDrawerLayout;
    private android.support.v4.app.ActionBarDrawerToggle mDrawerToggle;
    private RelativeLayout mParentContainerView;
    private ImageButton mHamburgerImage,mSearch,mEditUser;
    private TextView mNavigationUserName,mToolBarUserName,mNavigationUserMobileNumber,mNavigationMobileNw;
    private ViewPager banner_viewpager;
    private LinearLayout mBannerViewPagerCountdots;
    /**
     * One dot image per banner page, built by setUiPageViewController; onPageSelected indexes this
     * array by page position, so it must be rebuilt whenever the banner adapter is replaced.
     */
    private ImageView[] mDots;
    /**
     * Copied from the banner adapter's getCount when the dots are built, and used as the loop
     * bound in onPageSelected.
     */
    private int mDotsCount;
    private BannerPagerAdapter mAdapter;
    /**
     * When either this model or mOpenInEditMode is set by the launch extras, SetData skips both
     * the open counter and the version check.
     */
    private PreferenceModel mSelectedPreferenceModel;
    private LinearLayout mNavHome, mNavNotification, mNavPurchase, mNavLanguage, mNavSupport, mNavShare,mNavLogout;
    private Context mContext;
    private CircleImageView mNavigationUserImage;
    private String  mMobileNumber = "";
    private boolean mOpenInEditMode=false;
    public RelativeLayout mNoInternetConnectionLayout = null;

    /**
     * Both are read from the cached banner JSON and handed to BannerPagerAdapter; they keep their
     * earlier values when the cache is empty or cannot be parsed.
     */
    private String URL = "",mBannerTitle="";

    /**
     * Rebuilt as a one-element array each time the cached banner JSON is parsed, holding only the
     * first image address.
     */
    private String[] mImageResource;

    private FrameLayout mRetryLayout;

    /**
     * The same list instance is given to NewTrendingSongsAdapter in getViews, so clear() and add()
     * on it change what the adapter shows; assigning a new list to this field breaks that link
     * until the adapter is told about the new list.
     */
    private ArrayList<TuneDataModel> mNewTrendingList = new ArrayList<>();
    public NewTrendingSongsAdapter mNewTrendingSongsAdapter;
    private RecyclerView mNewTrendingRv;
    private RecyclerView.LayoutManager mNewTrendingRv_LayoutManager;

    /**
     * Category 1 in the home-page response and in the local cache; the sections below follow the
     * same field, adapter, RecyclerView and layout-manager pattern.
     */
    private ArrayList<TuneDataModel> mCustomTunesList = new ArrayList<>();
    public NewCallerTuneAdapter mNewCallerTuneRingtoneAdapter;
    private RecyclerView mNewCallertunesRingtonesRv;
    private RecyclerView.LayoutManager NewCallertunesRingtonesRv_LayoutManager;

    /**
     * Category 4 in the home-page response and in the local cache.
     */
    private ArrayList<TuneDataModel> mCustomSongsList = new ArrayList<>();
    public PersonalSongsAdapter mPersonalSongsAdapter;
    private RecyclerView mPersonalisedRv;
    private RecyclerView.LayoutManager mPersonalisedRv_LayoutManager;

    /**
     * Always read from the local database, both online and offline; no request in this class fills
     * it.
     */
    private ArrayList<PreferenceModel> mMoodsList = new ArrayList<>();
    public MoodsAdapter mMoodsAdapter;
    private RecyclerView mMoodsRv;
    private RecyclerView.LayoutManager MoodsRv_Layoutmanager;

    private ArrayList<PreferenceModel> mCelebsList = new ArrayList<>();
    public CelebCallerTunesAdapter mCelebCallerTunesAdapter;
    private RecyclerView mCelebCallertunesRv;
    private RecyclerView.LayoutManager CelebCallertunesRv_LayoutManager;

    /**
     * Replaced from the database by updateFavList, which also builds a new FavouriteAdapter when
     * the list is non-empty.
     */
    private ArrayList<PreferenceModel> mFavPrefsList = new ArrayList<>();
    public FavouriteAdapter mFavouriteAdapter;
    private RecyclerView mFavouritesRv;
    private RecyclerView.LayoutManager FavouritesRv_LayoutManager;
    /**
     * Rebuilt and sorted by getSectionBannerDataFromSharedPref; updateSections walks it to decide
     * which section views show and in what order.
     */
    private ArrayList<HomeSection> mHomeSectionList = new ArrayList<>();
    private View FavouriteParentView;

    /**
     * Main-thread handler that delays drawer launches by 200 ms after the drawer starts to close.
     */
    private Handler handler = new Handler();

    private TextView mNewTreadingSongsViewAll, mPersonalizedSongsViewAll, mNewCallerTunesViewAll, mMoodsViewAll, mCelebCallerTunesViewAll,mFavouriteViewAll;
    private TextView mHomeTv, mNotificationTv, mPurchaseTv, mLanguageTv, mSupportTv, mShareTv;
    private ImageView mHomeImage, mNotificationImage, mPurchaseImage, mLanguageImage, mSupportImage, mShareImage,mLogoutImage;
    /**
     * Set from the reloaded user in updateUserDetails.
     */
    int mUserId =  0;
    /**
     * Counts failed home-page callbacks; after three retries, later failures skip straight to the
     * trending request.
     */
    int mServerCallCount = 0;
    /**
     * Static values read from the banner data and the home-page image model; the last of the two
     * to run decides the value.
     */
    public static int mContentId;
    public static int mContentType = 3;
    public static int mMoodsContentType, mCelebContentType, mSearchContentType;

    /**
     * Stay -1 until a server response supplies them, and are passed unchanged to the view-all
     * screen with the matching list.
     */
    private int mTunesCategoryId = -1, mSongsCategoryId = -1, mNewTrendingCategoryId = -1;
    private int mTuneFetchNext = -1, mSongsFetchNext = -1, mTrendingSongsFetchNext = -1;
    /**
     * At most one loader is shown: showProgressDialog creates it only when this is null, and
     * dismissProgressDialog clears it again.
     */
    private ProgressDialog iProgressDialog;

    public int mOperator;
    private AlertDialog mAlertDialog;
    /**
     * Static, reset to false in every onCreate; set when an update dialog opens the store app, so
     * the next onResume runs the version check again.
     */
    private static boolean wentToPlayStore;
    /**
     * Normalised to "1" or "0" by the update callback; forceUpdate is also persisted under
     * "force_update".
     */
    private String forceUpdate, versionGreaterThanCurrent;
    private static final int PERMISSION_REQUEST_CODE = 1;


    // Load the cached data when there is no connection ..
    private void GetOfflineData() {
        // The numbers 5, 4 and 1 are the same category keys that initializeUI and
        // getNewTrendingSongs use with addTuneData1 when saving, so each list is read back from
        // the slot it was saved into.
        mNewTrendingList=mDataHandler.getAllTuneModelData(5);
        mCustomSongsList=mDataHandler.getAllTuneModelData(4);
        mCustomTunesList=mDataHandler.getAllTuneModelData(1);
        mMoodsList=mDataHandler.getAllMoods();
        mCelebsList=mDataHandler.getAllCelebs();


        // The assignments above replace the list objects the adapters were built with, so each
        // adapter is handed the new list explicitly; otherwise it would keep showing the old,
        // cleared list.
        mNewTrendingSongsAdapter.updateTrendingSongs(mNewTrendingList);
        mPersonalSongsAdapter.updatePersonalSongs(mCustomSongsList);
        mNewCallerTuneRingtoneAdapter.updateCallerTunes(mCustomTunesList);
        mMoodsAdapter.updateMoodsData(mMoodsList);
        mCelebCallerTunesAdapter.updateCelebCallerTunesData(mCelebsList);

        // Runs after the lists are loaded because each section is kept only when its list is
        // non-empty; reading it earlier would drop every list-backed section.
        getSectionBannerDataFromSharedPref(); // Get Section Banners data from shared pref ..

        // The banner adapter is rebuilt from whatever image, title and address the cache read left
        // in the fields.
        mAdapter = new BannerPagerAdapter(NewDashBoardActivity.this, mImageResource,mBannerTitle,URL);
        banner_viewpager.setAdapter(mAdapter);
        // Old dots are removed first so that setUiPageViewController, which only appends, does not
        // leave two sets side by side.
        mBannerViewPagerCountdots.removeAllViews();

        setUiPageViewController();

        // Lays out the sections that survived filtering, then refreshes the favourites row.
        updateSections(mHomeSectionList);
    }




    // Set the default navigation drawer icons ..
    private void SetAllNavigationTextImages() {
        // The default state highlights Home with a white icon and leaves every other entry pink,
        // matching the style applied by SetAllNavigationTextStyles and by the Home branch of
        // onClick.
        mHomeImage.setBackgroundResource(R.drawable.navigation_home_icon_white);
        mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_pink);
        mPurchaseImage.setBackgroundResource(R.drawable.navigation_purchases_icon_pink);
        mLanguageImage.setBackgroundResource(R.drawable.navigation_launage_icon_pink);
        mSupportImage.setBackgroundResource(R.drawable.navigation_support_icon_pink);
        mShareImage.setBackgroundResource(R.drawable.navigation_share_icon_pink);
        mLogoutImage.setBackgroundResource(R.drawable.navigation_logout_icon_pink);
    }

    // Set all the navigation drawer text styles ..
    private void SetAllNavigationTextStyles() {
        // Home gets bold white text and every other entry normal weight in light pink; logout has
        // an icon but no text view here.
        SetBoldTypeFace(mHomeTv);
        SetNormalTypeFace(mNotificationTv);
        SetNormalTypeFace(mPurchaseTv);
        SetNormalTypeFace(mLanguageTv);
        SetNormalTypeFace(mSupportTv);
        SetNormalTypeFace(mShareTv);
        SetWhiteTextColor(mHomeTv);
        SetWhitishPinkTextColor(mNotificationTv);
        SetWhitishPinkTextColor(mPurchaseTv);
        SetWhitishPinkTextColor(mLanguageTv);
        SetWhitishPinkTextColor(mShareTv);
        SetWhitishPinkTextColor(mSupportTv);
    }

    /**
     * Passing a null typeface keeps the default font family and changes only its style.
     */
    private void SetNormalTypeFace(TextView view) {
        view.setTypeface(null, Typeface.NORMAL);
    }

    // Set text color almost white color ..
    private void SetWhitishPinkTextColor(TextView view) {
        // Reads the colour resource on each call through the resources' getColor lookup.
        view.setTextColor(getResources().getColor(R.color.LightPink));
    }

    // Set White Text color..
    private void SetWhiteTextColor(TextView home_tv) {
        home_tv.setTextColor(getResources().getColor(R.color.white));
    }

    // Set Bold Style to Text ..
    private void SetBoldTypeFace(TextView view) { view.setTypeface(null, Typeface.BOLD); }


    /**
     * Starts the given activity with an empty intent, so the target screen receives no extras from
     * here.
     */
    private  void  CallingScreen(Class screen) {
        Intent intent = new Intent(this,screen);
        startActivity(intent);
    }

    /**
     * The Cancel button has no listener, so it only closes the dialog; okListener runs only when
     * OK is pressed.
     */
    private void showMessageOKCancel(String message, DialogInterface.OnClickListener okListener) {
        new android.support.v7.app.AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", null)
                .create()
                .show();
    }


    private void SetData(Intent intent) {
        // With no extras at all, every flag keeps its default and the model stays null, which
        // counts as a normal launch below.
        Bundle bundle=intent.getExtras();
        if(bundle!=null){
            mFromSplash = bundle.getBoolean("from_splash", false);
            // These two read the activity's own launch intent; onCreate passes that same intent
            // in, so the values come from the same bundle.
            mMobileNumber = getIntent().getExtras().getString(ApplicationConstants.EXTRA_MOBILE_NUMBER);
            mOperator = getIntent().getExtras().getInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR);
            if(bundle.containsKey("preference_model")){
                // Optional extra; its presence marks this as a non-default launch and disables the
                // open counter and update check.
                mSelectedPreferenceModel = (PreferenceModel) bundle.getParcelable("preference_model");
            }
            if(bundle.containsKey("openInEditMode")){
                mOpenInEditMode=bundle.getBoolean("openInEditMode",false);
            }
        }
        if(mSelectedPreferenceModel==null && !mOpenInEditMode){
            // Example: a stored 4 becomes 5, is saved, and the feedback dialog opens. Its close
            // and back actions reset the count to 0, so it asks again after five more opens, while
            // rate and email leave it at 6, 7 and onward, and it never asks again.
            int count=CustomPreferences.readPreferences(this,"app_open_count",0)+1;
            CustomPreferences.savePreferences(this,"app_open_count",count);
            if(count==5){
                showFeedbackDialog();
            }
        }
        if (mSelectedPreferenceModel == null && !mOpenInEditMode) {
            //For App Update
            CustomPreferences.readPreferences(NewDashBoardActivity.this, "force_update", "0");
            // The version check runs only on a normal launch, and again from onResume after the
            // store was opened.
            checkForAppUpgrade(NewDashBoardActivity.this);
        }

        mNewTreadingSongsViewAll.setOnClickListener(new View.OnClickListener() {
            // Each view-all button sends the list as it stands at tap time, plus the paging state
            // where one exists; a tap before loading finishes passes an empty list and the -1
            // defaults.
            @Override
            public void onClick(View view) {
                //Session Analytics
                AppHelper.sendSDKEvent("Interaction", "List_Action", "",
                        "", "SCR_HomeScreen", "Text View", "New & Trending Songs", "", "", "", "", "", "", "", "", "");

                Intent intent = new Intent(NewDashBoardActivity.this, NewViewAllScreen.class);
                intent.putExtra("type", "newTreadingsongs");
                // The trending paging value comes from "fetch_next" in the trending response,
                // which defaults to 0 there.
                intent.putExtra("data", mNewTrendingList);
                intent.putExtra("fetchnext", mTrendingSongsFetchNext);
                intent.putExtra("categoryId", mNewTrendingCategoryId);
                startActivity(intent);
            }
        });
        //viewall personalized songs
        mPersonalizedSongsViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Session Analytics
                AppHelper.sendSDKEvent("Interaction", "List_Action", "",
                        "", "SCR_HomeScreen", "Text View", "Personalized Songs", "", "", "", "", "", "", "", "", "");

                Intent intent = new Intent(NewDashBoardActivity.this, NewViewAllScreen.class);
                intent.putExtra("type", "PersonalizedSongs");
                intent.putExtra("data", mCustomSongsList);
                intent.putExtra("fetchnext", mSongsFetchNext);
                intent.putExtra("categoryId", mSongsCategoryId);
                startActivity(intent);

            }
        });
        //viewall New callertunes & ringtones
        mNewCallerTunesViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Session Analytics
                AppHelper.sendSDKEvent("Interaction", "List_Action",
                        "", "", "SCR_HomeScreen", "Text View", "New Caller Tunes", "", "", "", "", "", "", "", "", "");

                Intent intent = new Intent(NewDashBoardActivity.this, NewViewAllScreen.class);
                // These carry the home-page category id 1 and its fetch_next value.
                intent.putExtra("data", mCustomTunesList);
                intent.putExtra("type", "callertune's&ringtone's");
                intent.putExtra("fetchnext", mTuneFetchNext);
                intent.putExtra("categoryId", mTunesCategoryId);
                startActivity(intent);
            }
        });
        //viewall Moods
        mMoodsViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Session Analytics
                AppHelper.sendSDKEvent("Interaction", "List_Action", "",
                        "", "SCR_HomeScreen", "Text View", "Moods", "", "", "", "", "", "", "", "", "");

                Intent intent = new Intent(NewDashBoardActivity.this, NewViewAllScreen.class);
                // Moods and celebs carry no paging extras because they come only from the
                // database.
                intent.putExtra("type", "mood's");
                intent.putExtra("data", mMoodsList);
                startActivity(intent);
            }
        });
        //viewall celebcalltertunes
        mCelebCallerTunesViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Session Analytics
                AppHelper.sendSDKEvent("Interaction", "List_Action", "",
                        "", "SCR_HomeScreen", "Text View", "CelebCallertunes", "", "", "", "", "", "", "", "", "");

                Intent intent = new Intent(NewDashBoardActivity.this, NewViewAllScreen.class);
                intent.putExtra("type", "celebcallertune's");
                intent.putExtra("data", mCelebsList);
                startActivity(intent);
            }
        });
        //viewall favourites
        mFavouriteViewAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //Session Analytics
                AppHelper.sendSDKEvent("Interaction", "List_Action", "",
                        "", "SCR_HomeScreen", "Text View", "Favourite", "", "", "", "", "", "", "", "", "");

                Intent intent = new Intent(NewDashBoardActivity.this, NewViewAllScreen.class);
                // Unlike the others, favourites also pass a title.
                intent.putExtra("type", "favourites");
                intent.putExtra("data", mFavPrefsList);
                // The heading's text is whatever setViewAtPosition last wrote from the section's
                // display text, so the view-all title follows the server's label.
                TextView textView = (TextView) findViewById(R.id.tv_fav);
                String textDetails = textView.getText().toString();
                intent.putExtra("title",textDetails);
                startActivity(intent);
            }
        });
        // Retry loading the home page ..
        mRetryLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If the device is still offline, getHomePageDetails shows the layout again and
                // falls back to cached data.
                mNoInternetConnectionLayout.setVisibility(View.GONE);
                getHomePageDetails(); // Calling First ..
            }
        });

        // Starts the first load: either offline cache or the banner, home-page and trending chain.
        getHomePageDetails();
    }



    // Check For new version app check
    private void checkForAppUpgrade(Context ctx) {
        try {
            // The installed version name is sent to the version service, and the answer arrives in
            // iAppUpdateResult.
            String myversioncode = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            JsonWebServiceUtility.getAppVersionForUpdate(ctx, myversioncode, "1", iAppUpdateResult);
        } catch (PackageManager.NameNotFoundException e) {
            // If the package's own info cannot be found, no version check is made.
            Log.d("error update", "error");
        }
    }

    // App update result callback ..
    private IAppUpdateResult iAppUpdateResult = new IAppUpdateResult() {

        // Called with the service answer; nothing happens at all when the device is offline by the
        // time it arrives.
        @Override
        public void appUpdateResult(boolean success, AppUpdateModel appUpdateModel) {
            if (CommonUtility.isConnected(getApplicationContext())) {
                if (success) {
                    // Any value other than "1" is stored as "0". The saved flag is what the update
                    // dialogs and the eighth-open check read later.
                    forceUpdate = appUpdateModel.getForceUpdate().equals("1") ? "1" : "0";
                    versionGreaterThanCurrent = appUpdateModel.getVersionGreaterthanCurrent().equals("1") ? "1" : "0";
                    CustomPreferences.savePreferences(NewDashBoardActivity.this, "force_update", forceUpdate);
                    // A forced update with a newer version shows the blocking dialog straight
                    // away.
                    if (forceUpdate.equals("1") && versionGreaterThanCurrent.equals("1")) {
                        showAppforceUpdateDialog();
                    }
                }
                try {
                    // Recomputed even after a failed request, when the flags come from whatever
                    // model was passed; if that throws, forceUpdate falls back to "0" and
                    // versionGreaterThanCurrent keeps its previous value.
                    forceUpdate = appUpdateModel.getForceUpdate().equals("1") ? "1" : "0";
                    versionGreaterThanCurrent = appUpdateModel.getVersionGreaterthanCurrent().equals("1") ? "1" : "0";
                } catch (Exception e) {
                    e.printStackTrace();
                    forceUpdate = "0";
                }

                // A second open counter, separate from the feedback one, advancing once per update
                // callback.
                int count = CustomPreferences.readPreferences(NewDashBoardActivity.this, "app_open_count_for_update", 0);
                count = count + 1;
                CustomPreferences.savePreferences(NewDashBoardActivity.this, "app_open_count_for_update", count);

                try {
                    String forseUpdate = CustomPreferences.readPreferences(NewDashBoardActivity.this, "force_update", "0");
                    // Example: a stored 7 becomes 8, is reset to 0, and then a saved flag "0" with
                    // a newer version shows the optional dialog; a saved "1" with a newer version
                    // shows the forced dialog only when this request failed, since the success
                    // path showed it already.
                    if (count == 8) {
                        CustomPreferences.savePreferences(NewDashBoardActivity.this, "app_open_count_for_update", 0);
                        if (forseUpdate.equals("0") && versionGreaterThanCurrent.equals("1")) {
                            showAppUpdateDialog();
                        } else if (forseUpdate.equals("1") && versionGreaterThanCurrent.equals("1") && !success) {
                            showAppforceUpdateDialog();
                        }
                    }
                } catch (Exception e) {
                    // Errors in this check are swallowed, so the counter may already be saved or
                    // reset when one occurs.
                    e.toString();
                }
            }

        }
    };

    //Progress bar
    private void dismissProgressDialog() {
        // Nulling the field after dismissing lets the next showProgressDialog create a fresh
        // loader.
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
            iProgressDialog = null;
        }
    }
    // (HomeSection Banner Call) Getting the Section Banner Data from Server ..
    private void getBannerImages() {
        // First link of the online chain; both the success and the error path go on to the
        // home-page request, so a banner failure does not stop the rest.
        showProgressDialog();
        // The request address is passed through ApplicationConstants.serverUrl before use.
        final String url = ApplicationConstants.serverUrl("https://api.tunes.example/app_services/HomeBanner.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The response is cached only when its Status is "1", then reread, so a
                        // rejected response leaves the previous cached banner in effect.
                        updateSectionBannerSharedPrefData(response);
                        // At this point the content lists are still empty from getHomePageDetails,
                        // so this read keeps the banner and the favourites section but drops every
                        // list-backed section; the trending response reads the cache again once
                        // the lists are filled.
                        getSectionBannerDataFromSharedPref(); // Get Section Banners data from shared pref ..
                        mAdapter = new BannerPagerAdapter(NewDashBoardActivity.this, mImageResource, mBannerTitle, URL);
                        banner_viewpager.setAdapter(mAdapter);
                        mBannerViewPagerCountdots.removeAllViews();
                        setUiPageViewController();

                        // Second link: the home-page result goes to iHomePageResult, which
                        // continues the chain; the two -1 arguments are sent as they are.
                        JsonWebServiceUtility.getHomePageResult(NewDashBoardActivity.this, ApplicationConstants.serverUrl("https://api.tunes.example/app_services/personalizedSongNewCaller7.php"), mUserModel.getUserId(), -1, -1, iHomePageResult); //Calling Second Call..

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // The error toast is shown but loading still continues with the home-page
                        // request.
                        CommonUtility.showToast(NewDashBoardActivity.this, getString(R.string.error_fetching_home_page_data));
                        JsonWebServiceUtility.getHomePageResult(NewDashBoardActivity.this, ApplicationConstants.serverUrl("https://api.tunes.example/app_services/personalizedSongNewCaller7.php"), mUserModel.getUserId(), -1, -1, iHomePageResult); //Calling Second Call..

                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                // The POST body carries only the user id.
                Map<String, String> params = new HashMap<>();
                params.put("userId", String.valueOf(mUserModel.getUserId()));
                return params;
            }
        };

        // Uses the shared request queue from JsonWebServiceUtility.
        JsonWebServiceUtility.getRequestQueue(this).add(stringRequest);
    }
    // Updating SharedPreference of Section Banner Data ...
    private void updateSectionBannerSharedPrefData(String response) {
        try {
            // A non-JSON or Status-less response throws JSONException here, which is caught below
            // and leaves the cache unchanged.
            JSONObject rootObj = new JSONObject(response);
            String status = rootObj.getString("Status");
            if (status.equalsIgnoreCase("1")) {
                SharedPreferences pref = getSharedPreferences("logindata", 0);
                SharedPreferences.Editor editor = pref.edit();
                // The full raw response is cached; apply writes to disk in the background but
                // updates the in-memory preferences at once, so the reread that follows sees it.
                editor.putString("section_banner_data", response);
                editor.apply();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    // Getting Section Banner Data from Shared Preferences ..
    private void getSectionBannerDataFromSharedPref() {
        // Parses the cached banner JSON into the banner fields and into mHomeSectionList; any
        // failure is caught at the bottom.
        try {

            SharedPreferences prefs = getSharedPreferences("logindata", 0);
            // An empty or missing cache returns before the list is cleared, so the previous
            // section list and banner fields stay in place.
            String sectionBannerData = prefs.getString("section_banner_data", "");

            if (TextUtils.isEmpty(sectionBannerData)) {
                return;
            }

            JSONObject rootObj = new JSONObject(sectionBannerData);

            // Cleared before parsing, so a failure part-way leaves only the sections added before
            // the error.
            mHomeSectionList.clear();
            String statusMain = rootObj.getString("Status");
            if (statusMain.equalsIgnoreCase("1")) {
                JSONObject dataObj = rootObj.getJSONObject("Data");
                JSONObject homeBannerObj = dataObj.getJSONObject("HomeBanner");
                mBannerTitle = homeBannerObj.optString("title","");
                // These ids arrive as strings and are parsed to ints; a missing key gives -1 or 0,
                // while a non-numeric value throws and ends parsing.
                mContentId = Integer.parseInt(homeBannerObj.optString("content_id", "-1"));
                mMoodsContentType = Integer.parseInt(homeBannerObj.optString("moods_content_reference_id", "0"));
                mCelebContentType = Integer.parseInt(homeBannerObj.optString("celb_content_reference_id", "0"));
                mSearchContentType = Integer.parseInt(homeBannerObj.optString("search_content_reference_id", "0"));

                // Unlike the optional keys above, a missing "url" throws here and stops the rest
                // of the parse.
                URL = homeBannerObj.getString("url");

                JSONObject jsonObject = homeBannerObj.getJSONObject("image_url");
                mImageResource = new String[1];
                // Only the first image address is used, so the banner adapter is given exactly one
                // entry.
                mImageResource[0] = jsonObject.optString("image1_url", "");

                //Sections
                JSONObject sectionsObj = dataObj.getJSONObject("HomeSettings");

                Gson gson = new Gson();

                // Each section object is turned back into JSON text and mapped onto HomeSection by
                // Gson; a missing section key makes optJSONObject return null, and the toString
                // call then throws, ending the parse through the catch.
                String banner = sectionsObj.optJSONObject("banner").toString();
                HomeSection bannerSection = new HomeSection();
                bannerSection = gson.fromJson(banner, HomeSection.class);
                // The id is set here rather than taken from the JSON, and setViewAtPosition
                // switches on exactly these ids.
                bannerSection.setId("banner");
                // The banner is added without checking its active flag; updateSections filters on
                // that flag later.
                mHomeSectionList.add(bannerSection);


                String newTrendingSongs = sectionsObj.optJSONObject("new_trending_songs").toString();
                HomeSection newTrendingSongsSection = new HomeSection();
                newTrendingSongsSection = gson.fromJson(newTrendingSongs, HomeSection.class);
                newTrendingSongsSection.setId("new_trending_songs");
                // A section is kept only if the server marks it active and its list already has
                // items, which is why the lists must be filled before this runs; an empty list
                // leaves the section's view as it was.
                if (newTrendingSongsSection.getIsActive().equalsIgnoreCase("1") && mNewTrendingList != null && mNewTrendingList.size() > 0)
                    mHomeSectionList.add(newTrendingSongsSection);

                String personalizedSongs = sectionsObj.optJSONObject("personalized_songs").toString();
                HomeSection personalizedSongsSection = new HomeSection();
                personalizedSongsSection = gson.fromJson(personalizedSongs, HomeSection.class);
                personalizedSongsSection.setId("personalized_songs");
                if (personalizedSongsSection.getIsActive().equalsIgnoreCase("1") && mCustomSongsList != null && mCustomSongsList.size() > 0)
                    mHomeSectionList.add(personalizedSongsSection);

                String moodes = sectionsObj.optJSONObject("moodes").toString();
                HomeSection moodesSection = new HomeSection();
                moodesSection = gson.fromJson(moodes, HomeSection.class);
                moodesSection.setId("moodes");
                if (moodesSection.getIsActive().equalsIgnoreCase("1") && mMoodsList != null && mMoodsList.size() > 0)
                    mHomeSectionList.add(moodesSection);

                String celebCallertunes = sectionsObj.optJSONObject("celeb_callertunes").toString();
                HomeSection celebCallertunesSection = new HomeSection();
                celebCallertunesSection = gson.fromJson(celebCallertunes, HomeSection.class);
                celebCallertunesSection.setId("celeb_callertunes");
                if (celebCallertunesSection.getIsActive().equalsIgnoreCase("1") && mCelebsList != null && mCelebsList.size() > 0)
                    mHomeSectionList.add(celebCallertunesSection);

                String newCallertunesRingtons = sectionsObj.optJSONObject("new_callertunes_ringtons").toString();
                HomeSection newCallertunesRingtonsSection = new HomeSection();
                newCallertunesRingtonsSection = gson.fromJson(newCallertunesRingtons, HomeSection.class);
                newCallertunesRingtonsSection.setId("new_callertunes_ringtons");
                if (newCallertunesRingtonsSection.getIsActive().equalsIgnoreCase("1") && mCustomTunesList != null && mCustomTunesList.size() > 0)
                    mHomeSectionList.add(newCallertunesRingtonsSection);

                String favoriteCollection = sectionsObj.optJSONObject("favorite_my_collection").toString();
                HomeSection favoriteCollectionSection = new HomeSection();
                favoriteCollectionSection = gson.fromJson(favoriteCollection, HomeSection.class);
                favoriteCollectionSection.setId("favorite_my_collection");
                // Favourites are kept on the active flag alone; updateFavList decides their
                // visibility from the database contents.
                if (favoriteCollectionSection.getIsActive().equalsIgnoreCase("1"))
                    mHomeSectionList.add(favoriteCollectionSection);

                //sort by orderby
                Collections.sort(mHomeSectionList, new Comparator<HomeSection>() {
                    @Override
                    public int compare(HomeSection homeSection, HomeSection homeSection2) {
                        // Ordering follows the natural compareTo of the order value's type; if it
                        // is a String, "10" sorts before "2".
                        return homeSection.getOrderBy().compareTo(homeSection2.getOrderBy());
                    }
                });
            }
        } catch (Exception e) {
            // A parse failure also closes any loader that is showing.
            dismissProgressDialog();
            e.printStackTrace();
        }
    }

    // Hit API to Get the latest data of all section and update UI ..
    private void getHomePageDetails() {
        // Cleared in place, so the adapters that share these lists now see them empty; the new
        // data arrives later through the adapters' update calls and notifyDataSetChanged.
        mNewTrendingList.clear();
        mCustomTunesList.clear();
        mCustomSongsList.clear();
        mMoodsList.clear();
        mCelebsList.clear();
        mFavPrefsList.clear();

        // Offline, the cached data is shown and no request is made; the retry button calls this
        // method again.
        if (!CommonUtility.isConnected(NewDashBoardActivity.this)) {
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
            GetOfflineData();
            return;
        } else {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
        }
        // Online, the chain starts with the banner request, which leads on to the home-page and
        // trending requests.
        getBannerImages(); // First Hit Banner ..
    }

    // Getting UI from Home Page Data Model ..
    private void initializeUI(HomePageDataModel homePageDataModel) {

        // Fills the two server-backed lists, caches them, refreshes moods and celebs from the
        // database, and always continues to the trending request.
        HomePageImageDataModel homePageImageDataModel = homePageDataModel.getHomePageImageDataModel();
        ArrayList<HomePageCategoryDataModel> mCategoryDataModelList = homePageDataModel.getCategoryDataList();

        // Without the image model, or without the category list, the lists stay as they are and
        // only the trending request follows.
        if (homePageImageDataModel != null) {
            mContentId = homePageImageDataModel.getContentId();
            // mContentType is set only here, from the image model's reference id.
            mContentType = homePageImageDataModel.getContentReferenceId();
            if (mCategoryDataModelList != null) {
                HomePageCategoryDataModel categoryModel = null;
                for (int i = 0; i < mCategoryDataModelList.size(); i++) {
                    categoryModel = mCategoryDataModelList.get(i);
                    int categoryId = categoryModel.getCategoryId();
                    // Only categories 4 and 1 are handled; any other category id in the response
                    // is ignored.
                    switch (categoryId) {
                        case 4: //Personalized Songs
                            // Clearing first empties the old list the adapter was built with; the
                            // field then points at the model's list, which the adapter receives
                            // below.
                            mCustomSongsList.clear();
                            mCustomSongsList = categoryModel.getTunesList();
                            try {
                                mSongsCategoryId = categoryId;
                                // Kept for the view-all screen; a failure here is printed and the
                                // list is still saved.
                                mSongsFetchNext = categoryModel.getmFetchNext();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cached under key 4, the same key GetOfflineData reads back.
                            mDataHandler.addTuneData1(mCustomSongsList,4);
                            break;
                        case 1: //New Callertunes
                            mCustomTunesList.clear();
                            mCustomTunesList = categoryModel.getTunesList();
                            try {
                                mTunesCategoryId = categoryId;
                                mTuneFetchNext = categoryModel.getmFetchNext();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Cached under key 1 for offline use.
                            mDataHandler.addTuneData1(mCustomTunesList,1);
                            break;
                    }
                }
                // Moods and celebs are never fetched in this chain; they are reread from the
                // database on every successful home-page result.
                mCelebsList=mDataHandler.getAllCelebs();
                mMoodsList=mDataHandler.getAllMoods();
                mNewCallerTuneRingtoneAdapter.updateCallerTunes(mCustomTunesList);
                mPersonalSongsAdapter.updatePersonalSongs(mCustomSongsList);
                mMoodsAdapter.updateMoodsData(mMoodsList);
                mCelebCallerTunesAdapter.updateCelebCallerTunesData(mCelebsList);
            }
        }
        // Third link of the chain; it runs even when the model carried no data.
        getNewTrendingSongs(); // Second Hit for New Trending Songs..
    }

    // Getting New TrendingSong Data from Server ..
    private void getNewTrendingSongs() {
        // The trending request ends every outcome by rereading the banner cache and calling
        // updateSections, so the final layout is decided only after all lists are known.
        showProgressDialog();
        final String url = ApplicationConstants.serverUrl("https://api.tunes.example/app_services/NewTrendingSongs7.php");

        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                url,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Cleared in place so the adapter that shares this list sees the new items
                        // after notifyDataSetChanged.
                        mNewTrendingList.clear();
                        dismissProgressDialog();
                        try {
                            JSONObject resultObj = new JSONObject(response);
                            int result = resultObj.getInt("Status");

                            if (result == 1) {
                                JSONObject mDataObj = resultObj.getJSONObject("Data");
                                JSONObject tuneObject = mDataObj.getJSONObject("songsData");
                                // The category id is required, while "fetch_next" defaults to 0
                                // when absent.
                                mNewTrendingCategoryId = tuneObject.getInt("CategoryId");
                                mTrendingSongsFetchNext = tuneObject.optInt("fetch_next", 0);
                                JSONArray tuneArray = tuneObject.getJSONArray("SongData");
                                // Every field read with getString is required; one missing key
                                // throws, leaving the items added so far in the list and jumping
                                // to the catch, which still lays out the sections.
                                if (tuneArray.length() > 0) {
                                    for (int i = 0; i < tuneArray.length(); i++) {
                                        JSONObject obj = tuneArray.getJSONObject(i);
                                        TuneDataModel mTune = new TuneDataModel();
                                        mTune.setTuneName(obj.getString("TuneName"));
                                        // Numeric ids arrive as strings and are parsed; a
                                        // non-numeric value throws in the same way.
                                        mTune.setTuneId(Integer.parseInt(obj.getString("TuneId")));
                                        mTune.setLanguage(obj.getString("Language"));
                                        mTune.setPreviewURL(obj.getString("PreviewURL"));
                                        mTune.setDialogueTitle(obj.getString("DialogueTitle"));
                                        mTune.setAlbumName(obj.getString("AlbumName"));
                                        mTune.setCelebId(Integer.parseInt(obj.getString("CelebId")));
                                        // Only MoodId and IsNewContent are optional, defaulting to
                                        // -1 and 0.
                                        mTune.setMoodId(obj.optInt("MoodId", -1));
                                        mTune.setVCode(obj.getString("VCODE"));
                                        mTune.setPromoCode(obj.getString("PromoCode"));
                                        mTune.setLanguageId(Integer.parseInt(obj.getString("LanguageId")));
                                        mTune.setThumbnailPath(obj.getString("ThumbnailPath"));
                                        mTune.setSinger(obj.getString("Singer"));
                                        mTune.setMusic(obj.getString("MusicDirector"));
                                        mTune.setLyricist(obj.getString("Lyricist"));
                                        mTune.seteventid(obj.getString("eventid"));
                                        mTune.setPrice(obj.getString("Price"));
                                        mTune.setIsNewContent(obj.optInt("IsNewContent", 0));
                                        mNewTrendingList.add(mTune);

                                    }
                                }
                                if (mNewTrendingList != null && mNewTrendingList.size() > 0) {
                                    // The cache under key 5 is overwritten only by a non-empty
                                    // result, so an empty answer keeps the last cached trending
                                    // songs for offline use.
                                    mDataHandler.addTuneData1(mNewTrendingList,5);
                                    mNewTrendingSongsAdapter.notifyDataSetChanged();
                                }
                            }
                            // Notifies even when Status is not 1, so the adapter shows the list as
                            // cleared above.
                            mNewTrendingSongsAdapter.notifyDataSetChanged();
                            getSectionBannerDataFromSharedPref(); // Get Section Banners data from shared pref ..
                            // With all lists now known, the sections are filtered, ordered and
                            // stacked on screen.
                            updateSections(mHomeSectionList);
                        } catch (Exception e) {
                            dismissProgressDialog();
                            e.printStackTrace();
                            getSectionBannerDataFromSharedPref(); // Get Section Banners data from shared pref ..
                            updateSections(mHomeSectionList);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network error the trending list stays empty from the clear in
                        // getHomePageDetails, so its section is dropped from the layout.
                        dismissProgressDialog();
                        error.printStackTrace();
                        getSectionBannerDataFromSharedPref(); // Get Section Banners data from shared pref ..
                        updateSections(mHomeSectionList);
                    }
                }

        ) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Same single-field body as the banner request.
                params.put("userId", String.valueOf(mUserModel.getUserId()));
                return params;
            }
        };
        // Volley's DefaultRetryPolicy with 10000 ms, 1 retry and multiplier 1.0 gives a first
        // attempt of 10 s and, on timeout, one more attempt at 10000 + 10000 × 1.0 = 20000 ms.
        stringRequest.setRetryPolicy(new com.android.volley.DefaultRetryPolicy(10000, 1, 1.0F));
        JsonWebServiceUtility.getRequestQueue(this).add(stringRequest);
    }

    /**
     * Receives the home-page request result and either fills the UI or restarts the whole chain.
     */
    private IHomePageResult iHomePageResult = new IHomePageResult() {

        @Override
        public void homePageResult(boolean success, HomePageDataModel homePageDataModel) {
            if (success) {
                initializeUI(homePageDataModel); // Update the UI with the latest home page data
            } else {
                // The counter is never reset in this class. Example: failures with counts 0, 1 and
                // 2 each restart from the banner request; the fourth failure, at count 3, shows
                // the error and goes straight to the trending request.
                if (mServerCallCount < 3) {
                    CommonUtility.showToast(NewDashBoardActivity.this, "Please Wait ...");
                    mServerCallCount++;
                    // Restarting clears every list and sends the banner request again, so each
                    // retry runs the full chain.
                    getHomePageDetails(); // ReCalling
                } else {
                    dismissProgressDialog();
                    CommonUtility.showToast(NewDashBoardActivity.this, getString(R.string.error_fetching_home_page_data));
                    //update apis
                    getNewTrendingSongs();
                }
            }
        }
    };

    private void showProgressDialog() {
        // Repeated calls while a loader is showing reuse it instead of stacking a second dialog;
        // it cannot be dismissed by the user.
        if (iProgressDialog == null) {
            iProgressDialog = LoaderProgressDialog.ctor(this);
            // The window background is replaced with the app's dialog drawable.
            iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
            iProgressDialog.setCancelable(false);
            iProgressDialog.show();
        }
    }

    // Update Fav Preferences List ..
    private void updateFavList() {
        // Favourites come only from the database; when the result is empty, the field takes the
        // empty list but the adapter is not replaced.
        boolean isFavEnabled = false;
        // This is the same view that setViewAtPosition uses for the favourites section.
        FavouriteParentView = findViewById(R.id.view_fvt);
        mFavPrefsList = mDataHandler.getAllFavPreferences();
        if (mFavPrefsList.size() > 0) {
            isFavEnabled = true;
            mFavouriteAdapter = new FavouriteAdapter(this, mFavPrefsList);
            mFavouritesRv.setAdapter(mFavouriteAdapter);
        }

        boolean tempisFavEnabled = false;
        // The row becomes visible only when there are saved favourites and mHomeSectionList holds
        // the favourites section, which getSectionBannerDataFromSharedPref adds only when the
        // server marks it active.
        if (mHomeSectionList != null && mHomeSectionList.size() > 0 && isFavEnabled) {
            for (HomeSection section : mHomeSectionList) {
                if (section.getId().equalsIgnoreCase("favorite_my_collection")) {
                    section.getIsActive().equalsIgnoreCase("1");
                    tempisFavEnabled = true;
                }
            }
        }
        // An empty favourites list or no favourites section hides the row, even if updateSections
        // showed it a moment earlier.
        if(tempisFavEnabled) {
            FavouriteParentView.setVisibility(View.VISIBLE);
        } else {
            FavouriteParentView.setVisibility(View.GONE);
        }
    }

    // Show the active sections one below the other ..
    private void updateSections(ArrayList<HomeSection> sections) {
        // Stacks active sections one below another. Example: sorted banner, moods, trending yields
        // the banner with no rule, moods below rl_banner, and trending below view_moods. Inactive
        // or unlisted sections are not hidden here and keep their current visibility.
        int targetViewID = 0;
        for (HomeSection section : sections) {
            if (section.getIsActive().equalsIgnoreCase("1")) {
                // Each call returns the id of the view just placed, which becomes the anchor for
                // the next; an unknown section id returns 0, so the next view gets no below rule.
                targetViewID = setViewAtPosition(section, targetViewID);
            }
        }
        // Runs after the layout so the favourites row's final visibility follows the database
        // rather than only the server flag.
        updateFavList();
    }

    // For Updating all Sections values on UI ..
    private int setViewAtPosition(HomeSection section, int targetID) {
        int viewID = 0;
        View view = null;
        TextView headingTxt = null;
        int sectionID = -1;
        // The string id is first mapped to a number, then the number to a view and heading; any id
        // outside these seven leaves sectionID at -1 and no view is changed.
        switch (section.getId()) {
            case "banner":
                sectionID = 0;
                break;
            case "new_trending_songs":
                sectionID = 1;
                break;
            case "personalized_songs":
                sectionID = 2;
                break;
            case "moodes":
                sectionID = 3;
                break;
            case "celeb_callertunes":
                sectionID = 4;
                break;
            case "new_callertunes_ringtons":
                sectionID = 5;
                break;
            case "favorite_my_collection":
                sectionID = 6;
                break;
        }
        switch (sectionID) {
            case 0:
                // The banner has no heading to rename.
                view = findViewById(R.id.rl_banner);
                break;
            case 1:
                view = findViewById(R.id.view_trending_songs);
                headingTxt = (TextView) findViewById(R.id.tv_new_trending_songs);
                break;
            case 2:
                view = findViewById(R.id.view_personal_songs);
                headingTxt = (TextView) findViewById(R.id.tv_personalised_song);
                break;
            case 3:
                view = findViewById(R.id.view_moods);
                headingTxt = (TextView) findViewById(R.id.tv_moods);
                break;
            case 4:
                view = findViewById(R.id.view_celebs);
                headingTxt = (TextView) findViewById(R.id.tv_celebs);
                break;
            case 5:
                view = findViewById(R.id.view_ringtones);
                headingTxt = (TextView) findViewById(R.id.tv_new_callertune_ringtones);
                break;
            case 6:
                view = findViewById(R.id.view_fvt);
                headingTxt = (TextView) findViewById(R.id.tv_fav);
                break;
        }
        if (view != null) {
            viewID = view.getId();
            // The section's display text from the server replaces the heading text.
            setViews(view, targetID, headingTxt, section.getDisplayText());
        }
        return viewID;
    }

    private void setViews(View view, int targetID, TextView heading, String displayText) {
        // Requires the view's layout params to be RelativeLayout params, since the cast below
        // assumes a RelativeLayout parent.
        view.setVisibility(View.VISIBLE);
        if (heading != null) {
            heading.setText(displayText);
        }
        // A target of 0 marks the first placed section, which keeps its position from the layout
        // file.
        if (targetID != 0) {
            RelativeLayout.LayoutParams lparams = (RelativeLayout.LayoutParams) view.getLayoutParams();
            // addRule replaces any earlier below anchor on this view, so a later updateSections
            // call repositions it.
            lparams.addRule(RelativeLayout.BELOW, targetID);
            view.setLayoutParams(lparams);
        }
    }

    //Get all the views by ID ..
    private void getViews() {
        // Binds every view, attaches the click handlers and builds the adapters over the shared
        // list fields; SetData and all loaders depend on these being set first.
        mToolbar = (Toolbar)findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        // The toolbar shows the user greeting in its own text view instead of a title.
        getSupportActionBar().setDisplayShowTitleEnabled(false);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mParentContainerView=(RelativeLayout)findViewById(R.id.mainView);
        mHamburgerImage = (ImageButton)findViewById(R.id.open_nav_drawer);
        mNavigationUserName =(TextView) findViewById(R.id.username);
        mNavigationUserMobileNumber =(TextView) findViewById(R.id.usernumber);
        mNavigationMobileNw=(TextView)findViewById(R.id.mobile_nw);
        mNavigationUserImage=(CircleImageView) findViewById(R.id.userimage);
        mToolBarUserName=(TextView)findViewById(R.id.toolbar_username);
        banner_viewpager = (ViewPager) findViewById(R.id.pager_introduction);
        mBannerViewPagerCountdots=(LinearLayout)findViewById(R.id.viewPagerCountDots);
        // The dot row is hidden, although setUiPageViewController still fills it.
        mBannerViewPagerCountdots.setVisibility(View.GONE);
        banner_viewpager.setCurrentItem(0);
        // Page changes are reported to onPageSelected, which moves the selected dot.
        banner_viewpager.setOnPageChangeListener(this);
        mNavHome=(LinearLayout) findViewById(R.id.navigation_home);
        mNavNotification=(LinearLayout)findViewById(R.id.navigation_notification);
        mNavPurchase=(LinearLayout)findViewById(R.id.navigation_purchase);
        mNavLanguage=(LinearLayout)findViewById(R.id.navigation_language);
        mNavSupport=(LinearLayout)findViewById(R.id.navigation_support);
        mNavShare = (LinearLayout)findViewById(R.id.navigation_share);
        mNavLogout= (LinearLayout)findViewById(R.id.navigation_logout);
        mNoInternetConnectionLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        mRetryLayout = (FrameLayout) findViewById(R.id.retry_layout);
        mSearch=(ImageButton)findViewById(R.id.search);
        mEditUser=(ImageButton)findViewById(R.id.btn_edit);
        mHomeImage = (ImageView) findViewById(R.id.homeimage);
        mNotificationImage = (ImageView) findViewById(R.id.notificationimage);
        mPurchaseImage = (ImageView) findViewById(R.id.purchaseimage);
        mLanguageImage = (ImageView) findViewById(R.id.languageimage);
        mSupportImage = (ImageView) findViewById(R.id.supportimage);
        mShareImage = (ImageView) findViewById(R.id.shareimage);
        mLogoutImage = (ImageView) findViewById(R.id.logoutiamge);
        mHomeTv = (TextView) findViewById(R.id.home_tv);
        mNotificationTv = (TextView) findViewById(R.id.notification_tv);
        mPurchaseTv = (TextView) findViewById(R.id.purchase_tv);
        mLanguageTv = (TextView) findViewById(R.id.language_tv);
        mSupportTv = (TextView) findViewById(R.id.support_tv);
        mShareTv = (TextView) findViewById(R.id.share_tv);
        // Applies the default Home-highlighted drawer style before any entry is tapped.
        SetAllNavigationTextStyles();
        SetAllNavigationTextImages();

        // These views share the activity's onClick, which switches on the view id.
        mSearch.setOnClickListener(this);
        mEditUser.setOnClickListener(this);
        mNavHome.setOnClickListener(this);
        mNavNotification.setOnClickListener(this);
        mNavPurchase.setOnClickListener(this);
        mNavLanguage.setOnClickListener(this);
        mNavSupport.setOnClickListener(this);
        mNavShare.setOnClickListener(this);
        mNavLogout.setOnClickListener(this);

        // All the horizontal lists use orientation 0 (horizontal)
        //New Treading Songs
        mNewTrendingRv = (RecyclerView) findViewById(R.id.new_trending_songs_recyclerview);
        // The false argument keeps items in normal order rather than reversed.
        mNewTrendingRv_LayoutManager = new LinearLayoutManager(this, 0, false);
        mNewTrendingRv.setLayoutManager(mNewTrendingRv_LayoutManager);

        //Personalized Songs
        mPersonalisedRv = (RecyclerView) findViewById(R.id.personalised_songs_recyclerview);
        mPersonalisedRv_LayoutManager = new LinearLayoutManager(this, 0,false);
        mPersonalisedRv.setLayoutManager(mPersonalisedRv_LayoutManager);

        //New Callertunes & Ringtune
        mNewCallertunesRingtonesRv = (RecyclerView) findViewById(R.id.new_callertunes_and_ringtune_songs_recyclerview);
        NewCallertunesRingtonesRv_LayoutManager = new LinearLayoutManager(this,0,false);
        mNewCallertunesRingtonesRv.setLayoutManager(NewCallertunesRingtonesRv_LayoutManager);

        //Moods
        mMoodsRv = (RecyclerView) findViewById(R.id.moods_recyclerview);
        MoodsRv_Layoutmanager = new LinearLayoutManager(this,0,false);
        mMoodsRv.setLayoutManager(MoodsRv_Layoutmanager);


        //Celeb CallerTunes
        mCelebCallertunesRv = (RecyclerView) findViewById(R.id.celeb_callertunes_songs_recyclerview);
        CelebCallertunesRv_LayoutManager = new LinearLayoutManager(this,0,false);
        mCelebCallertunesRv.setLayoutManager(CelebCallertunesRv_LayoutManager);

        //Favourites
        mFavouritesRv = (RecyclerView) findViewById(R.id.favourite_recyclerview);
        FavouritesRv_LayoutManager = new LinearLayoutManager(this,0,false);
        mFavouritesRv.setLayoutManager(FavouritesRv_LayoutManager);

        mNewTreadingSongsViewAll = (TextView) findViewById(R.id.new_treading_songs_view_all);
        mPersonalizedSongsViewAll = (TextView) findViewById(R.id.personalized_songs_view_all);
        mNewCallerTunesViewAll = (TextView) findViewById(R.id.new_callertunes_and_ringtune_songs__view_all);
        mMoodsViewAll = (TextView) findViewById(R.id.moods_view_all);
        mCelebCallerTunesViewAll = (TextView) findViewById(R.id.celeb_callertunes_view_all);
        mFavouriteViewAll = (TextView) findViewById(R.id.fav_view_all);

        // Each adapter wraps the current list instance; the favourites adapter is built separately
        // by updateFavList.
        mNewTrendingSongsAdapter = new NewTrendingSongsAdapter(this, mNewTrendingList);
        mNewTrendingRv.setAdapter(mNewTrendingSongsAdapter);

        mPersonalSongsAdapter = new PersonalSongsAdapter(this,mCustomSongsList);
        mPersonalisedRv.setAdapter(mPersonalSongsAdapter);

        mNewCallerTuneRingtoneAdapter = new NewCallerTuneAdapter(this,mCustomTunesList);
        mNewCallertunesRingtonesRv.setAdapter(mNewCallerTuneRingtoneAdapter);

        mMoodsAdapter = new MoodsAdapter(this,mMoodsList);
        mMoodsRv.setAdapter(mMoodsAdapter);

        mCelebCallerTunesAdapter = new CelebCallerTunesAdapter(this,mCelebsList);
        mCelebCallertunesRv.setAdapter(mCelebCallerTunesAdapter);

        // Uses the drawer toggle form that takes a drawable; both description strings are the app
        // name.
        mDrawerToggle = new android.support.v4.app.ActionBarDrawerToggle(this,mDrawerLayout,
                R.drawable.navigation_toggle_icon_white,
                R.string.app_name,
                R.string.app_name){
            @Override
            public void onDrawerClosed(View drawerView) {
                // Rebuilds the options menu when the drawer settles open or closed.
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                supportInvalidateOptionsMenu();
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
                // Slides the main content along with the drawer. Example: at a slide offset of 0.5
                // with a 600 px drawer, the content shifts 300 px to the right.
                mParentContainerView.setTranslationX(slideOffset * drawerView.getWidth());
                //Explicit animation
                mDrawerLayout.bringChildToFront(drawerView);
                // Requested after bringing the drawer forward so the new child order is laid out.
                mDrawerLayout.requestLayout();
            }
        };
        // The toggle receives the drawer's open, close and slide events.
        mDrawerLayout.setDrawerListener(mDrawerToggle);

        //OnClick listener at hamburger to open Navigation Drawer..
        mHamburgerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The custom hamburger button opens the left drawer directly.
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
        });
    }

    //App On Resume
    @Override
    protected void onResume() {
        // The favourites refresh runs before the user check, so it happens even when the activity
        // is about to finish.
        super.onResume();
        //Refresh favorites list
        updateFavList();
        // Without stored user details the dashboard cannot work, so it shows an error and
        // finishes.
        if(mUserModel == null) {
            CommonUtility.showToast(this, getString(R.string.error_no_user_details));
            finish();
            return;
        } else {
            if(mUserModel != null) {
                if(mUserModel.getFirstName() != null) {
                    mNavigationUserName.setText(mUserModel.getFirstName());
                    mToolBarUserName.setText("Hi " + mUserModel.getFirstName());
                }
                if(mUserModel.getMobileNumber() != null) {
                    // The drawer number gets a fixed "+91 " prefix here, while setProfileDetails
                    // shows the bare number.
                    mNavigationUserMobileNumber.setText("+91 " +mUserModel.getMobileNumber());
                }
                if(mUserModel.getOperatorName() != null) {
                    mNavigationMobileNw.setText(mUserModel.getOperatorName());
                }
                String imagePath=mUserModel.getUserPicURL();

                // An empty picture address shows the default avatar.
                if (!TextUtils.isEmpty(imagePath)) {

                    try {
                        // Picasso loads the picture resized to 200 × 200 with the avatar as
                        // placeholder; a load setup failure is only printed.
                        Picasso.with(this).load(imagePath).placeholder(R.drawable.ic_avatar).resize(200, 200).into(mNavigationUserImage);
                    }catch(Exception e){
                        e.printStackTrace();
                    }
                } else {
                    mNavigationUserImage.setImageResource(R.drawable.ic_avatar);
                }
            }
        }
        // When the stored number has changed, the flag is cleared first so this reload happens
        // once, then the user, drawer and all content are refreshed.
        if(CustomPreferences.isNumberChanged(this)){
            CustomPreferences.loginChanged(this,false);
            mUserModel=mDataHandler.getUserDetails();
            updateUserDetails();
            getHomePageDetails();
        }
        // After the user returns from the store, the version is checked again.
        if(wentToPlayStore){
            checkForAppUpgrade(NewDashBoardActivity.this);
        }
    }

    // Show the user details in the navigation drawer ..
    private void setProfileDetails(UserModel userModel) {
        // Fills the drawer from the given user; a null user or a null field leaves the current
        // text in place, and an empty picture address keeps the current image.
        if (userModel != null) {
            if (userModel.getFirstName() != null) {
                mNavigationUserName.setText(userModel.getFirstName());
            }
            if (userModel.getMobileNumber() != null) {
                mNavigationUserMobileNumber.setText(userModel.getMobileNumber());
            }
            if (userModel.getOperatorName() != null) {
                mNavigationMobileNw.setText(userModel.getOperatorName());
            }
            String imagePath = userModel.getUserPicURL();
            if (!TextUtils.isEmpty(imagePath)) {
                try {
                    Picasso.with(this).load(imagePath).placeholder(R.drawable.ic_avatar).resize(200, 200).into(mNavigationUserImage);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // For App Update Dialog ..
    public void showAppUpdateDialog() {
        // Optional update dialog; the wording follows the saved force flag rather than the flags
        // from the latest check.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_app_update, null);
        alertDialog.setView(dialogView);

        LinearLayout linearlayoutupdate = (LinearLayout) dialogView.findViewById(R.id.linearlayout_update);
        LinearLayout linearlayoutclose = (LinearLayout) dialogView.findViewById(R.id.linearlayout_close_update);
        final FontTextView TVupdatetext = (FontTextView) dialogView.findViewById(R.id.update_text);
        final FontTextView actionupdate = (FontTextView) dialogView.findViewById(R.id.action_update_txt);
        // Read once when the dialog is built, so later changes to the saved flag do not affect
        // this dialog's buttons.
        final String forseUpdate = CustomPreferences.readPreferences(NewDashBoardActivity.this, "force_update", "0");
        if (forseUpdate.equals("1")) {
            TVupdatetext.setText(getResources().getString(R.string.lbl_force_update_text));
            actionupdate.setText(getResources().getString(R.string.lbl_force_update));
        } else {
            TVupdatetext.setText(getResources().getString(R.string.lbl_update_text));
            actionupdate.setText(getResources().getString(R.string.lbl_update));
        }

        //Dialog
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        linearlayoutclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing resets the eighth-open counter, so the next prompt comes after eight
                // more callbacks; with a saved force flag of "1" the activity also finishes.
                CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                dialog.dismiss();
                if (forseUpdate.equals("1")) {
                    NewDashBoardActivity.this.finish();
                }
            }
        });

        linearlayoutupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String param = mContext.getPackageName();
                try {
                    // Tries the store app's market address first; when no app can handle it, the
                    // web store page is opened instead.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + param)));
                    // Set only when the store app opened, so onResume rechecks the version only in
                    // that case.
                    wentToPlayStore = true;
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + param)));
                }
                dialog.dismiss();
            }
        });
        // Touching outside does not close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // The back key acts like the close button: it resets the counter and
                        // finishes the activity when the saved force flag is "1".
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                            dialog.dismiss();
                            if (forseUpdate.equals("1")) {
                                NewDashBoardActivity.this.finish();
                            }
                        }
                        // Returning true consumes every key event, so keys other than back do
                        // nothing while the dialog is open.
                        return true;
                    }
                });
    }

    //For App Force Update Dialog ..
    public void showAppforceUpdateDialog() {
        // Same layout as the optional dialog, but the close button is hidden and choosing update
        // finishes the activity.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        Log.d("Called Force update", "@@@@@@2Called force update");
        LayoutInflater inflater = getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_app_update, null);
        alertDialog.setView(dialogView);

        LinearLayout linearlayoutupdate = (LinearLayout) dialogView.findViewById(R.id.linearlayout_update);
        LinearLayout linearlayoutclose = (LinearLayout) dialogView.findViewById(R.id.linearlayout_close_update);
        final FontTextView TVupdatetext = (FontTextView) dialogView.findViewById(R.id.update_text);
        final FontTextView actionupdate = (FontTextView) dialogView.findViewById(R.id.action_update_txt);
        // With close hidden, back is the only way out other than updating.
        linearlayoutclose.setVisibility(View.GONE);

        final String forseUpdate = CustomPreferences.readPreferences(NewDashBoardActivity.this, "force_update", "0");
        if (forseUpdate.equals("1")) {
            TVupdatetext.setText(getResources().getString(R.string.lbl_force_update_text));
            actionupdate.setText(getResources().getString(R.string.lbl_force_update));
        } else {
            TVupdatetext.setText(getResources().getString(R.string.lbl_update_text));
            actionupdate.setText(getResources().getString(R.string.lbl_update));
        }
        //Dialog
        final AlertDialog dialog = alertDialog.create();
        dialog.show();

        linearlayoutclose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                dialog.dismiss();
                if (forseUpdate.equals("1")) {
                    NewDashBoardActivity.this.finish();
                }
            }
        });
        linearlayoutupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String param = mContext.getPackageName();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("market://details?id=" + param)));
                    wentToPlayStore = true;
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse("https://play.google.com/store/apps/details?id="
                                    + param)));
                }
                dialog.dismiss();
                // The dashboard finishes whether the store page opened or not.
                NewDashBoardActivity.this.finish();
            }
        });
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // Back resets the counter and finishes only when the saved force flag is
                        // "1"; otherwise the dialog just closes.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                            dialog.dismiss();
                            if (forseUpdate.equals("1")) {
                                NewDashBoardActivity.this.finish();
                            }
                        }
                        return true;
                    }
                });
    }
    // For App Quit Dialog ..
    public void showExitDialog(){
        // Built not cancelable, so the user must pick yes or no.
        AlertDialog.Builder builder = new AlertDialog.Builder(this,5);
        builder.setCancelable(false);
        builder.setMessage(getString(R.string.exit_message));
        builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                // Both buttons log their choice to the analytics tracker before closing.
                CommonUtility.sendEvent(mTracker,"Home","Load","Home Exit Yes");
                mAlertDialog.dismiss();
                finish();
            }
        });
        builder.setNegativeButton(R.string.no,new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog,int id) {
                CommonUtility.sendEvent(mTracker,"Home","Load","Home Exit No");
                mAlertDialog.dismiss();
            }
        });
        // Kept in a field so the button handlers can dismiss it.
        mAlertDialog = builder.create();
        mAlertDialog.show();
    }

    // For Feedback Dialog ..
    public void showFeedbackDialog(){
        // Shown on the fifth counted open; offers rating, emailing feedback or closing.
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        LayoutInflater inflater = this.getLayoutInflater();
        View dialogView = inflater.inflate(R.layout.dialog_feedback,null);
        alertDialog.setView(dialogView);
        LinearLayout rateHolder = (LinearLayout)dialogView.findViewById(R.id.linearlayout_rate);
        LinearLayout feedbackHolder = (LinearLayout)dialogView.findViewById(R.id.linearlayout_send_feedback);
        LinearLayout closeHolder = (LinearLayout)dialogView.findViewById(R.id.linearlayout_close);
        final AlertDialog dialog = alertDialog.create();
        dialog.show();
        closeHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing resets the open counter, so the prompt returns after five more normal
                // launches.
                CustomPreferences.savePreferences(mContext,"app_open_count",0);
                dialog.dismiss();
            }
        });
        rateHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String param = NewDashBoardActivity.this.mContext.getPackageName();
                try {
                    // Rating opens the store app, falling back to the web page; unlike closing, it
                    // does not reset the counter.
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + param)));
                } catch (ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + param)));
                }
                dialog.dismiss();
            }
        });
        feedbackHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_SENDTO with a mailto address limits the chooser to email apps.
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto","contact@tunes.example", null));
                mContext.startActivity(Intent.createChooser(intent, "Send email"));
                dialog.dismiss();
            }
        });
        dialog.setOnKeyListener(
                new DialogInterface.OnKeyListener() {
                    @Override
                    public boolean onKey(DialogInterface arg0, int keyCode,
                                         KeyEvent event) {
                        // Back behaves like close and resets the counter; all keys are consumed.
                        if (keyCode == KeyEvent.KEYCODE_BACK) {
                            CustomPreferences.savePreferences(mContext,"app_open_count",0);
                            dialog.dismiss();
                        }
                        return true;
                    }
                });
    }

    //Updating the unread notification badge ..
    public void updateNotificationCount() {
        try {
            // Shows the unread count from the database on the badge, or hides the badge when the
            // count is zero; any error is only printed.
            int unreadCount=mDataHandler.getUnreadCountNotification(1);
            TextView textview=(TextView) findViewById(R.id.badge);
            if(unreadCount != 0) {
                if(textview != null) {
                    textview.setVisibility(View.VISIBLE);
                    textview.setText(String.valueOf(unreadCount));
                    textview.setTextColor(android.support.v4.content.ContextCompat.getColor(this,R.color.theme_color));
                }
            } else {
                if(textview != null) {
                    textview.setVisibility(View.GONE);
                }
            }
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

    // Reload the user details and refresh the navigation drawer ..
    public void updateUserDetails() {
        // Reloads the user from the database and shows it in the drawer.
        mUserInfo = mDataHandler.getUserDetails();
        mMobileNumber = mUserInfo.getMobileNumber();
        mUserId = mUserInfo.getUserId();
        // When ApplicationConstants.SDK_STATUS is 1, the id from mUserModel is passed to
        // JetAnalytics; onResume reloads mUserModel just before calling this.
        if (ApplicationConstants.SDK_STATUS == 1) {
            com.d.a.JetAnalytics.getInstance().setUserId(String.valueOf(mUserModel.getUserId()));
        }
        setProfileDetails(mUserInfo);
    }

    // Setting up Views with count and name ...
    private void setUiPageViewController() {

        // Appends one unselected dot per banner page, with 10 px margins on each side, and marks
        // the first as selected; with a single image this is one dot.
        mDotsCount = mAdapter.getCount();
        mDots = new ImageView[mDotsCount];
        for (int i = 0; i < mDotsCount; i++) {
            mDots[i] = new ImageView(this);
            mDots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            params.setMargins(10, 0, 10, 0);
            mBannerViewPagerCountdots.addView(mDots[i], params);
        }
        // An adapter with no pages gives an empty array, so no dot is selected.
        if (mDots.length > 0) {
            mDots[0].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Every dot is reset first, so exactly one dot is marked after each page change.
        for (int i = 0; i < mDotsCount; i++) {
            mDots[i].setImageDrawable(getResources().getDrawable(R.drawable.nonselecteditem_dot));
        }
        mDots[position].setImageDrawable(getResources().getDrawable(R.drawable.selecteditem_dot));

    }


    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onBackPressed(){

        // The back press is logged before deciding what it does.
        CommonUtility.sendEvent(mTracker,"Home","Load","Home Back");
            // An open drawer is closed first, and the shared static bitmap is recycled and
            // cleared.
            if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.closeDrawers();
                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu Back");

                if (ApplicationConstants.bitmap != null) {
                    ApplicationConstants.bitmap.recycle();
                    ApplicationConstants.bitmap = null;
                }
            } else if ((mFromSplash)) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
    }

    @Override
    public void onClick(View view) {
        // Each drawer entry closes the drawer, marks itself bold and white while every other entry
        // turns normal and pink, and then opens its screen.
        switch (view.getId()) {
            case R.id.search:
                CallingScreen(NewSearchActivity.class);
                break;
            // Home only restyles the drawer, since this screen is already home.
            case R.id.navigation_home:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                SetBoldTypeFace(mHomeTv);
                SetNormalTypeFace(mNotificationTv);
                SetNormalTypeFace(mPurchaseTv);
                SetNormalTypeFace(mLanguageTv);
                SetNormalTypeFace(mSupportTv);
                SetNormalTypeFace(mShareTv);
                SetWhiteTextColor(mHomeTv);
                SetWhitishPinkTextColor(mNotificationTv);
                SetWhitishPinkTextColor(mPurchaseTv);
                SetWhitishPinkTextColor(mLanguageTv);
                SetWhitishPinkTextColor(mShareTv);
                SetWhitishPinkTextColor(mSupportTv);
                mHomeImage.setImageResource(R.drawable.navigation_home_icon_white);
                mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_pink);
                mPurchaseImage.setImageResource(R.drawable.navigation_purchases_icon_pink);
                mLanguageImage.setImageResource(R.drawable.navigation_launage_icon_pink);
                mSupportImage.setImageResource(R.drawable.navigation_support_icon_pink);
                mShareImage.setImageResource(R.drawable.navigation_share_icon_pink);
                mLogoutImage.setImageResource(R.drawable.navigation_logout_icon_pink);
                //WhiteNavTextHome
                break;
            case R.id.navigation_notification:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                SetNormalTypeFace(mHomeTv);
                SetBoldTypeFace(mNotificationTv);
                SetNormalTypeFace(mPurchaseTv);
                SetNormalTypeFace(mLanguageTv);
                SetNormalTypeFace(mSupportTv);
                SetNormalTypeFace(mShareTv);
                SetWhitishPinkTextColor(mHomeTv);
                SetWhiteTextColor(mNotificationTv);
                SetWhitishPinkTextColor(mPurchaseTv);
                SetWhitishPinkTextColor(mLanguageTv);
                SetWhitishPinkTextColor(mShareTv);
                SetWhitishPinkTextColor(mSupportTv);

                mHomeImage.setImageResource(R.drawable.navigation_home_icon_pink);
                mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_white);
                mPurchaseImage.setImageResource(R.drawable.navigation_purchases_icon_pink);
                mLanguageImage.setImageResource(R.drawable.navigation_launage_icon_pink);
                mSupportImage.setImageResource(R.drawable.navigation_support_icon_pink);
                mShareImage.setImageResource(R.drawable.navigation_share_icon_pink);
                mLogoutImage.setImageResource(R.drawable.navigation_logout_icon_pink);
                //WhiteNavTextHome
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtility.sendEvent(mTracker,"Menu","Click","Menu_Notification");
                        CallingScreen(NotificationActivity.class);
                    }
                },200);
                break;

            case R.id.navigation_purchase:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                SetNormalTypeFace(mHomeTv);
                SetNormalTypeFace(mNotificationTv);
                SetBoldTypeFace(mPurchaseTv);
                SetNormalTypeFace(mLanguageTv);
                SetNormalTypeFace(mSupportTv);
                SetNormalTypeFace(mShareTv);
                SetWhitishPinkTextColor(mHomeTv);
                SetWhitishPinkTextColor(mNotificationTv);
                SetWhiteTextColor(mPurchaseTv);
                SetWhitishPinkTextColor(mLanguageTv);
                SetWhitishPinkTextColor(mShareTv);
                SetWhitishPinkTextColor(mSupportTv);
                mHomeImage.setImageResource(R.drawable.navigation_home_icon_pink);
                mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_pink);
                mPurchaseImage.setImageResource(R.drawable.navigation_purchases_icon_white);
                mLanguageImage.setImageResource(R.drawable.navigation_launage_icon_pink);
                mSupportImage.setImageResource(R.drawable.navigation_support_icon_pink);
                mShareImage.setImageResource(R.drawable.navigation_share_icon_pink);
                mLogoutImage.setImageResource(R.drawable.navigation_logout_icon_pink);
                //WhiteNavTextHome
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallingScreen(NewPurchaseActivity.class);
                    }
                },200);
                break;
            case R.id.navigation_language:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                SetNormalTypeFace(mHomeTv);
                SetNormalTypeFace(mNotificationTv);
                SetNormalTypeFace(mPurchaseTv);
                SetBoldTypeFace(mLanguageTv);
                SetNormalTypeFace(mSupportTv);
                SetNormalTypeFace(mShareTv);
                SetWhitishPinkTextColor(mHomeTv);
                SetWhitishPinkTextColor(mNotificationTv);
                SetWhitishPinkTextColor(mPurchaseTv);
                SetWhiteTextColor(mLanguageTv);
                SetWhitishPinkTextColor(mShareTv);
                SetWhitishPinkTextColor(mSupportTv);
                mHomeImage.setImageResource(R.drawable.navigation_home_icon_pink);
                mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_pink);
                mPurchaseImage.setImageResource(R.drawable.navigation_purchases_icon_pink);
                mLanguageImage.setImageResource(R.drawable.navigation_launage_icon_white);
                mSupportImage.setImageResource(R.drawable.navigation_support_icon_pink);
                mShareImage.setImageResource(R.drawable.navigation_share_icon_pink);
                mLogoutImage.setImageResource(R.drawable.navigation_logout_icon_pink);
                //WhiteNavTextHome
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallingScreen(LanguageActivity.class);
                    }
                },200);
                break;

            case R.id.navigation_support:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                SetNormalTypeFace(mHomeTv);
                SetNormalTypeFace(mNotificationTv);
                SetNormalTypeFace(mPurchaseTv);
                SetNormalTypeFace(mLanguageTv);
                SetBoldTypeFace(mSupportTv);
                SetNormalTypeFace(mShareTv);
                SetWhitishPinkTextColor(mHomeTv);
                SetWhitishPinkTextColor(mNotificationTv);
                SetWhitishPinkTextColor(mPurchaseTv);
                SetWhitishPinkTextColor(mLanguageTv);
                SetWhitishPinkTextColor(mShareTv);
                SetWhiteTextColor(mSupportTv);
                mHomeImage.setImageResource(R.drawable.navigation_home_icon_pink);
                mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_pink);
                mPurchaseImage.setImageResource(R.drawable.navigation_purchases_icon_pink);
                mLanguageImage.setImageResource(R.drawable.navigation_launage_icon_pink);
                mSupportImage.setImageResource(R.drawable.navigation_support_icon_white);
                mShareImage.setImageResource(R.drawable.navigation_share_icon_pink);
                mLogoutImage.setImageResource(R.drawable.navigation_logout_icon_pink);
                //WhiteNavTextHome
                //Session Analytics
                CommonUtility.sendEvent(mTracker,"Menu","Click","Menu_Support");
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CallingScreen(SupportScreenActivity.class);
                    }
                },200);
                break;

            case R.id.navigation_share:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                SetNormalTypeFace(mHomeTv);
                SetNormalTypeFace(mNotificationTv);
                SetNormalTypeFace(mPurchaseTv);
                SetNormalTypeFace(mLanguageTv);
                SetNormalTypeFace(mSupportTv);
                SetBoldTypeFace(mShareTv);
                SetWhitishPinkTextColor(mHomeTv);
                SetWhitishPinkTextColor(mNotificationTv);
                SetWhitishPinkTextColor(mPurchaseTv);
                SetWhitishPinkTextColor(mLanguageTv);
                SetWhitishPinkTextColor(mSupportTv);
                SetWhiteTextColor(mShareTv);
                mHomeImage.setImageResource(R.drawable.navigation_home_icon_pink);
                mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_pink);
                mPurchaseImage.setImageResource(R.drawable.navigation_purchases_icon_pink);
                mLanguageImage.setImageResource(R.drawable.navigation_launage_icon_pink);
                mSupportImage.setImageResource(R.drawable.navigation_support_icon_pink);
                mShareImage.setImageResource(R.drawable.navigation_share_icon_white);
                mLogoutImage.setImageResource(R.drawable.navigation_logout_icon_pink);
                //WhiteNavTextHome
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");

                sharingIntent.putExtra(Intent.EXTRA_SUBJECT,
                        getResources().getText(R.string.app_name));
                sharingIntent.putExtra(Intent.EXTRA_TEXT,
                        String.format("Download Tunes app : %s", "https://play.google.com/store/apps/details?id=com.ixronia.song"));

                startActivity(Intent.createChooser(sharingIntent, "Share using"));
                break;

            case R.id.navigation_logout:
                // Logout only closes the drawer and changes the icons; this branch ends no session
                // and clears no data.
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                mHomeImage.setImageResource(R.drawable.navigation_home_icon_pink);
                mNotificationImage.setImageResource(R.drawable.navigation_notification_icon_pink);
                mPurchaseImage.setImageResource(R.drawable.navigation_purchases_icon_pink);
                mLanguageImage.setImageResource(R.drawable.navigation_launage_icon_pink);
                mSupportImage.setImageResource(R.drawable.navigation_support_icon_pink);
                mShareImage.setImageResource(R.drawable.navigation_share_icon_pink);
                mLogoutImage.setImageResource(R.drawable.navigation_logout_icon_white);
                //WhiteNavTextHome
                break;
            case R.id.btn_edit:
                mDrawerLayout.closeDrawer(Gravity.LEFT);
                // Profile edit closes the drawer and opens the edit screen after the same delay.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtility.sendEvent(mTracker,"Menu","Click","Edit User");
                        CallingScreen(NewEditProfile.class);
                    }
                },200);
                break;

            case R.id.facebook_connect:
                // Opens a fixed web page in whatever app handles the address.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://www.facebook.com/tunesapp/"));
                startActivity(intent);
                break;

            case R.id.google_connect:
                // Only shows a short toast.
                Toast.makeText(this,"Google Connect",Toast.LENGTH_SHORT).show();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: the layout must be set before getViews looks up views, and the user must
        // be loaded before SetData and the requests use its id.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_dash_board);
        mContext = this;
        instanceNewDashBoardActivity=this;
        // Reset here so that onResume rechecks the version only after the store is opened from
        // this instance.
        wentToPlayStore=false;
        //Google Analytics
        mTracker=((AnalyticsApplication) getApplication()).getDefaultTracker();
        // Opens the local database used for the user, the cached lists, favourites and
        // notifications.
        mDataHandler=new DataHandler(this);
        mUserModel=mDataHandler.getUserDetails();
        if (mUserModel == null) {
            // onResume reports the missing user details and finishes.
            getViews();
            // Returning here skips analytics, SetData and loading, since each of them needs the
            // user.
            return;
        }
        //Session Analytics
        AppHelper.sendSDKEvent("Page Visit",
                mUserModel.getFirstName(),
                mUserModel.getOperatorName(),
                mUserModel.getMobileNumber(),
                "SCR_HomeScreen", "Start",
                "", "", "", "", "", "", "",
                "","","");
        getViews();
        // Runs after getViews because it attaches listeners to the bound views and starts loading
        // into the adapters.
        SetData(getIntent());
        // Sets the notification badge once on create.
        updateNotificationCount();
    }
}
