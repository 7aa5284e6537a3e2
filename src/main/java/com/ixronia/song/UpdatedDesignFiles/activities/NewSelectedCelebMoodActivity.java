/*
 * Shows the page for one celebrity or mood chosen elsewhere. onCreate reads the preference type
 * and id from the intent, loads that PreferenceModel and the user from the local DataHandler, and,
 * when online, requests the page data; the callback runs initializeUI, which builds the header and
 * a two-page ViewPager of tunes and songs. Search broadcasts, received only while the activity is
 * resumed, request new data and rebuild the UI through the same initializeUI path. Favorite taps
 * send a toggle request whose callback writes the new state to the database and the icon. Dragging
 * moves a TouchInterceptionFrameLayout between zero and minus (flexible space height minus tab
 * height), and flings are continued by an OverScroller that posted Handler runnables poll.
 */
package com.ixronia.song.UpdatedDesignFiles.activities;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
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

import com.android.volley.RequestQueue;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.BaseActivity;
import com.ixronia.song.ChooseCelebMoodActivity;
import com.ixronia.song.R;
import com.ixronia.song.adapters.NavigationAdapter;
import com.ixronia.song.customInterface.IAppcuseShowHide;
import com.ixronia.song.customInterface.IFavoritePreferenceResult;
import com.ixronia.song.customInterface.IHomePageResult;
import com.ixronia.song.customInterface.ISearchResult;
import com.ixronia.song.database.DataHandler;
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
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The ObservableScrollViewCallbacks methods below have empty bodies; header movement comes from
 * mInterceptionListener instead.
 */
public class NewSelectedCelebMoodActivity extends BaseActivity implements
		View.OnClickListener, ObservableScrollViewCallbacks {

	/**
	 * Given to NavigationAdapter as its show/hide callback; the empty body makes every such
	 * request a no-op here.
	 */
	private final IAppcuseShowHide mNoSearchCue = new IAppcuseShowHide() {
		@Override
		public void appCuseShow(boolean isAppcuseShowHide) {
		}
	};

	private Tracker mTracker;
	private RequestQueue mRequestQueue;
	private DataHandler mDataHandler;

	private TextView mTunesTab;
	private TextView mSongsTab;

	/**
	 * Tab strip height in pixels; with mFlexibleSpaceHeight it sets the lowest allowed
	 * translation, -(mFlexibleSpaceHeight - mTabHeight).
	 */
	private int mTabHeight;
	private View mTabView;

	private ImageView mNewPreferenceView;
	private ImageView mImageView;
	private View mOverlayView;
	private ViewPager mPager;
	private NavigationAdapter mPagerAdapter;
	/**
	 * Header height in pixels. The pager wrapper is padded by it, and the tab strip and its
	 * background get it as their top margin.
	 */
	private int mFlexibleSpaceHeight;

	private ImageView mFavorite;
	private SlidingTabLayout mSlidingTabLayout;
	private View mSlidingTabLayoutBackground;
	private TextView mPreferenceNameView;
	private RelativeLayout mViewAllLayout;
	/**
	 * Upper bound of the clamp in updateFlexibleSpace.
	 */
	protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;
	private TouchInterceptionFrameLayout mInterceptionLayout;
	/**
	 * Translation of the interception layout at touch down; move events are offset against it
	 * before they reach the velocity tracker.
	 */
	private float mBaseTranslationY;
	private static final int INVALID_POINTER = -1;
	/**
	 * Pointer that started the gesture, used to read the Y velocity on release and then reset.
	 */
	private int mActivePointerId = INVALID_POINTER;

	/**
	 * Created in onCreate only on the connected path, where slop and maximum velocity are also
	 * read.
	 */
	private OverScroller mScroller;
	/**
	 * True once the interception layout has started moving in the current gesture; while it is
	 * true, horizontal drags are no longer passed to the pager. Cleared on up or cancel.
	 */
	private boolean mScrolled;
	private VelocityTracker mVelocityTracker;
	private int mMaximumVelocity;
	private int mSlop;

	private ProgressDialog iProgressDialog;

	/**
	 * Default header image, replaced in initializeUI for content types 0, 1 and 3.
	 */
	private String mImageUrl = ApplicationConstants.serverUrl("http://www.krazzymag.com/wp-content/uploads/2015/04/Amitabh-Bachchan.jpg");
	private String mPreferenceName = "Amitabh Bachchan";

	public String mUserName = "Sam";
	private UserModel mUserModel = null;

	/**
	 * -1 means "not supplied"; onCreate finishes if either value is still -1.
	 */
	private int mPreferenceType = -1;
	private int mPreferenceId = -1;
	private String mCategorySelected = "";

	/**
	 * Any run that gets past onCreate's checks has replaced this with the intent's "PackageID"
	 * int, or "0" when that extra is missing.
	 */
	private String PackageId = "9";

	/**
	 * Set by the search flow. It picks the name given to the adapter and whether the pager jumps
	 * to mSearchTab; a home-page result resets all three.
	 */
	private boolean mIsSearchResult = false;
	private int mSearchTab = 0;
	private String mSearchName = "";

	private boolean mIsFavorite = false;

	private PreferenceModel mSelectedPreferenceModel;

	/**
	 * Set from the header's getContentId: 0 selects a celeb and 1 a mood from the local database,
	 * while 3 uses the header's own title and image and hides the favorite icon.
	 */
	public int mContentType = 3;
	public int mContentId = 0;

	/**
	 * Filled from categories 1, 2 and 4 of a response. A list keeps its previous contents when a
	 * response lacks that category.
	 */
	public ArrayList<TuneDataModel> mCustomTunesList = new ArrayList<TuneDataModel>();
	public ArrayList<TuneDataModel> mCallTunesList = new ArrayList<TuneDataModel>();
	public ArrayList<TuneDataModel> mCustomSongsList = new ArrayList<TuneDataModel>();

	public RelativeLayout mNoInternetConnectionLayout = null;

	/**
	 * The dialog exists only after showProgressDialog has run, so a callback arriving first does
	 * nothing here.
	 */
	private void dismissProgressDialog() {
		if (iProgressDialog != null)
			iProgressDialog.dismiss();
	}

	/**
	 * A fixed two-entry map passed to NavigationAdapter. Its size is always 2, so initializeUI
	 * always hides the empty view.
	 */
	private HashMap<Integer, Integer> getTabsMap() {
		HashMap<Integer, Integer> int_infoMap = new HashMap<Integer, Integer>();

		int_infoMap.put(0, 0);
		int_infoMap.put(1, 2);

		return int_infoMap;
	}

	/**
	 * May return null; getCurrentScrollable handles that.
	 */
	private Fragment getCurrentFragment() {
		return mPagerAdapter.getItemAt(mPager.getCurrentItem());
	}

	/**
	 * Returns null when the current page's fragment or its view is not there yet; the touch
	 * listener then declines to intercept. Otherwise returns the page's R.id.scroll view cast to
	 * Scrollable.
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
	 * The type argument is 1 when the preference has no celeb name (a mood) and 0 otherwise. The
	 * result arrives in iHomePageResult, which closes the dialog. onCreate guarantees that
	 * mUserModel and mSelectedPreferenceModel are non-null before calling this.
	 */
	private void getHomePageDetails() {
		if (CommonUtility.isConnected(this)) {
			mNoInternetConnectionLayout.setVisibility(View.GONE);
			showProgressDialog();
			JsonWebServiceUtility.getMoodCelebResult(this,
					ApplicationConstants.CELEB_MOOD_SELECTED_URL7,
					mUserModel.getUserId(), TextUtils.isEmpty(mSelectedPreferenceModel.getCelebName()) ? 1 : 0,
					mSelectedPreferenceModel.getPrefId(), PackageId,
					iHomePageResult);
		} else {
			mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Puts the X pivot of the title and the view-all layout at the content width in right-to-left
	 * layouts on API 17 and up, and at 0 otherwise, so any scaling anchors at the reading-start
	 * edge.
	 */
	@TargetApi(17)
	private void setPivotXToTitle() {
		Configuration config = getResources().getConfiguration();
		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
				&& config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			ViewHelper.setPivotX(mPreferenceNameView, findViewById(
					android.R.id.content).getWidth());
			ViewHelper.setPivotX(mViewAllLayout,
					findViewById(android.R.id.content).getWidth());
		} else {
			ViewHelper.setPivotX(mPreferenceNameView, 0);
			ViewHelper.setPivotX(mViewAllLayout, 0);
		}
	}

	/**
	 * Each tab click restyles both tabs as selected or unselected and moves the pager to page 0 or
	 * 1.
	 */
	private void setUpTab() {
		mTunesTab = (TextView) findViewById(R.id.tunes);
		mSongsTab = (TextView) findViewById(R.id.songs);

		mTunesTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunesTab.setBackground(getResources().getDrawable(
						R.drawable.selected_btn_bg));
				mSongsTab.setBackground(getResources().getDrawable(
						R.drawable.unselected_btn_white_bg));
				mTunesTab.setTextColor(getResources().getColor(R.color.white));
				mSongsTab.setTextColor(getResources().getColor(R.color.black));

				mPager.setCurrentItem(0);
			}
		});

		mSongsTab.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mTunesTab.setBackground(getResources().getDrawable(
						R.drawable.unselected_btn_white_bg));
				mSongsTab.setBackground(getResources().getDrawable(
						R.drawable.selected_btn_bg));
				mTunesTab.setTextColor(getResources().getColor(R.color.black));
				mSongsTab.setTextColor(getResources().getColor(R.color.white));

				mPager.setCurrentItem(1);
			}
		});
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		setContentView(R.layout.activity_selected_celeb_mood_new);

		mTracker = ((AnalyticsApplication) getApplication())
				.getDefaultTracker();
		Bundle extras = getIntent().getExtras();

		// The id, category and package are read only when preference_type is present; otherwise
		// the type stays -1 and the check below finishes the activity.
		if (extras != null && extras.containsKey("preference_type")) {
			mPreferenceType = extras.getInt("preference_type", -1);
			mPreferenceId = extras.getInt("preference_id", -1);
			mCategorySelected = extras.getString("CategorySelected");

			// getInt returns 0 for a missing key, which gives "0".
			PackageId = String.valueOf(extras.getInt("PackageID"));
		}

		if (mPreferenceType == -1 || mPreferenceId == -1) {
			CommonUtility
					.showToast(this, getString(R.string.error_no_details));
			finish();
			return;
		}

		mDataHandler = new DataHandler(this);
		// In the intent, preference_type 1 means celeb and anything else means mood. In
		// initializeUI's content type codes, 0 is celeb.
		if (mPreferenceType == 1) {
			mSelectedPreferenceModel = mDataHandler
					.getCelebById(mPreferenceId);
		} else {
			mSelectedPreferenceModel = mDataHandler
					.getMoodById(mPreferenceId);
		}

		// An id with no matching database row ends the activity.
		if (mSelectedPreferenceModel == null) {
			CommonUtility
					.showToast(this, getString(R.string.error_no_details));
			finish();
			return;
		}

		mFlexibleSpaceHeight = getResources().getDimensionPixelSize(
				R.dimen.flexible_space_image_height);
		mTabHeight = getResources().getDimensionPixelSize(
				R.dimen.home_tab_height);

		setUpTab();

		mNoInternetConnectionLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);

		// Setting even a null listener makes the view clickable, so the overlay takes the taps
		// meant for views beneath it.
		mNoInternetConnectionLayout.setOnClickListener(null);

		mNewPreferenceView = (ImageView) findViewById(R.id.something_new);
		mImageView = (ImageView) findViewById(R.id.image);
		mOverlayView = findViewById(R.id.overlay);
		mFavorite = (ImageView) findViewById(R.id.favorite);

		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		mSlidingTabLayoutBackground = findViewById(R.id.sliding_tabs_background);

		mPager = (ViewPager) findViewById(R.id.pager);

		// Pads the pager wrapper so the pages begin below the header.
		findViewById(R.id.pager_wrapper).setPadding(0, mFlexibleSpaceHeight, 0,
				0);
		mPreferenceNameView = (TextView) findViewById(R.id.title);
		mViewAllLayout = (RelativeLayout) findViewById(R.id.view_all_layout);
		mInterceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.container);
		mTabView = findViewById(R.id.tab_view);

		mViewAllLayout.setOnClickListener(this);

		((FrameLayout) findViewById(R.id.back_layout)).setOnClickListener(this);

		mRequestQueue = JsonWebServiceUtility
				.getRequestQueue(getApplicationContext());

		mDataHandler = new DataHandler(this);
		mUserModel = mDataHandler.getUserDetails();

		// Start of the page-visit pair; the Exit event is sent by onBackPressed and by the
		// back_layout click.
		AppHelper.sendSDKEvent("Page Visit", "",
				String.valueOf(mPreferenceId), "", "SCR_ViewAllScreen", "Start",
				mCategorySelected, "", "", "", "", "", "", "", "", "");

		// Every request sends the user id, so a missing user ends the activity.
		if (mUserModel != null) {
			mUserName = mUserModel.getFirstName();
		} else {
			CommonUtility.showToast(this,
					getString(R.string.error_no_user_details));
			finish();
			return;
		}

		boolean isNew = mDataHandler.isAnyPreferenceNew();
		mNewPreferenceView.setVisibility(isNew ? View.VISIBLE : View.INVISIBLE);

		// When offline, only the no-connection overlay is shown: the scroller, slop and velocity
		// limits are not set, and nothing is requested.
		if (!CommonUtility.isConnected(NewSelectedCelebMoodActivity.this)) {
			mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
		} else {
			mNoInternetConnectionLayout.setVisibility(View.GONE);

			ViewConfiguration vc = ViewConfiguration
					.get(NewSelectedCelebMoodActivity.this);
			// Slop decides when a horizontal drag goes to the pager; the maximum velocity caps
			// flings.
			mSlop = vc.getScaledTouchSlop();
			mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
			mScroller = new OverScroller(getApplicationContext());

			getHomePageDetails();
		}

	}

	/**
	 * Each call builds a new non-cancelable dialog and overwrites the field. Every request path
	 * (home, favorite, search) calls this first, and its callback dismisses the dialog.
	 */
	private void showProgressDialog() {
		iProgressDialog = LoaderProgressDialog
				.ctor(NewSelectedCelebMoodActivity.this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	/**
	 * Runs once for each successful home or search response and rebuilds the header, the lists,
	 * the adapter and the layout params each time.
	 */
	private void initializeUI(HomePageDataModel model) {

		HomePageImageDataModel headerDataModel = model
				.getHomePageImageDataModel();
		ArrayList<HomePageCategoryDataModel> mCategoryModelList = model
				.getCategoryDataList();

		if (headerDataModel != null) {
			mContentType = headerDataModel.getContentId();

			// Other values leave the name, image and favorite icon as they were.
			switch (mContentType) {
			case 0:
				mContentId = headerDataModel.getContentReferenceId();
				// A non-positive reference id ends the activity before any view is filled.
				if (mContentId <= 0) {
					CommonUtility.showToast(this,
							getString(R.string.error_pref_id));
					finish();
					return;
				}

				mFavorite.setOnClickListener(this);
				// Reads the favorite state from the local row so that the icon matches it.
				PreferenceModel p = mDataHandler.getCelebById(mContentId);
				mPreferenceName = p.getPrefDisplayName();
				mImageUrl = p.getPrefImage1Url();
				mFavorite.setVisibility(View.VISIBLE);
				mIsFavorite = p.isFavorite();
				if (mIsFavorite)
					mFavorite.setImageResource(R.drawable.favourite_selected);
				else
					mFavorite.setImageResource(R.drawable.ic_favorite);

				break;

			case 1:
				mContentId = headerDataModel.getContentReferenceId();
				if (mContentId <= 0) {
					CommonUtility.showToast(this,
							getString(R.string.error_pref_id));
					finish();
					return;
				}

				mFavorite.setOnClickListener(this);
				PreferenceModel p2 = mDataHandler.getMoodById(mContentId);
				mPreferenceName = p2.getPrefDisplayName();
				mImageUrl = p2.getPrefImage1Url();
				mFavorite.setVisibility(View.VISIBLE);
				mIsFavorite = p2.isFavorite();
				if (mIsFavorite)
					mFavorite.setImageResource(R.drawable.favourite_selected);
				else
					mFavorite.setImageResource(R.drawable.ic_favorite);

				break;
			case 3:
				// Type 3 has no preference behind it, so the favorite icon is hidden and inert.
				mFavorite.setOnClickListener(null);
				mPreferenceName = headerDataModel.getTitle();
				mImageUrl = headerDataModel.getImageUrl();
				mFavorite.setVisibility(View.INVISIBLE);

				break;
			default:
				break;
			}
		}

		// The drag handling begins only after the first successful response has arrived.
		mInterceptionLayout
				.setScrollInterceptionListener(mInterceptionListener);

		// After layout, the container is made one header taller than the screen, so moving it up
		// by at most (flexible - tab) still fills the screen. For example, a 1920 screen and a 300
		// header give 2220.
		ScrollUtils.addOnGlobalLayoutListener(mInterceptionLayout,
				new Runnable() {
					@Override
					public void run() {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInterceptionLayout
								.getLayoutParams();
						lp.height = getScreenHeight() + mFlexibleSpaceHeight;
						mInterceptionLayout.requestLayout();

						updateFlexibleSpace();
					}
				});

		mPreferenceNameView.setText(mPreferenceName);

		// Loads the image at 750x420; an empty URL or an exception falls back to the default icon.
		if (!TextUtils.isEmpty(mImageUrl)) {
			try {
				Picasso.with(this).load(mImageUrl).resize(750, 420)
						.into(mImageView);
			} catch (Exception e) {
				e.printStackTrace();
				mImageView.setImageResource(R.drawable.icon_default);
			}
		} else {
			mImageView.setImageResource(R.drawable.icon_default);
		}

		// Category ids other than 1, 2 and 4 are ignored.
		if (mCategoryModelList != null)
			for (HomePageCategoryDataModel categoryDataModel : mCategoryModelList) {
				switch (categoryDataModel.getCategoryId()) {
				case 1:
					mCustomTunesList = categoryDataModel.getTunesList();
					break;
				case 2:
					mCallTunesList = categoryDataModel.getTunesList();
					break;
				case 4:
					mCustomSongsList = categoryDataModel.getTunesList();
					break;
				}
			}

		HashMap<Integer, Integer> tabsMap = getTabsMap();

		LinearLayout empty_view = (LinearLayout) findViewById(R.id.content_empty_view);

		if (tabsMap.size() == 0) {
			empty_view.setVisibility(View.VISIBLE);
		} else {
			empty_view.setVisibility(View.GONE);
		}

		// After a search the adapter receives the searched name instead of the user's first name.
		// The tunes tab's search box calls its cue listener on touch; this page has no cue overlay.
		mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(),
				tabsMap, this, mIsSearchResult ? mSearchName : mUserName,
				mContentType, mContentId, mUserModel.getUserId(),
				mCustomSongsList, mCustomTunesList, mCallTunesList, null, mNoSearchCue);
		// A new adapter on every call replaces the pages built by the previous response.
		mPager.setAdapter(mPagerAdapter);

		mSlidingTabLayout.setCustomTabView(R.layout.tab_view,
				R.id.category_name);
		// A transparent indicator leaves the selection to the tab views' own styling.
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(
				R.color.transparent));

		mSlidingTabLayout.setDistributeEvenly(false);
		FrameLayout.LayoutParams lp = ((FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams());
		lp.rightMargin = 0;

		mSlidingTabLayout.setViewPager(mPager);

		// Search results reopen the tab named in the broadcast.
		if (mIsSearchResult) {
			mPager.setCurrentItem(mSearchTab);
		}

		FrameLayout.LayoutParams lp1 = ((FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams());
		// The tab strip and its background sit just below the header; the pager is moved down by
		// tab_height inside the padded wrapper.
		lp1.topMargin = mFlexibleSpaceHeight;

		FrameLayout.LayoutParams lp2 = ((FrameLayout.LayoutParams) mSlidingTabLayoutBackground
				.getLayoutParams());
		lp2.topMargin = mFlexibleSpaceHeight;

		FrameLayout.LayoutParams lp3 = ((FrameLayout.LayoutParams) mPager.getLayoutParams());
		lp3.topMargin = getResources().getDimensionPixelSize(R.dimen.tab_height);

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.favorite:
			if (CommonUtility.isConnected(this)) {
				mNoInternetConnectionLayout.setVisibility(View.GONE);
				showProgressDialog();

				// onCreate finishes when the selected model is null, so the model's type, id and
				// state are the ones sent.
				int contentType = mContentType;
				int contentId = mContentId;
				boolean isFavorite = mIsFavorite;

				if (mSelectedPreferenceModel != null) {
					contentType = TextUtils.isEmpty(mSelectedPreferenceModel
							.getCelebName()) ? 1 : 0;
					contentId = mSelectedPreferenceModel.getPrefId();
					isFavorite = mSelectedPreferenceModel.isFavorite();
				}

				CommonUtility.sendEvent(
						this.mTracker,
						"Home",
						"Click",
						"Home_"
								+ mPreferenceName
								+ (isFavorite ? "_Unfavorite" : "_Favorite"));

				// Requests the opposite of the current state; for example, a favorite preference
				// sends false to unfavorite it.
				JsonWebServiceUtility.favoriteUnfavoritePreference(this,
						mUserModel.getUserId(), contentType, contentId,
						!isFavorite, iFavoritePreferenceResult);
			} else {
				mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
			}
			break;
		case R.id.view_all_layout:
			CommonUtility.sendEvent(this.mTracker, "Home", "Click",
					"Home_Filter");
			startActivity(new Intent(this, ChooseCelebMoodActivity.class));
			break;

		case R.id.back_layout:
			// Calls super directly, bypassing this class's onBackPressed, so the Exit event is
			// sent only once, below.
			super.onBackPressed();

			AppHelper.sendSDKEvent("Page Visit", "", "", "",
					"SCR_ViewAllScreen", "Exit", "", "", "", "", "", "", "",
					"", "", "");
			break;
		default:
			break;
		}
	}

	/**
	 * Clears the search state so that the rebuilt adapter gets the user's first name. The tab view
	 * is shown only on success.
	 */
	private IHomePageResult iHomePageResult = new IHomePageResult() {

		@Override
		public void homePageResult(boolean success, HomePageDataModel result) {
			dismissProgressDialog();
			mIsSearchResult = false;
			mSearchTab = 0;

			if (success) {
				initializeUI(result);
				mTabView.setVisibility(View.VISIBLE);
			} else {
				CommonUtility.showToast(NewSelectedCelebMoodActivity.this,
						getString(R.string.error_fetching_data));
			}
		}
	};

	/**
	 * Sets the search flag before initializeUI so that the adapter gets mSearchName and the pager
	 * jumps to mSearchTab. On failure the flag stays set and the previous UI remains.
	 */
	private ISearchResult iSearchResult = new ISearchResult() {

		@Override
		public void searchResult(boolean success, HomePageDataModel result) {
			dismissProgressDialog();
			InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

			mIsSearchResult = true;

			if (success) {
				initializeUI(result);
			} else {
				CommonUtility.showToast(NewSelectedCelebMoodActivity.this,
						getString(R.string.error_search_fail));
			}
		}
	};

	/**
	 * On success, result is the new favorite state; on failure it only picks which error message
	 * is shown.
	 */
	private IFavoritePreferenceResult iFavoritePreferenceResult = new IFavoritePreferenceResult() {
		@Override
		public void favUnfavPreferenceResult(boolean success, boolean result) {
			dismissProgressDialog();

			if (success) {
				int contentType = mContentType;
				int contentId = mContentId;

				if (mSelectedPreferenceModel != null) {
					contentType = TextUtils.isEmpty(mSelectedPreferenceModel
							.getCelebName()) ? 1 : 0;
					contentId = mSelectedPreferenceModel.getPrefId();
				}

				// The database row and then the in-memory model are updated, so the next tap in
				// onClick reads the new state and requests its opposite.
				mDataHandler.updateFavoriteUnFavoriteForPreference(
						contentType, contentId, result);

				if (mSelectedPreferenceModel != null)
					mSelectedPreferenceModel.setIsFavorite(result);

				if (result) {
					mIsFavorite = true;
					mFavorite.setImageResource(R.drawable.favourite_selected);

					AppHelper.sendSDKEvent("Interaction", "Favrotie_Action",
							String.valueOf(contentId), "",
							"SCR_ViewAllScreen", "Favorite", "", "", "", "",
							"", "", "", "", "", "");
				} else {
					mIsFavorite = false;
					mFavorite.setImageResource(R.drawable.ic_favorite);

					AppHelper.sendSDKEvent("Interaction", "Favrotie_Action",
							String.valueOf(contentId), "",
							"SCR_ViewAllScreen", "UnFavorite", "", "", "", "",
							"", "", "", "", "", "");
				}

			} else {
				CommonUtility.showToast(NewSelectedCelebMoodActivity.this,
						getString(result ? R.string.error_failed_to_fav
								: R.string.error_failed_to_unfav));
			}
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause, so searches are handled only while the
	 * page is visible. The tab defaults to 0, which is labelled "CustomTune" in analytics; any
	 * other tab is labelled "CustomSong".
	 */
	private BroadcastReceiver mSearchByNameReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String searchName = intent
					.getStringExtra(ApplicationConstants.EXTRA_SEARCH_NAME);
			mSearchTab = intent.getIntExtra(
					ApplicationConstants.EXTRA_SEARCH_TAB, 0);

			mSearchName = searchName;
			showProgressDialog();

			int contentType = mContentType;
			int contentId = mContentId;

			if (mSelectedPreferenceModel != null) {
				contentType = TextUtils.isEmpty(mSelectedPreferenceModel
						.getCelebName()) ? 1 : 0;
				contentId = mSelectedPreferenceModel.getPrefId();
			}

			CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_"
					+ (mSearchTab == 0 ? "CustomTune" : "CustomSong")
					+ mPreferenceName + "_NameSearch_" + searchName);

			JsonWebServiceUtility.getSearchResult(
					NewSelectedCelebMoodActivity.this, searchName,
					mUserModel.getUserId(), contentType, contentId,
					iSearchResult);
		}
	};

	private void updateFlexibleSpace() {
		updateFlexibleSpace(ViewHelper.getTranslationY(mInterceptionLayout));
	}

	/**
	 * The visibility threshold is the negated integer resource plus 50. For a resource of 200 it
	 * is -150: a translation of -150 or higher shows the image, and the favorite unless the type
	 * is 3; anything lower hides both.
	 */
	private void updateFlexibleSpace(float translationY) {
		float minimumSlidingTabBarScroll = getResources().getInteger(
				R.integer.minimumSlidingTabBarScroll)
				* -1;

		minimumSlidingTabBarScroll += 50;

		final float actionBarSize = getActionBarSize();
		// The part of the header that can collapse before the action-bar height is reached.
		float flexibleRange = mFlexibleSpaceHeight - actionBarSize;

		if (translationY >= minimumSlidingTabBarScroll) {
			mImageView.setVisibility(View.VISIBLE);
			mFavorite.setVisibility(mContentType == 3 ? View.INVISIBLE : View.VISIBLE);

		} else {
			mImageView.setVisibility(View.GONE);

			mFavorite.setVisibility(View.GONE);
		}

		ViewHelper.setTranslationY(mInterceptionLayout, translationY);

		// Parallax: the header image moves at half the scroll speed
		int minSlidingTabMarginTop = getActionBarSize() - mImageView.getHeight();
		ViewHelper.setTranslationY(mImageView,
				ScrollUtils.getFloat(-translationY / 2, minSlidingTabMarginTop, 0));

		ScrollUtils.getFloat((translationY + flexibleRange - mTabHeight)
				/ flexibleRange, 0, MAX_TEXT_SCALE_DELTA);

		// Pivots are reset on every update so that they follow layout-direction changes.
		setPivotXToTitle();
		ViewHelper.setPivotY(mPreferenceNameView, 0);
		ViewHelper.setPivotY(mViewAllLayout, 0);

	}

	private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
		@Override
		public boolean shouldInterceptTouchEvent(MotionEvent ev,
				boolean moving, float diffX, float diffY) {
			// Before any vertical movement has started, a drag whose horizontal distance exceeds
			// the slop and the vertical distance is left for the pager to swipe.
			if (!mScrolled && mSlop < Math.abs(diffX)
					&& Math.abs(diffY) < Math.abs(diffX)) {
				// Horizontally scrolling.
				return false;
			}
			Scrollable scrollable = getCurrentScrollable();
			if (scrollable == null) {
				mScrolled = false;
				return false;
			}
			// If interceptionLayout can move, it should intercept.
			// And once it begins to move, horizontal scroll shouldn't work.

			int minInterceptionLayoutY = -(mFlexibleSpaceHeight - mTabHeight);

			// A positive diffY is a finger moving down. It is intercepted only while the layout is
			// above 0, and a negative diffY only while the layout is below -252 in the example
			// above.
			boolean scrollingUp = 0 < diffY;
			boolean scrollingDown = diffY < 0;
			if (scrollingUp) {
				int currentInterceptionLayoutY = (int) ViewHelper
						.getTranslationY(mInterceptionLayout);
				if (currentInterceptionLayoutY < 0) {
					mScrolled = true;
					return true;
				}
			} else if (scrollingDown) {
				int currentInterceptionLayoutY = (int) ViewHelper
						.getTranslationY(mInterceptionLayout);
				if (minInterceptionLayoutY < currentInterceptionLayoutY) {
					mScrolled = true;
					return true;
				}
			}
			mScrolled = false;
			return false;
		}

		@Override
		public void onDownMotionEvent(MotionEvent ev) {
			// A new touch stops any running fling and restarts velocity tracking from the current
			// translation.
			mActivePointerId = ev.getPointerId(0);

			mScroller.forceFinished(true);
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}

			mBaseTranslationY = ViewHelper.getTranslationY(mInterceptionLayout);
			mVelocityTracker.addMovement(ev);
		}

		@Override
		public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
			// Clamps the new position to the allowed range; for example, -240 plus a diffY of -30
			// gives -270, which is clamped to -252.
			float translationY = ScrollUtils.getFloat(ViewHelper
					.getTranslationY(mInterceptionLayout) + diffY, -mFlexibleSpaceHeight + mTabHeight, 0);

			// The copy is shifted by how far the layout has moved since touch down, so the tracker
			// measures finger motion in screen terms.
			MotionEvent e = MotionEvent.obtainNoHistory(ev);
			e.offsetLocation(0, translationY - mBaseTranslationY);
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
			// Velocity in pixels per second, capped at the system maximum fling velocity.
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityY = (int) mVelocityTracker
					.getYVelocity(mActivePointerId);

			mActivePointerId = INVALID_POINTER;
			mScroller.forceFinished(true);
			int baseTranslationY = (int) ViewHelper
					.getTranslationY(mInterceptionLayout);

			float minY = (-(mFlexibleSpaceHeight - mTabHeight));
			float maxY = 0;
			// Flings vertically from the current translation, with the same bounds as dragging and
			// X fixed at 0.
			mScroller.fling(0, baseTranslationY, 0, velocityY, 0, 0, (int) minY,
					(int) maxY);

			// Starts the updateLayout polling loop on the main thread.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					updateLayout();
				}
			});
		}
	};

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll,
			boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {
	}

	/**
	 * Sends the Exit event that ends the page-visit pair.
	 */
	@Override
	public void onBackPressed() {
		super.onBackPressed();

		AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_ViewAllScreen",
				"Exit", "", "", "", "", "", "", "", "", "", "");
	}

	/**
	 * Each step reads the scroller's current Y, clamps it to the drag bounds, applies it and posts
	 * itself again; the loop ends when computeScrollOffset reports that the fling has finished.
	 */
	private void updateLayout() {
		boolean needsUpdate;
		float newTranslationY;

		if (mScroller.computeScrollOffset()) {
			newTranslationY = mScroller.getCurrY();

			float minY = (-(mFlexibleSpaceHeight - mTabHeight));
			float maxY = 0;

			if (minY <= newTranslationY && newTranslationY <= maxY) {
				needsUpdate = true;
			} else if (newTranslationY < minY) {
				needsUpdate = true;
				newTranslationY = minY;
			} else if (maxY < newTranslationY) {
				needsUpdate = true;
				newTranslationY = maxY;
			} else {
				needsUpdate = false;
			}
		} else {
			needsUpdate = false;
			newTranslationY = 0;
		}

		if (needsUpdate) {
			updateFlexibleSpace(newTranslationY);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					updateLayout();
				}
			});
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Paired with the unregister in onPause.
		LocalBroadcastManager.getInstance(this).registerReceiver(mSearchByNameReceiver,
				new IntentFilter(ApplicationConstants.INTENT_FILTER_SEARCH_BY_NAME));
	}

	@Override
	protected void onPause() {
		super.onPause();
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSearchByNameReceiver);
	}
}
