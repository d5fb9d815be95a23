/*
 * Holds whether the screen is on and whether it is locking; by default it is on and not locking.
 */
package com.dalterex.app.core.modules.base.model;

public class ScreenLockInfo {

    public boolean isScrrenOn = true;
    public boolean isScreenLocking = false;

    /**
     * 手机锁屏或者息屏
     *
     * @return Boolean
     */
    public boolean isPhoneWorkInBackground() {
        // For example, screen on and locking gives true, screen off gives true, and only screen on
        // without locking gives false.
        return !isScrrenOn || isScreenLocking;
    }


    @Override
    public String toString() {
        return "VScreenLockInfo [isScrrenOn=" + isScrrenOn + ", isScreenLocking=" + isScreenLocking + "]";
    }

    public ScreenLockInfo() {
        super();
    }

    public ScreenLockInfo(boolean isScrrenOn, boolean isScreenLocking) {
        super();
        this.isScrrenOn = isScrrenOn;
        this.isScreenLocking = isScreenLocking;
    }
}
