/*
 * Holds a received datagram as its own copy of the first length bytes, together with the sender's
 * address and port, and renders that copy as UTF-8 text.
 */
package com.dalterex.libs.transport.model;

import java.io.UnsupportedEncodingException;
import java.net.InetAddress;

public abstract class BinaryPacket extends BaseMsg {
    public byte[] bytes;
    public int length;
    public InetAddress address;
    public int port;

    public String getText() {
        String s;
        try {
            s = new String(bytes, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return "";
        }
        return s;
    }

    public String toString() {
        return getText();
    }

    public BinaryPacket(byte[] buf, int length, InetAddress address, int port) {
        bytes = new byte[length];
        // Copying only length bytes frees the receive buffer for reuse by the next datagram; buf
        // must hold at least length bytes.
        System.arraycopy(buf, 0, bytes, 0, length);
        this.length = length;
        this.address = address;
        this.port = port;
    }
}
