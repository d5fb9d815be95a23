// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): a control session with the camera over a transport, giving its clients.
package com.evsalor.control.customer;

import com.evsalor.reliant.customer.exception.IchInvalidSessionException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.transport.ICatchITransport;

public class ICatchCameraSession {
    private ICatchITransport transport;
    private boolean prepared;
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
        if (transport instanceof com.evsalor.reliant.customer.transport.ICatchINETTransport) {
            String ip = ((com.evsalor.reliant.customer.transport.ICatchINETTransport) transport).getIpAddress();
            try (java.net.Socket s = new java.net.Socket()) {
                s.connect(new java.net.InetSocketAddress(ip, 15740), 3000);
            } catch (java.io.IOException e) {
                return false;
            }
        }
        this.transport = transport;
        prepared = true;
        return true;
    }

    public boolean destroySession() throws IchInvalidSessionException {
        if (!prepared) throw new IchInvalidSessionException("session not prepared");
        prepared = false;
        transport = null;
        return true;
    }

    public boolean isPrepared() { return prepared; }
    ICatchCameraState getState() { return state; }
    public ICatchCameraControl getControlClient() throws IchInvalidSessionException { check(); return control; }
    public ICatchCameraInfo getInfoClient() throws IchInvalidSessionException { check(); return info; }
    public ICatchCameraProperty getPropertyClient() throws IchInvalidSessionException { check(); return property; }
    public ICatchCameraState getStateClient() throws IchInvalidSessionException { check(); return state; }
    public ICatchCameraPlayback getPlaybackClient() throws IchInvalidSessionException { check(); return playback; }

    private void check() throws IchInvalidSessionException {
        if (!prepared) throw new IchInvalidSessionException("session not prepared");
    }
}
