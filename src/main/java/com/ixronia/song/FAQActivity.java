/*
 * Shows the app version and loads the FAQ page in a WebView when a network connection is present,
 * otherwise a no-network toast. The header starts empty and is set to the support title once the
 * WebView is configured.
 */
package com.ixronia.song;

import android.app.ProgressDialog;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

public class FAQActivity extends AppCompatActivity {
	private ProgressDialog iProgressDialog;
	private WebView mWebViewLayout = null;
	private FontTextView mHeaderText;
	
	private void dismissProgressDialog() {
		if (iProgressDialog != null)
			iProgressDialog.dismiss();
	}

	/**
	 * Builds a non-cancelable loader with a custom background and keeps it in the field so
	 * dismissProgressDialog can close it.
	 */
	private void showProgressDialog() {
		iProgressDialog = LoaderProgressDialog.ctor(FAQActivity.this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_faq);
		mHeaderText = (FontTextView)findViewById(R.id.media_player_title);
		mHeaderText.setText("");
		
		FrameLayout mViewAllButton = (FrameLayout)findViewById(R.id.view_all_layout);
		mViewAllButton.setVisibility(View.INVISIBLE);

		FrameLayout mCloseButton = (FrameLayout)findViewById(R.id.close_media_btn);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
		
		// If the package lookup fails, versionName stays null and the label shows the version text
		// followed by "null".
		String versionName = null;
		try {
			versionName = getPackageManager().getPackageInfo( getPackageName(), 0 ).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		TextView versionText = (TextView)findViewById(R.id.version_textview);
		versionText.setText(getString(R.string.version_text) + " " + versionName);
		
		mWebViewLayout = (WebView)findViewById(R.id.webViewLayout);
		// Renders the WebView with a software layer instead of hardware acceleration.
		mWebViewLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// LOAD_NO_CACHE fetches the FAQ page from the network each time rather than from the
		// cache.
		mWebViewLayout.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebViewLayout.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebViewLayout.getSettings().setJavaScriptEnabled(true);
		
		mHeaderText.setText(getString(R.string.support_option3));
		
		// Without a connection no load is attempted and there is no retry; the WebView stays
		// blank.
		if (CommonUtility.isConnected(this)) {
			mWebViewLayout.loadUrl(ApplicationConstants.FAQ_URL);
		} else {
			CommonUtility.showToast(this, getString(R.string.error_no_network));
		}
	}
}
