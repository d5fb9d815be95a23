/*
 * Tracks the phone's Wi-Fi and cellular networks through ConnectivityManager callbacks and decides
 * which one the process is bound to. init must run first: it fetches the system managers, builds
 * the WifiHandler and registers both network requests. The callbacks write the current Network
 * handles and the internet-reachability flag into the shared NetworkConfig, adjust curBindNetwork,
 * and post a PhoneEventBusMsg carrying that config. On Wi-Fi loss the camera module's connected
 * device is disconnected and binding falls back via switchToPriorityNetwork, which also toggles
 * the camera heartbeat. Reachability is probed with HTTP requests where only a 200 response counts
 * as success.
 */
package com.dalterex.app.core.modules.base.service;

import app.util3.StringUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.TransportInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Looper;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.handler.WifiHandler;
import com.dalterex.app.core.modules.base.model.NetworkConfig;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;

import app.detect.DeviceRules;

import org.greenrobot.eventbus.EventBus;

import httpclient.HttpHelper;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class NetworkMgr extends AbsMgr {
    private static final String TAG = "NetworkMgr";

    /**
     * Network type the process is currently treated as bound to, one of the NETWORK_TYPE_* values,
     * with -1 meaning none; set by switchToPriorityNetwork and reset by requestNetwork and onLost.
     */
    private int curBindNetwork = -1;

    /**
     * CELLULAR and WIFI tag the two callbacks; DEV_WIFI means bound to a Wi-Fi that failed the
     * internet probe, INTERNET_WIFI one that passed it.
     */
    public static final int NETWORK_TYPE_CELLULAR = 1;
    public static final int NETWORK_TYPE_WIFI = 2;
    public static final int NETWORK_TYPE_DEV_WIFI = 3;
    public static final int NETWORK_TYPE_INTERNET_WIFI = 4;
    public static final int NETWORK_TYPE_UNKNOWN = -1;

    public PhoneService phoneService;
    public Context context;
    public ConnectivityManager netConnMgr;
    private WifiManager wifiMgr;

    public WifiHandler wifiHandler;
    private ConnectivityManager.NetworkCallback cellularNetworkCallback;
    private ConnectivityManager.NetworkCallback wifiNetWorkCallback;

    /**
     * Shared state written by the callbacks, the background probe task and some getters, and
     * posted as the payload of every network event.
     */
    private final NetworkConfig networkConfig = new NetworkConfig();

    public NetworkMgr(final PhoneService phoneService, final Context context) {
        this.phoneService = phoneService;
        this.context = context;
    }

    public NetworkConfig getConfig() {
        return networkConfig;
    }

    /**
     * wifiMgr is only assigned in init, so this must not be called before it.
     */
    public boolean isOpenWifi() {
        return wifiMgr.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
    }

    /**
     * True only after switchToPriorityNetwork(true) bound a Wi-Fi that had not passed the internet
     * probe.
     */
    public boolean isBindDevNetwork() {
        return curBindNetwork == NETWORK_TYPE_DEV_WIFI;
    }

    @Override
    public void init() {
        netConnMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiMgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        wifiHandler = new WifiHandler(this, wifiMgr, netConnMgr);
        // Callbacks are registered here, so network events can start arriving as soon as init
        // returns.
        requestNetwork();
    }

    @Override
    public void destroy() {
    }

    /**
     * Returns the first network with a cellular transport in getAllNetworks order, or null; a hit
     * is also cached in networkConfig.cellular, while a miss leaves the cached value untouched.
     */
    public Network getCurrentCellularNetwork() {
        Network[] networks = netConnMgr.getAllNetworks();
        Network result = null;
        for (Network network : networks) {
            NetworkCapabilities networkCapabilities = netConnMgr.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) {
                    result = network;
                    networkConfig.cellular = network;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Same scan for Wi-Fi transport, but it does not write networkConfig; forceInitWifiNetwork
     * stores the result itself.
     */
    public Network getCurrentWifiNetwork() {
        Network[] networks = netConnMgr.getAllNetworks();
        Network result = null;
        for (Network network : networks) {
            NetworkCapabilities networkCapabilities = netConnMgr.getNetworkCapabilities(network);
            if (networkCapabilities != null) {
                if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    result = network;
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Returns the SSID with surrounding quotes stripped, or the empty string when the info is
     * null, the SSID is empty, or it contains "unknown", as when the platform withholds the name.
     */
    private String getSSIDByWifiInfo(final WifiInfo wifiInfo) {
        if (wifiInfo != null) {
            LogUtils.logDebug(TAG, "WifiInfo:" + wifiInfo);
            final String SSID = StringUtils.stripQuotes(wifiInfo.getSSID());
            if (!TextUtils.isEmpty(SSID) && !SSID.contains("unknown")) {
                return SSID;
            }
        }
        return "";
    }

    /**
     * WifiManager's connection info is tried first; only an empty result there leads to the
     * per-network scan, and the empty string comes back if neither yields a name.
     */
    public String getValidConnectedSsid() {
        final String curSSID = getSSIDByWifiInfo(wifiMgr.getConnectionInfo());
        if (!TextUtils.isEmpty(curSSID)) {
            return curSSID;
        }

        // Fall back to the transport info of the wifi networks (API 29+)
        String result = "";
        // Below API 29 nothing more is tried, so the empty result of the first attempt is
        // returned.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            Network[] networks = netConnMgr.getAllNetworks();
            for (Network network : networks) {
                NetworkCapabilities networkCapabilities = netConnMgr.getNetworkCapabilities(network);
                if (networkCapabilities != null) {
                    if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                        final TransportInfo transportInfo = networkCapabilities.getTransportInfo();
                        if (transportInfo instanceof WifiInfo) {
                            result = getSSIDByWifiInfo((WifiInfo) transportInfo);
                            if (!TextUtils.isEmpty(result)) {
                                return result;
                            }
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns null only when WifiManager supplies no connection info.
     */
    public VWifiInfo getCurrWifi() {
        final WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
        if (wifiInfo != null) {
            return new VWifiInfo(wifiInfo);
        }
        return null;
    }

    /**
     * The platform throws when asked to unregister a callback that is not registered, as on the
     * first requestNetwork call; that error is logged and ignored so re-registration can go on.
     */
    private void safeUnregisterNetworkCallback(final ConnectivityManager.NetworkCallback networkCallback) {
        if (networkCallback != null) {
            try {
                netConnMgr.unregisterNetworkCallback(networkCallback);
            } catch (Exception e) {
                LogUtils.logWarn(TAG, "Failed to unregister network callback: " + e.getMessage());
            }
        }
    }

    /**
     * Clears the cached networks and binding, then re-registers both callbacks so fresh
     * onAvailable calls repopulate networkConfig. The callback objects are created once and
     * reused, and each is unregistered first because one callback cannot be registered twice.
     */
    public void requestNetwork() {
        networkConfig.resetNetWork();
        curBindNetwork = -1;
        if (wifiNetWorkCallback == null) {
            wifiNetWorkCallback = new MyNetworkCallback(NETWORK_TYPE_WIFI);
            cellularNetworkCallback = new MyNetworkCallback(NETWORK_TYPE_CELLULAR);
        }
        safeUnregisterNetworkCallback(wifiNetWorkCallback);
        safeUnregisterNetworkCallback(cellularNetworkCallback);
        try {
            // Wifi without the internet requirement, so that device hotspots are matched too
            NetworkRequest.Builder wifiBuilder = new NetworkRequest.Builder();
            wifiBuilder.addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
            wifiBuilder.removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            wifiBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED);
            wifiBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_TRUSTED);
            netConnMgr.requestNetwork(wifiBuilder.build(), wifiNetWorkCallback);

            // Cellular has its own request, requiring internet capability, so its handle is
            // tracked whether or not Wi-Fi is up.
            NetworkRequest.Builder cellularBuilder = new NetworkRequest.Builder();
            cellularBuilder.addTransportType(NetworkCapabilities.TRANSPORT_CELLULAR);
            cellularBuilder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
            netConnMgr.requestNetwork(cellularBuilder.build(), cellularNetworkCallback);
            LogUtils.logVerbose(TAG, "request Phone Network...");
        } catch (Exception e) {
            // Marks the state unknown for readers of networkConfig; a request not yet made when
            // the exception hit stays unmade.
            networkConfig.unknownNetWork = true;
            LogUtils.logErrorException(TAG, e);
        }
    }

    /**
     * Probes each URL through the given Network itself, so the process binding does not matter,
     * and returns true on the first HTTP 200; null, errors, timeouts and other codes give false.
     * In the worst case it blocks about 8 seconds (1 s connect plus 3 s read for each of two
     * URLs), so callers run it on a background thread.
     */
    public boolean retryNetworkLink(Network network) {
        if (network == null) return false;

        String[] testUrls = {
                "http://www.baidu.com",
                "http://www.google.com"
        };

        for (String urlStr : testUrls) {
            try {
                URL url = new URL(urlStr);
                HttpURLConnection connection = (HttpURLConnection) network.openConnection(url);
                connection.setConnectTimeout(1000);
                connection.setReadTimeout(3000);

                int responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    return true;
                }
            } catch (Exception e) {
                // try the next URL
            }
        }

        return false;
    }

    /**
     * One instance per transport; type selects the branch in each callback, and any type other
     * than CELLULAR is logged as wifi.
     */
    public class MyNetworkCallback extends ConnectivityManager.NetworkCallback {

        private final int type;

        public MyNetworkCallback(final int type) {
            this.type = type;
        }

        @Override
        public void onAvailable(@NonNull Network network) {
            super.onAvailable(network);
            boolean isMainThread = Looper.myLooper() == Looper.getMainLooper();
            LogUtils.logInfo(TAG, "[MyNetworkCallback.onAvailable] " + "type: " + (type == NETWORK_TYPE_CELLULAR ? "cellular" : "wifi") + ",network " + network + "  " + isMainThread);

            switch (type) {
                case NETWORK_TYPE_CELLULAR:
                    networkConfig.cellular = network;
                    EventBus.getDefault().post(new PhoneEventBusMsg<>(131840, networkConfig));
                    break;

                case NETWORK_TYPE_WIFI:
                    networkConfig.wifi = network;
                    // The probe does network I/O, so it runs on a named background thread; for
                    // Wi-Fi the event is posted only once the probe finishes.
                    new NamedTask("retry_wifi_network_link") {
                        @Override
                        public void vrun() {
                            // networkConfig.wifi is read again after the probe, so if onLost
                            // cleared it meanwhile the flag stays false.
                            networkConfig.isInternetWifi = retryNetworkLink(networkConfig.wifi) && networkConfig.wifi != null;
                            EventBus.getDefault().post(new PhoneEventBusMsg<>(131840, networkConfig));
                        }
                    }.start();
                    break;
            }
        }

        @Override
        public void onLost(@NonNull Network network) {
            super.onLost(network);
            LogUtils.logInfo(TAG, "[MyNetworkCallback.onLost] " + "type: " + (type == NETWORK_TYPE_CELLULAR ? "cellular" : "wifi") + " " + network);

            switch (type) {
                case NETWORK_TYPE_CELLULAR:
                    networkConfig.cellular = null;
                    // Only a cellular binding is cleared; a Wi-Fi binding survives cellular loss.
                    if (curBindNetwork == NETWORK_TYPE_CELLULAR) {
                        curBindNetwork = -1;
                    }
                    EventBus.getDefault().post(new PhoneEventBusMsg<>(131840, networkConfig));
                    break;

                case NETWORK_TYPE_WIFI:
                    networkConfig.wifi = null;
                    networkConfig.isInternetWifi = false;
                    // All three Wi-Fi binding types are cleared.
                    if (curBindNetwork == NETWORK_TYPE_WIFI || curBindNetwork == NETWORK_TYPE_DEV_WIFI || curBindNetwork == NETWORK_TYPE_INTERNET_WIFI) {
                        curBindNetwork = -1;
                    }

                    // Unless DeviceRules matches this model, losing Wi-Fi also drops the camera
                    // session and rebinds to the fallback network.
                    if (!DeviceRules.isSpecialPhoneModel()) {
                        final CameraService cameraService = DalterexSDK.getModule(CameraService.class);
                        if (cameraService != null) {
                            final Device curDev = cameraService.curConnectedDevice;
                            if (curDev != null) {
                                cameraService.deviceDisconnect(curDev);
                            }
                        }
                        // With false this also turns the camera heartbeat off before choosing
                        // between internet Wi-Fi and cellular.
                        switchToPriorityNetwork(false);
                    }
                    EventBus.getDefault().post(new PhoneEventBusMsg<>(131840, networkConfig));
                    break;
            }
        }
    }

    /**
     * With true, binds the whole process to the tracked Wi-Fi and records INTERNET_WIFI or
     * DEV_WIFI from the probe result; only the DEV_WIFI case enables the camera heartbeat, and no
     * tracked Wi-Fi means unbinding. With false, the heartbeat is disabled and the process is
     * unbound in both branches, so traffic follows the system default; curBindNetwork then records
     * 4 (INTERNET_WIFI) when Wi-Fi passed the probe, otherwise 1 (CELLULAR).
     */
    public void switchToPriorityNetwork(boolean isBindDevNetwork) {
        if (isBindDevNetwork) {
            if (networkConfig.wifi != null) {
                netConnMgr.bindProcessToNetwork(networkConfig.wifi);
                LogUtils.logInfo(TAG, "bind network wifi type: " + networkConfig.wifi);
                if (networkConfig.isInternetWifi) {
                    curBindNetwork = NETWORK_TYPE_INTERNET_WIFI;
                } else {
                    curBindNetwork = NETWORK_TYPE_DEV_WIFI;
                    DalterexSDK.getModule(CameraService.class).setHearbeatEnable(true);
                }
            } else {
                netConnMgr.bindProcessToNetwork(null);
                curBindNetwork = -1;
                LogUtils.logInfo(TAG, "bind network clear: " + curBindNetwork);
            }
        } else {
            DalterexSDK.getModule(CameraService.class).setHearbeatEnable(false);
            if (networkConfig.isInternetWifi) {
                netConnMgr.bindProcessToNetwork(null);
                LogUtils.logInfo(TAG, "bind network internet wifi type: " + networkConfig.wifi);
                curBindNetwork = 4;
            } else {
                netConnMgr.bindProcessToNetwork(null);
                LogUtils.logInfo(TAG, "bind network cellular type: " + networkConfig.cellular);
                curBindNetwork = 1;
            }
        }
    }

    /**
     * Fills networkConfig.wifi from the current network list when no onAvailable has delivered it;
     * isInternetWifi is left as it was and no event is posted.
     */
    public void forceInitWifiNetwork() {
        Network currentWifiNetwork = getCurrentWifiNetwork();
        networkConfig.wifi = currentWifiNetwork;
        LogUtils.logInfo(TAG, "forceInitWifiNetwork " + "type: " + "wifi" + ",network " + currentWifiNetwork + "  ");
    }

    /**
     * Reflects the tracked handle, not the WifiManager radio state.
     */
    public boolean isWifiConnected() {
        return networkConfig.wifi != null;
    }

    /**
     * Unlike retryNetworkLink, the connection comes from HttpHelper's default opener rather than
     * from a given Network. Same two URLs, timeouts and 200-only rule; each failure is printed and
     * the next URL is tried.
     */
    public boolean checkCurNetworkLink() {
        ArrayList<String> urlList = new ArrayList<>();
        urlList.add("http://www.baidu.com");
        urlList.add("http://www.google.com");
        int responseCode = -1;
        boolean res = false;
        for (String urlStr : urlList) {
            try {
                URL url = new URL(urlStr);
                HttpURLConnection connection = HttpHelper.Opener.DEFAULT.open(url);
                connection.setConnectTimeout(1000);
                connection.setReadTimeout(3000);

                responseCode = connection.getResponseCode();
                if (responseCode == HttpURLConnection.HTTP_OK) {
                    res = true;
                    break;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return res;
    }

    /**
     * Delegates directly, so both names give the same result.
     */
    public boolean checkInternetLink() {
        return checkCurNetworkLink();
    }

}
