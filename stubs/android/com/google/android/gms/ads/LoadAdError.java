/*
 * Stand-in for Google Mobile Ads SDK (com.google.android.gms:play-services-ads), which is not served; only the members the app calls.
 * No ad ever fills: every load ends in onAdFailedToLoad with a no-fill error (code 3), posted on the main looper.
 */
package com.google.android.gms.ads;

public final class LoadAdError {
    public static final int ERROR_CODE_NO_FILL = 3;

    private final int code;
    private final String message;

    public LoadAdError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /** The only error this stand-in gives. */
    public static LoadAdError noFill() {
        return new LoadAdError(ERROR_CODE_NO_FILL, "No fill.");
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "LoadAdError{code=" + code + ", message='" + message + "'}";
    }
}
