// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;

/** userprofile (save, DELETE), userprofile/location|setting|captcha, userprofileimage[/thumbnail], dismiss, chatreport. */
final class ProfileApi {

    private ProfileApi() {}

    static JsonObject handle(State s, Request r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "POST userprofile/captcha": return captcha(s, r);
            case "POST userprofile": return save(s, r);
            case "DELETE userprofile": return delete(s, s.caller(r));
            case "POST userprofile/location": return location(s, r);
            case "POST userprofile/setting": return setting(s, r);
            case "PUT userprofileimage": return image(s, r, "profile/");
            case "PUT userprofileimage/thumbnail": return image(s, r, "thumbnail/");
            case "DELETE userprofileimage": return deleteImage(s, r);
            case "PUT dismiss": return dismiss(s, r, true);
            case "DELETE dismiss": return dismiss(s, r, false);
            case "PUT chatreport": return report(s, r);
            default: throw new State.ApiError(404, "no such api: " + key);
        }
    }

    /** POST userprofile/captcha {Answer}: right answer marks the user as having passed. */
    static JsonObject captcha(State s, Request r) {
        String k = AuthApi.captchaKey(s, r);
        String expected = s.captchas.get(k);
        if (expected == null) throw new State.ApiError(400, "no captcha");
        String answer = r.param("Answer");
        if (answer == null || !expected.equals(answer.trim())) throw new State.ApiError(400, "wrong captcha");
        s.captchas.remove(k);
        State.User u = s.callerOrNull(r);
        if (u != null) u.captchaPassed = true;
        return ReplacementServer.ok();
    }

    /** POST userprofile {gender, nickname, age, title}: the first save needs a passed captcha; gender is fixed after. */
    static JsonObject save(State s, Request r) {
        State.User u = s.caller(r);
        String nickname = r.param("nickname") == null ? "" : r.param("nickname").trim();
        int gender = r.intParam("gender", -1), age = r.intParam("age", -1);
        if (nickname.isEmpty() || nickname.codePointCount(0, nickname.length()) > 8) {
            throw new State.ApiError(400, "nickname must be 1 to 8 characters");
        }
        if (gender != 0 && gender != 1) throw new State.ApiError(400, "wrong gender");
        if (age < 20 || age > 99) throw new State.ApiError(400, "wrong age");
        if (!u.hasProfile() && !u.captchaPassed) throw new State.ApiError(400, "captcha required");
        if (u.hasProfile() && u.gender >= 0 && u.gender != gender) throw new State.ApiError(409, "gender can't be changed");
        u.nickname = nickname;
        u.gender = gender;
        u.age = age;
        u.subject = r.param("title");
        return ReplacementServer.ok();
    }

    /** DELETE userprofile: the account goes, with its talk, rooms, pictures and tokens. */
    static JsonObject delete(State s, State.User u) {
        s.talks.remove(u.uid);
        for (State.Channel c : new ArrayList<>(s.channels.values())) {
            if (c.a.equals(u.uid) || c.b.equals(u.uid)) {
                s.channels.remove(c.id);
                s.push(c.other(u.uid), "msgType", "1", "channelId", c.id);
            }
        }
        s.tokens.values().removeIf(t -> u.uid.equals(t[0]));
        s.idents.values().removeIf(u.uid::equals);
        s.images.remove("profile/" + u.uid + ".jpg");
        s.images.remove("thumbnail/" + u.uid + ".jpg");
        s.captchas.remove(u.uid);
        s.pushes.remove(u.uid);
        for (State.User o : s.users.values()) o.dismissed.remove(u.uid);
        s.users.remove(u.uid);
        return ReplacementServer.ok();
    }

    /** POST userprofile/location {locationX: latitude, locationY: longitude} */
    static JsonObject location(State s, Request r) {
        State.User u = s.caller(r);
        double lat = r.doubleParam("locationX", Double.NaN), lon = r.doubleParam("locationY", Double.NaN);
        if (!(lat >= -90 && lat <= 90) || !(lon >= -180 && lon <= 180)) throw new State.ApiError(400, "wrong location");
        u.lat = lat;
        u.lon = lon;
        return ReplacementServer.ok();
    }

    /** POST userprofile/setting {token, key, Value} */
    static JsonObject setting(State s, Request r) {
        State.User u = s.caller(r);
        String key = r.given("key");
        if (key == null) throw new State.ApiError(400, "no key");
        String value = r.param("Value") != null ? r.param("Value") : r.param("value");
        u.settings.put(key, value);
        if (key.equals("TalkRefresh")) u.talkRefresh = "true".equalsIgnoreCase(value);
        return ReplacementServer.ok();
    }

    /** PUT userprofileimage[/thumbnail] multipart uploadedFile: kept at /image/profile|thumbnail/UID.jpg */
    static JsonObject image(State s, Request r, String folder) {
        State.User u = s.caller(r);
        byte[] b = r.upload();
        if (b == null || b.length == 0) throw new State.ApiError(400, "no image");
        s.images.put(folder + u.uid + ".jpg", b);
        if (folder.equals("profile/")) u.hasImage = true;
        return ReplacementServer.ok("imageUrl", s.imageUrl(folder + u.uid + ".jpg"));
    }

    static JsonObject deleteImage(State s, Request r) {
        State.User u = s.caller(r);
        s.images.remove("profile/" + u.uid + ".jpg");
        s.images.remove("thumbnail/" + u.uid + ".jpg");
        u.hasImage = false;
        return ReplacementServer.ok();
    }

    /** PUT dismiss {targetUid}: the caller blocks target (target hears msgType 2); DELETE lifts it. */
    static JsonObject dismiss(State s, Request r, boolean add) {
        State.User u = s.caller(r);
        String target = r.given("targetUid");
        if (target == null) throw new State.ApiError(400, "no targetUid");
        if (target.equals(u.uid)) throw new State.ApiError(400, "can't block yourself");
        if (!add) return ReplacementServer.result(200, u.dismissed.remove(target) ? "success" : "not blocked");
        if (!s.users.containsKey(target)) throw new State.ApiError(404, "no such user");
        if (u.dismissed.add(target)) s.push(target, "msgType", "2", "uid", u.uid);
        return ReplacementServer.ok();
    }

    /** PUT chatreport {toUid, toNickname, content} */
    static JsonObject report(State s, Request r) {
        State.User u = s.caller(r);
        String to = r.given("toUid"), content = r.param("content");
        if (to == null) throw new State.ApiError(400, "no toUid");
        if (content == null || content.trim().isEmpty()) throw new State.ApiError(400, "no content");
        s.reports.add(State.put(new JsonObject(), "fromUid", u.uid, "toUid", to, "toNickname", r.param("toNickname"),
                "content", content, "date", s.date(s.now())));
        return ReplacementServer.ok();
    }
}
