// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Arrays;
import java.util.List;

/** point (the caller's points), event (daily attendance), review/point (once), purchasehistory/reserve, purchasehistory/android. */
final class PointApi {

    /** the point packages the shop sells: item id "cheongchun.point.N" gives N points */
    static final List<Integer> PACKAGES = Arrays.asList(3000, 5000, 10000, 30000, 50000, 100000);

    private PointApi() {}

    static JsonObject handle(State s, Request r) {
        String key = r.method + " " + r.path;
        switch (key) {
            case "GET point": return points(s.caller(r), 0, "success");
            case "POST event": return attendance(s, r);
            case "POST review/point": return review(s, r);
            case "PUT purchasehistory/reserve": return reserve(s, r);
            case "POST purchasehistory/android": return verify(s, r);
            default: throw new State.ApiError(404, "no such api: " + key);
        }
    }

    private static JsonObject points(State.User u, int reward, String desc) {
        return ReplacementServer.result(200, desc, "afterPoint", u.point, "eventRewardPoint", reward);
    }

    /** POST event?strToken=: attendance points once a day; eventRewardPoint 0 when already counted today. */
    static JsonObject attendance(State s, Request r) {
        State.User u = s.caller(r);
        if (s.today().equals(u.lastAttendance)) return points(u, 0, "already attended today");
        u.lastAttendance = s.today();
        u.point += State.ATTENDANCE_POINTS;
        return points(u, State.ATTENDANCE_POINTS, "success");
    }

    /** POST review/point: the store-review reward, once per user ("reviewsuccess"). */
    static JsonObject review(State s, Request r) {
        State.User u = s.caller(r);
        if (u.reviewDone) return points(u, 0, "already rewarded");
        u.reviewDone = true;
        u.point += State.REVIEW_POINTS;
        return points(u, State.REVIEW_POINTS, "reviewsuccess");
    }

    static int packagePoints(String itemId) {
        if (itemId == null || !itemId.matches("cheongchun\\.point\\.[0-9]{1,7}")) return -1;
        int n = Integer.parseInt(itemId.substring(17));
        return PACKAGES.contains(n) ? n : -1;
    }

    /** PUT purchasehistory/reserve {token, itemId, packageName, store}: a reservation id and the payment type. */
    static JsonObject reserve(State s, Request r) {
        State.User u = s.caller(r);
        String item = r.given("itemId");
        if (packagePoints(item) < 0) throw new State.ApiError(400, "unknown item");
        if (r.given("packageName") == null) throw new State.ApiError(400, "no packageName");
        State.Reservation res = new State.Reservation();
        res.id = "R" + s.randomHex(8);
        res.uid = u.uid;
        res.itemId = item;
        res.type = s.paymentType;
        s.reservations.put(res.id, res);
        return ReplacementServer.ok("id", res.id, "type", res.type, "itemId", item);
    }

    /**
     * POST purchasehistory/android {token, purchaseData: Play's purchase JSON, dataSignature (not checked: the
     * billing stand-in can't sign), id: reservation}: grants the reserved package once, when the purchase is of the
     * reserved item; an order or reservation used before is refused (409).
     */
    static JsonObject verify(State s, Request r) {
        State.User u = s.caller(r);
        State.Reservation res = s.reservations.get(r.given("id"));
        if (res == null || !res.uid.equals(u.uid)) throw new State.ApiError(404, "no such reservation");
        JsonObject p;
        try {
            p = JsonParser.parseString(r.given("purchaseData")).getAsJsonObject();
        } catch (RuntimeException e) {
            throw new State.ApiError(400, "no purchase");
        }
        String order = p.has("orderId") ? p.get("orderId").getAsString() : null;
        if (order == null || !p.has("productIds") || !p.getAsJsonArray("productIds").contains(new JsonPrimitive(res.itemId))
                || (p.has("purchaseState") && p.get("purchaseState").getAsInt() != 0)) {
            throw new State.ApiError(400, "purchase does not match the reservation");
        }
        if (res.used || s.usedOrders.contains(order)) throw new State.ApiError(409, "already charged");
        res.used = true;
        res.orderId = order;
        s.usedOrders.add(order);
        int n = packagePoints(res.itemId);
        u.point += n;
        return State.put(points(u, 0, "success"), "chargedPoint", n);
    }
}
