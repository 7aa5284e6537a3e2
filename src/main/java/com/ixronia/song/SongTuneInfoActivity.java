/*
 * Shows the details of one tune that arrives as the "tune_model" parcelable extra: its title,
 * album name and language, a square thumbnail, a blurred copy of that thumbnail as the background,
 * and a list of credit rows. onCreate reads the model first and closes the screen when there is
 * none, so every later step can rely on a non-null model. The row labels are picked by which of
 * singer, music and lyricist are not "NA". That label array and the model go together to
 * SongsInfoAdapter. The home control jumps back to the dashboard, and the back control behaves
 * like the system back key.
 */
package com.ixronia.song;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;
import com.ixronia.song.UpdatedDesignFiles.activities.NewDashBoardActivity;
import com.ixronia.song.adapters.SongsInfoAdapter;
import com.ixronia.song.customViews.BlurTransformation;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.TuneDataModel;

/**
 * to show song info
 */
public class SongTuneInfoActivity extends AppCompatActivity {

    private TuneDataModel mTuneDataModel = null;
    private FontTextView mTitle;
    private ImageView mImageView, mSongInfoBackground;
    private View mOverlayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_tune_info);

        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("tune_model")) {
            mTuneDataModel = extras.getParcelable("tune_model");
        }
        // This catches both a missing key and a parcelable that came back null. The return stops
        // the rest of onCreate from dereferencing the model.
        if (mTuneDataModel == null) {
            finish();
            return;
        }

        ListView listView = (ListView) findViewById(R.id.lv_song_info);
        mSongInfoBackground = (ImageView) findViewById(R.id.layout_bg_song_info);
        mImageView = (ImageView) findViewById(R.id.image_song_info);
        mOverlayView = findViewById(R.id.overlay);
        mTitle = (FontTextView) findViewById(R.id.title);
        TextView mMovieName = (TextView) findViewById(R.id.movie_name);
        TextView mLanguage = (TextView) findViewById(R.id.language);

        // home click
        RelativeLayout homeLayout = (RelativeLayout) findViewById(R.id.home_layout);
        homeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SongTuneInfoActivity.this, NewDashBoardActivity.class);
                // CLEAR_TOP removes the activities above an existing dashboard in the task, this
                // one included, instead of stacking another dashboard on top.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        });

        mTitle.setText(mTuneDataModel.getDialogueTitle());
        mMovieName.setText(mTuneDataModel.getAlbumName());
        mMovieName.setFocusable(true);
        mMovieName.setSelected(true);
        mLanguage.setText(mTuneDataModel.getLanguage());

        String mImagePath = mTuneDataModel.getThumbnailPath();
        if (!TextUtils.isEmpty(mImagePath)) {
            // The integer resource is used for both width and height, so the thumbnail is always
            // resized to a square of that many pixels.
            int scaleImage = this.getResources().getInteger(R.integer.tune_detail_image_scale);
            // The catch only sees exceptions thrown while the request is being built on this
            // thread. Picasso performs the download itself asynchronously.
            try {
                Picasso.with(this).load(mImagePath).placeholder(R.drawable.icon_default).resize(scaleImage, scaleImage).into(mImageView);

            } catch (Exception e) {
                e.printStackTrace();
                mImageView.setImageResource(R.drawable.icon_default);
            }

            // The same path is loaded a second time with BlurTransformation for the backdrop. Its
            // separate try keeps a failure here from affecting the thumbnail, and the reverse.
            try {
                Picasso.with(this).load(mImagePath).placeholder(R.drawable.bgimage)
                        .transform(new BlurTransformation(this)).into(mSongInfoBackground);
            } catch (Exception e) {
                e.printStackTrace();
                mSongInfoBackground.setImageResource(R.drawable.bgimage);
            }

        }else{
            // A null or empty path skips Picasso entirely, and both views get their fallback
            // drawables directly.
            mImageView.setImageResource(R.drawable.icon_default);
            mSongInfoBackground.setImageResource(R.drawable.bgimage);
        }


        FrameLayout backLayout = (FrameLayout) findViewById(R.id.back_layout);
        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });


        // This stays null when all three credits are "NA". The list then gets no adapter, and only
        // the toast tells the user why it is empty.
        String[] arrValues = null;
        if (mTuneDataModel.getSinger().equals("NA") && mTuneDataModel.getMusic().equals("NA") &&
                mTuneDataModel.getLyricist().equals("NA")) {
            Toast.makeText(this, "No information available", Toast.LENGTH_SHORT).show();
        } else {
            // Each getter is compared with equals, so each must return non-null. With all three
            // present, the full array is used. With two present, the suffix names the pair (1
            // singer, 2 music, 3 lyricist). Example: singer "NA", music and lyricist set, so the
            // first three tests fail and the fourth picks song_info_options_23.
            if (!mTuneDataModel.getSinger().equals("NA") && !mTuneDataModel.getMusic().equals("NA") &&
                    !mTuneDataModel.getLyricist().equals("NA"))
                arrValues = getResources().getStringArray(R.array.song_info_options);
            else if (!mTuneDataModel.getSinger().equals("NA") && !mTuneDataModel.getMusic().equals("NA"))
                arrValues = getResources().getStringArray(R.array.song_info_options_12);
            else if (!mTuneDataModel.getSinger().equals("NA") && !mTuneDataModel.getLyricist().equals("NA"))
                arrValues = getResources().getStringArray(R.array.song_info_options_13);
            else if (!mTuneDataModel.getMusic().equals("NA") && !mTuneDataModel.getLyricist().equals("NA"))
                arrValues = getResources().getStringArray(R.array.song_info_options_23);
            else if (!mTuneDataModel.getSinger().equals("NA"))
                arrValues = getResources().getStringArray(R.array.song_info_options_1);
            else if (!mTuneDataModel.getLyricist().equals("NA"))
                arrValues = getResources().getStringArray(R.array.song_info_options_3);
            else if (!mTuneDataModel.getMusic().equals("NA"))
                arrValues = getResources().getStringArray(R.array.song_info_options_2);


        }
        if (arrValues != null) {
            listView.setAdapter(new SongsInfoAdapter(this, arrValues, mTuneDataModel));
        }
    }
}
