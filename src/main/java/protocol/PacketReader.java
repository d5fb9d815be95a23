/*
 * Cuts a byte source into packets of at most 1200 bytes. Each reader takes a new instance number
 * as its frame number and available() as the total length. readPacket advances a running offset,
 * returns null at end of input or on error, and closes the stream once the offset reaches the
 * total.
 */
package protocol;

import com.dalterex.libs.comnutils.utils.IoUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class PacketReader {

    /**
     * Each constructed reader increments this, and the new value becomes its index.
     */
    public static volatile int instanceCount = 0;

    public int index;
    public int totalLength;
    public int offset;
    public InputStream stream;
    public File file;

    public PacketReader(String body) {
        // getBytes uses the platform default charset.
        this(body.getBytes());
    }

    public PacketReader(byte[] body) {
        this(new ByteArrayInputStream(body));
    }

    public PacketReader(InputStream stream) {
        try {
            this.stream = stream;
            this.index = ++instanceCount;
            this.totalLength = stream.available();
        } catch (Throwable ex) {
            throw new RuntimeException(ex);
        }
    }

    public void close() {
        if (stream != null)
            IoUtils.closeQuietly(stream);
    }

    public Packet readPacket() {
        try {
            if (stream == null)
                stream = new FileInputStream(file);
            byte[] block = new byte[Packet.PACKET_DATA_LEN];
            int nread = stream.read(block);
            // read returns -1 at end of input, which yields null.
            if (nread < 1) return null;
            // For example, a 3000-byte body gives offsets 0, 1200 and 2400 with lengths 1200, 1200
            // and 600.
            Packet packet = new Packet(true, index, totalLength, offset, nread, block);
            offset += nread;
            if (offset >= totalLength) {
                IoUtils.closeQuietly(stream);
            }
            return packet;
        } catch (Throwable ex) {
            IoUtils.closeQuietly(stream);
            return null;
        }
    }
}
