/*
 * Tests BleProtocolData both ways: toDetailCommand building frames from a command and params, and
 * Companion.parse reading raw bytes, including a full status reply turned into RefrigeratorState
 * and input that is foreign, cut off or only a header.
 */
package com.dalterex.idev.sdk.refrigerator.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The car refrigerator speaks FE FE, length, command, params and a two-byte sum over BLE; its
 * status reply carries 19 params (temperatures, mode, lock, power, voltage).
 */
@RunWith(RobolectricTestRunner.class)
public class BleProtocolDataTest {

    /**
     * Every test frame uses the FE FE header and null as the last constructor argument.
     */
    private static BleProtocolData frame(byte command, byte[] params) {
        return new BleProtocolData(new byte[]{(byte) 0xFE, (byte) 0xFE}, command, params, null);
    }

    @Test
    public void commandFrameEndsWithSumOfAllBytes() {
        // The length byte counts the command, the params and the two sum bytes (1 + 2 + 2 = 5),
        // and the sum goes out high byte first: 0x02, then 0xF7.
        byte[] sent = frame((byte) 0x05, new byte[]{0x01, (byte) 0xF0}).toDetailCommand();
        // FE+FE + length 5 + command 5 + 01 + F0 = 0x2F7
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFE, 0x05, 0x05, 0x01, (byte) 0xF0, 0x02, (byte) 0xF7}, sent);

        // With no params the length is 3, and the sum FE + FE + 03 + 04 = 0x203 gives the bytes 02
        // 03.
        assertArrayEquals(new byte[]{(byte) 0xFE, (byte) 0xFE, 0x03, 0x04, 0x02, 0x03},
                frame((byte) 0x04, new byte[0]).toDetailCommand());
    }

    @Test
    public void statusReplyParsesToRefrigeratorState() {
        byte[] params = {1, 1, 0, 2, 0, 0, -5, 0, 0, 0, -3, 4, 0, 0, 0, -128, 1, 12, 6};
        // 4 header bytes + 19 params + 2 sum bytes = 25; the length byte is 19 + 3 = 22, and the
        // two sum bytes are left 0.
        byte[] raw = new byte[4 + params.length + 2];
        raw[0] = (byte) 0xFE;
        raw[1] = (byte) 0xFE;
        raw[2] = (byte) (params.length + 3);
        raw[3] = 0x04;
        System.arraycopy(params, 0, raw, 4, params.length);

        BleProtocolData reply = BleProtocolData.Companion.parse(raw);
        assertEquals(0x04, reply.getCommand());
        // The sum bytes in raw are 0, so equality shows that a parsed frame gives back the bytes
        // it received rather than a new sum.
        assertArrayEquals(raw, reply.toDetailCommand());
        RefrigeratorState state = reply.parse2RefState();
        assertTrue(state.getLock());
        assertFalse(state.getPowerOn());
        assertEquals(-5, state.getLeftSetTemp());
        assertEquals(-3, state.getLeftRealTemp());
        assertTrue(state.isSingleBox());
        assertEquals("12.6", state.getVoltage());
    }

    @Test
    public void foreignOrShortFramesAreNotParsedAsCommands() {
        // Without the FE FE header, parse gives null.
        assertNull(BleProtocolData.Companion.parse(new byte[]{0x01, 0x02, 0x03, 0x04}));

        // a cut-off reply keeps its command but carries no params
        BleProtocolData cut = BleProtocolData.Companion.parse(new byte[]{(byte) 0xFE, (byte) 0xFE, 0x16, 0x04, 0x01});
        assertEquals(0x04, cut.getCommand());
        assertEquals(0, cut.getCommandParams().length);

        byte[] headOnly = {(byte) 0xFE, (byte) 0xFE};
        BleProtocolData bare = BleProtocolData.Companion.parse(headOnly);
        assertEquals(0, bare.getCommand());
        assertArrayEquals(headOnly, bare.getRawData());
    }
}
