// Stand-in for the live stream server of the 4G devices (host side, not part of the app): an HTTP server on 127.0.0.1
// that hands out a stream per camera (the cloud's pushstream/create): a device POSTs its video to the stream's publish URL
// (/live/KEY), and its play URL (/live/KEY.flv) serves the bytes sent to it so far, 404 before any (and for a stream it
// never handed out). Nothing is transcoded.
package cloud;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;

final class StreamServerStandIn implements AutoCloseable {
    private final HttpServer http;
    private final String host;
    private final Map<String, ByteArrayOutputStream> sent = new HashMap<>();

    private StreamServerStandIn() throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 50);
        host = "http://127.0.0.1:" + http.getAddress().getPort();
        http.createContext("/live/", this::serve);
        http.start();
    }

    static StreamServerStandIn start() throws IOException {
        return new StreamServerStandIn();
    }

    /** Hands out the stream named key: its publish URL; its play URL is this with ".flv". */
    synchronized String publishUrl(String key) {
        sent.put("/live/" + key, new ByteArrayOutputStream());
        return host + "/live/" + key;
    }

    private void serve(HttpExchange ex) throws IOException {
        try (ex) {
            String key = ex.getRequestURI().getPath().replaceFirst("\\.flv$", "");
            byte[] in;
            try (InputStream is = ex.getRequestBody()) {
                in = is.readAllBytes();
            }
            byte[] out;
            synchronized (this) {
                ByteArrayOutputStream stream = sent.get(key);
                if (stream != null && ("POST".equals(ex.getRequestMethod()) || "PUT".equals(ex.getRequestMethod()))) {
                    stream.write(in);
                    out = new byte[0];
                } else {
                    out = stream == null || stream.size() == 0 ? null : stream.toByteArray();
                }
            }
            if (out == null) {
                ex.sendResponseHeaders(404, -1);
                return;
            }
            ex.getResponseHeaders().set("Content-Type", "application/octet-stream");
            ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
            try (OutputStream os = ex.getResponseBody()) {
                os.write(out);
            }
        }
    }

    @Override
    public void close() {
        http.stop(0);
    }
}
