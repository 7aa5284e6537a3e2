/*
 * Plays a remote audio preview of the tune from the launching intent. Depending on the tab type it
 * offers either a caller-tune link or a custom-song flow with lyrics, download and ringtone
 * setting. onCreate wires the views, prepares a one-renderer ExoPlayer and registers a call-state
 * listener. Player callbacks then drive autoplay, the play/pause icon and a 100 ms loop that
 * refreshes the seek bar. A custom-song download fetches a signed URL, checks storage permission,
 * streams the file into Downloads on a background task and may then set it as the ringtone, with
 * fields such as mDownLoadUrl, mFileName and mTunePath carrying values between these asynchronous
 * steps.
 */
package com.ixronia.song;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaCodec;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.squareup.picasso.Picasso;
import com.google.gson.Gson;
import com.google.android.exoplayer.upstream.DefaultAllocator;
import com.google.android.exoplayer.upstream.DefaultUriDataSource;
import com.google.android.exoplayer.ExoPlaybackException;
import com.google.android.exoplayer.util.Util;
import com.google.android.exoplayer.ExoPlayer;
import com.google.android.exoplayer.MediaCodecAudioTrackRenderer;
import com.google.android.exoplayer.MediaCodecTrackRenderer;
import com.google.android.gms.analytics.Tracker;
import com.filippudak.ProgressPieView.ProgressPieView;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontButtonView;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.CustomSongLyricsModel;
import com.ixronia.song.model.SongStatusMessageResponseModel;
import com.ixronia.song.model.SongStatusResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;
import com.ixronia.song.utils.TimeUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the ExoPlayer.Listener that receives playback state changes and errors; it is added to
 * the player in onCreate right after prepare.
 */
public class MediaPlayerActivity extends AppCompatActivity implements
		ExoPlayer.Listener,
		MediaCodecAudioTrackRenderer.EventListener {

  private ImageView btnPlayPauseImage;
  private SeekBar songProgressBar;
  private FontTextView songTitleLabel;
  private RelativeLayout mNoInternetConnectionLayout = null;
  private FontTextView songCurrentDurationLabel;
  private FontTextView songTotalDurationLabel;
  /**
   * Created in onCreate and set to null once released by the close button or onDestroy, which is
   * why handlers such as onPause, onStop and the call listener null-check it first.
   */
  private ExoPlayer exoPlayer;
  private FontTextView languageLabel;
  private FontTextView albumLabel;
  private ImageView btnSongImage;
  private Handler mHandler = new Handler();
  /**
   * Static, so the latest call state is shared by every instance of this activity and outlives any
   * one of them; the READY handler reads it to hold back autoplay while a call is ringing or
   * off-hook.
   */
  private static boolean callActive;
  private LinearLayout mDownloadSongLayout;
  private TextView mDownloadSongTitle;
  /**
   * Parcelable read from the intent extra "tune_model"; onCreate dereferences it without a null
   * check, so the launching intent must supply it. It feeds the preview URL, the lyrics and status
   * requests, the download file name and the extras forwarded to other screens.
   */
  private TuneDataModel mTuneDataModel = null;
  /**
   * Read from "tab_model". 0 and 1 show the caller-tune layout; any other value, including the
   * default -1, shows the custom-song layout, and only 2 also triggers the purchase status lookup.
   */
  private int mTabType = -1;
  /**
   * Set from the "set_ringtone" result extra and cleared by both download button handlers;
   * onPostExecute checks it after a successful download to decide whether to go on to set the
   * ringtone.
   */
  private boolean mSetRingtone = false;
  private Context mContext;
  /**
   * Downloads directory path and the generated base name (without .mp3) of the last downloaded
   * file; DownloadTask writes both before streaming and setRingtone reads them to rebuild the same
   * path.
   */
  private String mTunePath;
  private String mFileName;
  private String mMobileNumber;
  /**
   * Payment marker from the download result; "0" keeps onActivityResult from requesting a download
   * URL, and the re-download handler passes the current value into downloadSongUrl.
   */
  private String mDownloadPayment = "0";
  private AlertDialog mAlertDialog;
  private LinearLayout progress_bar_layout;
  private TextView mProgressText;
  private TextView mDownload_progress_song_label;
  private ObjectAnimator anim;
  private String DOWNLOAD_SONGS = "CUSTOM SONG";
  private String SET_CALLER_TUNE = "Download Songs";
  /**
   * Signed URL extracted by downloadSongUrl. It lives in a field because the permission callback
   * reaches doPermissionGrantedStuffs without arguments; if a reply lacks the URL the previous
   * value, initially empty, is used and the task fails when parsing it.
   */
  private String mDownLoadUrl = "";
  private String mUserName;
  private static final String KEY_AUDIO_EXT = ".mp3";
  private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;
  private static final int MY_PERMISSIONS_REQUEST_WRITE_SETTINGS = 4;
  /**
   * Inverse pair describing what the next tap does: play true (pause false) means playback is
   * stopped and a tap resumes; play false means it is running and a tap pauses. The icon follows
   * the same rule: pause_button while running, playbutton while stopped.
   */
  boolean play = false;
  boolean pause = true;
  /**
   * True until the first READY state starts playback on its own; cleared then so later READY
   * states, such as after a seek, do not restart a paused track.
   */
  private boolean autoPlay = true;
  /**
   * Set in onPause and cleared in onResume so a READY state that arrives while the screen is
   * hidden does not start audio.
   */
  private boolean homePressed = false;
  /**
   * Set when playback ends and cleared on READY; the play handler uses it to seek back to 0 before
   * resuming.
   */
  private boolean completedOnce = false;
  private DownloadTask downloadTask;
  MediaCodecAudioTrackRenderer audioRenderer;
  private ProgressDialog iProgressDialog;
  private ProgressDialog iSongStatusProgressDialog;
  private LayoutInflater mInflater;
  private FontButtonView mShowLyricsButton;
  private LinearLayout mCustomSongLyricsLayout;
  private LinearLayout mCustomLyricsFlowLayout;
  private RelativeLayout mCloseCustomSongLyrics;
  private Animation mSlideUpAnimation, mSlideDownAnimation;
  private Tracker mTracker;
  private PhoneStateListener mPhoneStateListener;

  com.google.android.exoplayer.extractor.ExtractorSampleSource sampleSource;
  /**
   * Allocator segment size, 64 * 1024 = 65,536 bytes; BUFFER_SEGMENT_COUNT multiplies it into the
   * sample source's total buffer size.
   */
  private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
  private static final int BUFFER_SEGMENT_COUNT = 256;

  private DataHandler mDataHandler;

  private RequestQueue mRequestQueue;
  /**
   * Refreshes the time labels and seek bar, then reposts itself every 100 ms while the player
   * exists. It is removed when the user starts dragging, when playback ends and in onDestroy; a
   * null player also ends the loop because nothing is reposted.
   */
  private Runnable mUpdateTimeTask = new Runnable() {
    public void run() {

      long totalDuration = 0;
      if (exoPlayer != null) {
        totalDuration = exoPlayer.getDuration();
        long currentDuration = exoPlayer.getCurrentPosition();
        // 3,600,000 ms is one hour; values at or above it leave the label unchanged, so a
        // 40-minute track (2,400,000 ms) shows its time while a 61-minute one keeps the label's
        // previous text.
        if (totalDuration < 3600000L) {
          songTotalDurationLabel.setText(String.valueOf(TimeUtility.milliSecondsToTimer(totalDuration)));
        }
        if (currentDuration < 3600000L) {
          songCurrentDurationLabel.setText(String.valueOf(TimeUtility.milliSecondsToTimer(currentDuration)));
        }

        // Updating progress bar
        int progress = TimeUtility.getProgressPercentage(currentDuration, totalDuration);
        // The bar value comes from TimeUtility.getProgressPercentage of position against duration;
        // onStopTrackingTouch maps it back to milliseconds with progressToTimer.
        songProgressBar.setProgress(progress);

        // Run again after 100 milliseconds
        mHandler.postDelayed(this, 100);
      }
    }
  };
  private String KAPPNAME = "MUZIBO_";
  private String KPERCENT = "%";
  int progress = 0;
  /**
   * Set at the start of doInBackground and cleared in onPostExecute; onBackPressed uses it to ask
   * before leaving mid-download.
   */
  private boolean isDownloading = false;
  /**
   * Becomes true once a lyrics row has been added; after that the lyrics button only slides the
   * panel up instead of fetching again.
   */
  private boolean mIsLyricsDownloaded = false;

  /**
   * Builds the whole screen in one pass: reads the intent, wires every view and listener, starts
   * the status request for tab type 2, then prepares the player. A loader dialog is shown before
   * the network check and stays up until the player reports READY or an error, or is dismissed at
   * once when offline.
   */
  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.media_player_layout);
    // Obtain the shared Tracker instance.
    AnalyticsApplication application = (AnalyticsApplication) getApplication();
    mTracker = application.getDefaultTracker();
    mContext = this;
    // One renderer slot, matching the single audio renderer passed to prepare further down.
    exoPlayer = ExoPlayer.Factory.newInstance(1);
    LinearLayout selectButton;
    FrameLayout viewAllButton;
    FrameLayout closeMediaButton;
    // Extras may be absent, but the tune model read here is required by the code that follows.
    Bundle mBundle = getIntent().getExtras();
    if (mBundle != null) {
      if (mBundle.containsKey("tune_model")) {
        mTuneDataModel = (TuneDataModel) mBundle.getParcelable("tune_model");
        mTabType = mBundle.getInt("tab_model");
      }
      mUserName = mBundle.getString("user_name", "");
    }
    mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());
    mDataHandler = new DataHandler(this);
    mMobileNumber = mDataHandler.getMSISDN();
    mInflater = LayoutInflater.from(this);
    // An empty or missing "user_name" extra falls back to the stored profile's first name; the
    // lyrics request sends this value as "username".
    if (TextUtils.isEmpty(mUserName)) {
      mUserName = mDataHandler.getProfileDetails().getFirstName();
    }

    mSlideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
    mSlideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);

    FontTextView mediaPlayerTitle = (FontTextView) findViewById(R.id.media_player_title);
    mediaPlayerTitle.setText(CommonUtility.getSetCallerTuneTitle(getBaseContext()));

    mNoInternetConnectionLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
    mNoInternetConnectionLayout.setOnClickListener(null);

    btnSongImage = (ImageView) findViewById(R.id.song_image_view);
    btnPlayPauseImage = (ImageView) findViewById(R.id.song_playpause_btn);
    btnPlayPauseImage.setBackgroundResource(R.drawable.pause_button);
    songProgressBar = (SeekBar) findViewById(R.id.song_seekbar_view);
    songTitleLabel = (FontTextView) findViewById(R.id.song_title);
    songCurrentDurationLabel = (FontTextView) findViewById(R.id.songCurrentDurationLabel);
    songTotalDurationLabel = (FontTextView) findViewById(R.id.songTotalDurationLabel);
    languageLabel = (FontTextView) findViewById(R.id.language_title);
    albumLabel = (FontTextView) findViewById(R.id.album_title);
    albumLabel.setSelected(true);
    albumLabel.setText(mTuneDataModel.getAlbumName());
    languageLabel.setText(mTuneDataModel.getLanguage());
    progress_bar_layout = (LinearLayout) findViewById(R.id.download_progress_bar);
    mProgressText = (TextView) findViewById(R.id.progress_text);
    mDownloadSongLayout = (LinearLayout) findViewById(R.id.download_tune_btn);
    mDownloadSongTitle = (TextView) findViewById(R.id.download_song_label);
    mDownload_progress_song_label = (TextView) findViewById(R.id.download_progress_song_label);
    ImageView image_album_music = (ImageView) findViewById(R.id.image_album_music);
    mShowLyricsButton = (FontButtonView) findViewById(R.id.btn_show_lyrics);
    mCloseCustomSongLyrics = (RelativeLayout) findViewById(R.id.close_lyrics);
    mCustomSongLyricsLayout = (LinearLayout) findViewById(R.id.custom_lyrics_layout);
    mCustomLyricsFlowLayout = (LinearLayout) findViewById(R.id.layout_custom_lyrics_content);
    mCustomSongLyricsLayout.setOnClickListener(null);
    songTitleLabel.setText(mTuneDataModel.getDialogueTitle());
    // Closed later by the READY or error callbacks or onStop, or right below when there is no
    // connection.
    showProgressDialog();
    if (CommonUtility.isConnected(this)) {
      mNoInternetConnectionLayout.setVisibility(View.GONE);
      // Only tab type 2 asks the server whether the song was already bought; that reply picks the
      // download button's action through updateSongStatus. Without this reply the download button
      // has no click listener.
      if (mTabType == 2) {
        getSongStatus(mMobileNumber, mTuneDataModel.getTuneId());
      }
    } else {
      dismissProgressDialog();
      mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
    }

    TextView mSetCallerTuneTile = (TextView) findViewById(R.id.set_caller_tune);
    mSetCallerTuneTile.setText(CommonUtility.getSetCallerTuneTitle(this));
    closeMediaButton = (FrameLayout) findViewById(R.id.close_media_btn);
    // Stops and releases the player only when it is set to play; a paused player is left for
    // onDestroy to release after finish.
    closeMediaButton.setOnClickListener(
            new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                  exoPlayer.stop();
                  exoPlayer.release();
                  exoPlayer = null;
                }
                audioRenderer = null;
                finish();
              }
            });

    // Pauses a playing preview and updates the icon before opening ChooseCelebMoodActivity, since
    // this activity stays underneath it.
    viewAllButton = (FrameLayout) findViewById(R.id.view_all_layout);
    viewAllButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
          btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
          exoPlayer.setPlayWhenReady(false);
        }
        Intent viewAll = new Intent(MediaPlayerActivity.this, ChooseCelebMoodActivity.class);
        startActivity(viewAll);
      }
    });
    // Logs an analytics event named by tab type, then toggles playback using the play/pause flags.
    btnPlayPauseImage.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (mTabType == 0 || mTabType == 1) {
          CommonUtility.sendEvent(mTracker, "Caller Tune Preview", "Click", "Caller Tune _PlayPause");
        } else {
          CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_PlayPause");
        }
        // play true means stopped, so this branch resumes and shows the pause icon.
        if (play == true) {
          play = false;
          pause = true;
          btnPlayPauseImage.setBackgroundResource(R.drawable.pause_button);

          // After the track has ended the position is moved back to 0 and the bar reset, so the
          // tap replays from the start rather than resuming at the end position.
          if (completedOnce) {
            exoPlayer.seekTo(0L);
            songProgressBar.setProgress(0);
            exoPlayer.getPlaybackState();
          } else if (exoPlayer == null)
            return;

          exoPlayer.setPlayWhenReady(true);
        } else {
          play = true;
          pause = false;
          btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
          if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
          }
        }
      }
    });

    selectButton = (LinearLayout) findViewById(R.id.set_caller_tune_btn);
    // Tab types 0 and 1 show the caller-tune layout with the set-caller-tune button; every other
    // value shows the custom-song layout with download and lyrics controls.
    if (mTabType == 0 || mTabType == 1) {
      mDownloadSongLayout.setVisibility(View.GONE);
      selectButton.setVisibility(View.VISIBLE);
      mediaPlayerTitle.setText(CommonUtility.getCallerTunePreviewTitle(this));
      image_album_music.setImageResource(R.drawable.ic_music);
      mShowLyricsButton.setVisibility(View.GONE);
      mCustomSongLyricsLayout.setVisibility(View.GONE);
    } else {
      mDownloadSongLayout.setVisibility(View.VISIBLE);
      selectButton.setVisibility(View.GONE);
      mediaPlayerTitle.setText(getString(R.string.custom_song_text));
      image_album_music.setImageResource(R.drawable.album);
      mShowLyricsButton.setVisibility(View.VISIBLE);
      mCustomSongLyricsLayout.setVisibility(View.GONE);
      mShowLyricsButton.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_ShowLyrics");
          // Once a lyrics row has loaded, taps only slide the panel up; until then each tap needs
          // a connection and sends a new request.
          if (mIsLyricsDownloaded) {
            mCustomSongLyricsLayout.startAnimation(mSlideUpAnimation);
            mCustomSongLyricsLayout.setVisibility(View.VISIBLE);
          } else {
            if (!CommonUtility.isConnected(MediaPlayerActivity.this)) {
              CommonUtility.showToast(MediaPlayerActivity.this, getString(R.string.error_no_network));
              return;
            }
            getLyricsContent(mTuneDataModel.getTuneId(), mTuneDataModel.getLanguageId());
          }
        }
      });
    }

    mCloseCustomSongLyrics.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        mCustomSongLyricsLayout.startAnimation(mSlideDownAnimation);
        mCustomSongLyricsLayout.setVisibility(View.GONE);
      }
    });

    selectButton.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        CommonUtility.sendEvent(mTracker, "Caller Tune Preview", "Click", "Caller Tune _Set Caller Tune");
        Intent selectIntent = new Intent(MediaPlayerActivity.this, SetCallerTuneActivity.class);
        selectIntent.putExtra("tune_model", mTuneDataModel);
        startActivity(selectIntent);
      }
    });

    // Loads the thumbnail scaled to 500x500 with a default placeholder; an empty path shows the
    // default image directly.
    if (!TextUtils.isEmpty(mTuneDataModel.getThumbnailPath())) {
      try {
        Picasso.with(this).load(mTuneDataModel.getThumbnailPath()).placeholder(R.drawable.icon_default).resize(500, 500).into(btnSongImage);
      } catch (Exception e) {
        e.printStackTrace();
      }
    } else {
      btnSongImage.setImageResource(R.drawable.icon_default);
    }

    // Only drags by the user restart the refresh loop here; setProgress calls made by the loop
    // itself arrive with fromTouch false.
    songProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
      @Override
      public void onProgressChanged(SeekBar seekBar, int progress, boolean fromTouch) {
        if (fromTouch) {
          updateProgressBar();
        }
      }

      @Override
      public void onStartTrackingTouch(SeekBar seekBar) {
        // Stops the refresh loop so it does not move the thumb while the user drags.
        mHandler.removeCallbacks(mUpdateTimeTask);
      }

      @Override
      public void onStopTrackingTouch(SeekBar seekBar) {
        mHandler.removeCallbacks(mUpdateTimeTask);
        // Converts the thumb position back into milliseconds against the current duration, seeks
        // there and restarts the refresh loop; the duration is narrowed to int, which holds up to
        // 2,147,483,647 ms.
        int totalDuration = (int) exoPlayer.getDuration();
        int currentPosition = TimeUtility.progressToTimer(seekBar.getProgress(), totalDuration);
        // forward or backward to certain seconds
        exoPlayer.seekTo(currentPosition);
        // update timer progress again
        updateProgressBar();
      }
    });

    // The preview URL is streamed through a default URI data source whose user agent is built from
    // the given label.
    Uri ringToneUri = Uri.parse(mTuneDataModel.getPreviewURL());
    DefaultAllocator allocator = new DefaultAllocator(BUFFER_SEGMENT_SIZE);
    String userAgent = Util.getUserAgent(getApplicationContext(), "ExoPlayerDemo");
    DefaultUriDataSource dataSourceFactory = new DefaultUriDataSource(getApplicationContext(), null, userAgent);
    // The last argument is the total buffer size in bytes: 65,536 * 256 = 16,777,216 (16 MiB).
    sampleSource = new com.google.android.exoplayer.extractor.ExtractorSampleSource(ringToneUri, dataSourceFactory, allocator,
        BUFFER_SEGMENT_SIZE * BUFFER_SEGMENT_COUNT);

    audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, com.google.android.exoplayer.MediaCodecSelector.DEFAULT);
    // prepare starts loading straight away; autoplay waits for the READY state handled in
    // onPlayerStateChanged.
    exoPlayer.prepare(new com.google.android.exoplayer.TrackRenderer[]{audioRenderer});
    exoPlayer.addListener(this);

    //Check for incoming call and pause the tune
    PhoneStateListener phoneStateListener = new PhoneStateListener() {
      @Override
      public void onCallStateChanged(int state, String incomingNumber) {
        // A ringing call pauses playback and shows the play icon; off-hook only marks the call
        // active, and idle clears the flag without resuming.
        if (state == TelephonyManager.CALL_STATE_RINGING) {
          //Incoming call: Pause music
          callActive = true;
          btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
          if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
          }
        } else if (state == TelephonyManager.CALL_STATE_IDLE) {
          //Not in call
          callActive = false;

        } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
          //A call is dialing, active or on hold
          callActive = true;
        }
        super.onCallStateChanged(state, incomingNumber);
      }
    };
    // The listener is kept in a field so onDestroy can unregister it; if the telephony service is
    // unavailable nothing is registered.
    TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
    if (mgr != null) {
      mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
      mPhoneStateListener = phoneStateListener;
    }
  }

  /**
   * Responsible for dismissing the loader progress dialog
   */
  private void dismissProgressDialog() {
    // Null-checks because the dialog exists only after showProgressDialog, which replaces the
    // field on each call, so only the most recent loader is dismissed here.
    if (iProgressDialog != null) {
      iProgressDialog.dismiss();
    }
  }

  /**
   * Responsible for dismissing song status progressDialog
   */
  private void dismissSongProgressDialog() {
    // Closes the separate status-request loader, kept apart from iProgressDialog so the player's
    // READY callback and the status reply each close their own dialog.
    if (iSongStatusProgressDialog != null) {
      iSongStatusProgressDialog.dismiss();
    }
  }

  /**
   * Get custom lyrics views
   *
   * @param itemValue
   * @return View
   */
  private View getCustomLyrics(String itemValue) {
    // Inflates one lyrics row without attaching it (attachToRoot false) so the caller adds it to
    // the panel; the lyrics string is rendered as HTML in a WebView with JavaScript enabled and a
    // transparent background.
    View view = mInflater.inflate(R.layout.row_custom_lyrics, mCustomLyricsFlowLayout, false);
    WebView lyricsContent = (WebView) view.findViewById(R.id.wv_custom_lyrics);
    lyricsContent.getSettings().setJavaScriptEnabled(true);
    lyricsContent.setBackgroundColor(Color.TRANSPARENT);
    lyricsContent.loadDataWithBaseURL("", itemValue, "text/html", "UTF-8", "");
    return view;
  }

  /**
   * Responsible for getting lyrics content
   *
   * @param tuneId
   * @param languageId
   */
  private void getLyricsContent(final int tuneId, final int languageId) {
    // Sends tune, language and user name as form fields and parses the reply as
    // CustomSongLyricsModel JSON.
    showProgressDialog();
    // Method code 1 is Volley's POST, so getParams below supplies the request body.
    StringRequest mRequest = new StringRequest
        (1, ApplicationConstants.GET_CUSTOM_SONG_LYRICS,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                Gson gson = new Gson();
                // An empty body or one containing the HTML text "<b>Warning</b>" counts as no
                // lyrics and shows the error toast; otherwise non-empty lyrics are displayed, and
                // empty ones just close the loader.
                if (!TextUtils.isEmpty(response) && !response.contains("<b>Warning</b>")) {
                  CustomSongLyricsModel lyricsModel = gson.fromJson(response, CustomSongLyricsModel.class);
                  if (lyricsModel != null) {
                    String mLyrics = lyricsModel.getLyrics();
                    if (mLyrics != null && !TextUtils.isEmpty(mLyrics)) {
                      updateCustomLyrics(mLyrics);
                    }
                  }
                  dismissProgressDialog();
                } else {
                  dismissProgressDialog();
                  CommonUtility.showToast(MediaPlayerActivity.this, getString(R.string.error_no_lyrics));
                }
              }
            }, new Response.ErrorListener() {
              @Override
              public void onErrorResponse(VolleyError error) {
                CommonUtility.showToast(MediaPlayerActivity.this, getString(R.string.error_fetch_lyrics_failed));
                dismissProgressDialog();
              }
            }) {

          // Form body for the POST; String.valueOf turns the int ids into text, e.g. tune 42 is
          // sent as "42".
          @Override
          protected Map<String, String> getParams() {
            Map<String, String> mParam = new HashMap<>();
            mParam.put("tune_id", String.valueOf(tuneId));
            mParam.put("language_id", String.valueOf(languageId));
            mParam.put("username", mUserName);
            return mParam;
          }
        };
    mRequestQueue.add(mRequest);
  }

  /**
   * Responsible for getting Song Status
   *
   * @param mobileNumber
   * @param tuneId
   */
  private void getSongStatus(String mobileNumber, int tuneId) {
    // Posts to the purchase history URL with msisdn and tuneId in the query string and an empty
    // body, then hands a true/false purchase flag to updateSongStatus; an unexpected reply or a
    // network error yields false.
    showSongProgressDialog();
    HashMap<String, String> params = new HashMap<>();
    // The stored number is sent with "91" prepended, e.g. a stored "12345" goes out as "9112345".
    params.put("msisdn", "91" + mobileNumber);
    params.put("tuneId", String.valueOf(tuneId));
    final String addParams = JsonWebServiceUtility.addParams(params);
    String URL = ApplicationConstants.GET_PURCHASE_HISTORY_URL + addParams;
    StringRequest mRequest = new StringRequest
        (1, URL,
            new Response.Listener<String>() {
              @Override
              public void onResponse(String response) {
                dismissSongProgressDialog();
                boolean mSongStatus = false;
                Gson gson = new Gson();
                SongStatusMessageResponseModel songStatusMessageModel = gson.fromJson(response, SongStatusMessageResponseModel.class);
                SongStatusResponseModel songStatusResponseModel = null;
                if (songStatusMessageModel != null) {
                  songStatusResponseModel = songStatusMessageModel.getSongStatusResponseModel();
                  // Only a nested status of exactly 200 lets the songStatus flag through; a
                  // missing model or any other status leaves false.
                  if (songStatusResponseModel != null && songStatusResponseModel.getStatus() == 200) {
                    mSongStatus = songStatusResponseModel.isSongStatus();
                  }
                }
                updateSongStatus(mSongStatus);
              }
            }, new Response.ErrorListener() {
          @Override
          public void onErrorResponse(VolleyError error) {
            dismissSongProgressDialog();
            updateSongStatus(false);
          }
        }) {

      // The parameters already travel in the URL, so the body stays empty.
      @Override
      protected Map<String, String> getParams() {
        return new HashMap<>();
      }
    };
    mRequestQueue.add(mRequest);
  }

  /**
   * Responsible for showing song status progress dialog
   */
  private void showSongProgressDialog() {
    // Non-cancelable loader for the status request; a new dialog is created on each call rather
    // than reused.
    iSongStatusProgressDialog = LoaderProgressDialog.ctor(this);
    iSongStatusProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
    iSongStatusProgressDialog.setCancelable(false);
    iSongStatusProgressDialog.show();
  }

  /**
   * Responsible for showing the loader progress dialog
   */
  private void showProgressDialog() {
    iProgressDialog = LoaderProgressDialog.ctor(this);
    iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
    iProgressDialog.setCancelable(false);
    iProgressDialog.show();
  }

  /**
   * Update custom lyrics views
   *
   * @param lyrics
   */
  private void updateCustomLyrics(String lyrics) {
    // Appends the WebView row, shows the panel with the slide-up animation and marks lyrics as
    // loaded; each call adds another row, and the button handler calls the fetch only while the
    // flag is still false.
    mCustomSongLyricsLayout.setVisibility(View.VISIBLE);
    mCustomLyricsFlowLayout.addView(getCustomLyrics(lyrics));
    mCustomSongLyricsLayout.startAnimation(mSlideUpAnimation);
    mIsLyricsDownloaded = true;
  }

  /**
   * Responsible for updating song status
   *
   * @param status
   */
  private void updateSongStatus(boolean status) {
    // true means already purchased: the button reads as re-download and goes straight to fetching
    // the download URL with the current payment value. false labels it as download and opens
    // DownloadSongActivity with the tune, tab type and download_from_menu false.
    if (status) {
      mDownloadSongTitle.setText(getString(R.string.re_download_text));
      mDownloadSongLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View viewDownload) {
          CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_ReDownload");
          mSetRingtone = false;
          if (CommonUtility.isConnected(mContext)) {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
            downloadSongUrl(mTuneDataModel, mDownloadPayment);
          } else {
            dismissProgressDialog();
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
          }
        }
      });
    } else {
      mDownloadSongTitle.setText(getString(R.string.download_text));
      mDownloadSongLayout.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view2) {
          CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_Download");
          mSetRingtone = false;
          Intent selectIntent = new Intent(MediaPlayerActivity.this, DownloadSongActivity.class);
          selectIntent.putExtra("tune_model", mTuneDataModel);
          selectIntent.putExtra("tab_model", mTabType);
          selectIntent.putExtra("download_from_menu", false);
          mContext.startActivity(selectIntent);
        }
      });
    }
  }

  /**
   * Request external storage permission
   */
  private void requestWriteExternalStoragePermission() {
    // The answer arrives in onRequestPermissionsResult under request code 3.
    String[] permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    android.support.v4.app.ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
  }

  public void doPermissionGrantedStuffs() {
    // Starts a new DownloadTask for mDownLoadUrl when online; offline it shows the no-connection
    // overlay instead. Reached either directly from downloadSong or after the storage permission
    // is granted.
    if (CommonUtility.isConnected(mContext)) {
      mNoInternetConnectionLayout.setVisibility(View.GONE);
      downloadTask = new DownloadTask(mContext);
      downloadTask.execute(mDownLoadUrl);
    } else {
      dismissProgressDialog();
      mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
    }
  }

  /**
   * Responsible for Download the file
   *
   * @param Url
   */
  public void downloadSong(String Url) {
    // Without WRITE_EXTERNAL_STORAGE it only asks for it, and the download starts later from
    // onRequestPermissionsResult; with it the download starts now from the mDownLoadUrl field.
    if (android.support.v4.app.ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
        != PackageManager.PERMISSION_GRANTED) {
      requestWriteExternalStoragePermission();
    } else {
      doPermissionGrantedStuffs();
    }
  }


  /**
   * Responsible for Download the file
   *
   * @param tuneDataModel
   * @param downloadPayment
   */
  public void downloadSongUrl(TuneDataModel tuneDataModel, String downloadPayment) {
    // Sends a JSON body with the phone number, fixed catalogue ids and the tune id as child_id,
    // then pulls message.URls.signed_url from the reply into mDownLoadUrl and starts downloadSong.
    Map<String, Object> params = new HashMap<>();
    params.put("msisdn", mMobileNumber);
    params.put("metadata_id", "");
    params.put("content_id", "10");
    params.put("app_id", "12");
    params.put("promo_id", "0");
    params.put("package_id", "");
    params.put("pack_id", "");
    params.put("plan_id", "");
    params.put("child_id", String.valueOf(tuneDataModel.getTuneId()));
    params.put("vendor_id", "11");
    String URL = ApplicationConstants.serverUrl("https://content-api.example/v3/ContentDownload/contentDownloadData");
    // Volley uses POST for this constructor because a non-null JSON body is given.
    JsonObjectRequest jsArray = new JsonObjectRequest(URL, new JSONObject(params),
        new Response.Listener<JSONObject>() {
          @Override
          public void onResponse(JSONObject response) {
            JSONObject mJb;
            try {
              // Each level is read in its own try, so a missing "message" or "URls" object leaves
              // mDownLoadUrl unchanged rather than aborting the callback; downloadSong still runs
              // with whatever value the field holds.
              mJb = response.getJSONObject("message");
            } catch (JSONException e) {
              e.printStackTrace();
              mJb = null;
            }
            JSONObject mUrls = null;
            try {
              if (mJb != null) {
                mUrls = mJb.getJSONObject("URls");
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            try {
              if (mUrls != null) {
                mDownLoadUrl = mUrls.getString("signed_url");
              }
            } catch (JSONException e) {
              e.printStackTrace();
            }
            downloadSong(mDownLoadUrl);
          }
        }, new Response.ErrorListener() {
      @Override
      public void onErrorResponse(VolleyError error) {
        // A failed request is only logged; no download starts and the screen is unchanged.
        VolleyLog.e("Error: ", error.getMessage());
      }
    });

    mRequestQueue.add(jsArray);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
    super.onActivityResult(requestCode, resultCode, intent);
    // Handles the result of the download screen: a payment value other than "0" fetches the signed
    // URL, and set_ringtone decides whether the finished download becomes the ringtone.
    if (requestCode == ApplicationConstants.EXTRA_DOWNLOAD_MESSAGE) {
      if (resultCode == RESULT_OK) {
        if (intent != null && intent.getExtras() != null) {
          mDownloadPayment = intent.getExtras().getString("download_payment");
          mSetRingtone = intent.getBooleanExtra("set_ringtone", false);
          if (!mDownloadPayment.equals("0")) {
            downloadSongUrl(mTuneDataModel, mDownloadPayment);
          }
        }
      }
    } else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_SETTINGS) {
      // Return from the write-settings screen opened by checkForWritePermission; on API 23 and up
      // the access is rechecked and, if granted, the ringtone is set straight away.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        if (Settings.System.canWrite(this)) {
          showProgressDialog();
          setRingtone(mFileName, mTunePath);
        } else {
          CommonUtility.showToast(this, getString(R.string.error_settings_not_enabled));
        }
      }

    }
  }

  /**
   * Responsible for setting ringtone
   *
   * @param filename
   * @param path
   */
  public void setRingtone(String filename, String path) {

    // Registers the downloaded file in MediaStore as a ringtone, notification and alarm sound and
    // makes it the default ringtone. It needs mTunePath and mFileName from the finished
    // DownloadTask so the path matches the written file. Callers show the loader first and it is
    // dismissed at the end here.
    File file = new File(path, filename + KEY_AUDIO_EXT);
    ContentValues values = new ContentValues();
    values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
    values.put(MediaStore.MediaColumns.TITLE, file.getName());
    values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
    values.put(MediaStore.MediaColumns.SIZE, file.length());
    values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
    values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
    values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
    values.put(MediaStore.Audio.Media.IS_ALARM, true);
    values.put(MediaStore.Audio.Media.IS_MUSIC, false);

    Uri uri = MediaStore.Audio.Media.getContentUriForPath(file.getAbsolutePath());
    // Removes any earlier row for the same absolute path before inserting, so repeating the action
    // does not leave duplicate media entries.
    getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{file.getAbsolutePath()});
    Uri newUri = getContentResolver().insert(uri, values);
    // A null insert result skips setting the default and the success toast but still closes the
    // loader.
    if (newUri != null) {
      RingtoneManager.setActualDefaultRingtoneUri(MediaPlayerActivity.this, RingtoneManager.TYPE_RINGTONE, newUri);
      CommonUtility.showToast(mContext, "Ringtone set successfully!");
    }
    dismissProgressDialog();
  }

  @Override
  public void onBackPressed() {
    // Analytics first, then three outcomes: mid-download asks before leaving, an open lyrics panel
    // slides closed, otherwise the normal back behaviour runs.
    if (mTabType == 0) {
      CommonUtility.sendEvent(mTracker, "Custom Tune  Preview", "Click", "Custom Tune Back");
    } else if (mTabType == 2) {
      CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_Back");
    }
    if (isDownloading) {
      AlertDialog.Builder builder = new AlertDialog.Builder(this, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
      builder.setCancelable(false);
      builder.setMessage(getString(R.string.downloading_message));
      // Yes cancels the task, interrupting its thread, and finishes; the task also checks for
      // cancellation between chunks.
      builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          if (downloadTask != null) {
            downloadTask.cancel(true);
          }
          mAlertDialog.dismiss();
          finish();
        }
      });
      builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialog, int which) {
          mAlertDialog.dismiss();
        }
      });
      mAlertDialog = builder.create();
      mAlertDialog.show();
    } else {
      if (mCustomSongLyricsLayout != null && mCustomSongLyricsLayout.getVisibility() == View.VISIBLE) {
        mCustomSongLyricsLayout.startAnimation(mSlideDownAnimation);
        mCustomSongLyricsLayout.setVisibility(View.GONE);
      } else {
        super.onBackPressed();
      }
    }

  }

  /**
   * Check for the write settings permission before setting the ringtone
   */
  private void checkForWritePermission() {
    // From API 23 the user must grant write-settings access before the default ringtone can
    // change; older versions go straight on to setRingtone.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
      boolean canWrite = Settings.System.canWrite(this);
      if (canWrite) {
        showProgressDialog();
        setRingtone(mFileName, mTunePath);
      } else {
        CommonUtility.showToast(this, getString(R.string.notify_enable_settings_set_ringtone));
        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
        // The settings screen returns to onActivityResult with request code 4, which rechecks and
        // continues.
        android.support.v4.app.ActivityCompat.startActivityForResult(this, intent, MY_PERMISSIONS_REQUEST_WRITE_SETTINGS, null);
      }
    } else {
      showProgressDialog();
      setRingtone(mFileName, mTunePath);
    }
  }

  /**
   * Download the Song in Background
   */
  private class DownloadTask extends AsyncTask<String, Integer, String> {

    /**
     * Looked up when the task is constructed on the UI thread; only onPostExecute and
     * onProgressUpdate, which also run on the UI thread, touch it.
     */
    ProgressPieView circularProgressBar = (ProgressPieView) findViewById(R.id.circular_progress_bar);

    private Context context;
    private PowerManager.WakeLock mWakeLock;

    public DownloadTask(Context context) {
      this.context = context;
    }

    /**
     * Runs off the UI thread and returns null on success or an error string on failure, and
     * onPostExecute switches the UI on that value. It first records the file name and target
     * folder in activity fields so setRingtone can find the file afterwards.
     */
    @Override
    protected String doInBackground(String... sUrl) {

      isDownloading = true;
      SimpleDateFormat simpl = new SimpleDateFormat("MMddyyyyhhmmss");
      Date dNow = new Date();
      // File name: dialogue title (characters that a file name cannot hold become "_"), "_",
      // "MUZIBO_", then the timestamp.
      mFileName = String.valueOf(mTuneDataModel.getDialogueTitle()).replaceAll("[\\\\/:*?\"<>|]", "_") + "_" + KAPPNAME + simpl.format(dNow);
      InputStream input = null;
      OutputStream output = null;
      HttpURLConnection connection = null;
      try {
        // sUrl[0] is mDownLoadUrl; an empty or malformed value throws here and is reported as a
        // failure through the catch below.
        URL url = new URL(sUrl[0]);
        connection = (HttpURLConnection) url.openConnection();
        connection.connect();

        // expect HTTP 200 OK, so we don't mistakenly save error report
        // instead of the file
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
          // Returns before the output file is opened, so a non-200 reply writes nothing to
          // Downloads.
          return "Server returned HTTP " + connection.getResponseCode()
              + " " + connection.getResponseMessage();
        }

        // this will be useful to display download percentage
        // might be -1: server did not report the length
        int fileLength = connection.getContentLength();

        // The relative path Downloads/<name>.mp3 is passed as the directory type, giving a File
        // for the target file itself; mTunePath keeps only the Downloads folder so setRingtone can
        // rebuild the same path.
        File file = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS
            + File.separator + mFileName + ".mp3");
        mTunePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();

        // download the file
        input = connection.getInputStream();
        output = new FileOutputStream(file);
        byte data[] = new byte[4096];
        long total = 0;
        int count;
        // Copies in 4,096-byte chunks until read returns -1 at end of stream.
        while ((count = input.read(data)) != -1) {
          // allow canceling with back button
          if (isCancelled()) {
            // On cancel the input is closed and null returned; AsyncTask then calls onCancelled
            // instead of onPostExecute, so the success UI is not shown.
            input.close();
            return null;
          }
          total += count;
          // publishing the progress....
          if (fileLength > 0) // only if total length is known
            publishProgress((int) (total * 100 / fileLength));
          output.write(data, 0, count);
        }

      } catch (Exception e) {
        // Any failure, such as a malformed URL or an I/O error, becomes the returned text; the
        // finally block still closes the streams and the connection.
        return e.toString();
      } finally {
        try {
          if (output != null)
            output.close();
          if (input != null)
            input.close();
        } catch (IOException ignored) {
        }

        if (connection != null)
          connection.disconnect();
      }
      return null;
    }

    @Override
    protected void onPostExecute(String result) {
      super.onPostExecute(result);
      // Runs on the UI thread after doInBackground; a non-null result restores the download button
      // and shows the failure toast.
      isDownloading = false;
      if (result != null) {
        progress_bar_layout.setVisibility(View.GONE);
        mDownload_progress_song_label.setVisibility(View.GONE);
        mDownloadSongLayout.setVisibility(View.VISIBLE);
        CommonUtility.showToast(getBaseContext(), getString(R.string.error_download_fail));
        return;
      }
      // On success the pie switches to the success background with its progress reset, the labels
      // read as downloaded, and the ringtone step follows only when mSetRingtone was set.
      circularProgressBar.setBackgroundResource(R.drawable.payment_success);
      circularProgressBar.setProgress(0);
      mDownload_progress_song_label.setText(getString(R.string.downloaded));
      mProgressText.setText(getString(R.string.downloaded_text));
      CommonUtility.showToast(getBaseContext(), "Song Downloaded Successfully in the Download folder");
      if (mSetRingtone) {
        checkForWritePermission();
      }
    }

    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Swaps the download button for the progress area before any bytes arrive.
      mDownloadSongLayout.setVisibility(View.GONE);
      progress_bar_layout.setVisibility(View.VISIBLE);
      mDownload_progress_song_label.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onProgressUpdate(Integer... progress) {
      super.onProgressUpdate(progress);
      // Shows the percentage on the pie and in the label, e.g. 25 becomes "25% " followed by the
      // downloading string.
      circularProgressBar.setProgress(progress[0]);
      mDownload_progress_song_label.setText(progress[0] + KPERCENT + " " + getString(R.string.downloading));

    }
  }

  // region player listener implementation
  @Override
  public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
    // Cases use raw ExoPlayer state numbers, named by their log texts (1 idle, 2 preparing, 3
    // buffering, 4 ready, 5 ended); only 4 and 5 change screen state.
    switch (playbackState) {
      case 3:
        String text = "ExoPlayer.STATE_BUFFERING";
        Log.d("ExoPlayer", text);
        break;
      // End of track: flags and icon switch to stopped, the refresh loop stops, the bar and
      // current-time label reset, and completedOnce makes the next tap replay from 0.
      case 5:
        play = true;
        pause = false;
        btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
        mHandler.removeCallbacks(mUpdateTimeTask);
        songProgressBar.setProgress(0);
        songCurrentDurationLabel.setText("0.00");

        Log.d("ExoPlayer", "ExoPlayer.STATE_ENDED");
        completedOnce = true;
        break;
      case 1:
        text = "ExoPlayer.STATE_IDLE";
        Log.d("ExoPlayer", text);
        break;
      case 2:
        text = "ExoPlayer.STATE_PREPARING";
        Log.d("ExoPlayer", text);
        break;
      // Ready: clears completedOnce, closes the loader from onCreate and decides whether to start
      // playback. An active call keeps it stopped with a toast; otherwise the first READY while
      // the screen is visible starts playback once.
      case 4:
        completedOnce = false;
        Log.d("ExoPlayer", "ExoPlayer.STATE_READY");
        dismissProgressDialog();
        if (callActive) {
          btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
          play = true;
          pause = false;
          Toast.makeText(MediaPlayerActivity.this, "Call is active", Toast.LENGTH_SHORT).show();
        } else if (autoPlay) {
          // A READY while the screen is hidden leaves autoPlay true, so a later READY after
          // returning can still start playback.
          if (!homePressed) {
            exoPlayer.setPlayWhenReady(true);
            autoPlay = false;
            updateProgressBar();
          }
        }
        // Restarts the refresh loop on each READY, e.g. after a seek or once buffering finishes.
        updateProgressBar();
        break;
      default:
        break;
    }
  }

  @Override
  public void onPlayerError(ExoPlaybackException error) {
    // Only closes the loader; the error is not shown and the controls stay as they were.
    dismissProgressDialog();
  }

  @Override
  public void onPlayWhenReadyCommitted() {

  }

  /**
   * Update timer on seekbar
   */
  public void updateProgressBar() {
    // Queues one run of the refresh task after 100 ms; the task then keeps reposting itself.
    mHandler.postDelayed(mUpdateTimeTask, 100);
  }

  /**
   * on activity pause
   */
  @Override
  protected void onPause() {
    super.onPause();
    // Leaving the screen pauses the preview and marks it hidden so a pending READY does not
    // autoplay.
    homePressed = true;
    btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
    if (exoPlayer != null) {
      exoPlayer.setPlayWhenReady(false);
    }
  }

  /**
   * on activity resume
   */
  @Override
  protected void onResume() {
    super.onResume();
    // Clears the hidden mark but does not resume; the user taps play to continue.
    homePressed = false;

  }

  /**
   * on activity stop
   */
  @Override
  protected void onStop() {
    super.onStop();
    // Also closes the loader, since the screen may stop before READY arrives.
    if (exoPlayer != null) {
      exoPlayer.setPlayWhenReady(false);
      dismissProgressDialog();
    }
  }

  /**
   * on activity Restart
   */
  @Override
  protected void onRestart() {
    super.onRestart();
    // onPause has already paused the player, so the flags are set to stopped and the next tap
    // resumes.
    play = true;
    pause = false;
  }

  @Override
  protected void onDestroy() {
    // Stops the refresh loop, unregisters the call listener with LISTEN_NONE and releases the
    // player before the activity goes away.
    mHandler.removeCallbacks(mUpdateTimeTask);
    if (mPhoneStateListener != null) {
      TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
      if (mgr != null) {
        mgr.listen(mPhoneStateListener, PhoneStateListener.LISTEN_NONE);
      }
    }
    if (exoPlayer != null) {
      exoPlayer.release();
      exoPlayer = null;
    }
    super.onDestroy();
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
    switch (requestCode) {
      // Only the storage request is handled; a granted result starts the download, while a denial
      // or an empty result does nothing further.
      case MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE: {
        // If request is cancelled, the result arrays are empty.
        if (grantResults.length == 1
            && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
          // permission was granted, start the download
          doPermissionGrantedStuffs();
        }
        return;
      }
    }
  }

  // region audio renderer listener implementation
  @Override
  public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {
  }

  /**
   * These renderer callbacks are empty; in this class playback failures are handled only by
   * onPlayerError closing the loader.
   */
  @Override
  public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {
  }

  @Override
  public void onCryptoError(MediaCodec.CryptoException e) {
  }

  @Override
  public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {
  }

  @Override
  public void onAudioTrackInitializationError(com.google.android.exoplayer.audio.AudioTrack.InitializationException e) {
  }

  @Override
  public void onAudioTrackWriteError(com.google.android.exoplayer.audio.AudioTrack.WriteException e) {
  }
}
