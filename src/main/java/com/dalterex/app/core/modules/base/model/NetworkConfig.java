/*
 * Holds cellular and Wi-Fi Network handles and chooses one for internet traffic, using Wi-Fi only
 * when isInternetWifi is set.
 */
package com.dalterex.app.core.modules.base.model;

import android.net.Network;

public class NetworkConfig {

    public boolean isInternetWifi = false;

    public boolean unknownNetWork = false;

    public Network cellular;

    public Network wifi;

    /**
     * Wi-Fi is returned only when flagged and non-null, and cellular otherwise; unknownNetWork is
     * cleared only when a network is returned.
     */
    public Network getInternetNetwork() {
        if (isInternetWifi && wifi != null) {
            unknownNetWork = false;
            return wifi;
        } else if (cellular != null) {
            unknownNetWork = false;
            return cellular;
        }
        return null;
    }

    /**
     * Restores every field to its initial value.
     */
    public void resetNetWork() {
        cellular = null;
        wifi = null;
        isInternetWifi = false;
        unknownNetWork = false;
    }

}
