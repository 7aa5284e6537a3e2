/*
 * Shows one tune's details under a header image that collapses as the content is dragged up, and
 * turns the results of the caller-tune and edit-number flows into dialogs and analytics events.
 * onCreate reads the tune from the launching Intent and loads the stored user, operator and
 * number. It then either adds the details fragment at once or first asks the billing server
 * whether the tune is already active, and passes that flag to the fragment. The container's
 * interception listener moves the container between 0 and -(mFlexibleSpaceHeight - mTabHeight)
 * while dragging, and on release flings it with an OverScroller that updateLayout steps through
 * posted Runnables. mScrolled, mBaseTranslationY, mActivePointerId and the velocity tracker carry
 * state from one touch callback to the next.
 */
package com.ixronia.song;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.FragmentTransaction;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nineoldandroids.view.ViewHelper;
import com.squareup.picasso.Picasso;
import com.google.android.gms.analytics.Tracker;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.fragments.DetailsContentFragment;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.github.ksoichiro.android.observablescrollview.ScrollUtils;
import com.github.ksoichiro.android.observablescrollview.TouchInterceptionFrameLayout;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.HashMap;
import java.util.Map;

public class SetCallerTuneActivity extends BaseActivity implements
		ObservableScrollViewCallbacks {

	/**
	 * Means no pointer is tracked; mActivePointerId is set back to it after each release.
	 */
	private static final int INVALID_POINTER = -1;
	/**
	 * Container translation captured on the down event; later move events are offset by their
	 * distance from it before they reach the velocity tracker.
	 */
	private float mBaseTranslationY;
	/**
	 * Touch slop in pixels; a horizontal drag must exceed it before interception is declined.
	 */
	private int mSlop;
	private int mMaximumVelocity;
	/**
	 * Header height in pixels; with mTabHeight it sets the scroll range, e.g. 300 and 48 let the
	 * container move from 0 up to -252.
	 */
	private int mFlexibleSpaceHeight;
	private int mTabHeight;
	private int mActivePointerId = INVALID_POINTER;

	private TouchInterceptionFrameLayout mInterceptionLayout;
	private OverScroller mScroller;
	private VelocityTracker mVelocityTracker;

	private FontTextView mTitle;
	private View mOverlayView;
	private ImageView mImageView;
	private FontTextView mSongNameView;

	private String mImageUrl = ApplicationConstants.serverUrl("http://static.dnaindia.com/sites/default/files/2014/07/14/250504-238040-salman-khan.jpg");

	/**
	 * True while this layout owns the current vertical drag, so a later mostly horizontal move is
	 * not handed back to the children; cleared on release.
	 */
	private boolean mScrolled;

	/**
	 * Required: onCreate finishes when the Intent carries none, and every analytics call below
	 * dereferences it.
	 */
	private TuneDataModel mTuneDataModel = null;

	/**
	 * Found by tag after recreation or created by addFragment; edit-number results are forwarded
	 * to it, so it must exist before such a result arrives.
	 */
	private DetailsContentFragment mDetailsContentFragment = null;

	/**
	 * Upper bound for the title scale ratio computed in updateFlexibleSpace.
	 */
	protected static final float MAX_TEXT_SCALE_DELTA = 0.7f;

	private OperatorModel mOperatorDetails = null;
	private String mMobileNumber = null;
	private RequestQueue mRequestQueue = null;
	public static final int REQUEST_CODE_CRBT = 899;
	/**
	 * Kept in a field so the network callbacks and onDestroy can dismiss it.
	 */
	private ProgressDialog iProgressDialog = null;
	/**
	 * Lets only the first global layout start at the auto-scroll offset instead of the current
	 * translation.
	 */
	private boolean mFirstTime = true;
	private Tracker mTracker = null;

	private UserModel mUserModel = null;
	private DataHandler mDataHandler = null;
	/**
	 * Both error dialogs store themselves here and their buttons dismiss through this field, so
	 * showing a second dialog replaces the reference.
	 */
	private AlertDialog mAlertDialog = null;

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_CODE_CRBT) {
			Bundle extras = null;
			if (resultCode == Activity.RESULT_OK) {
				// Successful
				AppHelper.sendSDKEvent(
						"Interaction",
						"SetCallerTune_Action",
						String.valueOf(mTuneDataModel.getTuneId()),
						mTuneDataModel.getAlbumName(),
						"SCR_SetCallerTune",
						"Success",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"");
				// A success without data still counts in the event above but shows no dialog.
				if (data == null) {
					// Nothing to do here.
				} else {
					extras = data.getExtras();
					if (extras == null) {
						return;
					}
					// A message on success goes through the same dialog as errors.
					if (extras.containsKey("crbt_message")) {
						CommonUtility.sendEvent(
								mTracker,
								"Home",
								"Click",
								"Home_Set_CGSuccess");
						showErrorDialog(extras.getString("crbt_message"));
					}
				}
			} else if (resultCode == Activity.RESULT_CANCELED) {
				// Unsuccessful
				AppHelper.sendSDKEvent(
						"Interaction",
						"SetCallerTune_Action",
						String.valueOf(mTuneDataModel.getTuneId()),
						mTuneDataModel.getAlbumName(),
						"SCR_SetCallerTune",
						"Failure",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"");
				// A cancel with no data is logged as returning to the app rather than as a
				// failure.
				if (data == null) {
					CommonUtility.sendEvent(mTracker,
							"Home",
							"Click",
							"Home_BackToApp");
				} else {
					extras = data.getExtras();
					if (extras == null) {
						return;
					}
					CommonUtility.sendEvent(
							mTracker,
							"Home",
							"Click",
							"Home_Set_CGFailure");
					// Error id 2007 wins over any message and opens the dialog offering
					// re-verification; other ids fall back to the message if present, and with
					// neither key nothing is shown.
					if (extras.containsKey("crbt_error_id")) {
						if (extras.getInt("crbt_error_id") == 2007) {
							showErrorDialogWithOption(getString(R.string.error_msg_invalid_number));
						} else if (extras.containsKey("crbt_message")) {
							showErrorDialog(extras.getString("crbt_message"));
						}
					} else if (extras.containsKey("crbt_message")) {
						showErrorDialog(extras.getString("crbt_message"));
					}
				}
			}
		} else if (requestCode == ApplicationConstants.REQUEST_CODE_EDIT_MOBILE) {
			if (resultCode == Activity.RESULT_OK) {
				mDetailsContentFragment.updateEditNumber(true);
			} else {
				mDetailsContentFragment.updateEditNumber(false);
			}
		}

	}

	@Override
	public void onBackPressed() {
		// The close button also calls this method, so both exits send the same Exit events after
		// the superclass has handled the back press.
		super.onBackPressed();
		CommonUtility.sendEvent(
				mTracker,
				"Set Caller Tune",
				"Click",
				"Set Caller Tune Back");
		AppHelper
				.sendSDKEvent(
						"Page Visit",
						"SetCallerTune_Action",
						String.valueOf(mTuneDataModel.getTuneId()),
						mTuneDataModel.getAlbumName(),
						"SCR_SetCallerTune",
						"Exit",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"",
						"");

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_set_caller_tune);
	
		Bundle iBundle = getIntent().getExtras();
		if (iBundle != null
				&& iBundle.containsKey("tune_model")) {
			mTuneDataModel = iBundle
					.getParcelable("tune_model");
		}
		// The return stops the view setup below, which dereferences the tune model.
		if (mTuneDataModel == null) {
			this.finish();
			return;
		}

		// The application object must be an AnalyticsApplication for this cast.
		mTracker = ((AnalyticsApplication) getApplication())
				.getDefaultTracker();
		mRequestQueue = JsonWebServiceUtility
				.getRequestQueue(getApplicationContext());
		mDataHandler = new DataHandler(this);
		mUserModel = mDataHandler.getUserDetails();
		AppHelper.sendSDKEvent("Page Visit", "",
				"", mTuneDataModel.getAlbumName(),
				"SCR_SetCallerTune",
				"Start",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"",
				"");
		FontTextView iMediaTitle = (FontTextView) findViewById(R.id.media_player_title);
		iMediaTitle.setText(CommonUtility.getSetCallerTuneTitle(this));
		((FrameLayout) findViewById(R.id.view_all_layout))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent mIntent = new Intent(SetCallerTuneActivity.this,
								ChooseCelebMoodActivity.class);
						startActivity(mIntent);
					}
				});

		LinearLayout iDetailsContentLayout = (LinearLayout) findViewById(R.id.details_content_layout);
		mOperatorDetails = mDataHandler.getOperatorDetails();
		mMobileNumber = mDataHandler.getMSISDN();
		// After a configuration change the fragment manager restores the fragment, so looking it
		// up by tag avoids adding a second copy.
		mDetailsContentFragment = (DetailsContentFragment) getFragmentManager()
				.findFragmentByTag("fragment1");
		if (mDetailsContentFragment != null) {
			// Restored with the activity after recreation, so it is kept as it is.
		} else if (!CommonUtility.isConnected(this)
				|| !(Integer.parseInt(mOperatorDetails.getIsIntegrated()) == 1)) {
			// Either network is not connected.
			// Or the operator is not yet integrated.
			addFragment(iDetailsContentLayout.getId(), false);
		} else {
			// Reached only when online and the operator's integration flag parses to 1; the
			// fragment is then added from the network callback instead of immediately.
			checkStatus(iDetailsContentLayout.getId());
		}

		mImageView = (ImageView) findViewById(R.id.image);
		mOverlayView = findViewById(R.id.overlay);

		// Both fields look up the same view id, so the title text and the pivots set later apply
		// to one view.
		mSongNameView = (FontTextView) findViewById(R.id.title);
		mTitle = (FontTextView) findViewById(R.id.title);
		mTitle.setText(mTuneDataModel.getDialogueTitle());

		TextView iMovieText = (TextView) findViewById(R.id.movie_name);
		iMovieText.setText(mTuneDataModel.getAlbumName());
		iMovieText.setFocusable(true);
		iMovieText.setSelected(true);

		TextView iLanguageTextView = (TextView) findViewById(R.id.language);
		iLanguageTextView.setText(mTuneDataModel.getLanguage());

		mFlexibleSpaceHeight = getResources().getDimensionPixelSize(
				R.dimen.download_tune_image_height);
		mTabHeight = getResources().getDimensionPixelSize(R.dimen.tab_height);

		// Top padding equal to the header height keeps the content below the image when the
		// translation is 0.
		findViewById(R.id.pager_wrapper).setPadding(0, mFlexibleSpaceHeight, 0,
				0);
		String iImageSmall = mTuneDataModel.getThumbnailPath();
		if (!TextUtils.isEmpty(iImageSmall)) {
			
			// The image is resized to a square of this many pixels per side.
			int imageScale = getResources().getInteger(R.integer.tune_detail_image_scale);
				// The catch only covers exceptions thrown while the request is built and falls
				// back to the default icon.
				try {
					Picasso.with(this)
					.load(iImageSmall)
					.placeholder(R.drawable.icon_default)
					.resize(imageScale, imageScale)
					.into(mImageView);
				} catch (Exception e) {
					e.printStackTrace();
					mImageView.setImageResource(R.drawable.icon_default);
				}
		} else {
			mImageView.setImageResource(R.drawable.icon_default);
		}

		((FrameLayout) findViewById(R.id.close_media_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View arg0) {
						onBackPressed();
					}
				});

		// Both thresholds are scaled for screen density.
		ViewConfiguration vc = ViewConfiguration.get(this);
		mSlop = vc.getScaledTouchSlop();
		mMaximumVelocity = vc.getScaledMaximumFlingVelocity();

		mInterceptionLayout = (TouchInterceptionFrameLayout) findViewById(R.id.container);
		mInterceptionLayout
				.setScrollInterceptionListener(mInterceptionListener);

		mScroller = new OverScroller(getApplicationContext());

		// Runs once sizes are known: the container is made taller than the screen by the header
		// height, e.g. 1920 + 300 = 2220, so it still fills the screen when moved up.
		ScrollUtils.addOnGlobalLayoutListener(mInterceptionLayout,
				new Runnable() {
					@Override
					public void run() {
						FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mInterceptionLayout
								.getLayoutParams();
						lp.height = getScreenHeight() + mFlexibleSpaceHeight;
						// The layout request is made before updateFlexibleSpace applies the
						// starting translation.
						mInterceptionLayout.requestLayout();

						// When initialized, check if it's in the scrolling up
						// mode or scrolling down mode.

						updateFlexibleSpace();
					}
				});
	}

	/**
	 * Decides whether to take a gesture from the child views, tracks velocity while the container
	 * follows the finger, and flings on release.
	 */
	private TouchInterceptionFrameLayout.TouchInterceptionListener mInterceptionListener = new TouchInterceptionFrameLayout.TouchInterceptionListener() {

		@Override
		public boolean shouldInterceptTouchEvent(MotionEvent ev,
				boolean moving, float diffX, float diffY) {
			// A fresh horizontal drag is left to the children
			if (mScrolled
					|| !(mSlop < Math.abs(diffX) && Math.abs(diffY) < Math
							.abs(diffX))) {
				// Positive diffY counts as scrollingUp and is taken only while the container is
				// above rest; negative diffY is taken until it reaches -scrollableLength. With a
				// range of 252: at -100 both are taken, at 0 only negative, at -252 only positive.
				int translationY = (int) ViewHelper
						.getTranslationY(mInterceptionLayout);
				boolean scrollingUp = 0 < diffY;
				boolean scrollingDown = diffY < 0;
				int scrollableLength = mFlexibleSpaceHeight - mTabHeight;
				if (scrollingUp) {
					if (translationY < 0) {
						mScrolled = true;
						return true;
					}
				} else if (scrollingDown) {
					if (-scrollableLength < translationY) {
						mScrolled = true;
						return true;
					}
				}
			}
			// Any other case leaves the gesture to the children.
			mScrolled = false;
			return false;
		}

		@Override
		public void onDownMotionEvent(MotionEvent ev) {
			// The first pointer of the gesture is the one whose velocity is read on release.
			mActivePointerId = ev.getPointerId(0);
			// Stops a running fling so the drag starts from the container's current position.
			mScroller.forceFinished(true);

			// One tracker is reused across gestures and cleared on each down.
			if (mVelocityTracker == null) {
				mVelocityTracker = VelocityTracker.obtain();
			} else {
				mVelocityTracker.clear();
			}

			mBaseTranslationY = ViewHelper
					.getTranslationY(mInterceptionLayout);
			mVelocityTracker.addMovement(ev);
		}

		@Override
		public void onMoveMotionEvent(MotionEvent ev, float diffX, float diffY) {
			int scrollableLength = mFlexibleSpaceHeight - mTabHeight;
			// The new translation is clamped to [-scrollableLength, 0].
			float translationY = ScrollUtils.getFloat(
					ViewHelper.getTranslationY(mInterceptionLayout) + diffY,
					-scrollableLength, 0);

			// A copy is offset so the event passed in keeps its coordinates; e.g. base -50 and new
			// -80 shift the copy by -30.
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
			// Units of 1000 give pixels per second, capped at the scaled maximum fling velocity.
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			float v = mVelocityTracker.getYVelocity(mActivePointerId);
			mActivePointerId = INVALID_POINTER;

			mScroller.forceFinished(true);
			int translationY = (int) ViewHelper
					.getTranslationY(mInterceptionLayout);
			int scrollableLength = mFlexibleSpaceHeight - mTabHeight;
			int baseTranslationY = translationY;
			int minY = -scrollableLength;
			// The fling starts at the current translation with the release velocity and is bounded
			// to [minY, 0]; e.g. from -100 at -3000 px/s it heads toward -252.
			mScroller.fling(0, baseTranslationY, 0, (int) v, 0, 0, minY, 0);

			// Posting lets the scroller start; updateLayout then reposts itself until the fling
			// ends.
			new Handler().post(new Runnable() {
				@Override
				public void run() {
					updateLayout();
				}
			});

		}
	};

	private void updateFlexibleSpace() {
		// On the first layout start at the auto-scroll offset,
		// afterwards keep the current translation.
		float translationY = 0;
		// mFirstTime is cleared below, so later layouts keep the user's position.
		if (!mFirstTime) {
			translationY = ViewHelper
					.getTranslationY(mInterceptionLayout);
		} else {
			// The resource value is negated, e.g. 120 gives -120, so the header starts partly
			// collapsed.
			translationY = -(getResources().getInteger(
					R.integer.minimumDetailsSetCallerTuneAutoScroll));
		}
		mFirstTime = false;

		updateFlexibleSpace(translationY);

	}

	@TargetApi(17)
	private void setPivotXToTitle() {
		Configuration config = getResources().getConfiguration();
		if (Build.VERSION_CODES.JELLY_BEAN_MR1 <= Build.VERSION.SDK_INT
				&& config.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
			ViewHelper.setPivotX(
					mSongNameView,
					findViewById(android.R.id.content).getWidth()
					);
		} else {
			ViewHelper.setPivotX(mSongNameView, 0);
		}
	}

	/**
	 * Translations below the negated minimumDetailsSetCallerTuneScroll are skipped and the
	 * container stays where it was; the pivots are set either way.
	 */
	private void updateFlexibleSpace(float translationY) {
		// Only move the content while within the allowed scroll range
		if (translationY >= -(getResources().getInteger(
				R.integer.minimumDetailsSetCallerTuneScroll))) {
			ViewHelper
					.setTranslationY(mInterceptionLayout,
							translationY);
			// Also parallax for image
			int minOverlayTransitionY = getActionBarSize()
					- mOverlayView.getHeight();
			// The image offset is half the negated translation, clamped between the action bar
			// size minus the overlay height and 0.
			ViewHelper.setTranslationY(mImageView, ScrollUtils.getFloat(
					-translationY / 2, minOverlayTransitionY, 0));

			float flexibleRange = mFlexibleSpaceHeight - getActionBarSize();
			ScrollUtils.getFloat(
					(flexibleRange + translationY - mTabHeight) / flexibleRange,
					0, MAX_TEXT_SCALE_DELTA);
		}
		setPivotXToTitle();
		ViewHelper.setPivotY(mSongNameView, 0);
	}

	/**
	 * Advances the fling one frame: computeScrollOffset returns false once the fling ends, which
	 * stops the loop; positions outside [-scrollableLength, 0] are clamped and still applied.
	 */
	private void updateLayout() {
		float translationY = 0;
		boolean animating = false;
		if (mScroller.computeScrollOffset()) {
			translationY = mScroller.getCurrY();
			int scrollableLength = mFlexibleSpaceHeight - mTabHeight;
			int minOverlayTransitionY = -scrollableLength;
			if (minOverlayTransitionY <= translationY
					&& translationY <= 0) {
				animating = true;
			} else if (translationY < minOverlayTransitionY) {
				translationY = minOverlayTransitionY;
				animating = true;
			} else if (0 < translationY) {
				translationY = 0;
				animating = true;
			}
		}

		if (animating) {
			updateFlexibleSpace(translationY);

			// Each posted message runs one step on the main thread.
			new Handler().post(new Runnable() {

				@Override
				public void run() {
					updateLayout();
				}
			});
		}
	}

	/**
	 * Shows a non-cancelable dialog with one OK button; each literal %20 becomes a space, and
	 * message must not be null since replace is called on it.
	 */
	public void showErrorDialog(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		builder.setCancelable(false);
		message = message.replace("%20", " ");

		builder.setMessage(message);

		builder.setNegativeButton(android.R.string.ok,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mAlertDialog.dismiss();
					}
				});

		mAlertDialog = builder.create();

		mAlertDialog.show();
	}

	/**
	 * On re-verify, opens the dashboard in edit mode with the current number and operator id, then
	 * finishes this screen.
	 */
	public void showErrorDialogWithOption(String message) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this,
				AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);

		builder.setCancelable(false);
		message = message.replace("%20", " ");

		builder.setMessage(message);

		builder.setNegativeButton(android.R.string.cancel,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mAlertDialog.dismiss();
					}
				});
		builder.setPositiveButton(R.string.label_reverify,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mAlertDialog.dismiss();
						Intent iIntent = new Intent(
								SetCallerTuneActivity.this,
								NewDashBoardActivity.class);
						iIntent.putExtra(
								"openInEditMode",
								true);
						iIntent.putExtra(ApplicationConstants.EXTRA_MOBILE_NUMBER, mMobileNumber);
						iIntent.putExtra(ApplicationConstants.EXTRA_MOBILE_OPERATOR, mOperatorDetails.getOperatorId());
						// With CLEAR_TOP, if the dashboard is already in the task, the activities
						// above it are closed and it receives this Intent.
						iIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK| Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(iIntent);
						finish();
					}
				});

		mAlertDialog = builder.create();

		mAlertDialog.show();
	}

	/**
	 * The tag "fragment1" lets onCreate find the fragment after recreation;
	 * commitAllowingStateLoss is needed because this may run from a network callback after state
	 * was saved, where commit would throw IllegalStateException.
	 */
	private void addFragment(int aLayoutId, boolean aIsSubscribed) {

		FragmentTransaction iFragmentTransaction = getFragmentManager()
				.beginTransaction();
		mDetailsContentFragment = DetailsContentFragment
				.newInstance(1, aIsSubscribed, mTuneDataModel, false);

		iFragmentTransaction.add(aLayoutId, mDetailsContentFragment,
				"fragment1");
		iFragmentTransaction.commitAllowingStateLoss();

	}

	/**
	 * The parameters go into the URL's query string and getParams returns an empty map, so the
	 * POST body is empty. A reply equal to EXTRA_CALLER_TUNE_STATUS_ACTIVE, ignoring case once CR
	 * and LF are removed, marks the tune as subscribed; any other reply, an empty reply or an
	 * error adds the fragment unsubscribed.
	 */
	private void checkStatus(final int aLayoutId) {
		showProgressDialog();

		HashMap<String, String> iParamMap = new HashMap<String, String>();
		iParamMap.put("msisdn", mMobileNumber);
		iParamMap.put("operator",
				mOperatorDetails.getOperatorShortName());
		iParamMap.put("other2",
				mTuneDataModel.getVCode());
		iParamMap.put("checkstatus",
				"1");

		// Method 1 is POST
		StringRequest iStringRequest = new StringRequest(Request.Method.POST,
				ApplicationConstants.BILLING_URL
						+ JsonWebServiceUtility.addParams(iParamMap),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						dismissProgressDialog();
						boolean iIsSubscripted = false;
						if(!TextUtils.isEmpty(response)){
							String removeNewLines = response.replaceAll("(\\r|\\n)", "");
							if (ApplicationConstants.EXTRA_CALLER_TUNE_STATUS_ACTIVE
									.equalsIgnoreCase(removeNewLines)) {
								iIsSubscripted = true;
							}
						}
						addFragment(aLayoutId, iIsSubscripted);

					}
				}, new Response.ErrorListener() {

					@Override
					public void onErrorResponse(VolleyError error) {
						dismissProgressDialog();
						addFragment(aLayoutId, false);

					}
				}) {

			@Override
			protected Map<String, String> getParams() {
				HashMap<String, String> iParamMap = new HashMap<String, String>();
				return iParamMap;
			}
		};

		// Tagging with this activity lets onDestroy cancel the request so its callbacks do not run
		// afterwards.
		iStringRequest.setTag(this);
		mRequestQueue.add(iStringRequest);
	}

	@Override
	protected void onDestroy() {
		// The queue is still null when onCreate finished early for lack of a tune.
		if (mRequestQueue != null) {
			mRequestQueue.cancelAll(this);
		}
		dismissProgressDialog();
		super.onDestroy();
	}

	/**
	 * Remove the progress dialog
	 */
	private void dismissProgressDialog() {
		// Null until the first status query.
		if (iProgressDialog != null) {
			iProgressDialog.dismiss();
		}
	}

	private void showProgressDialog() {
		// Each call creates a new dialog and replaces the stored reference.
		iProgressDialog = LoaderProgressDialog.ctor(this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	/**
	 * These scroll callbacks are left empty.
	 */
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

}
