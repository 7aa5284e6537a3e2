/*
 * Shows a static HTML page fetched from the web service in a WebView, titled with the page's own
 * title. onCreate blanks the header, hides the view-all button and configures the WebView. Then,
 * only when a network is available, it shows a blocking progress dialog and requests the content.
 * The iStaticPageResult callback dismisses that dialog and either fills the title and WebView or
 * shows a failure toast. Without a network only a toast appears and no request is made.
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

public class PrivacyPolicyActivity extends AppCompatActivity {
	private WebView mWebViewLayout = null;
	private ProgressDialog iProgressDialog;
	private FontTextView mHeaderText;

	/**
	 * The null check covers the case where no dialog was ever created.
	 */
	private void dismissProgressDialog() {
		if (iProgressDialog != null)
			iProgressDialog.dismiss();
	}

	private void showProgressDialog() {
		// Each call builds a new dialog and replaces the field. It is not cancelable, so it stays
		// up until the callback dismisses it.
		iProgressDialog = LoaderProgressDialog.ctor(this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
		iProgressDialog.setCancelable(false);
		iProgressDialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_privacy_policy);
		mHeaderText = (FontTextView) findViewById(R.id.media_player_title);
		// Left empty until the fetched page supplies its title.
		mHeaderText.setText("");
		FrameLayout viewAll = (FrameLayout) findViewById(R.id.view_all_layout);
		viewAll.setVisibility(View.INVISIBLE);
		FrameLayout closeMediaButton = (FrameLayout) findViewById(R.id.close_media_btn);

		closeMediaButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				onBackPressed();
			}
		});

		mWebViewLayout = (WebView) findViewById(R.id.webViewLayout);
		mWebViewLayout.setLayerType(WebView.LAYER_TYPE_SOFTWARE, null);
		mWebViewLayout.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		mWebViewLayout.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
		mWebViewLayout.getSettings().setJavaScriptEnabled(true);

		if (CommonUtility.isConnected(this)) {
			showProgressDialog();
			// page id 2 is the privacy policy page
			JsonWebServiceUtility.getStaticContent(2, iStaticPageResult);
		} else {
			CommonUtility.showToast(PrivacyPolicyActivity.this, getString(R.string.error_no_network));
		}

	}

	/**
	 * Assigned by a field initializer during construction, so it is already set when onCreate
	 * passes it to getStaticContent.
	 */
	private IStaticPageResult iStaticPageResult = new IStaticPageResult() {

		@Override
		public void staticContent(boolean success, final HTMLPageDataModel htmlPageDataModel) {
			dismissProgressDialog();
			if (success) {
				mHeaderText.setText(htmlPageDataModel.getPageTitle());
				mWebViewLayout.loadData(htmlPageDataModel.getPageContent(), "text/html", "UTF-8");
			} else {
				CommonUtility.showToast(PrivacyPolicyActivity.this, getString(R.string.error_failed));
			}
		}
	};
}
