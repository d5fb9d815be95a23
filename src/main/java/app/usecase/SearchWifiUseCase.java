/*
 * Scans for Wi-Fi access points and delivers one filtered list of VWifiInfo, strongest first, to a
 * callback. The constructor registers scanReceiver for scan-result broadcasts, and search stores
 * the callback and starts a scan. On a broadcast, the receiver builds the list from WifiManager's
 * results and clears the callback, so each search delivers at most once. markDone unregisters the
 * receiver, and after it both search and the receiver do nothing.
 */
package app.usecase;

import callback.CheckTrackAction;

import app.media.util.Completable;
import app.util3.CollectionUtils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.libs.comnutils.utils.Logger;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class SearchWifiUseCase extends Completable {

    public final Context context;
    public final WifiManager wifiManager;
    /**
     * Lower-cased SSID prefixes. An empty list accepts every network that has an SSID and a BSSID.
     */
    public final List ssidFilters = new ArrayList<>();
    public final BroadcastReceiver scanReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (done) return;
            boolean state = intent.getBooleanExtra(WifiManager.EXTRA_RESULTS_UPDATED, false);
            List<ScanResult> scanResults = wifiManager.getScanResults();
            Logger.logError("SearchWifiUseCase",
                    "onReceive: " + scanResults.size() + " " + state);
            // An empty scan leaves the callback in place, so a later broadcast can still deliver.
            if(CollectionUtils.isEmpty(scanResults)) return;

            // Sorts by descending signal level. For -40 against -70, -70 - (-40) is -30, so -40
            // comes first.
            Collections.sort(scanResults, (ScanResult r1, ScanResult r2) -> r2.level - r1.level);
            final List<VWifiInfo> wifiList = new ArrayList<>();
            for (final ScanResult scanResult : scanResults) {
                // Entries with an empty SSID or BSSID are dropped. The SSID is lower-cased so the
                // prefix match ignores case.
                if (!TextUtils.isEmpty(scanResult.SSID) && !TextUtils.isEmpty(scanResult.BSSID)) {
                    if(ssidFilters.isEmpty() ||
                            CollectionUtils.startsWithAny(ssidFilters, scanResult.SSID.toLowerCase(Locale.ENGLISH))){
                        wifiList.add(new VWifiInfo(scanResult));
                    }
                }
            }
            if(callback != null) {
                callback.invoke(wifiList);
                // Clearing the callback stops later broadcasts from delivering again until search
                // sets a new one.
                callback = null;
            }
        }
    };
    public CheckTrackAction callback;

    public SearchWifiUseCase(Context context) {
        this.context = context;
        this.wifiManager =  (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registration happens in the constructor, so each instance must be ended with markDone to
        // unregister.
        ContextCompat.registerReceiver(context, scanReceiver, filter,
                ContextCompat.RECEIVER_EXPORTED);
    }

    @Override
    public void markDone() {
        super.markDone();
        callback = null;
        context.unregisterReceiver(scanReceiver);
    }

    public void search(CheckTrackAction callback) {
        if (done) return;
        this.callback = callback;
        // A refused scan is only logged. The callback stays set and can still fire on a later
        // broadcast.
        if(!wifiManager.startScan()){
            Logger.logError("SearchWifiUseCase","扫描失败");
        }
    }

    public void setSsidFilters(String... filters){
        ssidFilters.clear();
        if(filters != null){
            for (String filter : filters) {
                // Filters are lower-cased with the English locale to match the lower-cased SSIDs.
                // A null array just clears them.
                ssidFilters.add(filter.toLowerCase(Locale.ENGLISH));
            }
        }
    }
}
