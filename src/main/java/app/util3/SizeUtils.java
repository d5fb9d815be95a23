package app.util3;

/**
 * SD card capacity as the card is sold: the used plus free space a camera reports is always a
 * bit less than the nominal size, so it is rounded up to the next power-of-two GiB.
 */
public final class SizeUtils {
    public static final long GIB = 1024L * 1024 * 1024;

    private SizeUtils() {
    }

    /** The smallest power-of-two GiB that holds the bytes (59.6 GiB gives 64 GiB); 0 or less stays. */
    public static long normalizeCapacity(long bytes) {
        if (bytes <= 0) {
            return bytes;
        }
        long capacity = GIB;
        while (capacity < bytes) {
            capacity <<= 1;
        }
        return capacity;
    }
}
