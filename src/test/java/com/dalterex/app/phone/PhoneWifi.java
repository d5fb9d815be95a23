// The phone's Wi-Fi under Robolectric (host side, not part of the app): joining a stand-in camera's network gives the
// app what Android gives it on a phone (the connection info with the SSID and the phone's address, the DHCP info with the
// camera as gateway, a connected Wi-Fi network for its network callbacks), and the camera network stand-in
// (stubs/devices/CameraNetworkStandIn) then routes that network's cameras only; leaving it takes all of that away. Its Wi-Fi
// scan lists the stand-in cameras' networks in range. A camera's Wi-Fi that goes off the air (the camera restarts) is
// dropped, and joined again when it is back.
package com.dalterex.app.phone;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiNetworkAgentSpecifier;
import android.net.wifi.WifiManager;

import com.dalterex.app.core.modules.base.DalterexSDK;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import java.io.IOException;
import java.net.InetAddress;

import devices.CameraNetworkStandIn;

public final class PhoneWifi {
    /** The phone's Wi-Fi network (Robolectric's Wi-Fi network id). */
    private static final Network WIFI = ShadowNetwork.newInstance(1);
    /** The Wi-Fi the phone is on, and the one it lost when its camera went off the air (joined again when it is back). */
    private static String on, dropped;

    private PhoneWifi() {
    }

    /** The phone joins the Wi-Fi named ssid whose gateway (the camera) is at the address gateway; it gets .20 on it. */
    public static void join(String ssid, String gateway) throws IOException {
        byte[] ip = InetAddress.getByName(gateway).getAddress();
        int gw = ipInt(ip);
        ip[3] = 20;
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID(bssid(ip));
        shadowOf(info).setInetAddress(InetAddress.getByAddress(ip));
        DhcpInfo dhcp = new DhcpInfo();
        dhcp.ipAddress = ipInt(ip);
        dhcp.gateway = dhcp.serverAddress = dhcp.dns1 = gw;
        dhcp.netmask = 0x00ffffff;
        NetworkInfo connected = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true);
        set(info, dhcp, connected);
        NetworkCapabilities wifi = ShadowNetworkCapabilities.newInstance(); // a camera's Wi-Fi: no internet on it
        shadowOf(wifi).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        for (int c : new int[]{NetworkCapabilities.NET_CAPABILITY_NOT_RESTRICTED, NetworkCapabilities.NET_CAPABILITY_TRUSTED,
                NetworkCapabilities.NET_CAPABILITY_NOT_VPN, NetworkCapabilities.NET_CAPABILITY_NOT_VCN_MANAGED}) {
            shadowOf(wifi).addCapability(c);
        }
        shadowOf(wifi).setTransportInfo(info);
        WifiConfiguration joined = new WifiConfiguration(); // an app's request for this SSID (WPA2) is met, as on a phone
        joined.SSID = "\"" + ssid + "\"";
        joined.BSSID = info.getBSSID();
        joined.setSecurityParams(WifiConfiguration.SECURITY_TYPE_PSK);
        wifi.setNetworkSpecifier(new WifiNetworkAgentSpecifier(joined, ScanResult.WIFI_BAND_24_GHZ, true));
        shadowOf(connectivity()).setNetworkCapabilities(WIFI, ShadowNetworkCapabilities.newInstance()); // off the one before
        shadowOf(connectivity()).addNetwork(WIFI, connected);
        shadowOf(connectivity()).setNetworkCapabilities(WIFI, wifi); // the app's Wi-Fi callback: available
        CameraNetworkStandIn.install().join(ssid);
        on = ssid;
        CameraNetworkStandIn.install().onAir(PhoneWifi::onAir);
    }

    /** A camera's Wi-Fi went off the air (the phone drops it if it is on it) or came back (the phone joins it again, as a
     *  phone does a saved network, if it is on no other). */
    private static void onAir(String ssid, boolean up) {
        new android.os.Handler(android.os.Looper.getMainLooper()).post(() -> {
            try {
                if (!up && ssid.equals(on)) {
                    // each callback the app holds knows the Wi-Fi, as on a phone (Robolectric tells only those made before it came)
                    shadowOf(connectivity()).setNetworkCapabilities(WIFI, connectivity().getNetworkCapabilities(WIFI));
                    leave();
                    dropped = ssid;
                } else if (up && ssid.equals(dropped) && on == null) {
                    join(ssid);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /** The phone joins the stand-in camera network named ssid (as CameraNetworkStandIn lists it). */
    public static void join(String ssid) throws IOException {
        String gateway = CameraNetworkStandIn.install().networks().get(ssid);
        if (gateway == null) {
            throw new IllegalArgumentException("no Wi-Fi named " + ssid + " nearby");
        }
        join(ssid, gateway);
    }

    /** The phone leaves its Wi-Fi: no SSID, no address, the Wi-Fi network lost, no camera answers. */
    public static void leave() throws IOException {
        set(ShadowWifiInfo.newInstance(), new DhcpInfo(),
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, false));
        shadowOf(connectivity()).setNetworkCapabilities(WIFI, ShadowNetworkCapabilities.newInstance()); // callback: lost
        shadowOf(connectivity()).removeNetwork(WIFI);
        CameraNetworkStandIn.install().join(null);
        on = dropped = null;
    }

    /** What the phone's Wi-Fi reports, to this application and to the app's own context (a test's earlier start): its
     * scan lists the stand-in cameras' networks in range. */
    private static void set(WifiInfo info, DhcpInfo dhcp, NetworkInfo state) throws IOException {
        java.util.List<ScanResult> nearby = new java.util.ArrayList<>();
        for (java.util.Map.Entry<String, String> network : CameraNetworkStandIn.install().networks().entrySet()) {
            ScanResult seen = new ScanResult();
            seen.SSID = network.getKey();
            seen.BSSID = bssid(InetAddress.getByName(network.getValue()).getAddress());
            seen.capabilities = "[WPA2-PSK-CCMP][ESS]";
            seen.frequency = 2437;
            seen.level = -45;
            nearby.add(seen);
        }
        for (Context context : new Context[]{RuntimeEnvironment.getApplication(), DalterexSDK.context}) {
            if (context != null) {
                WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
                wifi.setWifiEnabled(true);
                shadowOf(wifi).setConnectionInfo(info);
                shadowOf(wifi).setDhcpInfo(dhcp);
                shadowOf(wifi).setScanResults(nearby);
            }
        }
        shadowOf(connectivity()).setNetworkInfo(ConnectivityManager.TYPE_WIFI, state);
    }

    private static ConnectivityManager connectivity() {
        return (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    /** The access point of the network whose gateway (the camera) is at ip. */
    private static String bssid(byte[] ip) {
        return String.format("02:00:%02x:%02x:%02x:01", ip[0] & 0xff, ip[1] & 0xff, ip[2] & 0xff);
    }

    /** An IPv4 address as Android's Wi-Fi info holds it (first byte lowest). */
    private static int ipInt(byte[] ip) {
        return (ip[0] & 0xff) | (ip[1] & 0xff) << 8 | (ip[2] & 0xff) << 16 | (ip[3] & 0xff) << 24;
    }
}
