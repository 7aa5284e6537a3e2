/*
 * Shows a web page inside the activity that runs either a song-download payment or a caller-tune
 * subscription, then closes with a result for the activity that started it. onCreate reads the
 * mobile number, tune model and two flags from the launching intent and loads operator details
 * through DataHandler. It then builds the start URL with getAtomWebPage or getWebViewUrl,
 * depending on the atom_billing flag. The nested SubscriptionWebClient sees each navigation;
 * shouldOverrideUrlLoading looks for markers in redirect URLs, chosen by billing mode and operator
 * id, logs an SDK event, then calls setResult and finish. The same flag and operator id decide
 * both the URL that is built and how redirects are read, so the two must change together.
 */
package com.ixronia.song;

import android.annotation.TargetApi;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;

import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.OperatorModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserModel;
import com.ixronia.song.utils.AppHelper;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import java.util.HashMap;

@SuppressWarnings("deprecation")
public class CRBTSubscriptionActivity extends AppCompatActivity {
	private WebView mWebView;
	private String mMobileNumber = null;
	private TuneDataModel mTuneDataModel = null;
	private OperatorModel mOperatorDetails = null;
	/**
	 * Set false when a page starts loading, and true when a page finishes, fails, or a redirect is
	 * handled in the caller-tune flow.
	 */
	private boolean isRedirected;
	/**
	 * Read from the atom_billing extra; when true, the activity runs the download-payment flow
	 * instead of the caller-tune flow, both for the start URL and for redirect handling.
	 */
	private boolean mAtomBillingFlag = false;	
	/**
	 * Not used here except to be passed back unchanged under set_ringtone in the payment result
	 * intent.
	 */
	private boolean mSetRingTone = false;
	
	private UserModel mUserModel = null;
	private DataHandler mDataHandler = null;

	private static final String KEY_AND = "&";
	private static final String KEY_ATOM = "Atom";
	private static final String KEY_CPEVENT = "CPEVENT";
	private static final String KEY_OPERATOR = "operator";
	private static final String KEY_TUNEID = "tuneid";
	private static final String KEY_TUNETYPE = "tunetype";
	private static final String KEY_MSISDN = "msisdn";
	private static final String KEY_CNAME = "cname";
	private static final String KEY_TUNE_AUDIO_TYPE = "AUDIO_SONG";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_crbtsubscription);

		// The launching intent is expected to carry tune_model, because both branches below
		// dereference mTuneDataModel.
		if (getIntent().getExtras() != null) {
			Bundle bundle = getIntent().getExtras();
			mMobileNumber = bundle.getString(ApplicationConstants.EXTRA_MOBILE_NUMBER);
			this.mTuneDataModel = bundle.getParcelable("tune_model");
			mAtomBillingFlag = bundle.getBoolean("atom_billing");
			mSetRingTone = bundle.getBoolean("set_ringtone");
		}

		mDataHandler = new DataHandler(this);
		mUserModel = mDataHandler.getUserDetails();
		mUserModel = mDataHandler.getUserDetails();

		// Operator details drive getWebViewUrl and the redirect switch, so the caller-tune flow
		// needs them to be non-null.
		mOperatorDetails = mDataHandler.getOperatorDetails();
		FontTextView mHeaderText = (FontTextView) findViewById(R.id.media_player_title);
		mHeaderText.setText(CommonUtility.getSetCallerTuneTitle(this));
		FrameLayout mViewAllButton = (FrameLayout)findViewById(R.id.view_all_layout);
		mViewAllButton.setVisibility(View.INVISIBLE);

		FrameLayout mCloseButton = (FrameLayout)findViewById(R.id.close_media_btn);
		mCloseButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		mWebView = (WebView) findViewById(R.id.webPage);
		mWebView.getSettings().setJavaScriptEnabled(true);
		mWebView.getSettings().setDomStorageEnabled(true);
		// The client is attached before loadUrl so the first page's callbacks reach it; its
		// constructor shows the loader right away.
		mWebView.setWebViewClient(new SubscriptionWebClient());
		if (mAtomBillingFlag) {
			String url = getAtomWebPage();
			mWebView.loadUrl(url);
			
			AppHelper.sendSDKEvent("Interaction", "Payment_Init", String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
					"Click", "", "", "", "", "", "", "", "", "", "", "");
			// Replaces the caller-tune title set above with the download title for the payment
			// flow.
			mHeaderText.setText(getString(R.string.download_song_title));
			
		} else {
			String url = getWebViewUrl();
			String eventtype = "SetCallerTune_Init";
			AppHelper.sendSDKEvent("Interaction", eventtype, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
					"Click", "", "", "", "", "", "", "", "", "", "", "");
			mWebView.loadUrl(url);
		}
	}

	/**
	 * Shows a non-cancelable loader from construction until a page finishes or fails, and turns
	 * billing redirects into activity results.
	 */
	private class SubscriptionWebClient extends WebViewClient {

		private ProgressDialog iProgressDialog;
		public SubscriptionWebClient() {
			this.showProgressDialog();
		}

		private void dismissProgressDialog() {
			if (iProgressDialog != null)
				iProgressDialog.dismiss();
		}

		private void showProgressDialog() {
			this.iProgressDialog = LoaderProgressDialog
					.ctor(CRBTSubscriptionActivity.this);
			this.iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
			// The loader cannot be dismissed with back, so it stays until onPageFinished or
			// onReceivedError closes it.
			this.iProgressDialog.setCancelable(false);
			this.iProgressDialog.show();
		}

		@Override
		public void onPageFinished(WebView webviewClient, String url) {
			super.onPageFinished(webviewClient, url);
			try {
				isRedirected = true;
				dismissProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		public void onPageStarted(WebView webViewClient, String url, Bitmap favicon) {

			super.onPageStarted(webViewClient, url, favicon);
			isRedirected = false;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			try {
				isRedirected = true;
				dismissProgressDialog();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@TargetApi(23)
		@Override
		public void onReceivedError(WebView view, WebResourceRequest req, WebResourceError rerr) {
			// Forwards the newer error callback to the older signature so that on all API levels a
			// failure dismisses the loader the same way.
			onReceivedError(view, rerr.getErrorCode(), rerr.getDescription().toString(), req.getUrl().toString());
		}

		@TargetApi(24)
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
			// Forwards to the string overload so one routine handles redirects on every API level.
			return shouldOverrideUrlLoading(view, request.getUrl().toString());
		}

		@Override
		public boolean shouldOverrideUrlLoading(final WebView view, String url) {
			// In payment mode only URLs containing responseId=200 or responseId=500 end the
			// activity; any other URL keeps loading in the WebView.
			if (mAtomBillingFlag) {
				if (url.contains("responseId=200")) {
					String transactionId = "";
					// Parses the query, for example "...?responseId=200&transactionId=TX9" splits
					// into "responseId=200" and "transactionId=TX9", and the loop stops with
					// "TX9". With no "?", indexOf gives -1 and the whole URL is parsed.
					String tempUrl = url.substring(url.indexOf("?") + 1);
					String parts[] = tempUrl.split(KEY_AND);
					for (int index = 0; index < parts.length; index++) {
						String keyvalue[] = parts[index].split("=");
						if ("transactionId".equals(keyvalue[0])) {
							transactionId = keyvalue[1];
							break;
						}
					}
					String eventtype = "Payment_Sucess";
					AppHelper.sendSDKEvent("Interaction", eventtype, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
							"SCR_DownloadSong", "Redirect", "", "", "", "", "", "", "", "", "", "");
					
					Intent intent = new Intent();
					intent.putExtra("atom_transactionid", transactionId);
					intent.putExtra("set_ringtone", mSetRingTone);
					setResult(RESULT_OK, intent);
					finish();
				} else if (url.contains("responseId=500")) {
					String transactionId = "";
					String tempUrl = url.substring(url.indexOf("?") + 1);
					String parts[] = tempUrl.split(KEY_AND);
					for (int index = 0; index < parts.length; index++) {
						String keyvalue[] = parts[index].split("=");
						if ("transactionId".equals(keyvalue[0])) {
							transactionId = keyvalue[1];
							break;
						}
					}
					String eventtype = "Payment_Failure";
					AppHelper.sendSDKEvent("Interaction", eventtype, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
							"SCR_DownloadSong", "Redirect", "", "", "", "", "", "", "", "", "", "");
					Intent intent = new Intent();
					intent.putExtra("atom_message", transactionId);
					intent.putExtra("set_ringtone", mSetRingTone);
					setResult(RESULT_CANCELED, intent);
					finish();
				}
				// Returning false lets the WebView go on loading the URL even after finish has
				// been called.
				return false;
				
			}
			// Default success text; some operator branches below replace it or send an error
			// message instead.
			String crbtSuccessMsg = getString(R.string.crbt_success_msg);
			Intent unLockIntent;
			// The operator id picks how the redirect is read, matching the branch in getWebViewUrl
			// that built the start URL.
			switch (mOperatorDetails.getOperatorId()) {

			case 123:
				// This operator never sets a result here; the URL is loaded into the view and
				// navigation goes on.
				view.loadUrl(url);
				break;
			case 10756:
				// On Wi-Fi the first redirect of any kind ends the flow with a Wi-Fi success
				// message and no SDK event; off Wi-Fi, only status=success or status=fail markers
				// end it.
				if (CommonUtility
						.isConnectedWifi(CRBTSubscriptionActivity.this)) {
					
					crbtSuccessMsg = getString(R.string.crbt_docomo_wifi_success);
					unLockIntent = new Intent();
					unLockIntent.putExtra("crbt_message", crbtSuccessMsg);
					setResult(RESULT_OK, unLockIntent);
					finish();
					
				} else if (url.contains("status=success")) {
					String eventtype = "SetCallerTune_Sucess";
					AppHelper.sendSDKEvent("Interaction", eventtype, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
							"SCR_SetCallerTune", "Redirect", "", "", "", "", "", "", "", "", "", "");
					unLockIntent = new Intent();
					unLockIntent.putExtra("crbt_message", crbtSuccessMsg);
					setResult(RESULT_OK, unLockIntent);
					finish();

				} else if (url.contains("status=fail")) {
					
					String eventtype = "SetCallerTune_Fail";
					AppHelper.sendSDKEvent("Interaction", eventtype, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
							"SCR_SetCallerTune", "Redirect", "", "", "", "", "", "", "", "", "", "");
					unLockIntent = new Intent();
					unLockIntent.putExtra("crbt_message", "Failed!");
					unLockIntent.putExtra("crbt_error_id", 0);
					setResult(RESULT_CANCELED, unLockIntent);
					finish();
				}
				break;
			case 122:
				
				// For this operator, and for 10757 and 12795 below, the first redirect always
				// counts as success.
				String eventtype = "SetCallerTune_Sucess";
				AppHelper.sendSDKEvent("Interaction", eventtype, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
						"SCR_SetCallerTune", "Redirect", "", "", "", "", "", "", "", "", "", "");
				unLockIntent = new Intent();
				unLockIntent.putExtra("crbt_message", crbtSuccessMsg);
				setResult(RESULT_OK, unLockIntent);
				finish();
				break;
				
			case 10757:
				
				String eventtype1 = "SetCallerTune_Sucess";
				AppHelper.sendSDKEvent("Interaction", eventtype1, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
						"SCR_SetCallerTune", "Redirect", "", "", "", "", "", "", "", "", "", "");
				unLockIntent = new Intent();
				unLockIntent.putExtra("crbt_message", crbtSuccessMsg);
				setResult(RESULT_OK, unLockIntent);
				finish();
				break;
				
			case 125:
				// Here CGStatusCode=500 is the success marker.
				if (url.contains("CGStatusCode=500")) {
					String eventtype2 = "SetCallerTune_Sucess";
					AppHelper.sendSDKEvent("Interaction", eventtype2, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
							"SCR_SetCallerTune", "Redirect", "", "", "", "", "", "", "", "", "", "");

					unLockIntent = new Intent();
					unLockIntent.putExtra("crbt_message", crbtSuccessMsg);
					setResult(RESULT_OK, unLockIntent);
					finish();

				} else if (url.contains(ApplicationConstants.FAIL_STATUS)) {
					// Reads resDesc and responseId from the query, for example
					// "?responseId=7&resDesc=Busy" gives "Busy" and 7. If they are missing,
					// "Failed!" and -1 are kept, and a non-numeric responseId makes parseInt throw
					// NumberFormatException.
					String err_msg = "Failed!";
					int err_id = -1;
					String tempUrl = url.substring(url.indexOf("?") + 1);
					String parts[] = tempUrl.split("&");
					for (int index = 0; index < parts.length; index++) {
						String keyvalue[] = parts[index].split("=");
						if ("resDesc".equals(keyvalue[0])) {
							err_msg = keyvalue[1];
						} else if ("responseId".equals(keyvalue[0])) {
							err_id = Integer.parseInt(keyvalue[1]);
						}
					}
					String eventtype2 = "SetCallerTune_Fail";
					AppHelper.sendSDKEvent("Interaction", eventtype2, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
							"SCR_SetCallerTune", "Redirect", "", "", "", "", "", "", "", "", "", "");

					unLockIntent = new Intent();
					unLockIntent.putExtra("crbt_message", err_msg);
					unLockIntent.putExtra("crbt_error_id", err_id);
					setResult(RESULT_CANCELED, unLockIntent);
					finish();
				}
				break;

			case 12795:
				
				String eventtype3 = "SetCallerTune_Sucess";
				AppHelper.sendSDKEvent("Interaction", eventtype3, String.valueOf(mTuneDataModel.getTuneId()), mTuneDataModel.getDialogueTitle(), 
						"SCR_SetCallerTune", "Redirect", "", "", "", "", "", "", "", "", "", "");

				unLockIntent = new Intent();
				unLockIntent.putExtra("crbt_message", crbtSuccessMsg);
				setResult(RESULT_OK, unLockIntent);
				finish();
				break;

			// Other operators set no result, and the page loads normally.
			default:
				break;
			}

			isRedirected = true;
			return false;
		}
	}
	
	/**
	 * Builds the payment URL from user details read through a new DataHandler (mobile number and
	 * first name), the tune's event id and tune id, and fixed operator and tune-type values, all
	 * appended to the billing base URL by addParams.
	 */
	private String getAtomWebPage() {
		final String KEY_IS_AUDIO = "tunetype";
		UserModel userDetails = new UserModel();
		DataHandler dataHandler = new DataHandler(getBaseContext());
		userDetails = dataHandler.getUserDetails();
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(KEY_CPEVENT, String.valueOf(mTuneDataModel.geteventid()));
		data.put(KEY_MSISDN, userDetails.getMobileNumber());
		data.put(KEY_OPERATOR, KEY_ATOM);
		data.put(KEY_CNAME, userDetails.getFirstName());
		data.put(KEY_TUNEID, String.valueOf(mTuneDataModel.getTuneId()));
		data.put(KEY_IS_AUDIO, KEY_TUNE_AUDIO_TYPE);
		String mURL = ApplicationConstants.serverUrl("https://billing.example/services/AtomBilling.php");
		String webUrl = mURL + JsonWebServiceUtility.addParams(data);
		return webUrl;
	}
	
	/**
	 * Picks the caller-tune parameters by operator id. 122, 12795 and 10757 get ISWIFI=0, and
	 * 10756 gets ISWIFI=0 only on Wi-Fi. 125 gets checkstatus=0 instead, and any other operator
	 * gets ISWIFI=1. For example, 10756 off Wi-Fi falls through to ISWIFI=1.
	 */
	private String getWebViewUrl() {
		HashMap<String, String> data = new HashMap<String, String>();
		data.put(KEY_TUNEID, String.valueOf(mTuneDataModel.getTuneId()));
		data.put(KEY_TUNETYPE, "CRBT");
		// Uses the mobile number from the intent extra, not the stored user details that the
		// payment URL uses.
		data.put(KEY_MSISDN, mMobileNumber);
		data.put(KEY_OPERATOR, mOperatorDetails.getOperatorShortName());
		data.put("other2", mTuneDataModel.getVCode());		
		if (mOperatorDetails.getOperatorId() == 122 
				|| mOperatorDetails.getOperatorId() == 12795
				|| mOperatorDetails.getOperatorId() == 10757) {
			data.put("ISWIFI", "0");

		} else if (mOperatorDetails.getOperatorId() == 10756
				&& CommonUtility.isConnectedWifi(CRBTSubscriptionActivity.this)) {
			data.put("ISWIFI", "0");
			
		} else if (mOperatorDetails.getOperatorId() == 125) {
			data.put("checkstatus", "0");

		} else if (mOperatorDetails.getOperatorId() == 123) {
			// For this operator the map is rebuilt, so only vcode is sent, and it goes to a
			// separate base URL.
			data = new HashMap<String, String>();
			data.put("vcode", mTuneDataModel.getVCode());
			String url = ApplicationConstants.AIRTEL_BILLING_URL + JsonWebServiceUtility.addParams(data);
			return url;
		} else {
			data.put("ISWIFI", "1");
		}
		String url = ApplicationConstants.BILLING_URL + JsonWebServiceUtility.addParams(data);
		return url;
	}
}
