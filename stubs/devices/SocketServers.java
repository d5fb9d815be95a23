// Accept loop and HTTP, mail-socket and card helpers shared by the stand-in cameras of this machine (host side, not part of the app).
package devices;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public final class SocketServers {
    interface Server {
        void serve(Socket socket) throws IOException;
    }

    /** One HTTP request as the stand-ins read it: method, path (without host), raw query and body. */
    static final class HttpRequest {
        String method;
        String path;
        String query = "";
        byte[] body;
        String contentType = "";
        String range;

        boolean isUpload() {
            return "POST".equals(method) || "PUT".equals(method);
        }

        /** The uploaded file: the first part of a multipart/form-data body, else the body itself. */
        byte[] upload() {
            int b = contentType.indexOf("boundary=");
            if (b < 0) return body;
            String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
            String delimiter = "\r\n--" + contentType.substring(b + 9).replace("\"", "").trim();
            int start = text.indexOf("\r\n\r\n") + 4;
            int end = text.indexOf(delimiter, start);
            return start < 4 || end < 0 ? body : java.util.Arrays.copyOfRange(body, start, end);
        }

        /** Reads the request line, the headers and a Content-Length body; null when the peer sent nothing. */
        static HttpRequest read(DataInputStream in) throws IOException {
            String line = readLine(in);
            if (line == null) return null;
            String[] parts = line.split(" ");
            if (parts.length < 2) return null;
            HttpRequest request = new HttpRequest();
            request.method = parts[0];
            String target = parts[1];
            if (target.startsWith("http://")) {
                int slash = target.indexOf('/', 7);
                target = slash < 0 ? "/" : target.substring(slash);
            }
            int q = target.indexOf('?');
            request.path = q < 0 ? target : target.substring(0, q);
            if (q >= 0) request.query = target.substring(q + 1);
            int length = 0;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                } else if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Type")) {
                    request.contentType = line.substring(colon + 1).trim();
                } else if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Range")) {
                    request.range = line.substring(colon + 1).trim();
                }
            }
            request.body = new byte[length];
            in.readFully(request.body);
            return request;
        }
    }

    private SocketServers() {
    }

    /** Accepts on its own thread while running says so, each connection served on a thread of its own. */
    static void start(ServerSocket server, Server handler, String name, BooleanSupplier running) {
        Thread accept = new Thread(() -> {
            while (running.getAsBoolean()) {
                try {
                    Socket socket = server.accept();
                    Thread t = new Thread(() -> {
                        try {
                            handler.serve(socket);
                        } catch (IOException ignored) {
                        }
                    }, name + "-conn");
                    t.setDaemon(true);
                    t.start();
                } catch (IOException e) {
                    if (!running.getAsBoolean()) return;
                }
            }
        }, name);
        accept.setDaemon(true);
        accept.start();
    }

    /** A card file by folder and name; its path is the folder and name under the card's own prefix. */
    static class FolderFile {
        public final String folder;
        public final String name;
        public final long time;
        private final String card;

        FolderFile(String card, String folder, String name, long time) {
            this.card = card;
            this.folder = folder;
            this.name = name;
            this.time = time;
        }

        /** The path the camera lists and serves. */
        public String path() {
            return card + folder + "/" + name;
        }
    }

    /**
     * What the stand-in cameras with a card share: the card folder, the HTTP server (and any other server made with
     * server()), the card's files, the open mail sockets, the recording state and the last upload.
     */
    abstract static class CardCamera<F> implements AutoCloseable {
        final File root;
        final ServerSocket http;
        final List<F> files = new CopyOnWriteArrayList<>();
        final List<Socket> mailClients = new CopyOnWriteArrayList<>();
        private final List<ServerSocket> servers = new ArrayList<>();
        volatile boolean running = true;
        volatile boolean recording;
        byte[] firmware;

        CardCamera(File root) throws IOException {
            this.root = root;
            http = server();
        }

        /** A server on the loopback address, closed with the camera. */
        final ServerSocket server() throws IOException {
            ServerSocket server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
            servers.add(server);
            return server;
        }

        final void start(ServerSocket server, Server handler, String name) {
            SocketServers.start(server, handler, name, () -> running);
        }

        public int getHttpPort() {
            return http.getLocalPort();
        }

        public List<F> getFiles() {
            return new ArrayList<>(files);
        }

        public boolean isRecording() {
            return recording;
        }

        public byte[] getFirmware() {
            return firmware;
        }

        /** Writes a new file to the card and lists it. */
        final F keep(F f, File file, byte[] data) throws IOException {
            write(file, data);
            files.add(f);
            return f;
        }

        final F find(Predicate<F> test) {
            for (F f : files) {
                if (test.test(f)) return f;
            }
            return null;
        }

        /** Keeps an uploaded firmware (or file) as the last upload and in the camera's folder under the name. */
        final void keepUpload(HttpRequest request, String name) throws IOException {
            synchronized (this) {
                firmware = request.upload();
            }
            Files.write(new File(root, name).toPath(), firmware);
        }

        /** Stops accepting, closes the servers, then the open mail sockets. */
        @Override
        public void close() throws IOException {
            running = false;
            for (ServerSocket server : servers) {
                server.close();
            }
            for (Socket s : mailClients) {
                s.close();
            }
        }
    }

    // ---- HTTP ----

    interface HttpHandler {
        void answer(HttpRequest request, OutputStream out) throws IOException;
    }

    /** Reads one request from the connection, has the handler answer it, then closes the connection. */
    static void serveHttp(Socket socket, HttpHandler handler) throws IOException {
        try (Socket s = socket) {
            HttpRequest request = HttpRequest.read(new DataInputStream(s.getInputStream()));
            if (request == null) return;
            handler.answer(request, s.getOutputStream());
        }
    }

    static String readLine(DataInputStream in) throws IOException {
        StringBuilder sb = new StringBuilder();
        int c;
        while ((c = in.read()) >= 0) {
            if (c == '\n') break;
            if (c != '\r') sb.append((char) c);
        }
        return c < 0 && sb.length() == 0 ? null : sb.toString();
    }

    /** The query as ordered name/value pairs, values URL-decoded ("name" alone gives ""). */
    static List<String[]> pairs(String query) throws IOException {
        List<String[]> pairs = new ArrayList<>();
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            pairs.add(new String[]{eq < 0 ? pair : pair.substring(0, eq),
                    eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8")});
        }
        return pairs;
    }

    /** The query by name (a later value of a name wins). */
    static Map<String, String> parseQuery(String query) throws IOException {
        Map<String, String> params = new LinkedHashMap<>();
        for (String[] pair : pairs(query)) {
            params.put(pair[0], pair[1]);
        }
        return params;
    }

    static void respond(OutputStream out, int code, String type, byte[] body) throws IOException {
        String head = "HTTP/1.1 " + code + (code == 200 ? " OK" : " Not Found") + "\r\nContent-Type: " + type
                + "\r\nContent-Length: " + body.length + "\r\nConnection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.US_ASCII));
        out.write(body);
        out.flush();
    }

    static void notFound(OutputStream out, String text) throws IOException {
        respond(out, 404, "text/html", text.getBytes(StandardCharsets.UTF_8));
    }

    /** Sends a card file whole: a photo as image/jpeg, else as video/mp4. */
    static void respondFile(OutputStream out, File file, boolean photo) throws IOException {
        respond(out, 200, photo ? "image/jpeg" : "video/mp4", Files.readAllBytes(file.toPath()));
    }

    /** Sends a card file, or the part of it a "bytes=from-to" range asks for (206; "bytes=-n": its last n bytes). */
    static void respondFile(OutputStream out, File file, boolean photo, String range) throws IOException {
        long length = file.length();
        long[] fromTo = byteRange(range, length);
        if (fromTo == null) {
            respondFile(out, file, photo);
            return;
        }
        long from = fromTo[0];
        long to = fromTo[1];
        byte[] part = new byte[(int) Math.max(0, to - from + 1)];
        try (java.io.RandomAccessFile in = new java.io.RandomAccessFile(file, "r")) {
            in.seek(from);
            in.readFully(part);
        }
        out.write(("HTTP/1.1 206 Partial Content\r\nContent-Type: " + (photo ? "image/jpeg" : "video/mp4") + "\r\nContent-Range: bytes "
                + from + "-" + to + "/" + length + "\r\nContent-Length: " + part.length + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.US_ASCII));
        out.write(part);
        out.flush();
    }

    /** The first and last byte of a file of that length that a "bytes=from-to" range asks for ("bytes=-n": its last n bytes), or null without one. */
    public static long[] byteRange(String range, long length) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("bytes=(\\d*)-(\\d*)").matcher(range == null ? "" : range);
        if (!m.matches() || m.group(1).isEmpty() && m.group(2).isEmpty()) {
            return null;
        }
        long from = m.group(1).isEmpty() ? Math.max(0, length - Long.parseLong(m.group(2))) : Long.parseLong(m.group(1));
        long to = m.group(1).isEmpty() || m.group(2).isEmpty() ? length - 1 : Math.min(length - 1, Long.parseLong(m.group(2)));
        return new long[]{from, to};
    }

    // ---- mail sockets: the camera pushes, the app only listens ----

    /** Keeps a mail socket among the clients until the app closes it; what the app writes is read and dropped. */
    static void listen(Socket socket, List<Socket> clients) throws IOException {
        clients.add(socket);
        InputStream in = socket.getInputStream();
        byte[] buffer = new byte[1024];
        try {
            while (in.read(buffer) >= 0) {
                // dropped
            }
        } finally {
            clients.remove(socket);
            socket.close();
        }
    }

    /** Writes one message on every open mail socket; a socket that fails is dropped. */
    static void sendAll(List<Socket> clients, byte[] body) {
        for (Socket s : clients) {
            try {
                synchronized (s) {
                    OutputStream out = s.getOutputStream();
                    out.write(body);
                    out.flush();
                }
            } catch (IOException e) {
                clients.remove(s);
            }
        }
    }

    // ---- card files ----

    static String stamp(String pattern, long time) {
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(new Date(time));
    }

    static void write(File file, byte[] data) throws IOException {
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), data);
    }

    static byte[] jpeg(int width, int height, String label) throws IOException {
        return jpeg(width, height, label, new Color(40, 90, 140), null);
    }

    /** A JPEG in one colour with the label once, or (with a second colour) in a gradient with the label down it. */
    static byte[] jpeg(int width, int height, String label, Color from, Color to) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setPaint(to == null ? from : new GradientPaint(0, 0, from, width, height, to));
        g.fillRect(0, 0, width, height);
        g.setColor(Color.WHITE);
        if (to == null) g.drawString(label, 10, height / 2);
        for (int y = 20; to != null && y < height; y += 20) {
            g.drawString(label, 10 + y % 40, y);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }
}
