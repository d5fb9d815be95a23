// Stand-in for a BLE car refrigerator (host side, not part of the app): service ffe0 (its advert lists it), frames written to
// ffe2 and answered on ffe1 (FE FE, length, command, parameters, 16-bit sum). It binds the phone, reports its state (lock, power,
// battery protection, mode, unit, set and real temperatures, battery and voltage) and takes new settings, temperature and mode;
// its real temperature moves a degree every 20 s toward the set one while it is on.
package devices;

public final class FridgeStandIn extends BleAccessoryStandIn {
    public int type = 1, batteryProtect = 2, workMode, unit, leftSet = -5, rightSet = 4, batteryState = 1;
    public boolean lock, powerOn = true;
    public final int[] leftFix = new int[3], rightFix = new int[3];
    public int voltsTimes10 = 126;
    private double leftReal = 8;
    private long lastStep = System.currentTimeMillis();

    public FridgeStandIn(String mac, String name) {
        super(mac, name);
        offer("ffe0", "ffe1", NOTIFY);
        offer("ffe0", "ffe2", WRITE);
    }

    /** Its name, then the complete list of its 16-bit service UUIDs: ffe0. */
    @Override
    public byte[] advert() {
        byte[] name = super.advert(), ad = java.util.Arrays.copyOf(name, name.length + 4);
        ad[name.length] = 3; ad[name.length + 1] = 0x03; ad[name.length + 2] = (byte) 0xE0; ad[name.length + 3] = (byte) 0xFF;
        return ad;
    }

    /** The real temperature now, in the fridge's unit. */
    public synchronized int leftReal() {
        long now = System.currentTimeMillis();
        if (powerOn) {
            double steps = (now - lastStep) / 20_000.0;
            leftReal = leftReal > leftSet ? Math.max(leftSet, leftReal - steps) : Math.min(leftSet, leftReal + steps);
        }
        lastStep = now;
        return (int) Math.round(leftReal);
    }

    @Override
    public synchronized void written(String characteristic, byte[] f) {
        if (f.length < 6 || (f[0] & 0xFF) != 0xFE || (f[1] & 0xFF) != 0xFE) return;
        int cmd = f[3];
        byte[] params = new byte[Math.max(0, f[2] - 3)];
        System.arraycopy(f, 4, params, 0, Math.min(params.length, f.length - 6));
        leftReal();
        if (cmd == 0x03) {
            notifyPhone("ffe1", frame(0x03, new byte[]{1}));
            return;
        }
        if (cmd == 0x01) powerOn = !powerOn;
        if (cmd == 0x02 && params.length >= 14) {
            type = params[0]; lock = params[1] == 1; powerOn = params[2] == 1; batteryProtect = params[3]; workMode = params[4];
            if (unit != params[5]) leftReal = params[5] == 0 ? (leftReal - 32) * 5 / 9 : leftReal * 9 / 5 + 32;
            unit = params[5]; leftSet = params[6];
            for (int i = 0; i < 3; i++) { leftFix[i] = params[7 + i]; rightFix[i] = params[11 + i]; }
            rightSet = params[10];
        }
        if (cmd == 0x05 && params.length > 0) leftSet = params[0];
        if (cmd == 0x06 && params.length > 0) workMode = params[0];
        notifyPhone("ffe1", frame(0x04, state()));
    }

    /** The state report: 19 parameters, a single box (no right real temperature: -128). */
    private byte[] state() {
        return new byte[]{(byte) type, (byte) (lock ? 1 : 0), (byte) (powerOn ? 1 : 0), (byte) batteryProtect, (byte) workMode, (byte) unit,
                (byte) leftSet, (byte) leftFix[0], (byte) leftFix[1], (byte) leftFix[2], (byte) leftReal(),
                (byte) rightSet, (byte) rightFix[0], (byte) rightFix[1], (byte) rightFix[2], (byte) -128,
                (byte) batteryState, (byte) (voltsTimes10 / 10), (byte) (voltsTimes10 % 10)};
    }

    private static byte[] frame(int command, byte[] params) {
        byte[] f = new byte[params.length + 6];
        f[0] = (byte) 0xFE; f[1] = (byte) 0xFE; f[2] = (byte) (params.length + 3); f[3] = (byte) command;
        System.arraycopy(params, 0, f, 4, params.length);
        int sum = 0;
        for (int i = 0; i < f.length - 2; i++) sum += f[i] & 0xFF;
        f[f.length - 2] = (byte) (sum >> 8);
        f[f.length - 1] = (byte) sum;
        return f;
    }
}
