/*
 * Builds a Transport from an integer code: 1 gives the HTTP layer, 2 gives UDP and 3 gives TCP.
 * Each call returns a new instance.
 */
package app.transport.base;

import app.tcp.TcpConnection;
import http.HttpTransportLayer;
import transport.udp.UdpTransport;

public abstract class TransportFactory {

    public static final int HTTP_TRANSPORT = 1;
    public static final int UDP_TRANSPORT = 2;
    public static final int TCP_TRANSPORT = 3;

    public static Transport create(int type) {
        switch (type) {
            case HTTP_TRANSPORT:
                return new HttpTransportLayer();
            case UDP_TRANSPORT:
                return new UdpTransport();
            case TCP_TRANSPORT:
                return new TcpConnection();
        }
        // Any code other than 1, 2 or 3 reaches this line, so callers must handle a null result.
        return null;
    }
}
