package com.dalterex.app.core.modules.netdev.model;

/** A shop the device can be bought from, as the store lists it. */
public class ShoppingBuyChannel {
    public String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
