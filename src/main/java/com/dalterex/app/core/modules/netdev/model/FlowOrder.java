package com.dalterex.app.core.modules.netdev.model;

/** A data package bought with an order: its package code/name, period and data (in KB). */
public class FlowOrder {
    public String orderid;
    public String pkcode;
    public String pkname;
    public long timeActived;
    public long timeExpire;
    public long flowTotal;
    public long flowRemain;
}
