// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * talk (PUT post, DELETE), talk/upload, talk/myinfo, talk/list (radius, cursor UpdateDate), talk/region
 * (page PageIdx, sort by time or distance, sex filter), talk/imageupload, talk/thumbnailimageupload.
 * Each user has one talk; a new post replaces it.
 */
final class TalkApi {

    private TalkApi() {}

    static JsonObject handle(State s, Request r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "PUT talk": return create(s, r, false);
            case "PUT talk/upload": return create(s, r, r.boolParam("isForcedTalk", false));
            case "DELETE talk": return delete(s, r);
            case "GET talk/myinfo": return myInfo(s, r);
            case "GET talk/list": return talks(s, r, false);
            case "GET talk/region": return talks(s, r, true);
            case "POST talk/imageupload": return image(s, r, "");
            case "POST talk/thumbnailimageupload": return image(s, r, "_s");
            default: throw new State.ApiError(404, "no such api: " + key);
        }
    }

    static State.Talk post(State s, State.User u, String title) {
        State.Talk old = s.talks.remove(u.uid);
        if (old != null) dropImages(s, old);
        State.Talk t = new State.Talk();
        t.seq = ++s.talkSeq;
        t.uid = u.uid;
        t.title = title;
        // strictly increasing, so the UpdateDate cursor never skips or repeats a talk
        t.updateMillis = Math.max(s.now(), s.lastTalkMillis + 1);
        s.lastTalkMillis = t.updateMillis;
        s.talks.put(u.uid, t);
        return t;
    }

    private static void dropImages(State s, State.Talk t) {
        if (t.image != null) s.images.remove(t.image);
        if (t.thumbnail != null) s.images.remove(t.thumbnail);
    }

    /** PUT talk {title, token}: no token 401; the first talk is free and rewarded; later ones cost points; flooding 429. */
    static JsonObject create(State s, Request r, boolean forced) {
        if (r.given("token") == null) throw new State.ApiError(401, "no token");
        State.User u = s.caller(r);
        s.requireProfile(u);
        String title = r.param("title") == null ? "" : r.param("title").trim();
        if (title.isEmpty()) throw new State.ApiError(400, "empty talk");
        State.Talk old = s.talks.get(u.uid);
        if (!forced && old != null && (s.now() - old.updateMillis < State.TALK_INTERVAL_MS || old.title.equals(title))) {
            throw new State.ApiError(429, "too many talks");
        }
        int reward = 0;
        if (!u.firstTalkDone) {
            reward = State.FIRST_TALK_REWARD;
            u.point += reward;
            u.firstTalkDone = true;
        } else {
            s.spend(u, State.TALK_COST);
        }
        post(s, u, title);
        return ReplacementServer.ok("afterPoint", u.point, "eventRewardPoint", reward);
    }

    static JsonObject delete(State s, Request r) {
        State.User u = s.caller(r);
        State.Talk t = s.talks.remove(u.uid);
        if (t == null) throw new State.ApiError(404, "no talk");
        dropImages(s, t);
        return ReplacementServer.ok();
    }

    static JsonObject myInfo(State s, Request r) {
        State.User u = s.caller(r);
        List<JsonObject> mine = new ArrayList<>();
        State.Talk t = s.talks.get(u.uid);
        if (t != null) mine.add(s.talkJson(t, u));
        return answer(new ArrayList<>(), mine);
    }

    private static JsonObject answer(List<JsonObject> list, List<JsonObject> mine) {
        return ReplacementServer.ok("talkDtoList", State.array(list), "myTalkDto", State.array(mine));
    }

    /**
     * talk/list: Distance (km) around the caller unless IsAllTalk, newest first, PageSize items older
     * than UpdateDate. talk/region: Distance, TalkHostSex 0 man/1 woman/2 all, SortType 0 time/1
     * distance, page PageIdx (from 1). Both: WithNonImage=false keeps only talks with a picture;
     * talks of users the caller blocked (or who blocked the caller) are left out.
     */
    static JsonObject talks(State s, Request r, boolean region) {
        State.User me = s.caller(r);
        double radius = r.doubleParam("Distance", 1000);
        boolean all = !region && r.boolParam("IsAllTalk", false);
        int sex = r.intParam("TalkHostSex", 2), sort = r.intParam("SortType", 0);
        boolean withNonImage = r.boolParam("WithNonImage", true);
        int size = Math.max(1, Math.min(200, r.intParam("PageSize", 50)));
        long cursor = r.given("UpdateDate") == null ? Long.MAX_VALUE : s.parseDate(r.param("UpdateDate"));

        List<State.Talk> found = new ArrayList<>();
        for (State.Talk t : s.talks.values()) {
            State.User a = s.users.get(t.uid);
            if (a == null || !a.hasProfile() || s.isBlocked(a)) continue;
            if (region && a == me) continue;
            if (me.dismissed.contains(a.uid) || a.dismissed.contains(me.uid)) continue;
            if ((sex == 0 || sex == 1) && a.gender != sex) continue;
            if (!withNonImage && t.image == null) continue;
            double d = State.distanceKm(me, a);
            if (!all && me.lat != null && (d < 0 || d > radius)) continue;
            if (!region && t.updateMillis >= cursor) continue;
            found.add(t);
        }
        Comparator<State.Talk> newest = Comparator.comparingLong((State.Talk t) -> -t.updateMillis);
        if (region && sort == 1) {
            found.sort(Comparator.comparingDouble((State.Talk t) -> {
                double d = State.distanceKm(me, s.users.get(t.uid));
                return d < 0 ? Double.MAX_VALUE : d;
            }).thenComparing(newest));
        } else {
            found.sort(newest);
        }
        int from = region ? (Math.max(1, r.intParam("PageIdx", 1)) - 1) * size : 0;
        List<JsonObject> page = new ArrayList<>();
        for (int i = from; i < found.size() && page.size() < size; i++) page.add(s.talkJson(found.get(i), me));
        return answer(page, new ArrayList<>());
    }

    /** POST talk/imageupload|thumbnailimageupload multipart uploadedFile: the picture of the caller's talk. */
    static JsonObject image(State s, Request r, String suffix) {
        State.User u = s.caller(r);
        State.Talk t = s.talks.get(u.uid);
        if (t == null) throw new State.ApiError(404, "no talk");
        byte[] b = r.upload();
        if (b == null || b.length == 0) throw new State.ApiError(400, "no image");
        String name = "talk/" + t.seq + suffix + ".jpg";
        s.images.put(name, b);
        if (suffix.isEmpty()) t.image = name;
        else t.thumbnail = name;
        return ReplacementServer.ok("imageUrl", s.imageUrl(name));
    }
}
