// A BLE accessory of this machine (host side, not part of the app): what it advertises and the GATT services it offers, as
// short 16-bit UUIDs. The phone's radio (src/test .../phone/PhoneBluetooth) hears its advert while it is in range, connects,
// hands it each written value and passes on what it notifies. Plain Java: each accessory answers from its own state.
package devices;

import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public abstract class BleAccessoryStandIn {
    /** GATT characteristic properties, as the Bluetooth core specification numbers them. */
    public static final int READ = 0x02, WRITE = 0x08, NOTIFY = 0x10;
    public final String mac, name;
    /** Service UUID to its characteristics (UUID to properties). */
    public final Map<String, Map<String, Integer>> services = new LinkedHashMap<>();
    private volatile BiConsumer<String, byte[]> central;

    protected BleAccessoryStandIn(String mac, String name) {
        this.mac = mac;
        this.name = name;
    }

    protected final void offer(String service, String characteristic, int properties) {
        services.computeIfAbsent(service, s -> new LinkedHashMap<>()).put(characteristic, properties);
    }

    /** The advertising data it sends now: flags, then its complete local name. */
    public byte[] advert() {
        byte[] n = name.getBytes(StandardCharsets.US_ASCII);
        byte[] ad = new byte[5 + n.length];
        ad[0] = 2; ad[1] = 0x01; ad[2] = 0x06;
        ad[3] = (byte) (n.length + 1); ad[4] = 0x09;
        System.arraycopy(n, 0, ad, 5, n.length);
        return ad;
    }

    /** The phone connected (notifications go to central) or left (null). */
    public void linked(BiConsumer<String, byte[]> central) {
        this.central = central;
    }

    /** The phone wrote value to the characteristic. */
    public abstract void written(String characteristic, byte[] value);

    /** The value the phone reads from a characteristic (null: nothing to read). */
    public byte[] read(String characteristic) {
        return null;
    }

    protected final void notifyPhone(String characteristic, byte[] value) {
        BiConsumer<String, byte[]> c = central;
        if (c != null) c.accept(characteristic, value);
    }
}
