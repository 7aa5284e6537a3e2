/*
 * Computes the short app hash strings that the SMS Retriever API matches against. For each signing
 * certificate of the running package, it hashes the package name and the certificate text together
 * and keeps an 11-character base64 prefix. getAppSignatures looks up the certificates and collects
 * the results, and hash produces one string for one certificate. Failures are logged instead of
 * thrown, which leaves an empty list or skips an entry.
 */
package com.ixronia.song.utils;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * The app's hash strings that an SMS must carry for the SMS Retriever to hand it to this app.
 */
public class AppSignatureHelper extends ContextWrapper {

    private static final String TAG = AppSignatureHelper.class.getSimpleName();
    /**
     * 9 bytes are 72 bits, which base64 encodes as exactly 12 characters with no padding.
     * NUM_BASE64_CHAR keeps the first 11 of them.
     */
    private static final int NUM_HASHED_BYTES = 9;
    private static final int NUM_BASE64_CHAR = 11;

    public AppSignatureHelper(Context context) {
        super(context);
    }

    /**
     * One hash string per signing certificate of this package.
     */
    public ArrayList<String> getAppSignatures() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            // GET_SIGNATURES fills PackageInfo.signatures. If the package is not found, control
            // goes to the catch below and the list comes back empty.
            Signature[] signatures = getPackageManager().getPackageInfo(packageName,
                    PackageManager.GET_SIGNATURES).signatures;
            for (Signature signature : signatures) {
                String hash = hash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(hash);
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }

    /**
     * SHA-256 of "packageName signature", its first 9 bytes in base64, cut to 11 characters.
     */
    private static String hash(String packageName, String signature) {
        // The single space between the name and the certificate is part of the hashed input, so
        // the result changes if it is removed.
        String appInfo = packageName + " " + signature;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(appInfo.getBytes(Charset.forName("UTF-8")));
            byte[] hashSignature = Arrays.copyOfRange(messageDigest.digest(), 0, NUM_HASHED_BYTES);
            String base64Hash = Base64.encodeToString(hashSignature, Base64.NO_PADDING | Base64.NO_WRAP);
            return base64Hash.substring(0, NUM_BASE64_CHAR);
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "No SHA-256 algorithm found.", e);
        }
        // This is reached only when SHA-256 is unavailable, and getAppSignatures then skips this
        // certificate.
        return null;
    }
}
