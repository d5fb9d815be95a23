/*
 * Immutable pair of service and characteristic UUID strings that BluetoothHelper passes to its
 * notify, write and read operations.
 */
package app.ble;

public class BleUuidPair {
    private final String serviceUUID;
    private final String charUUID;

    public BleUuidPair(String serviceUUID, String charUUID) {
        this.serviceUUID = serviceUUID;
        this.charUUID = charUUID;
    }

    public String getCharUUID() {
        return this.charUUID;
    }

    public String getServiceUUID() {
        return this.serviceUUID;
    }
}
