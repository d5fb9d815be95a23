/*
 * Drives the device's Wi-Fi through WifiManager: switching the radio, scanning, joining an SSID
 * with a password, and deciding whether a network known by SSID or BSSID is in range. Joining
 * clears the current connection and the configurations this app's package created or last updated.
 * It then removes any saved entry for the target SSID, adds a fresh WPA/WPA2 PSK configuration
 * (retrying once with the other SSID quoting), saves, and enables it. getCameraWifiList sorts and
 * merges scan results and caches them for isNearby and getCachedNearbyWifis. Hidden
 * WifiConfiguration fields are accessed by reflection, and failures there are caught rather than
 * thrown.
 */
package com.dalterex.app.core.modules.base.handler;

import app.util3.StringUtils;
import app.util3.TimeUtils;
import app.bootstrap.AppBootstrap;
import org.greenrobot.eventbus.EventBus;

import android.annotation.SuppressLint;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dalterex.app.core.fw.msg.PhoneEventBusMsg;
import com.dalterex.app.core.modules.base.model.VWifiInfo;
import com.dalterex.app.core.modules.base.service.NetworkMgr;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

@SuppressLint("MissingPermission")
public class WifiHandler {

	private static final String TAG = "WifiHandler";

	/**
	 * Used here only for the context's package name, which marks the configs removeDeviceWifis
	 * deletes.
	 */
	private NetworkMgr netMgr;
	private ConnectivityManager netConnMgr;

	private WifiManager wifiMgr;
	private int camNetid = -1;
	/**
	 * Holds the last list built by getCameraWifiList, or an empty list after a failed enable; it
	 * starts empty and is replaced, not mutated, on each refresh.
	 */
	private List<VWifiInfo> nearbyWifiList;
	/**
	 * Same value as the WPA/WPA2 PSK type that createConfig handles and connectToWifi passes.
	 */
	public static final int APP_WIFI_ENCY_TYPE_FLAG = 3;
	public static final String DEFAULT_BSSID = "00:00:00:00:00:00";
	/**
	 * Milliseconds that getCameraWifiList(true) lets openWifi keep trying.
	 */
	public static final int WIFI_ENABLE_TIMEOUT = 10000;
	/**
	 * Priority given to new PSK configs in createConfig and to reclaimed configs in
	 * updateConfigOwner.
	 */
	public static final int DEFAULT_CONFIG_PRIORITY = 49577;
	/**
	 * Time of the last event posted by checkInteretNetwork; it starts at 0, so the first
	 * initialized check always passes the 3000 ms gate.
	 */
	private long lastCheckInternetOkTimeMs;

	public WifiHandler(NetworkMgr multiNetMgr, WifiManager wifiManager, ConnectivityManager connMgr) {
		this.netMgr = multiNetMgr;
		this.wifiMgr = wifiManager;
		this.netConnMgr = connMgr;
		nearbyWifiList = new ArrayList<VWifiInfo>();
	}

	/**
	 * Returns a copy of the saved configs, or an empty list when the platform returns null or
	 * throws, so callers can loop without null checks.
	 */
	private List<WifiConfiguration> getWifiConfigs(){
		List<WifiConfiguration> configs = null;
		try {
			configs = wifiMgr.getConfiguredNetworks();
			if(configs != null){
				return new ArrayList<>(configs);
			}
		}catch (Exception e){
			e.printStackTrace();
		}
		return new ArrayList<>();
	}

	/**
	 * Treats two values as alike when they are equal after stripping quotes. They also match when
	 * both split on ':' into the same number of parts, at least four, with at least four positions
	 * equal. Example: aa:bb:cc:dd:ee:ff and aa:bb:cc:dd:11:22 share four parts and match; aa:bb:cc
	 * and aa:bb:cc:dd differ in part count and do not. A null after stripping, or any logged
	 * exception, gives false.
	 */
	public static boolean isBssidLikeMatch(String bssidA, String bssidB) {
		try {
			bssidA = StringUtils.stripQuotes(bssidA);
			bssidB = StringUtils.stripQuotes(bssidB);
			if (bssidA == null || bssidB == null) {
				return false;
			}

			if (bssidA.equals(bssidB)) {
				return true;
			}

			String[] bssidAArray = bssidA.split(":");
			String[] bssidBArray = bssidB.split(":");
			if (bssidAArray == null || bssidBArray == null) {
				return false;
			}

			if (bssidAArray.length != bssidBArray.length) {
				return false;
			}

			if (bssidAArray.length < 4) {
				return false;
			}

			int sameCount = 0;
			for (int idx = 0; idx < bssidAArray.length; idx++) {
				if (bssidAArray[idx].equals(bssidBArray[idx])) {
					sameCount++;
				}
			}

			if (sameCount >= 4) {
				// at least four part is same
				return true;
			}
		} catch (Exception ex) {
			LogUtils.logErrorThrowable(TAG, "[isMatchBSSID]", ex);
		}

		return false;
	}

	/**
	 * Finds the first saved config whose unquoted SSID equals ssid, then disconnects, disables and
	 * removes it. Returns null when nothing matched or removal succeeded; it returns the config
	 * only when removeNetwork fails. The loop stops at the first match, so later entries with the
	 * same SSID stay.
	 */
	private WifiConfiguration removeConfigIfExist(String ssid) {
		WifiConfiguration removeConfig = null;
		List<WifiConfiguration> configList = wifiMgr.getConfiguredNetworks();
		if (configList == null || configList.isEmpty()) {
			LogUtils.logVerbose(TAG, "[removeConfigIfExist] 111 return null.");
			return removeConfig;
		}

		for (WifiConfiguration curConfig : configList) {
			if (!(StringUtils.stripQuotes(curConfig.SSID).equals(ssid))) {
				continue;
			}

			// On API 26 and newer a Passpoint match is removed by FQDN instead, and the method
			// then returns null.
			if (Build.VERSION.SDK_INT >= 26 && curConfig.isPasspoint()) {
				wifiMgr.removePasspointConfiguration(curConfig.FQDN);
				LogUtils.logInfo(TAG, "[removeConfigIfExist] removePasspointConfiguration success: " + curConfig);
				break;
			}

			wifiMgr.disconnect();

			wifiMgr.disableNetwork(curConfig.networkId);

			boolean removed = wifiMgr.removeNetwork(curConfig.networkId);

			if (!removed) {
				LogUtils.logInfo(TAG, "[removeConfigIfExist] remove failed: " + curConfig);
				// Kept so connectToWifi can fall back to this network id when adding a new config
				// fails.
				removeConfig = curConfig;
			} else {
				LogUtils.logInfo(TAG, "[removeConfigIfExist] remove success: " + curConfig);
			}
			break;
		}

		return removeConfig;
	}


	/**
	 * Marks a saved config as self-added and sets its priority through hidden fields, then writes
	 * it back with updateNetwork; the returned id is only logged. A null config is ignored.
	 */
	private void updateConfigOwner(WifiConfiguration config) {
		if (null == config) {
			return;
		}

		// hidden fields, set through reflection where the platform has them
		try {
			// All three fields share one try block, so a missing didSelfAdd also skips selfAdd and
			// priority, and the exception is dropped.
			Field didSelfAddField = config.getClass().getDeclaredField("didSelfAdd");
			didSelfAddField.setAccessible(true);
			didSelfAddField.set(config, Boolean.TRUE);

			Field selfAddField = config.getClass().getDeclaredField("selfAdd");
			selfAddField.setAccessible(true);
			selfAddField.set(config, Boolean.TRUE);

			Field priorityField = config.getClass().getDeclaredField("priority");
			priorityField.setAccessible(true);
			priorityField.set(config, DEFAULT_CONFIG_PRIORITY);
		} catch (Exception ex) {
		}

		// write the changed config back
		int netId = wifiMgr.updateNetwork(config);
		LogUtils.logInfo(TAG, "[updateConfigOwner] updateConfigOwner:" + config.SSID +" netid="+netId);
	}

	/**
	 * Sets the vendor field to 1 on the config in place; a null config also ends in the swallowed
	 * exception, because getClass() runs inside the try.
	 */
	private void updateWlanConfig(WifiConfiguration config) {
		// hidden vendor field; ignored where it does not exist
		try {
			Field fTmp = config.getClass().getDeclaredField("connectToCellularAndWLAN");
			fTmp.setAccessible(true);
			fTmp.set(config, 1);
		} catch (Exception ex) {
		}

	}

	/**
	 * Wraps the work in a NamedTask and starts it. The task does nothing until AppBootstrap
	 * reports initialized, and it lets at most one event through per 3000 ms; skipped calls leave
	 * the timestamp unchanged.
	 */
	public void checkInteretNetwork(){
		NamedTask task = new NamedTask("checkInteretNetwork") {
			@Override
			public void vrun() {
				LogUtils.logInfo(TAG, "[checkInteretNetwork] " );
				if(!AppBootstrap.getInstance().isInitialized()){
					return;
				}
				long now = System.currentTimeMillis();
				// Example: a post at t=10000 sets the timestamp; a call at t=12000 gives 2000 <
				// 3000 and returns; a call at t=13500 gives 3500 and posts again.
				if(now - lastCheckInternetOkTimeMs < 3000){
					return;
				}
				lastCheckInternetOkTimeMs = now;
				// Only posts the message, with a null payload; no network test runs in this
				// method.
				EventBus.getDefault().post(new PhoneEventBusMsg<>(132099, null));
			}
		};
		task.start();
	}

	/**
	 * Returns false instead of throwing when no WifiManager was supplied.
	 */
	public boolean checkWifiIsEnable() {
		if (wifiMgr != null) {
			return wifiMgr.isWifiEnabled();
		}

		return false;
	}

	/**
	 * Asks the platform to turn Wi-Fi off only when it is on; the result of setWifiEnabled is
	 * ignored.
	 */
	public void closeWifi(){
		if (wifiMgr.isWifiEnabled()) {
			LogUtils.logVerbose(TAG, "[wifi]setWifiEnabled - false");
			wifiMgr.setWifiEnabled(false);
		}
	}

	/**
	 * Returns the result of the final enableNetwork call, which says the request was accepted, not
	 * that the link came up.
	 */
	public boolean connectToWifi(String ssid, String password) {
		LogUtils.logInfo(TAG, "[connectToWifi] start - " + ssid);
		removeDeviceWifis();
		// Non-null only when an old entry for this SSID could not be removed; the fallback below
		// uses it.
		WifiConfiguration removeConfig = removeConfigIfExist(ssid);

		// Always builds a WPA/WPA2 PSK config, whatever the network actually uses.
		int type = 3;
		WifiConfiguration wcg = createConfig(ssid, password, type, false);
		updateWlanConfig(wcg);
		int netId = wifiMgr.addNetwork(wcg);
		LogUtils.logInfo(TAG, "[connectToWifi] addNetwork 1 netId = " + netId);
		// A negative id means the platform rejected the config; the retry flips how the SSID is
		// quoted (see createConfig).
		if (netId < 0) {
			wcg = createConfig(ssid, password, type, true);
			updateWlanConfig(wcg);
			netId = wifiMgr.addNetwork(wcg);
			LogUtils.logInfo(TAG, "[connectToWifi] addNetwork 2 netId = " + netId);
		}

		// Reuses the old entry that could not be removed, after rewriting its owner fields and
		// priority.
		if (netId == -1 && removeConfig != null) {
			updateConfigOwner(removeConfig);
			netId = removeConfig.networkId;
			LogUtils.logInfo(TAG, "[connectToWifi] addNetwork 3 netId = " + netId);
		}

		boolean ret = wifiMgr.saveConfiguration();
		if (!ret) {
			LogUtils.logInfo(TAG, "[connectToWifi] saveConfiguration failed.");
		}

		WifiInfo oldWifiInfo = wifiMgr.getConnectionInfo();
		LogUtils.logVerbose(TAG, "[connectToWifi] wifiMgr.getConnectionInfo = " + oldWifiInfo);

		// Runs only when a different network is current; a networkId of -1 means no current
		// network.
		if (oldWifiInfo != null && oldWifiInfo.getNetworkId() != -1 && (oldWifiInfo.getNetworkId() != netId)) {
			// drop the current connection before switching
			wifiMgr.disconnect();
			wifiMgr.removeNetwork(oldWifiInfo.getNetworkId());

			boolean disableResult = wifiMgr.disableNetwork(oldWifiInfo.getNetworkId());
			LogUtils.logInfo(TAG, "[connectToWifi] disableNetwork 1"
					+ ",  getNetworkId = " + oldWifiInfo.getNetworkId() +
					" result = " + disableResult);
		}

		// Passing true asks the platform to start connecting to netId now.
		boolean isEnable = wifiMgr.enableNetwork(netId, true);

		LogUtils.logInfo(TAG, "[connectToWifi] - " + wcg.SSID + "  netID: "+netId  + ",isEnable:" + isEnable);

		return isEnable;

	}

	/**
	 * Makes a single scan request and returns whether the platform accepted it, without the
	 * retries of startScan.
	 */
	public boolean scanWifi(boolean needOpenWifi){
		return wifiMgr.startScan();
	}
    
	/**
	 * Retries a refused scan request up to three times, one second apart. Because startScan() is
	 * evaluated before the count test, a device that always refuses gets four calls and three
	 * sleeps. An exception is logged and ends the loop.
	 */
	public void startScan() {
		LogUtils.logVerbose(TAG, "startScan : " + 0);
		int count = 0;
		try {
			while (!wifiMgr.startScan() && count < 3) {
				count ++;
				TimeUtils.sleep(1000L);
				LogUtils.logVerbose(TAG, "startScan : " + count);
			}
		} catch (Exception e) {
			LogUtils.logError(TAG, e.toString());
		}
	}


	/**
	 * Weak connect to an ssid.
	 * if the ssid already connected,just enable it's network
	 * if the ssid not connected ,find config by ssid then enable it's netowrk
	 */
	public void weakConnToWifi(String ssid) {
		// A null ssid is ignored. SSIDs are compared after stripping the platform's surrounding
		// quotes, and only a current connection with a network id above -1 counts as already
		// connected.
		if (null == ssid)
			return;
		WifiInfo connectInfo = wifiMgr.getConnectionInfo();
		if (null != connectInfo && ssid.equals(StringUtils.stripQuotes(
				connectInfo.getSSID()))
				&& connectInfo.getNetworkId() > -1) {
			boolean enable = wifiMgr.enableNetwork(connectInfo.getNetworkId(),
					true);
			LogUtils.logInfo(TAG, "[weakConnToWifi] enableNetwork 4 enable = "
					+ enable );
			return;
		}
		List<WifiConfiguration> wifiConfigs = getWifiConfigs();
		// Only the first saved config with a matching SSID is enabled; if none matches, nothing
		// happens.
		for (WifiConfiguration config : wifiConfigs) {
			if (ssid.equals(StringUtils.stripQuotes(config.SSID))) {
				boolean enable = wifiMgr.enableNetwork(config.networkId, true);
				LogUtils.logInfo(TAG, "[weakConnToWifi] enableNetwork 5 enable = "
						+ enable );
				break;
			}
		}
	}

	/**
	 * Disconnects and removes whatever network is current, whoever created it. Then it removes
	 * every saved config whose hidden creatorName or lastUpdateName equals this app's package
	 * name, and saves.
	 */
	public void removeDeviceWifis() {
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		if (wifiInfo != null) {
			wifiMgr.disconnect();
			wifiMgr.disableNetwork(wifiInfo.getNetworkId());
			wifiMgr.removeNetwork(wifiInfo.getNetworkId());
		}
		
		List<WifiConfiguration> wifiConfigs = getWifiConfigs();
		
		// remove every config created or last updated by this app
		String pkgName = netMgr.context.getPackageName();
		for (WifiConfiguration config : wifiConfigs) {
			String creaotorName = null;
			String lastUpdateName = null;
			// Both names start null. If a field is missing, the exception is logged and the unread
			// name stays null, so such a config is kept unless creatorName was already read and
			// matches.
			try {
				Field creatorNameField = config.getClass().getDeclaredField("creatorName");
				creatorNameField.setAccessible(true);
				Object creatorObj = creatorNameField.get(config);
				if (null != creatorObj && creatorObj instanceof String) {
					creaotorName = (String)creatorObj;
				}
				
				Field nameField = config.getClass().getDeclaredField("lastUpdateName");
				nameField.setAccessible(true);
				Object nameObj = nameField.get(config);
				if (null != nameObj && nameObj instanceof String) {
					lastUpdateName = (String)nameObj;
				}
			} catch(Exception ex) {
				LogUtils.logErrorException(TAG, ex);
			}
			
			if (pkgName.equals(creaotorName) || pkgName.equals(lastUpdateName)) {
				wifiMgr.disconnect();
				wifiMgr.disableNetwork(config.networkId);
				wifiMgr.removeNetwork(config.networkId);
			}
		}
		
		// Persists the removals; the result is not checked.
		wifiMgr.saveConfiguration();
	}

	/**
	 * Builds a new config for ssid: type 1 is open, 2 is WEP, 3 is WPA/WPA2 PSK, and any other
	 * type leaves all key and cipher sets empty. tryAgain only changes how the SSID is quoted, and
	 * type 1 ignores the password.
	 */
	public WifiConfiguration createConfig(String ssid, String password, int type, boolean tryAgain) {
		LogUtils.logVerbose(TAG, "createConfig isTryAgain = " + tryAgain);
		WifiConfiguration wcg = new WifiConfiguration();
		// Clearing first means only the bits set below apply.
		wcg.allowedAuthAlgorithms.clear();
		wcg.allowedGroupCiphers.clear();
		wcg.allowedKeyManagement.clear();
		wcg.allowedPairwiseCiphers.clear();
		wcg.allowedProtocols.clear();

		int androidVer = Build.VERSION.SDK_INT;

		// With the checked name absent from the manufacturer, !contains is true. Then
		// tryAgain=false makes false != true hold and leaves the SSID unquoted, while
		// tryAgain=true quotes it. With the name present, both cases flip.
		if (tryAgain != !Build.MANUFACTURER.toLowerCase(Locale.ENGLISH).contains("meizu")) {
			wcg.SSID = StringUtils.stripQuotes(ssid);
		} else {
			wcg.SSID = "\"" + ssid + "\"";
		}

		// On API 26 and newer, an SSID with no quote at either end is wrapped again, so on most
		// devices the first attempt ends quoted too; for example, ssid Cam becomes "Cam".
		if (androidVer >= 26) {
			if (!wcg.SSID.startsWith("\"") && !wcg.SSID.endsWith("\"")) {
				wcg.SSID = "\"" + ssid + "\"";
			}

			LogUtils.logVerbose(TAG, "createConfig android 8.0 or newer, config.ssid = " + wcg.SSID);
		}


		// type 1: no password
		if (type == 1) {
			wcg.wepKeys[0] = null;
			wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wcg.wepTxKeyIndex = 0;
		}
		// type 2: WEP
		if (type == 2) {
			wcg.hiddenSSID = true;
			wcg.wepKeys[0] = "\"" + password + "\"";
			wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.SHARED);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP104);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.WEP40);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.NONE);
			wcg.wepTxKeyIndex = 0;
		}
		// type 3: WPA/WPA2 PSK
		if (type == 3) {
			LogUtils.logVerbose(TAG, "--------ssid:" + ssid + ", config.ssid : " + wcg.SSID + "--------password:***");
			// Quoting the key marks it as an ASCII passphrase rather than a hex key.
			wcg.preSharedKey = "\"" + password + "\"";
			wcg.hiddenSSID = true;
			wcg.allowedAuthAlgorithms.set(WifiConfiguration.AuthAlgorithm.OPEN);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.TKIP);
			wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.TKIP);
			wcg.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
			wcg.allowedGroupCiphers.set(WifiConfiguration.GroupCipher.CCMP);
			wcg.allowedPairwiseCiphers.set(WifiConfiguration.PairwiseCipher.CCMP);
			wcg.allowedProtocols.set(WifiConfiguration.Protocol.WPA);
			wcg.allowedProtocols.set(WifiConfiguration.Protocol.RSN);
			wcg.status = WifiConfiguration.Status.ENABLED;
			wcg.priority = DEFAULT_CONFIG_PRIORITY;
		}

		return wcg;
	}
    
	/**
	 * Returns the cached list itself, not a copy, as left by the last getCameraWifiList call.
	 */
	public List<VWifiInfo> getCachedNearbyWifis(){
		return nearbyWifiList;
	}
	/**
	 * Reads the current scan results, builds one VWifiInfo per BSSID, keeps entries with a
	 * non-blank SSID and caches the result before returning it. If reading throws, the error is
	 * logged and whatever was built so far is still filtered and cached.
	 */
	public List<VWifiInfo> getCameraWifiList(){
		List<VWifiInfo> list = new ArrayList<VWifiInfo>();
		try{
			List<ScanResult> scanList = wifiMgr.getScanResults();
			if (null != scanList) {
				// Ascending level puts weaker results first, so a merged entry ends up named by
				// the strongest SSID for its BSSID.
				Collections.sort(scanList, new SingleLevelComparator());
				for (ScanResult scanResult : scanList) {
					if (scanResult.BSSID == null || scanResult.SSID == null) {
						continue;
					}
					// merge results that share a BSSID into one entry
					boolean hasRepeat = false;
					// Example: BSSID X is seen as A at -70 and B at -50. Sorted, A comes first and
					// creates the entry; B then merges in, giving repeatSsidList [A, B] and ssid
					// B.
					for (VWifiInfo vWifiInfo : list) {
						if (vWifiInfo.bssid.equals(scanResult.BSSID)) {
							hasRepeat = true;
							if (vWifiInfo.repeatSsidList == null) {
								vWifiInfo.repeatSsidList = new ArrayList<String>();
								vWifiInfo.repeatSsidList.add(vWifiInfo.ssid);
							}
							vWifiInfo.repeatSsidList.add(scanResult.SSID);
							vWifiInfo.ssid = scanResult.SSID;
						}
					}
					if (hasRepeat) {
						continue;
					}
					
					VWifiInfo vWifiInfo = new VWifiInfo(scanResult);
					list.add(vWifiInfo);
					
				}
			} else {
				LogUtils.logError(TAG, "null == scanList");
			}
			
		} catch (Exception e) {
			LogUtils.logErrorException(TAG, e);
		}
		
		// Blank SSIDs are dropped only after merging, and the filtered list replaces the cache.
		List<VWifiInfo> realWifiList = new ArrayList<VWifiInfo>();
		for (VWifiInfo vWifiInfo : list) {
			if (!StringUtils.isBlank(vWifiInfo.ssid)) {
				realWifiList.add(vWifiInfo);
			}
		}
		nearbyWifiList = realWifiList;
		return nearbyWifiList;
	}

    /**
     * With isRescan, turns Wi-Fi on (up to WIFI_ENABLE_TIMEOUT) and requests a scan before reading
     * results; if Wi-Fi stays off, the cache is set to an empty list and returned. Without it,
     * only results the platform already holds are read.
     */
    public List<VWifiInfo> getCameraWifiList(boolean isRescan) {
	    	List<VWifiInfo> list = new ArrayList<VWifiInfo>();
	    	if(isRescan){
	    		if(!openWifi(WIFI_ENABLE_TIMEOUT)){
	    			nearbyWifiList = new ArrayList<>();
	    			return nearbyWifiList;
	    		}
	    		startScan();
			}
			nearbyWifiList = getCameraWifiList();

		return nearbyWifiList;
    }

	/**
	 * Calls setWifiEnabled(true) every 100 ms until Wi-Fi reports enabled or timeout ms pass, then
	 * returns the final state. With 10000 ms that is roughly 100 attempts; with 0, none are made.
	 */
	public boolean openWifi(long timeout) {

		long startTime = System.currentTimeMillis();
		while(!wifiMgr.isWifiEnabled() && (System.currentTimeMillis() - startTime < timeout)){
			LogUtils.logVerbose(TAG, "[wifi]setWifiEnabled - true");
			wifiMgr.setWifiEnabled(true);
			TimeUtils.sleep(100);
		}

		return wifiMgr.isWifiEnabled();
	}

	/**
	 * Returns true when the current connection's BSSID or MAC address is alike to either given
	 * BSSID, or its SSID matches camSSID1. Otherwise it checks whether any entry of a fresh
	 * getCameraWifiList matches camSSID1 by SSID or either BSSID by address.
	 */
	public boolean isNearby(String camSSID1, String bssid451, String bssid2, Network camNetwork ) {
		// check current connected
		WifiInfo wifiInfo = wifiMgr.getConnectionInfo();
		if (wifiInfo != null) {
			String currentBSSID = wifiInfo.getBSSID();
			String currentSSID = wifiInfo.getSSID();
			String macAddress = wifiInfo.getMacAddress();

			// SSIDs go through the same matcher, so a colon-free SSID matches only when equal
			// after stripping quotes.
			if (isBssidLikeMatch(currentBSSID, bssid451)
					|| isBssidLikeMatch(macAddress, bssid451)
					|| isBssidLikeMatch(currentBSSID, bssid2)
					|| isBssidLikeMatch(macAddress, bssid2)
					|| isBssidLikeMatch(camSSID1, currentSSID)) {
				return true;
			}
		}

		// check not connected, but in the nearbay scanned result
		List<VWifiInfo> camerWifiList = getCameraWifiList();
		// Calling getCameraWifiList here also refreshes nearbyWifiList.
		for (VWifiInfo vWifiInfo : camerWifiList) {
			if (isBssidLikeMatch(camSSID1, vWifiInfo.ssid)
					|| isBssidLikeMatch(bssid451, vWifiInfo.bssid)
					|| isBssidLikeMatch(bssid2, vWifiInfo.bssid)) {

				return true;
			}
		}

		return false;
	}

	/**
	 * Orders scan results by ascending signal level, so -70 sorts before -50; a null on either
	 * side compares as equal. Levels are dBm values, so the subtraction stays far from int
	 * overflow.
	 */
	public final class SingleLevelComparator implements Comparator<ScanResult> {
		@Override
		public int compare(final ScanResult r1, final ScanResult r2) {
			if (r1 == null || r2 == null) {
				return 0;
			}

			return r1.level - r2.level;
		}
	}

}
