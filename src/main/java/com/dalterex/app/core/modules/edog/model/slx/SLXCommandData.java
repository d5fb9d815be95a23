/*
 * Builds one outgoing frame: header 0x24 0x7C, length bytes, message id, payload, a one-byte
 * checksum, then 0x7E. Unlike the 0x7E-framed builders, the length comes before the id.
 */
package com.dalterex.app.core.modules.edog.model.slx;

import java.nio.ByteBuffer;

public class SLXCommandData {

    private final byte[] headerTag = new byte[]{0x24 , 0x7c};
    private final byte msgId;
    private final byte[] msgLength;
    private final byte[] msg;
    private final byte[] endTag = new byte[]{0x7e};

    public SLXCommandData(byte msgId, byte[] msgLength, byte[] msg) {
        this.msgId = msgId;
        this.msgLength = msgLength;
        this.msg = msg;
    }

    /**
     * Keeps only the low 8 bits of the unsigned byte sum. For example, id 0x10, length {0x03} and
     * msg {0xF0,0x20} sum to 291 = 0x123, so the checksum is 0x23.
     */
    private byte[] calculateChecksum() {
        long sum = msgId & 0xFF;
        for (byte b : msgLength) {
            sum += b & 0xFF;
        }
        for (byte b : msg) {
            sum += b & 0xFF;
        }
        byte[] checksum = new byte[1];
        checksum[0] = (byte) (sum  & 0xFF);
        return checksum;
    }

    public byte[] getFinalByteArray() {
        byte[] checksum = calculateChecksum();
        ByteBuffer buffer = ByteBuffer.allocate(headerTag.length + endTag.length + msgLength.length + msg.length + checksum.length + 1);
        buffer.put(headerTag);
        buffer.put(msgLength);
        buffer.put(msgId);
        buffer.put(msg);
        buffer.put(checksum);
        buffer.put(endTag);
        return buffer.array();
    }
}
