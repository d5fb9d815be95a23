package com.dalterex.app.core.modules.netdev.model;

/** The data a card used in one month (flowUser in KB). */
public class SimFlowBill {
    public int year;
    public int month;
    public long flowUser;
}
