package com.dalterex.app.core.modules.netdev.model;

/** A function package bought with an order: its package code/name, period and uses. */
public class FuncOrder {
    public String orderid;
    public String pkcode;
    public String pkname;
    public long timeActived;
    public long timeExpire;
    public long total;
    public long remain;
}
