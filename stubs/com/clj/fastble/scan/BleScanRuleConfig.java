// Stand-in for the FastBle library (not served): which devices a scan reports, and for how long.
package com.clj.fastble.scan;

import java.util.UUID;

public class BleScanRuleConfig {

    private UUID[] mServiceUuids;
    private String[] mDeviceNames;
    private String mDeviceMac;
    private boolean mAutoConnect;
    private boolean mFuzzy;
    private long mScanTimeOut = 10000;

    public UUID[] getServiceUuids() {
        return mServiceUuids;
    }

    public boolean isAutoConnect() {
        return mAutoConnect;
    }

    public long getScanTimeOut() {
        return mScanTimeOut;
    }

    /** Whether a device of this name and mac passes the rule. */
    public boolean matches(String name, String mac) {
        if (mDeviceMac != null && !mDeviceMac.equalsIgnoreCase(mac)) {
            return false;
        }
        if (mDeviceNames != null && mDeviceNames.length > 0) {
            if (name == null) {
                return false;
            }
            for (String wanted : mDeviceNames) {
                if (mFuzzy ? name.contains(wanted) : name.equals(wanted)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    public static class Builder {

        private final BleScanRuleConfig config = new BleScanRuleConfig();

        public Builder setDeviceName(boolean fuzzy, String... names) {
            config.mFuzzy = fuzzy;
            config.mDeviceNames = names;
            return this;
        }

        public Builder setScanTimeOut(long timeOut) {
            config.mScanTimeOut = timeOut;
            return this;
        }

        /**
         * Hands back the builder's own config, so a setter called after build changes the built
         * rule, while FastBle copies the values into a new config on each build.
         */
        public BleScanRuleConfig build() {
            return config;
        }
    }
}
