/*
 * Stores the login session and app settings as key-value pairs in one private SharedPreferences
 * file named by PREF_NAME. PrefStore wraps that file with a typed getter and setter per key, each
 * getter giving its own default when the key is absent. Setters save through apply(), which
 * updates memory at once and writes to disk in the background. setAuthInfo and clearSession batch
 * several keys in one editor so they land together, and doubles, which SharedPreferences cannot
 * hold, are kept as raw long bits.
 */
package store;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashSet;
import java.util.Set;

import kr.co.weltetia.cheongchun.enty.AuthEnty;

/**
 * 앱 로컬 설정 저장소 (SharedPreferences).
 */
public class Preferences {

    public static final String PREF_NAME = "cheongchun_session";

    /**
     * 로그인 세션과 앱 설정. AppHelper.session 으로 쓰인다.
     * 한 값은 한 키에만 쓰고 읽는다 (푸시와 설정 화면이 같은 키를 본다).
     */
    public static class PrefStore {

        /**
         * Two PrefStore objects see the same data, as getSharedPreferences hands out one instance
         * per file name within a process.
         */
        private final SharedPreferences prefs;

        public PrefStore(Context context) {
            // MODE_PRIVATE keeps the file readable by this app only.
            prefs = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        }

        // ---------- 공통 ----------

        public void putBoolean(String key, boolean value) {
            // apply() returns before the disk write finishes, yet a following get already sees the
            // new value.
            prefs.edit().putBoolean(key, value).apply();
        }

        public void putString(String key, String value) {
            prefs.edit().putString(key, value).apply();
        }

        private void putInt(String key, int value) {
            prefs.edit().putInt(key, value).apply();
        }

        private void putLong(String key, long value) {
            prefs.edit().putLong(key, value).apply();
        }

        private void putDouble(String key, double value) {
            // The double's bits are stored as a long, so a value such as 37.5665 reads back
            // exactly, with no rounding through text.
            prefs.edit().putLong(key, Double.doubleToRawLongBits(value)).apply();
        }

        private double getDouble(String key) {
            // The default is the bit pattern of 0.0, so a key never written reads as 0.0.
            return Double.longBitsToDouble(prefs.getLong(key, Double.doubleToRawLongBits(0)));
        }

        // 푸시로 온 채팅 알림 (FirebaseMessagingService 가 "isPushed"/"nickAge" 로 쓴다)
        public boolean isPushed() {
            // Both keys are only read here; absent keys give false and an empty string.
            return prefs.getBoolean("isPushed", false);
        }

        public String getPushedNickAge() {
            return prefs.getString("nickAge", "");
        }

        // ---------- 토큰, 계정 ----------

        public String getToken() {
            // Null, not an empty string, when no token was saved.
            return prefs.getString("token", null);
        }

        public void setToken(String token) {
            // Kept under its own key apart from accessToken; Accounts.login saves the device
            // bearer with setAccessToken and the login answer's token with setToken.
            putString("token", token);
        }

        public String getAccessToken() {
            return prefs.getString("accessToken", null);
        }

        public void setAccessToken(String token) {
            putString("accessToken", token);
        }

        public String getUid() {
            return prefs.getString("uid", null);
        }

        public String getFbId() {
            return prefs.getString("fbId", null);
        }

        public String getGoogleAccount() {
            return prefs.getString("googleAccount", null);
        }

        public void setGoogleAccount(String account) {
            putString("googleAccount", account);
        }

        // FCM 토큰. 없으면 "" (Activity_Intro2 가 null 검사 전에 equals 를 부른다)
        public String getFcmToken() {
            return prefs.getString("fcmToken", "");
        }

        public void setFcmToken(String token) {
            putString("fcmToken", token);
        }

        public int getUserSeq() {
            return prefs.getInt("userSeq", 0);
        }

        public int getRoomSeq() {
            return prefs.getInt("roomSeq", 0);
        }

        public int getUserType() {
            // Written by setAuthInfo from the login profile; 0 until a login saves it.
            return prefs.getInt("userType", 0);
        }

        public boolean isLoggedIn() {
            String token = getToken();
            // An empty string counts as signed out just like null, so saving "" also ends the
            // login.
            return token != null && token.length() > 0;
        }

        /**
         * 로그인 응답의 프로필을 저장한다. 토큰은 호출부가 setToken 으로 따로 저장한다.
         */
        public void setAuthInfo(AuthEnty auth) {
            // A missing answer or profile leaves every key as it was, the retry count included.
            if (auth == null || auth.userProfile == null) {
                return;
            }
            AuthEnty.UserProfile p = auth.userProfile;
            // One editor and one apply() save all profile fields together; the profile title goes
            // under the subject key, and signInRetry goes back to 0 so canRetrySignIn starts
            // counting again.
            prefs.edit()
                    .putString("uid", p.uid)
                    .putString("nickname", p.nickname)
                    .putInt("gender", p.gender)
                    .putInt("age", p.age)
                    .putString("subject", p.title)
                    .putInt("point", p.point)
                    .putInt("userType", p.userType)
                    .putBoolean("hasProfileImage", p.hasProfileImage)
                    .putInt("signInRetry", 0)
                    .apply();
        }

        /**
         * 세션(계정 정보) 초기화. 약관 동의, 권한 안내, FCM 토큰은 기기 값이므로 남긴다.
         */
        public void clearSession() {
            // The three device values are read before the edit because clear() wipes them.
            boolean termsAgreed = isTermsAgreed();
            boolean permissionGranted = isPermissionGranted();
            String fcmToken = getFcmToken();
            // An editor performs clear() before its puts whatever the call order, so the three
            // values written back survive the wipe.
            prefs.edit().clear()
                    .putBoolean("termsAgreed", termsAgreed)
                    .putBoolean("permissionGranted", permissionGranted)
                    .putString("fcmToken", fcmToken)
                    .apply();
        }

        // ---------- 프로필 ----------

        public String getNickname() {
            return prefs.getString("nickname", "");
        }

        public void setNickname(String nickname) {
            putString("nickname", nickname);
        }

        public int getGender() {
            return prefs.getInt("gender", 0);
        }

        public void setGender(int gender) {
            putInt("gender", gender);
        }

        public void setGenderFlag(boolean flag) {
            putBoolean("genderFlag", flag);
        }

        public int getAge() {
            return prefs.getInt("age", 0);
        }

        public void setAge(int age) {
            putInt("age", age);
        }

        public String getSubject() {
            return prefs.getString("subject", "");
        }

        public void setSubject(String subject) {
            putString("subject", subject);
        }

        public void setProfileDone(boolean done) {
            putBoolean("profileDone", done);
        }

        public void setJoined(boolean joined) {
            putBoolean("joined", joined);
        }

        public boolean hasProfileImage() {
            return prefs.getBoolean("hasProfileImage", false);
        }

        public void setHasProfileImage(boolean has) {
            putBoolean("hasProfileImage", has);
        }

        // 프로필 사진 주소 앞부분 = 설정의 cdn 주소 + 프로필 사진 경로
        public String getImageUrlPrefix() {
            // Plain concatenation with an empty default on each side: with neither key set the
            // result is empty, and with only cdnUrl set it is that URL alone.
            return prefs.getString("cdnUrl", "") + prefs.getString("profileImagePath", "");
        }

        public double getLatitude() {
            return getDouble("latitude");
        }

        public void setLatitude(double latitude) {
            putDouble("latitude", latitude);
        }

        public double getLongitude() {
            return getDouble("longitude");
        }

        public void setLongitude(double longitude) {
            putDouble("longitude", longitude);
        }

        // ---------- 포인트, 차단, 친구 ----------

        public int getPoint() {
            return prefs.getInt("point", 0);
        }

        public void setPoint(int point) {
            putInt("point", point);
        }

        public boolean isPointChecked() {
            return prefs.getBoolean("pointChecked", false);
        }

        public void setPointChecked(boolean checked) {
            putBoolean("pointChecked", checked);
        }

        public void addBlockedUser(String uid) {
            // The set from getStringSet must not be changed in place, so a copy is edited and
            // saved; adding a uid already present leaves the set as it was.
            Set<String> set = new HashSet<>(prefs.getStringSet("blockedUsers", new HashSet<String>()));
            set.add(uid);
            prefs.edit().putStringSet("blockedUsers", set).apply();
        }

        public void removeBlock(String uid) {
            Set<String> set = new HashSet<>(prefs.getStringSet("blockedUsers", new HashSet<String>()));
            // Removing a uid that is not in the set changes nothing but still saves the set.
            set.remove(uid);
            prefs.edit().putStringSet("blockedUsers", set).apply();
        }

        public boolean isBlocked(String uid) {
            // Only reads the stored set, so no copy is made; an unknown uid or no saved set gives
            // false.
            return prefs.getStringSet("blockedUsers", new HashSet<String>()).contains(uid);
        }

        public void addFriend(String uid) {
            Set<String> set = new HashSet<>(prefs.getStringSet("friends", new HashSet<String>()));
            set.add(uid);
            prefs.edit().putStringSet("friends", set).apply();
        }

        // 친구 탭에서 보일 상대 uid 목록
        public Set<String> getFriendFilter() {
            // A copy, so callers may change it without touching the stored set; if it is handed to
            // ChatStore.getChats, an empty set keeps no channel there, unlike null.
            return new HashSet<>(prefs.getStringSet("friends", new HashSet<String>()));
        }

        // ---------- 알림 설정 (설정 화면, 프로필 화면, 푸시가 같이 쓴다) ----------

        public boolean isMemoNoti() {
            // Every notification switch here defaults to on when never set, except offPopNoti,
            // which defaults to off.
            return prefs.getBoolean("memoNoti", true);
        }

        public void setMemoNoti(boolean on) {
            putBoolean("memoNoti", on);
        }

        public boolean isMemoNotiSound() {
            return prefs.getBoolean("memoNotiSound", true);
        }

        public void setMemoNotiSound(boolean on) {
            putBoolean("memoNotiSound", on);
        }

        public boolean isMemoNotiVib() {
            return prefs.getBoolean("memoNotiVib", true);
        }

        public void setMemoNotiVib(boolean on) {
            putBoolean("memoNotiVib", on);
        }

        public boolean isMemoPopNoti() {
            return prefs.getBoolean("memoPopNoti", true);
        }

        public void setMemoPopNoti(boolean on) {
            putBoolean("memoPopNoti", on);
        }

        public boolean isMemoShowNoti() {
            return prefs.getBoolean("memoShowNoti", true);
        }

        public void setMemoShowNoti(boolean on) {
            putBoolean("memoShowNoti", on);
        }

        public boolean isOffPopNoti() {
            return prefs.getBoolean("offPopNoti", false);
        }

        public void setOffPopNoti(boolean on) {
            putBoolean("offPopNoti", on);
        }

        public boolean isNotiPreview() {
            return prefs.getBoolean("notiPreview", true);
        }

        public void setNotiPreview(boolean on) {
            putBoolean("notiPreview", on);
        }

        public boolean isTalkEnable() {
            return prefs.getBoolean("talkEnable", true);
        }

        public void setTalkEnable(boolean on) {
            putBoolean("talkEnable", on);
        }

        // ---------- 시작 ----------

        public boolean isPermissionGranted() {
            // This and termsAgreed are among the three values clearSession keeps.
            return prefs.getBoolean("permissionGranted", false);
        }

        public void setPermissionGranted(boolean granted) {
            putBoolean("permissionGranted", granted);
        }

        public boolean isTermsAgreed() {
            return prefs.getBoolean("termsAgreed", false);
        }

        public void setTermsAgreed(boolean agreed) {
            putBoolean("termsAgreed", agreed);
        }

        public boolean isRestrictedMode() {
            return prefs.getBoolean("restrictedMode", false);
        }

        public void setRestrictedMode(boolean restricted) {
            putBoolean("restrictedMode", restricted);
        }

        public boolean isTimeLimited() {
            return prefs.getBoolean("timeLimited", false);
        }

        public void setTimeLimited(boolean limited) {
            putBoolean("timeLimited", limited);
        }

        public long getLimitTime() {
            // Zero when never written.
            return prefs.getLong("limitTime", 0);
        }

        // 로그인 재시도는 3번까지. 로그인에 성공하면(setAuthInfo) 다시 0부터 센다.
        public boolean canRetrySignIn() {
            // Counts calls in signInRetry: the first three calls store 1, 2, 3 and return true;
            // the fourth finds 3, resets it to 0 and returns false, so a fifth call returns true
            // again.
            int count = prefs.getInt("signInRetry", 0);
            if (count >= 3) {
                putInt("signInRetry", 0);
                return false;
            }
            putInt("signInRetry", count + 1);
            return true;
        }

        // ---------- 서버 설정 (config) ----------

        public void setCdnUrl(String url) {
            putString("cdnUrl", url);
        }

        public void setMessageImagePath(String path) {
            putString("messageImagePath", path);
        }

        public void setProfileImagePath(String path) {
            putString("profileImagePath", path);
        }

        // 서버의 토크 사진 경로 (작성 중인 사진 경로 talkImagePath 와 다른 키)
        public void setServerTalkImagePath(String path) {
            putString("serverTalkImagePath", path);
        }

        public void setThumbnailImagePath(String path) {
            putString("thumbnailImagePath", path);
        }

        public void setNoticeMsg(String msg) {
            putString("noticeMsg", msg);
        }

        public boolean isShowReviewAndroid() {
            return prefs.getBoolean("showReviewAndroid", false);
        }

        public void setShowReviewAndroid(boolean show) {
            putBoolean("showReviewAndroid", show);
        }

        public void setShowReviewAndroidMessage(String msg) {
            putString("showReviewAndroidMessage", msg);
        }

        // ---------- 토크 작성 ----------

        // 작성 중인 토크 사진의 기기 경로
        public String getTalkImagePath() {
            return prefs.getString("talkImagePath", "");
        }

        public void setTalkImagePath(String path) {
            putString("talkImagePath", path);
        }

        public String getTalkText() {
            return prefs.getString("talkText", "");
        }

        public void setTalkText(String text) {
            putString("talkText", text);
        }

        // 토크를 한 번이라도 올렸으면 작성 안내를 띄우지 않는다
        public boolean isTalkRegistered() {
            return prefs.getBoolean("talkRegistered", false);
        }

        public void setTalkRegistered(boolean registered) {
            putBoolean("talkRegistered", registered);
        }

        public boolean isWriteGuideHidden() {
            return prefs.getBoolean("writeGuideHidden", false);
        }

        public void setWriteGuideHidden(boolean hidden) {
            putBoolean("writeGuideHidden", hidden);
        }

        public long getWriteGuideHiddenTime() {
            return prefs.getLong("writeGuideHiddenTime", 0);
        }

        public void setWriteGuideHiddenTime(long time) {
            putLong("writeGuideHiddenTime", time);
        }

        // ---------- 스토어 리뷰 ----------

        public boolean isReviewDone() {
            return prefs.getBoolean("reviewDone", false);
        }

        public void setReviewDone(boolean done) {
            putBoolean("reviewDone", done);
        }

        public boolean isReviewHidden() {
            return prefs.getBoolean("reviewHidden", false);
        }

        public void setReviewHidden(boolean hidden) {
            putBoolean("reviewHidden", hidden);
        }

        public long getReviewHiddenTime() {
            return prefs.getLong("reviewHiddenTime", 0);
        }

        public void setReviewHiddenTime(long time) {
            putLong("reviewHiddenTime", time);
        }

        // ---------- 기타 ----------

        public int getImageViewCount() {
            // Zero when never set; AdsTest expects the image viewer to raise it from 5 to 6.
            return prefs.getInt("imageViewCount", 0);
        }

        public void setImageViewCount(int count) {
            putInt("imageViewCount", count);
        }

        public void setLastMessage(String msg) {
            putString("lastMessage", msg);
        }

        public void setSupportMessage(String msg) {
            putString("supportMessage", msg);
        }

        // 대화방의 확성기 줄(sendChat)이 읽는 값: MegaphoneService 가 쓴 마지막 확성기 메시지와 보낸 사람
        public String getMegaphoneMessage() {
            // Null when never written, unlike the profile and talk getters, which default to an
            // empty string.
            return prefs.getString("megaphoneMessage", null);
        }

        public String getMegaphoneUid() {
            return prefs.getString("megaphoneUid", null);
        }

        public String getMegaphoneNickname() {
            return prefs.getString("megaphoneNickname", null);
        }

        public double getMegaphoneX() {
            // Read through getDouble, so an unset coordinate is 0.0.
            return getDouble("megaphoneX");
        }

        public double getMegaphoneY() {
            return getDouble("megaphoneY");
        }

        /**
         * Each megaphone field is saved by its own apply(), so storing a whole megaphone entry
         * takes one call per field.
         */
        public void setMegaphoneMessage(String msg) {
            putString("megaphoneMessage", msg);
        }

        public void setMegaphoneUid(String uid) {
            putString("megaphoneUid", uid);
        }

        public void setMegaphoneX(double x) {
            putDouble("megaphoneX", x);
        }

        public void setMegaphoneY(double y) {
            putDouble("megaphoneY", y);
        }

        public void setMegaphoneNickname(String nickname) {
            putString("megaphoneNickname", nickname);
        }
    }
}
