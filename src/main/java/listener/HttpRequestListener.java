package listener;

import http.HttpRequest;

import java.net.HttpURLConnection;
import java.util.List;

/**
 * Watches the HTTP requests made through {@link HttpRequest} whose URL starts with one of the
 * given prefixes: when each is created, when its response code and when its body arrive.
 */
public abstract class HttpRequestListener {
    public final List<String> urls;

    public HttpRequestListener(List<String> urls) {
        this.urls = urls;
    }

    /** True when this listener watches the URL (no prefixes: every URL). */
    public boolean accept(String url) {
        if (urls == null || urls.isEmpty()) {
            return true;
        }
        for (String prefix : urls) {
            if (prefix != null && url != null && url.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    public abstract void onRequestCreate(HttpRequest httpRequest, int httpRequestId, String url, String urlParams);

    public abstract void onResponseCode(HttpRequest httpRequest, int requestId, String url, String urlParams,
            int responseCode, HttpURLConnection httpURLConnection);

    public abstract void onResponseBody(int requestId, String url, String urlParams, String responseBodyContent);
}
