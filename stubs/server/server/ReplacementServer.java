// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.util.*;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * The app's backend, replaced: answers every ServerApi call at http://127.0.0.1:PORT/api/..., and
 * serves stored pictures at http://127.0.0.1:PORT/image/NAME. Every answer is a JSON object with
 * responseMsgCode (200 ok) and desc, plus the fields of the enty class the caller parses.
 * The HTTP status is always 200; the outcome is in responseMsgCode, which NetBase checks.
 */
public class ReplacementServer {

    public static final int DEFAULT_PORT = 8089;

    // 버전 응답 (tests may change these; also read from system properties at start)
    static volatile String latestVersion = System.getProperty("server.latestVersion", "1.0.4");
    static volatile String minVersion = System.getProperty("server.minVersion", "1.0.0");
    static volatile boolean serverStatus = !"false".equals(System.getProperty("server.status"));
    static volatile int versionMode = Integer.getInteger("server.versionMode", 1);

    final Object lock = new Object();
    final State state;
    private final HttpServer http;
    private final ExecutorService pool;
    private final int port;

    private ReplacementServer(int port) throws IOException {
        System.setProperty("java.awt.headless", "true");
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 50);
        this.port = http.getAddress().getPort();
        state = new State("http://127.0.0.1:" + this.port + "/image/");
        state.noticeUrl = "http://127.0.0.1:" + this.port + "/notice";
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "replacement-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port). */
    public static ReplacementServer start(int port) {
        try {
            ReplacementServer s = new ReplacementServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
        }
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public int port() { return port; }

    public static void main(String[] args) throws InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ReplacementServer s = start(port);
        System.out.println("listening on http://127.0.0.1:" + s.port() + "/");
        System.out.flush();
        Thread.currentThread().join();
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = URLDecoder.decode(ex.getRequestURI().getRawPath(), StandardCharsets.UTF_8);
            if (path.startsWith("/api/")) {
                JsonObject answer;
                try {
                    Request r = Request.parse(ex, path.substring(5));
                    answer = locked(() -> route(r));
                } catch (State.ApiError e) {
                    answer = result(e.code, e.getMessage());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    answer = result(400, "bad request: " + e);
                }
                System.out.println("[" + ex.getRequestMethod() + " " + path + "] -> " + answer.get("responseMsgCode"));
                send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/image/")) {
                byte[] img = locked(() -> state.images.get(path.substring(7)));
                if (img == null) send(ex, 404, "text/plain", "no such image".getBytes(StandardCharsets.UTF_8));
                else send(ex, 200, imageType(img), img);
            } else {
                // /notice (the page noticemore points at) and anything else: the notice line as a page
                String html = "<html><head><meta charset='utf-8'><title>청춘톡</title></head><body><p>"
                        + locked(() -> state.noticeMsg).replace("&", "&amp;").replace("<", "&lt;") + "</p></body></html>";
                send(ex, path.equals("/notice") || path.equals("/") ? 200 : 404, "text/html; charset=utf-8",
                        html.getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private JsonObject route(Request r) {
        String head = r.path.contains("/") ? r.path.substring(0, r.path.indexOf('/')) : r.path;
        switch (head) {
            case "auth": case "captcha": case "blockdevices": case "version": case "config":
            case "noticemore": case "megaphone":
                return AuthApi.handle(state, r);
            case "userprofile": case "userprofileimage": case "dismiss": case "chatreport":
                return ProfileApi.handle(state, r);
            case "talk":
                return TalkApi.handle(state, r);
            case "message": case "support":
                return MessageApi.handle(state, r);
            case "point": case "event": case "review": case "purchasehistory":
                return PointApi.handle(state, r);
            default:
                throw new State.ApiError(404, "no such api: " + r.path);
        }
    }

    /** {responseMsgCode, desc} plus key/value pairs (see State.put) */
    static JsonObject result(int code, String desc, Object... kv) {
        JsonObject o = new JsonObject();
        o.addProperty("responseMsgCode", code);
        o.addProperty("desc", desc);
        return State.put(o, kv);
    }

    static JsonObject ok(Object... kv) { return result(200, "success", kv); }

    private static String imageType(byte[] b) {
        if (b.length > 3 && (b[0] & 0xff) == 0x89 && b[1] == 'P') return "image/png";
        if (b.length > 3 && b[0] == 'G' && b[1] == 'I' && b[2] == 'F') return "image/gif";
        if (b.length > 11 && b[8] == 'W' && b[9] == 'E' && b[10] == 'B') return "image/webp";
        return "image/jpeg";
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    // ---------------------------------------------------------------- version settings (static: tests set them before start)

    /** The version `version` answers as the newest; a lower currentVersion gets needUpdate=true. */
    public static void setLatestVersion(String version) { latestVersion = version; }
    /** Versions below this get responseMsgCode 406 (the app's "must update from the store"). */
    public static void setMinVersion(String version) { minVersion = version; }
    /** false: `version` answers serverStatus=false (server under maintenance). */
    public static void setServerStatus(boolean up) { serverStatus = up; }
    /** versionDTO.mode; 2 = restricted mode. */
    public static void setVersionMode(int mode) { versionMode = mode; }

    // ---------------------------------------------------------------- test hooks

    private <T> T locked(Supplier<T> f) {
        synchronized (lock) { return f.get(); }
    }

    private void locked(Runnable f) {
        synchronized (lock) { f.run(); }
    }

    private State.User user(String uid) {
        State.User u = state.users.get(uid);
        if (u == null) throw new IllegalArgumentException("no user " + uid);
        return u;
    }

    /** Blocks a user for good: login answers 406, every call by the user answers 406. */
    public void blockUser(String uid) { blockUser(uid, 0); }
    /** Blocks a user for some minutes (0 = for good); blockdevices answers the period left as "d.h.m". */
    public void blockUser(String uid, long minutes) {
        locked(() -> user(uid).blockedUntil = minutes <= 0 ? Long.MAX_VALUE : state.now() + minutes * 60000);
    }

    public void unblockUser(String uid) { locked(() -> user(uid).blockedUntil = 0); }
    public int getPoints(String uid) { return locked(() -> user(uid).point); }
    public void setPoints(String uid, int points) { locked(() -> user(uid).point = points); }
    /** uids of all users but the support account, oldest first */
    public List<String> userIds() {
        return locked(() -> {
            List<String> ids = new ArrayList<>(state.users.keySet());
            ids.remove(State.SUPPORT_UID);
            return ids;
        });
    }

    /** the user's profile as login answers it (userProfile), or null */
    public JsonObject profile(String uid) {
        return locked(() -> state.users.containsKey(uid) ? state.profileJson(state.users.get(uid)) : null);
    }

    /** A magic token for a user, as a login would issue. */
    public String tokenFor(String uid) { return locked(() -> state.issueToken(user(uid))); }
    /** Makes every magic token issued so far expired (calls with them answer 600). */
    public void expireTokens() { locked(() -> state.tokens.values().forEach(t -> t[1] = 0L)); }
    /** Moves the server's clock forward (token expiry, attendance day, penalties). */
    public void advanceClock(long millis) { locked(() -> state.clockOffset += millis); }
    /** The code of the last SMS sent to this phone, or null. */
    public String lastSmsCode(String phone) {
        return locked(() -> state.smsCodes.containsKey(AuthApi.digits(phone)) ? state.smsCodes.get(AuthApi.digits(phone))[0] : null);
    }

    /** The whole text of the last SMS sent to this phone (what SMS Retriever would hand over), or null. */
    public String lastSms(String phone) {
        return locked(() -> state.smsCodes.containsKey(AuthApi.digits(phone)) ? state.smsCodes.get(AuthApi.digits(phone))[3] : null);
    }

    /** The digits of the captcha made last. */
    public String lastCaptchaAnswer() { return locked(() -> state.lastCaptchaAnswer); }
    /** Takes (and forgets) the FCM data messages the backend would have pushed to this user. */
    public List<Map<String, String>> takePushes(String uid) {
        return locked(() -> {
            List<Map<String, String>> l = state.pushes.remove(uid);
            return l == null ? new ArrayList<>() : l;
        });
    }

    /** Reports received through chatreport, oldest first. */
    public List<JsonObject> reports() { return locked(() -> new ArrayList<>(state.reports)); }
    /** Adds a megaphone message from a user; `megaphone` answers the newest. */
    public void addMegaphone(String uid, String msg) {
        locked(() -> {
            JsonObject m = new JsonObject();
            m.addProperty("uid", user(uid).uid);
            m.addProperty("msg", msg);
            m.addProperty("regDate", state.date(state.now()));
            state.megaphones.add(m);
        });
    }

    /** Sets the line `noticemore` and `config` answer (url null: keep the server's /notice page). */
    public void setNotice(String msg, String url) {
        locked(() -> {
            state.noticeMsg = msg;
            if (url != null) state.noticeUrl = url;
        });
    }

    /** The item ids a user reserved (purchasehistory/reserve) that were charged (or not yet), sorted. */
    public List<String> reservedItems(String uid, boolean charged) {
        return locked(() -> {
            List<String> l = new ArrayList<>();
            for (State.Reservation res : state.reservations.values()) {
                if (res.uid.equals(uid) && res.used == charged) l.add(res.itemId);
            }
            Collections.sort(l);
            return l;
        });
    }

    /** "google" (Play billing, the default) or "pg" (web payment page): PurchaseRequestEnty.type. */
    public void setPaymentType(String type) { locked(() -> state.paymentType = type); }
    /** Makes a user with a finished profile and phone, for tests that need other people. Returns the uid. */
    public String seedUser(String nickname, int gender, int age, double lat, double lon) {
        return locked(() -> {
            State.User u = state.newUser(null);
            u.nickname = nickname;
            u.gender = gender;
            u.age = age;
            u.subject = "대화";
            u.authPhone = "010" + state.randomDigits(8);
            u.lat = lat;
            u.lon = lon;
            u.captchaPassed = true;
            return u.uid;
        });
    }

    /** Posts a talk as that user (no points spent), with a picture if one is given. */
    public void seedTalk(String uid, String title, byte[] image) {
        locked(() -> {
            State.Talk t = TalkApi.post(state, user(uid), title);
            if (image != null) {
                t.image = "talk/" + t.seq + ".jpg";
                t.thumbnail = "talk/" + t.seq + "_s.jpg";
                state.images.put(t.image, image);
                state.images.put(t.thumbnail, image);
            }
        });
    }
}
