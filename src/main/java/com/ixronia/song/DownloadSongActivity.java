package com.ixronia.song;

import android.app.Activity;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ixronia.song.adapters.DownloadSongAdapter;
import com.ixronia.song.customInterface.IDownloadResult;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.fragments.DetailsContentFragment;
import com.ixronia.song.model.TuneDataModel;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.ixronia.song.utils.ApplicationConstants;

/**
 * Download screen of a song: the tune header over DetailsContentFragment of type
 * EXTRA_DETAILS_TYPE_DOWNLOAD_SONG, whose DownloadSongAdapter starts the Atom payment for result
 * 999 from here and tells this screen of each completed download.
 */
public class DownloadSongActivity extends BaseActivity implements
        ObservableScrollViewCallbacks, IDownloadResult {

    private TuneDataModel mTuneDataModel = null;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of CRBTSubscriptionActivity in Atom billing mode. A cancel without data (back from
        // the payment page) keeps the offer row so the user can pay again.
        if (requestCode == 999 && data != null) {
            DownloadSongAdapter iAdapter = (DownloadSongAdapter) ((ListView) findViewById(R.id.scroll)).getAdapter();
            if (resultCode == Activity.RESULT_OK) {
                // The adapter shows the success row and downloads the song. The caller gets the
                // "Download Confirmation" result that the players read for request 799.
                iAdapter.displayPaymentStatus(200, data.getStringExtra(ApplicationConstants.EXTRA_ATOM_TRANSACTION));
                Intent iResultIntent = new Intent();
                iResultIntent.putExtra(ApplicationConstants.EXTRA_DOWNLOAD_PAYMENT_SUCCESS,
                        data.getStringExtra(ApplicationConstants.EXTRA_ATOM_TRANSACTION));
                iResultIntent.putExtra(ApplicationConstants.EXTRA_SET_RINGTONE,
                        data.getBooleanExtra(ApplicationConstants.EXTRA_SET_RINGTONE, false));
                setResult(Activity.RESULT_OK, iResultIntent);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                iAdapter.displayPaymentStatus(500, data.getStringExtra("atom_message"));
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_caller_tune);

        Bundle iBundle = getIntent().getExtras();
        if (iBundle != null) {
            mTuneDataModel = iBundle.getParcelable(ApplicationConstants.EXTRA_TUNE_MODEL);
        }
        // The fragment and the header read the tune unchecked, so without it the screen closes.
        if (mTuneDataModel == null) {
            finish();
            return;
        }

        ((FontTextView) findViewById(R.id.media_player_title)).setText(getString(R.string.download_song_title));
        findViewById(R.id.view_all_layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(DownloadSongActivity.this, ChooseCelebMoodActivity.class));
            }
        });
        ((FrameLayout) findViewById(R.id.close_media_btn)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        ((FontTextView) findViewById(R.id.title)).setText(mTuneDataModel.getDialogueTitle());
        TextView iMovieText = (TextView) findViewById(R.id.movie_name);
        iMovieText.setText(mTuneDataModel.getAlbumName());
        iMovieText.setSelected(true);
        ((TextView) findViewById(R.id.language)).setText(mTuneDataModel.getLanguage());

        ImageView iImageView = (ImageView) findViewById(R.id.image);
        if (!TextUtils.isEmpty(mTuneDataModel.getThumbnailPath())) {
            int imageScale = getResources().getInteger(R.integer.tune_detail_image_scale);
            Picasso.with(this)
                    .load(mTuneDataModel.getThumbnailPath())
                    .placeholder(R.drawable.icon_default)
                    .resize(imageScale, imageScale)
                    .into(iImageView);
        } else {
            iImageView.setImageResource(R.drawable.icon_default);
        }

        // The list starts below the tune image.
        findViewById(R.id.pager_wrapper).setPadding(0,
                getResources().getDimensionPixelSize(R.dimen.download_tune_image_height), 0, 0);

        FragmentTransaction iFragmentTransaction = getFragmentManager().beginTransaction();
        iFragmentTransaction.add(R.id.details_content_layout,
                DetailsContentFragment.newInstance(ApplicationConstants.EXTRA_DETAILS_TYPE_DOWNLOAD_SONG,
                        mTuneDataModel,
                        iBundle.getBoolean(ApplicationConstants.EXTRA_DOWNLOAD_FROM_MENU, false)));
        iFragmentTransaction.commit();
    }

    /**
     * Nothing more to do on this screen: the adapter itself shows the downloaded row and the toast
     * and records the download, and the result set for a payment stays as it is.
     */
    @Override
    public void downloadSucess(boolean success) {
    }

    /**
     * Required by ObservableScrollViewCallbacks; the header does not follow the list here.
     */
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
