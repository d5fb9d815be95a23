/*
 * Plain bean for a verification-code quota reply, holding availability, creation time, expiry,
 * limit and usage count. Each value has a getter and setter, and there is no other logic.
 */
package com.dalterex.app.core.modules.account.model;

public class VCodeResult {
    private int available;
    private long create;
    private int expired;
    private int limit;
    private int usaged;

    public int getAvailable() {
        return this.available;
    }

    public long getCreate() {
        return this.create;
    }

    public int getExpired() {
        return this.expired;
    }

    public int getLimit() {
        return this.limit;
    }

    public int getUsaged() {
        return this.usaged;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public void setCreate(long create) {
        this.create = create;
    }

    public void setExpired(int expired) {
        this.expired = expired;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setUsaged(int usaged) {
        this.usaged = usaged;
    }
}
