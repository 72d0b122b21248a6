/*
 * Holds app-wide static state and small helpers. Other classes reach the application context,
 * server API and session store through it, along with a string cache, the launch time and chat
 * flags. context must be assigned before any helper that uses it runs, and none of the methods
 * check it. The rest format nickname, gender and age labels, broadcast badge counts and app
 * updates, and read the phone number and a device identifier.
 */
package kr.co.weltetia.cheongchun.util;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.PowerManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import kr.co.weltetia.cheongchun.R;
import kr.co.weltetia.cheongchun.activity.Activity_Intro2;
import kr.co.weltetia.cheongchun.netutil.ServerApi;

public class AppHelper {

    public static boolean isLockScreenShown = false;

    public static   Context             context;
    public static ServerApi api;
    public static   store.Preferences.PrefStore     session;
    public static String openChannelId = "";
    private static Map<String, String> cachedValues = new HashMap<>();

    public static boolean isReady = false;

    // 읽지 않은 새 대화가 있는지 (대화방을 열면 false)
    public static boolean hasNewChat = false;

    public static void setHasNewChat(boolean b) {
        hasNewChat = b;
    }

    //앱 실행 시간
    public static String launchTime = String.valueOf(System.currentTimeMillis());

    /**
     * Broadcasts the launcher badge intent with this package, the Activity_Intro2 class name and
     * count c.
     */
    public static void updateBadge(int c) {
        Intent badgeIntent = new Intent("android.intent.action.BADGE_COUNT_UPDATE");
        badgeIntent.putExtra("badge_count_package_name", context.getPackageName());
        badgeIntent.putExtra("badge_count_class_name", Activity_Intro2.class.getName());
        badgeIntent.putExtra("badge_count", c);
        context.sendBroadcast(badgeIntent);
    }

    /**
     * Replaces launchTime, first set at class load, with the current milliseconds since the epoch
     * as a string.
     */
    public static void resetLaunchTime(){
        launchTime = String.valueOf(System.currentTimeMillis());
    }

    /**
     * Example: ("abc", 1, 25) gives "abc [여25세]".
     */
    public static String formatNameAndAge(String nickname, int gender, int age) {
        return nickname +  " [" + genderText(gender) + age + "세]";
    }

    /**
     * 0 maps to "남"; every other value, including negatives, maps to "여".
     */
    public static String genderText(int gender) {
        return gender == 0 ? "남" : "여";
    }

    public static int getGenderColor(boolean isMale) {
        return ContextCompat.getColor(AppHelper.context, isMale ? R.color.man : R.color.woman);
    }

    public static boolean isScreenOn() {
        PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        return pm.isInteractive();
    }

    /**
     * A missing key and a key stored with null both come back as an empty string, so callers never
     * receive null.
     */
    public static String getCached(String key) {
        return cachedValues.get(key) == null ? "" : cachedValues.get(key);
    }

    /**
     * Returns what getCached would, then removes the key, so a second take of the same key returns
     * an empty string.
     */
    public static String takeCached(String key) {
        String v = getCached(key);
        cachedValues.remove(key);
        return v;
    }

    public static void putCached(String key, String value) {
        cachedValues.put(key, value);
    }

    public static void notifyUpdate() {
        notifyUpdateAndBadge(true);
    }

    /**
     * The badge is refreshed from ChatStore's unread count on every call; b only decides whether
     * the ACTION_UPDATE broadcast also goes out, limited by setPackage to this app.
     */
    public static void notifyUpdateAndBadge(boolean b) {
        int c = store.ChatStore.getUnreadCount();
        updateBadge(c);
        if (b) {
            context.sendBroadcast(new Intent("kr.co.weltetia.cheongchun.ACTION_UPDATE")
                    .setPackage("kr.co.weltetia.cheongchun"));
        }
    }

    public static String getPhoneNumber() {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            String phoneNum = telephonyManager.getLine1Number();

            // Rewrites the +82 country prefix to a leading 0, e.g. "+821000000000" becomes
            // "01000000000".
            phoneNum = phoneNum.replace("+82", "0");

            return phoneNum;

        } catch (Exception e) {

            // A missing permission or a null number throws inside the try, and the caller then
            // gets an empty string.
            e.printStackTrace();
        }

        return "";
    }

    public static boolean hasText(String str) {
        return !TextUtils.isEmpty(str);
    }

    public static boolean isEmptyText(String str) {
        return TextUtils.isEmpty(str);
    }

    public static String getDeviceId() {
        String deviceId = "";

        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

        // From Android 10 (Q) on, ANDROID_ID is used, falling back to a random UUID that differs
        // on every call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            if (!hasText(deviceId)) {
                deviceId = UUID.randomUUID().toString();
            }

        } else {
            boolean isPhoneState = ContextCompat.checkSelfPermission(context, Manifest.permission.READ_PHONE_STATE)
                    == PackageManager.PERMISSION_GRANTED;

            // Below Q, without READ_PHONE_STATE the method returns an empty string; with it the
            // order is device id, then subscriber id, then ANDROID_ID, then a random UUID.
            if (isPhoneState) {

                deviceId = telephonyManager.getDeviceId();
                String imsiId = telephonyManager.getSubscriberId();

                if (hasText(deviceId)) {
                    return deviceId;
                } else if (hasText(imsiId)){
                    return imsiId;
                } else {
                    deviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

                    if (hasText(deviceId)) {
                        return deviceId;
                    } else {
                        deviceId = UUID.randomUUID().toString();
                    }
                }
            }


        }
        return deviceId;
    }

    public static String formatNameAndAgeFromStrings(String nickname, String gender, String age) {
        // Integer.valueOf throws NumberFormatException when gender or age is null or not a whole
        // number.
        return formatNameAndAge(nickname, Integer.valueOf(gender), Integer.valueOf(age));
    }

    public static String formatGenderAge(int gender, int age) {
        return "[" + genderText(gender) + age + "세]";
    }


}
