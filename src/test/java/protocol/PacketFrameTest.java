/*
 * Checks the 4G P2P packet layer end to end. Packets are built from meta values and data, then
 * decoded again from their raw bytes to prove the round trip and the validity checks. FrameBuilder
 * then joins two packets of one frame, refusing one from another frame. CmdRequest is checked for
 * the JSON fields a request carries and a mailbox message omits, and CommandType for its wire-name
 * lookup.
 */
package protocol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The P2P link of the 4G cameras cuts every frame into '^^^^' ... '$$$$' packets with a meta block
 * (frame number, frame length, offset, data length) and joins them again; commands travel as JSON.
 */
@RunWith(RobolectricTestRunner.class)
public class PacketFrameTest {

    /**
     * Fills consecutive values starting at from, so a wrong order or offset shows up in an array
     * compare; bytes(1, 10) gives 1 to 10.
     */
    private static byte[] bytes(int from, int count) {
        byte[] data = new byte[count];
        for (int i = 0; i < count; i++) {
            data[i] = (byte) (from + i);
        }
        return data;
    }

    @Test
    public void encodedPacketDecodesToItsMetaAndData() {
        byte[] content = bytes(1, 10);
        // Arguments as used here: frame number 7, frame length 10, offset 0, data length 10, then
        // the data.
        Packet sent = new Packet(false, 7, 10, 0, content.length, content);

        // The encoded size is the data plus the fixed meta length.
        assertEquals(10 + Packet.PACKET_META_LEN, sent.raw.length);
        Packet received = new Packet(sent.raw);
        assertTrue(received.isValid());
        assertEquals(7, received.frameNum);
        assertEquals(10, received.frameLen);
        assertEquals(0, received.offset);
        assertEquals(10, received.dataLen);
        // Offset 0 plus data length 10 reaches the frame length 10, so this packet ends the frame.
        assertTrue(received.isLastPacket());
    }

    @Test
    public void packetWithBrokenMarkersOrLengthsIsInvalid() {
        // Cloned so that overwriting the last byte, inside the '$$$$' end marker, leaves the
        // encoded packet's own array as it was.
        byte[] raw = new Packet(false, 1, 4, 0, 4, bytes(0, 4)).raw.clone();
        raw[raw.length - 1] = 'x';
        Packet noEnd = new Packet(raw);
        assertFalse(noEnd.isValid());
        // An invalid packet is expected to leave its meta unread, so frameLen stays 0.
        assertEquals(0, noEnd.frameLen);

        // offset + data length beyond the frame length
        byte[] tooLong = new Packet(false, 1, 4, 2, 4, bytes(0, 4)).raw;
        // Worked case: offset 2 plus length 4 gives 6, past the frame length of 4.
        assertFalse(new Packet(tooLong).isValid());

        // Both markers with no meta block and no data between them.
        assertFalse(new Packet(new byte[]{'^', '^', '^', '^', '$', '$', '$', '$'}).isValid());
    }

    @Test
    public void frameBuilderJoinsPacketsOfOneFrameOnly() {
        // A 25-byte frame split into 12 and 13 bytes.
        byte[] frame = bytes(10, 25);
        byte[] first = java.util.Arrays.copyOfRange(frame, 0, 12);
        byte[] second = java.util.Arrays.copyOfRange(frame, 12, 25);

        FrameBuilder builder = new FrameBuilder(new Packet(new Packet(false, 3, 25, 0, 12, first).raw));
        assertFalse(builder.isComplete());
        // 12 of 25 bytes is 48 percent.
        assertEquals(48, builder.getPercent());

        // A packet of frame 4 is refused with false and leaves the builder incomplete.
        assertFalse(builder.addPacket(new Packet(new Packet(false, 4, 25, 12, 13, second).raw)));
        // Offset 12 plus 13 bytes reaches 25, which completes frame 3.
        assertTrue(builder.addPacket(new Packet(new Packet(false, 3, 25, 12, 13, second).raw)));
        assertTrue(builder.isComplete());
        assertEquals(100, builder.getPercent());
        assertArrayEquals(frame, builder.assemble());
    }

    @Test
    public void requestCarriesReqIdAndTimeoutButMailboxDoesNot() throws Exception {
        JSONObject body = new JSONObject().put("cam", 1);
        CmdRequest request = CmdRequest.request(CommandType.SNAPSHOT, body).setFrom("phone-1");
        JSONObject sent = new JSONObject(request.getRequestJson());
        assertEquals(CmdRequest.TYPE_REQUEST, sent.getInt("type"));
        assertEquals("req_snapshot", sent.getString("action"));
        assertEquals(10000, sent.getLong("timeout"));
        // The reqid sent is the id kept on the request object.
        assertEquals(request.reqId, sent.getString("reqid"));
        assertEquals("phone-1", sent.getString("from"));
        assertEquals(1, sent.getJSONObject("body").getInt("cam"));

        // A mailbox message carries no reqid and no timeout.
        JSONObject mailbox = new JSONObject(CmdRequest.mailbox(CommandType.APP_USER_MSG, body).getRequestJson());
        assertEquals(CmdRequest.TYPE_MAILBOX, mailbox.getInt("type"));
        assertFalse(mailbox.has("reqid"));
        assertFalse(mailbox.has("timeout"));

        assertEquals(CommandType.FILE_DELETE, CommandType.fromWireName("req_filedel"));
        // Unknown and empty wire names give null rather than an exception.
        assertNull(CommandType.fromWireName("req_unknown"));
        assertNull(CommandType.fromWireName(""));
    }
}
