/*
 * Shows a terms-of-use page fetched from a web service inside a WebView. onCreate sets up the
 * header, the close button and the WebView. If the device is connected, it shows a loader and
 * starts the content request. The iStaticPageResult callback then dismisses the loader and either
 * fills the header and WebView or shows a failure toast. With no connection, only a toast appears
 * and the page stays blank.
 */
package com.ixronia.song;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;

import com.ixronia.song.customInterface.IStaticPageResult;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.HTMLPageDataModel;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

public class TermsOfUseActivity extends AppCompatActivity {
	private FontTextView mHeaderText;
	private WebView mWebViewLayout = null;
	private ProgressDialog iProgressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_terms_of_use);
		mHeaderText = (FontTextView) findViewById(R.id.media_player_title);
		// The header starts empty and gets its text only when the callback returns a page title.
		mHeaderText.setText("");
		((FrameLayout) findViewById(R.id.view_all_layout))
				.setVisibility(View.INVISIBLE);
		((FrameLayout) findViewById(R.id.close_media_btn))
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						onBackPressed();

					}
				});

		mWebViewLayout = (WebView) findViewById(R.id.webViewLayout);
		mWebViewLayout.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		// Disabling the cache makes each visit load whatever the request returns.
		mWebViewLayout.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebViewLayout.getSettings().setRenderPriority(
				WebSettings.RenderPriority.HIGH);
		mWebViewLayout.getSettings().setJavaScriptEnabled(true);
		// The loader is only created on this branch, so dismissProgressDialog can run without any
		// dialog having been shown.
		if (CommonUtility.isConnected(TermsOfUseActivity.this)) {
			showProgressDialog();
			JsonWebServiceUtility.getStaticContent(3, iStaticPageResult);
		} else {
			CommonUtility.showToast(TermsOfUseActivity.this,
					getString(R.string.error_no_network));
		}
	}

	/**
	 * Callback for the static-content request; it dismisses the loader before checking status, so
	 * the loader goes away on both success and failure.
	 */
	private IStaticPageResult iStaticPageResult = new IStaticPageResult() {
		@Override
		public void staticContent(boolean status,
				HTMLPageDataModel pageDataModel) {
			dismissProgressDialog();
			if (status) {
				mHeaderText.setText(pageDataModel.getPageTitle());
				// The returned HTML string is loaded directly as UTF-8 text/html data rather than
				// from a URL.
				mWebViewLayout.loadData(pageDataModel.getPageContent(),
						"text/html", "UTF-8");
			} else {
				CommonUtility.showToast(TermsOfUseActivity.this,
						getString(R.string.error_failed));
			}

		}
	};

	private void showProgressDialog() {
		iProgressDialog = LoaderProgressDialog.ctor(this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		// Back or outside taps cannot close the loader, so it stays up until the callback
		// dismisses it.
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	private void dismissProgressDialog() {
		// iProgressDialog stays null when the activity was created offline.
		if (iProgressDialog != null) {
			iProgressDialog.dismiss();
		}
	}
}
