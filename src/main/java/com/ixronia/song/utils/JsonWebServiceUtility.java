/*
 * Static helpers that send the app's server calls through one shared Volley queue and turn each
 * JSON reply into a boolean-plus-payload callback on a caller-supplied listener. Each request
 * method builds a StringRequest with a success listener and an error listener. The success
 * listener parses the body with Gson and checks a status field. The error listener reports failure
 * with null data, and POST form fields come from an overridden getParams. Some methods create the
 * queue through getRequestQueue, while checkIfUserExists, downloadSongUrl, getAllFavCelebsMoods
 * and getStaticContent add straight to the static field, so a queue-creating call must have run
 * before those. Home page replies can also be written to the local database through
 * addHomePageData, and a separate blocking GET path uses a lazily built Apache HttpClient.
 */
package com.ixronia.song.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.ixronia.song.customInterface.IAddNewNameResult;
import com.ixronia.song.customInterface.IAppUpdateResult;
import com.ixronia.song.customInterface.IDownloadSongUrlResult;
import com.ixronia.song.customInterface.IFavoritePreferenceResponseResult;
import com.ixronia.song.customInterface.IFavoritePreferenceResult;
import com.ixronia.song.customInterface.IHomePageResult;
import com.ixronia.song.customInterface.ISearchResult;
import com.ixronia.song.customInterface.IStaticPageResult;
import com.ixronia.song.customInterface.IUserExistsResult;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.model.AddNewNameResponseModel;
import com.ixronia.song.model.AppUpdateModel;
import com.ixronia.song.model.DownloadSongUrlMessageResponseModel;
import com.ixronia.song.model.DownloadSongUrlResponseModel;
import com.ixronia.song.model.DownloadUrlModel;
import com.ixronia.song.model.FavoriteUnFavoriteResponseModel;
import com.ixronia.song.model.HomePageCategoryDataModel;
import com.ixronia.song.model.HomePageDataModel;
import com.ixronia.song.model.HomePageImageDataModel;
import com.ixronia.song.model.HomePageResponseModel;
import com.ixronia.song.model.PreferenceFavoriteResponseModel;
import com.ixronia.song.model.StaticContentResponseModel;
import com.ixronia.song.model.TuneDataModel;
import com.ixronia.song.model.UserExistsResponseModel;
import com.ixronia.song.model.UserIdModel;
import com.ixronia.song.model.UserModel;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

/**
 * Holds only static state, so the request queue and HTTP client are shared by every caller in the
 * process.
 */
public class JsonWebServiceUtility {
    /**
     * Volley
     */
    private static RequestQueue mRequestQueue;

    /**
     * Simple Get Requests
     */
    private static HttpClient mHttpClient;

    /**
     * Thirty seconds in milliseconds, used for the connect, socket-read and connection-manager
     * timeouts of the shared HttpClient.
     */
    public static final int HTTP_TIMEOUT = 30 * 1000;


    /**
     * Splits a home page payload into per-category tune lists and stores them, together with the
     * image data, through DataHandler. Only category ids 1, 2 and 4 are kept and other ids are
     * ignored. If an id appears twice, the later list replaces the earlier one. Each list is
     * written under the same id it arrived with.
     */
    public static void addHomePageData(Context context, HomePageDataModel staticContentResponseModel) {
        DataHandler dataHandler = new DataHandler(context);

        // These start as empty lists, so a category absent from the reply leads to no database
        // write for that id.
        ArrayList<TuneDataModel> allTunesList = new ArrayList<TuneDataModel>();
        ArrayList<TuneDataModel> newReleaseTunesList = new ArrayList<TuneDataModel>();
        ArrayList<TuneDataModel> trendingTunesList = new ArrayList<TuneDataModel>();

        HomePageImageDataModel homePageImageDataModel = staticContentResponseModel.getHomePageImageDataModel();

        ArrayList<HomePageCategoryDataModel> arrayList = staticContentResponseModel.getCategoryDataList();
        // A missing category list still lets the image data be stored below.
        if (arrayList != null) {
            for (HomePageCategoryDataModel categoryDataModel : arrayList) {
                int categoryId = categoryDataModel.getCategoryId();
                switch (categoryId) {
                    case 1:
                        allTunesList = categoryDataModel.getTunesList();
                        break;
                    case 2:
                        newReleaseTunesList = categoryDataModel.getTunesList();
                        break;
                    case 4:
                        trendingTunesList = categoryDataModel.getTunesList();
                        break;
                }
            }
        }

        if (homePageImageDataModel != null) {
            dataHandler.addHomePageData(homePageImageDataModel);
        }
        // Null or empty lists are skipped; for example, a category 2 that came back with no tunes
        // writes nothing for id 2.
        if (allTunesList != null && allTunesList.size() > 0) {
            dataHandler.addTuneData(allTunesList, 1);
        }
        if (newReleaseTunesList != null && newReleaseTunesList.size() > 0) {
            dataHandler.addTuneData(newReleaseTunesList, 2);
        }
        if (trendingTunesList != null && trendingTunesList.size() > 0) {
            dataHandler.addTuneData(trendingTunesList, 4);
        }
    }

    /**
     * Posts a new first name for a preference and reports through addedNewName whether the server
     * accepted it. prefType and prefId are sent as contentId and contentReferenceId.
     */
    public static void addUserName(Context context, final String firstName, final int prefType, final int prefId, final int userId, final String tuneType, final IAddNewNameResult addNewNameResult) {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                boolean addedName = false;
                AddNewNameResponseModel addNewNameResponseModel;
                // Malformed JSON is caught and handled as a null model, so the callback still
                // fires with false instead of the exception leaving the listener.
                try {
                    addNewNameResponseModel = new Gson().fromJson(response, AddNewNameResponseModel.class);
                } catch (JsonParseException e) {
                    addNewNameResponseModel = null;
                }
                if (addNewNameResponseModel != null) {
                    // Any positive status counts as success; zero or negative counts as failure.
                    if (addNewNameResponseModel.getStatus() > 0) {
                        addedName = true;
                    } else {
                        addedName = false;
                    }
                } else {
                    addedName = false;
                }
                addNewNameResult.addedNewName(addedName);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                addNewNameResult.addedNewName(false);

            }
        };
        // Volley calls getParams when it builds the form body, so the captured final arguments are
        // read at send time.
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.ADD_NEW_NAME_URL, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("first_name", firstName);
                params.put("tuneType", tuneType);
                params.put("contentId", String.valueOf(prefType));
                params.put("contentReferenceId", String.valueOf(prefId));
                params.put("userId", String.valueOf(userId));

                return params;
            }
        };
        // getRequestQueue creates the shared queue on first use, so this method can be the first
        // network call made.
        getRequestQueue(context).add(request);
    }

    /**
     * Builds a query string from the map, putting '?' before the first pair and '&' before the
     * rest; for example, {"first name"="a b"} gives "?first%20name=a%20b". Only spaces are
     * replaced. Pair order follows HashMap iteration order, not insertion order. A null key or
     * value becomes the text "null" through String.valueOf, and an empty map gives an empty
     * string.
     */
    public static String addParams(HashMap<String, String> params) {
        int i = 0;
        StringBuilder stringBuilder = new StringBuilder();
        for (Map.Entry<String, String> x : params.entrySet()) {
            String key = String.valueOf(x.getKey()).replaceAll(" ", "%20");
            String value = String.valueOf(x.getValue()).replaceAll(" ", "%20");
            char delimiter = (i == 0) ? '?' : '&';
            stringBuilder.append(delimiter).append(key).append("=").append(value);
            i++;
        }
        return stringBuilder.toString();
    }


    /**
     * Looks up or registers a user and, on success, returns a UserModel built from the arguments,
     * the stored gcm_id preference, and the server's user id and profile image. The context must
     * be an Activity, because it is cast to read preferences. The shared queue must already exist,
     * because this method adds to mRequestQueue directly.
     */
    public static void checkIfUserExists(final Context context, final String firstName, final String lastName,
                                         final String mobileNumber, final int operatorId, final String circleName, final IUserExistsResult userExistsResult) {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                // Gson returns null for an empty body, which falls through to the (false, false,
                // null) callback.
                UserExistsResponseModel userExistsResponseModel = new Gson().fromJson(response, UserExistsResponseModel.class);
                if (userExistsResponseModel != null) {
                    // Success needs both a positive status and a user details object; every other
                    // path reports (false, false, null).
                    if (userExistsResponseModel.getStatus() > 0) {
                        UserIdModel userIdModel = userExistsResponseModel.getUserDetails();
                        if (userIdModel != null) {
                            int userId = userIdModel.getUserId();

                            // The server flags an existing user with 1; any other value means the
                            // user is new.
                            boolean userExists = userIdModel.getUserExists() == 1;

                            final UserModel userModel = new UserModel();
                            // Capitalises only the first letter, so "abc" becomes "Abc"; firstName
                            // must have at least one character for substring(0, 1).
                            String modifiedFirstName = firstName.substring(0, 1).toUpperCase() + firstName.substring(1);
                            userModel.setFirstName(modifiedFirstName);
                            userModel.setLastName(lastName);

                            String gcmId = CustomPreferences.readPreferences(((Activity)context), "gcm_id",null);
                            userModel.setGcmId(gcmId);
                            userModel.setMobileNumber(mobileNumber);
                            userModel.setOperatorId(operatorId);
                            userModel.setCircleName(circleName);
                            userModel.setUserId(userId);
                            userModel.setUserPicURL(userIdModel.getProfileImageUrl());

                            userExistsResult.addedUserModel(true, userExists, userModel);
                        } else {
                            userExistsResult.addedUserModel(false, false, null);
                        }
                    } else {
                        userExistsResult.addedUserModel(false, false, null);
                    }
                } else {
                    userExistsResult.addedUserModel(false, false, null);
                }
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                userExistsResult.addedUserModel(false, false, null);

            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.CHECK_IF_USER_EXISTS, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("firstName", firstName);
                params.put("lastName", lastName);
                params.put("msisdn", mobileNumber);
                params.put("operatorid", String.valueOf(operatorId));
                params.put("circlename", circleName);
                // The device id is read again here because getParams runs when the request is
                // sent, not when the listener above runs.
                String gcmId = CustomPreferences.readPreferences(((Activity)context), "gcm_id",null);
                params.put("deviceid", gcmId);
                params.put("deliverychannelid", "1");
                String emailId=CustomPreferences.readPreferences(((Activity)context), "user_email_id",null);
                // The email field is sent only when a stored value exists, is not the literal text
                // "null" and is not empty, so a missing email is left out rather than sent blank.
                if(emailId!=null && !emailId.equals("null") && !TextUtils.isEmpty(emailId)) {
                    params.put("email", emailId);
                }

                return params;
            }
        };

        mRequestQueue.add(request);
    }


    /**
     * Asks the content server for a playable URL for one tune, sent as child_id. It passes (true,
     * url) only when every nested level of the reply is present, the inner status is 200 and the
     * URL is non-empty; otherwise it passes (false, null). The msisdn comes from the local
     * database. The shared queue must already exist, because this method adds to mRequestQueue
     * directly.
     */
    public static void downloadSongUrl(Context context, TuneDataModel tuneDataModel, final IDownloadSongUrlResult resultTune) {
        UserModel userModel = new UserModel();

        DataHandler dataHandler = new DataHandler(context);
        String msisdn = dataHandler.getMSISDN();
        // Blank values still appear in the query, for example "metadata_id=", because addParams
        // writes every entry.
        HashMap<String, String> stringHashMap = new HashMap<>();
        stringHashMap.put("msisdn", msisdn);
        stringHashMap.put("metadata_id", "");
        stringHashMap.put("content_id", "10");
        stringHashMap.put("app_id", "12");
        stringHashMap.put("promo_id", "0");
        stringHashMap.put("package_id", "");
        stringHashMap.put("pack_id", "");
        stringHashMap.put("plan_id", "");
        stringHashMap.put("child_id", String.valueOf(tuneDataModel.getTuneId()));
        stringHashMap.put("vendor_id", "11");

        // All parameters travel in the URL itself; the POST below carries no form body parameters.
        String strGetUrl = ApplicationConstants.serverUrl("https://content-api.example/v3/ContentDownload/contentDownloadData") + JsonWebServiceUtility.addParams(stringHashMap);
        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                DownloadSongUrlMessageResponseModel downloadSongUrlMessageResponseModel = new Gson().fromJson(response, DownloadSongUrlMessageResponseModel.class);
                boolean success = false;
                String downloadSongUrl = null;
                if (downloadSongUrlMessageResponseModel != null) {
                    DownloadSongUrlResponseModel downloadSongUrlResponseModel = downloadSongUrlMessageResponseModel.getDownloadSongUrlResponseModel();
                    if (downloadSongUrlResponseModel != null) {
                        if (downloadSongUrlResponseModel.getStatus() == 200) {
                            DownloadUrlModel downloadUrlModel = downloadSongUrlResponseModel.getSongUrlModel();
                            if (downloadUrlModel != null && !TextUtils.isEmpty(downloadUrlModel.getSongUrl())) {
                                success = true;
                                downloadSongUrl = downloadUrlModel.getSongUrl();
                            }
                        }
                    }
                }
                resultTune.downloadSongUrl(success, downloadSongUrl);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                resultTune.downloadSongUrl(false, null);
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, strGetUrl, listener, errorListener);

        mRequestQueue.add(request);
    }

    /**
     * Marks or unmarks a preference as a favourite, sending flag F when isFav is true and U
     * otherwise. isFav is passed back unchanged in both the success and error callbacks, so the
     * caller can tell which action the result refers to.
     */
    public static void favoriteUnfavoritePreference(Context context, final int userId, final int prefType, final int prefId, final boolean isFav, final IFavoritePreferenceResult result) {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {

                boolean favSucess = false;
                FavoriteUnFavoriteResponseModel favoriteResponseModel = new Gson().fromJson(response, FavoriteUnFavoriteResponseModel.class);
                if (favoriteResponseModel != null) {
                    // A positive status means the change was applied.
                    if (favoriteResponseModel.getStatus() > 0) {
                        favSucess = true;
                    } else {
                        favSucess = false;
                    }
                } else {
                    favSucess = false;
                }
                result.favUnfavPreferenceResult(favSucess, isFav);

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                result.favUnfavPreferenceResult(false, isFav);

            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.FAVORITE_UNFAVORITE_PREFERENCE_URL, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(userId));
                params.put("contentId", String.valueOf(prefType));
                params.put("contentReferenceId", String.valueOf(prefId));
                params.put("flag", isFav ? "F" : "U");
                return params;
            }
        };

        getRequestQueue(context).add(request);
    }

    /**
     * Fetches the user's favourite preferences and hands the whole parsed model to the callback
     * when its status is positive, otherwise (false, null). It takes no Context and adds to
     * mRequestQueue directly, so getRequestQueue must have been called earlier.
     */
    public static void getAllFavCelebsMoods(final int userId, final IFavoritePreferenceResponseResult result) {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                PreferenceFavoriteResponseModel preferenceFavoriteResponseModel = new Gson().fromJson(response, PreferenceFavoriteResponseModel.class);
                if (preferenceFavoriteResponseModel != null) {
                    if (preferenceFavoriteResponseModel.getStatus() > 0) {
                        result.favUnfavPreferenceResult(true, preferenceFavoriteResponseModel);
                    } else {
                        result.favUnfavPreferenceResult(false, null);
                    }
                } else {
                    result.favUnfavPreferenceResult(false, null);
                }


            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                result.favUnfavPreferenceResult(false, null);

            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.GET_FAVORITE_CELEB_MOODS_URL, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(userId));

                return params;
            }
        };

        mRequestQueue.add(request);
    }

    /**
     * Performs a blocking GET on the calling thread and returns the whole body as text, with the
     * platform line separator appended after every line, including the last. Any failure,
     * including checked exceptions such as IOException or URISyntaxException, is rethrown
     * unchecked through sneakyThrow. The reader is closed in finally whether or not reading
     * succeeded.
     */
    @SuppressWarnings("unused")
    public static String executeHttpGet(String strGetUrl) {
        BufferedReader in = null;
        try {
            // The shared client keeps the timeouts set in getHttpClient.
            HttpClient client = getHttpClient();
            HttpGet request = new HttpGet();

            request.setURI(new URI(strGetUrl));

            HttpResponse response = client.execute(request);
            in = new BufferedReader(new InputStreamReader(response.getEntity().getContent()));

            StringBuffer sb = new StringBuffer("");
            String lineInput = "";
            String newLine = System.getProperty("line.separator");
            while ((lineInput = in.readLine()) != null) {
                sb.append(lineInput + newLine);
            }
            // The second close in finally does nothing for an already closed BufferedReader, so
            // closing here as well is harmless.
            in.close();

            String strApiResponse = sb.toString();

            return strApiResponse;
        } catch (Throwable e) {
            // Passes checked exceptions on to the caller without declaring them
            throw sneakyThrow(e);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * The cast to T is unchecked and erased, so the original exception object is thrown as is,
     * without wrapping, and the compiler treats it as unchecked. The RuntimeException return type
     * lets callers write throw sneakyThrow(e), so the compiler sees the path end; the method never
     * actually returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    /**
     * Sends the app version and a platform id and returns the parsed AppUpdateModel. The success
     * path hands back the model even when its status is not positive, with the flag false. The
     * error path passes null.
     */
    public static void getAppVersionForUpdate(Context context, final String version, final String platformID, final IAppUpdateResult result) {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                Log.e("Update reponce", response);
                boolean isSucess = false;
                AppUpdateModel appUpdateModel = new Gson().fromJson(response, AppUpdateModel.class);
                if (appUpdateModel != null) {
                    if (appUpdateModel.getStatus() > 0) {
                        isSucess = true;
                    } else {
                        isSucess = false;
                    }
                } else {
                    isSucess = false;
                }
                result.appUpdateResult(isSucess, appUpdateModel);
            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                result.appUpdateResult(false, null);
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.APP_UPDATE_CHECK_URL, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("version", version);
                params.put("id", platformID);//Platform ID
                return params;
            }
        };

        getRequestQueue(context).add(request);
    }

    /**
     * Creates the client once and reuses it afterwards. The same HTTP_TIMEOUT bounds connecting,
     * waiting for data and waiting for a pooled connection.
     */
    private static HttpClient getHttpClient() {
        if (mHttpClient == null) {
            mHttpClient = new DefaultHttpClient();
            final HttpParams params = mHttpClient.getParams();
            HttpConnectionParams.setConnectionTimeout(params, HTTP_TIMEOUT);
            HttpConnectionParams.setSoTimeout(params, HTTP_TIMEOUT);
            ConnManagerParams.setTimeout(params, HTTP_TIMEOUT);
        }
        return mHttpClient;
    }

    /**
     * Loads categories and tunes from urlToInvoke. A prefType of -1 marks the plain home page:
     * only userId is posted, and a successful reply is also saved locally through addHomePageData.
     * Any other prefType adds contentId and contentReferenceId, and nothing is stored. The
     * callback gets true only when the status is positive and the data object is present.
     */
    public static void getHomePageResult(final Context context, String urlToInvoke, final int userId, final int prefType, final int prefId, final IHomePageResult homePageResult) {

        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                HomePageDataModel getHomePageData = null;
                final HomePageResponseModel homePageResponseModel = new Gson().fromJson(response, HomePageResponseModel.class);
                if (homePageResponseModel != null) {
                    if (homePageResponseModel.getStatus() > 0) {
                        getHomePageData = homePageResponseModel.getHomePageDataModel();
                        // Saving happens before homePageResult is called, so the stored data is
                        // already in place when the caller is notified.
                        if (prefType == -1) {
                            addHomePageData(context, getHomePageData);
                        }
                    }
                }

                if (getHomePageData != null) {
                    homePageResult.homePageResult(true, getHomePageData);
                } else {
                    homePageResult.homePageResult(false, null);

                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                homePageResult.homePageResult(false, null);
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, urlToInvoke, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(userId));
                if (prefType != -1) {
                    params.put("contentId", String.valueOf(prefType));
                    params.put("contentReferenceId", String.valueOf(prefId));

                }
                return params;
            }
        };
        // Sets a ten-second timeout, one retry and a backoff multiplier of 1.0, so a slow server
        // gets a second, longer attempt before the error listener runs.
        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                1000 * 10,
                1,
                1.0f);
        request.setRetryPolicy(policy);
        getRequestQueue(context).add(request);
    }

    /**
     * Works like getHomePageResult, but also posts packageId whenever prefType is not -1.
     * String.valueOf turns a null PackageID into the text "null".
     */
    public static void getMoodCelebResult(final Context context, String urlToInvoke, final int userId, final int prefType, final int prefId, final String PackageID, final IHomePageResult homePageResult) {

        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                HomePageDataModel getHomePageData = null;
                final HomePageResponseModel homePageResponseModel = new Gson().fromJson(response, HomePageResponseModel.class);
                if (homePageResponseModel != null) {
                    if (homePageResponseModel.getStatus() > 0) {
                        getHomePageData = homePageResponseModel.getHomePageDataModel();
                        if (prefType == -1) {
                            addHomePageData(context, getHomePageData);
                        }
                    }
                }

                if (getHomePageData != null) {
                    homePageResult.homePageResult(true, getHomePageData);
                } else {
                    homePageResult.homePageResult(false, null);

                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                homePageResult.homePageResult(false, null);
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, urlToInvoke, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(userId));
                if (prefType != -1) {
                    params.put("contentId", String.valueOf(prefType));
                    params.put("contentReferenceId", String.valueOf(prefId));
                    params.put("packageId", String.valueOf(PackageID));
                }
                return params;
            }
        };
        getRequestQueue(context).add(request);

        DefaultRetryPolicy policy = new DefaultRetryPolicy(
                0,
                1,
                1.0f);
        request.setRetryPolicy(policy);
    }

    /**
     * Builds the single Volley queue on the first call and returns the same instance afterwards.
     * Only the Context passed on that first call is used to build it; later Contexts are ignored.
     */
    public static RequestQueue getRequestQueue(Context context) {
        if (mRequestQueue == null) {
            mRequestQueue = com.android.volley.toolbox.Volley.newRequestQueue(context);
        }
        return mRequestQueue;
    }

    /**
     * Searches by user name within a preference, always sending contentId and contentReferenceId.
     * Unlike the home page calls, it never stores the result locally.
     */
    public static void getSearchResult(final Context context, final String userName, final int userId, final int prefType, final int prefId, final ISearchResult searchResult) {

        final Response.Listener<String> listener = new Response.Listener<String>() {
            @Override
            public void onResponse(final String response) {
                HomePageDataModel getHomePageData = null;
                final HomePageResponseModel homePageResponseModel = new Gson().fromJson(response, HomePageResponseModel.class);
                if (homePageResponseModel != null) {
                    if (homePageResponseModel.getStatus() > 0) {
                        getHomePageData = homePageResponseModel.getHomePageDataModel();
                    }
                }

                if (getHomePageData != null) {
                    searchResult.searchResult(true, getHomePageData);
                } else {
                    searchResult.searchResult(false, null);

                }
            }

        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                searchResult.searchResult(false, null);
            }
        };

        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.SEARCH_BY_NAME_URL, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("userId", String.valueOf(userId));
                params.put("userName", userName);
                params.put("contentId", String.valueOf(prefType));
                params.put("contentReferenceId", String.valueOf(prefId));

                return params;
            }
        };
        getRequestQueue(context).add(request);

    }

    /**
     * Fetches one static HTML page by PageId and passes its page model when the status is
     * positive. It adds to mRequestQueue directly, so the queue must already exist.
     */
    public static void getStaticContent(final int pageId, final IStaticPageResult iStaticPageResult) {

        Response.Listener<String> listener = new Response.Listener<String>() {

            @Override
            public void onResponse(String response) {
                StaticContentResponseModel staticContentResponseModel = new Gson().fromJson(response, StaticContentResponseModel.class);
                if (staticContentResponseModel != null) {
                    if (staticContentResponseModel.getStatus() > 0) {
                        iStaticPageResult.staticContent(true, staticContentResponseModel.getHTMLPageDataModel());
                    } else {
                        iStaticPageResult.staticContent(false, null);
                    }
                } else {
                    iStaticPageResult.staticContent(false, null);
                }

            }
        };

        Response.ErrorListener errorListener = new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                iStaticPageResult.staticContent(false, null);
            }
        };
        StringRequest request = new StringRequest(Request.Method.POST, ApplicationConstants.GET_STATIC_PAGES_URL, listener, errorListener) {
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("PageId", String.valueOf(pageId));

                return params;
            }
        };

        mRequestQueue.add(request);
    }

}
