/*
 * Holder that pairs packed bytes, stored as passed without copying, with a flag saying whether the
 * body was compressed.
 */
package app.letter;

public final class Packet {
    public final boolean compressed;
    public final byte[] data;

    public Packet(boolean compressed, byte[] data) {
        this.compressed = compressed;
        this.data = data;
    }

    public byte[] getData() {
        return this.data;
    }

    public boolean isCompressed() {
        return this.compressed;
    }
}
