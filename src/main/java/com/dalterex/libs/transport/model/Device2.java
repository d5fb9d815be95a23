/*
 * Base device description: command and audio/video data ports defaulting to NetConfig values, a
 * numeric platform type from the constants below, a session string, and the network address
 * returned by getInetAddress.
 */
package com.dalterex.libs.transport.model;

import app.transport.config.NetConfig;

import java.net.InetAddress;

public abstract class Device2 {
    public static final int DEV_API_TYPE_XX = 0;
    public static final int DEV_API_TYPE_NVT = 1;
    public static final int DEV_API_TYPE_MSTAR = 2;
    public static final int DEV_API_TYPE_HISILICON = 3;
    public static final int DEV_API_TYPE_JIELI = 4;
    public static final int DEV_API_TYPE_NELLO = 5;
    public static final int DEV_API_TYPE_ALLWIN = 6;
    public static final int DEV_API_TYPE_GOPLUS = 7;
    public static final int DEV_API_TYPE_ICATCH = 8;
    public static final int DEV_API_TYPE_HUIYING = 9;
    public static final int DEV_API_TYPE_VII = 10;
    public static final int DEV_API_TYPE_TUTK = 11;
    public int cmdPort = NetConfig.ctrlPort;
    public int avDataPort = NetConfig.avDataPort;
    /**
     * Defaults to 0, the same value as DEV_API_TYPE_XX.
     */
    public int devApiType = 0;
    public String session;
    /**
     * Starts null and has no setter here, so only subclasses assign it; SendMsg(Device2) uses it
     * as the destination address.
     */
    protected InetAddress intetAddr = null;

    public Device2() {
    }

    public InetAddress getInetAddress() {
        return intetAddr;
    }
}
