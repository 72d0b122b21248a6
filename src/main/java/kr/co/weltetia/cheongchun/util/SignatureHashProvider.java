/*
 * Produces short hashes of this app's package name combined with each of its signing signatures,
 * read through the package manager of the wrapped context.
 */
package kr.co.weltetia.cheongchun.util;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;

public class SignatureHashProvider extends ContextWrapper {

    public static final String TAG = "c";

    public SignatureHashProvider(Context context) {
        super(context);
    }

    /**
     * Hashes "packageName signature" with SHA-256, keeps the first 9 bytes and Base64-encodes
     * them. 9 bytes is 72 bits, exactly 12 Base64 characters with no padding, and the substring
     * keeps the first 11. Returns null only when SHA-256 is unavailable.
     */
    private static String computeHash(String packageName, String signature) {
        String msg = packageName + " " + signature;

        try {
            final MessageDigest messageDigest = MessageDigest.getInstance("SHA-256");
            messageDigest.update(msg.getBytes(StandardCharsets.UTF_8));
            // truncating to 9 bytes
            byte[] truncatedHash = Arrays.copyOfRange(messageDigest.digest(), 0, 9);
            String base64hash =
                    // base64 encode without padding (equalsSign omitted) & newlines
                    Base64.encodeToString(truncatedHash, Base64.NO_PADDING | Base64.NO_WRAP);
            // truncate to 11 chars
            base64hash = base64hash.substring(0, 11);
            // The hash is written to the debug log together with the package name.
            Log.d(TAG, String.format("pkg: %s -- hash: %s", packageName, base64hash));
            return base64hash;
        } catch (NoSuchAlgorithmException e) {
            Log.e(TAG, "hash:NoSuchAlgorithm", e);
        }
        return null;
    }

    public ArrayList<String> getSignatureHashes() {
        ArrayList<String> appCodes = new ArrayList<>();
        try {
            String packageName = getPackageName();
            final PackageInfo packageInfo =
                    getPackageManager().getPackageInfo(
                            packageName, PackageManager.GET_SIGNATURES);
            // One entry per signature reported with GET_SIGNATURES; a null hash is skipped, and a
            // missing package leaves the list empty.
            for (Signature signature : packageInfo.signatures) {
                String hash = computeHash(packageName, signature.toCharsString());
                if (hash != null) {
                    appCodes.add(String.format("%s", hash));
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG, "Unable to find package to obtain hash.", e);
        }
        return appCodes;
    }
}
