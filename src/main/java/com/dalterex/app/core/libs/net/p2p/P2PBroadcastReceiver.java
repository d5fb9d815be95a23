/*
 * Reacts to Wi-Fi Direct system broadcasts by branching on the intent's action string, logging
 * each action first. For a peers-changed broadcast with fine location permission granted, it asks
 * the manager for the peer list over the channel. For a connection change, it reads the
 * NetworkInfo extra and, when connected, asks for connection info, which arrives later and is
 * passed to handleConnectionInfo. The public manager and channel fields are read inside onReceive,
 * so they must be set before those broadcasts arrive.
 */
package com.dalterex.app.core.libs.net.p2p;

import reader.PropertyReader;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.NetworkInfo;
import android.net.wifi.p2p.WifiP2pDevice;
import android.net.wifi.p2p.WifiP2pDeviceList;
import android.net.wifi.p2p.WifiP2pInfo;
import android.net.wifi.p2p.WifiP2pManager;

import androidx.core.content.ContextCompat;

import com.dalterex.libs.comnutils.utils.Logger;

public class P2PBroadcastReceiver extends BroadcastReceiver {

    /**
     * Same text as the literal tag passed to every Logger call in onReceive.
     */
    public static final String TAG = "WiFiDirectBroadcastReceiver";
    public WifiP2pManager manager;
    public WifiP2pManager.Channel channel;

    /**
     * Written as a side effect of the condition in the Wi-Fi STATE_CHANGE branch; stays null until
     * such a broadcast carries a networkInfo extra.
     */
    public NetworkInfo.DetailedState detailedState;

    public static PropertyReader getPropertyReader(P2PBroadcastReceiver receiver) {
        return null;
    }

    public final void handleConnectionInfo(WifiP2pInfo info) {
        throw null;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        Logger.debug("WiFiDirectBroadcastReceiver", action);
        if ("android.net.wifi.p2p.STATE_CHANGED".equals(action)) {
            intent.getIntExtra("wifi_p2p_state", -1);
            throw null;
        }
        if ("android.net.wifi.p2p.PEERS_CHANGED".equals(action)) {
            // 需要定位权限才能获取对等设备列表
            if (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") == 0) {
                // The list comes back later on the listener callback, not within this onReceive
                // call.
                manager.requestPeers(channel, new WifiP2pManager.PeerListListener() {
                    @Override
                    public void onPeersAvailable(WifiP2pDeviceList list) {
                        P2PBroadcastReceiver.getPropertyReader(P2PBroadcastReceiver.this);
                        list.getDeviceList();
                        throw null;
                    }
                });
            }
        } else if ("android.net.wifi.p2p.CONNECTION_STATE_CHANGE".equals(action)) {
            // Requires the networkInfo extra, since isConnected() is called on it directly.
            if (((NetworkInfo) intent.getParcelableExtra("networkInfo")).isConnected()) {
                Logger.info("WiFiDirectBroadcastReceiver", "p2p connected.");
                // Connection details are delivered asynchronously through the listener and
                // forwarded to handleConnectionInfo; the disconnected case only logs.
                manager.requestConnectionInfo(channel, info -> handleConnectionInfo(info));
            } else {
                Logger.info("WiFiDirectBroadcastReceiver", "p2p disconnected.");
            }
        } else {
            if ("android.net.wifi.p2p.THIS_DEVICE_CHANGED".equals(action)) {
                Logger.info("WiFiDirectBroadcastReceiver",
                        ((WifiP2pDevice) intent.getParcelableExtra("wifiP2pDevice")).toString());
                throw null;
            }
            if (intent.getAction().equals("android.net.wifi.STATE_CHANGE")) {
                NetworkInfo networkInfo = (NetworkInfo) intent.getParcelableExtra("networkInfo");
                // The assignment runs only for a non-null NetworkInfo and then happens for every
                // detailed state, not just DISCONNECTED, so detailedState tracks the latest state
                // seen.
                if (networkInfo != null
                        && (detailedState = networkInfo.getDetailedState()) == NetworkInfo.DetailedState.DISCONNECTED) {
                    Logger.info("WiFiDirectBroadcastReceiver", "network disconnected." + networkInfo);
                    throw null;
                }
            }
        }
    }
}
