// Stand-in for the JieLi DV SDK (vendor AAR, not served): the live stream: UDP datagrams, one stream packet each (see AbstractStream). udpMode 1
// listens on the local port; udpMode 0 connects to the device's port and says hello so the device sends to it.
package com.jieli.lib.dv.control.player;

import com.jieli.lib.dv.control.base.AbstractStream;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;

public class RealtimeStream extends AbstractStream {
    private final int udpMode;
    private DatagramSocket socket;
    private Thread receiver;
    private volatile boolean running;
    private boolean deviceTimestamp;
    private int width;
    private int height;
    private int frameRate = 30;
    private int sampleRate = 8000;

    public RealtimeStream(int udpMode) {
        this.udpMode = udpMode;
    }

    public boolean create(int port) {
        try {
            DatagramSocket s = new DatagramSocket(null);
            s.setReuseAddress(true);
            s.bind(new InetSocketAddress(port));
            return start(s);
        } catch (IOException e) {
            return false;
        }
    }

    public boolean create(int port, String ip) {
        if (ip == null) return false;
        try {
            DatagramSocket s = new DatagramSocket();
            s.connect(new InetSocketAddress(ip, port));
            byte[] hello = "OPEN".getBytes(StandardCharsets.US_ASCII);
            s.send(new DatagramPacket(hello, hello.length));
            return start(s);
        } catch (IOException e) {
            return false;
        }
    }

    private boolean start(DatagramSocket s) throws IOException {
        if (soTimeout > 0) s.setSoTimeout(soTimeout);
        socket = s;
        running = true;
        receiver = new Thread(this::receive, "jl-realtime-stream");
        receiver.setDaemon(true);
        receiver.start();
        dispatchState(1);
        return true;
    }

    private void receive() {
        byte[] buffer = new byte[65536];
        long last = -1;
        while (running) {
            DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
            try {
                DatagramSocket s = socket;
                if (s == null) break;
                if (soTimeout > 0) s.setSoTimeout(soTimeout);
                s.receive(packet);
                Frame frame = readFrame(new DataInputStream(new ByteArrayInputStream(packet.getData(), 0, packet.getLength())));
                if (frame.kind == KIND_END) break;
                if (!deviceTimestamp) frame.timestamp = System.currentTimeMillis();
                long duration = last < 0 ? 1000L / Math.max(1, frameRate) : Math.max(0, frame.timestamp - last);
                last = frame.timestamp;
                dispatchFrame(frame, duration);
            } catch (SocketTimeoutException e) {
                if (running) dispatchError(1, "receive timeout");
                break;
            } catch (IOException e) {
                if (running) dispatchError(2, String.valueOf(e.getMessage()));
                break;
            }
        }
    }

    public void setSoTimeout(int timeout) {
        super.setSoTimeout(timeout);
    }

    public void useDeviceTimestamp(boolean use) {
        deviceTimestamp = use;
    }

    public void setResolution(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public void setSampleRate(int sampleRate) {
        this.sampleRate = sampleRate;
    }

    public void close() {
        running = false;
        if (socket != null) {
            socket.close();
            socket = null;
        }
        closeForward();
        dispatchState(5);
    }

    public void release() {
        close();
        listeners.clear();
    }
}
