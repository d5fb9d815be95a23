// Stand-in for the cameras' Wi-Fi networks (host side, not part of the app): a SOCKS5 server on this machine that
// connects each address:port the code names (the cameras' fixed IPs) to the device stand-in serving it here, for the
// cameras of the network the phone has joined (each stand-in camera that CameraStandIns starts has a network of its own).
package devices;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The setting that points the camera addresses at this machine is the JVM's SOCKS proxy:
 * {@link #install()} sets socksProxyHost/socksProxyPort to this server, so sockets and HTTP requests to
 * 192.168.1.254 and the like come here; loopback connections stay direct. A connection to an address and port
 * no stand-in serves is refused, as on a network without that camera. A camera started inside {@link #network} is on
 * that Wi-Fi and answers only while the phone has joined it ({@link #join}); one started outside any (a test's own
 * camera) answers always. A camera that restarts takes its Wi-Fi off the air for a while ({@link #restart}): the phone
 * that hears it ({@link #onAir}) drops that Wi-Fi and joins it again when it is back.
 */
public final class CameraNetworkStandIn implements AutoCloseable {
    private static CameraNetworkStandIn instance;

    private final ServerSocket server;
    private final Map<String, Integer> routes = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Integer>> networks = new java.util.LinkedHashMap<>();
    private final Map<String, String> gateways = new java.util.LinkedHashMap<>();
    private volatile Map<String, Integer> starting;
    private volatile Map<String, Integer> joined = Map.of();
    private volatile java.util.function.BiConsumer<String, Boolean> phone = (ssid, on) -> { };
    private volatile boolean running = true;

    private CameraNetworkStandIn() throws IOException {
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        Thread accept = new Thread(this::acceptLoop, "camera-network");
        accept.setDaemon(true);
        accept.start();
    }

    /** Starts the network once and points the JVM's SOCKS proxy setting at it. */
    public static synchronized CameraNetworkStandIn install() throws IOException {
        if (instance == null) {
            instance = new CameraNetworkStandIn();
        }
        System.setProperty("socksProxyHost", "127.0.0.1");
        System.setProperty("socksProxyPort", String.valueOf(instance.server.getLocalPort()));
        System.setProperty("socksProxyVersion", "5");
        System.setProperty("socksNonProxyHosts", "localhost|127.*|[::1]");
        return instance;
    }

    /** Makes host:port (as the app names it) reach the stand-in listening on 127.0.0.1:localPort. */
    public void route(String host, int port, int localPort) {
        (starting != null ? starting : routes).put(host + ":" + port, localPort);
    }

    /** Starts a camera (whose routes then belong to it) on a Wi-Fi named ssid, whose gateway is the camera's address. */
    public synchronized <T> T network(String ssid, String gateway, Start<T> camera) throws IOException {
        starting = new ConcurrentHashMap<>();
        networks.put(ssid, starting);
        gateways.put(ssid, gateway);
        try {
            return camera.start();
        } finally {
            starting = null;
        }
    }

    public interface Start<T> {
        T start() throws IOException;
    }

    /** The Wi-Fi networks (SSID and gateway) of the cameras started on one. */
    public synchronized Map<String, String> networks() {
        return new java.util.LinkedHashMap<>(gateways);
    }

    /** The phone joins the Wi-Fi named ssid (null: it leaves it): only that network's cameras answer (none on another). */
    public synchronized void join(String ssid) {
        joined = networks.getOrDefault(ssid, Map.of());
    }

    /** The phone hears here when a camera's Wi-Fi goes off the air (false) and comes back (true), by its SSID. */
    public void onAir(java.util.function.BiConsumer<String, Boolean> phone) {
        this.phone = phone;
    }

    /** The camera listening on localPort restarts: its Wi-Fi, if it has one, is off the air for ms, then back. */
    public void restart(int localPort, long ms) {
        String ssid = null;
        synchronized (this) {
            for (Map.Entry<String, Map<String, Integer>> n : networks.entrySet()) {
                if (n.getValue().containsValue(localPort)) ssid = n.getKey();
            }
        }
        if (ssid == null) return;
        phone.accept(ssid, false);
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        phone.accept(ssid, true);
    }

    public void unroute(String host, int port) {
        routes.remove(host + ":" + port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    @Override
    public synchronized void close() throws IOException {
        running = false;
        server.close();
        System.clearProperty("socksProxyHost");
        System.clearProperty("socksProxyPort");
        System.clearProperty("socksProxyVersion");
        System.clearProperty("socksNonProxyHosts");
        synchronized (CameraNetworkStandIn.class) {
            if (instance == this) instance = null;
        }
    }

    private void acceptLoop() {
        while (running) {
            try {
                Socket client = server.accept();
                Thread t = new Thread(() -> serve(client), "camera-network-conn");
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (!running) return;
            }
        }
    }

    private void serve(Socket client) {
        try (Socket c = client) {
            DataInputStream in = new DataInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            if (in.readUnsignedByte() != 5) return;
            int methods = in.readUnsignedByte();
            in.readFully(new byte[methods]);
            out.write(new byte[]{5, 0});
            out.flush();
            if (in.readUnsignedByte() != 5) return;
            int command = in.readUnsignedByte();
            in.readUnsignedByte();
            int type = in.readUnsignedByte();
            String host;
            if (type == 1) {
                byte[] a = new byte[4];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            } else if (type == 3) {
                byte[] name = new byte[in.readUnsignedByte()];
                in.readFully(name);
                host = new String(name, java.nio.charset.StandardCharsets.US_ASCII);
            } else {
                byte[] a = new byte[16];
                in.readFully(a);
                host = InetAddress.getByAddress(a).getHostAddress();
            }
            int port = in.readUnsignedShort();
            Integer local = joined.getOrDefault(host + ":" + port, routes.get(host + ":" + port));
            if (command != 1 || local == null) {
                out.write(new byte[]{5, command != 1 ? (byte) 7 : (byte) 5, 0, 1, 0, 0, 0, 0, 0, 0});
                out.flush();
                return;
            }
            try (Socket target = new Socket(java.net.Proxy.NO_PROXY)) {
                target.connect(new InetSocketAddress(InetAddress.getLoopbackAddress(), local), 3000);
                out.write(new byte[]{5, 0, 0, 1, 0, 0, 0, 0, 0, 0});
                out.flush();
                Thread up = new Thread(() -> pipe(in, target), "camera-network-up");
                up.setDaemon(true);
                up.start();
                pipe(target.getInputStream(), c);
                up.join(1000);
            } catch (IOException e) {
                out.write(new byte[]{5, 5, 0, 1, 0, 0, 0, 0, 0, 0});
                out.flush();
            }
        } catch (IOException | InterruptedException ignored) {
        }
    }

    private static void pipe(InputStream from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = from.read(buffer)) > 0) {
                out.write(buffer, 0, n);
                out.flush();
            }
            to.shutdownOutput();
        } catch (IOException ignored) {
        }
    }
}
