package com.ixronia.song.UpdatedDesignFiles.activities;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixronia.song.R;
import com.ixronia.song.utils.LoaderProgressDialog;

public class WebViewActivity extends AppCompatActivity implements
		View.OnClickListener {
	private WebView mWeb;
	private String Url = "";
	private FrameLayout mBack;
	private ProgressDialog iProgressDialog;
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.close:
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_web_view);
		mBack = (FrameLayout) findViewById(R.id.close);
		mWeb = (WebView) findViewById(R.id.webview01);
		Bundle mBundle = getIntent().getExtras();
		if (mBundle != null) {
			Url = mBundle.getString("url");
			Log.e("url", Url);
		}
		// Keeps link navigation inside this WebView instead of passing it to another app.
		mWeb.setWebViewClient(new myWebClient());
		mWeb.getSettings().setJavaScriptEnabled(true);
		mWeb.loadUrl(Url); 

		mBack.setOnClickListener(this);
	}

	private class myWebClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			dismissProgressDialog();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// The loader shows for every followed link; the first page from the intent loads
			// without one. Returning true after loadUrl means this method performs the navigation
			// itself.
			showProgressDialog();
			view.loadUrl(url);
			return true;
		}
	}

	private void showProgressDialog() {
		// A dialog that is still showing is kept, so dismissProgressDialog always reaches the
		// one on screen. It is cancelable, so back can close it.
		if (iProgressDialog != null && iProgressDialog.isShowing()) {
			return;
		}
		iProgressDialog = LoaderProgressDialog.ctor(this);
		iProgressDialog.getWindow().setBackgroundDrawableResource(
				R.drawable.dialo_bg);
		iProgressDialog.setCancelable(true);
		iProgressDialog.show();
	}

	private void dismissProgressDialog() {
		if (iProgressDialog != null) {
			iProgressDialog.dismiss();
		}
	}


	// Detect when the back button is pressed
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && mWeb.canGoBack()) {
			// Let the webview go back
			mWeb.goBack();
			return true;
		}
		// If it wasn't the Back key or there's no web page history, bubble up to
		// the default
		// system behavior (probably exit the activity)
		return super.onKeyDown(keyCode, event);
	}
}
