package com.dalterex.app.core.modules.netdev.model;

/** The stream of one camera of a device: the url it publishes to and the urls to play it by. */
public class PushStreamCam {
    public int camid;
    public String pushRtmp;
    public String playRtmp;
    public String playHls;
    public String playFlv;
    public String playWebrtc;
}
