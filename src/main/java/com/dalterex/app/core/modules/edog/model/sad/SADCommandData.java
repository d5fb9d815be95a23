/*
 * Builds one outgoing frame: 0x7E, message id, length bytes, payload, a two-byte checksum with the
 * high byte first, then 0x7E.
 */
package com.dalterex.app.core.modules.edog.model.sad;

import java.nio.ByteBuffer;

/**
 * 蓝牙指令
 */
public class SADCommandData {
    private final byte[] headerTag = new byte[]{0x7E};
    private final byte msgId;
    private final byte[] msgLength;
    private final byte[] msg;
    private final byte[] endTag = new byte[]{0x7E};

    public SADCommandData(byte msgId, byte[] msgLength, byte[] msg) {
        this.msgId = msgId;
        this.msgLength = msgLength;
        this.msg = msg;
    }

    /**
     * Adds the bytes of msgId, msgLength and msg as unsigned 0-255 values and keeps the low 16
     * bits. For example, id 0x01, length {0x00,0x02} and msg {0xFF,0xFF} sum to 513 = 0x0201,
     * which gives {0x02,0x01}.
     */
    private byte[] calculateChecksum() {
        long sum = msgId & 0xFF;
            for (byte b : msgLength) {
            sum += b & 0xFF;
            }
            for (byte b : msg) {
            sum += b & 0xFF;
            }
            byte[] checksum = new byte[2];
            checksum[0] = (byte) ((sum >> 8) & 0xFF);
            checksum[1] = (byte) (sum & 0xFF);
            return checksum;
            }

    public byte[] getFinalByteArray() {
        byte[] checksum = calculateChecksum();
        // The trailing +1 is the single msgId byte, so the buffer is filled exactly and array()
        // returns the whole frame.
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
