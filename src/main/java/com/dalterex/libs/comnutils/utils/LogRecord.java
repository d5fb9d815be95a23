/*
 * Carries one log call to the writer, with the time and calling thread's name taken in the
 * constructor so they reflect the call site; writeLogs later rewrites tag and message in place.
 */
package com.dalterex.libs.comnutils.utils;

public class LogRecord {
    public long timestamp = System.currentTimeMillis();
    public final String threadName;
    public final int level;
    public String tag;
    public String message;
    public final Throwable throwable;

    public LogRecord(int level, String tag, String msg, Throwable tr) {
        timestamp = System.currentTimeMillis();
        threadName = Thread.currentThread().getName();
        this.level = level;
        this.tag = tag;
        this.message = msg;
        this.throwable = tr;
    }
}
