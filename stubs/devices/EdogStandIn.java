// Stand-in for a BLE e-dog (radar detector) of the BT_EDOG kind (host side, not part of the app): service ae30, commands written
// to ae01 and replies notified on ae02, each a 0x7E frame (id, 16-bit length, payload, 16-bit sum, 0x7E). It answers its identity,
// its radar settings (read and changed), the GPS track points it stored while driving, and takes a firmware upgrade chunk by
// chunk as it asks for them, after which it reports the version it was upgraded to.
package devices;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public final class EdogStandIn extends BleAccessoryStandIn {
    /** Volume (0..7), light, speed compensation, voice mode, reserved, maximum speed (km/h). */
    public final int[] radar = {2, 1, 4, 2, 0, 120};
    public final int version = 258;
    /** The e-dog firmware's version: an upgrade, once flashed whole, brings the version it was announced with. */
    public int edogVersion = 7;
    /** Stored track points: time (s), longitude and latitude (1e-5 degree), speed (km/h), altitude (2 m). */
    public final List<long[]> track = new ArrayList<>();
    public final ByteArrayOutputStream flashed = new ByteArrayOutputStream();
    private int firmwareSize, firmwareVersion;

    public EdogStandIn(String mac, String name) {
        super(mac, name);
        offer("ae30", "ae01", WRITE);
        offer("ae30", "ae02", NOTIFY);
        long start = System.currentTimeMillis() / 1000 - 3600; // an hour ago: a 5 minute drive, a point each 10 s
        for (int i = 0; i < 30; i++) {
            track.add(new long[]{start + i * 10L, 11395000 + i * 30L, 2254000 + i * 20L, 40 + i % 5, 25});
        }
    }

    @Override
    public synchronized void written(String characteristic, byte[] cmd) {
        if (cmd.length < 6 || cmd[0] != 0x7E) return;
        int id = cmd[1] & 0xFF;
        byte[] p;
        if (id == 0x01) {
            p = new byte[]{(byte) 0x81, 0, 0, 0, 0, 0, 0, (byte) version, (byte) (version >> 8), (byte) edogVersion, (byte) (edogVersion >> 8)};
            String[] m = mac.split(":");
            for (int i = 0; i < 6; i++) p[1 + i] = (byte) Integer.parseInt(m[5 - i], 16);
        } else if (id == 0x12) {
            p = new byte[]{(byte) 0x92, (byte) radar[0], (byte) radar[1], (byte) radar[2], (byte) radar[3], (byte) radar[4], (byte) radar[5]};
        } else if (id == 0x13) {
            if ((cmd[4] & 0xFF) != 0xFF && cmd[4] > 7) {
                p = new byte[]{(byte) 0x83, 1}; // volume out of range
            } else {
                for (int i = 0; i < 4; i++) if ((cmd[4 + i] & 0xFF) != 0xFF) radar[i] = cmd[4 + i];
                if ((cmd[10] & 0xFF) != 0xFF) radar[5] = cmd[10] & 0xFF;
                p = new byte[]{(byte) 0x83, 0};
            }
        } else if (id == 0x07) {
            p = new byte[]{(byte) 0x87, (byte) track.size(), (byte) (track.size() >> 8)};
        } else if (id == 0x17) {
            int from = (cmd[4] & 0xFF) << 8 | cmd[5] & 0xFF, count = Math.max(0, Math.min((cmd[6] & 0xFF) << 8 | cmd[7] & 0xFF, track.size() - from));
            p = new byte[5 + count * 14];
            p[0] = (byte) 0x97;
            p[3] = (byte) count; p[4] = (byte) (count >> 8);
            for (int i = 0; i < count; i++) {
                long[] point = track.get(from + i);
                for (int f = 0; f < 3; f++) le(p, 5 + i * 14 + f * 4, point[f], 4);
                p[5 + i * 14 + 12] = (byte) point[3];
                p[5 + i * 14 + 13] = (byte) point[4];
            }
        } else if (id == 0x04) {
            firmwareVersion = (cmd[6] & 0xFF) << 8 | cmd[7] & 0xFF; // after the version it runs (4), the new one
            firmwareSize = (cmd[8] & 0xFF) << 24 | (cmd[9] & 0xFF) << 16 | (cmd[10] & 0xFF) << 8 | cmd[11] & 0xFF;
            flashed.reset();
            p = nextChunk();
        } else if (id == 0x05) { // header of 14 (offset at 8, length at 12), then the chunk
            flashed.write(cmd, 18, (cmd[16] & 0xFF) << 8 | cmd[17] & 0xFF);
            if (flashed.size() >= firmwareSize) edogVersion = firmwareVersion;
            p = flashed.size() < firmwareSize ? nextChunk() : new byte[]{(byte) 0x86, 0, 0, 0, 0};
        } else {
            p = new byte[]{0x7F};
        }
        notifyPhone("ae02", frame(p));
    }

    /** Asks for the next 64 bytes of the firmware from where it is (0x85: offset at 8, length at 12, low byte first). */
    private byte[] nextChunk() {
        int at = flashed.size(), len = Math.min(64, firmwareSize - at);
        byte[] p = new byte[11];
        p[0] = (byte) 0x85;
        le(p, 5, at, 4);
        le(p, 9, len, 2);
        return p;
    }

    private static void le(byte[] b, int at, long v, int n) {
        for (int i = 0; i < n; i++) b[at + i] = (byte) (v >> 8 * i);
    }

    /** 7E id len(2) payload sum(2) 7E: p[0] is the id. */
    private static byte[] frame(byte[] p) {
        byte[] f = new byte[p.length + 6];
        f[0] = 0x7E;
        f[1] = p[0];
        f[2] = (byte) ((p.length - 1) >> 8);
        f[3] = (byte) (p.length - 1);
        System.arraycopy(p, 1, f, 4, p.length - 1);
        int sum = 0;
        for (int i = 1; i < f.length - 3; i++) sum += f[i] & 0xFF;
        f[f.length - 3] = (byte) (sum >> 8);
        f[f.length - 2] = (byte) sum;
        f[f.length - 1] = 0x7E;
        return f;
    }
}
