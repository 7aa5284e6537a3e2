/*
 * Loads the user's languages and the others from DataHandler by the IsMyLanguage flag, each list
 * shown by its own MyLanguagesAdater, which calls back into addToMyLanguage or
 * removeFromMyLanguage. Both callbacks build a changed copy of the user's list and hand it to
 * updateLanguages, which posts it with Volley behind a blocking progress dialog. The in-memory
 * lists, the model's flag and the Language table change only in the success listener. A refused or
 * failed request leaves all three as they were.
 */
package com.ixronia.song;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixronia.song.adapters.MyLanguagesAdater;
import com.ixronia.song.customInterface.IUpdateLanguagePreference;
import com.ixronia.song.database.DBHelper;
import com.ixronia.song.database.DataHandler;
import com.ixronia.song.fonts.FontTextView;
import com.ixronia.song.model.LanguageModel;
import com.ixronia.song.utils.ApplicationConstants;
import com.ixronia.song.utils.CommonUtility;
import com.ixronia.song.utils.JsonWebServiceUtility;
import com.ixronia.song.utils.LoaderProgressDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * The user's languages and the other languages of the Language table. Each add or remove is sent
 * to the server with the whole new list of the user's languages, and is applied to the lists and
 * the table once the server accepts it.
 */
public class LanguageActivity extends AppCompatActivity implements IUpdateLanguagePreference {

    /**
     * Both lists back the adapters directly. Any change to them must be followed by
     * notifyDataSetChanged on the matching adapter.
     */
    private ArrayList<LanguageModel> mMyLanguages = null;
    private ArrayList<LanguageModel> mOtherLanguages = null;
    private MyLanguagesAdater mMyLanguagesAdapter = null;
    private MyLanguagesAdater mOtherLanguagesAdapter = null;
    private DataHandler mDataHandler = null;
    private RequestQueue mRequestQueue = null;
    /**
     * Holds the most recently shown dialog. Each showProgressDialog replaces it.
     */
    private ProgressDialog iProgressDialog = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_language);

        mDataHandler = new DataHandler(this);
        mRequestQueue = JsonWebServiceUtility.getRequestQueue(getApplicationContext());

        ((FontTextView) findViewById(R.id.media_player_title)).setText(getString(R.string.languages));
        findViewById(R.id.close_media_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Flag value 1 selects the user's languages and 0 selects the rest of the table.
        mMyLanguages = mDataHandler.getLanguage(1);
        mOtherLanguages = mDataHandler.getLanguage(0);
        // The boolean tells the adapter which list it shows. Passing this as
        // IUpdateLanguagePreference lets its rows call back here.
        mMyLanguagesAdapter = new MyLanguagesAdater(this, R.layout.row_language, mMyLanguages, true, this);
        mOtherLanguagesAdapter = new MyLanguagesAdater(this, R.layout.row_language, mOtherLanguages, false, this);
        ((ListView) findViewById(R.id.my_languages_list)).setAdapter(mMyLanguagesAdapter);
        ((ListView) findViewById(R.id.other_languages_list)).setAdapter(mOtherLanguagesAdapter);
    }

    @Override
    public void addToMyLanguage(LanguageModel languageModel) {
        // The copy is what gets sent. mMyLanguages itself changes only after the server accepts,
        // so a failure needs no undo.
        ArrayList<LanguageModel> iMyLanguages = new ArrayList<LanguageModel>(mMyLanguages);
        iMyLanguages.add(languageModel);
        updateLanguages(iMyLanguages, languageModel, 1);
    }

    @Override
    public void removeFromMyLanguage(LanguageModel languageModel) {
        ArrayList<LanguageModel> iMyLanguages = new ArrayList<LanguageModel>(mMyLanguages);
        // Removing from the copy leaves mMyLanguages untouched. If the model is not in the copy,
        // the copy is unchanged and the request still goes out.
        iMyLanguages.remove(languageModel);
        updateLanguages(iMyLanguages, languageModel, 0);
    }

    /**
     * Posts the user id and the ids of aMyLanguages, comma separated. On a reply with a positive
     * "status" the language moves to the other list and its IsMyLanguage flag is stored.
     */
    private void updateLanguages(final ArrayList<LanguageModel> aMyLanguages,
                                 final LanguageModel aLanguage, final int aIsMyLanguage) {
        // Offline, only a toast is shown: no dialog and no request.
        if (!CommonUtility.isConnected(this)) {
            CommonUtility.showToast(this, getString(R.string.error_no_network));
            return;
        }
        // The dialog is not cancelable, so no second change can be started while this one is
        // pending.
        showProgressDialog();

        StringRequest iStringRequest = new StringRequest(Request.Method.POST,
                ApplicationConstants.UPDATE_USER_PREFERENCE_LANGUAGE,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        dismissProgressDialog();
                        // Starts at 0 so that an unparsable reply, or one without "status", counts
                        // as a refusal.
                        int iStatus = 0;
                        try {
                            iStatus = new JSONObject(response).getInt("status");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // For example {"status":0} or {"status":-1} shows the error toast and
                        // changes nothing, while {"status":1} applies the change.
                        if (iStatus <= 0) {
                            CommonUtility.showToast(LanguageActivity.this, getString(R.string.error_update_languages));
                            return;
                        }
                        // The same model object is moved from one list to the other, so its flag
                        // is set before it reaches either list.
                        aLanguage.setIsMyLanguage(aIsMyLanguage);
                        // An add stores the flag first, then moves the model from the other list
                        // into the user's list.
                        if (aIsMyLanguage == 1) {
                            mDataHandler.updateLanguageUsePreferenceFlag(aLanguage);
                            mOtherLanguages.remove(aLanguage);
                            mMyLanguages.add(aLanguage);
                        } else {
                            clearMyLanguageFlag(aLanguage);
                            mMyLanguages.remove(aLanguage);
                            mOtherLanguages.add(aLanguage);
                        }
                        // Both adapters are notified because one item left one list and joined the
                        // other.
                        mMyLanguagesAdapter.notifyDataSetChanged();
                        mOtherLanguagesAdapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the dialog closes and nothing is changed.
                        dismissProgressDialog();
                        CommonUtility.showToast(LanguageActivity.this, getString(R.string.error_update_languages));
                    }
                }) {

            // Volley calls this when it builds the POST body, reading the copy captured for this
            // request.
            @Override
            protected Map<String, String> getParams() {
                ArrayList<String> iLanguageIds = new ArrayList<String>();
                for (LanguageModel iLanguage : aMyLanguages) {
                    iLanguageIds.add(String.valueOf(iLanguage.getLanguage_id()));
                }
                Map<String, String> params = new HashMap<String, String>();
                params.put("user_id", String.valueOf(mDataHandler.getUserDetails().getUserId()));
                // For example, languages with ids 3 and 7 give "3,7". An empty list gives an empty
                // string.
                params.put("language_ids", TextUtils.join(",", iLanguageIds));
                return params;
            }
        };
        mRequestQueue.add(iStringRequest);
    }

    /**
     * DataHandler.updateLanguageUsePreferenceFlag only sets the flag, so a removal clears it here.
     */
    private void clearMyLanguageFlag(LanguageModel aLanguage) {
        // Opens its own writable database for this one update and closes it afterwards.
        SQLiteDatabase iDatabase = new DBHelper(this).getWritableDatabase();
        ContentValues iValues = new ContentValues();
        iValues.put(DBHelper.COL_IS_MY_LANGUAGE, 0);
        // Only the row whose language id matches is reset. The count of updated rows is not used.
        iDatabase.update(DBHelper.TABLE_LANGUAGE, iValues, DBHelper.COL_LANGUAGE_ID + " = ?",
                new String[]{String.valueOf(aLanguage.getLanguage_id())});
        iDatabase.close();
    }

    private void showProgressDialog() {
        // A new dialog is created on each call. dismissProgressDialog closes only the one stored
        // last.
        iProgressDialog = LoaderProgressDialog.ctor(this);
        iProgressDialog.getWindow().setBackgroundDrawableResource(R.drawable.dialo_bg);
        iProgressDialog.setCancelable(false);
        iProgressDialog.show();
    }

    private void dismissProgressDialog() {
        // The field is null only if no request has been started.
        if (iProgressDialog != null) {
            iProgressDialog.dismiss();
        }
    }
}
