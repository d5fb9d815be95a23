// Stand-in for a dashcam that gives its Wi-Fi over BLE (host side, not part of the app): it advertises as BRAND_BW_MODEL_SP (the
// _BW_ tag marks this family's cameras: the app's guide scans for it) and
// takes text commands written to characteristic 8888 of service 180A, answering each as a notification on it: its identity,
// the challenge that proves the phone's app (the challenge's digits XORed with the SP's first letter, plus its second, in hex),
// then its Wi-Fi name and password, and its Wi-Fi state: off until asked to open it, starting for 2 s, then on.
package devices;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public final class BleWifiCameraStandIn extends BleAccessoryStandIn {
    public final String brand, model, sp, ssid, password;
    /** The code pair its challenge answers use; a camera that does not know the app's code has another. */
    public int codeKey, codeOffset;
    /** Each command it heard (its name, before any "="). */
    public final List<String> heard = Collections.synchronizedList(new ArrayList<>());
    private long wifiOnAt; // 0: Wi-Fi off

    public BleWifiCameraStandIn(String mac, String brand, String model, String sp, String ssid, String password) {
        super(mac, brand + "_BW_" + model + "_" + sp);
        this.brand = brand;
        this.model = model;
        this.sp = sp;
        this.ssid = ssid;
        this.password = password;
        codeKey = sp.charAt(0);
        codeOffset = sp.charAt(1);
        offer("180a", "8888", WRITE | NOTIFY | READ);
    }

    @Override
    public synchronized void written(String characteristic, byte[] value) {
        String cmd = new String(value, StandardCharsets.UTF_8).trim();
        heard.add(cmd.split("=")[0]);
        String reply;
        if (cmd.equals("GetDeviceInfo")) {
            reply = "SP=" + sp + ",Brand=" + brand + ",Model=" + model;
        } else if (cmd.startsWith("Check=")) {
            StringBuilder code = new StringBuilder();
            for (char c : cmd.substring(6).toCharArray()) code.append(String.format(Locale.ENGLISH, "%02X", ((c ^ codeKey) + codeOffset) & 0xFF));
            reply = "Check=" + code;
        } else if (cmd.equals("GetWiFiInfo")) {
            reply = "SSID=" + ssid + ",PWD=" + password;
        } else if (cmd.equals("OpenWiFi")) {
            if (wifiOnAt == 0) wifiOnAt = System.currentTimeMillis() + 2000;
            reply = "WiFiStatus=1";
        } else if (cmd.equals("CheckWiFiStatus")) {
            reply = "WiFiStatus=" + (wifiOnAt == 0 ? 0 : System.currentTimeMillis() < wifiOnAt ? 1 : 2);
        } else {
            reply = "Error=" + cmd;
        }
        notifyPhone("8888", reply.getBytes(StandardCharsets.UTF_8));
    }
}
