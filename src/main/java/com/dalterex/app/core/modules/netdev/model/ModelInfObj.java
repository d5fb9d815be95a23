package com.dalterex.app.core.modules.netdev.model;

/**
 * The server's model record of a device; type is the server device type of the model.
 */
public class ModelInfObj {
    public int type;
}
