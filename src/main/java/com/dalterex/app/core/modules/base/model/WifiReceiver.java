/*
 * Turns Wi-Fi scan, Wi-Fi network-state and connectivity broadcasts into messages on the default
 * EventBus. Network-state broadcasts go through a switch on the detailed state. Connecting and
 * dropping both call the WifiHandler's checkInteretNetwork, and a connect also publishes the
 * readable SSID. Connectivity broadcasts are mostly just logged; the one exception is mobile data
 * being connected while Wi-Fi is not, which posts its own message. The two system managers and the
 * handler come in through the constructor and are used on each broadcast.
 */
package com.dalterex.app.core.modules.base.model;

import org.greenrobot.eventbus.EventBus;

import app.util3.StringUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.handler.WifiHandler;
import com.dalterex.libs.comnutils.utils.Logger;

public class WifiReceiver extends BroadcastReceiver {
    private static final String TAG = "WifiReceiver";
    private ConnectivityManager netConnMgr;
    /**
     * Detailed state from the latest network-state broadcast that carried a NetworkInfo; each such
     * broadcast overwrites it before the switch reads it.
     */
    private NetworkInfo.DetailedState curWifiState;
    private WifiManager wifiMgr;
    private WifiHandler wifiHandler;

    /**
     * onReceive calls the two managers and the handler stored here without checking them for null.
     */
    public WifiReceiver(ConnectivityManager netConnMgr, WifiManager wifiMgr, WifiHandler wifiHandler) {
        this.netConnMgr = netConnMgr;
        this.wifiMgr = wifiMgr;
        this.wifiHandler = wifiHandler;

        // 过滤器
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION); // wifi-ap自动扫描的结果
        intentFilter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION); // wifi-ap改变广播
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION); // 网络功能变化广播，即网络状态开启、断开都会通知
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.logDebug(TAG, "BroadcastReceiver intent.getAction():" + intent.getAction());

        // Scan results only produce a log line; the scan list itself is never read.
        if (WifiManager.SCAN_RESULTS_AVAILABLE_ACTION.equals(intent.getAction())) { // 扫描到wifi列表
            Logger.logVerbose(TAG, "BroadcastReceiver wifiStateRecv action:SCAN_RESULTS_AVAILABLE_ACTION");

        } else if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) { // 网络状态改变，连接wifi-ap
            // A broadcast without the NetworkInfo extra carries no state, so it is dropped before
            // the state field changes.
            NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
            if (networkInfo == null)
                return;

            curWifiState = networkInfo.getDetailedState();
            Logger.logInfo(TAG, "BroadcastReceiver wifiStateRecv action:NETWORK_STATE_CHANGED_ACTION: " + curWifiState + " isConnected():" + networkInfo.isConnected()
                    + " name:" + networkInfo.getExtraInfo());

            switch (curWifiState) {
                // 接入AP，wifi变成可用的
                case CONNECTED:
                    wifiHandler.checkInteretNetwork();

                    WifiInfo curConnWifiInfo = wifiMgr.getConnectionInfo();
                    if (curConnWifiInfo != null) {
                        // getSSID wraps a readable name in double quotes, so the quotes are
                        // removed before the name is checked or posted.
                        String ssid = StringUtils.stripQuotes(curConnWifiInfo.getSSID());
                        // Blank names, and placeholders containing "unknown" such as the
                        // platform's unknown-SSID value, post nothing; the handler check above has
                        // still run.
                        if (!StringUtils.isBlank(ssid) && !ssid.contains("unknown")) {
                            EventBus.getDefault().post(new PhoneEventBusMsg<>(132097, ssid));
                        }
                    }
                    break;

                // 掉线状态
                case DISCONNECTED:
                    wifiHandler.checkInteretNetwork();
                    EventBus.getDefault().post(new PhoneEventBusMsg<>(131842, false));
                    break;

                // Intermediate states such as connecting or authenticating are ignored.
                default:
                    break;
            }

        } else if (intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
            // OBTAIN THE STATUS OF THE NETWORK CONNECTION
            NetworkInfo gprsInfo = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            // Either lookup can return null, so each result is checked before it is logged or
            // compared.
            NetworkInfo wifiInfo = netConnMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

            StringBuilder logStr = new StringBuilder();
            logStr.append("\n");
            logStr.append("REASON:" + intent.getStringExtra(ConnectivityManager.EXTRA_REASON));
            logStr.append(" INFO:" + intent.getStringExtra(ConnectivityManager.EXTRA_EXTRA_INFO));
            logStr.append("\n");

            if (gprsInfo != null) {
                logStr.append("gprs-Network: " + "isConnected:" + gprsInfo.isConnected() + " isAvailable:" + gprsInfo.isAvailable() + " getExtraInfo:" + gprsInfo.getExtraInfo() + " getDetailedState:" + gprsInfo.getDetailedState());
                logStr.append("\n");
            }

            if (wifiInfo != null) {
                logStr.append("wifi-Network: " + "isConnected:" + wifiInfo.isConnected() + " isAvailable:" + wifiInfo.isAvailable() + " getExtraInfo:" + wifiInfo.getExtraInfo() + " getDetailedState:" + wifiInfo.getDetailedState());
                logStr.append("\n");
            }

            Logger.logVerbose(TAG, "BroadcastReceiver wifiStateRecv action:CONNECTIVITY_ACTION " + logStr);

            // 判断状态: 手机网络已连接，wifi未连接
            if (wifiInfo != null && gprsInfo != null && gprsInfo.isConnected() && !wifiInfo.isConnected()) {
                // Posted only when both infos exist, mobile data is connected and Wi-Fi is not;
                // any other combination posts nothing.
                EventBus.getDefault().post(new PhoneEventBusMsg<>(132098, false));
            }
        }
    }
}
