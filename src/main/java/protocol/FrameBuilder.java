/*
 * Gathers the packets of one frame and rebuilds its bytes. The first packet fixes frameNum and
 * frameLen. addPacket then accepts only packets with that same number, summing their dataLen.
 * assemble copies each packet's data into a frameLen buffer at its offset.
 */
package protocol;

import java.util.ArrayList;
import java.util.Iterator;

public class FrameBuilder {

    public static final String TAG = "FrameBuilder";

    public int frameNum;
    public int frameLen;
    public boolean complete;
    public int receivedBytes;
    public ArrayList packets;

    public FrameBuilder(Packet packet) {
        addPacket(packet);
    }

    public boolean addPacket(Packet packet) {
        if (packets == null) {
            packets = new ArrayList();
            frameNum = packet.frameNum;
            frameLen = packet.frameLen;
        }

        if (frameNum == packet.frameNum) {
            receivedBytes += packet.dataLen;
            packets.add(packet);
            // Complete once the summed lengths reach frameLen, whatever order the packets arrived
            // in.
            complete = receivedBytes >= frameLen;
            return true;
        }

        return false;
    }

    public byte[] assemble() {
        byte assembleData[] = new byte[this.frameLen];
        Iterator it = this.packets.iterator();
        while(it.hasNext()) {
            Packet packet = (Packet)it.next();
            // A packet whose data would run outside its raw array or the frame buffer is skipped,
            // leaving that range zero.
            if (packet.offset < 0 || packet.dataLen < 0
                    || packet.dataLen > packet.raw.length - Packet.PACKET_META_LEN
                    || (long) packet.offset + packet.dataLen > assembleData.length) {
                continue;
            }
            System.arraycopy(packet.raw, Packet.DATA_CONTENT_INDEX, assembleData, packet.offset, packet.dataLen);
        }
        return assembleData;
    }

    public int getFrameNum() {
        return this.frameNum;
    }

    public int getPercent() {
        // Integer percent of bytes received, for example 1200 of 2400 gives 50; zero when either
        // value is zero.
        return ((this.frameLen != 0) && (this.receivedBytes != 0)) ? this.receivedBytes * 100 / this.frameLen : 0;
    }

    public boolean isComplete() {
        return this.complete;
    }

    @Override
    public String toString() {
        return "FrameBuilder{frameNum=" + this.frameNum + ", frameLen=" + this.frameLen + ", list.size="
                + this.packets.size() + ", percent=" + getPercent() + "}";
    }
}
