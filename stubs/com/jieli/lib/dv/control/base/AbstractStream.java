// Stand-in for the JieLi DV SDK (vendor AAR, not served): base of the device's media streams. Stream packets: kind (1 byte: 0 info JSON, 1 video,
// 2 audio, 3 end), sequence (4 bytes), timestamp ms (8 bytes), length (4 bytes), data; big endian. The stand-in has no
// native part, so loading libraries does nothing.
package com.jieli.lib.dv.control.base;

import com.jieli.lib.dv.control.player.IPlayerListener;
import com.jieli.lib.dv.control.utils.ClientContext;

import java.io.DataInputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractStream {
    public interface LibLoader {
        void loadLibrary(String name);
    }

    public static final LibLoader sLocalLibLoader = new LibLoader() {
        @Override
        public void loadLibrary(String name) {
        }
    };

    private static volatile boolean librariesLoaded;

    public static void loadLibrariesOnce(LibLoader loader) {
        synchronized (AbstractStream.class) {
            if (!librariesLoaded) {
                librariesLoaded = true;
            }
        }
    }

    public static final int KIND_INFO = 0;
    public static final int KIND_AUDIO = 2;
    public static final int KIND_END = 3;

    /** One packet of a stream. */
    public static final class Frame {
        public int kind;
        public int sequence;
        public long timestamp;
        public byte[] data;
    }

    protected final CopyOnWriteArrayList<IPlayerListener> listeners = new CopyOnWriteArrayList<>();
    protected int soTimeout;
    private DatagramSocket forwardSocket;
    private int forwardPort;

    public void registerStreamListener(IPlayerListener listener) {
        if (listener != null && !listeners.contains(listener)) listeners.add(listener);
    }

    public void unregisterStreamListener(IPlayerListener listener) {
        listeners.remove(listener);
    }

    public void setSoTimeout(int timeout) {
        soTimeout = timeout;
    }

    /** Copies each received frame to 127.0.0.1:remotePort over UDP, sent from localPort. */
    public void configure(int remotePort, int localPort) {
        closeForward();
        forwardPort = remotePort;
        try {
            forwardSocket = new DatagramSocket(null);
            forwardSocket.setReuseAddress(true);
            forwardSocket.bind(new java.net.InetSocketAddress(localPort));
        } catch (SocketException e) {
            forwardSocket = null;
        }
    }

    protected void closeForward() {
        if (forwardSocket != null) {
            forwardSocket.close();
            forwardSocket = null;
        }
    }

    protected void forward(byte[] data) {
        DatagramSocket socket = forwardSocket;
        if (socket == null || data == null) return;
        try {
            socket.send(new DatagramPacket(data, Math.min(data.length, 65000), InetAddress.getLoopbackAddress(), forwardPort));
        } catch (IOException ignored) {
        }
    }

    protected static Frame readFrame(DataInputStream in) throws IOException {
        Frame frame = new Frame();
        frame.kind = in.readUnsignedByte();
        frame.sequence = in.readInt();
        frame.timestamp = in.readLong();
        frame.data = new byte[in.readInt()];
        in.readFully(frame.data);
        return frame;
    }

    protected void dispatchState(final int state) {
        for (final IPlayerListener listener : listeners) {
            ClientContext.post(() -> listener.onStateChanged(state));
        }
    }

    protected void dispatchFrame(final Frame frame, final long duration) {
        forward(frame.data);
        for (final IPlayerListener listener : listeners) {
            ClientContext.post(() -> {
                if (frame.kind == KIND_AUDIO) {
                    listener.onAudio(frame.kind, frame.sequence, frame.data, frame.timestamp, duration);
                } else {
                    listener.onVideo(frame.kind, frame.sequence, frame.data, frame.timestamp, duration);
                }
            });
        }
    }

    protected void dispatchError(final int code, final String message) {
        for (final IPlayerListener listener : listeners) {
            ClientContext.post(() -> listener.onError(code, message));
        }
    }
}
