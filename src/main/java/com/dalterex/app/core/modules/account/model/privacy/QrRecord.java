package com.dalterex.app.core.modules.account.model.privacy;

/**
 * One call made through a privacy (move-car) QR code: the two numbers, the call times and whether
 * the caller is on the blacklist.
 */
public class QrRecord {
    public long id;
    public String phoneA;
    public String display;
    public String phoneB;
    public int type;
    public int releaseDir;
    public long callTime;
    public long startTime;
    public long releaseTime;
    public boolean isBlacklist;
}
