/*
 * Static helpers that save and read string, int and boolean values in the app's default
 * SharedPreferences. Keys are either the constants declared here or strings the caller passes in.
 * Every write opens an editor and commits synchronously. Every read returns a default when the key
 * is absent. The Context writers use the given context, while the Activity methods go through the
 * application context; both resolve the same default preferences file, and the class keeps no
 * state of its own.
 */
package com.ixronia.song.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class CustomPreferences {
    // Key for keeping track of App_open_count
    public static final String PREFERENCE_APP_OPEN_COUNT = "app_open_count";
    public static final String PREFERENCE_APP_OPEN_COUNT_UPDATE = "app_open_count_for_update";
    public static final String VERSION_GREATERTHAN_CURRENT = "version_greater";
    public static final String FORCE_UPDATE_STATUS = "force_update";

    public static final String PREFERENCE_GCM_ID = "gcm_id";

    public static final String PREFERENCE_IS_NUMBER_CHANGED = "is_number_changed";
    public static final String PREFERENCE_EMAIL = "user_email_id";

    /**
     * Only isTelco reads this key, as a boolean, so anything writing it must store a boolean. A
     * string stored under it would make getBoolean throw ClassCastException.
     */
    public static final String PREFERENCE_GATEWAY_TYPE = "payment_gateway";

    public static final String PREFERENCE_WALK_THROUGH_SHOWN = "is_walk_through_shown";
    /**
     * These cue keys are meant to be passed as preference_name to isFilterCueShown and
     * filterCueShown. Each numbered variant tracks its own flag.
     */
    public static final String PREFERENCE_FILTER_CUE_SCREEN_SHOWN = "is_filter_cue_screen_shown";
    public static final String PREFERENCE_FILTER_CUE_SCREEN_SHOWN_2 = "is_filter_cue_screen_shown_2";
    public static final String PREFERENCE_FILTER_CUE_SCREEN_SHOWN_3 = "is_filter_cue_screen_shown_3";
    public static final String PREFERENCE_FILTER_CUE_SCREEN_SHOWN_4 = "is_filter_cue_screen_shown_4";
    public static final String PREFERENCE_FILTER_CUE_SCREEN_SHOWN_5 = "is_filter_cue_screen_shown_5";

    public static void savePreferences(Context _context, String key, String value) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        // commit() writes to disk before returning. Its boolean result is not checked here.
        editor.commit();
    }

    /**
     * SharedPreferences keeps one type per key. After an int is saved under a key, reading that
     * key with the String overload of readPreferences throws ClassCastException, so each key must
     * stay with one type.
     */
    public static void savePreferences(Context _context, String key, int value) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns defValue until something has been saved under the key. For example,
     * readPreferences(activity, PREFERENCE_EMAIL, "") yields "" on a fresh install.
     */
    public static String readPreferences(Activity _context, String key, String defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        return sharedPreferences.getString(key, defValue);
    }

    public static int readPreferences(Activity _context, String key, int defValue) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        return sharedPreferences.getInt(key, defValue);
    }

    /**
     * Writes the PREFERENCE_IS_NUMBER_CHANGED flag that isNumberChanged reads back.
     */
    public static void loginChanged(Activity _context, boolean isChanged){
            SharedPreferences sharedPreferences = PreferenceManager.
                    getDefaultSharedPreferences(_context.getApplicationContext());
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean(PREFERENCE_IS_NUMBER_CHANGED, isChanged);
            editor.commit();
    }

    /**
     * Returns false until loginChanged has committed true.
     */
    public static boolean isNumberChanged(Activity _context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        return sharedPreferences.getBoolean(PREFERENCE_IS_NUMBER_CHANGED, false);
    }

    /**
     * Returns false until walkThroughSeen(activity, true) has been committed.
     */
    public static boolean isWalkThroughSeen(Activity _context) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        return sharedPreferences.getBoolean(PREFERENCE_WALK_THROUGH_SHOWN, false);
    }

    public static void walkThroughSeen(Activity _context, boolean isSeen) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(PREFERENCE_WALK_THROUGH_SHOWN, isSeen);
        editor.commit();

    }

    /**
     * Any caller-supplied key that was never written yields false, so each cue counts as unseen by
     * default.
     */
    public static boolean isFilterCueShown(Activity _context, String preference_name) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        return sharedPreferences.getBoolean(preference_name, false);
    }

    /**
     * Uses the same key that isFilterCueShown reads, so callers must pass an identical string to
     * both.
     */
    public static void filterCueShown(Activity _context, boolean isSeen, String preference_name) {
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(preference_name, isSeen);
        editor.commit();
    }

    /**
     * Returns false when the gateway key was never stored.
     */
    public static boolean isTelco(Activity _context){
        SharedPreferences sharedPreferences = PreferenceManager.
                getDefaultSharedPreferences(_context.getApplicationContext());
        return sharedPreferences.getBoolean(PREFERENCE_GATEWAY_TYPE, false);
    }

}
