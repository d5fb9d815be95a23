package com.dalterex.app.core.modules.netdev.model;

/** A user a cloud device (uuid) is shared with, and when it was shared. */
public class DevShare {
    public String uuid;
    public String username;
    public long time;
}
