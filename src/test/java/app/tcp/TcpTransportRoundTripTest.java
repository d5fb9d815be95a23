/*
 * Runs the TCP transport against loopback sockets the test opens on free ports. In the first test
 * a thread acts as the device: it reads one command line and answers with two lines. TcpConnection
 * must return only the first line and keep the ConnectInfo it was given. The second test connects
 * to a port that was closed again at once and expects fault 4117. The third gives
 * TcpReceiverThread a non-blocking channel and checks that it queues what the device writes and
 * stops once the device's socket closes.
 */
package app.tcp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.ConnectInfo;
import com.dalterex.libs.transport.model.SendMsg;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.channels.SocketChannel;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.transport.base.Transport;

/**
 * The TCP transport sends a command over a fresh socket and takes the first line of the reply;
 * a camera that does not answer gives fault 4117.
 */
@RunWith(RobolectricTestRunner.class)
public class TcpTransportRoundTripTest {

    @Test
    public void requestGetsFirstReplyLineFromDevice() throws Exception {
        // Port 0 takes a free port; backlog 1 is enough for a single connection.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            Thread device = new Thread(() -> {
                try (Socket client = server.accept()) {
                    BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.UTF_8));
                    String command = in.readLine();
                    OutputStream out = client.getOutputStream();
                    // readLine drops the newline, so "status\n" comes back as {"echo":"status"},
                    // and the second line must not reach the reply.
                    out.write(("{\"echo\":\"" + command + "\"}\nsecond line\n").getBytes(StandardCharsets.UTF_8));
                    out.flush();
                } catch (Exception ignored) {
                }
            });
            device.start();

            Transport transport = new TcpConnection();
            // An empty anonymous subclass is enough to carry host and port.
            ConnectInfo info = new ConnectInfo() { };
            info.host = "127.0.0.1";
            info.port = server.getLocalPort();
            // The info is handed over before the request; getStatus is later expected to return
            // this same object.
            transport.sendRequest(info);
            BaseMsg reply = transport.request(new SendMsg(InetAddress.getByName("127.0.0.1"), server.getLocalPort(), "status\n"));
            // The bounded join keeps a stuck device thread from hanging the test.
            device.join(5000);

            assertEquals(0, reply.faultNo);
            assertEquals("{\"echo\":\"status\"}", reply.data);
            assertEquals(info, transport.getStatus());
        }
    }

    @Test
    public void deviceThatRefusesGivesFault4117() throws Exception {
        int port;
        // The socket is closed as soon as its port is read, so nothing listens there and the
        // connect is refused.
        try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            port = closed.getLocalPort();
        }
        BaseMsg reply = TcpSocketUtils.sendRequest(InetAddress.getByName("127.0.0.1"), port, new SendMsg(InetAddress.getByName("127.0.0.1"), port, "status\n"));
        assertEquals(4117, reply.faultNo);
    }

    @Test
    public void nioReceiverQueuesDeviceBytesAndEndsWhenDeviceCloses() throws Exception {
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            SocketChannel channel = SocketChannel.open();
            channel.configureBlocking(false);
            // A non-blocking connect can still be pending when the receiver starts.
            channel.connect(new InetSocketAddress("127.0.0.1", server.getLocalPort()));
            LinkedBlockingQueue<Object> queue = new LinkedBlockingQueue<>();
            TcpReceiverThread receiver = new TcpReceiverThread("nio", true, queue, channel, null);
            receiver.start();
            try (Socket device = server.accept()) {
                device.getOutputStream().write("hello".getBytes(StandardCharsets.UTF_8));
                device.getOutputStream().flush();
                // A timed-out poll returns null, which String.valueOf turns into "null", so a
                // timeout shows as a mismatch instead of a NullPointerException.
                assertEquals("hello", String.valueOf(queue.poll(5, TimeUnit.SECONDS)));
            }
            // Closing the device socket at the end of the try above must end the receiver within 5
            // s.
            receiver.join(5000);
            assertFalse(receiver.isAlive());
        }
    }
}
