package com.dalterex.app.core.modules.netdev.model;

/** One entry of a card's data use: when, and how much (flow in KB). */
public class SimFlowDetail {
    public long time;
    public long flow;
}
