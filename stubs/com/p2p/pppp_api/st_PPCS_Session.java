// Stand-in for the CS2 PPCS P2P SDK's session info (vendor JAR with native code, not served).
package com.p2p.pppp_api;

public class st_PPCS_Session {
    String RemoteIP = "";
    int RemotePort;
    String MyWanIP = "";
    String DID = "";
    byte bMode;

    public String getRemoteIP() { return RemoteIP; }
    public int getRemotePort() { return RemotePort; }
    public String getMyWanIP() { return MyWanIP; }
    public String getDID() { return DID; }
    public byte getbMode() { return bMode; }
}
