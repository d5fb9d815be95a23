/*
 * Describes one Wi-Fi network, built from a WifiInfo, a ScanResult or a WifiConfiguration, or from
 * an SSID, password and source tag. Quotes are stripped from the SSID and BSSID. Equality and
 * hashing use the BSSID, while ordering uses the SSID without regard to case, so sorting and set
 * or map membership rely on different keys.
 */
package com.dalterex.app.core.modules.base.model;

import app.util3.StringUtils;

import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;

public class VWifiInfo implements Comparable<VWifiInfo>, Serializable {
    public String ssid = "";
    public String bssid = "";
    /**
     * Kept unless the (ssid, password, source) constructor is used.
     */
    public String password = "1234567890";
    public int source;
    public static final int SOURCE_NONE = 0;
    public static final int SOURCE_BLE = 1;
    public static final int SOURCE_SCAN_QRCODE = 2;

    /**
     * No code in this class assigns it; toString only prints it.
     */
    public ArrayList<String> repeatSsidList;

    @Nullable
    public ScanResult scanResult;

    /**
     * Remains 0 for the WifiConfiguration constructor and the SSID constructor.
     */
    private int rssi;

    /**
     * bssid stays "", so any two instances built this way are equal and share a hash code.
     */
    public VWifiInfo(String ssid, String password, int source) {
        this.ssid = ssid;
        this.password = password;
        this.source = source;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        VWifiInfo vWifiInfo = (VWifiInfo) o;

        // Only the BSSID is compared; two entries with different SSIDs but the same BSSID are
        // equal.
        return bssid != null ? bssid.equals(vWifiInfo.bssid) : vWifiInfo.bssid == null;
    }

    /**
     * 获取RSSI等级
     *
     * @param max 最大的等级
     * @return 匹配的等级
     */
    public int getRssiLevel(int max) {
        // Uses the platform's signal level calculation, returning a level from 0 to max - 1.
        return WifiManager.calculateSignalLevel(rssi, max);
    }

    @Override
    public int hashCode() {
        return bssid != null ? bssid.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "VWifiInfo{" +
                "ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", password='" + password + '\'' +
                ", repeatSsidList=" + repeatSsidList +
                '}';
    }

    /**
     * Takes SSID, BSSID and signal strength from the current connection info.
     */
    public VWifiInfo(WifiInfo wifiinfo) {
        this.ssid = StringUtils.stripQuotes(wifiinfo.getSSID());
        this.bssid = StringUtils.stripQuotes(wifiinfo.getBSSID());
        this.rssi = wifiinfo.getRssi();
    }

    /**
     * Keeps the raw ScanResult and uses its level as the RSSI.
     */
    public VWifiInfo(ScanResult scanResult) {
        this.scanResult = scanResult;
        this.ssid = StringUtils.stripQuotes(scanResult.SSID);
        this.bssid = StringUtils.stripQuotes(scanResult.BSSID);
        this.rssi = scanResult.level;
    }

    /**
     * Sets only SSID and BSSID; rssi remains 0.
     */
    public VWifiInfo(WifiConfiguration wifiInfo) {
        this.ssid = StringUtils.stripQuotes(wifiInfo.SSID);
        this.bssid = StringUtils.stripQuotes(wifiInfo.BSSID);
    }

    /**
     * A null other, or one with a null BSSID, sorts this first with 1; a null SSID here gives -1.
     * Otherwise the SSIDs are compared without regard to case and the result is reduced to -1, 0
     * or 1. For example, "home" against "Home" gives 0, and "alpha" against "Beta" gives -1.
     */
    @Override
    public int compareTo(VWifiInfo o) {
        if (o == null || o.bssid == null) {
            return 1;
        }
        if (ssid == null) {
            return -1;
        }
        int result = ssid.compareToIgnoreCase(o.ssid);
        if (result > 0) {
            return 1;
        }
        if (result < 0) {
            return -1;
        }

        return result;
    }
}
