// Stand-in for the CS2 PPCS P2P SDK's session info (vendor JAR with native code, not served).
package com.p2p.pppp_api;

public class st_PPCS_Session {
    int Skt;
    String RemoteIP = "";
    int RemotePort;
    String MyLocalIP = "";
    int MyLocalPort;
    String MyWanIP = "";
    int MyWanPort;
    int ConnectTime;
    String DID = "";
    byte bCorD;
    byte bMode;

    public int getSkt() { return Skt; }
    public String getRemoteIP() { return RemoteIP; }
    public int getRemotePort() { return RemotePort; }
    public String getMyLocalIP() { return MyLocalIP; }
    public int getMyLocalPort() { return MyLocalPort; }
    public String getMyWanIP() { return MyWanIP; }
    public int getMyWanPort() { return MyWanPort; }
    public int getConnectTime() { return ConnectTime; }
    public String getDID() { return DID; }
    public byte getbCorD() { return bCorD; }
    public byte getbMode() { return bMode; }
}
