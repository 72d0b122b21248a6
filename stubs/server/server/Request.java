// Replacement server: stands in for the app's backend, which can't be had. In memory, JDK + Gson only.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * One request as NetBase sends it: query string (token / strToken and GET params), and a body that is
 * JSON (StringEntity), form-urlencoded (RequestParams) or multipart (RequestParams with a stream).
 * All plain values end up in {@link #params}; uploaded files in {@link #files}.
 */
final class Request {
    final String method;
    /** path after "/api/", URL-decoded, e.g. "talk/list" or "message/ch123" */
    final String path;
    final String bearer;
    final Map<String, String> params = new LinkedHashMap<>();
    final Map<String, byte[]> files = new LinkedHashMap<>();
    JsonObject json;

    private Request(String method, String path, String bearer) {
        this.method = method;
        this.path = path;
        this.bearer = bearer;
    }

    static Request parse(HttpExchange ex, String path) throws IOException {
        String auth = ex.getRequestHeaders().getFirst("Authorization");
        String bearer = null;
        if (auth != null && auth.regionMatches(true, 0, "bearer ", 0, 7)) {
            bearer = auth.substring(7).trim();
            if (bearer.isEmpty() || bearer.equals("null")) bearer = null;
        }
        Request r = new Request(ex.getRequestMethod().toUpperCase(), path, bearer);
        r.parseForm(ex.getRequestURI().getRawQuery());

        byte[] body = ex.getRequestBody().readAllBytes();
        if (body.length == 0) return r;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.toLowerCase().startsWith("multipart/")) {
            r.parseMultipart(body, boundaryOf(type));
        } else {
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (text.startsWith("{")) {
                r.json = JsonParser.parseString(text).getAsJsonObject();
                for (Map.Entry<String, JsonElement> en : r.json.entrySet()) {
                    if (en.getValue().isJsonPrimitive()) r.params.put(en.getKey(), en.getValue().getAsString());
                }
            } else {
                r.parseForm(text);
            }
        }
        return r;
    }

    String param(String key) { return params.get(key); }

    /** a value that was really sent: not absent, not empty, not the text "null" */
    String given(String key) {
        String v = params.get(key);
        return v == null || v.isEmpty() || v.equals("null") ? null : v;
    }

    int intParam(String key, int def) { return (int) doubleParam(key, def); }

    double doubleParam(String key, double def) {
        try {
            return Double.parseDouble(params.get(key).trim());
        } catch (Exception e) {
            return def;
        }
    }

    boolean boolParam(String key, boolean def) {
        String v = params.get(key);
        return v == null ? def : v.trim().equalsIgnoreCase("true");
    }

    /** first uploaded file (the app sends one part named "uploadedFile") */
    byte[] upload() {
        byte[] b = files.get("uploadedFile");
        if (b == null && !files.isEmpty()) b = files.values().iterator().next();
        return b;
    }

    private void parseForm(String raw) {
        if (raw == null || raw.isEmpty()) return;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return s;
        }
    }

    private static String boundaryOf(String type) {
        Matcher m = Pattern.compile("(?i)boundary=\"?([^\";]+)").matcher(type);
        return m.find() ? m.group(1).trim() : null;
    }

    /** multipart/form-data: parts separated by "--boundary", each with headers, a blank line and content */
    private void parseMultipart(byte[] body, String boundary) {
        if (boundary == null) return;
        String raw = new String(body, StandardCharsets.ISO_8859_1);  // one char per byte, so bytes survive
        for (String part : raw.split(Pattern.quote("--" + boundary))) {
            int blank = part.indexOf("\r\n\r\n");
            if (blank < 0 || part.startsWith("--")) continue;
            String headers = new String(part.substring(0, blank).getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8);
            String content = part.substring(blank + 4);
            if (content.endsWith("\r\n")) content = content.substring(0, content.length() - 2);
            String name = headerAttr(headers, "name");
            if (name == null) continue;
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerAttr(headers, "filename") != null) files.put(name, bytes);
            else params.put(name, new String(bytes, StandardCharsets.UTF_8));
        }
    }

    private static String headerAttr(String headers, String attr) {
        Matcher m = Pattern.compile("(?i)content-disposition:.*?[; ]" + attr + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }
}
