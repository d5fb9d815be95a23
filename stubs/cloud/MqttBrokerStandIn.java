// Stand-in for the MQTT broker of the 4G (netdev) devices (host side, not part of the app): a Moquette broker
// (io.moquette:moquette-broker) on 127.0.0.1 that routes CONNECT, SUBSCRIBE and PUBLISH between the app's MqttService and
// the devices. The app learns the broker's address from the cloud's bind/transfer answer (mqttConfig host, tcpport).
package cloud;

import io.moquette.BrokerConstants;
import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Properties;

public final class MqttBrokerStandIn implements AutoCloseable {
    public static final String HOST = "127.0.0.1";

    private final Server server = new Server();
    private final int port;

    private MqttBrokerStandIn() throws IOException {
        try (ServerSocket probe = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            port = probe.getLocalPort();
        }
        Properties p = new Properties();
        p.setProperty(BrokerConstants.HOST_PROPERTY_NAME, HOST);
        p.setProperty(BrokerConstants.PORT_PROPERTY_NAME, String.valueOf(port));
        p.setProperty(BrokerConstants.ALLOW_ANONYMOUS_PROPERTY_NAME, "true");
        p.setProperty(BrokerConstants.PERSISTENCE_ENABLED_PROPERTY_NAME, "false");
        server.startServer(new MemoryConfig(p));
    }

    /** Starts a broker on a free port of 127.0.0.1. */
    public static MqttBrokerStandIn start() throws IOException {
        return new MqttBrokerStandIn();
    }

    public int getPort() {
        return port;
    }

    @Override
    public void close() {
        server.stopServer();
    }
}
