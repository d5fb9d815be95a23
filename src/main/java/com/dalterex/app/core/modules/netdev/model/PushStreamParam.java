package com.dalterex.app.core.modules.netdev.model;

/** What the device tells of its live view; flowdata is the data it has sent (bytes). */
public class PushStreamParam {
    public long flowdata;
}
