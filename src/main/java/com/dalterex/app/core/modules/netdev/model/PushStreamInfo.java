package com.dalterex.app.core.modules.netdev.model;

import java.util.List;

/**
 * A live stream set up for a device: its cameras' streams, when it was answered (apitime, local
 * clock; svrtime, server clock), and how long it ran and how much it sent.
 */
public class PushStreamInfo {
    public List<PushStreamCam> camList;
    public long apitime;
    public long svrtime;
    public long duration;
    public long filesize;
}
