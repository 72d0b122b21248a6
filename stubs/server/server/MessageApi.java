// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;

/**
 * message/new (first message to a talk's author), message (in a room), support/send, message/imageupload,
 * message/alldelete, message/{channelId} (DELETE). The receiver gets the FCM data message the real
 * backend would push (kept per user, see ReplacementServer#takePushes).
 */
final class MessageApi {

    private MessageApi() {}

    static JsonObject handle(State s, Request r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "POST message/new": return send(s, r, State.NEW_MESSAGE_COST);
            case "POST message": return send(s, r, State.MESSAGE_COST);
            case "POST support/send": return support(s, r);
            case "PUT message/imageupload": return image(s, r);
            case "DELETE message/alldelete": return deleteAll(s, r);
            default:
                if (r.method.equals("DELETE") && r.path.startsWith("message/")) {
                    return deleteOne(s, r, r.path.substring(8));
                }
                throw new State.ApiError(404, "no such api: " + key);
        }
    }

    /** {receivedUid, msgContentType (0 text, 1 picture address), msg, token}; 402 short of points, 406 "blocked". */
    static JsonObject send(State s, Request r, int cost) {
        State.User u = s.caller(r);
        s.requireProfile(u);
        String to = r.given("receivedUid");
        if (to == null) throw new State.ApiError(400, "no receivedUid");
        State.User t = s.users.get(to);
        if (t == null || State.SUPPORT_UID.equals(to) || s.isBlocked(t)) throw new State.ApiError(404, "no such user");
        if (t == u) throw new State.ApiError(400, "can't message yourself");
        if (t.dismissed.contains(u.uid)) throw new State.ApiError(406, "blocked");
        int type = r.intParam("msgContentType", 0);
        String msg = r.param("msg");
        if (msg == null || msg.trim().isEmpty()) throw new State.ApiError(400, "empty message");
        s.spend(u, cost);
        State.Channel c = s.channelBetween(u.uid, t.uid, true);
        long when = store(s, c, u, type, msg);
        String sent = s.date(when).substring(0, 19);  // the app's "yyyy-MM-dd HH:mm:ss"

        s.push(t.uid, "msgType", "0", "channelId", c.id, "uid", u.uid, "otherUid", u.uid, "nickname", u.nickname,
                "gender", u.gender, "age", u.age, "nickAge", State.nickAge(u), "msg", msg, "msgContentType", type,
                "location", (u.lat == null ? 0.0 : u.lat) + "|" + (u.lon == null ? 0.0 : u.lon), "sendDate", sent,
                "profileImageUrl", u.hasImage ? s.imageUrl("thumbnail/" + u.uid + ".jpg") : "");
        return answer(s, u, c, t, sent);
    }

    private static long store(State s, State.Channel c, State.User from, int type, String msg) {
        long when = s.now();
        JsonObject m = new JsonObject();
        c.messages.add(State.put(m, "fromUid", from.uid, "msgContentType", type, "msg", msg, "sendDate", when));
        return when;
    }

    /** MessageSendEnty: afterPoint, sendDate ("yyyy-MM-dd HH:mm:ss", as ChatEnty keeps it), channelResponseList[{channelId, receivedUserPublicInfoDTO}] */
    private static JsonObject answer(State s, State.User u, State.Channel c, State.User to, String when) {
        JsonArray list = new JsonArray();
        list.add(State.put(new JsonObject(), "channelId", c.id, "receivedUid", to.uid,
                "receivedUserPublicInfoDTO", s.publicJson(to)));
        return ReplacementServer.ok("afterPoint", u.point, "sendDate", when, "channelResponseList", list);
    }

    /** POST support/send {msgContentType, msg}: to the support account's room; free. */
    static JsonObject support(State s, Request r) {
        State.User u = s.caller(r);
        s.requireProfile(u);
        String msg = r.param("msg");
        if (msg == null || msg.trim().isEmpty()) throw new State.ApiError(400, "empty message");
        State.User support = s.users.get(State.SUPPORT_UID);
        State.Channel c = s.channelBetween(u.uid, support.uid, true);
        long when = store(s, c, u, r.intParam("msgContentType", 0), msg);
        System.out.println("[SUPPORT from " + u.uid + "] " + msg);
        return answer(s, u, c, support, s.date(when).substring(0, 19));
    }

    /** PUT message/imageupload?strToken= multipart uploadedFile: imageId = the picture's name under /image/ (the app puts IMAGE_URL before it). */
    static JsonObject image(State s, Request r) {
        State.User u = s.caller(r);
        byte[] b = r.upload();
        if (b == null || b.length == 0) throw new State.ApiError(400, "no image");
        String name = "message/" + u.uid + "_" + s.randomHex(6) + ".jpg";
        s.images.put(name, b);
        return ReplacementServer.ok("imageId", name, "imageUrl", s.imageUrl(name));
    }

    static JsonObject deleteAll(State s, Request r) {
        State.User u = s.caller(r);
        int n = 0;
        for (State.Channel c : new ArrayList<>(s.channels.values())) {
            if (c.a.equals(u.uid) || c.b.equals(u.uid)) {
                s.channels.remove(c.id);
                s.push(c.other(u.uid), "msgType", "1", "channelId", c.id);
                n++;
            }
        }
        return ReplacementServer.result(200, n + " deleted");
    }

    /** DELETE message/{channelId}: the room goes for both; the other side hears msgType 1; 404 if not there. */
    static JsonObject deleteOne(State s, Request r, String channelId) {
        State.User u = s.caller(r);
        State.Channel c = s.channels.get(channelId);
        if (c == null || !(c.a.equals(u.uid) || c.b.equals(u.uid))) throw new State.ApiError(404, "no such channel");
        s.channels.remove(c.id);
        s.push(c.other(u.uid), "msgType", "1", "channelId", c.id);
        return ReplacementServer.ok();
    }
}
