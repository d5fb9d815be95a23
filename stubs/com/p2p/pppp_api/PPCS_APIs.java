// Stand-in for the CS2 PPCS P2P SDK (vendor JAR with native code, not served): no P2P server exists, so connects time out and no session is ever open.
package com.p2p.pppp_api;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * Unlike the native SDK, no session ever opens: once initialized, checks, reads, writes and packet
 * calls all answer with the invalid-session code, and read and packet sizes are set to 0.
 */
public class PPCS_APIs {
    public static final int ERROR_PPCS_SUCCESSFUL = 0;
    public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
    public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
    public static final int ERROR_PPCS_TIME_OUT = -3;
    public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

    /** API version as bytes major.minor.patch.build. */
    public static int ms_verAPI = 0x05010000;

    private static boolean initialized;

    public static synchronized String PPCS_GetAPIInformation() {
        return "PPCS stand-in " + ((ms_verAPI >> 24) & 0xFF) + "." + ((ms_verAPI >> 16) & 0xFF) + "." + ((ms_verAPI >> 8) & 0xFF) + "." + (ms_verAPI & 0xFF) + ", no P2P server";
    }

    public static synchronized int PPCS_Initialize(byte[] parameter) {
        if (initialized) {
            return ERROR_PPCS_ALREADY_INITIALIZED;
        }
        initialized = true;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_DeInitialize() {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        initialized = false;
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static int PPCS_NetworkDetect(st_PPCS_NetInfo netInfo, int udpPort) {
        return detect(netInfo);
    }

    public static int PPCS_NetworkDetectByServer(st_PPCS_NetInfo netInfo, int udpPort, String serverString) {
        return detect(netInfo);
    }

    /** Fills the local address; the server flags stay 0 since no P2P server answers. */
    private static int detect(st_PPCS_NetInfo netInfo) {
        synchronized (PPCS_APIs.class) {
            if (!initialized) {
                return ERROR_PPCS_NOT_INITIALIZED;
            }
        }
        // Unlike the SDK, which probes its servers, the NAT type and WAN address are never found
        // here, and only the first non-loopback IPv4 address is reported as the LAN address.
        netInfo.bFlagInternet = 0;
        netInfo.bFlagHostResolved = 0;
        netInfo.bFlagServerHello = 0;
        netInfo.NAT_Type = 0;
        netInfo.MyWanIP = "0.0.0.0";
        netInfo.MyLanIP = "0.0.0.0";
        try {
            Enumeration<NetworkInterface> nifs = NetworkInterface.getNetworkInterfaces();
            while (nifs != null && nifs.hasMoreElements()) {
                NetworkInterface nif = nifs.nextElement();
                for (Enumeration<InetAddress> addrs = nif.getInetAddresses(); addrs.hasMoreElements(); ) {
                    InetAddress a = addrs.nextElement();
                    if (a instanceof Inet4Address && !a.isLoopbackAddress()) {
                        netInfo.MyLanIP = a.getHostAddress();
                        return ERROR_PPCS_SUCCESSFUL;
                    }
                }
            }
        } catch (Exception ignored) {
        }
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_ConnectByServer(String did, byte enableLanSearch, int udpPort, String serverString) {
        if (!initialized) {
            return ERROR_PPCS_NOT_INITIALIZED;
        }
        return ERROR_PPCS_TIME_OUT;
    }

    public static int PPCS_Connect_Break() {
        return ERROR_PPCS_SUCCESSFUL;
    }

    public static synchronized int PPCS_Check(int sessionHandle, st_PPCS_Session sInfo) {
        return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static synchronized int PPCS_ForceClose(int sessionHandle) {
        return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
    }

    public static int PPCS_Read(int sessionHandle, byte channel, byte[] dataBuf, int[] dataSizeToRead, int timeoutMs) {
        dataSizeToRead[0] = 0;
        return PPCS_Check(sessionHandle, null);
    }

    public static int PPCS_Write(int sessionHandle, byte channel, byte[] dataBuf, int dataSizeToWrite) {
        return PPCS_Check(sessionHandle, null);
    }

    public static int PPCS_PktRecv(int sessionHandle, byte channel, byte[] pktBuf, int[] pktSize, int timeoutMs) {
        pktSize[0] = 0;
        return PPCS_Check(sessionHandle, null);
    }

    public static int PPCS_PktSend(int sessionHandle, byte channel, byte[] pktBuf, int pktSize) {
        return PPCS_Check(sessionHandle, null);
    }
}
