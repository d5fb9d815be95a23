// Stand-in for a tyre pressure sensor (TPMS) of this machine (host side, not part of the app): it is never connected, it only
// advertises. Its manufacturer data carries the AC 00 marker, then battery voltage, pressure, temperature, its alarm flag and
// version, and its 3-byte id. Its pressure and temperature change as it runs: a leaking tyre loses pressure by the minute and
// raises its alarm flag once below its limit; each tyre warms up as it rolls.
package devices;

public final class TyreSensorStandIn extends BleAccessoryStandIn {
    public final int id;
    public final double startKpa, leakKpaPerMinute, alarmBelowKpa, volts;
    public final double startCelsius;
    private final long started = System.currentTimeMillis();

    public TyreSensorStandIn(String mac, int id, double kpa, double celsius, double volts, double leakKpaPerMinute, double alarmBelowKpa) {
        super(mac, "");
        this.id = id;
        this.startKpa = kpa;
        this.startCelsius = celsius;
        this.volts = volts;
        this.leakKpaPerMinute = leakKpaPerMinute;
        this.alarmBelowKpa = alarmBelowKpa;
    }

    private double minutes() {
        return (System.currentTimeMillis() - started) / 60_000.0;
    }

    public double kpa() {
        return Math.max(0, startKpa - leakKpaPerMinute * minutes());
    }

    /** Rolling warms the tyre by a degree a minute, up to 15 degrees. */
    public double celsius() {
        return startCelsius + Math.min(15, minutes());
    }

    public boolean alarm() {
        return kpa() < alarmBelowKpa;
    }

    @Override
    public byte[] advert() {
        byte[] b = new byte[30];
        b[0] = 2; b[1] = 1; b[2] = 6;           // flags
        b[3] = 26; b[4] = (byte) 0xFF;          // manufacturer data up to the end
        b[9] = (byte) 0xAC; b[10] = 0;
        b[11] = (byte) Math.round((volts - 1.22) * 100);   // 0.01 V above 1.22 V
        b[12] = (byte) Math.round(kpa() / 3.144);          // 3.144 kPa a step
        b[13] = (byte) Math.round(celsius() + 55);
        b[14] = (byte) (alarm() ? 1 : 0);
        b[15] = 23;                                        // version 2.3
        b[23] = (byte) id; b[24] = (byte) (id >> 8); b[25] = (byte) (id >> 16);
        return b;
    }

    @Override
    public void written(String characteristic, byte[] value) {
    }
}
