package com.dalterex.app.core.modules.netdev.model;

/** An event a cloud device reported. */
public class DevEvent {
    public long id;
    public String certid;
    public int event;
    public long time;
}
