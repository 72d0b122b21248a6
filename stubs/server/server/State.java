// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;
import java.time.*;
import java.time.format.DateTimeFormatter;
import java.util.*;

/**
 * Everything the server knows, in memory. Callers hold the server lock (ReplacementServer.lock)
 * while they read or change it.
 */
final class State {

    // 포인트 규칙: 가입 100, 첫 메시지 50, 방 안 메시지 10, 토크 20 (첫 토크는 무료 + 100), 출석 50, 리뷰 300
    static final int START_POINTS = 100, NEW_MESSAGE_COST = 50, MESSAGE_COST = 10, TALK_COST = 20;
    static final int FIRST_TALK_REWARD = 100, ATTENDANCE_POINTS = 50, REVIEW_POINTS = 300;
    static final long TALK_INTERVAL_MS = 10_000;
    static final String SUPPORT_UID = "support";

    /** ends a call early with this responseMsgCode and desc */
    static final class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String desc) { super(desc); this.code = code; }
    }

    static final class User {
        String uid, nickname, authPhone;
        String subject;   // 관심사 (userprofile "title")
        int gender = -1;  // 0 남, 1 여, -1 아직 없음
        int age, point = START_POINTS;
        Double lat, lon;
        boolean hasImage, captchaPassed, talkRefresh = true, firstTalkDone, reviewDone;
        LocalDate lastAttendance;
        long blockedUntil;  // 0 = not blocked; Long.MAX_VALUE = permanent
        final Set<String> dismissed = new LinkedHashSet<>();  // uids this user blocked
        final Map<String, String> settings = new LinkedHashMap<>();

        boolean hasProfile() { return nickname != null && !nickname.isEmpty(); }
    }

    static final class Talk {
        long seq, updateMillis;
        String uid, title;
        String image, thumbnail;  // names under /image/
    }

    static final class Channel {
        String id, a, b;  // a, b: the two uids
        final List<JsonObject> messages = new ArrayList<>();

        String other(String uid) { return uid.equals(a) ? b : a; }
    }

    static final class Reservation {
        String id, uid, itemId, type, orderId;
        boolean used;
    }

    final SecureRandom random = new SecureRandom();
    final Map<String, User> users = new LinkedHashMap<>();
    /** login identity keys ("g:"+googleAccount, "d:"+deviceUUId, "b:"+bearer) to uid */
    final Map<String, String> idents = new HashMap<>();
    /** magic token to {uid, expiry} */
    final Map<String, Object[]> tokens = new HashMap<>();
    final Map<String, Talk> talks = new LinkedHashMap<>();  // uid -> the user's talk (one each)
    final Map<String, Channel> channels = new LinkedHashMap<>();
    final Map<String, byte[]> images = new HashMap<>();
    final Map<String, Reservation> reservations = new HashMap<>();
    final Set<String> usedOrders = new LinkedHashSet<>();
    final Map<String, String[]> smsCodes = new HashMap<>();   // phone -> {code, uid, expiry, sms text, tries}
    final Map<String, String> captchas = new HashMap<>();     // identity (uid or bearer) -> answer
    final List<JsonObject> reports = new ArrayList<>();
    final List<JsonObject> megaphones = new ArrayList<>();
    final Map<String, List<Map<String, String>>> pushes = new HashMap<>();
    String lastCaptchaAnswer;
    long clockOffset, talkSeq, lastTalkMillis, tokenTtlMs = 60 * 60 * 1000L;
    String noticeMsg = "청춘톡에 오신 것을 환영합니다. 건전한 대화 문화를 지켜주세요.";
    String noticeUrl;
    String paymentType = "google";
    final String imageBase;

    State(String imageBase) {
        this.imageBase = imageBase;
        User support = new User();
        support.uid = SUPPORT_UID;
        support.nickname = "고객센터";
        support.gender = 0;
        support.age = 30;
        users.put(support.uid, support);
    }

    long now() { return System.currentTimeMillis() + clockOffset; }

    LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(ZoneId.systemDefault()).toLocalDate();
    }

    String date(long millis) {
        return DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss.SSS")
                .format(Instant.ofEpochMilli(millis).atZone(ZoneId.systemDefault()));
    }

    /** an updateDate as sent back by the app (or epoch ms); unreadable: no limit */
    long parseDate(String s) {
        try {
            if (s.trim().matches("[0-9]+")) return Long.parseLong(s.trim());
            return LocalDateTime.parse(s.trim().replace(' ', 'T')).atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
        } catch (RuntimeException e) {
            return Long.MAX_VALUE;
        }
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    String randomDigits(int n) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < n; i++) sb.append(random.nextInt(10));
        return sb.toString();
    }

    User newUser(String uid) {
        User u = new User();
        u.uid = uid != null ? uid : "u" + randomHex(6);
        users.put(u.uid, u);
        return u;
    }

    String issueToken(User u) {
        tokens.values().removeIf(x -> (Long) x[1] < now() - 86_400_000L);  // forget day-old dead tokens
        String t = randomHex(16);
        tokens.put(t, new Object[]{u.uid, now() + tokenTtlMs});
        return t;
    }

    boolean isBlocked(User u) {
        if (u.blockedUntil == 0) return false;
        if (u.blockedUntil != Long.MAX_VALUE && u.blockedUntil <= now()) {
            u.blockedUntil = 0;
            return false;
        }
        return true;
    }

    /** penalty period left as "d.h.m" (the form the app splits); permanent shows 999 days */
    String penaltyLeft(User u) {
        if (u.blockedUntil == Long.MAX_VALUE) return "999.0.0";
        long min = Math.max(0, (u.blockedUntil - now()) / 60000);
        return (min / 1440) + "." + (min % 1440 / 60) + "." + (min % 60);
    }

    /**
     * The calling user: by magic token (query "token"/"strToken" or JSON "token") when one is sent,
     * else by the Authorization bearer that the user logged in with. Unknown or expired: 600.
     */
    User caller(Request r) {
        String t = r.given("token");
        if (t == null) t = r.given("strToken");
        User u = null;
        if (t != null) {
            Object[] tok = tokens.get(t);
            if (tok == null || (Long) tok[1] < now()) throw new ApiError(600, "token expired");
            u = users.get(tok[0]);
        } else if (r.bearer != null) {
            String uid = idents.get("b:" + r.bearer);
            u = uid == null ? null : users.get(uid);
        }
        if (u == null) throw new ApiError(600, "unknown user, login again");
        if (isBlocked(u)) throw new ApiError(406, "penalty");
        return u;
    }

    /** like caller(), but null instead of an error */
    User callerOrNull(Request r) {
        try { return caller(r); } catch (ApiError e) { return null; }
    }

    void requireProfile(User u) {
        if (!u.hasProfile()) throw new ApiError(400, "Profile Info is null");
    }

    void spend(User u, int cost) {
        if (u.point < cost) throw new ApiError(402, "not enough point");
        u.point -= cost;
    }

    String imageUrl(String name) {
        return name == null ? "" : imageBase + name;
    }

    /** distance in km between two users, or -1 when either place is unknown */
    static double distanceKm(User a, User b) {
        if (a.lat == null || a.lon == null || b.lat == null || b.lon == null) return -1;
        double r = 6371.0;
        double dLat = Math.toRadians(b.lat - a.lat), dLon = Math.toRadians(b.lon - a.lon);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(a.lat)) * Math.cos(Math.toRadians(b.lat)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String nickAge(User u) {
        return u.nickname + "(" + (u.gender == 0 ? "남" : "여") + u.age + "세)";
    }

    /** AuthEnty.userProfile (userType 1: a regular member, one with a profile) */
    JsonObject profileJson(User u) {
        return put(publicJson(u), "userType", u.hasProfile() ? 1 : 0, "authPhone", u.authPhone, "isBlock", isBlocked(u), "point", u.point,
                "hasProfileImage", u.hasImage, "talkRefresh", u.talkRefresh);
    }

    /** receivedUserPublicInfoDTO and the like: what others may see of a user */
    JsonObject publicJson(User u) {
        return put(new JsonObject(), "uid", u.uid, "nickname", u.nickname, "gender", u.gender, "age", u.age,
                "title", u.subject, "nickAge", u.hasProfile() ? nickAge(u) : null,
                "locationX", u.lat, "locationY", u.lon,
                "profileImageUrl", u.hasImage ? imageUrl("profile/" + u.uid + ".jpg") : "",
                "thumbnailImageUrl", u.hasImage ? imageUrl("thumbnail/" + u.uid + ".jpg") : "");
    }

    /** TalkEnty.TalkDto item (distance in km, -1 unknown) */
    JsonObject talkJson(Talk t, User viewer) {
        User a = users.get(t.uid);
        double d = viewer == null ? -1 : distanceKm(viewer, a);
        return put(new JsonObject(), "talkSeq", t.seq, "uid", t.uid, "nickname", a.nickname, "gender", a.gender,
                "age", a.age, "title", t.title, "updateDate", date(t.updateMillis), "isNotice", false,
                "distance", d < 0 ? -1 : Math.round(d * 10) / 10.0, "locationX", a.lat, "locationY", a.lon,
                "hasImage", t.image != null, "imageUrl", imageUrl(t.image),
                "thumbnailUrl", imageUrl(t.thumbnail != null ? t.thumbnail : t.image),
                "profileImageUrl", a.hasImage ? imageUrl("profile/" + a.uid + ".jpg") : "",
                "profileThumbnailUrl", a.hasImage ? imageUrl("thumbnail/" + a.uid + ".jpg") : "");
    }

    Channel channelBetween(String a, String b, boolean create) {
        for (Channel c : channels.values()) {
            if ((c.a.equals(a) && c.b.equals(b)) || (c.a.equals(b) && c.b.equals(a))) return c;
        }
        if (!create) return null;
        Channel c = new Channel();
        c.id = "ch" + randomHex(3) + "_" + a + "_" + b;  // holds both uids: the app finds a blocker's room by contains(uid)
        c.a = a;
        c.b = b;
        channels.put(c.id, c);
        return c;
    }

    /** the FCM data message the real backend would send; kept per user for tests and printed */
    void push(String uid, Object... kv) {
        if (!users.containsKey(uid) || SUPPORT_UID.equals(uid)) return;
        Map<String, String> data = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) data.put((String) kv[i], String.valueOf(kv[i + 1]));
        pushes.computeIfAbsent(uid, k -> new ArrayList<>()).add(data);
        System.out.println("[PUSH to " + uid + "] " + data);
        System.out.flush();
    }

    /** adds key/value pairs: JsonElement, Number, Boolean or text (null becomes JSON null) */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i + 1 < kv.length; i += 2) {
            String k = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(k, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(k, (Number) v);
            else if (v instanceof Boolean) o.addProperty(k, (Boolean) v);
            else o.addProperty(k, v == null ? null : v.toString());
        }
        return o;
    }

    static JsonArray array(List<JsonObject> items) {
        JsonArray a = new JsonArray();
        for (JsonObject o : items) a.add(o);
        return a;
    }
}
