/*
 * Each instance wraps one HttpURLConnection, which is opened but not yet connected when the
 * constructor runs, and takes a request id from a counter shared by all instances. Calls must go
 * in order: timeouts and headers first, then send or form, then code() or body(), because the
 * connection fixes its request once it connects. code() and body() each fetch once and cache the
 * result. Matching listeners get the same id at creation, on the status code and on the body.
 * Every IOException along the way is rethrown wrapped in HttpRequestException.
 */
package http;

import android.net.Network;

import listener.HttpRequestListener;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A small HTTP client on HttpURLConnection used by the cloud services: build a request with
 * get/post/delete, set headers, send a body, then read code() and body(). Requests go over the
 * network set with setInternetNetwork when there is one, and registered listeners see each
 * request of the URLs they watch.
 */
public class HttpRequest {
    /**
     * Both are in milliseconds; the constructor applies them, and setConnectTimeout and
     * setReadTimeout override them per request.
     */
    public static final int CONNECT_TIMEOUT = 15000;
    public static final int READ_TIMEOUT = 30000;

    /** A request that failed on the network; unchecked, as the callers catch it where they handle errors. */
    public static class HttpRequestException extends RuntimeException {
        public HttpRequestException(IOException cause) {
            super(cause);
        }
    }

    /**
     * Copy-on-write lets listeners be added from any thread while requests iterate over a snapshot
     * without locking.
     */
    private static final List<HttpRequestListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static final AtomicInteger NEXT_ID = new AtomicInteger();
    private static volatile Network internetNetwork;

    /**
     * Ids start at 1 and rise across all requests, so a listener can match the create, code and
     * body events of one request.
     */
    private final int requestId = NEXT_ID.incrementAndGet();
    private final String url;
    private final String urlParams;
    private final HttpURLConnection connection;
    private Integer responseCode;
    private String responseBody;

    public HttpRequest(String url, String method) {
        this.url = url;
        int q = url.indexOf('?');
        this.urlParams = q < 0 ? "" : url.substring(q + 1);
        try {
            URL u = new URL(url);
            // The network is read once into a local, so a concurrent setInternetNetwork cannot
            // change it between the null check and its use.
            Network network = internetNetwork;
            connection = (HttpURLConnection) (network != null ? network.openConnection(u) : u.openConnection());
            connection.setRequestMethod(method);
        } catch (IOException e) {
            // A malformed URL and a method rejected by setRequestMethod are both IOExceptions, so
            // they surface here as HttpRequestException.
            throw new HttpRequestException(e);
        }
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        // Listeners see the request only after the timeouts are set, and each one filters by the
        // full URL, query included.
        for (HttpRequestListener l : LISTENERS) {
            if (l.accept(url)) {
                l.onRequestCreate(this, requestId, baseUrl(), urlParams);
            }
        }
    }

    public static HttpRequest get(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest post(String url) {
        return new HttpRequest(url, "POST");
    }

    public static HttpRequest delete(String url) {
        return new HttpRequest(url, "DELETE");
    }

    /** The URL with the parameters appended as an encoded query string. */
    public static String append(String url, Map<String, ?> params) {
        if (params == null || params.isEmpty()) {
            return url;
        }
        StringBuilder sb = new StringBuilder(url);
        sb.append(url.indexOf('?') < 0 ? '?' : '&');
        boolean first = true;
        for (Map.Entry<String, ?> e : params.entrySet()) {
            if (!first) {
                sb.append('&');
            }
            first = false;
            // A null value is sent as an empty one, "k=".
            sb.append(encode(e.getKey())).append('=').append(encode(e.getValue() == null ? "" : String.valueOf(e.getValue())));
        }
        return sb.toString();
    }

    public static void addListener(HttpRequestListener listener) {
        LISTENERS.add(listener);
    }

    /** The network requests go out on (null: the system default). */
    public static void setInternetNetwork(Network network) {
        internetNetwork = network;
    }

    public HttpRequest contentType(String contentType) {
        connection.setRequestProperty("Content-Type", contentType);
        return this;
    }

    public HttpRequest header(String name, String value) {
        connection.setRequestProperty(name, value);
        return this;
    }

    public HttpRequest send(String body) {
        connection.setDoOutput(true);
        // getOutputStream connects, so headers and the content type must be set before send.
        // Closing the stream completes the body.
        try (OutputStream out = connection.getOutputStream()) {
            out.write(body.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new HttpRequestException(e);
        }
        return this;
    }

    /** Sends the map as an url-encoded form. */
    public HttpRequest form(Map<String, ?> values) {
        // A Content-Type set earlier is kept.
        if (connection.getRequestProperty("Content-Type") == null) {
            contentType("application/x-www-form-urlencoded");
        }
        // append on "" gives "?a=1&b=x+y" for {a: 1, b: "x y"}; the leading '?' is dropped, so the
        // body is "a=1&b=x+y".
        String encoded = append("", values);
        return send(encoded.startsWith("?") ? encoded.substring(1) : encoded);
    }

    public HttpRequest setConnectTimeout(int timeoutMs) {
        connection.setConnectTimeout(timeoutMs);
        return this;
    }

    public HttpRequest setReadTimeout(int timeoutMs) {
        connection.setReadTimeout(timeoutMs);
        return this;
    }

    public int code() {
        // A null code means it has not been fetched yet. If getResponseCode throws, the field
        // stays null and the next call tries again.
        if (responseCode == null) {
            try {
                responseCode = connection.getResponseCode();
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
            // Listeners get the connection itself, so they can read the response headers.
            for (HttpRequestListener l : LISTENERS) {
                if (l.accept(url)) {
                    l.onResponseCode(this, requestId, baseUrl(), urlParams, responseCode, connection);
                }
            }
        }
        return responseCode;
    }

    public String body() {
        if (responseBody == null) {
            // code() runs first, so the code listeners always fire before the body listeners.
            int code = code();
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            // A status of 400 or more is read from the error stream, which can be null, leaving
            // the body "".
            try (InputStream in = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
                if (in != null) {
                    byte[] buf = new byte[8192];
                    int n;
                    while ((n = in.read(buf)) > 0) {
                        bytes.write(buf, 0, n);
                    }
                }
            } catch (IOException e) {
                throw new HttpRequestException(e);
            }
            // The body is always decoded as UTF-8, whatever charset the response names.
            responseBody = new String(bytes.toByteArray(), StandardCharsets.UTF_8);
            for (HttpRequestListener l : LISTENERS) {
                if (l.accept(url)) {
                    l.onResponseBody(requestId, baseUrl(), urlParams, responseBody);
                }
            }
        }
        return responseBody;
    }

    /** A request to the URL; it goes out as a POST once a body is set. */
    public static HttpRequest of(String url) {
        return new HttpRequest(url, "GET");
    }

    public static HttpRequest ofUrl(String url) {
        return of(url);
    }

    public HttpRequest setContentType(String contentType) {
        return contentType(contentType);
    }

    public HttpRequest setHeader(String name, String value) {
        return header(name, value);
    }

    public HttpRequest addHeader(String name, String value) {
        // Adds another value under the same name, where header and setHeader replace it.
        connection.addRequestProperty(name, value);
        return this;
    }

    public HttpRequest setBody(String body) {
        return send(body);
    }

    public HttpRequest sendBody(String body) {
        return send(body);
    }

    public int getResponseCode() {
        return code();
    }

    public int getStatusCode() {
        return code();
    }

    public int getCode() {
        return code();
    }

    public String getResponseBody() {
        return body();
    }

    public String getBody() {
        return body();
    }

    public void disconnect() {
        connection.disconnect();
    }

    private String baseUrl() {
        int q = url.indexOf('?');
        return q < 0 ? url : url.substring(0, q);
    }

    private static String encode(String s) {
        try {
            // Encodes form style, so a space becomes '+'.
            return URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s;
        }
    }
}
