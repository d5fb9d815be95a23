// Accept loop shared by the stand-in cameras of this machine (host side, not part of the app).
package devices;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.function.BooleanSupplier;

final class SocketServers {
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
            String line = NovatekCameraStandIn.readLine(in);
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
            while ((line = NovatekCameraStandIn.readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Length")) {
                    length = Integer.parseInt(line.substring(colon + 1).trim());
                } else if (colon > 0 && line.substring(0, colon).trim().equalsIgnoreCase("Content-Type")) {
                    request.contentType = line.substring(colon + 1).trim();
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
}
