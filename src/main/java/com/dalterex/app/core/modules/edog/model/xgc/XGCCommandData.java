/*
 * Builds one outgoing frame: 0x7E, message id, length bytes, payload, a two-byte checksum with the
 * high byte first, then 0x7E.
 */
package com.dalterex.app.core.modules.edog.model.xgc;

import java.nio.ByteBuffer;

public class XGCCommandData
{
    private final byte[] headerTag = new byte[]{0x7E};
    private final byte msgId;
    private final byte[] msgLength;
    private final byte[] msg;
    private final byte[] endTag = new byte[]{0x7E};

    public XGCCommandData(byte msgId, byte[] msgLength, byte[] msg)
    {
        this.msgId = msgId;
        this.msgLength = msgLength;
        this.msg = msg;
    }

    /**
     * The checksum is the unsigned sum of the id, length and payload bytes, cut to 16 bits. For
     * example, id 0x05 with an empty length and msg {0x80,0x80} gives 261 = 0x0105, written as
     * {0x01,0x05}.
     */
    private byte[] calculateChecksum()
    {
        long sum = msgId & 0xFF;
        for (byte b : msgLength)
        {
            sum += b & 0xFF;
        }
        for (byte b : msg)
        {
            sum += b & 0xFF;
        }
        byte[] checksum = new byte[2];
        checksum[0] = (byte) ((sum >> 8) & 0xFF);
        checksum[1] = (byte) (sum & 0xFF);
        return checksum;
    }

    public byte[] getFinalByteArray()
    {
        byte[] checksum = calculateChecksum();
        // The +1 makes room for the single msgId byte.
        ByteBuffer buffer = ByteBuffer.allocate(headerTag.length + endTag.length + msgLength.length + msg.length + checksum.length + 1);
        buffer.put(headerTag);
        buffer.put(msgId);
        buffer.put(msgLength);
        buffer.put(msg);
        buffer.put(checksum);
        buffer.put(endTag);
        return buffer.array();
    }

}
