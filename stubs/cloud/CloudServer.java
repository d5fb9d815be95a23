// Stand-in for the app's cloud gateway (host side, not part of the app): an HTTP server on 127.0.0.1 that answers the
// gateway paths the app calls (/login, /logout, /account, /res, /iot, /msg, /feedback, /store, /sim, /ai) with the
// {code, data} bodies the app parses, from accounts, devices, files, messages, store and AI tasks it holds in memory;
// its MQTT broker (MqttBrokerStandIn) starts with it. It answers the map services' reverse geocoding too (Devices).
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import devices.SocketServers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The setting that points the app at this server is the system property "appgw.host", which
 * ApiEndpoints reads before it builds its paths: {@link #start()} sets it to this server's address,
 * and "geocode.host", which LocationUtils reads for its reverse geocoding services.
 */
public final class CloudServer implements AutoCloseable {
    /** One gateway path's answer to a call; the text is the JSON body. */
    interface Route {
        String answer(Call call) throws Exception;
    }

    /** A call without a live session: answered with HTTP 401. */
    static final class NoSession extends RuntimeException {
    }

    /** One request as the routes see it. */
    static final class Call {
        final String method;
        final String path;
        final String tail;
        final Map<String, String> query;
        final String body;
        final String session;
        final String remote;
        private JSONObject json;

        Call(String method, String path, String tail, Map<String, String> query, String body, String session, String remote) {
            this.method = method;
            this.path = path;
            this.tail = tail;
            this.query = query;
            this.body = body;
            this.session = session;
            this.remote = remote;
        }

        String q(String name) {
            String v = query.get(name);
            return v == null ? "" : v;
        }

        JSONObject json() throws JSONException {
            if (json == null) {
                json = body.trim().startsWith("{") ? new JSONObject(body) : new JSONObject();
            }
            return json;
        }

        Map<String, String> form() {
            return params(body);
        }
    }

    public final String host;
    private final HttpServer http;
    private final Map<String, Route> exact = new HashMap<>();
    private final Map<String, Route> prefix = new LinkedHashMap<>();
    private final Map<String, byte[]> stored = new HashMap<>();
    final Accounts accounts = new Accounts(this);
    final Devices devices = new Devices(this);
    final Content content = new Content(this);
    final MqttBrokerStandIn broker = MqttBrokerStandIn.start();
    private final SecureRandom random = new SecureRandom();

    private CloudServer() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        accounts.routes(exact, prefix);
        devices.routes(exact, prefix);
        content.routes(exact, prefix);
        http.createContext("/", this::serve);
        http.start();
    }

    /** Starts the server and points the app's gateway setting ("appgw.host") at it. */
    public static CloudServer start() throws IOException {
        CloudServer server = new CloudServer();
        System.setProperty("appgw.host", server.host);
        System.setProperty("geocode.host", server.host);
        return server;
    }

    /** Fills the content with what the start command's cloud holds from the start (see Content.stock). */
    public CloudServer stock() throws IOException {
        synchronized (this) {
            content.stock();
        }
        return this;
    }

    @Override
    public void close() {
        http.stop(0);
        broker.close();
    }

    // ---- helpers for the areas ----

    static String ok(Object data) throws JSONException {
        return new JSONObject().put("code", 0).put("data", data == null ? JSONObject.NULL : data).toString();
    }

    static String fail(int code, String msg) throws JSONException {
        return new JSONObject().put("code", code).put("msg", msg).toString();
    }

    String newId(int bytes) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            sb.append(String.format("%02x", random.nextInt(256)));
        }
        return sb.toString();
    }

    int digits(int n) {
        int bound = (int) Math.pow(10, n);
        return bound / 10 + random.nextInt(bound - bound / 10);
    }

    /** Where a file stored under the name is fetched and put. */
    String fileUrl(String name) {
        return host + "/files/" + name;
    }

    /** The bytes held at a URL of this server's storage, or null. */
    synchronized byte[] file(String url) {
        return url.startsWith(fileUrl("")) ? stored.get(url.substring(fileUrl("").length())) : null;
    }

    /** Puts bytes on this server's storage under the name; returns where they are fetched. */
    synchronized String keep(String name, byte[] bytes) {
        stored.put(name, bytes);
        return fileUrl(name);
    }

    synchronized void dropFile(String name) {
        stored.remove(name);
    }

    // ---- HTTP ----

    static Map<String, String> params(String text) {
        Map<String, String> out = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return out;
        }
        for (String pair : text.split("&")) {
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
        }
        return out;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String path = ex.getRequestURI().getRawPath();
            byte[] in;
            try (InputStream is = ex.getRequestBody()) {
                in = is.readAllBytes();
            }
            if (path.startsWith("/files/")) {
                serveFile(ex, path.substring("/files/".length()), in);
                return;
            }
            String session = null;
            String cookie = ex.getRequestHeaders().getFirst("Cookie");
            if (cookie != null) {
                for (String part : cookie.split(";")) {
                    part = part.trim();
                    if (part.startsWith("JSESSIONID=")) {
                        session = part.substring("JSESSIONID=".length());
                    }
                }
            }
            Route route = exact.get(path);
            String tail = "";
            if (route == null) {
                for (Map.Entry<String, Route> e : prefix.entrySet()) {
                    if (path.startsWith(e.getKey())) {
                        route = e.getValue();
                        tail = URLDecoder.decode(path.substring(e.getKey().length()), StandardCharsets.UTF_8);
                        break;
                    }
                }
            }
            if (route == null) {
                reply(ex, 404, "{\"code\":404,\"msg\":\"no such path\"}");
                return;
            }
            Call call = new Call(ex.getRequestMethod(), path, tail, params(ex.getRequestURI().getRawQuery()),
                    new String(in, StandardCharsets.UTF_8), session, ex.getRemoteAddress().getAddress().getHostAddress());
            String answer;
            try {
                synchronized (this) {
                    answer = route.answer(call);
                }
            } catch (NoSession e) {
                reply(ex, 401, "{\"code\":401,\"msg\":\"not logged in\"}");
                return;
            } catch (Exception e) {
                reply(ex, 400, "{\"code\":400,\"msg\":" + JSONObject.quote(String.valueOf(e)) + "}");
                return;
            }
            reply(ex, 200, answer);
        }
    }

    /** Cloud storage: PUT keeps the bytes (and marks the file uploaded), GET gives them back, or the part a Range asks for (206). */
    private void serveFile(HttpExchange ex, String name, byte[] in) throws IOException {
        byte[] out;
        synchronized (this) {
            if ("PUT".equals(ex.getRequestMethod()) || "POST".equals(ex.getRequestMethod())) {
                stored.put(name, in);
                devices.uploaded(name, in.length);
                out = new byte[0];
            } else {
                out = stored.get(name);
            }
        }
        if (out == null) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        boolean head = "HEAD".equals(ex.getRequestMethod());
        long[] range = head ? null : SocketServers.byteRange(ex.getRequestHeaders().getFirst("Range"), out.length);
        if (range != null) {
            ex.getResponseHeaders().set("Content-Range", "bytes " + range[0] + "-" + range[1] + "/" + out.length);
            out = java.util.Arrays.copyOfRange(out, (int) range[0], (int) range[1] + 1);
        } else if (head) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(out.length));
        }
        ex.sendResponseHeaders(range != null ? 206 : 200, out.length == 0 || head ? -1 : out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }

    private static void reply(HttpExchange ex, int status, String json) throws IOException {
        byte[] out = json.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
        ex.sendResponseHeaders(status, out.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(out);
        }
    }
}
