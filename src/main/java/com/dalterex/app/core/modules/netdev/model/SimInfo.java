package com.dalterex.app.core.modules.netdev.model;

/**
 * A 4G card as the SIM service reports it: its ids, the partner that serves it, the plan it is
 * on and its data figures (flowTotal in KB, flowUsage in KB, dayline the day of the month the
 * count restarts).
 */
public class SimInfo {
    public String iccid;
    public String certid;
    public int partner;
    public int buyPlan;
    public int dayline;
    public long flowTotal;
    public long flowUsage;
    public long flowRemain;
    public long flowExpire;
}
