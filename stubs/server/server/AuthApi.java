// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Base64;

import javax.imageio.ImageIO;

/**
 * auth (POST login, PUT refresh), auth/request, auth/confirm, captcha, blockdevices, version, config,
 * noticemore, megaphone.
 */
final class AuthApi {

    private AuthApi() {}

    static JsonObject handle(State s, Request r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "POST auth": return login(s, r);
            case "PUT auth": return refresh(s, r);
            case "POST auth/request": return requestCode(s, r);
            case "POST auth/confirm": return confirmCode(s, r);
            case "GET captcha": return captcha(s, r);
            case "POST blockdevices": return blockDevices(s, r);
            case "POST version": return version(r);
            case "GET config": return config(s, r);
            case "GET noticemore": return noticeMore(s, r);
            case "GET megaphone": return megaphone(s);
            default: throw new State.ApiError(404, "no such api: " + key);
        }
    }

    /** POST auth: finds (or makes) the user by uid, Google account, device id or bearer and issues a token. */
    static JsonObject login(State s, Request r) {
        String uid = r.given("uid"), google = r.given("googleAccount"), device = r.given("deviceUUId");
        if (device != null && device.length() <= 1) device = null;  // "5" alone: the device gave no id
        State.User u = uid == null ? null : s.users.get(uid);
        if (u == null && google != null) u = byIdent(s, "g:" + google);
        if (u == null && device != null) u = byIdent(s, "d:" + device);
        if (u == null && r.bearer != null) u = byIdent(s, "b:" + r.bearer);
        if (u == null) {
            if (uid == null && google == null && device == null && r.bearer == null) {
                throw new State.ApiError(401, "no login identity");
            }
            // an unknown uid the app still holds is taken over, so its local data stays valid
            boolean keep = uid != null && uid.matches("[A-Za-z0-9_-]{1,40}") && !uid.equals(State.SUPPORT_UID);
            u = s.newUser(keep ? uid : null);
        }
        if (u.uid.equals(State.SUPPORT_UID)) throw new State.ApiError(401, "not a login account");
        if (google != null) s.idents.put("g:" + google, u.uid);
        if (device != null) s.idents.put("d:" + device, u.uid);
        if (r.bearer != null) s.idents.put("b:" + r.bearer, u.uid);
        if (r.given("fbToken") != null) u.settings.put("fbToken", r.param("fbToken"));

        if (s.isBlocked(u)) {
            return ReplacementServer.result(406, "blocked", "userProfile", s.profileJson(u));
        }
        return ReplacementServer.ok("token", s.issueToken(u), "userProfile", s.profileJson(u));
    }

    private static State.User byIdent(State s, String key) {
        return s.idents.containsKey(key) ? s.users.get(s.idents.get(key)) : null;
    }

    /** PUT auth {token}: a new token in desc; expired/unknown 600, none 401, blocked 406. */
    static JsonObject refresh(State s, Request r) {
        if (r.given("token") == null) throw new State.ApiError(401, "no token");
        State.User u = s.caller(r);
        return ReplacementServer.result(200, s.issueToken(u));
    }

    static String digits(String phone) { return phone == null ? "" : phone.replaceAll("[^0-9]", ""); }

    /** POST auth/request {phone, uid, device, hash}: makes a 6-digit code and "sends" the SMS (printed). */
    static JsonObject requestCode(State s, Request r) {
        String phone = digits(r.param("phone"));
        if (!phone.matches("01[0-9]{8,9}")) throw new State.ApiError(400, "wrong phone number");
        State.User u = s.callerOrNull(r);
        String uid = u != null ? u.uid : r.given("uid");
        String code = s.randomDigits(6);
        String hash = r.given("hash");
        // SMS Retriever: "<#>" first, the app hash last; the code is the first digits of the text
        String sms = "<#> [청춘톡] 인증번호는 " + code + " 입니다." + (hash != null ? " " + hash : "");
        s.smsCodes.put(phone, new String[]{code, uid == null ? "" : uid, String.valueOf(s.now() + 180_000), sms, "0"});
        System.out.println("[SMS to " + phone + "] " + sms);
        System.out.flush();
        return ReplacementServer.result(200, "sent");
    }

    /** POST auth/confirm {phone, authNumber, uid}: checks the code; the phone becomes the user's authPhone. */
    static JsonObject confirmCode(State s, Request r) {
        String phone = digits(r.param("phone"));
        String[] c = s.smsCodes.get(phone);
        if (c == null) throw new State.ApiError(400, "no code requested");
        if (Long.parseLong(c[2]) < s.now()) {
            s.smsCodes.remove(phone);
            throw new State.ApiError(400, "code expired");
        }
        if (!c[0].equals(r.param("authNumber"))) {
            int tries = Integer.parseInt(c[4]) + 1;
            c[4] = String.valueOf(tries);
            if (tries >= 5) s.smsCodes.remove(phone);
            throw new State.ApiError(400, "wrong code");
        }
        s.smsCodes.remove(phone);
        State.User u = c[1].isEmpty() ? null : s.users.get(c[1]);
        if (u == null) u = s.callerOrNull(r);
        if (u == null && r.given("uid") != null) u = s.users.get(r.given("uid"));
        if (u == null) throw new State.ApiError(600, "unknown user, login again");
        u.authPhone = phone;
        return ReplacementServer.ok();
    }

    /** whose captcha: the calling user, else the bearer */
    static String captchaKey(State s, Request r) {
        State.User u = s.callerOrNull(r);
        return u != null ? u.uid : "b:" + r.bearer;
    }

    /** GET captcha: a PNG with 5 random digits, as plain Base64 (also served at /image/captcha/...). */
    static JsonObject captcha(State s, Request r) {
        String answer = s.randomDigits(5);
        byte[] png = captchaPng(s, answer);
        String name = "captcha/" + s.randomHex(8) + ".png";
        s.images.put(name, png);
        s.captchas.put(captchaKey(s, r), answer);
        s.lastCaptchaAnswer = answer;
        return ReplacementServer.ok("image", Base64.getEncoder().encodeToString(png), "imageUrl", s.imageUrl(name));
    }

    // 5x7 digit shapes, one row a string (no fonts needed on a headless host)
    private static final String[][] DIGITS = {
            {"01110", "10001", "10011", "10101", "11001", "10001", "01110"},
            {"00100", "01100", "00100", "00100", "00100", "00100", "01110"},
            {"01110", "10001", "00001", "00010", "00100", "01000", "11111"},
            {"11110", "00001", "00001", "01110", "00001", "00001", "11110"},
            {"00010", "00110", "01010", "10010", "11111", "00010", "00010"},
            {"11111", "10000", "11110", "00001", "00001", "10001", "01110"},
            {"00110", "01000", "10000", "11110", "10001", "10001", "01110"},
            {"11111", "00001", "00010", "00100", "01000", "01000", "01000"},
            {"01110", "10001", "10001", "01110", "10001", "10001", "01110"},
            {"01110", "10001", "10001", "01111", "00001", "00010", "01100"},
    };

    static byte[] captchaPng(State s, String answer) {
        int w = 160, h = 56, cell = 4;
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(245, 245, 240));
        g.fillRect(0, 0, w, h);
        for (int i = 0; i < answer.length(); i++) {
            String[] shape = DIGITS[answer.charAt(i) - '0'];
            int x0 = 10 + i * 29 + s.random.nextInt(5), y0 = 8 + s.random.nextInt(14);
            g.setColor(new Color(s.random.nextInt(120), s.random.nextInt(120), s.random.nextInt(120)));
            for (int row = 0; row < 7; row++) {
                for (int col = 0; col < 5; col++) {
                    if (shape[row].charAt(col) == '1') g.fillRect(x0 + col * cell, y0 + row * cell, cell, cell);
                }
            }
        }
        g.setStroke(new BasicStroke(1.5f));
        for (int i = 0; i < 6; i++) {
            g.setColor(new Color(100 + s.random.nextInt(120), 100 + s.random.nextInt(120), 100 + s.random.nextInt(120)));
            g.drawLine(s.random.nextInt(w), s.random.nextInt(h), s.random.nextInt(w), s.random.nextInt(h));
        }
        g.dispose();
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(img, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * POST blockdevices {googleAccount}: the penalty check of that account (or of the caller).
     * 406 with the period left ("d.h.m") when the account's user is blocked, else 200.
     */
    static JsonObject blockDevices(State s, Request r) {
        String google = r.given("googleAccount");
        State.User u = google == null ? null : byIdent(s, "g:" + google);
        if (u == null && r.bearer != null) u = byIdent(s, "b:" + r.bearer);
        if (u != null && google != null) s.idents.put("g:" + google, u.uid);
        if (u != null && s.isBlocked(u)) return ReplacementServer.result(406, s.penaltyLeft(u));
        return ReplacementServer.ok();
    }

    static int compareVersions(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            String p = i < x.length ? x[i].replaceAll("[^0-9]", "") : "", q = i < y.length ? y[i].replaceAll("[^0-9]", "") : "";
            int c = Long.compare(p.isEmpty() ? 0 : Long.parseLong(p), q.isEmpty() ? 0 : Long.parseLong(q));
            if (c != 0) return c;
        }
        return 0;
    }

    /** POST version {osType, appName, currentVersion}: versionDTO; below the minimum version 406. */
    static JsonObject version(Request r) {
        String current = r.given("currentVersion");
        if (current == null) throw new State.ApiError(400, "no currentVersion");
        boolean tooOld = compareVersions(current, ReplacementServer.minVersion) < 0;
        JsonObject v = State.put(new JsonObject(), "mode", ReplacementServer.versionMode,
                "serverStatus", ReplacementServer.serverStatus,
                "needUpdate", compareVersions(current, ReplacementServer.latestVersion) < 0,
                "latestVersion", ReplacementServer.latestVersion,
                "updateUrl", "https://play.google.com/store/apps/details?id=kr.co.weltetia.cheongchun");
        return ReplacementServer.result(tooOld ? 406 : 200, tooOld ? "update required" : "success", "versionDTO", v);
    }

    private static void checkApp(Request r) {
        if (!"cheongchun".equals(r.param("app"))) throw new State.ApiError(400, "unknown app");
    }

    /** GET config?app=cheongchun: where pictures are, the notice line, the review prompt. */
    static JsonObject config(State s, Request r) {
        checkApp(r);
        return ReplacementServer.ok("cdn_Url", s.imageBase, "messageImagePath", "message/",
                "profileImagePath", "profile/", "talkImagePath", "talk/", "thumbnailImagePath", "thumbnail/",
                "noticeMsg", s.noticeMsg, "showReviewAndroid", true,
                "showReviewAndroidMessage", "리뷰를 남겨주시면 " + State.REVIEW_POINTS + "P를 드립니다.");
    }

    static JsonObject noticeMore(State s, Request r) {
        checkApp(r);
        return ReplacementServer.ok("noticeMoreDTO", State.put(new JsonObject(), "msg", s.noticeMsg, "url", s.noticeUrl));
    }

    /** GET megaphone: the newest megaphone message with its sender; 404 when there is none. */
    static JsonObject megaphone(State s) {
        for (int i = s.megaphones.size() - 1; i >= 0; i--) {
            JsonObject m = s.megaphones.get(i);
            State.User u = s.users.get(m.get("uid").getAsString());
            if (u == null) continue;
            JsonObject d = m.deepCopy();
            State.put(d, "nickname", u.nickname, "gender", u.gender, "age", u.age);
            JsonArray loc = new JsonArray();
            loc.add(u.lat == null ? 0.0 : u.lat);
            loc.add(u.lon == null ? 0.0 : u.lon);
            d.add("locations", loc);
            return ReplacementServer.ok("megaphoneDTO", d);
        }
        throw new State.ApiError(404, "no megaphone");
    }
}
