package com.ixronia.song.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import org.json.JSONObject;

import java.security.SecureRandom;

public class CommonUtility {

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean isConnectedWifi(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected()
                && networkInfo.getType() == ConnectivityManager.TYPE_WIFI;
    }

    public static void showToast(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Sends one Google Analytics event hit.
     */
    public static void sendEvent(Tracker tracker, String category, String action, String label) {
        tracker.send(new HitBuilders.EventBuilder()
                .setCategory(category)
                .setAction(action)
                .setLabel(label)
                .build());
    }

    /**
     * Title of the set-caller-tune header, button and menu entry.
     */
    public static String getSetCallerTuneTitle(Context context) {
        return "Set Caller Tune";
    }

    /**
     * Header title of the player while a caller tune is previewed.
     */
    public static String getCallerTunePreviewTitle(Context context) {
        return "Caller Tune Preview";
    }

    /**
     * The search hint followed by the name whose tunes or songs are shown; the hint alone when
     * there is no name.
     */
    public static String getHintText(String hint, String userName) {
        if (TextUtils.isEmpty(userName)) {
            return hint;
        }
        return hint + " (" + userName + ")";
    }

    /**
     * Upper-cases the first letter of each word and lower-cases the rest.
     */
    public static String toTitleCase(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        StringBuilder titleCase = new StringBuilder(text.length());
        boolean nextTitleCase = true;
        for (char c : text.toCharArray()) {
            if (Character.isWhitespace(c)) {
                nextTitleCase = true;
                titleCase.append(c);
            } else if (nextTitleCase) {
                titleCase.append(Character.toTitleCase(c));
                nextTitleCase = false;
            } else {
                titleCase.append(Character.toLowerCase(c));
            }
        }
        return titleCase.toString();
    }

    /**
     * A six-digit OTP; numbers below 100000 are drawn again.
     */
    public static String generateOTPNumber() {
        SecureRandom random = new SecureRandom();
        String otpNumber = String.valueOf(random.nextInt(1000000));
        while (otpNumber.length() < 6) {
            otpNumber = String.valueOf(random.nextInt(1000000));
        }
        return otpNumber;
    }

    /**
     * The Facebook profile fields the sign-up reads: idFacebook, first_name, last_name, email and
     * profile_pic. A field missing from the response is left out of the bundle.
     */
    public static Bundle getFacebookData(JSONObject object) {
        Bundle bundle = new Bundle();
        String id = object.optString("id");
        bundle.putString("idFacebook", id);
        bundle.putString("profile_pic", ApplicationConstants.serverUrl(
                "https://graph.facebook.com/" + id + "/picture?width=200&height=150"));
        if (object.has("first_name")) {
            bundle.putString("first_name", object.optString("first_name"));
        }
        if (object.has("last_name")) {
            bundle.putString("last_name", object.optString("last_name"));
        }
        if (object.has("email")) {
            bundle.putString("email", object.optString("email"));
        }
        return bundle;
    }
}
