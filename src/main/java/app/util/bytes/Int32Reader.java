/*
 * Reads four bytes at offset, big-endian, as an unsigned 32-bit value in a long.
 */
package app.util.bytes;

public abstract class Int32Reader {
    public static long readUint32(byte[] data, int offset) {
        return (long)((data[offset] << 24) & -16777216 | (data[offset + 1] << 16) & 16711680 | (data[offset + 2] << 8) & '\uff00' | data[offset + 3] & 255) & 0xFFFFFFFFL;
    }
}
