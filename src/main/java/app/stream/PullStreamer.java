/*
 * start binds a loopback TCP server on port and a loopback UDP socket on remotePort, then runs two
 * daemon threads. One accepts players into a shared list; the other receives datagrams and writes
 * each payload to every player in that list. stop clears the running flag and closes both sockets,
 * which unblocks the blocked accept and receive calls so both threads return, then closes and
 * drops all players. remotePort has to be set before start, while localPort is read again for each
 * packet.
 */
package app.stream;

import com.dalterex.libs.comnutils.utils.LogUtils;

import java.io.IOException;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Relays a JieLi camera's live stream to the local player: the frames that the realtime stream
 * forwards over UDP (to remotePort on this phone, sent from localPort) are written, in order, to
 * every player connected to tcp://127.0.0.1:port.
 */
public class PullStreamer {
    public static final String TAG = "PullStreamer";

    public final int port;
    public final int videoFormat;
    public int fps = 30;
    public int sampleRate = 8000;
    public int remotePort;
    public int localPort;

    /**
     * Volatile so that both worker threads see the write made by stop without taking the lock.
     */
    private volatile boolean running;
    private ServerSocket server;
    private DatagramSocket receiver;
    /**
     * The relay thread iterates this list while the accept thread adds to it and the relay thread
     * itself removes from it; copy-on-write iteration works on a snapshot, so none of these clash.
     */
    private final CopyOnWriteArrayList<Socket> players = new CopyOnWriteArrayList<>();

    public PullStreamer(int port, int videoFormat) {
        this.port = port;
        this.videoFormat = videoFormat;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public synchronized void start() {
        // A second start while running does nothing; after a failed start running stays false, so
        // start can be called again.
        if (running) {
            return;
        }
        try {
            server = new ServerSocket();
            server.setReuseAddress(true);
            server.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), port));
            // The socket is created unbound so that address reuse can be enabled before bind, as
            // with the server above; this lets a quick restart rebind the same ports.
            receiver = new DatagramSocket(null);
            receiver.setReuseAddress(true);
            receiver.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), remotePort));
        } catch (IOException e) {
            LogUtils.logError(TAG, "start failed: " + e.getMessage());
            // stop closes whichever socket was already opened, for example the TCP server when the
            // UDP port could not be bound.
            stop();
            return;
        }
        // Set only after both binds succeed and before the threads start, so their loops are
        // entered.
        running = true;
        Thread accept = new Thread(this::acceptPlayers, "pull_streamer_accept");
        accept.setDaemon(true);
        accept.start();
        Thread relay = new Thread(this::relayFrames, "pull_streamer_relay");
        relay.setDaemon(true);
        relay.start();
    }

    public synchronized void stop() {
        running = false;
        if (server != null) {
            try {
                server.close();
            } catch (IOException ignored) {
            }
            server = null;
        }
        if (receiver != null) {
            receiver.close();
            receiver = null;
        }
        for (Socket player : players) {
            try {
                player.close();
            } catch (IOException ignored) {
            }
        }
        players.clear();
    }

    private void acceptPlayers() {
        // A local copy is kept because stop nulls the field; closing this socket makes accept
        // throw, which ends the thread.
        ServerSocket s = server;
        while (running && s != null) {
            try {
                players.add(s.accept());
            } catch (IOException e) {
                return;
            }
        }
    }

    private void relayFrames() {
        DatagramSocket r = receiver;
        // 65536 bytes is more than the largest possible UDP payload, so a datagram is never cut
        // short.
        byte[] buffer = new byte[65536];
        while (running && r != null) {
            // A new packet is made each time because receive shrinks a packet's length to the last
            // datagram's size, which would cut later, larger datagrams if the packet were reused.
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                r.receive(packet);
            } catch (IOException e) {
                return;
            }
            // only what the realtime stream sends from its local port belongs to this stream
            if (localPort > 0 && packet.getPort() != localPort) {
                continue;
            }
            for (Socket player : players) {
                try {
                    OutputStream out = player.getOutputStream();
                    // The write blocks, so a slow player delays every other player and the next
                    // receive.
                    out.write(packet.getData(), 0, packet.getLength());
                    out.flush();
                } catch (IOException e) {
                    // Dropping the player makes later packets skip it.
                    players.remove(player);
                }
            }
        }
    }
}
