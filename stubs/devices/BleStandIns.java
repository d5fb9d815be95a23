// The BLE accessories of this machine (host side, not part of the app), as a car holds them: an e-dog, four tyre sensors (the
// rear left one leaking, below its alarm limit from the start), a car refrigerator and a dashcam that gives its Wi-Fi over BLE.
// The start command and the tests bring them in range of the phone (src/test .../phone/PhoneBluetooth).
package devices;

public final class BleStandIns {
    public final EdogStandIn edog = new EdogStandIn("11:22:33:44:55:66", "BT_EDOG_S1");
    /** Front left, front right, rear left (leaking 2 kPa a minute, from 175 kPa: below its 180 kPa limit), rear right. */
    public final TyreSensorStandIn[] tyres = {
            new TyreSensorStandIn("11:22:33:44:56:01", 0x3C2B1A, 251.52, 25, 2.72, 0, 180),
            new TyreSensorStandIn("11:22:33:44:56:02", 0x3C2B1B, 248.38, 24, 2.80, 0, 180),
            new TyreSensorStandIn("11:22:33:44:56:03", 0x3C2B1C, 175.0, 26, 2.49, 2, 180),
            new TyreSensorStandIn("11:22:33:44:56:04", 0x3C2B1D, 251.52, 25, 2.75, 0, 180)};
    public final FridgeStandIn fridge = new FridgeStandIn("AA:BB:CC:DD:EE:01", "CAR_FRIDGE_01");
    public final BleWifiCameraStandIn camera;

    /** wifiSsid, wifiPassword: the network the camera opens when asked (a stand-in camera's Wi-Fi). */
    public BleStandIns(String wifiSsid, String wifiPassword) {
        camera = new BleWifiCameraStandIn("22:33:44:55:66:77", "ACME", "C1", "YN", wifiSsid, wifiPassword);
    }

    public BleAccessoryStandIn[] all() {
        return new BleAccessoryStandIn[]{fridge, edog, tyres[0], tyres[1], tyres[2], tyres[3], camera};
    }
}
