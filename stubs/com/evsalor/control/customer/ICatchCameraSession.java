// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a control session with the camera over a transport (a socket to its PTP/IP port, one request and answer at a time), giving its clients.
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.Arrays;

public class ICatchCameraSession {
    private ICatchITransport transport;
    private boolean prepared;
    private Socket socket;
    private DataInputStream in;
    private DataOutputStream out;
    private final ICatchCameraControl control = new ICatchCameraControl(this);
    private final ICatchCameraInfo info = new ICatchCameraInfo(this);
    private final ICatchCameraProperty property = new ICatchCameraProperty(this);
    private final ICatchCameraState state = new ICatchCameraState(this);
    private final ICatchCameraPlayback playback = new ICatchCameraPlayback(this);

    public static ICatchCameraSession createSession() {
        return new ICatchCameraSession();
    }

    public static ICatchCameraAssist getCameraAssist(ICatchITransport transport) {
        return new ICatchCameraAssist(null);
    }

    public boolean prepareSession(ICatchITransport transport, boolean enablePTPIP) throws IchTransportException {
        if (transport == null) throw new IchTransportException("transport is null");
        // A session needs a camera answering PTP/IP (TCP 15740) at the transport's address.
        if (!(transport instanceof com.evsalor.reliant.customer.transport.ICatchINETTransport)) return false;
        String ip = ((com.evsalor.reliant.customer.transport.ICatchINETTransport) transport).getIpAddress();
        try {
            socket = new Socket();
            socket.connect(new InetSocketAddress(ip, 15740), 3000);
            in = new DataInputStream(socket.getInputStream());
            out = new DataOutputStream(socket.getOutputStream());
        } catch (IOException e) {
            return false;
        }
        this.transport = transport;
        prepared = true;
        return true;
    }

    public boolean destroySession() throws IchInvalidSessionException {
        if (!prepared) throw new IchInvalidSessionException("session not prepared");
        prepared = false;
        transport = null;
        try {
            socket.close();
        } catch (IOException ignored) {
        }
        return true;
    }

    public boolean isPrepared() { return prepared; }

    /** Sends one request (its parts joined by tabs) and returns the camera's answer, "NO" when the camera is gone. */
    synchronized String call(Object... parts) {
        try {
            out.writeUTF(join(parts));
            out.flush();
            return in.readUTF();
        } catch (IOException | RuntimeException e) {
            return "NO";
        }
    }

    /** The answer's values after its "OK", or null when the camera refused. */
    String[] values(Object... parts) {
        String[] reply = call(parts).split("\t", -1);
        return "OK".equals(reply[0]) ? Arrays.copyOfRange(reply, 1, reply.length) : null;
    }

    boolean ok(Object... parts) {
        return values(parts) != null;
    }

    /** The data of a file on the card, or null. */
    synchronized byte[] data(String fileName) {
        try {
            out.writeUTF(join("DATA", fileName));
            out.flush();
            if (!"OK".equals(in.readUTF())) return null;
            byte[] bytes = new byte[in.readInt()];
            in.readFully(bytes);
            return bytes;
        } catch (IOException | RuntimeException e) {
            return null;
        }
    }

    synchronized boolean sendFirmware(byte[] firmware) {
        try {
            out.writeUTF("FW");
            out.writeInt(firmware.length);
            out.write(firmware);
            out.flush();
            return "OK".equals(in.readUTF());
        } catch (IOException | RuntimeException e) {
            return false;
        }
    }

    private static String join(Object... parts) {
        StringBuilder sb = new StringBuilder();
        for (Object p : parts) sb.append(sb.length() > 0 ? "\t" : "").append(p);
        return sb.toString();
    }
    public ICatchCameraControl getControlClient() throws IchInvalidSessionException { check(); return control; }
    public ICatchCameraInfo getInfoClient() throws IchInvalidSessionException { check(); return info; }
    public ICatchCameraProperty getPropertyClient() throws IchInvalidSessionException { check(); return property; }
    public ICatchCameraState getStateClient() throws IchInvalidSessionException { check(); return state; }
    public ICatchCameraPlayback getPlaybackClient() throws IchInvalidSessionException { check(); return playback; }

    private void check() throws IchInvalidSessionException {
        if (!prepared) throw new IchInvalidSessionException("session not prepared");
    }
}
