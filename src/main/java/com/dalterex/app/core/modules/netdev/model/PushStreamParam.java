package com.dalterex.app.core.modules.netdev.model;

/** What the server allows for a device's live view; flowdata is the data left (bytes). */
public class PushStreamParam {
    public long flowdata;
}
