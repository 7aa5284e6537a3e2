/*
 * Plays a streamed tune preview on a circular seek arc. Depending on the tab it was opened from,
 * it either opens the set-caller-tune screen or lets the user download a custom song, read its
 * lyrics and share a shortened preview link. onCreate reads the tune model, wires the views and
 * prepares an ExoPlayer with one audio renderer; onPlayerStateChanged then drives autoplay, the
 * end-of-track reset and the self-reposting mUpdateTimeTask that moves the arc. Every network call
 * goes through one Volley queue: a purchase-status lookup decides what the download button does,
 * and the download request yields a signed URL that DownloadTask writes to the public Downloads
 * folder, after which setRingtone can register the file as the default ringtone. The play and
 * pause flags, completedOnce, autoPlay, homePressed and the static callActive are shared by the
 * click handlers, lifecycle callbacks, phone-state listener and player callbacks, so changes to
 * one path must keep the others consistent.
 */
package com.ixronia.song;

import android.Manifest;
import android.app.Activity;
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
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Base64;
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
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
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
import com.ixronia.song.model.ShareScriptResponseModel;
import com.ixronia.song.model.SongStatusMessageResponseModel;
import com.ixronia.song.model.SongStatusResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AnalyticsApplication;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.ChordView;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;
import com.ixronia.song.utils.SeekArc;
import com.ixronia.song.utils.TimeUtility;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This Activity is used to play the caller tune and select the caller tune.
 * Activity include downloading the tunes and setting is as ringtone
 */
public class MediaPlayerActivityCircularSeekbar extends Activity implements ExoPlayer.Listener, MediaCodecAudioTrackRenderer.EventListener {
    /**
     * Built in onCreate from the preview URL; the renderer is the single track given to
     * exoPlayer.prepare, which matches the renderer count of 1 passed to
     * ExoPlayer.Factory.newInstance.
     */
    com.google.android.exoplayer.extractor.ExtractorSampleSource sampleSource;
    MediaCodecAudioTrackRenderer audioRenderer;
    /**
     * Request code 3 is matched in onRequestPermissionsResult for the storage permission, and 4 is
     * matched in onActivityResult when the user returns from the system write-settings screen.
     */
    private static final int MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE = 3;
    private static final int MY_PERMISSIONS_REQUEST_WRITE_SETTINGS = 4;
    private Context mContext;
    /**
     * Formatted duration text, set when the player reaches the ready state and reused by the ended
     * branch to reset the time label to zero over the full length.
     */
    private String totalDuration = "0:00";
    private Handler mHandler = new Handler();//Handler to update progress bar
    /**
     * The two flags always hold opposite values: play true means playback is stopped and the next
     * button tap resumes it, pause true means playback is running. Both start in the running state
     * because the first ready state autostarts playback.
     */
    boolean play = false;
    boolean pause = true;
    /**
     * Static, so it is shared by every instance of this activity and keeps its value across
     * recreation; the phone-state listener writes it and the ready branch of onPlayerStateChanged
     * reads it to hold back autoplay during a call.
     */
    private static boolean callActive = false;
    private CircleImageView circleImageView;
    private LinearLayout semiCircle;
    private ImageView btnPlayPauseImage;
    private ProgressDialog iProgressDialog;
    private ProgressDialog iSongStatusProgressDialog;

    private ExoPlayer exoPlayer;
    private SeekArc mSeekArc;
    private TextView mSeekArcProgress;
    /**
     * Set when the player reports the ended state and cleared on the next ready state; while set,
     * a play tap seeks back to the start instead of resuming at the end position.
     */
    private boolean completedOnce = false;
    /**
     * True only until the first ready state has started playback, so later ready states, such as
     * the ones that follow a seek, leave playWhenReady as the user set it.
     */
    private boolean autoPlay = true;
    /**
     * True from onPause until onResume, so a ready state that arrives while the screen is in the
     * background does not start playback.
     */
    private boolean homePressed = false;
    private LinearLayout progress_bar_layout;
    private TextView mProgressText;
    private LinearLayout mDownloadSongLayout;
    private Tracker mTracker;
    private static final int BUFFER_SEGMENT_SIZE = 64 * 1024;
    private static final int BUFFER_SEGMENT_COUNT = 256;
    private TuneDataModel mTuneDataModel = null;
    /**
     * Read from the "tab_model" extra only when "tune_model" is present, otherwise it stays -1.
     * Values 0 and 1 select the caller-tune preview and album-name analytics, any other value the
     * custom-song layout, and 2 also triggers the purchase-status lookup.
     */
    private int mTabType = -1;
    private RelativeLayout mNoInternetConnectionLayout = null;
    /**
     * True from the start of DownloadTask.doInBackground until onPostExecute; onBackPressed asks
     * for confirmation while it is set.
     */
    private boolean isDownloading = false;
    private AlertDialog mAlertDialog;
    /**
     * Comes from the download confirmation result; when true, a finished download continues into
     * checkForWritePermission and setRingtone. Both download button handlers reset it to false.
     */
    private boolean mSetRingtone = false;
    /**
     * Starts as "0"; onActivityResult only requests a download when the returned value differs
     * from "0", and the re-download button reuses whatever value is stored here.
     */
    private String mDownloadPayment = "0";
    private FontTextView songTitleLabel;
    private FontTextView languageLabel;
    private FontTextView albumLabel;
    private DownloadTask downloadTask;
    private TextView mDownloadSongTitle, mDownload_progress_song_label;
    /**
     * mDownLoadUrl holds the signed URL so a later permission grant can still start the download;
     * mFileName and mTunePath are written by DownloadTask and read by setRingtone to rebuild the
     * same file path, so the ringtone step is only valid after a download has set them.
     */
    private String mDownLoadUrl = "",mFileName,mTunePath;
    private String KAPPNAME = "TUNEAPP_";
    private LinearLayout mCustomLyricsFlowLayout;
    private FontButtonView mShowLyricsButton;
    private LinearLayout mCustomSongLyricsLayout;
    private RelativeLayout mCloseCustomSongLyrics;
    private Animation mSlideUpAnimation;
    /**
     * Set once the lyrics view has been added; after that the lyrics button only slides the panel
     * in again and makes no request.
     */
    private boolean mIsLyricsDownloaded = false;
    private Animation mSlideDownAnimation;
    private LinearLayout mShare;
    private RequestQueue mRequestQueue;
    private LayoutInflater mInflater;
    private String mMobileNumber;
    private String mUserName;
    private UserModel mUserModel = null;
    private DataHandler mDataHandler = null;
    private static final String KEY_AUDIO_EXT = ".mp3";
    /**
     * Kept in a field so onDestroy can unregister the same listener instance that onCreate
     * registered.
     */
    private PhoneStateListener phoneStateListener;

    /**
     * Returns the layout used as the content view.
     */
    protected int getLayoutFile() {
        return R.layout.activity_new_media_player;
    }

    /**
     * This method is used to initialize the layout design and variables
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(getLayoutFile());
        mContext = this;
        // The cast requires the application class to be AnalyticsApplication, otherwise it throws
        // ClassCastException before any view is set up.
        mTracker = ((AnalyticsApplication)getApplication()).getDefaultTracker();
        mDataHandler = new DataHandler(this);
        mUserModel = mDataHandler.getUserDetails();

        /**
         * This is used to initialize the variables
         */
        mSeekArc = (SeekArc) findViewById(R.id.seekArc);
        mSeekArcProgress = (TextView) findViewById(R.id.seekArcProgress);
        circleImageView = (CircleImageView) findViewById(R.id.profile_image);
        semiCircle = (LinearLayout)findViewById(R.id.semi_circle);
        ChordView chord = new ChordView(this);

        semiCircle.addView(chord);

        // The renderer count of 1 must match the length of the renderer array passed to prepare
        // further down.
        exoPlayer = ExoPlayer.Factory.newInstance(1);

        /**
         * This is used to initialize the bundle variable with data
         */
        Bundle extras = getIntent().getExtras();
        // The tab value is only read together with the tune model; the user name falls back to an
        // empty string, which is replaced from the stored profile below.
        if (extras != null) {
            if (extras.containsKey("tune_model")) {
                mTuneDataModel = extras.getParcelable("tune_model");
                mTabType = extras.getInt("tab_model");
            }
            mUserName = extras.getString("user_name", "");
        }
        // From here on mTuneDataModel is dereferenced without a null check, so the starting intent
        // must carry the "tune_model" extra.
        if(mTabType == 0 || mTabType == 1){
            AppHelper.sendSDKEvent("Page Visit", "", "", mTuneDataModel.getAlbumName(), "SCR_TuneSongPlayerScreen", "Start", "", "", "", "", "", "", "", "", "", "");
        }else {
            AppHelper.sendSDKEvent("Page Visit", "", "", mTuneDataModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "Start", "", "", "", "", "", "", "", "", "", "");
        }
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());
        mDataHandler = new DataHandler(this);
        mMobileNumber = mDataHandler.getMSISDN();
        mInflater = LayoutInflater.from(MediaPlayerActivityCircularSeekbar.this);
        // The user name ends up in the lyrics request, so a missing extra is filled from the
        // stored profile's first name.
        if(TextUtils.isEmpty(mUserName)){
            mUserName = mDataHandler.getProfileDetails().getFirstName();
        }
        mSlideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_down);
        mSlideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_up);
        FontTextView mediaPlayerTitle = (FontTextView) findViewById(R.id.media_player_title);
        mediaPlayerTitle.setText(CommonUtility.getSetCallerTuneTitle(getBaseContext()));
        mNoInternetConnectionLayout = (RelativeLayout) findViewById(R.id.no_internet_layout);
        // Passing a null listener still marks the overlay clickable, so it consumes taps and the
        // controls beneath it do not react while it is shown.
        mNoInternetConnectionLayout.setOnClickListener(null);
        languageLabel = (FontTextView) findViewById(R.id.language_title);
        songTitleLabel = (FontTextView) findViewById(R.id.song_title);
        albumLabel = (FontTextView) findViewById(R.id.album_title);
        albumLabel.setSelected(true);
        albumLabel.setText(mTuneDataModel.getAlbumName());
        languageLabel.setText(mTuneDataModel.getLanguage());
        progress_bar_layout = (LinearLayout) findViewById(R.id.download_progress_bar);
        mProgressText = (TextView) findViewById(R.id.progress_text);
        mDownloadSongLayout = (LinearLayout) findViewById(R.id.download_tune_btn);
        mDownloadSongTitle = (TextView) findViewById(R.id.download_song_label);
        mDownload_progress_song_label = (TextView) findViewById(R.id.download_progress_song_label);
        mShowLyricsButton = (FontButtonView) findViewById(R.id.btn_show_lyrics);
        mCloseCustomSongLyrics =(RelativeLayout) findViewById(R.id.close_lyrics);
        mCustomSongLyricsLayout = (LinearLayout)findViewById(R.id.custom_lyrics_layout);
        mCustomLyricsFlowLayout = (LinearLayout)findViewById(R.id.layout_custom_lyrics_content);
        mShare = (LinearLayout)findViewById(R.id.ll_share);
        mShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               share();
            }
        });
        // Same technique as the overlay: the lyrics panel swallows taps so they do not reach the
        // player controls behind it.
        mCustomSongLyricsLayout.setOnClickListener(null);
        songTitleLabel.setText(mTuneDataModel.getDialogueTitle());
        // This dialog stays up until the player reports the ready state or the offline branch
        // below dismisses it; the tab-2 status lookup shows its own dialog alongside it.
        showProgressDialog();

        // Without a connection only the overlay is shown and the status lookup is skipped; the
        // player is still prepared further down.
        if (CommonUtility.isConnected(this)) {
            mNoInternetConnectionLayout.setVisibility(View.GONE);
            if(mTabType == 2){
                getSongStatus(mMobileNumber, mTuneDataModel.getTuneId());
            }
        } else {
            dismissProgressDialog();
            mNoInternetConnectionLayout.setVisibility(View.VISIBLE);
        }

        ((TextView)findViewById(R.id.set_caller_tune)).setText(CommonUtility.getSetCallerTuneTitle(this));
        ((FrameLayout)findViewById(R.id.close_media_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The player is released here only while it is set to play; a paused player is
                // left for onDestroy to release.
                if (exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    exoPlayer.stop();
                    exoPlayer.release();
                    exoPlayer = null;
                }
                audioRenderer = null;
                AppHelper.sendSDKEvent("Page Visit", "", "", "", "SCR_TuneSongPlayerScreen", "Exit", "", "", "", "", "", "", "", "", "", "");
                finish();
            }
        });

        ((FrameLayout)findViewById(R.id.view_all_layout)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Playback is paused before the other screen opens, and this activity stays on the
                // back stack.
                if(exoPlayer != null && exoPlayer.getPlayWhenReady()) {
                    btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
                    exoPlayer.setPlayWhenReady(false);
                }
                Intent homeIntent = new Intent(MediaPlayerActivityCircularSeekbar.this,ChooseCelebMoodActivity.class);
                startActivity(homeIntent);
            }
        });

        btnPlayPauseImage = (ImageView) findViewById(R.id.song_playpause_btn);
        // Starts with the pause icon because the first ready state autostarts playback.
        btnPlayPauseImage.setBackgroundResource(R.drawable.pause_button);
        btnPlayPauseImage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {

                if (play) {//This condition is for resuming the song
                    play = false;
                    pause = true;
                    btnPlayPauseImage.setBackgroundResource(R.drawable.pause_button);
                    if(mTabType == 0 || mTabType == 1){
                        AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getAlbumName(), "SCR_TuneSongPlayerScreen", "AudioStart", "", "", "", "", "", "", "", "", "", "");
                    }else {
                        AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "AudioStart", "", "", "", "", "", "", "", "", "", "");
                    }
                    // After the ended state the position sits at the end of the track, so it is
                    // rewound and the arc reset before playback restarts.
                    if (completedOnce) {
                        exoPlayer.seekTo(0L);
                        mSeekArc.setProgress(0);
                        exoPlayer.getPlaybackState();
                        exoPlayer.setPlayWhenReady(true);
                        if(mTabType == 0 || mTabType == 1){
                            AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getAlbumName(), "SCR_TuneSongPlayerScreen", "AudioEnd", "", "", "", "", "", "", "", "", "", "");
                        }else {
                            AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "AudioEnd", "", "", "", "", "", "", "", "", "", "");
                        }
                    } else {
                        if(exoPlayer != null){
                            exoPlayer.setPlayWhenReady(true);
                        }
                    }
                } else {//This condition is For Pause Song
                    play = true;
                    pause = false;
                    if(mTabType == 0 || mTabType == 1){
                        AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getAlbumName(), "SCR_TuneSongPlayerScreen", "Audio Pause", "", "", "", "", "", "", "", "", "", "");
                    }else {
                        AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "Audio Pause", "", "", "", "", "", "", "", "", "", "");
                    }
                    btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
                    if(exoPlayer != null){
                        exoPlayer.setPlayWhenReady(false);
                    }
                }

            }
        });

        LinearLayout mSetCallerTune = (LinearLayout)findViewById(R.id.set_caller_tune_btn);

        /**
         * Tabs 0 and 1 preview a caller tune
         */
        if(mTabType == 0 || mTabType == 1){
            mDownloadSongLayout.setVisibility(View.GONE);
            mSetCallerTune.setVisibility(View.VISIBLE);
            mediaPlayerTitle.setText(CommonUtility.getCallerTunePreviewTitle(MediaPlayerActivityCircularSeekbar.this));
            circleImageView.setImageResource(R.drawable.ic_music);
            mShowLyricsButton.setVisibility(View.GONE);
            mCustomSongLyricsLayout.setVisibility(View.GONE);

        }else {

            /**
             * Custom songs are downloaded instead of being set as caller tune, and can show their lyrics
             */
            mDownloadSongLayout.setVisibility(View.VISIBLE);
            mSetCallerTune.setVisibility(View.GONE);
            mediaPlayerTitle.setText(getString(R.string.custom_song_text));
            circleImageView.setImageResource(R.drawable.album);
            mShowLyricsButton.setVisibility(View.VISIBLE);
            mCustomSongLyricsLayout.setVisibility(View.GONE);
            mShowLyricsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_ShowLyrics");
                    if(mIsLyricsDownloaded){
                        mCustomSongLyricsLayout.startAnimation(mSlideUpAnimation);
                        mCustomSongLyricsLayout.setVisibility(View.VISIBLE);
                    } else {
                        //Download and show the lyrics
                        if(CommonUtility.isConnected(MediaPlayerActivityCircularSeekbar.this)) {
                            // On success updateCustomLyrics adds the lyrics view, shows the panel
                            // and sets mIsLyricsDownloaded, so later taps skip the request.
                            getLyricsContent(mTuneDataModel.getTuneId(), mTuneDataModel.getLanguageId());
                        } else {
                            CommonUtility.showToast(MediaPlayerActivityCircularSeekbar.this, getString(R.string.error_no_network));
                        }
                    }
                }
            });
        }
        mCloseCustomSongLyrics.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The slide-down animation is started on the panel before it is hidden, the
                // reverse of the order used when opening it.
                mCustomSongLyricsLayout.startAnimation(mSlideDownAnimation);
                mCustomSongLyricsLayout.setVisibility(View.GONE);
            }
        });

        /*
         * Set caller tune click action
          */
        mSetCallerTune.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtility.sendEvent(mTracker, "Caller Tune Preview", "Click", "Caller Tune _Set Caller Tune");
                AppHelper.sendSDKEvent("Interaction", "SetCallerTune_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getAlbumName(), "SCR_SetCallerTune", "Click", "", "", "", "", "", "", "", "", "", "");
                Intent homeIntent = new Intent(MediaPlayerActivityCircularSeekbar.this,SetCallerTuneActivity.class);
                homeIntent.putExtra("tune_model",mTuneDataModel);
                startActivity(homeIntent);
            }
        });

        // Only the user's release of the arc seeks the player; the refresh loop is stopped while
        // the finger is down so it does not pull the arc back during the drag.
        mSeekArc.setOnSeekArcChangeListener(new SeekArc.OnSeekArcChangeListener() {
            @Override
            public void onProgressChanged(SeekArc seekArc, int progress, boolean fromUser) {
                if (fromUser) {
                    updateProgressBar();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekArc seekArc) {
                mHandler.removeCallbacks(mUpdateTimeTask);
            }

            @Override
            public void onStopTrackingTouch(SeekArc seekArc) {
                mHandler.removeCallbacks(mUpdateTimeTask);
                // TimeUtility.progressToTimer turns the arc progress and the player duration into
                // a position in milliseconds; after seeking, updateProgressBar restarts the
                // refresh loop.
                int totalDuration = (int)exoPlayer.getDuration();
                int currentPosition = TimeUtility.progressToTimer(mSeekArc.getProgress(), totalDuration);
                exoPlayer.seekTo((long) currentPosition);
                updateProgressBar();
            }
        });

        // Picasso shows the placeholder while the thumbnail loads and scales it to 500 by 500
        // pixels; an empty path uses the default icon directly.
        if(!TextUtils.isEmpty(mTuneDataModel.getThumbnailPath())){
            try{
                Picasso.with(this).load(mTuneDataModel.getThumbnailPath()).placeholder(R.drawable.icon_default).resize(500, 500).into(circleImageView);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            circleImageView.setImageResource(R.drawable.icon_default);
        }

        Uri mp3Uri = Uri.parse(mTuneDataModel.getPreviewURL());
        int bufferSegmentCount = 256;
        int bufferSegmentSize = 64 * 1024;
        // Segments are 64 KiB and the sample source gets 64 KiB times 256 segments, that is
        // 16,777,216 bytes, as its buffer size.
        DefaultAllocator allocator = new DefaultAllocator(bufferSegmentSize);

        String userAgent = Util.getUserAgent(getApplicationContext(), "ExoPlayerDemo");
        DefaultUriDataSource dataSourceFactory = new DefaultUriDataSource(getApplicationContext(), null, userAgent);
        sampleSource = new com.google.android.exoplayer.extractor.ExtractorSampleSource(mp3Uri, dataSourceFactory, allocator, bufferSegmentSize * bufferSegmentCount);
        audioRenderer = new MediaCodecAudioTrackRenderer(sampleSource, com.google.android.exoplayer.MediaCodecSelector.DEFAULT);
        // prepare starts loading the stream; the listener receives the resulting state changes in
        // onPlayerStateChanged, which dismisses the loading dialog and starts playback.
        exoPlayer.prepare(new com.google.android.exoplayer.TrackRenderer[]{audioRenderer});
        exoPlayer.addListener(this);

        /*
         * Triggers whenever the call state changes
          */
        phoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                if (state == TelephonyManager.CALL_STATE_RINGING) {
                    //Incoming call
                    callActive = true;
                    btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
                    if (exoPlayer != null) {
                        exoPlayer.setPlayWhenReady(false);
                    }
                } else if (state == TelephonyManager.CALL_STATE_IDLE) {
                    // Not in call
                    callActive = false;
                } else if (state == TelephonyManager.CALL_STATE_OFFHOOK) {
                    // A call is dialing, active or on hold
                    callActive = true;
                }
                super.onCallStateChanged(state, incomingNumber);
            }
        };
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null) {
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);
        }
    }


    /**
     * Only the dialog most recently stored by showProgressDialog is dismissed, because each show
     * call replaces the reference.
     */
    private void dismissProgressDialog() {
        if (iProgressDialog != null)
            iProgressDialog.dismiss();
    }

    /**
     * Sets the download button according to the purchase status of the custom song.
     * A purchased song can be downloaded again, otherwise the download screen is opened.
     *
     * @param isPurchased whether the song has been purchased
     */

    private void updateSongStatus(final boolean isPurchased){
        // The click handler set here is the only one the download button gets, so the button does
        // nothing until getSongStatus has answered or failed.
        if(isPurchased){
            mDownloadSongTitle.setText(getString(R.string.re_download_text));
            mDownloadSongLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppHelper.sendSDKEvent("Interaction", "SetCallerTune_Action", String.valueOf(mTuneDataModel.getTuneId()),  mTuneDataModel.getDialogueTitle(), "SCR_SetCallerTune", "Click", "", "", "", "", "", "", "", "", "", "");
                    CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_ReDownload");
                    mSetRingtone = false;
                    if (CommonUtility.isConnected(mContext)) {
                    mNoInternetConnectionLayout.setVisibility(View.GONE);
                    // Reuses mDownloadPayment, which is still "0" unless a download confirmation
                    // result has changed it.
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
                public void onClick(View view) {
                    CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_Download");
                    mSetRingtone = false;

                    // Started with startActivity on mContext, not with startActivityForResult.
                    Intent homeIntent = new Intent(MediaPlayerActivityCircularSeekbar.this, DownloadSongActivity.class);
                    homeIntent.putExtra("tune_model", mTuneDataModel);
                    homeIntent.putExtra("tab_model", mTabType);
                    homeIntent.putExtra("download_from_menu", false);
                    mContext.startActivity(homeIntent);
                }
            });
        }
    }


    /**
     * Prefixes the value with a random number and Base64 encodes it
     *
     * @return base64 encoded string
     */
    public String base64String(String url){
        // The random generator is seeded from the current time and the prefix is always a
        // five-digit number from 10000 to 29999. For example, url "42" with nextInt returning 5000
        // becomes "1500042", which is then Base64 encoded on a single line. If encoding fails the
        // method returns an empty string.
        String encodeStr = "";
        Random rand = new Random(System.currentTimeMillis() );
        int start = rand.nextInt(20000)+10000;
        String temurl = String.valueOf(start) + url;
        try {
            byte[] origdata = temurl.getBytes("UTF-8");
            encodeStr = Base64.encodeToString(origdata, Base64.NO_WRAP);
        }catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return encodeStr;
    }

    /**
     * Starts the download of the song once the storage permission is available
     */

    public void doPermissionGrantedStuffs() {
        // A new DownloadTask is created on every call because an AsyncTask instance can be
        // executed only once.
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
     * This Method is used to download the custom songs, asking for the storage permission first when needed
     */
    public void downloadSong(String url) {
        // When the storage permission is missing, the download continues in
        // onRequestPermissionsResult after the user grants it.
        if ((android.support.v4.app.ActivityCompat.checkSelfPermission(getBaseContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) != PackageManager.PERMISSION_GRANTED) {
            requestWriteExternalStoragePermission();
        } else {
            doPermissionGrantedStuffs();
        }
    }

    public void downloadSongUrl(TuneDataModel tuneModel, String payment) {

        // Only msisdn and child_id vary with the user and the tune; every other field of the JSON
        // body is a fixed value.
        Map<String, String> paramsNew = new HashMap<>();
        paramsNew.put("msisdn", mMobileNumber);
        paramsNew.put("metadata_id", "");
        paramsNew.put("content_id", "10");
        paramsNew.put("app_id", "12");
        paramsNew.put("promo_id", "0");
        paramsNew.put("package_id", "");
        paramsNew.put("pack_id", "");
        paramsNew.put("plan_id", "");
        paramsNew.put("child_id", String.valueOf(tuneModel.getTuneId()));
        paramsNew.put("vendor_id", "11");

        JsonObjectRequest jObjRequest = new JsonObjectRequest(ApplicationConstants.serverUrl("https://content-api.example/v3/ContentDownload/contentDownloadData"), new JSONObject(paramsNew),
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject response) {
                        Log.e("Download Tune Url", String.valueOf(response));
                        JSONObject jsonMessageObject = null;
                        JSONObject jsonObjUrl = null;
                        try {
                            // The signed URL is read from message, then URls, then signed_url; if
                            // any key is missing the exception is logged and the method returns
                            // without starting a download or telling the user.
                            jsonMessageObject = response
                                    .getJSONObject("message");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            jsonObjUrl = jsonMessageObject
                                    .getJSONObject("URls");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        try {
                            mDownLoadUrl = jsonObjUrl.getString("signed_url");
                        } catch (JSONException e) {
                            e.printStackTrace();
                            return;
                        }
                        // The URL is kept in mDownLoadUrl because the permission path may start
                        // the download later from onRequestPermissionsResult.
                        downloadSong(mDownLoadUrl);
                    }

                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // A failed request is only logged, and the download button stays as it was.
                VolleyLog.e("Error: ", error.getMessage());
            }

        });
        // Adding request to request queue
        mRequestQueue.add(jObjRequest);
    }

    private void requestWriteExternalStoragePermission() {
        android.support.v4.app.ActivityCompat.requestPermissions(this, new String[]{Manifest.permission
                .WRITE_EXTERNAL_STORAGE}, MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_EXTERNAL_STORAGE) {
            // Only a single granted result proceeds; a denial, or an empty result from an
            // interrupted request, leaves the download unstarted.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                doPermissionGrantedStuffs();
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // onPause has already stopped playback, so the flags are put in the stopped state and the
        // next tap on the button resumes.
        play = true;
        pause = false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        homePressed = false;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the screen as backgrounded before pausing, so a ready state arriving afterwards
        // does not autostart playback.
        homePressed = true;
        btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
        }
    }

    /**
     * Pauses the playback and removes the progress dialog
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (exoPlayer != null) {
            exoPlayer.setPlayWhenReady(false);
            // The dialog is dismissed only when a player exists, so a dialog shown after the close
            // button released the player stays open.
            dismissProgressDialog();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the refresh loop so the posted runnable no longer touches the player or the views
        // after destruction.
        mHandler.removeCallbacks(mUpdateTimeTask);
        TelephonyManager mgr = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        if (mgr != null && phoneStateListener != null) {
            // LISTEN_NONE unregisters the listener registered in onCreate; without this the
            // telephony service would keep calling back into a destroyed activity.
            mgr.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        }
        if (exoPlayer != null) {
            // Releasing frees the decoder and the stream; setting the field to null makes every
            // later null check skip the player.
            exoPlayer.release();
            exoPlayer = null;
        }
    }

    /**
     * Asks for confirmation while a download is running and closes the lyrics before leaving the screen
     */

    @Override
    public void onBackPressed() {
        // Only tabs 0 and 2 send an analytics event on back; tab 1 sends none.
        if(mTabType == 0){
            CommonUtility.sendEvent(mTracker, "Custom Tune  Preview", "Click", "Custom Tune Back");
        }else if(mTabType == 2){
            CommonUtility.sendEvent(mTracker, "CustomSongs Preview", "Click", "CustomSongs_Back");
        }

        if(isDownloading){
            AlertDialog.Builder builder = new AlertDialog.Builder(MediaPlayerActivityCircularSeekbar.this,5);
            // Not cancelable, so the user must choose yes or no.
            builder.setCancelable(false);
            builder.setMessage(getString(R.string.downloading_message));
            builder.setPositiveButton(R.string.yes, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // cancel(true) interrupts the background thread, and the isCancelled check in
                    // the read loop closes the input and stops. AsyncTask then calls onCancelled
                    // instead of onPostExecute.
                    if(downloadTask != null)
                        downloadTask.cancel(true);
                    mAlertDialog.dismiss();
                    finish();
                }
            });
            builder.setNegativeButton(R.string.no, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    mAlertDialog.dismiss();
                }
            });
            mAlertDialog = builder.create();
            mAlertDialog.show();
        }else {
            // An open lyrics panel is closed first, so a second back press is needed to leave the
            // screen.
            if(mCustomSongLyricsLayout != null && mCustomSongLyricsLayout.getVisibility() == View.VISIBLE){
                mCustomSongLyricsLayout.startAnimation(mSlideDownAnimation);
                mCustomSongLyricsLayout.setVisibility(View.GONE);
            }else {
                super.onBackPressed();
                if(mTabType == 0 || mTabType == 1){
                    AppHelper.sendSDKEvent("Page Visit", "", "", mTuneDataModel.getAlbumName(), "SCR_TuneSongPlayerScreen", "Start", "", "", "", "", "", "", "", "", "", "");
                }else {
                    AppHelper.sendSDKEvent("Page Visit", "", "", mTuneDataModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "Start", "", "", "", "", "", "", "", "", "", "");
                }
            }
        }
    }

    @Override
    public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
        // The numeric cases follow ExoPlayer's state constants from idle 1 through ended 5; only
        // ended and ready change the UI.
        switch (playbackState) {
            case 3: // buffering
                Log.d("ExoPlayer", "ExoPlayer.STATE_BUFFERING");
                break;
            case 5: // ended
                // The ended state stops the refresh loop and puts the flags in the stopped state,
                // so the next tap takes the completedOnce branch of the play handler.
                play = true;
                pause = false;
                btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
                mHandler.removeCallbacks(mUpdateTimeTask);
                mSeekArc.setProgress(0);
                mSeekArcProgress.setText("0.00/" + totalDuration);
                Log.d("ExoPlayer", "ExoPlayer.STATE_ENDED");
                completedOnce = true;
                break;
            case 1: // idle
                Log.d("ExoPlayer", "ExoPlayer.STATE_IDLE");
                break;
            case 2: // preparing
                Log.d("ExoPlayer", "ExoPlayer.STATE_PREPARING");
                break;
            case 4: // ready
                // Every ready state clears completedOnce and recomputes the duration text; the
                // dialog from onCreate is dismissed here the first time the stream is ready.
                completedOnce = false;
                totalDuration = TimeUtility.milliSecondsToTimer(exoPlayer.getDuration());
                Log.d("ExoPlayer", "ExoPlayer.STATE_READY");
                dismissProgressDialog();
                // A call in progress keeps playback stopped and leaves the flags in the stopped
                // state, so the user must tap play after the call.
                if (callActive) {
                    btnPlayPauseImage.setBackgroundResource(R.drawable.playbutton);
                    play = true;
                    pause = false;
                    Toast.makeText(this, "Call is active", Toast.LENGTH_SHORT).show();
                } else if (autoPlay && !homePressed) {
                    exoPlayer.setPlayWhenReady(true);
                    autoPlay = false;
                    updateProgressBar();
                }
                // Schedules mUpdateTimeTask, which keeps reposting itself while the player exists.
                updateProgressBar();
                break;
            default:
                break;
        }
    }

    @Override
    public void onPlayerError(ExoPlaybackException error) {

    }

    @Override
    public void onPlayWhenReadyCommitted() {

    }

    @Override
    public void onAudioTrackInitializationError(com.google.android.exoplayer.audio.AudioTrack.InitializationException e) {

    }

    @Override
    public void onAudioTrackWriteError(com.google.android.exoplayer.audio.AudioTrack.WriteException e) {

    }

    @Override
    public void onAudioTrackUnderrun(int bufferSize, long bufferSizeMs, long elapsedSinceLastFeedMs) {

    }

    @Override
    public void onDecoderInitializationError(MediaCodecTrackRenderer.DecoderInitializationException e) {

    }

    @Override
    public void onCryptoError(MediaCodec.CryptoException e) {

    }

    @Override
    public void onDecoderInitialized(String decoderName, long elapsedRealtimeMs, long initializationDurationMs) {

    }
    /**
     * This Method is used to fire an event to update the seek bar of the mediaplayer
     */
    public void updateProgressBar() {
        // The first refresh runs 100 ms later; the runnable then reposts itself until its
        // callbacks are removed or the player is released.
        mHandler.postDelayed(mUpdateTimeTask, 100);
    }

    /**
     * Each run reads the player's duration and position, updates the time label and converts the
     * position to the arc's progress value.
     */
    private Runnable mUpdateTimeTask = new Runnable() {
        @Override
        public void run() {
            if (exoPlayer != null) {
                long totalDuration = exoPlayer.getDuration();
                long currentDuration = exoPlayer.getCurrentPosition();

                // 3,600,000 ms is one hour; the label is updated only when the duration or the
                // position is under that length.
                if (totalDuration < 3600000) {
                    mSeekArcProgress.setText(TimeUtility.milliSecondsToTimer(currentDuration) + "/" + TimeUtility.milliSecondsToTimer(totalDuration));
                }

                if (currentDuration < 3600000) {
                    mSeekArcProgress.setText(TimeUtility.milliSecondsToTimer(currentDuration) + "/"
                            + TimeUtility.milliSecondsToTimer(totalDuration));
                }

                // Updating progress bar
                long songTotalDurationLong = (totalDuration*200) ;
                long currentDurationLong = (currentDuration*200) ;
                int progress = TimeUtility.getProgressPercentage(currentDurationLong, songTotalDurationLong);
                mSeekArc.setProgress(progress);
                // Running this task again after 1 millisecond
                mHandler.postDelayed(this, 1);
            }
        }
    };

    /**
     * Streams the signed URL into the public Downloads folder on a background thread. A null
     * result means the download finished or was cancelled, and any non-null string means failure,
     * which onPostExecute reports with a toast.
     */
    private class DownloadTask extends AsyncTask<String, Integer, String> {

        private Context context;
        private PowerManager.WakeLock mWakeLock;

        /**
         * This field initializer runs when the task is constructed, which
         * doPermissionGrantedStuffs does on the UI thread, so the view lookup happens on that
         * thread.
         */
        ProgressPieView circularProgressBar = (ProgressPieView) findViewById(R.id.circular_progress_bar);
        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        protected String doInBackground(String... sUrl) {
            isDownloading = true;

            InputStream input = null;
            OutputStream output = null;
            HttpURLConnection connection = null;
            try {
                // The pattern hh is the 12-hour hour of day, so the timestamp alone does not
                // separate morning from afternoon.
                SimpleDateFormat sdf = new SimpleDateFormat("MMddyyyyhhmmss");
                Date resultdate = new Date();
                // Each of the characters \ / : * ? " < > | in the title becomes an underscore. For
                // example, the title "Hi: You?" gives "Hi_ You_" followed by "_", KAPPNAME and the
                // timestamp. A null title becomes the text "null".
                mFileName = String.valueOf(mTuneDataModel.getDialogueTitle()).replaceAll("[\\\\/:*?\"<>|]", "_")+"_"+KAPPNAME+sdf.format(resultdate);
                URL url = new URL(sUrl[0]);
                connection = (HttpURLConnection) url.openConnection();
                connection.connect();

                // expect HTTP 200 OK, so we don't mistakenly save error report
                // instead of the file
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    // Returning the status text as the result sends onPostExecute down its failure
                    // path, so no file is written for a non-200 response.
                    return "Server returned HTTP " + connection.getResponseCode()
                            + " " + connection.getResponseMessage();
                }

                // this will be useful to display download percentage
                // might be -1: server did not report the length
                int fileLength = connection.getContentLength();

                // download the file
                final File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS + File.separator + mFileName + KEY_AUDIO_EXT);
                mTunePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS).getAbsolutePath();
                input = connection.getInputStream();
                output = new FileOutputStream(directory);

                byte data[] = new byte[4096];
                long total = 0;
                int count;
                // Data is copied in 4096-byte chunks, and the cancellation check runs before each
                // chunk is written.
                while ((count = input.read(data)) != -1) {
                    // allow canceling with back button
                    if (isCancelled()) {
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
                // Any failure, including a missing folder or a dropped connection, returns the
                // exception text so onPostExecute shows the failure toast.
                return e.toString();
            } finally {
                // Output is closed before input; close errors are ignored, and the connection is
                // disconnected afterwards in every case.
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
        protected void onPreExecute() {
            super.onPreExecute();
            // Swaps the download button for the circular progress display until onPostExecute
            // decides the outcome.
            mDownloadSongLayout.setVisibility(View.GONE);
            progress_bar_layout.setVisibility(View.VISIBLE);
            mDownload_progress_song_label.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            circularProgressBar.setProgress(progress[0]);
            // progress[0] is the percentage published from doInBackground, for example "25% "
            // followed by the downloading text.
            mDownload_progress_song_label.setText(progress[0] + "% " + getString(R.string.downloading));
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            isDownloading = false;
            // On failure the progress views are hidden and the download button comes back, so the
            // user can try again.
            if (result != null) {
                progress_bar_layout.setVisibility(View.GONE);
                mDownload_progress_song_label.setVisibility(View.GONE);
                mDownloadSongLayout.setVisibility(View.VISIBLE);
                CommonUtility.showToast(MediaPlayerActivityCircularSeekbar.this.getBaseContext(), getString(R.string.error_download_fail));
                return;
            }
            // On success the download button stays hidden and the progress pie shows the success
            // image with its progress reset.
            circularProgressBar.setBackgroundResource(R.drawable.payment_success);
            circularProgressBar.setProgress(0);
            mDownload_progress_song_label.setText(getString(R.string.downloaded));
            mProgressText.setText(getString(R.string.downloaded_text));
            CommonUtility.showToast(MediaPlayerActivityCircularSeekbar.this.getBaseContext(), "Song Downloaded Successfully in the Download folder");
            // The ringtone step only runs when the confirmation result asked for it; otherwise the
            // file just stays in the Downloads folder.
            if (mSetRingtone) {
                checkForWritePermission();
            }
        }
    }

    public void share() {
        if(mTabType == 0 || mTabType == 1){
            AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getAlbumName(), "SCR_TuneSongPlayerScreen", "Share", "", "", "", "", "", "", "", "", "", "");
        }else {
            AppHelper.sendSDKEvent("Interaction", "Audio_Action", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), "SCR_TuneSongPlayerScreen", "Share", "", "", "", "", "", "", "", "", "", "");
        }
        // The tune id is sent as the encoded string from base64String, which has a random numeric
        // prefix, so each share produces a different link for the same tune.
        String shareUrl = "http://tuneapp.example/tune/preview.php?id="+base64String(String.valueOf(mTuneDataModel.getTuneId()));
        shareScriptmethod(shareUrl, "Listen to this tune " + mTuneDataModel.getAlbumName());
    }

    public void shareScript(String tinyUrl, String tuneName) {
        // Builds a plain-text ACTION_SEND intent and lets the user pick the target app through a
        // chooser.
        Intent sendIntent = new Intent(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, tuneName + " " + tinyUrl
                + " only on TuneApp."
        );
        Log.d("@@@@@", "@@@@@@Listen to this tune" + tuneName + tinyUrl + " only on TuneApp.");
        mContext.startActivity(Intent.createChooser(sendIntent, mContext.getString(R.string.share_chooser_title)));
    }

    /**
     * This method is used to shorten the tune preview url and share it
     */


    private void shareScriptmethod(final String urltoshrink, final String tuneName) {
        showProgressDialog();
        // The long URL is sent as the form field "url" through getParams; the dialog shown above
        // is dismissed in both the success and the error listener.
        StringRequest jsobreq = new StringRequest(Request.Method.POST,
                ApplicationConstants.GET_TINYURL_SHARESCRIPT, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dismissProgressDialog();
                Log.d("@@@@@", "@@@@@" + response);
                try {

                    JSONObject object = new JSONObject(response);
                    String message = object.getString("massage");
                    object.getString("tinyurl");
                    Log.d("@@@@", "@@@@" + message);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                // The share sheet opens only when the parsed response contains a tiny URL;
                // otherwise the request ends silently after the dialog is dismissed.
                ShareScriptResponseModel mShareScriptResponseModel = ShareScriptResponseModel.fromJson(response);

                String message = null;
                if (mShareScriptResponseModel != null)
                    message = mShareScriptResponseModel.getMessage();

                if (mShareScriptResponseModel != null && mShareScriptResponseModel.getTinyurl() != null)
                    shareScript(mShareScriptResponseModel.getTinyurl(),tuneName);

            }

        }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // On a network error the dialog is dismissed and nothing is shared.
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

        mRequestQueue.add(jsobreq);

    }

    /**
     * Looks up whether the current user has purchased this custom song and configures the download
     * button from the answer.
     */
    private void getSongStatus(final String mobile, int TuneId) {
        showSongProgressDialog();
        HashMap<String, String> jsonParam = new HashMap<String, String>();
        // The mobile number gets a "91" prefix and, with the tune id, is appended to the URL by
        // JsonWebServiceUtility.addParams.
        jsonParam.put("msisdn", "91" + mobile);
        jsonParam.put("tuneId", String.valueOf(TuneId));
        String requestUrl = ApplicationConstants.GET_PURCHASE_HISTORY_URL + JsonWebServiceUtility.addParams(jsonParam);

        Map<String, String> params = new HashMap<>();
        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, requestUrl, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                dismissSongProgressDialog();
                SongStatusResponseModel mSongStatusResponseModel;
                Gson gson = new Gson();
                SongStatusMessageResponseModel mSongStatusMessageResponseModel = gson.fromJson(response, SongStatusMessageResponseModel.class);
                boolean isSongPurchased = false;
                if (mSongStatusMessageResponseModel != null) {
                    mSongStatusResponseModel = mSongStatusMessageResponseModel.getSongStatusResponseModel();
                    // The song counts as purchased only when the nested status equals 200 and the
                    // song status flag is true; a null model at either level means not purchased.
                    if (mSongStatusResponseModel != null && mSongStatusResponseModel.getStatus() == 200) {
                        isSongPurchased = mSongStatusResponseModel.isSongStatus();
                    }
                }
                // updateSongStatus is called on success and on error alike, so the download button
                // always receives a handler; a failed lookup falls back to the not-purchased
                // behaviour.
                updateSongStatus(isSongPurchased);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                dismissSongProgressDialog();
                updateSongStatus(false);

            }
        }) {
            @Override
            protected Map<String, String> getParams() {
                // The returned map is empty because the parameters already travel in the URL.
                return params;
            }
        };
        mRequestQueue.add(jsonObjRequest);
    }

    /**
     * Methods for Display an indeterminate progress
     */
    private void showSongProgressDialog() {
        // A separate dialog and field from iProgressDialog, so the status lookup and the player
        // loading can be dismissed independently.
        iSongStatusProgressDialog = LoaderProgressDialog.ctor(this);
        iSongStatusProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iSongStatusProgressDialog.setCancelable(false);
        iSongStatusProgressDialog.show();
    }

    /**
     * Methods for remove progress indicator
     */
    private void dismissSongProgressDialog() {
        if (iSongStatusProgressDialog != null)
            iSongStatusProgressDialog.dismiss();
    }
    /**
     * Fetches the custom song's lyrics for the tune id, language id and user name, and shows them
     * in the slide-up panel when the response contains any.
     */
    private void getLyricsContent(int tuneID, int languageId) {
        showProgressDialog();
        /**
         * passing the tune_id and language id
         */
        Map<String, String> params = new HashMap<>();
        params.put("tune_id", String.valueOf(tuneID));
        params.put("language_id", String.valueOf(languageId));
        params.put("username", mUserName);

        StringRequest jsonObjRequest = new StringRequest(Request.Method.POST, ApplicationConstants.GET_CUSTOM_SONG_LYRICS, new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                Gson gson = new Gson();

                // An empty body or one containing the HTML warning marker is treated as "no
                // lyrics" without trying to parse it as JSON.
                if(TextUtils.isEmpty(response) || response.contains("<b>Warning</b>")) {
                    dismissProgressDialog();
                    CommonUtility.showToast(MediaPlayerActivityCircularSeekbar.this, getString(R.string.error_no_lyrics));
                    return;
                }

                CustomSongLyricsModel mCustomSongLyricsModel = gson.fromJson(response, CustomSongLyricsModel.class);
                // When the model or its lyrics are empty, the dialog is dismissed without a
                // message and mIsLyricsDownloaded stays false, so the next tap requests again.
                if(mCustomSongLyricsModel != null) {
                    String mCustomSongLyrics = mCustomSongLyricsModel.getLyrics();
                    if(mCustomSongLyrics != null && !TextUtils.isEmpty(mCustomSongLyrics)){
                        updateCustomLyrics(mCustomSongLyrics);
                    }
                }
                dismissProgressDialog();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                CommonUtility.showToast(MediaPlayerActivityCircularSeekbar.this, getString(R.string.error_fetch_lyrics_failed));
                dismissProgressDialog();
            }

        }) {
            @Override
            protected Map<String, String> getParams() {
                return params;
            }

        };

        mRequestQueue.add(jsonObjRequest);

    }
    private void updateCustomLyrics(String mCustomSongLyrics) {
        mCustomSongLyricsLayout.setVisibility(View.VISIBLE);
        // Only the first successful fetch adds a view, because mIsLyricsDownloaded stops later
        // taps from requesting again.
        mCustomLyricsFlowLayout.addView(getCustomLyrics(mCustomSongLyrics));
        mCustomSongLyricsLayout.startAnimation(mSlideUpAnimation);
        mIsLyricsDownloaded = true;
    }
    private View getCustomLyrics(String lyrics) {

        // Inflated against the flow layout for its layout parameters but not attached;
        // updateCustomLyrics adds it.
        View view = mInflater.inflate(R.layout.row_custom_lyrics, mCustomLyricsFlowLayout, false);
        WebView mLyricsWebView = (WebView) view.findViewById(R.id.wv_custom_lyrics);
        mLyricsWebView.getSettings().setJavaScriptEnabled(true);
        mLyricsWebView.setBackgroundColor(Color.TRANSPARENT);
        // The lyrics arrive as HTML and are rendered in the WebView as UTF-8 text/html on a
        // transparent background.
        mLyricsWebView.loadDataWithBaseURL("", lyrics, "text/html", "UTF-8", "");
        return view;
    }
    private void showProgressDialog() {
        // Every call creates a new non-cancelable dialog and overwrites iProgressDialog, so calls
        // should be paired with dismissProgressDialog before showing another.
        iProgressDialog = LoaderProgressDialog.ctor(this);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the download confirmation screen: it supplies the payment value and whether
        // the finished download should become the ringtone.
        if (requestCode == ApplicationConstants.EXTRA_DOWNLOAD_MESSAGE) {//Result From Download Confirmation
            if (resultCode == RESULT_OK) {
                if (data != null) {
                    if (data.getExtras() != null) {
                        mDownloadPayment = data.getExtras().getString("download_payment");
                        mSetRingtone = data.getBooleanExtra("set_ringtone", false);
                        // A payment value of "0" means no download is requested; any other value
                        // starts downloadSongUrl with the stored payment value.
                        if (!mDownloadPayment.equals("0"))
                            downloadSongUrl(mTuneDataModel, mDownloadPayment);
                        return;
                    }
                }
            }
        }
        else if (requestCode == MY_PERMISSIONS_REQUEST_WRITE_SETTINGS && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (Settings.System.canWrite(this)) {
                showProgressDialog();
                setRingtone(mFileName, mTunePath);
            } else {
                CommonUtility.showToast(MediaPlayerActivityCircularSeekbar.this, getString(R.string.error_settings_not_enabled));
            }
        }
    }
    /**
     * On Android 6.0 and later, changing the default ringtone needs the write-settings permission,
     * which is granted on a system settings screen whose result returns to onActivityResult;
     * earlier versions set the ringtone directly.
     */
    private void checkForWritePermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!Settings.System.canWrite(this)) {                //If can't write
                CommonUtility.showToast(MediaPlayerActivityCircularSeekbar.this, getString(R.string.notify_enable_settings_set_ringtone));
                Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                android.support.v4.app.ActivityCompat.startActivityForResult(MediaPlayerActivityCircularSeekbar.this, intent, MY_PERMISSIONS_REQUEST_WRITE_SETTINGS, null);
            } else {
                showProgressDialog();
                setRingtone(mFileName, mTunePath);
            }
        } else {
            showProgressDialog();
            setRingtone(mFileName, mTunePath);
        }
    }
    public void setRingtone(String filename, String path) {

        // Rebuilds the path DownloadTask wrote: the Downloads folder, mFileName and the .mp3
        // extension.
        File tuneFile = new File(path, filename + KEY_AUDIO_EXT);

        ContentValues values = new ContentValues();
        values.put(MediaStore.MediaColumns.DATA, tuneFile.getAbsolutePath());
        values.put(MediaStore.MediaColumns.TITLE, tuneFile.getName());
        values.put(MediaStore.MediaColumns.MIME_TYPE, "audio/mp3");
        values.put(MediaStore.MediaColumns.SIZE, tuneFile.length());
        values.put(MediaStore.Audio.Media.ARTIST, getString(R.string.app_name));
        // The entry is flagged as a ringtone, notification and alarm sound but not as music.
        values.put(MediaStore.Audio.Media.IS_RINGTONE, true);
        values.put(MediaStore.Audio.Media.IS_NOTIFICATION, true);
        values.put(MediaStore.Audio.Media.IS_ALARM, true);
        values.put(MediaStore.Audio.Media.IS_MUSIC, false);


        // getContentUriForPath picks the external or internal audio table from the file's
        // location.
        Uri uri = MediaStore.Audio.Media.getContentUriForPath(tuneFile.getAbsolutePath());

        // Deletes any existing media row with the same path first, so the insert does not create a
        // second entry for the file.
        mContext.getContentResolver().delete(uri, MediaStore.MediaColumns.DATA + "=?", new String[]{tuneFile.getAbsolutePath()});

        Uri newUri = mContext.getContentResolver().insert(uri, values);

        if (newUri != null) {
            // The default ringtone changes only when the insert returned a URI; otherwise no
            // message is shown, and the dialog is dismissed either way.
            RingtoneManager.setActualDefaultRingtoneUri(this, RingtoneManager.TYPE_RINGTONE, newUri);
            CommonUtility.showToast(mContext, "Ringtone set successfully!");
        }
        dismissProgressDialog();
    }
}
