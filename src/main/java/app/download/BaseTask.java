/*
 * A thread that serves a loopback port one connection at a time and hands each connection to
 * relay. relay reads the request headers, opens a new connection to url with any Range header,
 * writes a status line and selected headers back, then copies the body. getPort binds the socket
 * and starts the thread on first use. cancel sets the flag and closes the socket, which unblocks
 * accept and ends run.
 */
package app.download;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Local HTTP relay for a remote video: the player asks http://127.0.0.1:port/url and each request
 * is fetched from the remote url (its Range header passed on) and streamed back.
 */
public class BaseTask extends Thread {
    public final String url;
    /**
     * Stays null until getPort binds it, so run must only be started through getPort.
     */
    public ServerSocket serverSocket;
    /**
     * Volatile because cancel writes it from another thread while run and the copy loop in relay
     * read it.
     */
    public volatile boolean cancelled = false;

    public BaseTask(String url, String cacheDirectory) {
        super("video_proxy");
        this.url = url;
    }

    /**
     * Binds the local port on first use and starts serving, so the port is known before the
     * player is given the proxy address.
     */
    public synchronized int getPort() throws IOException {
        if (serverSocket == null) {
            // Port 0 lets the system pick a free port. Binding to loopback keeps the relay
            // reachable only from the device itself.
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
            // Started only after binding, so run never sees a null socket. Because getPort is
            // synchronized and the socket is then non-null, a second call cannot start the thread
            // twice.
            start();
        }
        return serverSocket.getLocalPort();
    }

    public void cancel() {
        cancelled = true;
        interrupt();
        try {
            if (serverSocket != null) {
                serverSocket.close();
            }
        } catch (IOException ignored) {
        }
    }

    @Override
    public void run() {
        while (!cancelled) {
            // Clients are served one after another; a second request waits in the backlog until
            // relay returns. Closing the client here matches the Connection: close header.
            try (Socket client = serverSocket.accept()) {
                relay(client);
            } catch (IOException e) {
                // A failed relay, such as the player hanging up, goes back to accept. Only cancel
                // or a closed socket ends the thread.
                if (cancelled || serverSocket.isClosed()) {
                    return;
                }
            }
        }
    }

    public void relay(Socket client) throws IOException {
        InputStream in = client.getInputStream();
        String range = null;
        String line;
        // The request line is read but never parsed, so every request fetches the same url
        // whatever path was asked for.
        while ((line = readLine(in)) != null && !line.isEmpty()) {
            // Case-insensitive match, e.g. "range: bytes=100-" gives "bytes=100-".
            if (line.regionMatches(true, 0, "Range:", 0, 6)) {
                range = line.substring(6).trim();
            }
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        if (range != null) {
            connection.setRequestProperty("Range", range);
        }
        int code = connection.getResponseCode();
        OutputStream out = client.getOutputStream();
        StringBuilder head = new StringBuilder("HTTP/1.1 ").append(code).append(' ').append(connection.getResponseMessage()).append("\r\n");
        // Only these four headers are passed back; every other remote header is dropped.
        for (String name : new String[]{"Content-Type", "Content-Length", "Content-Range", "Accept-Ranges"}) {
            String value = connection.getHeaderField(name);
            if (value != null) {
                head.append(name).append(": ").append(value).append("\r\n");
            }
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        // For status 400 and above the error stream is used, which can be null; the loop guard
        // below covers that.
        try (InputStream body = code >= 400 ? connection.getErrorStream() : connection.getInputStream()) {
            byte[] buffer = new byte[64 * 1024];
            int n;
            while (body != null && !cancelled && (n = body.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            out.flush();
            connection.disconnect();
        }
    }

    public static String readLine(InputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        // Reads byte by byte, so nothing past the header block is taken from the stream; CR is
        // dropped.
        while ((c = in.read()) != -1 && c != '\n') {
            if (c != '\r') {
                sb.append((char) c);
            }
        }
        // Null only when the stream ends before any byte. A blank line gives "", which ends the
        // header loop.
        return c == -1 && sb.length() == 0 ? null : sb.toString();
    }
}
