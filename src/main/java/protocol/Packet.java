/*
 * Encodes and parses one transport packet. A packet is four '^' bytes, then a 32-byte meta block,
 * the data from index 36, and four '$' bytes. The meta block holds frame number, frame length,
 * content offset and content length as ints at bytes 4, 8, 12 and 16. The byte-array constructor
 * copies its input, checks the flags and bounds, and zeroes every field when they fail. The
 * building constructor caps data at 1200 bytes and calls encode. PacketReader builds packets;
 * FrameBuilder reads offset, dataLen and raw.
 */
package protocol;

import app.util2.ByteUtils;

/**
 * 帧结构
 * [4-byte start flag][FrameMeta: 32-byte ][data: N-byte][4-byte end flag]
 * <p>
 * FrameMeta:
 * [4-byte: Frame Number][4-byte: Frame Length][4-byte: Data Content Offset][4-byte: Data Content Length]...reserved
 * <p>
 * 所以无论是接收还是发出的帧数据至少会有40个字节
 */
@SuppressWarnings("all")
public class Packet {

    public static final char PACKET_START = '^';   //4-Byte
    public static final char PACKET_END = '$';     //4-Byte
    /**
     * 4 start-flag bytes plus the 32-byte meta block gives 36.
     */
    public static final int DATA_CONTENT_INDEX = 4 + 32; //数据内容起始索引
    /**
     * Adds the 4 end-flag bytes, 40 in all, the overhead of a packet with no data.
     */
    public static final int PACKET_META_LEN = DATA_CONTENT_INDEX + 4;
    public static final int PACKET_DATA_LEN = 1200;
    /**
     * 1200 + 40 = 1240 bytes.
     */
    public static final int PACKET_FULL_LEN = PACKET_DATA_LEN + PACKET_META_LEN;

    public final int frameNum;
    public final int frameLen;
    public final int offset;
    public final int dataLen;
    public final byte raw[];

    public boolean valid = false;

    /**
     * raw is a fresh copy, so the caller may reuse its buffer.
     */
    public Packet(byte[] data) {
        raw = new byte[data.length];
        System.arraycopy(data, 0, raw, 0, raw.length);
        // Requiring 40 bytes first keeps the flag indexes inside the array and apart.
        valid = data.length >= PACKET_META_LEN &&
                data[0] == PACKET_START && data[1] == PACKET_START && data[2] == PACKET_START && data[3] == PACKET_START &&
                data[data.length - 1] == PACKET_END && data[data.length - 2] == PACKET_END && data[data.length - 3] == PACKET_END && data[data.length - 4] == PACKET_END;

        int number = 0;
        int length = 0;
        int contentOffset = 0;
        int contentLen = 0;
        if (valid) {
            byte b[] = new byte[4];
            System.arraycopy(data, 4, b, 0, b.length);
            number = ByteUtils.bytesToInt(b);

            System.arraycopy(data, 8, b, 0, b.length);
            length = ByteUtils.bytesToInt(b);

            System.arraycopy(data, 12, b, 0, b.length);
            contentOffset = ByteUtils.bytesToInt(b);

            System.arraycopy(data, 16, b, 0, b.length);
            contentLen = ByteUtils.bytesToInt(b);

            // contentLen must fit between the meta block and the end flags, and offset + length
            // must fit the frame; the long sum stops an offset near Integer.MAX_VALUE from
            // wrapping negative.
            valid = length >= 0 && contentOffset >= 0 && contentLen >= 0
                    && contentLen <= data.length - PACKET_META_LEN
                    && (long) contentOffset + contentLen <= length;
        }

        if (valid) {
            this.frameNum = number;
            this.frameLen = length;
            this.offset = contentOffset;
            this.dataLen = contentLen;
        } else {
            this.frameNum = 0;
            this.frameLen = 0;
            this.offset = 0;
            this.dataLen = 0;
        }
    }

    /**
     * With construct true, raw is always 1240 bytes and the flags sit at its tail. For example,
     * 500 bytes of data fill 36..535, and 536..1235 stay zero. With construct false, raw is
     * exactly dataLen + 40.
     */
    public Packet(boolean construct, int frameNumber, int frameLength, int offsetIndex, int dataContentLen, byte[] dataContent) {
        this.frameNum = frameNumber;
        this.frameLen = frameLength;
        this.offset = offsetIndex;
        this.dataLen = construct ? Math.min(dataContentLen, PACKET_DATA_LEN) : dataContentLen;
        this.raw = new byte[construct ? PACKET_FULL_LEN : this.dataLen + PACKET_META_LEN];
        /**
         * Encoding Packet...
         */
        encode(this.raw, frameNumber, frameLength, offsetIndex, this.dataLen, dataContent);
    }

    public static void encode(byte[] dstData, int frameNumber, int frameLength, int offsetIndex, int dataContentLen, byte[] dataContent) {
        dstData[0] = PACKET_START;
        dstData[1] = PACKET_START;
        dstData[2] = PACKET_START;
        dstData[3] = PACKET_START;

        byte b[] = ByteUtils.intToBytes(frameNumber);
        System.arraycopy(b, 0, dstData, 4, b.length);

        b = ByteUtils.intToBytes(frameLength);
        System.arraycopy(b, 0, dstData, 8, b.length);

        b = ByteUtils.intToBytes(offsetIndex);
        System.arraycopy(b, 0, dstData, 12, b.length);

        b = ByteUtils.intToBytes(dataContentLen);
        System.arraycopy(b, 0, dstData, 16, b.length);

        // dataContent must hold at least dataContentLen bytes, or arraycopy throws.
        System.arraycopy(dataContent, 0, dstData, DATA_CONTENT_INDEX, dataContentLen);

        dstData[dstData.length - 1] = PACKET_END;
        dstData[dstData.length - 2] = PACKET_END;
        dstData[dstData.length - 3] = PACKET_END;
        dstData[dstData.length - 4] = PACKET_END;
    }

    public boolean isLastPacket() {
        // For example, offset 1200 + dataLen 800 reaching frameLen 2000 gives true.
        return this.offset + this.dataLen >= this.frameLen;
    }

    public boolean isValid() {
        return valid;
    }

}
