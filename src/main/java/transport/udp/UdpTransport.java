/*
 * UDP transport over one MulticastSocket shared by a send thread and a receive thread. sendRequest
 * binds the socket, joins the multicast group when the port is the AV data port, creates both
 * threads and marks the transport connected. request always throws and download does nothing.
 */
package transport.udp;

import app.error.MessageException;
import app.transport.base.BaseTransport;
import app.transport.base.ProgressListener;
import app.transport.config.NetConfig;

import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.ConnectInfo;
import com.dalterex.libs.transport.model.SendMsg;

import download.DownloadListener;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.UnknownHostException;
import java.util.concurrent.DelayQueue;
import java.util.concurrent.LinkedBlockingQueue;

import lombok.SneakyThrows;

public class UdpTransport extends BaseTransport {
    public LinkedBlockingQueue receiveQueue;
    public DelayQueue sendQueue;
    public InetAddress address;
    public int ttl = 5;
    /**
     * Read when sendRequest builds the receive thread, so it must be assigned before that call to
     * reach the thread.
     */
    public ProgressListener listener;
    public UdpSendThread sendThread;
    public UdpReceiveThread receiveThread;
    public ConnectInfo connInfo;

    public UdpTransport() {
        super();
        receiveQueue = new LinkedBlockingQueue();
        sendQueue = new DelayQueue();
    }


    @Override
    public String getAddress() {
        return "";
    }

    @SneakyThrows
    @Override
    public void sendRequest(ConnectInfo connInfo) {
        this.connInfo = connInfo;
        try {
            // Binding to port 0 picks a free port, which the else branch writes back into
            // connInfo.port.
            MulticastSocket socket = new MulticastSocket(connInfo.port);
            Logger.logVerbose("UdpTransportLayer", "connInfo.port = " + connInfo.port);
            if (connInfo.port == NetConfig.udpAvDataPort) {
                socket.setTimeToLive(ttl);
                // Checks that the socket really holds the AV data port before it joins the group.
                if (socket.getLocalPort() != NetConfig.udpAvDataPort) {
                    throw new MessageException("Unable to bind multicast socket to multicast port,port is used:" + NetConfig.udpAvDataPort);
                }
                socket.joinGroup(NetConfig.multicastAddress);
            } else {
                connInfo.port = socket.getLocalPort();
            }

            // Both threads close the shared socket when they exit, so either one stopping ends I/O
            // for the other; neither thread is started in this method.
            sendThread = new UdpSendThread("send thread", sendQueue, socket);
            receiveThread = new UdpReceiveThread("udp rec thread", receiveQueue, socket, listener);
            connected = true;
        } catch (IOException e) {
            throw new MessageException("Unable to open main socket." + e.getLocalizedMessage(), e);
        }
        try {
            address = InetAddress.getByName(connInfo.host);
        } catch (UnknownHostException e) {
            // A failed lookup is only printed, and address keeps its previous value.
            e.printStackTrace();
        }
    }


    @Override
    public BaseMsg request(SendMsg msg) {
        throw new UnsupportedOperationException("UdpTransportLayer is not support this operation.");
    }

    @Override
    public void download(String localFile, File filePath, DownloadListener downloadListener, boolean cancelPreIfReq) {
    }

    @Override
    public ConnectInfo getStatus() {
        return connInfo;
    }

}
