/*
 * Checks the device at startup and supplies its location. checkDevice matches build strings and
 * checkSecurity looks for build tags and su paths; on a hit, each shows a toast, finishes the
 * given activity and returns false. A location comes from the newest last-known fix across enabled
 * providers, then from one live update, and otherwise from the latitude and longitude stored in
 * AppHelper.session. getDistanceText formats the distance between two coordinates for display.
 */
package kr.co.weltetia.cheongchun.util;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;

import java.io.File;

import callback.LocationCallback;
import kr.co.weltetia.cheongchun.R;

/**
 * 단말 검사(에뮬레이터, 루팅)와 위치 도우미.
 */
public class DeviceChecker {

    /**
     * Any one of these paths existing is enough to mark the device as rooted.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/app/Superuser.apk"};

    /** 에뮬레이터면 안내 후 화면을 닫고 false */
    public static boolean checkDevice(Activity activity) {
        // A single match among these fingerprint, model and hardware checks counts as an emulator;
        // goldfish and ranchu are the emulator hardware names.
        boolean emulator = Build.FINGERPRINT.startsWith("generic")
                || Build.FINGERPRINT.contains("emulator")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || Build.HARDWARE.equals("goldfish")
                || Build.HARDWARE.equals("ranchu");
        if (emulator) {
            ToastUtil.show(R.string.start_fail);
            // The activity is already finishing when false comes back, so the caller only needs to
            // stop its own setup.
            activity.finish();
            return false;
        }
        return true;
    }

    /** 루팅된 단말이면 안내 후 화면을 닫고 false */
    public static boolean checkSecurity(Activity activity) {
        // Build.TAGS can be null, so it is checked before contains. A test-keys build counts as
        // rooted even when no su file exists.
        boolean rooted = Build.TAGS != null && Build.TAGS.contains("test-keys");
        // There is no early break; the loop only ever sets rooted to true, so the order of the
        // paths does not change the result.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                rooted = true;
            }
        }
        if (rooted) {
            ToastUtil.show(R.string.start_fail);
            activity.finish();
            return false;
        }
        return true;
    }

    /** 마지막으로 알려진 위치 (없으면 세션에 저장된 위치) */
    public static Location getLocation() {
        Location last = getLastKnownLocation();
        // The session fallback never returns null, so callers always get a Location, though it may
        // be a stored value rather than a fresh fix.
        return last != null ? last : getSessionLocation();
    }

    /** 세션에 저장된 위치 (가입과 메인 화면에서 저장한 값) */
    private static Location getSessionLocation() {
        // The provider name "session" marks this Location as built from stored values, not from a
        // device fix.
        Location location = new Location("session");
        location.setLatitude(AppHelper.session.getLatitude());
        location.setLongitude(AppHelper.session.getLongitude());
        return location;
    }

    /** 단말의 마지막 위치 (없으면 null) */
    private static Location getLastKnownLocation() {
        // Uses AppHelper.context rather than an activity, so it can be called from anywhere once
        // that context is set.
        LocationManager lm = (LocationManager) AppHelper.context.getSystemService(Context.LOCATION_SERVICE);
        Location best = null;
        try {
            // Only enabled providers are asked, and the largest getTime wins. For example, a
            // network fix at time 2000 beats a GPS fix at time 1000.
            for (String provider : lm.getProviders(true)) {
                Location l = lm.getLastKnownLocation(provider);
                if (l != null && (best == null || l.getTime() > best.getTime())) {
                    best = l;
                }
            }
        } catch (SecurityException e) {
            // Without location permission this returns null, so both callers fall through to their
            // other sources.
            return null;
        }
        return best;
    }

    /**
     * 현재 위치를 한 번 받아 알려준다. 마지막 위치가 있으면 바로, 없으면 켜진 provider 에서 한 번 받는다.
     * 받을 수 없으면 onLocation(false, 세션에 저장된 위치).
     */
    public static void requestLocation(final LocationCallback callback, Activity activity) {
        Location last = getLastKnownLocation();
        // A cached fix answers at once with true, and no listener is registered.
        if (last != null) {
            callback.onLocation(true, last);
            return;
        }
        LocationManager lm = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Network is tried before GPS. Only the first enabled provider gets a request, and the
            // return below ends the method, so the session fallback is skipped.
            for (String provider : new String[]{LocationManager.NETWORK_PROVIDER, LocationManager.GPS_PROVIDER}) {
                if (lm.isProviderEnabled(provider)) {
                    // Updates are delivered on the main looper, so onLocation runs on the UI
                    // thread.
                    lm.requestSingleUpdate(provider, new LocationListener() {
                        @Override
                        public void onLocationChanged(Location location) {
                            callback.onLocation(true, location);
                        }

                        @Override
                        public void onStatusChanged(String p, int status, Bundle extras) {
                        }

                        @Override
                        public void onProviderEnabled(String p) {
                        }

                        @Override
                        public void onProviderDisabled(String p) {
                        }
                    }, Looper.getMainLooper());
                    return;
                }
            }
        } catch (SecurityException e) {
            // 권한 없음
        }
        // Reached when neither provider is enabled or permission is missing. The false tells the
        // caller that the location is only the stored one.
        callback.onLocation(false, getSessionLocation());
    }

    /** 두 좌표 사이 거리 글자 (예: "350m", "2.4km") */
    public static String getDistanceText(double lat1, double lon1, double lat2, double lon2) {
        float[] result = new float[1];
        Location.distanceBetween(lat1, lon1, lat2, lon2, result);
        float meters = result[0];
        // Below a kilometre the metres are rounded to a whole number, so 349.6 gives "350m". From
        // 1000 up, kilometres are shown with one decimal, so 2412 gives "2.4km".
        if (meters < 1000) {
            return Math.round(meters) + "m";
        }
        // Locale.US keeps a dot as the decimal separator whatever the device locale is.
        return String.format(java.util.Locale.US, "%.1fkm", meters / 1000f);
    }
}
