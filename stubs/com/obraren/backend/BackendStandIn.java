// Stand-in for the app's backend server: one small HTTP server on 127.0.0.1 answering the paths the app calls.
package com.obraren.backend;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executors;
import java.util.zip.GZIPInputStream;

/**
 * Start with {@link #start()} (returns the base url, e.g. "http://127.0.0.1:40123/"), then set it as the
 * app's test host: {@code ServerAddressManager.getInstance().setTestHost(url)} with the debug build on
 * (SceneAdSdk debug gives net mode 0, the test host).
 * <p>
 * Paths are matched exactly (no query). Add one with {@link #addPath(String, Route)}: the route gets the
 * {@link Call} and returns the "data" object (JSONObject, JSONArray or null), throws {@link Fail} for a
 * business error, or returns {@link #raw(Object)} to send a body of its own. The answer is
 * {"result":{"status":0,"msg":"ok"},"data":...}; a Fail gives {"result":{"status":code,"msg":msg}}.
 * A request that carries a "phead" header must be signed (key "signature", see {@link #SIGN_KEY});
 * a wrong signature gives status {@link #STATUS_BAD_SIGN}. Unknown paths answer HTTP 404.
 */
public final class BackendStandIn {

    public interface Route {
        Object answer(Call call) throws Exception;
    }

    /** A business error answered with result.status = code. */
    public static class Fail extends Exception {
        public final int code;

        public Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static final int STATUS_BAD_SIGN = -100;

    /** Keys the server shares with the app's signing (EncodeUtils). */
    static final String SIGN_KEY = "obrarenSceneSdkSign";
    static final String OPEN_SIGN_KEY = "obrarenSceneSdkOpenSign";

    private static final Map<String, Route> ROUTES = new ConcurrentHashMap<>();
    private static final Map<String, Map<String, Object>> STATES = new ConcurrentHashMap<>();
    private static final List<Call> CALLS = new CopyOnWriteArrayList<>();
    private static HttpServer server;
    private static String baseUrl;

    static {
        SdkRoutes.install();
        AdConfigRoutes.install();
        StatisticsRoutes.install();
        PushRoutes.install();
        UserRoutes.install();
        UpdateRoutes.install();
        PreloadRoutes.install();
        BqGameRoutes.install();
        MainRoutes.install();
    }

    private BackendStandIn() {
    }

    /** Starts the server once (later calls return the same url). */
    public static synchronized String start() {
        if (server == null) {
            try {
                server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            server.createContext("/", BackendStandIn::handle);
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "backend-stand-in");
                t.setDaemon(true);
                return t;
            }));
            server.start();
            baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        }
        return baseUrl;
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public static void addPath(String path, Route route) {
        ROUTES.put(path, route);
    }

    /** Named server state, kept until {@link #reset()}. */
    public static Map<String, Object> state(String name) {
        return STATES.computeIfAbsent(name, k -> new ConcurrentHashMap<>());
    }

    /** Forgets what every state keeps for one device (keys equal to its id or starting with id + "/"). */
    static void forgetDevice(String deviceId) {
        for (Map<String, Object> state : STATES.values()) {
            state.keySet().removeIf(k -> k.equals(deviceId) || k.startsWith(deviceId + "/"));
        }
    }

    /** Forgets all state and the recorded calls (paths stay). */
    public static void reset() {
        STATES.clear();
        CALLS.clear();
    }

    /** Calls received so far, oldest first. */
    public static List<Call> calls() {
        return Collections.unmodifiableList(CALLS);
    }

    public static Object raw(Object body) {
        return new Raw(body);
    }

    private static final class Raw {
        final Object body;

        Raw(Object body) {
            this.body = body;
        }
    }

    /** One received request. */
    public static final class Call {
        public final String method;
        public final String path;
        public final Map<String, String> query;
        public final Map<String, String> headers;
        public final String body;
        /** The body as sent (for binary bodies). */
        public final byte[] bytes;
        private final JSONObject json;

        Call(String method, String path, Map<String, String> query, Map<String, String> headers, byte[] bytes) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.bytes = bytes;
            this.body = new String(bytes, StandardCharsets.UTF_8);
            JSONObject parsed;
            try {
                parsed = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
            } catch (JSONException e) {
                parsed = new JSONObject();
            }
            this.json = parsed;
        }

        public JSONObject json() {
            return json;
        }

        /** The body's "data" object (the app wraps its parameters in it), else the whole body. */
        public JSONObject data() {
            JSONObject data = json.optJSONObject("data");
            return data != null ? data : json;
        }

        /** The signed common head from the "phead" header, else data.phead, else {}. */
        public JSONObject phead() {
            String header = headers.get("phead");
            if (header != null) {
                try {
                    return new JSONObject(header);
                } catch (JSONException e) {
                    return new JSONObject();
                }
            }
            JSONObject phead = data().optJSONObject("phead");
            return phead != null ? phead : new JSONObject();
        }

        /** Who is calling: the encrypted device id of the head, else its phone id. */
        public String deviceId() {
            JSONObject phead = phead();
            String id = phead.optString("signatureD");
            return id.isEmpty() ? phead.optString("phoneid") : id;
        }
    }

    private static void handle(HttpExchange exchange) throws IOException {
        int code = 200;
        String answer;
        try {
            Call call = read(exchange);
            CALLS.add(call);
            Route route = ROUTES.get(call.path);
            if (route == null) {
                code = 404;
                answer = "{\"msg\":\"no such path " + call.path + "\"}";
            } else {
                answer = answer(call, route);
            }
        } catch (Exception e) {
            code = 500;
            answer = "{\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}";
        }
        byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().add("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(code, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static String answer(Call call, Route route) throws Exception {
        JSONObject result = new JSONObject();
        JSONObject body = new JSONObject();
        body.put("result", result);
        if (call.headers.containsKey("phead") && !signed(call.phead())) {
            result.put("status", STATUS_BAD_SIGN).put("msg", "签名错误");
            return body.toString();
        }
        try {
            Object data = route.answer(call);
            if (data instanceof Raw) {
                return String.valueOf(((Raw) data).body);
            }
            result.put("status", 0).put("msg", "ok");
            if (data != null) {
                body.put("data", data);
            }
        } catch (Fail fail) {
            result.put("status", fail.code).put("msg", fail.getMessage());
        }
        return body.toString();
    }

    /** md5 of the head's other keys sorted as "k=v&...&key=KEY", with either the normal or the open key. */
    static boolean signed(JSONObject phead) {
        String signature = phead.optString("signature");
        List<String> keys = new ArrayList<>();
        for (Iterator<String> it = phead.keys(); it.hasNext(); ) {
            String k = it.next();
            if (!k.equals("signature")) {
                keys.add(k);
            }
        }
        Collections.sort(keys);
        StringBuilder plain = new StringBuilder();
        for (String k : keys) {
            plain.append(k).append('=').append(phead.opt(k)).append('&');
        }
        return signature.equals(md5(plain + "key=" + SIGN_KEY)) || signature.equals(md5(plain + "key=" + OPEN_SIGN_KEY));
    }

    static String md5(String s) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Call read(HttpExchange exchange) throws IOException {
        Map<String, String> headers = new LinkedHashMap<>();
        for (Map.Entry<String, List<String>> e : exchange.getRequestHeaders().entrySet()) {
            headers.put(e.getKey().toLowerCase(), e.getValue().get(0));
        }
        InputStream in = exchange.getRequestBody();
        if ("gzip".equalsIgnoreCase(headers.get("content-encoding"))) {
            in = new GZIPInputStream(in);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        for (int n; (n = in.read(buf)) > 0; ) {
            out.write(buf, 0, n);
        }
        Map<String, String> query = new LinkedHashMap<>();
        String raw = exchange.getRequestURI().getRawQuery();
        if (raw != null) {
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                String k = i < 0 ? pair : pair.substring(0, i);
                String v = i < 0 ? "" : pair.substring(i + 1);
                query.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
        return new Call(exchange.getRequestMethod(), exchange.getRequestURI().getPath(), query, headers,
                out.toByteArray());
    }
}
