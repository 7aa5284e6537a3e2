/*
 * Runs the app's home screen. On each launch or new intent it loads the stored user, then gets
 * home page data from the server, or builds it from cached tunes when offline. It shows that data
 * as a header image, a title and a favorite toggle above a two-tab pager. Dragging moves the whole
 * container up to hide the header, and on release a fling from an OverScroller is played back step
 * by step through updateLayout and updateFlexibleSpace. Search broadcasts, favorite toggles, share
 * links and update checks all go through web callbacks that end in initializeUI or a dialog.
 * One-time cue overlays and launch counters are kept in CustomPreferences; two cue layouts are
 * static so that static callbacks handed to the pager adapter can reach them.
 */
package com.ixronia.song;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.adapters.NavigationAdapter;
import com.ixronia.song.customInterface.IAppUpdateResult;
import com.ixronia.song.customInterface.IAppcuseShowHide;
import com.ixronia.song.customInterface.IFavoritePreferenceResult;
import com.ixronia.song.customInterface.IHomePageResult;
import com.ixronia.song.customInterface.ISearchResult;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.fragments.FragmentDrawer;
import com.ixronia.song.model.AppUpdateModel;
import com.ixronia.song.model.HomePageCategoryDataModel;
import com.ixronia.song.model.HomePageDataModel;
import com.ixronia.song.model.HomePageImageDataModel;
import com.ixronia.song.model.PreferenceModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.Scrollable;
import com.ixronia.song.observableScroll.SlidingTabLayout;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.CustomPreferences;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Implements the click listener for every tappable view it registers, the drawer listener for menu
 * picks, and ObservableScrollViewCallbacks, whose three methods are empty here; vertical dragging
 * is handled by mInterceptionListener instead.
 */
public class DashBoardActivity extends BaseActivity implements View.OnClickListener, FragmentDrawer.FragmentDrawerListener, ObservableScrollViewCallbacks {

    /**
     * Static, so one value is shared by every instance; each setData call reassigns it from the
     * fragment manager and wires its setup and listener right after.
     */
    public static FragmentDrawer mDrawerFragment;
    /**
     * Callback for a name search started by mSearchByNameReceiver. It always dismisses the loader
     * and flips the keyboard state, then sets search mode before looking at success, so
     * initializeUI labels the adapter with mSearchName and jumps to mSearchTab.
     */
    private ISearchResult iSearchResult = new ISearchResult() {
        @Override
        public void searchResult(boolean success, HomePageDataModel dataModel) {
            dismissProgressDialog();
            InputMethodManager Imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // toggleSoftInput flips the keyboard's current state: it hides the keyboard if it is
            // showing and shows it if it is not.
            Imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
            mIsSearchResult = true;
            if (success) {
                initializeUI(dataModel);
            } else {
                CommonUtility.showToast(DashBoardActivity.this, getString(R.string.error_search_fail));
            }
        }
    };
    /**
     * Upper bound used when the title ratio is clamped in updateFlexibleSpace.
     */
    protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;
    /**
     * Filled from sMContext each time one of the static cue callbacks runs, and cleared in
     * onDestroy together with sMContext.
     */
    private static Activity dashboardActivity;
    private Context mContext;
    private DrawerLayout mDrawerLayout;
    private NavigationAdapter mPagerAdapter;
    private FrameLayout mFilterCue, mFilterCue_2;
    /**
     * Static, unlike the other cue layouts, because the static callbacks iAppcuseShowHide and
     * iAppcuseSearchShowHide toggle them; setData reassigns them from the current layout each time
     * it runs.
     */
    private static FrameLayout mFilterCue_4,mFilterCue_5;
    private TextView mPreferenceNameView;
    private ViewPager mPager;
    private SlidingTabLayout mSlidingTabLayout;
    private RequestQueue mRequestQueue;
    private TouchInterceptionFrameLayout mInterceptionLayout;
    private ImageView mImageView;
    private View mOverlayView;
    private ImageView mFavorite;
    private TextView mUserNameView, mOperatorNameView;
    private ImageView mOpenDrawer;
    private View mSlidingTabLayoutBackground;
    /**
     * Title and header image URL chosen by content type in initializeUI; the title also goes into
     * analytics labels for searches and favorite toggles.
     */
    private String mPreferenceName = "", mImageUrl = "";
    private RelativeLayout mViewAllLayout;
    private ImageView mNewPreferenceView;
    private FrameLayout mHamburgerTouch;
    /**
     * Replaced by the stored user's first name in setData; used as the adapter label whenever the
     * screen is not showing search results.
     */
    public String mUserName = "Sam";
    private UserModel mUserModel = null;
    private String mMobileNumber = "";
    /**
     * The header height minus mTabHeight is how far the container may slide up, so its translation
     * stays in [-(mFlexibleSpaceHeight - mTabHeight), 0]. With 240 px and 48 px, for example, the
     * range is -192 to 0.
     */
    private int mFlexibleSpaceHeight;
    private int mTabHeight;
    /**
     * Container translation recorded at touch down; onMoveMotionEvent shifts each velocity sample
     * by how far the container has moved since then.
     */
    private float mBaseTranslationY;
    /**
     * Pointer whose velocity is read on release; it is set back to INVALID_POINTER once the fling
     * has started.
     */
    private int mActivePointerId = INVALID_POINTER;
    /**
     * Set once a drag has begun moving the container, and cleared on release or when the drag
     * can't move it. While it is set, the horizontal-swipe exit in shouldInterceptTouchEvent is
     * skipped, so the gesture stays vertical.
     */
    private boolean mScrolled;
    /**
     * Touch slop in pixels; a horizontal drag must go beyond it before the gesture is left to the
     * pager.
     */
    private int mSlop;
    private DataHandler mDataHandler;
    /**
     * mIsSearchResult is true after a search callback and false after a home page callback; it
     * decides the adapter label and whether the pager jumps to mSearchTab. mIsFavorite mirrors the
     * heart icon.
     */
    private boolean mIsSearchResult = false, mIsFavorite = false;
    /**
     * Read from the "openInEditMode" extra; when set, launch counting and the update check are
     * skipped and the drawer opens in profile edit.
     */
    private boolean mOpenInEditMode = false;
    private AlertDialog mAlertDialog;
    /**
     * Both flags are normalized by iAppUpdateResult to "1" or "0": any server value other than "1"
     * becomes "0".
     */
    private String forceUpdate, versionGreaterThanCurrent;
    private float mTranslationY;
    /**
     * Created lazily on the first touch and reused with clear() afterwards; the scroller produces
     * the fling positions that updateLayout reads.
     */
    private VelocityTracker mVelocityTracker;
    private int mMaximumVelocity;
    private OverScroller mScroller;
    /**
     * Set when the store app opens from an update dialog, and reset only in onCreate. While it
     * stays set, every onResume repeats the update check.
     */
    private static boolean wentToPlayStore = false;
    /**
     * The tab and name come from the search broadcast; the home page callback sets the tab back to
     * 0.
     */
    private int mSearchTab = 0;
    private String mSearchName = "";
    /**
     * mContentType holds the header's content type as switched on in initializeUI (3 home, 0
     * celeb, 1 mood). mContentId is the celeb or mood id and keeps its last value when a home
     * result arrives.
     */
    public int mContentType = 3, mContentId = 0;
    /**
     * Tune lists for category ids 1, 2 and 4. initializeUI replaces a list only when a result
     * contains that category, so a category missing from a result leaves the earlier list in
     * place.
     */
    public ArrayList<TuneDataModel> mCustomTunesList = new ArrayList<TuneDataModel>();
    public ArrayList<TuneDataModel> mCallTunesList = new ArrayList<TuneDataModel>();
    public ArrayList<TuneDataModel> mCustomSongsList = new ArrayList<TuneDataModel>();
    /**
     * Offline banner, shown whenever a request is skipped for lack of a connection.
     */
    public RelativeLayout mNoInternetConnectionLayout = null;
    /**
     * Celeb or mood passed in as "preference_model". When it is set, every request uses its type
     * and id in place of mContentType and mContentId, and the drawer's Home entry clears it.
     */
    private PreferenceModel mSelectedPreferenceModel;
    //Google Analytics
    private Tracker mTracker;

    /**
     * Set from the "from_splash" extra; when it is set, back with the drawer closed asks for
     * confirmation instead of leaving at once.
     */
    private boolean mFromSplash = false;
    public int mOperator;
    /**
     * The single loader dialog shared by every web request on this screen.
     */
    private ProgressDialog iProgressDialog;
    private FrameLayout mFilterCue_3 = null;

    /**
     * Sends the installed version name to the update service, whose answer arrives in
     * iAppUpdateResult. If the package lookup fails, a debug line is logged and no check is made.
     */
    private void checkForAppUpgrade(Context context) {
        PackageInfo pinfo;
        try {
            pinfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = pinfo.versionName;
            JsonWebServiceUtility.getAppVersionForUpdate(context, versionName, "1", iAppUpdateResult);
        } catch (PackageManager.NameNotFoundException e1) {
            Log.d("error update", "error");
        }
    }

    /**
     * Does nothing when offline. On success it stores the force flag and shows the forced dialog
     * right away if the server reports both force and a newer version. After that, it counts calls
     * in preferences and prompts again on every eighth one.
     */
    private IAppUpdateResult iAppUpdateResult = new IAppUpdateResult() {

        @Override
        public void appUpdateResult(boolean success, AppUpdateModel appUpdateModel) {

            if (!CommonUtility.isConnected(getApplicationContext())) {
                return;
            }
            if (success) {
                forceUpdate = (appUpdateModel.getForceUpdate().equals("1") ? "1" : "0");
                versionGreaterThanCurrent = (appUpdateModel.getVersionGreaterthanCurrent().equals("1") ? "1" : "0");
                CustomPreferences.savePreferences(DashBoardActivity.this,
                        "force_update", forceUpdate);
                if (forceUpdate.equals("1") && versionGreaterThanCurrent.equals("1")) {
                    showAppforceUpdateDialog();
                }
            }
            // Derives both flags again from the model for the counter branch below.
            forceUpdate = (appUpdateModel.getForceUpdate().equals("1") ? "1" : "0");
            versionGreaterThanCurrent = (appUpdateModel.getVersionGreaterthanCurrent().equals("1") ? "1" : "0");
            int count = CustomPreferences.readPreferences(DashBoardActivity.this, "app_open_count_for_update", 0);
            count += 1;
            CustomPreferences.savePreferences(DashBoardActivity.this, "app_open_count_for_update", count);
            // The stored force flag, not this response's, picks the dialog below, so the value
            // saved by an earlier successful call can decide it.
            String force_update = CustomPreferences.readPreferences(DashBoardActivity.this, "force_update", "0");
            // Example: a saved count of 7 becomes 8 here, so it is saved as 8 and then reset to 0.
            // If a newer version exists, the optional dialog shows when the stored flag is "0" and
            // the forced one when it is "1".
            if (count == 8) {
                CustomPreferences.savePreferences(DashBoardActivity.this, "app_open_count_for_update", 0);
                if (force_update.equals("0") && versionGreaterThanCurrent.equals("1")) {
                    showAppUpdateDialog();
                } else if (force_update.equals("1") && versionGreaterThanCurrent.equals("1")) {
                    showAppforceUpdateDialog();
                }
            }
        }
    };

    /**
     * Callback for both the network home page request and getOfflineData. It clears search mode
     * and the search tab, so initializeUI labels the adapter with the user's name and leaves the
     * pager on its default page.
     */
    private IHomePageResult iHomePageResult = new IHomePageResult() {
        @Override
        public void homePageResult(boolean success, HomePageDataModel homePageDataModel) {
            dismissProgressDialog();
            mIsSearchResult = false;
            mSearchTab = 0;
            if (success) {
                initializeUI(homePageDataModel);
            } else {
                CommonUtility.showToast(DashBoardActivity.this, getString(R.string.error_fetching_home_page_data));
            }
        }
    };


    /**
     * Result of a favorite toggle. On success it writes the new state to the local database using
     * the same type and id choice as the request made in onClick, updates the selected preference
     * model, and swaps the heart icon. On failure, isFavorite picks between the two error
     * messages.
     */
    private IFavoritePreferenceResult iFavoritePreferenceResult = new IFavoritePreferenceResult() {

        @Override
        public void favUnfavPreferenceResult(boolean success, boolean isFavorite) {
            dismissProgressDialog();
            if (success) {
                int contentType = mContentType;
                int contentId = mContentId;
                if (mSelectedPreferenceModel != null) {
                    // 1 = mood, 0 = celeb
                    contentType = (TextUtils.isEmpty(mSelectedPreferenceModel
                            .getCelebName()) ? 1
                            : 0);
                    contentId = mSelectedPreferenceModel.getPrefId();
                }
                mDataHandler.updateFavoriteUnFavoriteForPreference(contentType, contentId, isFavorite);

                if (mSelectedPreferenceModel != null) {
                    mSelectedPreferenceModel.setIsFavorite(isFavorite);
                }
                if (isFavorite) {
                    mIsFavorite = true;
                    mFavorite.setImageResource(R.drawable.favourite_selected);
                } else {
                    mIsFavorite = false;
                    mFavorite.setImageResource(R.drawable.ic_favorite);
                }
            } else {
                CommonUtility.showToast(DashBoardActivity.this, getString(isFavorite ? R.string.error_failed_to_fav : R.string.error_failed_to_unfav));
            }
        }
    };
    /**
     * Registered only between onResume and onPause. Each broadcast carries a search name and a tab
     * index (0 if absent); tab 0 is logged as custom tune and any other tab as custom song. The
     * request uses the selected preference's type and id if one is set, else the current header's.
     */
    private BroadcastReceiver mSearchByNameReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            String searchName = intent.getStringExtra(ApplicationConstants.EXTRA_SEARCH_NAME);
            mSearchTab = intent.getIntExtra(ApplicationConstants.EXTRA_SEARCH_TAB, 0);
            mSearchName = searchName;
            showProgressDialog();
            int contentType = mContentType;
            int contentId = mContentId;
            if (mSelectedPreferenceModel != null) {
                contentType = (TextUtils.isEmpty(mSelectedPreferenceModel
                        .getCelebName()) ? 1
                        : 0);
                contentId = mSelectedPreferenceModel.getPrefId();
            }
            //Google Analytics
            CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_" +
                    (mSearchTab == 0 ? "CustomTune_" : "CustomSong_") +
                    mPreferenceName + "_NameSearch_" + searchName);
            JsonWebServiceUtility.getSearchResult(DashBoardActivity.this, searchName, mUserModel.getUserId(), contentType, contentId, iSearchResult);
        }
    };
    /**
     * Handed to NavigationAdapter in initializeUI. Cue 4 appears on the first call only, because
     * the preference key is written at the moment the cue is made visible; later calls hide it.
     */
    private static IAppcuseShowHide iAppcuseShowHide = new IAppcuseShowHide() {
        @Override
        public void appCuseShow(boolean isAppcuseShowHide) {
            // Reaches the activity through the static sMContext, so this callback expects an
            // instance that onCreate has set and onDestroy has not yet cleared.
            dashboardActivity = (Activity) sMContext;
            if (CustomPreferences.isFilterCueShown(dashboardActivity, "is_filter_cue_screen_shown_4")) {
                mFilterCue_4.setVisibility(View.GONE);
            } else {
                mFilterCue_4.setVisibility(View.VISIBLE);
                CustomPreferences.filterCueShown(dashboardActivity,
                        true, "is_filter_cue_screen_shown_4");
            }
        }
    };
    /**
     * Same show-once rule as iAppcuseShowHide, applied to cue 5 under its own preference key.
     */
    private static IAppcuseShowHide iAppcuseSearchShowHide = new IAppcuseShowHide() {
        @Override
        public void appCuseShow(boolean isAppcuseShowHide) {
            dashboardActivity = (Activity) sMContext;
            if (CustomPreferences.isFilterCueShown(dashboardActivity, "is_filter_cue_screen_shown_5")) {
                mFilterCue_5.setVisibility(View.GONE);
            } else {
                mFilterCue_5.setVisibility(View.VISIBLE);
                CustomPreferences.filterCueShown(dashboardActivity,
                        true, "is_filter_cue_screen_shown_5");
            }
        }
    };


    /**
     * Static link to the most recently created instance, read by the static cue callbacks.
     * onDestroy clears it only if it still points at the instance being destroyed, so a newer
     * instance's value survives.
     */
    private static Context sMContext;
    private FontTextView tv_ok_1, tv_ok_2, tv_ok_3, tv_ok_4, tv_ok_5;

    /**
     * Drives the collapsing header. shouldInterceptTouchEvent decides whether a drag moves the
     * container. The down event records the starting state, each move translates the container
     * within its range, and up or cancel turns the release velocity into a fling that updateLayout
     * plays back.
     */
    private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
        @Override
        public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
            // A mostly horizontal drag beyond the slop is left to the pager, unless a vertical
            // drag has already started in this gesture. Example: with diffX 30, diffY 10 and a
            // slop of 16, the event is not intercepted.
            if (!mScrolled && mSlop < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
                // Horizontal scroll is maybe handled by ViewPager
                return false;
            }

            // With no scrollable list on the current page, the container does not move and the
            // event goes to the child views.
            Scrollable scrollable = getCurrentScrollable();
            if (scrollable == null) {
                mScrolled = false;
                return false;
            }

            // If interceptionLayout can move, it should intercept.
            // And once it begins to move, horizontal scroll shouldn't work any longer.
            int flexibleSpace = mFlexibleSpaceHeight - mTabHeight;
            int translationY = (int) com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout);
            // A positive diffY pulls the container back toward 0 and is taken only while the
            // container is above 0; a negative diffY pushes it up and is taken only while it is
            // above -flexibleSpace. Example: in the range -192..0, at -192 with the finger moving
            // up, the event is not intercepted, so the list scrolls instead.
            boolean scrollingUp = 0 < diffY;
            boolean scrollingDown = diffY < 0;
            if (scrollingUp) {
                if (translationY < 0) {
                    mScrolled = true;
                    return true;
                }
            } else if (scrollingDown) {
                if (-flexibleSpace < translationY) {
                    mScrolled = true;
                    return true;
                }
            }
            mScrolled = false;
            return false;
        }

        @Override
        public void onDownMotionEvent(MotionEvent ev) {
            // Remembers the first pointer's id for the velocity reading and stops any running
            // fling, so the drag starts from where the container is now.
            mActivePointerId = ev.getPointerId(0);
            mScroller.forceFinished(true);
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            } else {
                mVelocityTracker.clear();
            }
            mBaseTranslationY = com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout);
            mVelocityTracker.addMovement(ev);
        }

        @Override
        public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
            final int flexibleSpace = mFlexibleSpaceHeight - mTabHeight;
            // The new translation is the current one plus diffY, clamped to [-flexibleSpace, 0].
            // Example: -100 plus -150 with flexibleSpace 192 gives -250, clamped to -192.
            float translationY = ScrollUtils.getFloat(com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout) + diffY, -flexibleSpace, 0);
            // The copy is shifted by how far the container has moved since touch down, so the
            // tracker's samples include the container's own movement and not only its position
            // relative to the container.
            MotionEvent e = MotionEvent.obtainNoHistory(ev);
            e.offsetLocation(0, translationY - mBaseTranslationY);
            // The tracker is created here too, in case no down event reached this listener first.
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            mVelocityTracker.addMovement(e);

            updateFlexibleSpace(translationY);
        }

        @Override
        public void onUpOrCancelMotionEvent(MotionEvent ev) {
            mScrolled = false;
            if (mVelocityTracker == null) {
                mVelocityTracker = VelocityTracker.obtain();
            }
            // Velocity is measured in pixels per second and capped at the system's maximum fling
            // velocity.
            mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
            int velocityY = (int) mVelocityTracker.getYVelocity(mActivePointerId);
            mActivePointerId = INVALID_POINTER;
            mScroller.forceFinished(true);
            int translationY = (int) com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout);
            int baseTranslationY = translationY;
            int minY = -(mFlexibleSpaceHeight - mTabHeight);
            int maxY = 0;
            // The fling starts at the current translation with vertical velocity only, the x range
            // fixed at 0 and y bounded to [minY, 0].
            mScroller.fling(0, baseTranslationY, 0, velocityY, 0, 0, minY, maxY);
            // The first updateLayout step is posted to the handler queue rather than run now, and
            // each step posts the next one until the fling ends.
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateLayout();
                }
            });
        }
    };

    /**
     * Paired with unregisterReceiver in onPause, so search broadcasts are handled only while the
     * screen is resumed.
     */
    private void registerReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(mSearchByNameReceiver,
                new IntentFilter(ApplicationConstants.INTENT_FILTER_SEARCH_BY_NAME));
    }

    private void unregisterReceiver() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mSearchByNameReceiver);
    }

    /**
     * The static context is set before setData, so the static cue callbacks can reach this
     * instance. wentToPlayStore is reset on every creation.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dashboard);
        mContext = this;
        sMContext = this;
        wentToPlayStore = false;

        //Google Analytics
        mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();

        setData(getIntent());
    }

    /**
     * Runs from onCreate, onNewIntent and onActivityResult. It reads extras, binds views, loads
     * the stored user (finishing if there is none), wires listeners and the drawer, counts
     * launches, checks for updates and requests home page data. Missing extras give the getters'
     * defaults: false, null or 0.
     */
    private void setData(Intent intent) {
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            mFromSplash = bundle.getBoolean("from_splash", false);
            mMobileNumber = bundle.getString(ApplicationConstants.EXTRA_MOBILE_NUMBER);
            mOperator = bundle.getInt(ApplicationConstants.EXTRA_MOBILE_OPERATOR);

            // Assigned only when the key is present, so a selection from an earlier intent stays
            // in force when a later intent lacks it.
            if (bundle.containsKey("preference_model")) {
                mSelectedPreferenceModel = (PreferenceModel) bundle.getParcelable("preference_model");
            }
            if (bundle.containsKey("openInEditMode")) {
                mOpenInEditMode = bundle.getBoolean("openInEditMode", false);
            }
        }
        mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
        mTabHeight = getResources().getDimensionPixelSize(R.dimen.home_tab_height);

        mFilterCue = (FrameLayout) findViewById(R.id.img_filter_cue);
        mFilterCue_2 = (FrameLayout) findViewById(R.id.img_filter_cue_2);
        mFilterCue_3 = (FrameLayout) findViewById(R.id.img_filter_cue_3);
        mFilterCue_4 = (FrameLayout) findViewById(R.id.img_filter_cue_4);
        mFilterCue_5 = (FrameLayout) findViewById(R.id.img_filter_cue_5);
        tv_ok_1 = (FontTextView) findViewById(R.id.ok_1);
        tv_ok_2 = (FontTextView) findViewById(R.id.ok_2);
        tv_ok_3 = (FontTextView) findViewById(R.id.ok_3);
        tv_ok_4 = (FontTextView) findViewById(R.id.ok_4);
        tv_ok_5 = (FontTextView) findViewById(R.id.ok_5);

        // The key is written at the moment the cue is shown, so cue 1 appears on the first run
        // only, whether or not the user taps OK.
        if (CustomPreferences.isFilterCueShown(this, "is_filter_cue_screen_shown")) {
            mFilterCue.setVisibility(View.GONE);
        } else {
            mFilterCue.setVisibility(View.VISIBLE);
            CustomPreferences.filterCueShown(this,
                    true, "is_filter_cue_screen_shown");
        }


        mNoInternetConnectionLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        // setOnClickListener with null still marks the view clickable, so taps on the banner are
        // consumed rather than passed to views beneath it.
        mNoInternetConnectionLayout.setOnClickListener(null);
        mNewPreferenceView = (ImageView) findViewById(R.id.something_new);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        mImageView = (ImageView) findViewById(R.id.image);
        mOverlayView = findViewById(R.id.overlay);
        mFavorite = (ImageView) findViewById(R.id.favorite);
        mUserNameView = (TextView) findViewById(R.id.user_name);
        mOperatorNameView = (TextView) findViewById(R.id.operator);
        mOpenDrawer = (ImageView) findViewById(R.id.open_drawer);
        mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
        mSlidingTabLayoutBackground = findViewById(R.id.sliding_tabs_background);
        mPager = (ViewPager) findViewById(R.id.pager);
        // The pager wrapper is padded by the header height, so list content starts below the
        // image.
        findViewById(R.id.pager_wrapper).setPadding(0, mFlexibleSpaceHeight, 0, 0);
        mPreferenceNameView = (TextView) findViewById(R.id.title);
        mViewAllLayout = (RelativeLayout) findViewById(R.id.view_all_layout);
        mDrawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        mInterceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.container);
        mHamburgerTouch = (FrameLayout) findViewById(R.id.hamburger_touch);
        // The shared queue that getSongStatus adds its request to.
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());

        mDataHandler = new DataHandler(DashBoardActivity.this);
        mUserModel = mDataHandler.getUserDetails();
        // Without a stored user, no request can carry a user id, so the activity finishes; the
        // return skips listener wiring and every request below.
        if (mUserModel == null) {
            CommonUtility.showToast(DashBoardActivity.this, getString(R.string.error_no_user_details));
            finish();
            return;
        }

        tv_ok_1.setOnClickListener(this);
        tv_ok_2.setOnClickListener(this);
        tv_ok_3.setOnClickListener(this);
        tv_ok_4.setOnClickListener(this);
        tv_ok_5.setOnClickListener(this);
        mFilterCue.setOnClickListener(this);
        mFilterCue_2.setOnClickListener(this);
        mFilterCue_3.setOnClickListener(this);
        mFilterCue_4.setOnClickListener(this);
        mFilterCue_5.setOnClickListener(this);
        mOpenDrawer.setOnClickListener(this);
        mViewAllLayout.setOnClickListener(this);
        mHamburgerTouch.setOnClickListener(this);

        // set up the navigation drawer
        mDrawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout));
        mDrawerFragment.setmDrawerListener(this);

        mUserName = mUserModel.getFirstName();
        mUserNameView.setText(String.format(getString(R.string.user_name), mUserName));
        mOperatorNameView.setText(mUserModel.getOperatorName());

        // The "new" badge shows while the database reports any preference flagged as new.
        boolean isAnyPreferenceNew = mDataHandler.isAnyPreferenceNew();
        mNewPreferenceView.setVisibility(isAnyPreferenceNew ? View.VISIBLE : View.INVISIBLE);

        // The feedback dialog shows when the launch counter reaches exactly 5. Its close and back
        // paths reset the counter to 0; rate and email do not, so after either of those the
        // counter moves past 5 and the dialog does not return. Launches with a selected preference
        // or in edit mode are not counted.
        if (mSelectedPreferenceModel == null && !mOpenInEditMode) {
            int count = CustomPreferences.readPreferences(this, "app_open_count", 0);
            count += 1;
            CustomPreferences.savePreferences(this, "app_open_count", count);
            if (count == 5) {
                showFeedbackDialog();
            }
        }


        // The update check runs under the same condition as the counter above: plain launches
        // only.
        if (mSelectedPreferenceModel == null && !mOpenInEditMode) {
            CustomPreferences.readPreferences(this, "force_update", "0");
            checkForAppUpgrade(this);
        }
        // Touch slop, maximum fling velocity and the scroller are set up before any data arrives,
        // since the interception listener attached in initializeUI needs all three.
        final ViewConfiguration vc = ViewConfiguration.get(this);
        mSlop = vc.getScaledTouchSlop();
        mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
        mScroller = new OverScroller(getApplicationContext());

        // Offline with no cached tunes, this returns before the home page request. Offline with
        // cached tunes, the cached data is shown first.
        if (!CommonUtility.isConnected(DashBoardActivity.this)) {
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
            int tunesCount = mDataHandler.getTuneDataCount();
            if (tunesCount > 0) {
                getOfflineData();
            } else {
                return;
            }
        } else {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
        }

        // After cached data is shown offline, this call only shows the banner again. When offline
        // with an empty cache, the return above skips both this request and the edit-mode drawer
        // below.
        getHomePageDetails();

        // Open the drawer in edit mode
        if (mOpenInEditMode) {
            if (mDrawerLayout != null
                    && !mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                mDrawerLayout.openDrawer(Gravity.LEFT);
            }
            // editProfile is called whether or not the drawer was already open.
            mDrawerFragment.editProfile();

        }
    }

    /**
     * Closes the drawer and runs setData again with the new intent's extras.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        if (mDrawerLayout != null
                && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
        }
        setData(intent);
    }

    /**
     * Renders one home page or search result: the header from the image model's content type, the
     * tune lists from category ids, then a new NavigationAdapter and tab setup. It runs on every
     * refresh and builds a new adapter each time.
     */
    private void initializeUI(HomePageDataModel homePageDataModel) {

        HomePageImageDataModel homePageImageDataModel = homePageDataModel.getHomePageImageDataModel();
        ArrayList<HomePageCategoryDataModel> categoryList = homePageDataModel.getCategoryDataList();
        if (homePageImageDataModel != null) {
            // The value from getContentId is the content type switched on below. Types other than
            // 3, 0 and 1 leave the title, image and favorite state from the previous call.
            mContentType = homePageImageDataModel.getContentId();
            switch (mContentType) {
                // The home header hides the favorite button and removes its click listener;
                // mContentId is left as it was.
                case 3://HOME
                    mFavorite.setOnClickListener(null);
                    mPreferenceName = homePageImageDataModel.getTitle();
                    mImageUrl = homePageImageDataModel.getImageUrl();
                    Log.e("Image Url", homePageImageDataModel.getImageUrl());
                    mFavorite.setVisibility(View.INVISIBLE);
                    break;
                case 0://CELEB
                    mContentId = homePageImageDataModel.getContentReferenceId();
                    // A non-positive reference id is rejected: a toast, then finish, and the
                    // return skips the rest of the UI setup.
                    if (mContentId <= 0) {
                        CommonUtility.showToast(DashBoardActivity.this, getString(R.string.error_pref_id));
                        finish();
                        return;
                    }
                    mFavorite.setOnClickListener(this);
                    Log.d("Jet", "CELEB mContentId : " + mContentId);
                    // The celeb's name, image and favorite state come from the local database by
                    // id, not from the server response.
                    PreferenceModel preferenceModel = mDataHandler.getCelebById(mContentId);
                    mPreferenceName = preferenceModel.getPrefDisplayName();
                    mImageUrl = preferenceModel.getPrefImage1Url();
                    mFavorite.setVisibility(View.VISIBLE);
                    mIsFavorite = preferenceModel.isFavorite();
                    if (mIsFavorite) {
                        mFavorite.setImageResource(R.drawable.favourite_selected);
                    } else {
                        mFavorite.setImageResource(R.drawable.ic_favorite);
                    }
                    break;
                case 1://MOOD
                    mContentId = homePageImageDataModel.getContentReferenceId();
                    if (mContentId <= 0) {
                        CommonUtility.showToast(DashBoardActivity.this, getString(R.string.error_pref_id));
                        finish();
                        return;
                    }
                    mFavorite.setOnClickListener(this);
                    Log.d("Jet", "MOOD mContentId : " + mContentId);
                    // Mood case: same steps as the celeb case, but the lookup goes to the mood
                    // table.
                    preferenceModel = mDataHandler.getMoodById(mContentId);
                    mPreferenceName = preferenceModel.getPrefDisplayName();
                    mImageUrl = preferenceModel.getPrefImage1Url();
                    Log.e("Image Url", preferenceModel.getPrefImage1Url());
                    mFavorite.setVisibility(View.VISIBLE);
                    mIsFavorite = preferenceModel.isFavorite();
                    if (mIsFavorite) {
                        mFavorite.setImageResource(R.drawable.favourite_selected);
                    } else {
                        mFavorite.setImageResource(R.drawable.ic_favorite);
                    }
                    break;
            }
        }
        // The interception listener is attached here, on the same main-thread pass that creates
        // mPagerAdapter below, so every touch it handles finds the adapter in place.
        mInterceptionLayout.setScrollInterceptionListener(mInterceptionListener);

        // After layout, the container is made taller than the screen by the header height, so it
        // still reaches the bottom edge when slid up. Example: a 1920 px screen and a 600 px
        // header give 2520 px. The header state is then applied for the current translation.
        ScrollUtils.addOnGlobalLayoutListener(mInterceptionLayout, new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInterceptionLayout.getLayoutParams();
                lp.height = getScreenHeight() + mFlexibleSpaceHeight;
                mInterceptionLayout.requestLayout();
                updateFlexibleSpace();
            }
        });

        mPreferenceNameView.setText(mPreferenceName);
        try {
            // An empty URL shows the default icon; otherwise Picasso loads the image resized to
            // 750x420. The catch falls back to the default icon when building the request throws.
            if (TextUtils.isEmpty(mImageUrl)) {
                mImageView.setImageResource(R.drawable.icon_default);
            } else {
                Picasso.with(DashBoardActivity.this)
                        .load(mImageUrl).resize(750, 420).into(mImageView);
            }

        } catch (Exception e) {
            e.printStackTrace();
            mImageView.setImageResource(R.drawable.icon_default);
        }

        if (categoryList != null) {
            // Categories are matched by id (1, 2 and 4); any other id is ignored.
            for (HomePageCategoryDataModel model : categoryList) {
                switch (model.getCategoryId()) {
                    case 1:
                        mCustomTunesList = model.getTunesList();
                        break;
                    case 2:
                        mCallTunesList = model.getTunesList();
                        break;
                    case 4:
                        mCustomSongsList = model.getTunesList();
                        break;
                }
            }
        }
        // getTabsMap returns two entries, so here the empty view is hidden and the tab branch
        // below takes the evenly spread layout with a right margin.
        HashMap<Integer, Integer> map = getTabsMap();
        LinearLayout emptyView = (LinearLayout) findViewById(R.id.content_empty_view);
        if (map.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }

        // The adapter's label is the search name in search mode and the user's first name
        // otherwise; it also gets the content type and id, the user id, the three lists and both
        // static cue callbacks.
        mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(),
                map, this, mIsSearchResult ? mSearchName : mUserName, mContentType, mContentId, mUserModel.getUserId(),
                mCustomSongsList, mCustomTunesList, mCallTunesList, iAppcuseShowHide, iAppcuseSearchShowHide);
        mPager.setAdapter(mPagerAdapter);

        mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator,
                android.R.id.text1);
        mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_text_selected_color));
        int numOfTabs = map.size();
        // One tab, or more than two, keep their natural widths with no right margin; exactly two
        // (or zero) are spread evenly with the tabs margin on the right.
        if (numOfTabs == 1 || numOfTabs > 2) {
            mSlidingTabLayout.setDistributeEvenly(false);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams();
            lp.rightMargin = 0;
        } else {
            mSlidingTabLayout.setDistributeEvenly(true);
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams();
            lp.rightMargin = getResources().getDimensionPixelSize(R.dimen.tabs_margin);
        }
        mSlidingTabLayout.setViewPager(mPager);
        mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrollStateChanged(int position) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Selecting page 0 or page 1 shows that page's one-time cue (cue 3 or cue 2), using
            // the same show-once-and-mark rule as cue 1.
            @Override
            public void onPageSelected(int position) {
                switch (position) {
                    case 0:
                        if (CustomPreferences.isFilterCueShown(DashBoardActivity.this, "is_filter_cue_screen_shown_3")) {
                            mFilterCue_3.setVisibility(View.GONE);
                        } else {
                            mFilterCue_3.setVisibility(View.VISIBLE);
                            CustomPreferences.filterCueShown(DashBoardActivity.this,
                                    true, "is_filter_cue_screen_shown_3");
                        }
                        break;
                    case 1:
                        if (CustomPreferences.isFilterCueShown(DashBoardActivity.this, "is_filter_cue_screen_shown_2")) {
                            mFilterCue_2.setVisibility(View.GONE);
                        } else {
                            mFilterCue_2.setVisibility(View.VISIBLE);
                            CustomPreferences.filterCueShown(DashBoardActivity.this,
                                    true, "is_filter_cue_screen_shown_2");
                        }

                        break;

                }
            }
        });
        // Restores the tab the search was made from.
        if (mIsSearchResult) {
            mPager.setCurrentItem(mSearchTab);
        }
        // The tab bar and its background sit directly below the header; the pager's top margin is
        // one tab height, so pages start below the tab bar.
        FrameLayout.LayoutParams lp;
        lp = (FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams();
        lp.topMargin = mFlexibleSpaceHeight;

        lp = (FrameLayout.LayoutParams) mSlidingTabLayoutBackground.getLayoutParams();
        lp.topMargin = mFlexibleSpaceHeight;

        lp = (FrameLayout.LayoutParams) mPager.getLayoutParams();
        lp.topMargin = getResources().getDimensionPixelSize(R.dimen.tab_height);
    }

    /**
     * Applies the container's current translation, used after layout when no new value is given.
     */
    private void updateFlexibleSpace() {
        updateFlexibleSpace(com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout));
    }

    /**
     * Translation 0 means the header is fully shown; negative values mean the container has moved
     * up. Below a threshold taken from an integer resource, the image and the favorite button are
     * hidden. The image also gets its own translation, and the title and view-all row get their
     * pivots.
     */
    private void updateFlexibleSpace(float translationY) {
        int minOverlayTransitionY = getResources().getInteger(R.integer.minimumSlidingTabBarScroll) * -1;
        int slidingTabHeight = mFlexibleSpaceHeight - getActionBarSize();
        // Example: if the resource holds 200, the threshold is -150, so a translation of -160
        // hides the image and the favorite button, and -140 shows them. The favorite button stays
        // invisible for the home type 3.
        if (translationY >= minOverlayTransitionY + 50) {
            mImageView.setVisibility(View.VISIBLE);
            mFavorite.setVisibility(mContentType == 3 ? View.INVISIBLE : View.VISIBLE);
        } else {
            mImageView.setVisibility(View.GONE);
            mFavorite.setVisibility(View.GONE);
        }

        com.nineoldandroids.view.ViewHelper.setTranslationY(mInterceptionLayout, translationY);

        float imageTranslationScale = 0.5f;
        float maxImageTranslationY = getActionBarSize() - mImageView.getHeight();
        // The image's translation is -translationY times 0.5, clamped between the action bar
        // height minus the image height and 0.
        float imageTranslationY = -translationY * imageTranslationScale;
        com.nineoldandroids.view.ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(imageTranslationY, maxImageTranslationY, 0));

        float t = translationY + slidingTabHeight - mTabHeight;
        ScrollUtils.getFloat(t / slidingTabHeight, 0, MAX_TEXT_SCALE_DELTA);
        // Pivots go to the title's leading edge, with the Y pivots at the top of the title and the
        // view-all row.
        setPivotXToTitle();
        com.nineoldandroids.view.ViewHelper.setPivotY(mPreferenceNameView, 0);
        com.nineoldandroids.view.ViewHelper.setPivotY(mViewAllLayout, 0);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private void setPivotXToTitle() {
        Configuration config = getResources().getConfiguration();
        // getLayoutDirection exists from API 17, so the version check guards the call; older
        // devices always use left-edge pivots.
        if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
                && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            com.nineoldandroids.view.ViewHelper.setPivotX(mPreferenceNameView, findViewById(android.R.id.content).getWidth());
            com.nineoldandroids.view.ViewHelper.setPivotX(mViewAllLayout, findViewById(android.R.id.content).getWidth());
        } else {
            com.nineoldandroids.view.ViewHelper.setPivotX(mPreferenceNameView, 0);
            com.nineoldandroids.view.ViewHelper.setPivotX(mViewAllLayout, 0);
        }
    }

    /**
     * Two tabs in fixed order. The key is the tab position, and the value is passed on to
     * NavigationAdapter along with the map.
     */
    private HashMap<Integer, Integer> getTabsMap() {
        HashMap<Integer, Integer> map = new HashMap<Integer, Integer>();
        map.put(0, 0);
        map.put(1, 2);
        return map;
    }

    /**
     * Needs mPagerAdapter, which is first created in initializeUI.
     */
    private Fragment getCurrentFragment() {
        return mPagerAdapter.getItemAt(mPager.getCurrentItem());
    }


    /**
     * Home (0) clears the selected preference and reloads the general home page. Positions 1 to 4
     * log an event and open their screens. Position 5 asks the link service for a share message.
     * Any other position does nothing.
     */
    @Override
    public void onDrawerItemSelected(View view, int pos) {
        Intent intent = null;
        switch (pos) {
            case 0:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Home");
                mSelectedPreferenceModel = null;
                getHomePageDetails();
                break;

            case 1:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Purchase");
                intent = new Intent(DashBoardActivity.this, PurchaseActivity.class);
                break;
            case 2:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Language");
                intent = new Intent(DashBoardActivity.this, LanguageActivity.class);
                break;
            case 3:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Notification");
                intent = new Intent(DashBoardActivity.this, NotificationActivity.class);
                break;
            case 4:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu_Support");
                intent = new Intent(DashBoardActivity.this, SupportScreenActivity.class);
                break;
            case 5:
                // The store page for this package is the link sent to be shortened for sharing.
                String url = "https://play.google.com/store/apps/details?id=com.ixronia.song";
                String body = "Listen to this tune ";
                getSongStatus(mContext, url, body);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * The three ObservableScrollViewCallbacks methods below are left empty.
     */
    @Override
    public void onDownMotionEvent() {
    }

    @Override
    public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
    }

    @Override
    public void onUpOrCancelMotionEvent(ScrollState scrollState) {
    }

    /**
     * Finds the view with id scroll inside the current page, returning null while the page or its
     * view does not exist yet. The cast expects that view to implement Scrollable.
     */
    private Scrollable getCurrentScrollable() {
        Fragment fragment = getCurrentFragment();
        if (fragment == null) {
            return null;
        }
        View view = fragment.getView();
        if (view == null) {
            return null;
        }
        return (Scrollable) view.findViewById(R.id.scroll);
    }

    /**
     * When CustomPreferences reports a changed number, the flag is cleared, the user is reloaded
     * from the database, the drawer is refreshed and the home page is requested again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (CustomPreferences.isNumberChanged(this)) {
            CustomPreferences.loginChanged(this, false);
            mUserModel = mDataHandler.getUserDetails();
            mDrawerFragment.updateUserDetails();
            getHomePageDetails();
        }
        registerReceiver();
        if (wentToPlayStore) {
            checkForAppUpgrade(this);
        }

    }

    /**
     * Offline, it only shows the banner and keeps the current content. Online, it shows the loader
     * and calls either the selected-preference endpoint (type 1 if the celeb name is empty, else
     * 0, plus the preference id) or the general endpoint with -1 for both. The result goes to
     * iHomePageResult.
     */
    private void getHomePageDetails() {
        if (!CommonUtility.isConnected(this)) {
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
        } else {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
            showProgressDialog();
            if (mSelectedPreferenceModel != null) {
                int contentType = (TextUtils.isEmpty(mSelectedPreferenceModel
                        .getCelebName()) ? 1
                        : 0);
                JsonWebServiceUtility.getHomePageResult(DashBoardActivity.this, ApplicationConstants.CELEB_MOOD_SELECTED_URL, mUserModel.getUserId(), contentType, mSelectedPreferenceModel.getPrefId(), iHomePageResult);
            } else {
                JsonWebServiceUtility.getHomePageResult(DashBoardActivity.this, ApplicationConstants.GET_HOME_PAGE_DATA, mUserModel.getUserId(), -1, -1, iHomePageResult);
            }
        }
    }

    /**
     * Posts the URL as the form field "url" to the share-script service. The response JSON's
     * "massage" and "tinyurl" values are passed to shareScript. A parse failure is only logged,
     * and an error response only hides the loader, so neither case opens a share sheet.
     */
    private void getSongStatus(Context context, final String urltoshrink, final String msg) {
        showProgressDialog();

        // 1 = POST
        StringRequest postRequest = new StringRequest(Request.Method.POST, ApplicationConstants.GET_TINYURL_SHARESCRIPT,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        Log.d("@@@@@", "@@@@@" + response);
                        try {
                            JSONObject root = new JSONObject(response);
                            String message = root.getString("massage");
                            String tinyurl = root.getString("tinyurl");
                            shareScript(message, tinyurl);
                            Log.d("@@@@", "@@@@" + message);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // hide the progress dialog
                        dismissProgressDialog();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("url", urltoshrink);
                return params;
            }
        };
        // Volley runs the request off the main thread and delivers both listeners on it.
        mRequestQueue.add(postRequest);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Matches the registration in onResume.
        unregisterReceiver();
    }

    /**
     * The static fields are cleared only if sMContext still points at this instance, so destroying
     * an older instance after a newer one was created leaves the newer one's cue layouts and
     * context in place.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sMContext == this) {
            sMContext = null;
            dashboardActivity = null;
            mFilterCue_4 = null;
            mFilterCue_5 = null;
        }
    }


    /**
     * Each OK button and its cue overlay do the same thing: mark that cue as shown and hide it, so
     * a tap anywhere on a cue closes it. The drawer button and the hamburger area share the same
     * open/close toggle.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ok_1:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown");
                mFilterCue.setVisibility(View.GONE);
                break;
            case R.id.ok_2:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_2");
                mFilterCue_2.setVisibility(View.GONE);
                break;
            case R.id.ok_3:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_3");
                mFilterCue_3.setVisibility(View.GONE);
                break;
            case R.id.ok_4:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_4");
                mFilterCue_4.setVisibility(View.GONE);
                break;
            case R.id.ok_5:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_5");
                mFilterCue_5.setVisibility(View.GONE);
                break;
            case R.id.img_filter_cue:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown");
                mFilterCue.setVisibility(View.GONE);
                break;
            case R.id.img_filter_cue_2:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_2");
                mFilterCue_2.setVisibility(View.GONE);
                break;
            case R.id.img_filter_cue_3:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_3");
                mFilterCue_3.setVisibility(View.GONE);
                break;
            case R.id.img_filter_cue_4:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_4");
                mFilterCue_4.setVisibility(View.GONE);
                break;
            case R.id.img_filter_cue_5:
                CustomPreferences.filterCueShown(this,
                        true, "is_filter_cue_screen_shown_5");
                mFilterCue_5.setVisibility(View.GONE);
                break;
            case R.id.open_drawer:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Menu");
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    //Google Analytics
                    CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu Back");
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;

            case R.id.view_all_layout:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Filter");
                Intent intent = new Intent(this, ChooseCelebMoodActivity.class);
                startActivity(intent);
                break;
            // Requests the opposite of the current state. With a selected preference, that model's
            // own flag is used; otherwise mIsFavorite from the last initializeUI. Example: a
            // current state of false sends true and logs "<title>_Favorite". Offline, only the
            // banner is shown.
            case R.id.favorite:
                if (CommonUtility.isConnected(DashBoardActivity.this)) {
                    mNoInternetConnectionLayout.setVisibility(View.GONE);
                    showProgressDialog();
                    int contentType = mContentType;
                    int contentId = mContentId;
                    boolean isFav = mIsFavorite;
                    if (mSelectedPreferenceModel != null) {
                        contentType = (TextUtils.isEmpty(mSelectedPreferenceModel
                                .getCelebName()) ? 1
                                : 0);
                        contentId = mSelectedPreferenceModel.getPrefId();
                        isFav = mSelectedPreferenceModel.isFavorite();
                    }
                    //Google Analytics
                    CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_" +
                            (isFav ? (mPreferenceName + "_Unfavorite") : (mPreferenceName + "_Favorite")));
                    JsonWebServiceUtility.favoriteUnfavoritePreference(DashBoardActivity.this, mUserModel.getUserId(), contentType, contentId, !isFav, iFavoritePreferenceResult);
                } else {
                    mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
                }
                break;

            case R.id.hamburger_touch:
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Menu");
                if (mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawer(Gravity.LEFT);
                    //Google Analytics
                    CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu Back");
                } else {
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
                break;
        }
    }

    /**
     * A first back press closes the drawer; with the drawer closed, launches from the splash
     * screen get an exit confirmation and others get the default back behavior.
     */
    @Override
    public void onBackPressed() {
        //Google Analytics
        CommonUtility.sendEvent(mTracker, "Home", "Load", "Home Back");

        if (mDrawerLayout != null && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
            mDrawerLayout.closeDrawers();
            //Google Analytics
            CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu Back");

            // recycle frees the shared bitmap's pixels, and nulling the field stops later code
            // from drawing the recycled bitmap.
            if (ApplicationConstants.bitmap != null) {
                ApplicationConstants.bitmap.recycle();
                ApplicationConstants.bitmap = null;
            }
        } else {
            if (mFromSplash) {
                showExitDialog();
            } else {
                super.onBackPressed();
            }
        }

    }


    /**
     * Not cancelable, so only Yes (which finishes) or No closes it; mAlertDialog holds it so the
     * button handlers can dismiss it.
     */
    public void showExitDialog() {
        AlertDialog.Builder imageDialog = new AlertDialog.Builder(this,5);
        imageDialog.setCancelable(false);
        imageDialog.setMessage(getString(R.string.exit_message));


        imageDialog.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Home", "Load", "Home Exit Yes");
                mAlertDialog.dismiss();
                finish();
            }
        });
        imageDialog.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                //Google Analytics
                CommonUtility.sendEvent(mTracker, "Home", "Load", "Home Exit No");
                mAlertDialog.dismiss();
            }
        });
        mAlertDialog = imageDialog.create();
        mAlertDialog.show();
    }


    /**
     * Uses the same layout as the optional dialog, but with the close row hidden. The message and
     * button text follow the stored force flag. Back resets the update counter, dismisses, and
     * finishes the activity when the flag is "1".
     */
    public void showAppforceUpdateDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        Log.d("Called Force update", "@@@@@@2Called force update");
        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_app_update, null);
        dialogBuilder.setView(dialogView);

        final LinearLayout mUpdate = (LinearLayout) dialogView.findViewById(R.id.linearlayout_update);
        final LinearLayout mDismiss = (LinearLayout) dialogView.findViewById(R.id.linearlayout_close_update);
        FontTextView updateText = (FontTextView) dialogView.findViewById(R.id.update_text);
        FontTextView mAciontText = (FontTextView) dialogView.findViewById(R.id.action_update_txt);
        mDismiss.setVisibility(View.GONE);
        final String force_update = CustomPreferences.readPreferences(DashBoardActivity.this, "force_update", "0");
        if (force_update.equals("1")) {
            updateText.setText(getResources().getString(R.string.lbl_force_update_text));
            mAciontText.setText(getResources().getString(R.string.lbl_force_update));
        } else {
            updateText.setText(getResources().getString(R.string.lbl_update_text));
            mAciontText.setText(getResources().getString(R.string.lbl_update));
        }
        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        mDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                alertDialog.dismiss();
                if (force_update.equals("1")) {
                    DashBoardActivity.this.finish();
                }
            }
        });

        // Opens the store app for this package; if no activity handles market URIs, the store web
        // page opens instead. wentToPlayStore is set only on the first path, so only that path
        // repeats the check on return.
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String appPackageName = mContext.getPackageName();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    wentToPlayStore = true;
                } catch (android.content.ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                alertDialog.dismiss();

            }
        });
        // Touches outside are ignored, and onKey below returns true for every key, so no key
        // reaches the dialog's default handling.
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                    alertDialog.dismiss();
                    if (force_update.equals("1")) {
                        DashBoardActivity.this.finish();

                    }

                }
                return true;
            }
        });
    }

    /**
     * Optional variant: the close row stays visible. Close and back both reset the update counter
     * to 0, and finish the activity only when the stored force flag is "1".
     */
    public void showAppUpdateDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_app_update, null);
        dialogBuilder.setView(dialogView);

        final LinearLayout mUpdate = (LinearLayout) dialogView.findViewById(R.id.linearlayout_update);
        final LinearLayout mDismiss = (LinearLayout) dialogView.findViewById(R.id.linearlayout_close_update);
        FontTextView updateText = (FontTextView) dialogView.findViewById(R.id.update_text);
        FontTextView mAciontText = (FontTextView) dialogView.findViewById(R.id.action_update_txt);
        final String force_update = CustomPreferences.readPreferences(DashBoardActivity.this, "force_update", "0");
        if (force_update.equals("1")) {
            updateText.setText(getResources().getString(R.string.lbl_force_update_text));
            mAciontText.setText(getResources().getString(R.string.lbl_force_update));
        } else {
            updateText.setText(getResources().getString(R.string.lbl_update_text));
            mAciontText.setText(getResources().getString(R.string.lbl_update));
        }

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();
        mDismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                alertDialog.dismiss();
                if (force_update.equals("1")) {
                    DashBoardActivity.this.finish();

                }
            }
        });

        // Same store-opening steps as the forced dialog, including setting wentToPlayStore only
        // when the store app opens.
        mUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = mContext.getPackageName();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                    wentToPlayStore = true;
                } catch (android.content.ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }

                alertDialog.dismiss();

            }
        });

        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CustomPreferences.savePreferences(mContext, "app_open_count_for_update", 0);
                    alertDialog.dismiss();
                    if (force_update.equals("1")) {
                        DashBoardActivity.this.finish();

                    }

                }
                return true;
            }
        });
    }

    /**
     * Every "^^" in the server script is replaced with the short link; if nothing changed, the
     * link is appended after a space. Example: "Hear ^^ now" with L gives "Hear L now", and "Hear
     * this" gives "Hear this L".
     */
    public void shareScript(String script, String link) {
        String replacedStr = script.replaceAll("\\^\\^", link);
        if (replacedStr.equalsIgnoreCase(script)) {
            replacedStr = script + " " + link;
        }
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, replacedStr);
        Log.d("replacedStr", "@@@@@@ --" + replacedStr);
        mContext.startActivity(Intent.createChooser(sharingIntent, mContext.getString(R.string.share_chooser_title)));
    }


    /**
     * When the profile-edit OTP screen returns OK, the drawer closes and setData runs again with
     * the returned extras, which rebinds views and reloads data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ApplicationConstants.EXTRA_EDIT_PROFILE_OTP) {
            if (resultCode == RESULT_OK) {
                if (mDrawerLayout != null
                        && mDrawerLayout.isDrawerOpen(Gravity.LEFT)) {
                    mDrawerLayout.closeDrawers();
                    //Google Analytics
                    CommonUtility.sendEvent(mTracker, "Menu", "Click", "Menu Back");
                }
                if (data != null && data.getExtras() != null) {
                    setData(data);
                }
            }
        }
    }

    /**
     * Each call dismisses any dialog already showing before creating a new one, so only one is on
     * screen at a time.
     */
    private void showProgressDialog() {
        dismissProgressDialog();
        iProgressDialog = LoaderProgressDialog.ctor(this);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        // Back can't cancel it, so each path that shows it must reach dismissProgressDialog; every
        // web callback in this class does so first.
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }


    /**
     * Does nothing before the first showProgressDialog. The field still points at the old dialog
     * afterwards, so a second call dismisses it again.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }


    /**
     * Stored in mActivePointerId when no pointer is being tracked.
     */
    private static final int INVALID_POINTER = -1;

    /**
     * One step of a fling: it advances the scroller, clamps the position into
     * [-(mFlexibleSpaceHeight - mTabHeight), 0], applies it, and posts itself again. It stops once
     * computeScrollOffset returns false. Example: in the range -192..0, a currY of -230 is applied
     * as -192.
     */
    private void updateLayout() {
        boolean animating = mScroller.computeScrollOffset();
        float newY = 0;
        boolean needsUpdate = false;
        if (animating) {
            newY = (float) mScroller.getCurrY();
            int maxY = 0;
            int minY = -(mFlexibleSpaceHeight - mTabHeight);
            if (minY <= newY && newY <= maxY) {
                // The fling is still inside the flexible range.
                needsUpdate = true;
            } else if (newY < minY) {
                // Clamp to the top of the flexible range.
                newY = minY;
                needsUpdate = true;
            } else if (maxY < newY) {
                // Clamp to the bottom of the flexible range.
                newY = maxY;
                needsUpdate = true;
            }
        }

        if (needsUpdate) {
            updateFlexibleSpace(newY);
            new Handler().post(new Runnable() {
                @Override
                public void run() {
                    updateLayout();
                }
            });
        }
    }

    /**
     * Public wrapper that reloads the home page through getHomePageDetails.
     */
    public void refreshDashBoard() {
        getHomePageDetails();
    }

    /**
     * Builds a home page model from the local database: the stored header image and the tune lists
     * for category ids 1, 2 and 4. Null or empty lists are left out, so initializeUI keeps its
     * earlier list for those categories. The order the categories are added in has no effect,
     * because initializeUI matches them by id.
     */
    public void getOfflineData() {
        Log.e("Flow", "Get Offline Data");
        HomePageImageDataModel homePageImageDataModel = mDataHandler.getHomePageImageData();
        ArrayList<TuneDataModel> customTunesList = mDataHandler.getAllTuneModelData(1);
        ArrayList<TuneDataModel> callTunesList = mDataHandler.getAllTuneModelData(2);
        ArrayList<TuneDataModel> customSongsList = mDataHandler.getAllTuneModelData(4);
        HomePageCategoryDataModel homePageCategoryDataModel;
        ArrayList<HomePageCategoryDataModel> homePageCategoryDataModelList = new ArrayList<HomePageCategoryDataModel>();

        if (callTunesList != null && callTunesList.size() > 0) {
            homePageCategoryDataModel = new HomePageCategoryDataModel();
            homePageCategoryDataModel.setCategoryId(2);
            homePageCategoryDataModel.setTunesList(callTunesList);
            if (homePageCategoryDataModel != null) {
                homePageCategoryDataModelList.add(homePageCategoryDataModel);
            }
        }
        if (customSongsList != null && customSongsList.size() > 0) {
            homePageCategoryDataModel = new HomePageCategoryDataModel();
            homePageCategoryDataModel.setCategoryId(4);
            homePageCategoryDataModel.setTunesList(customSongsList);
            if (homePageCategoryDataModel != null) {
                homePageCategoryDataModelList.add(homePageCategoryDataModel);
            }
        }
        if (customTunesList != null && customTunesList.size() > 0) {
            homePageCategoryDataModel = new HomePageCategoryDataModel();
            homePageCategoryDataModel.setCategoryId(1);
            homePageCategoryDataModel.setTunesList(customTunesList);
            if (homePageCategoryDataModel != null) {
                homePageCategoryDataModelList.add(homePageCategoryDataModel);
            }
        }
        HomePageDataModel homePageDataModel = new HomePageDataModel();
        if(homePageImageDataModel != null){
            homePageDataModel.setHomePageImageDataModel(homePageImageDataModel);
        }
        if (homePageCategoryDataModelList != null && homePageCategoryDataModelList.size() > 0) {
            homePageDataModel.setCategoryDataList(homePageCategoryDataModelList);
        }
        // The model is created just above, so it is passed on as a success and reaches
        // initializeUI.
        if (homePageDataModel != null) {
            iHomePageResult.homePageResult(true, homePageDataModel);
        } else {
            iHomePageResult.homePageResult(false, homePageDataModel);
        }
    }

    /**
     * Close and back reset the launch counter to 0, so the dialog can come back after five more
     * plain launches. Rate opens the store app, or the web page if no app handles it. Send
     * feedback opens an email chooser.
     */
    public void showFeedbackDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = this.getLayoutInflater();
        final View dialogView = inflater.inflate(R.layout.dialog_feedback, null);
        dialogBuilder.setView(dialogView);

        final LinearLayout rateApp = (LinearLayout) dialogView.findViewById(R.id.linearlayout_rate);
        final LinearLayout sendFeedBack = (LinearLayout) dialogView.findViewById(R.id.linearlayout_send_feedback);
        final LinearLayout close = (LinearLayout) dialogView.findViewById(R.id.linearlayout_close);

        final AlertDialog alertDialog = dialogBuilder.create();
        alertDialog.show();

        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomPreferences.savePreferences(mContext, "app_open_count", 0);
                alertDialog.dismiss();
            }
        });

        rateApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String appPackageName = mContext.getPackageName();
                try {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                } catch (android.content.ActivityNotFoundException anfe) {
                    mContext.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
                alertDialog.dismiss();

            }
        });

        sendFeedBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts(
                        "mailto", "contact@app.example", null));
                mContext.startActivity(Intent.createChooser(intent, "Send email"));
                alertDialog.dismiss();
            }
        });
        // onKey returns true for every key, consuming all of them; only back has an effect,
        // resetting the counter and dismissing.
        alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface arg0, int keyCode,
                                 KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    CustomPreferences.savePreferences(mContext, "app_open_count", 0);
                    alertDialog.dismiss();
                }
                return true;
            }
        });
    }
}
