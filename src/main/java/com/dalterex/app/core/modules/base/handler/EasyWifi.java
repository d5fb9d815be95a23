/*
 * Connects the device to a given Wi-Fi network and reports the outcome once through a caller-set
 * WifiConnectCallback. If a callback is set and the current network already matches, by BSSID or
 * by SSID when no BSSID is given, connectWifi reports success at once. Otherwise, secured networks
 * on API 29 and later go through a NetworkRequest with a WifiNetworkSpecifier and the shared
 * networkCallback. Open networks and older APIs go through PhoneService's wifi handler, which is
 * polled for up to 20 seconds. The single instance is built lazily, and its constructor waits for
 * PhoneService to finish initialising.
 */
package com.dalterex.app.core.modules.base.handler;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.MacAddress;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiNetworkSpecifier;
import android.os.Build;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.app.core.modules.base.service.PhoneService;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.util.Objects;

public class EasyWifi {
    private static final String TAG = "EasyWifi";
    /**
     * onSuccess receives the Network only on the specifier path; every other success path passes
     * null.
     */
    public interface WifiConnectCallback {
        void onFailure();

        void onSuccess(@Nullable Network network);
    }

    public enum WifiCapability {
        WIFI_CIPHER_WEP,
        WIFI_CIPHER_WPA,
        WIFI_CIPHER_NO_PASS
    }

    private final NetworkMgr networkMgr;
    private final ConnectivityManager connectivityManager;

    @SuppressLint("StaticFieldLeak")
    private static volatile EasyWifi mInstance;

    private WifiConnectCallback wifiConnectCallback;

    public static EasyWifi initialize(Context context) {
        if (null == mInstance) {
            synchronized (EasyWifi.class) {
                if (null == mInstance) {
                    mInstance = new EasyWifi(context);
                }
            }
        }
        return mInstance;
    }

    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isNetConnected(ConnectivityManager manager) {
        // True for any active network, whatever its transport or capabilities.
        return manager.getActiveNetwork() != null;
    }

    /**
     * whether the active network uses the wifi transport
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static boolean isWifi(ConnectivityManager manager) {
        if (manager.getActiveNetwork() == null) {
            return false;
        }
        NetworkCapabilities networkCapabilities = manager.getNetworkCapabilities(manager.getActiveNetwork());
        if (networkCapabilities == null) {
            return false;
        }
        return networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI);
    }

    @SuppressLint({"WifiManagerPotentialLeak"})
    private EasyWifi(Context context) {
        Context applicationContext = context.getApplicationContext();
        // getModule blocks until PhoneService is inited; if it is not registered, requireNonNull
        // throws a NullPointerException.
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        this.networkMgr = Objects.requireNonNull(phoneService).netMgr;
        this.connectivityManager = (ConnectivityManager) applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    @SuppressLint("NewApi")
    private final ConnectivityManager.NetworkCallback networkCallback = new ConnectivityManager.NetworkCallback() {
        @Override
        public void onAvailable(@NonNull Network wifi) {
            super.onAvailable(wifi);
            LogUtils.logInfo(TAG, "[NetworkCallback.onAvailable] wifi: " + wifi);
            // Cleared after the report so a later availability change does not fire the same
            // callback again.
            if (wifiConnectCallback != null) {
                wifiConnectCallback.onSuccess(wifi);
                wifiConnectCallback = null;
            }
        }

        @Override
        public void onLost(@NonNull Network wifi) {
            super.onLost(wifi);
            // Unregistering also releases the network request, so the system stops holding the
            // specified network.
            connectivityManager.unregisterNetworkCallback(this);
            LogUtils.logInfo(TAG, "[NetworkCallback.onLost] wifi: " + wifi);
        }

        @Override
        public void onUnavailable() {
            super.onUnavailable();
            LogUtils.logInfo(TAG, "onUnavailable");
            // Reached when the request cannot be satisfied, so the pending callback hears failure
            // once.
            if(wifiConnectCallback != null) {
                wifiConnectCallback.onFailure();
                wifiConnectCallback = null;
            }
        }
    };

    public void connectWifi(VWifiInfo vWifiInfo, boolean isOpen) {
        // The already-connected shortcut only runs when a callback is waiting for the result.
        if (wifiConnectCallback != null) {
            VWifiInfo currWifi = networkMgr.getCurrWifi();
            if (currWifi != null) {
                // A non-empty BSSID decides the match on its own; the SSID is compared only when
                // no BSSID was given.
                if (!TextUtils.isEmpty(vWifiInfo.bssid) && Objects.equals(vWifiInfo.bssid, currWifi.bssid)) {
                    wifiConnectCallback.onSuccess(null);
                    this.wifiConnectCallback = null;
                    return;
                } else if (TextUtils.isEmpty(vWifiInfo.bssid) && Objects.equals(vWifiInfo.ssid, currWifi.ssid)) {
                    wifiConnectCallback.onSuccess(null);
                    this.wifiConnectCallback = null;
                    return;
                }
            }
        }

        // Open networks always take the older path, even on API 29 and later.
        if (isOpen) {
            connectByOld(vWifiInfo);
        } else {
            // API 29 is the first level with WifiNetworkSpecifier.
            if (Build.VERSION.SDK_INT >= 29) {
                connectByNew(vWifiInfo.ssid, vWifiInfo.bssid, vWifiInfo.password);
            } else {
                connectByOld(vWifiInfo);
            }
        }
    }

    @SuppressLint("NewApi")
    private void connectByNew(String ssid, String bssid, String password) {
        WifiNetworkSpecifier.Builder builder = WifiSpecifierFactory.createNetworkSpecifierBuilder()
                .setSsid(ssid).setWpa2Passphrase(password);
        if (!TextUtils.isEmpty(bssid)) {
            // MacAddress.fromString throws IllegalArgumentException for a malformed BSSID string.
            builder.setBssid(MacAddress.fromString(bssid));
        }
        WifiNetworkSpecifier specifier = builder.build();
        NetworkRequest request = new NetworkRequest.Builder()
                .addTransportType(NetworkCapabilities.TRANSPORT_WIFI)
                .removeCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
                .setNetworkSpecifier(specifier).build();
        try {
            // Registering the same callback object twice throws, so any earlier request is removed
            // first; on the first call nothing is registered, and the exception is logged.
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }

        connectivityManager.requestNetwork(request, networkCallback);
    }

    /**
     * Blocks the calling thread for up to about 20 seconds while it polls.
     */
    private void connectByOld(VWifiInfo vWifiInfo) {
        PhoneService phoneService = DalterexSDK.getModule(PhoneService.class);
        // Without PhoneService it returns without reporting, leaving the callback set.
        if(phoneService == null) return;

        phoneService.netMgr.wifiHandler.connectToWifi(vWifiInfo.ssid, vWifiInfo.password);
        boolean success = false;
        long loopTimeout = 0;
        // poll the current wifi for up to 20s, retrying the connection every 5s
        while (loopTimeout < 20000) {
            VWifiInfo switchWifi = networkMgr.getCurrWifi();

            if (switchWifi != null && !TextUtils.isEmpty(vWifiInfo.bssid) && Objects.equals(vWifiInfo.bssid, switchWifi.bssid)) {
                success = true;
                LogUtils.logVerbose(TAG, "\u5339\u914d\u6210\u529f1 = " + vWifiInfo.bssid);
                break;
            }

            if (switchWifi != null && TextUtils.isEmpty(vWifiInfo.bssid) && Objects.equals(vWifiInfo.ssid, switchWifi.ssid)) {
                success = true;
                LogUtils.logVerbose(TAG, "\u5339\u914d\u6210\u529f2 = " + vWifiInfo.ssid);
                break;
            }

            // With 500 ms steps, the weak reconnect fires at 5000, 10000 and 15000 ms; it is
            // skipped at 0 because the first connect request was just made.
            if (loopTimeout > 0 && loopTimeout % 5000 == 0) {
                phoneService.netMgr.wifiHandler.weakConnToWifi(vWifiInfo.ssid);
            }

            ThreadUtils.sleep(500L);
            loopTimeout += 500;
        }

        // The result is reported once, after a match or after all 40 polls.
        if (wifiConnectCallback != null) {
            if (success) {
                wifiConnectCallback.onSuccess(null);
            } else {
                wifiConnectCallback.onFailure();
            }
            wifiConnectCallback = null;
        }
    }

    private WifiCapability getCipherType(String capabilities) {
        if (capabilities.contains("WEP")) {
            return WifiCapability.WIFI_CIPHER_WEP;
        } else if (capabilities.contains("PSK")) {
            return WifiCapability.WIFI_CIPHER_WPA;
        } else {
            return capabilities.contains("WPS") ? WifiCapability.WIFI_CIPHER_NO_PASS : WifiCapability.WIFI_CIPHER_NO_PASS;
        }
    }

    /**
     * The callback is cleared first so a late system callback reports nothing; unregistering
     * throws if no request was ever made, and that is only logged.
     */
    public void onRelease() {
        wifiConnectCallback = null;

        try {
            connectivityManager.unregisterNetworkCallback(networkCallback);
        } catch (Exception e) {
            LogUtils.logErrorException(TAG, e);
        }
    }

    /**
     * Must be set before connectWifi; only one callback is pending at a time, and a new one
     * replaces the old.
     */
    public void setWifiConnectCallback(@Nullable WifiConnectCallback wifiConnectCallback) {
        this.wifiConnectCallback = wifiConnectCallback;
    }

}
