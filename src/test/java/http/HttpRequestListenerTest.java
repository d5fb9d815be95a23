/*
 * Checks that a listener registered on HttpRequest hears only the requests under the URL prefix it
 * watches. A JDK HttpServer on a free loopback port echoes each request's URI back as JSON,
 * answering 404 for paths under /missing and 200 otherwise. The test sends one watched GET
 * carrying a Cookie and one unwatched POST, then compares the listener's recorded events, in
 * order.
 */
package http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import listener.HttpRequestListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The cloud account keeps its session alive through the listener of the HTTP client: it must see
 * the requests of the URLs it watches (with the Cookie sent) and none of the others.
 */
@RunWith(RobolectricTestRunner.class)
public class HttpRequestListenerTest {
    /**
     * Started fresh before each test and stopped after it; base holds the URL for whatever port it
     * got.
     */
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash; the real port is read back
        // into base after start.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Echoing the raw URI, path plus query, lets the test see exactly how the parameters
            // were encoded on the wire.
            byte[] body = ("{\"path\":\"" + exchange.getRequestURI() + "\"}").getBytes(StandardCharsets.UTF_8);
            // The fixed length sends a Content-Length; the /missing prefix gives the unwatched
            // POST a distinct 404.
            exchange.sendResponseHeaders(exchange.getRequestURI().getPath().startsWith("/missing") ? 404 : 200, body.length);
            // Closing the body stream ends the exchange.
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void listenerSeesOnlyWatchedRequestsWithTheirCookie() {
        // Events are appended in call order, and the final asserts depend on that order.
        List<String> seen = new ArrayList<>();
        HttpRequest.addListener(new HttpRequestListener(Collections.singletonList(base + "/api")) {
            @Override
            public void onRequestCreate(HttpRequest httpRequest, int id, String url, String urlParams) {
                seen.add("create " + url + " " + urlParams);
            }

            @Override
            public void onResponseCode(HttpRequest httpRequest, int id, String url, String urlParams, int code, HttpURLConnection connection) {
                // Reading Cookie from the connection proves the header set on the request reached
                // the connection by the time the code was read.
                seen.add("code " + code + " " + connection.getRequestProperty("Cookie"));
            }

            @Override
            public void onResponseBody(int id, String url, String urlParams, String body) {
                seen.add("body " + body);
            }
        });

        // LinkedHashMap keeps insertion order, so the query comes out as name then n.
        Map<String, String> params = new LinkedHashMap<>();
        params.put("name", "a b");
        params.put("n", "1");
        // Worked example: "a b" is expected as "a+b", giving "/api/user?name=a+b&n=1".
        HttpRequest request = HttpRequest.get(HttpRequest.append(base + "/api/user", params));
        request.header("Cookie", "JSESSIONID=s1");
        assertEquals(200, request.code());
        assertEquals("{\"path\":\"/api/user?name=a+b&n=1\"}", request.body());

        // /missing lies outside the watched prefix, so none of this request's steps may reach
        // seen.
        HttpRequest other = HttpRequest.post(base + "/missing");
        other.contentType("application/json").send("{}");
        assertEquals(404, other.code());

        // Three events (create, code and body of the watched GET); a fourth would mean the POST
        // leaked through.
        assertEquals(3, seen.size());
        assertEquals("create " + base + "/api/user name=a+b&n=1", seen.get(0));
        assertEquals("code 200 JSESSIONID=s1", seen.get(1));
        assertTrue(seen.get(2).startsWith("body {"));
    }
}
