// Stand-in for a Huiying (type 9) dashcam on this machine, a HiSilicon variant: its own HiSilicon core
// (HisiCameraStandIn: hisnet CGI, card files, downloads) answers the hisnet paths, and the "/?cmd=" commands the app
// sends a Huiying unit (302/301 &param=network_ap, and the hisnet commands under "/?cmd=") get the same answers as JSON
// ({"result":0, name: value...}), from the core's state; the file list (getdirfilelist) keeps the core's "path;" lines,
// the form HisiDeviceRouter hands FileListBuilder.
package devices;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.Proxy;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

public final class HuiyingCameraStandIn implements AutoCloseable {
    /** The address the app names for Huiying cameras (DeviceDefaults.DFT_IPADDR_HUIYING). */
    public static final String CAMERA_IP = "192.168.201.1";

    private final HisiCameraStandIn core;
    private final ServerSocket http;
    private volatile boolean running = true;

    public HuiyingCameraStandIn(File root) throws IOException {
        core = new HisiCameraStandIn(root);
        core.ssid = "HUIYING_STANDIN"; // the Wi-Fi it makes, not its core's
        http = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        SocketServers.start(http, this::serve, "huiying-standin-http", () -> running);
    }

    /** Starts a stand-in camera in a folder and makes 192.168.201.1 (HTTP 80) reach it. */
    public static HuiyingCameraStandIn startOn(CameraNetworkStandIn network, File root) throws IOException {
        HuiyingCameraStandIn camera = new HuiyingCameraStandIn(root);
        network.route(CAMERA_IP, 80, camera.getHttpPort());
        return camera;
    }

    public int getHttpPort() {
        return http.getLocalPort();
    }

    /** The camera's state and card (files, recording, setting values, firmware). */
    public HisiCameraStandIn core() {
        return core;
    }

    @Override
    public void close() throws IOException {
        running = false;
        http.close();
        core.close();
    }

    private void serve(Socket socket) throws IOException {
        try (Socket s = socket) {
            SocketServers.HttpRequest request = SocketServers.HttpRequest.read(new DataInputStream(s.getInputStream()));
            if (request == null) return;
            OutputStream out = s.getOutputStream();
            if ("/".equals(request.path) && request.query.startsWith("cmd=")) {
                byte[] json = command(URLDecoder.decode(request.query.substring(4), "UTF-8")).getBytes(StandardCharsets.UTF_8);
                SocketServers.respond(out, 200, "application/json", json);
            } else {
                HttpURLConnection c = core(request.path + (request.query.isEmpty() ? "" : "?" + request.query));
                c.setRequestMethod(request.method);
                if (request.body.length > 0) {
                    c.setDoOutput(true);
                    c.getOutputStream().write(request.body);
                }
                int code = c.getResponseCode();
                SocketServers.respond(out, code, String.valueOf(c.getContentType()),
                        read(code < 400 ? c.getInputStream() : c.getErrorStream()));
            }
        }
    }

    private HttpURLConnection core(String pathAndQuery) throws IOException {
        return (HttpURLConnection) new URL("http://127.0.0.1:" + core.getHttpPort() + pathAndQuery).openConnection(Proxy.NO_PROXY);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream i = in) {
                byte[] buffer = new byte[16384];
                for (int n; (n = i.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            }
        }
        return bytes.toByteArray();
    }

    /** The core's answer to a hisnet command ("getwifi.cgi?&-x=y"), or null when it has no such command. */
    private String hisnet(String command) throws IOException {
        HttpURLConnection c = core("/cgi-bin/hisnet/" + command.replace(" ", "%20"));
        return c.getResponseCode() == 200 ? new String(read(c.getInputStream()), StandardCharsets.UTF_8) : null;
    }

    /** 302 reads, 301 sets the Wi-Fi as "name:password"; a hisnet command gets its answer as JSON. */
    private String command(String cmd) throws IOException {
        try {
            if (cmd.startsWith("302&param=network_ap")) {
                JSONObject wifi = json(hisnet("getwifi.cgi"));
                return new JSONObject().put("result", 0).put("value", wifi.optString("wifissid") + ":" + wifi.optString("wifikey")).toString();
            }
            if (cmd.startsWith("301&param=network_ap&value=")) {
                String[] wifi = cmd.substring(27).split(":", 2);
                cmd = "setwifi.cgi?&-wifissid=" + wifi[0] + (wifi.length > 1 ? "&-wifikey=" + wifi[1] : "");
            }
            if (cmd.startsWith("getdirfilelist.cgi")) {
                return hisnet(cmd);
            }
            return json(hisnet(cmd.contains("?") || !cmd.contains("&") ? cmd : cmd.replaceFirst("&", "?&"))).toString();
        } catch (JSONException e) {
            throw new IOException(e);
        }
    }

    /** "var name=\"value\";" lines become fields, "path;" lines the "list"; "Error" or no answer gives result -1. */
    private static JSONObject json(String reply) throws JSONException {
        JSONObject json = new JSONObject().put("result", reply == null || reply.startsWith("Error") ? -1 : 0);
        for (String line : reply == null ? new String[0] : reply.split("\n")) {
            int eq = line.indexOf('=');
            if (line.startsWith("var ") && eq > 0) {
                json.put(line.substring(4, eq), line.substring(eq + 2, line.lastIndexOf('"')));
            } else if (line.endsWith(";")) {
                json.append("list", line.substring(0, line.length() - 1));
            }
        }
        return json;
    }
}
