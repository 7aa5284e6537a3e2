/*
 * Collects the app's constants: service URLs, intent-extra keys, numeric codes for menus,
 * categories, content and preference types, and a few mutable static fields that act as
 * process-wide state. Service URLs built with serverUrl, directly or through DOMAIN, are fixed
 * when the class first initializes, so one JVM property can point them at another server; the
 * store and share links are left as written. Many fields are public and non-final, so any code can
 * reassign them and later readers see the last stored value. A nested interface holds preference
 * names.
 */
package com.ixronia.song.utils;

import android.graphics.Bitmap;

import com.ixronia.song.model.OperatorModel;

public class ApplicationConstants {

	/**
	 * Where the JVM property server.url is set (e.g. http://127.0.0.1:8089), a URL keeps its path
	 * and goes to that server; unset, the URL stays as written.
	 */
	public static String serverUrl(String url) {
		// The property is read on every call, but the static fields call this only once, while the
		// class initializes, so server.url must be set before the class first loads; setting it
		// afterwards leaves those fields unchanged.
		String server = System.getProperty("server.url");
		return server == null || server.isEmpty() ? url : server + url.replaceFirst("^[A-Za-z]+://[^/]+", "");
	}

	/**
	 * Passed through serverUrl once, so the DOMAIN + name fields need no second call. It is not a
	 * compile-time constant, and static fields initialize in textual order, so every field that
	 * uses it must stay below this line.
	 */
	private static final String DOMAIN = serverUrl("https://app-services.example/muzibo_services/");
	/**
	 * Joined as PRE + pin + POST; POST ends with an &-prefixed parameter, so the joined text reads
	 * correctly only inside a query string. OTP_POST_MESSAGE_TXT is the plain wording without it.
	 */
	public static final String OTP_PRE_MESSAGE_TEXT = "Hi! Your Muzibo pin is ";
	public static final String OTP_POST_MESSAGE_TEXT = ". Flaunt your celeb status with us!&smstype=13";
	public static final String OTP_POST_MESSAGE_TXT = " Flaunt your celeb status with us";
	public static String INTENT_FILTER_SHOW_PROGRESS = "muzibo.show.progress";
	/**
	 * Non-final, like many fields here: any class can reassign it, and every later reader in the
	 * process sees the new URL instead of the DOMAIN-based one.
	 */
	public static String CHECK_IF_USER_EXISTS = DOMAIN + "InsertCustomer.php";
	public static String ADD_NEW_NAME_URL = DOMAIN + "AddThisName.php";
	public static String GET_USERNAME_URL = DOMAIN + "GetUserInfo.php";
	public static final String GETSDKSTATUS_API =
			serverUrl("https://app-services.example/muzibo_services/analyaticsSdkStatus.php");
	public static final String NEWTRENDINGSONGS_API =
			serverUrl("https://app-services.example/muzibo_services/NewTrendingSongs7.php");
	public static final String BANNERIMAGES_API =
			serverUrl("https://app-services.example/muzibo_services/HomeBanner.php");
	public static final String PERSONALISEDCALLERTUNES_API =
			serverUrl("https://app-services.example/muzibo_services/personalizedSongNewCaller7.php");
	public static final String BANNERSONGS_API =
			serverUrl("https://app-services.example/muzibo_services/TuneSongPackage7.php");
	public static final String SDKAUTHKEY = "key=YOUR_SDK_AUTH_KEY";
	/**
	 * No initializer, so it reads 0 until some code stores a value.
	 */
	public static int SDK_STATUS;
	public static String CG_STATUS = "CGStatus";
	/**
	 * Request codes passed through a support-library FragmentActivity must fit in the lower 16
	 * bits; 777 does.
	 */
	public static final int REQUEST_CODE_EDIT_MOBILE = 777;
	public static final int EXTRA_EDIT_PROFILE_OTP = 1099;
	public static final String RESPONSE_TYPE_SUCCESS = "SUCCESS";
	public static final String RESPONSE_TYPE_ERROR = "ERROR";
	public static final String EXTRA_OPERATOR = "operator";
	public static final String NORMAL_MODE = "N";
	public static final String FACEBOOK_MODE = "F";
	public static final String GOOGLE_MODE = "G";
	public static final String TWITTER_MODE = "T";
	/**
	 * EQUALS and the two prefixes build a query by hand: URL + ? + first name=value, then & before
	 * each later pair, so pairs a=1 and b=2 give URL?a=1&b=2.
	 */
	public static final String EQUALS = "=";
	public static final String WEB_SERVICE_FIRST_PARAM_PREFIX = "?";
	public static final String WEB_SERVICE_OTHER_PARAM_PREFIX = "&";
	public static final String EXTRA_MOBILE = "mobile";
	public static final String SPACE = " ";
	public static final String APPLICATION_URL = "https://play.google.com/store/apps/details?id=com.ixronia.song";
	public static final String SHARE_LINK = "http://www.tunes-app.example/tune/preview.php?id=";
	public static final String SHARE_LINK_DESC = "# Muzibo # Flaunt your celeb status with us";
	/**
	 * Yields the same text as GET_USERNAME_URL with or without server.url: both keep the path, and
	 * DOMAIN already carries the directory prefix that this full URL spells out.
	 */
	public static final String GET_USER_INFO_URL =
			serverUrl("https://app-services.example/muzibo_services/GetUserInfo.php");
	public static final int OPERATOR_RELIANCE_GSM = 10755;
	/**
	 * Ends in a space, so a number appended directly stays separated from the prefix.
	 */
	public static final String PREFIX_CONSTANT = "+91 ";
	public static final String TUNE_TYPE_CRBT = "CRBT";
	public static final String TUNE_TYPE_CUSTOM_SONG = "AUDIO_SONG";
	public static final int OPERATOR_VODA = 125;
	public static final int OPERATOR_DOCOMO = 10756;
	/**
	 * Menu codes run 0 through 5 with no gaps; a new entry must take an unused value so no two
	 * items compare equal.
	 */
	public static final int DRAWER_MENU_HOME = 0;
	public static final int DRAWER_MENU_PURCHASE = 1;
	public static final int DRAWER_MENU_LANGUAGE = 2;
	public static final int DRAWER_MENU_NOTIFICATION = 3;
	public static final int DRAWER_MENU_SUPPORT = 4;
	public static final int DRAWER_MENU_SHARE = 5;
	//Analytics
	public static final String ACTION_CLICK = "Click";
	public static final String ACTION_SUBMIT = "Submit";
	public static final String ACTION_LOAD = "Load";
	public static String BILLING_URL = serverUrl("https://app-services.example/TestDM/crbtBilling.php");
	public static String AIRTEL_BILLING_URL = serverUrl("https://m.airtelhellotunes.in/wap_ai/get_it_01.php");
	public static final int DEFAULT_SMS_TIMER = 45000;
	public static final int DEFAULT_DOWNLOAD_TIMER = 10000;
	public static final String EXTRA_ATOM_TRANSACTION = "atom_transactionid";
	public static final String EXTRA_ATOM_BILLING = "atom_billing";
	public static String EXTRA_FIRST_NAME = "first_name";
	public static String EXTRA_LAST_NAME = "last_name";
	public static final int NAME_LIMIT = 50;
	public static final String EXTRA_PREFERENCE_MODEL = "preference_model";
	public static final String EXTRA_PREFERENCE_TYPE = "preference_type";
	public static final String EXTRA_FROM_SPLASH = "from_splash";
	public static final String EXTRA_OPEN_EDIT_MODE = "openInEditMode";
	public static String STR_OPERATOR_CHARGES_APPLICABLE = "Operator Charges Applicable";
	public static final int EXTRA_DETAILS_TYPE_DOWNLOAD_SONG = 0;
	public static final int EXTRA_DETAILS_TYPE_SET_CALLER_TUNE = 1;
	public static final String EXTRA_DOWNLOAD_FROM_MENU = "download_from_menu";
	public static final String EXTRA_FROM_SET_CALLER_TUNE = "from_set_caller_tune";
	public static final String EXTRA_FROM_EDIT_MODE = "fromEditMode";
	public static final String EXTRA_SET_RINGTONE = "set_ringtone";
	public static final String EXTRA_DOWNLOAD_PAYMENT_SUCCESS = "download_payment";
	/**
	 * The scheme pattern in serverUrl matches any letters-only scheme, so this http lookup and the
	 * next are redirected along with the https ones, host and port included.
	 */
	public static final String GET_MSISDN_URL = serverUrl("http://msisdn-lookup.example/getMsisdnOperator.php");
	public static final String GET_OPERATOR_CIRCLE_URL = serverUrl("http://192.168.1.165:9596/telcoService/GetImsiCir");
	public static final String EXTRA_TUNE_MODEL = "tune_model";
	/**
	 * Category codes 1, 2, 4 and 5 skip 3, which CONTENT_TYPE_GENERAL uses in a separate group;
	 * values from different groups are not interchangeable.
	 */
	public static final int CATEGORY_CUSTOM_TUNES = 1;
	public static final int CATEGORY_CALL_TUNES = 2;
	public static final int CATEGORY_CUSTOM_SONGS = 4;
	public static final int CATEGORY_TRENDING_SONGS = 5;
	/**
	 * Fragment indexes 0, 1 and 2 follow the same order as categories 1, 2 and 4, so mapping one
	 * to the other needs a table or switch, not arithmetic.
	 */
	public static final int FRAGMENT_CUSTOM_TUNES = 0;
	public static final int FRAGMENT_CALL_TUNES = 1;
	public static final int FRAGMENT_CUSTOM_SONGS = 2;
	public static String EXTRA_CUSTOM_TUNES = "custom_tunes";
	public static String EXTRA_CALL_TUNES = "call_tunes";
	public static String EXTRA_CUSTOM_SONGS = "custom_songs";
	public static String EXTRA_DETAILS_TYPE = "details_type";
	public static String EXTRA_CONTENT_ID = "content_id";
	public static String EXTRA_CONTENT_TYPE = "content_type";
	public static final String DEFAULT_TIMER = "45";
	public static final String NEW_LINE = "\n";
	/**
	 * Success and failure share the status= prefix, so a check on the prefix alone matches both;
	 * FAIL_STATUS further down holds the same failure text in a separate field.
	 */
	public static final String DOCOMO_SUCCESS_RESPONSE = "status=success";
	public static final String DOCOMO_FAILURE_RESPONSE = "status=fail";
	public static final String VODAFONE_SUCCESS_RESPONSE = "CGStatusCode=500";
	public static final String GET_OPERATOR_lIST_URL =
			serverUrl("https://app-services.example/muzibo_services/GetOperatorList.php");
	public static String CELEB_MOODS_LIST_URL = DOMAIN + "GetCelebrityMoodList.php";
	public static String CELEB_MOOD_SELECTED_URL7 = DOMAIN + "CelebMoodTuneData_v7.php";
	public static String CELEB_MOOD_SELECTED_URL = DOMAIN + "CelebMoodTuneData_v1.php";
	public static String EXTRA_OPERATOR_ID = "operator_id";
	public static String EXTRA_MOBILE_OPERATOR = "mobile_operator";
	public static String EXTRA_OTP = "otp";
	public static final String EXTRA_USER_NAME = "user_name";
	public static final int CONTENT_TYPE_CELEB = 0;
	public static final int CONTENT_TYPE_MOOD = 1;
	public static final String GET_VERIFICATION_URL = serverUrl("https://sms-api.example/SendMT/index.php");
	public static final String REF_PRODUCTID = "23";
	public static final String UPLOAD_PROFILE_URL =
			serverUrl("https://app-services.example/muzibo_services/UpdateUser.php");
	public static final String UPLOAD_PROFILE_IMAGE_URL =
			serverUrl("https://app-services.example/muzibo_services/ProfilepicUpload.php");
	/**
	 * Preference types 1 to 3 overlap PREFERENCE_ADDED and PREFERENCE_DELETED, which also use 1
	 * and 2, so a stored number means nothing without knowing its group.
	 */
	public static final int PREFERENCE_TYPE_CELEB = 1;
	public static final int PREFERENCE_TYPE_MOOD = 2;
	public static final int PREFERENCE_TYPE_FAVOURITE = 3;
	public static final String EXTRA_PREFERENCE_ID = "preference_id";
	public static final int PREFERENCE_ADDED = 1;
	public static final int PREFERENCE_DELETED = 2;
	/**
	 * "F" here equals FACEBOOK_MODE, so the letter alone cannot tell a favourite flag from a login
	 * mode.
	 */
	public static final String FAVORITE_PREFERENCE = "F";
	public static final String UNFAVORITE_PREFERENCE = "U";
	public static final String BROADCAST_GCM_REGISTRATION_COMPLETE = "gcm_registration_complete";
	public static final String EXTRA_NOTIFICATION_TYPE = "notification_type";
	public static final String EXTRA_NOTIFICATION_CONTAIN_IMAGE = "notification_image";
	public static final int EXTRA_NOTIFICATION_TYPE_CELEB_MOOD = 0;
	public static final int EXTRA_NOTIFICATION_TYPE_TEXT = 1;
	public static final String EXTRA_NOTIFICATION_APP_IS_IN_BACKGROUND = "app_is_in_back";
	public static final int EXTRA_DOWNLOAD_MESSAGE = 799;
	/**
	 * Process-wide holder: a stored Bitmap stays reachable, so its memory cannot be reclaimed
	 * until the field is set to another bitmap or null; every thread and screen shares this one
	 * slot.
	 */
	public static Bitmap bitmap;
	public static final String EXTRA_CRBT_ERROR_ID = "crbt_error_id";
	public static final String EXTRA_CRBT_MESSAGE = "crbt_message";
	public static final String EXTRA_CRBT_FAILURE_MODEL = "crbt_failure_model";
	/**
	 * Both start with responseId=, so only the full text, 200 or 500 included, tells success from
	 * failure.
	 */
	public static final String RESPONSE_ATOM_RESPONSE_SUCCESS = "responseId=200";
	public static final String RESPONSE_ATOM_RESPONSE_FAIL = "responseId=500";
	public static final String EXTRA_ATOM_MESSAGE = "atom_message";
	public static String GET_STATIC_PAGES_URL = DOMAIN + "StaticPage.php";
	/**
	 * Page ids differ from the support menu codes below: FAQ is 1 in both, but terms of use is 3
	 * here and 4 there, and privacy policy 2 here and 5 there, so one cannot stand for the other.
	 */
	public static final int PAGE_ID_FAQ = 1;
	public static final int PAGE_ID_PRIVACY_POLICY = 2;
	public static final int PAGE_ID_TERMS_OF_USE = 3;
	public static final int SUPPORT_RATE_APP = 0;
	public static final int SUPPORT_FAQ = 1;
	public static final int SUPPORT_APP_TOUR = 2;
	public static final int SUPPORT_CONTACT_US = 3;
	public static final int SUPPORT_TERMS_OF_USE = 4;
	public static final int SUPPORT_PRIVACY_POLICY = 5;
	public static String GET_FAVORITE_CELEB_MOODS_URL = DOMAIN + "GetUserFavouriteCelebAndMood.php";
	public static String FAVORITE_UNFAVORITE_PREFERENCE_URL = DOMAIN + "InsertFavUnfavMoodCelebrity.php";
	public static String EXTRA_OPERATOR_MODEL = "operator_model";
	public static String EXTRA_USER_ID = "user_id";
	public static String EXTRA_MOBILE_OPERATOR_NAME = "mobile_operator_name";
	public static String EXTRA_MOBILE_NUMBER = "mobile_number";
	public static String EXTRA_MOBILE_CIRCLE = "mobile_circle";
	public static String EXTRA_CALLER_TUNE_STATUS_ACTIVE = "ACTIVE";
	public static final int OPERATOR_Aircel = 10757;
	public static final int OPERATOR_IDEA = 126;
	public static final int OPERATOR_AIRTEL = 123;
	public static final int OPERATOR_BSNL_SE = 12795;
	public static final int OPERATOR_BSNL_NW = 122;
	public static final int CONTENT_TYPE_GENERAL = 3;
	public static final String EXTRA_CURRENT_TAB = "tab_model";
	public static final String FIRSTTIMEINSTALL = "FirstTimeInstall";
	public static final String LOCATION_DIALOG_VISIBILITY_STATUS = "LocationVisibility";
	public static final String SDK_STATUS_VALUE = "SdkStatus";
	public static final String GET_OPERATOR_FOR_MSISDN_URL =
			serverUrl("https://content-api.example/v3/Operators/getOperatorFromMsisdn");
	public static final String GET_ATOM_BILLING_URL = DOMAIN + "AtomBilling.php";
	public static final String GET_DOWNLOAD_TONE_URL =
			serverUrl("https://content-api.example/v3/ContentDownload/contentDownloadData");
	public static String GET_PURCHASE_HISTORY_URL =
			serverUrl("https://content-api.example/v3/PurchaseHistory/getPurchaseHistory");
	public static String FAQ_URL = serverUrl("http://www.tunes-app.example/faq.html");
	public static String GET_TINYURL_SHARESCRIPT = DOMAIN + "tiny_url_massage.php";
	public static String GET_CUSTOM_SONG_LYRICS = DOMAIN + "get_lyrics.php";
	public static String SEARCH_BY_NAME_URL = DOMAIN + "HomePageBasedOnName_v1.php";
	public static String SEARCH_BY_NAME_URL_V7 = DOMAIN + "HomePageBasedOnName_v7.php";
	public static String INTENT_FILTER_SEARCH_BY_NAME = "muzibo.search.by.net";
	public static String GET_HOME_PAGE_DATA = DOMAIN + "HomePage_v1.php";
	public static String GET_USER_PREFERENCE_LANGUAGE = DOMAIN + "GetUserPreferenceLanguage.php";
	/**
	 * Built from the same script name as the field above, so both hold one URL; as separate
	 * non-final fields, reassigning one leaves the other unchanged. The same holds for the UPDATE
	 * pair.
	 */
	public static String GET_USER_PREFERENCE_LANGUAGE_NEW = DOMAIN + "GetUserPreferenceLanguage.php";
	public static String UPDATE_USER_PREFERENCE_LANGUAGE = DOMAIN + "UpdateUserPreferenceLanguage.php";
	public static String UPDATE_USER_PREFERENCE_LANGUAGE_NEW = DOMAIN + "UpdateUserPreferenceLanguage.php";
	public static String POST_FREE_DOWNLOAD_BILLING = DOMAIN + "free_download_billing.php";
	public static String APP_UPDATE_CHECK_URL = DOMAIN + "GetForceUpdateVersion.php";
	public static String FAIL_STATUS = "status=fail";
	public static String EXTRA_PROFILE_EDIT = "edit_profile";
	public static String EXTRA_PROFILE_PIC_URL = "user_profile_pic";
	public static String EXTRA_GCM_RECEIVED = "gcm_present";
	public static String EXTRA_SEARCH_NAME = "search_name";
	public static String EXTRA_SEARCH_TAB = "search_tab";
	public static String EXTRA_SET_CALLER_TUNE_STATUS = "caller_tune_status";
	/**
	 * Null until some code assigns it; every class that reads it shares the same reference.
	 */
	public static OperatorModel operatorModel;
	/**
	 * final fixes the array reference only; its two elements can still be overwritten by any code.
	 */
	public static final String[] OPERATORS_LIST = {"docomo", "voda"};
	public static final String SOURCE_OF_ACQUISITION = "Google";

	/**
	 * Interface fields are implicitly public, static and final, so these names act as constants
	 * without modifiers.
	 */
	public interface SharedPref {
		String sharef_pref = "logindata";
		String key_name = "name";
		String key_mobile = "mobile";
		String key_provider = "provider";
		String key_section_banner_data = "section_banner_data";
	}
}
