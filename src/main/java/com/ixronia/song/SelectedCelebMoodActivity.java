/*
 * Shows one selected celebrity or mood with a header banner above a tabbed ViewPager of tune
 * lists. onCreate reads the preference type and id from the Intent, loads that preference and the
 * user from DataHandler, and requests the page data from the server. Both that request and a name
 * search (started by a local broadcast received only between onResume and onPause) end in
 * initializeUI, which fills the banner, the tune lists and the pager. The favorite icon toggles
 * the favorite state on the server and then in the local database. A touch-interception listener
 * slides the whole content vertically, and an OverScroller carries a released fling on through
 * repeated Handler posts to updateLayout.
 */
package com.ixronia.song;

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
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.app.Fragment;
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
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.adapters.NavigationAdapter;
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
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.ArrayList;
import java.util.HashMap;

public class SelectedCelebMoodActivity extends BaseActivity implements View.OnClickListener, ObservableScrollViewCallbacks {

	// Global variables

	public RelativeLayout mNoInternetConnectionLayout = null;

	private RelativeLayout mViewAllLayout;
	private View mSlidingTabLayoutBackground;
	private ViewPager mPager;
	private NavigationAdapter mPagerAdapter;
	private ImageView mImageView;
	private ImageView mFavorite;
	private ImageView mNewPreferenceView;
	private View mOverlayView;
	private SlidingTabLayout mSlidingTabLayout;
	private TextView mPreferenceNameView;
	private TouchInterceptionFrameLayout mInterceptionLayout;
	/**
	 * Pixel height of the banner area, read from resources; the pager wrapper is padded by it and
	 * the tab strip and its background are pushed down by it.
	 */
	private int mFlexibleSpaceHeight;
	private int mTabHeight;

	private RequestQueue mRequestQueue;
	private DataHandler mDataHandler;

	/**
	 * Both stay at the -1 sentinel unless the launching Intent supplies them, and onCreate
	 * finishes the activity if either is still -1.
	 */
	private int mPreferenceType = -1;
	private int mPreferenceId = -1;

	private UserModel mUserModel = null;
	private PreferenceModel mSelectedPreferenceModel = null;

	/**
	 * Set true by the search callback, even when the search fails, and reset to false by the home
	 * page callback; initializeUI uses it to choose the name passed to the adapter and whether to
	 * jump to mSearchTab.
	 */
	private boolean mIsSearchResult = false;

	private int mSearchTab = 0;
	private String mSearchName = "";

	private boolean mIsFavorite = false;

	private ProgressDialog iProgressDialog;

	/**
	 * Starts at 3, the value initializeUI treats as an offer banner, and is later replaced by the
	 * banner's content id; updateFlexibleSpace hides the favorite icon while it is 3.
	 */
	public int mContentType = 3;
	public int mContentId = 0;

	/**
	 * These three lists are replaced by the server lists for category ids 1, 2 and 4, and the
	 * adapter receives them in the order songs, custom tunes, call tunes.
	 */
	public ArrayList<TuneDataModel> mCustomTunesList = new ArrayList<TuneDataModel>();
	public ArrayList<TuneDataModel> mCallTunesList = new ArrayList<TuneDataModel>();
	public ArrayList<TuneDataModel> mCustomSongsList = new ArrayList<TuneDataModel>();

	private Tracker mTracker;

	// Sliding UP and Down global variables

	private static final int INVALID_POINTER = -1;
	/**
	 * Upper bound for the alpha value clamped in updateFlexibleSpace.
	 */
	protected static final float MAX_TEXT_SCALE_DELTA = 0.3f;
	private int mSlop;
	private VelocityTracker mVelocityTracker;
	private int mMaximumVelocity;
	/**
	 * Holds the pointer id from the last down event so the up handler reads the velocity of that
	 * finger, then goes back to INVALID_POINTER.
	 */
	private int mActivePointerId = INVALID_POINTER;
	private OverScroller mScroller;
	/**
	 * Content translation captured on touch down; move events are shifted by the difference from
	 * it so the velocity tracker measures motion consistently while the content itself moves.
	 */
	private float mBaseTranslationY;
	/**
	 * True once the interception layout has started a vertical move in this gesture; while set,
	 * the horizontal-swipe shortcut in shouldInterceptTouchEvent is skipped, so the gesture can't
	 * switch to paging.
	 */
	private boolean mScrolled;

	// dummy variables

	private String mImageUrl = ApplicationConstants.serverUrl("http://www.krazzymag.com/wp-content/uploads/2015/04/Amitabh-Bachchan.jpg");
	private String mPreferenceName = "Amitabh Bachchan";


	/**
	 * Replaced in onCreate by the stored user's first name and passed to the pager adapter
	 * whenever the page is not a search result.
	 */
	public String mUserName = "Sam";

	/**
	 * The search name result receiver broadcast.
	 */
	private BroadcastReceiver mSearchByNameReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// Extract data included in the Intent
			String searchName = intent.getStringExtra(ApplicationConstants.EXTRA_SEARCH_NAME);
			mSearchTab = intent.getIntExtra(ApplicationConstants.EXTRA_SEARCH_TAB, 0);
			mSearchName = searchName;
			showProgressDialog();
			int contentType = mContentType;
			int contentId = mContentId;
			if (mSelectedPreferenceModel != null) {
				contentType = TextUtils.isEmpty(mSelectedPreferenceModel.getCelebName()) ? 1 : 0;
				contentId = mSelectedPreferenceModel.getPrefId();
			}

			CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_" + (mSearchTab == 0 ? "CustomTune":"CustomSong") + mPreferenceName + "_NameSearch_" + searchName);

			// Make a call to server
			JsonWebServiceUtility.getSearchResult(SelectedCelebMoodActivity.this, searchName, mUserModel.getUserId(), contentType, contentId, iSearchResult);
		}
	};

	private ISearchResult iSearchResult = new ISearchResult() {

		@Override
		public void searchResult(boolean success, HomePageDataModel homePageDataModel) {
			dismissProgressDialog();

			// Hide soft keyboard
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// This hides the soft keyboard whether or not it was showing.
			imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);

			mIsSearchResult = true;

			if (success) {
				// Proceed with displaying content
				initializeUI(homePageDataModel);
			} else {
				// Show an error message
				CommonUtility.showToast(SelectedCelebMoodActivity.this, getString(R.string.error_search_fail));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_selected_celeb_mood);

		// Setup Analytics Tracker
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		Bundle tBundle = getIntent().getExtras();
		// The id is read only when the type key is present, so an Intent carrying just an id still
		// fails the sentinel check.
		if (tBundle != null && tBundle.containsKey("preference_type")) {
			mPreferenceType = tBundle.getInt("preference_type", -1);
			mPreferenceId = tBundle.getInt("preference_id", -1);
		}

		if (mPreferenceType == -1 || mPreferenceId == -1) {
			CommonUtility.showToast(this, getString(R.string.error_no_details));
			finish();
			return;
		}

		mDataHandler = new DataHandler(this);

		// Type 1 looks up a celeb; any other type is looked up as a mood.
		mSelectedPreferenceModel = mPreferenceType == 1 ? mDataHandler.getCelebById(mPreferenceId) : mDataHandler.getMoodById(mPreferenceId);
		if (mSelectedPreferenceModel == null) {
			CommonUtility.showToast(this, getString(R.string.error_no_details));
			finish();
			return;
		}

		mFlexibleSpaceHeight = getResources().getDimensionPixelSize(R.dimen.flexible_space_image_height);
		mTabHeight = getResources().getDimensionPixelSize(R.dimen.home_tab_height);

		// find view by ids
		mNoInternetConnectionLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
		mNoInternetConnectionLayout.setOnClickListener(null);

		mNewPreferenceView = (ImageView) findViewById(R.id.something_new);

		mImageView = (ImageView) findViewById(R.id.image);
		mOverlayView = findViewById(R.id.overlay);
		mFavorite = (ImageView) findViewById(R.id.favorite);
		mSlidingTabLayout = (SlidingTabLayout) findViewById(R.id.sliding_tabs);
		mSlidingTabLayoutBackground = findViewById(R.id.sliding_tabs_background);
		mPager = (ViewPager) findViewById(R.id.pager);
		View pagerWrapperView = findViewById(R.id.pager_wrapper);
		pagerWrapperView.setPadding(0, mFlexibleSpaceHeight, 0, 0);
		mPreferenceNameView = (TextView) findViewById(R.id.title);
		mViewAllLayout = (RelativeLayout) findViewById(R.id.view_all_layout);
		mInterceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.container);
		mViewAllLayout.setOnClickListener(this);

		FrameLayout mBackLayout = (FrameLayout) findViewById(R.id.back_layout);
		mBackLayout.setOnClickListener(this);

		mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());
		mDataHandler = new DataHandler(this);

		mUserModel = mDataHandler.getUserDetails();

		if (mUserModel == null) {
			CommonUtility.showToast(this, getString(R.string.error_no_user_details));
			finish();
			return;
		} else {
			mUserName = mUserModel.getFirstName();
		}

		// check if any celeb/mood is marked as new, if yes, show the new mood/celeb selection icon
		boolean anyNewPreference = mDataHandler.isAnyPreferenceNew();
		if (anyNewPreference) {
			mNewPreferenceView.setVisibility(View.VISIBLE);
		} else {
			mNewPreferenceView.setVisibility(View.INVISIBLE);
		}

		if (!CommonUtility.isConnected(this)) {
			mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			mNoInternetConnectionLayout.setVisibility(View.GONE);
		}

		// Touch slop and maximum fling velocity are scaled for the screen density and used by the
		// interception listener to tell swipes apart and to cap fling speed.
		final ViewConfiguration vc = ViewConfiguration.get(this);
		mSlop = vc.getScaledTouchSlop();
		mMaximumVelocity = vc.getScaledMaximumFlingVelocity();
		mScroller = new OverScroller(getApplicationContext());

		getHomePageDetails();
	}

	/**
	 * Rechecks connectivity, shows the non-cancelable loader, and asks the server for the selected
	 * preference's page; iHomePageResult receives the answer and closes the loader.
	 */
	private void getHomePageDetails() {
		if (!CommonUtility.isConnected(this)) {
			mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
			return;
		} else {
			mNoInternetConnectionLayout.setVisibility(View.GONE);
		}

		showProgressDialog();

		int contentType = TextUtils.isEmpty(mSelectedPreferenceModel.getCelebName()) ? 1 : 0;

		JsonWebServiceUtility.getHomePageResult(this, ApplicationConstants.CELEB_MOOD_SELECTED_URL, mUserModel.getUserId(), contentType, mSelectedPreferenceModel.getPrefId(), iHomePageResult);
	}

	private IHomePageResult iHomePageResult = new IHomePageResult() {

		@Override
		public void homePageResult(boolean success, HomePageDataModel homePageDataModel) {
			dismissProgressDialog();

			mIsSearchResult = false;
			mSearchTab = 0;

			if (success) {
				// Proceed with displaying details
				initializeUI(homePageDataModel);
			} else {
				// Show an error message
				CommonUtility.showToast(SelectedCelebMoodActivity.this, getString(R.string.error_fetching_home_page_data));
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver();
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver();
	}

	/**
	 * Must run after a server answer; it sets the interception listener, so touch handling on the
	 * container starts only once the page data has arrived.
	 */
	private void initializeUI(HomePageDataModel homePageDataModel) {
		HomePageImageDataModel homePageImageDataModel = homePageDataModel.getHomePageImageDataModel();
		ArrayList<HomePageCategoryDataModel> homePageCategoryDataModelsList = homePageDataModel.getCategoryDataList();

		// Set the Banner
		if (homePageImageDataModel != null) {
			// The banner's content id picks the branch: 0 celeb, 1 mood, 3 offer; any other value
			// leaves the name, image and favorite icon as they were.
			mContentType = homePageImageDataModel.getContentId();

			switch (mContentType) {
			// Celeb
			case 0:
				mContentId = homePageImageDataModel.getContentReferenceId();
				// A celeb or mood banner with a non-positive reference id can't be looked up
				// locally, so the activity shows an error and closes.
				if (mContentId <= 0) {
					CommonUtility.showToast(this, getString(R.string.error_pref_id));
					finish();
					return;
				}
				mFavorite.setOnClickListener(this);
				PreferenceModel celebModel = mDataHandler.getCelebById(mContentId);
				mPreferenceName = celebModel.getPrefDisplayName();
				mImageUrl = celebModel.getPrefImage1Url();
				mFavorite.setVisibility(View.VISIBLE);
				mIsFavorite = celebModel.isFavorite();
				if (mIsFavorite) {
					mFavorite.setImageResource(R.drawable.favourite_selected);
				} else {
					mFavorite.setImageResource(R.drawable.ic_favorite);
				}
				break;

				// Mood
			case 1:
				mContentId = homePageImageDataModel.getContentReferenceId();
				if (mContentId <= 0) {
					CommonUtility.showToast(this, getString(R.string.error_pref_id));
					finish();
					return;
				}
				mFavorite.setOnClickListener(this);
				PreferenceModel moodModel = mDataHandler.getMoodById(mContentId);
				mPreferenceName = moodModel.getPrefDisplayName();
				mImageUrl = moodModel.getPrefImage1Url();
				mFavorite.setVisibility(View.VISIBLE);
				mIsFavorite = moodModel.isFavorite();
				if (mIsFavorite) {
					mFavorite.setImageResource(R.drawable.favourite_selected);
				} else {
					mFavorite.setImageResource(R.drawable.ic_favorite);
				}
				break;

				// Offer
			case 3:
				mFavorite.setOnClickListener(null);
				mPreferenceName = homePageImageDataModel.getTitle();
				mImageUrl = homePageImageDataModel.getImageUrl();
				mFavorite.setVisibility(View.INVISIBLE);
				break;

			default:
				break;
			}
		}

		mInterceptionLayout.setScrollInterceptionListener(mInterceptionListener);

		ScrollUtils.addOnGlobalLayoutListener(mInterceptionLayout, new Runnable() {
			@Override
			public void run() {
				// Making the container one banner height taller than the screen lets it slide up
				// by the flexible space and still fill the screen; the flexible space is then
				// applied once at the current translation.
				mInterceptionLayout.getLayoutParams().height = getScreenHeight() + mFlexibleSpaceHeight;
				mInterceptionLayout.requestLayout();

				updateFlexibleSpace();
			}
		});

		mPreferenceNameView.setText(mPreferenceName);
		if (!TextUtils.isEmpty(mImageUrl)) {
			try {
				// Loads the banner scaled to 750 by 420 pixels; an exception thrown while starting
				// the load, or an empty URL, falls back to the default icon.
				Picasso.with(this).load(mImageUrl).resize(750, 420).into(mImageView);
			} catch (Exception e) {
				e.printStackTrace();
				mImageView.setImageResource(R.drawable.icon_default);
			}
		} else {
			mImageView.setImageResource(R.drawable.icon_default);
		}

		// read song, call tune and custom tune from objects
		if (homePageCategoryDataModelsList != null) {
			// Categories with other ids are ignored; when an id repeats, the last entry wins, and
			// a list with no matching category keeps its previous contents.
			for (HomePageCategoryDataModel model : homePageCategoryDataModelsList) {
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

				default:
					break;
				}
			}
		}

		// getTabsMap returns two entries, so the empty view is hidden and the two-tab layout below
		// is used.
		HashMap<Integer, Integer> tabs = getTabsMap();

		LinearLayout emptyView = (LinearLayout) findViewById(R.id.content_empty_view);
		if (tabs.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
		} else {
			emptyView.setVisibility(View.GONE);
		}

		mPagerAdapter = new NavigationAdapter(getSupportFragmentManager(), tabs, SelectedCelebMoodActivity.this, mIsSearchResult ? mSearchName : mUserName, mContentType, mContentId, mUserModel.getUserId(), mCustomSongsList, mCustomTunesList,
				mCallTunesList);
		mPager.setAdapter(mPagerAdapter);

		// Give the SlidingTabLayout the ViewPager, this must be done AFTER the
		// ViewPager has had it's PagerAdapter set.
		mSlidingTabLayout.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
		mSlidingTabLayout.setSelectedIndicatorColors(getResources().getColor(R.color.tab_text_selected_color));
		int size = tabs.size();
		// One tab or more than two are laid out at natural width with no right margin; exactly two
		// share the width evenly and get the tabs_margin on the right.
		if (size == 1 || size > 2) {
			mSlidingTabLayout.setDistributeEvenly(false);
			((FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams()).rightMargin = 0;
		} else {
			mSlidingTabLayout.setDistributeEvenly(true);
			((FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(R.dimen.tabs_margin);
		}
		mSlidingTabLayout.setViewPager(mPager);

		if (mIsSearchResult) {
			// After a search, the pager opens on the tab the broadcast asked for (0 unless
			// EXTRA_SEARCH_TAB was given).
			mPager.setCurrentItem(mSearchTab);
		}

		((FrameLayout.LayoutParams) mSlidingTabLayout.getLayoutParams()).topMargin = mFlexibleSpaceHeight;
		((FrameLayout.LayoutParams) mSlidingTabLayoutBackground.getLayoutParams()).topMargin = mFlexibleSpaceHeight;
		((FrameLayout.LayoutParams) mPager.getLayoutParams()).topMargin = getResources().getDimensionPixelSize(R.dimen.tab_height);
	}

	private void registerReceiver() {
		// Register search intent filter
		LocalBroadcastManager.getInstance(this).registerReceiver(mSearchByNameReceiver, new IntentFilter(ApplicationConstants.INTENT_FILTER_SEARCH_BY_NAME));
	}

	private void unregisterReceiver() {
		// Unregister search intent filter
		LocalBroadcastManager.getInstance(this).unregisterReceiver(mSearchByNameReceiver);
	}

	/**
	 * Dismisses the dialog most recently created by showProgressDialog, if there is one.
	 */
	private void dismissProgressDialog() {
		if (iProgressDialog != null) {
			iProgressDialog.dismiss();
		}
	}

	/** To adjust the dimension of pivot X for animation */
	@TargetApi(17)
	private void setPivotXToTitle() {
		Configuration config = getResources().getConfiguration();
		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT && config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {

			com.nineoldandroids.view.ViewHelper.setPivotX(mPreferenceNameView, findViewById(android.R.id.content).getWidth());
			com.nineoldandroids.view.ViewHelper.setPivotX(mViewAllLayout, findViewById(android.R.id.content).getWidth());

		} else {

			com.nineoldandroids.view.ViewHelper.setPivotX(mPreferenceNameView, 0.0f);
			com.nineoldandroids.view.ViewHelper.setPivotX(mViewAllLayout, 0.0f);
		}
	}

	/**
	 * A new loader is created on every call and can't be cancelled by the user, so only the
	 * request callbacks close it.
	 */
	private void showProgressDialog() {
		iProgressDialog = LoaderProgressDialog.ctor(this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	/**
	 * Builds the two-entry map given to NavigationAdapter; its size decides whether the empty view
	 * shows and how the tabs are distributed.
	 */
	private HashMap<Integer, Integer> getTabsMap() {

		HashMap<Integer, Integer> tabsMap = new HashMap<Integer, Integer>();
		tabsMap.put(0, 0);
		tabsMap.put(1, 2);

		return tabsMap;
	}

	/**
	 * Re-applies the header layout at the container's current translation, used after the
	 * container's height has been set.
	 */
	private void updateFlexibleSpace() {
		updateFlexibleSpace(com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout));
	}

	/**
	 * translationY runs from 0 (fully open) down to -(flexible space - tab height). The banner and
	 * favorite icon stay visible while it is at or above the negated minimumSlidingTabBarScroll
	 * plus 50; with a resource value of 200 the cutoff is -150, so -100 keeps them visible and
	 * -160 hides them.
	 */
	private void updateFlexibleSpace(float translationY) {
		// Translate image
		int minimumFixPosition = getResources().getInteger(R.integer.minimumSlidingTabBarScroll) * -1;
		float minOverlayTransitionY = mFlexibleSpaceHeight - getActionBarSize();

		if (translationY >= (minimumFixPosition + 50)) {
			mImageView.setVisibility(View.VISIBLE);
			mFavorite.setVisibility(mContentType == 3 ? View.INVISIBLE : View.VISIBLE);

		} else {
			mImageView.setVisibility(View.GONE);
			mFavorite.setVisibility(View.GONE);

		}

		com.nineoldandroids.view.ViewHelper.setTranslationY(mInterceptionLayout, translationY);

		int imageMinTranslation = getActionBarSize() - mImageView.getHeight();
		// The banner's own offset is half the content translation reversed, clamped between
		// (action bar size - banner height) and 0; at translationY -200 that gives 100, which is
		// clamped to 0.
		com.nineoldandroids.view.ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(-translationY / 2, imageMinTranslation, 0));

		float alpha = ScrollUtils.getFloat((translationY + minOverlayTransitionY - mTabHeight) / minOverlayTransitionY, 0, MAX_TEXT_SCALE_DELTA);

		setPivotXToTitle();
		com.nineoldandroids.view.ViewHelper.setPivotY(mPreferenceNameView, 0.0f);
		com.nineoldandroids.view.ViewHelper.setPivotY(mViewAllLayout, 0.0f);

	}

	/**
	 * Returns null while the pager has no fragment at the current position or that fragment has no
	 * view yet; otherwise it returns the view with id scroll inside the current page.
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
	 * Takes the fragment from the adapter at the pager's current position, so it depends on
	 * initializeUI having created mPagerAdapter.
	 */
	private Fragment getCurrentFragment() {
		return mPagerAdapter.getItemAt(mPager.getCurrentItem());
	}

	private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {
		@Override
		public boolean shouldInterceptTouchEvent(MotionEvent ev, boolean moving, float diffX, float diffY) {
			if (!mScrolled && mSlop < Math.abs(diffX) && Math.abs(diffY) < Math.abs(diffX)) {
				// Horizontal scroll is maybe handled by ViewPager
				return false;
			}

			Scrollable scrollable = getCurrentScrollable();
			if (scrollable == null) {
				mScrolled = false;
				return false;
			}

			// If interceptionLayout can move, it should intercept.
			// And once it begins to move, horizontal scroll shouldn't work any longer.
			int flexibleSpace = mFlexibleSpaceHeight - mTabHeight;
			int translationY = (int) com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout);
			boolean scrollingUp = 0 < diffY;
			boolean scrollingDown = diffY < 0;
			if (scrollingUp && translationY < 0 || scrollingDown && -flexibleSpace < translationY) {
				mScrolled = true;
				return true;
			}
			mScrolled = false;
			return false;
		}

		@Override
		public void onDownMotionEvent(MotionEvent ev) {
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
			int flexibleSpace = mFlexibleSpaceHeight - mTabHeight;
			float translationY = ScrollUtils.getFloat(com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout) + diffY, -flexibleSpace, 0);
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
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int velocityY = (int) mVelocityTracker.getYVelocity(mActivePointerId);
			mActivePointerId = INVALID_POINTER;
			mScroller.forceFinished(true);
			int baseTranslationY = (int) com.nineoldandroids.view.ViewHelper.getTranslationY(mInterceptionLayout);
			int minY = -(mFlexibleSpaceHeight - mTabHeight);
			mScroller.fling(0, baseTranslationY, 0, velocityY, 0, 0, minY, 0);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					updateLayout();
				}
			});
		}
	};

	/**
	 * Steps the fling one frame per Handler post: while computeScrollOffset reports the scroller
	 * still running, the position is clamped into range, applied, and another step is posted; the
	 * loop ends when the fling finishes.
	 */
	private void updateLayout() {
		boolean needsUpdate = false;
		float translationY = 0;
		if (mScroller.computeScrollOffset()) {
			translationY = mScroller.getCurrY();
			float minY = -(mFlexibleSpaceHeight - mTabHeight);
			if (minY <= translationY && translationY <= 0) {
				needsUpdate = true;
			} else if (translationY < minY) {
				needsUpdate = true;
				translationY = minY;
			} else if (0 < translationY) {
				needsUpdate = true;
				translationY = 0;
			}
		}
		if (needsUpdate) {
			updateFlexibleSpace(translationY);
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					updateLayout();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.view_all_layout:
			CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_Filter");
			Intent tIntent = new Intent(this, ChooseCelebMoodActivity.class);
			startActivity(tIntent);
			break;

		case R.id.favorite:
			if (!CommonUtility.isConnected(this)) {
				mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
				return;
			} else {
				mNoInternetConnectionLayout.setVisibility(View.GONE);
			}

			// Proceed to set value as Favorite or UnFavorite
			showProgressDialog();

			int contentType = mContentType;
			int contentId = mContentId;
			boolean isFavorite = mIsFavorite;

			// The selected preference, when present, supplies the type, id and current favorite
			// state in place of the banner fields; the request asks the server for the opposite
			// state.
			if (mSelectedPreferenceModel != null) {
				contentType = TextUtils.isEmpty(mSelectedPreferenceModel.getCelebName()) ? 1 : 0;
				contentId = mSelectedPreferenceModel.getPrefId();
				isFavorite = mSelectedPreferenceModel.isFavorite();
			}

			CommonUtility.sendEvent(mTracker, "Home", "Click", "Home_" + mPreferenceName + (isFavorite ? "_Unfavorite" : "_Favorite"));

			JsonWebServiceUtility.favoriteUnfavoritePreference(SelectedCelebMoodActivity.this, mUserModel.getUserId(), contentType, contentId, !isFavorite, iFavoritePreferenceResult);
			break;

		case R.id.back_layout:
			onBackPressed();
			break;
		}

	}

	private IFavoritePreferenceResult iFavoritePreferenceResult = new IFavoritePreferenceResult() {

		@Override
		public void favUnfavPreferenceResult(boolean success, boolean isFavorite) {
			dismissProgressDialog();

			if (success) {
				// Update in database
				int contentType = mContentType;
				int contentId = mContentId;
				if (mSelectedPreferenceModel != null) {
					contentType = TextUtils.isEmpty(mSelectedPreferenceModel.getCelebName()) ? 1 : 0;
					contentId = mSelectedPreferenceModel.getPrefId();
				}
				mDataHandler.updateFavoriteUnFavoriteForPreference(contentType, contentId, isFavorite);

				// Update object value
				if (mSelectedPreferenceModel != null) {
					mSelectedPreferenceModel.setIsFavorite(isFavorite);
				}

				// Proceed with displaying details
				if (isFavorite) {
					mIsFavorite = true;
					mFavorite.setImageResource(R.drawable.favourite_selected);
				} else {
					mIsFavorite = false;
					mFavorite.setImageResource(R.drawable.ic_favorite);
				}
			} else {
				// Show an error message
				CommonUtility.showToast(SelectedCelebMoodActivity.this, getString(isFavorite ? R.string.error_failed_to_fav : R.string.error_failed_to_unfav));
			}
		}
	};

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {
	}

	@Override
	public void onDownMotionEvent() {
	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

	}
}
