package com.autonavi.amapauto.gdarcameraservice;

/**
 * The 20-byte header at the start of the shared memory. Its first byte says who may touch the
 * frame behind it: 0 the writer (camera service), 1 the reader (AMap Auto).
 */
public final class SharedMemUtils {
    private static final byte CAN_WRITE = 0;
    private static final byte CAN_READ = 1;

    private SharedMemUtils() {
    }

    public static void initHeader(byte[] header) {
        java.util.Arrays.fill(header, (byte) 0);
        header[0] = CAN_WRITE;
    }

    public static boolean canWrite(byte[] header) {
        return header[0] == CAN_WRITE;
    }

    public static void setCanRead(byte[] header) {
        header[0] = CAN_READ;
    }
}
