/*
 * Tests helpers in this package. ParseUtils reads little-endian fields from a byte record, finds
 * where the first JSON object in a text ends, and parses hex. JsonListUtils reads lists and beans
 * from JSON. StringUtils checks e-mail and phone formats and parses ints.
 */
package com.dalterex.libs.comnutils.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ParseAndJsonRulesTest {
    @Test
    public void readsLittleEndianGpsRecordFields() {
        // Layout: bytes 0–3 hold 2024 from intToBytes, bytes 4–7 are all FF, and bytes 8–15 hold
        // the double 31.25 with its lowest byte first.
        byte[] record = new byte[16];
        System.arraycopy(ParseUtils.intToBytes(2024), 0, record, 0, 4);
        record[4] = (byte) 0xFF;
        record[5] = (byte) 0xFF;
        record[6] = (byte) 0xFF;
        record[7] = (byte) 0xFF;
        long bits = Double.doubleToLongBits(31.25);
        for (int i = 0; i < 8; i++) {
            // Shifting by 8 * i writes the lowest byte first, the little-endian order readDouble
            // expects.
            record[8 + i] = (byte) (bits >> (8 * i));
        }
        assertEquals(2024, ParseUtils.readInt(record, 0));
        // The same four FF bytes read as signed 32-bit give -1, as unsigned 32-bit give
        // 0xFFFFFFFF, as 16-bit give 0xFFFF unsigned or -1 signed, and as 24-bit give -1, so
        // readInt24 sign-extends.
        assertEquals(-1, ParseUtils.readInt(record, 4));
        assertEquals(0xFFFFFFFFL, ParseUtils.readUInt32(record, 4));
        assertEquals(0xFFFF, ParseUtils.readUInt16(record, 4));
        assertEquals(-1, ParseUtils.readShort(record, 4));
        assertEquals(31.25, ParseUtils.readDouble(record, 8), 0.0);
        assertEquals(-1, ParseUtils.readInt24(record, 4));
    }

    @Test
    public void findsTheEndOfOneJsonMessageInAStream() {
        // {"a":{"b":1}} is 13 characters, so its closing brace is at index 12; a brace inside a
        // string value does not count; an unclosed object gives -1.
        assertEquals(12, ParseUtils.indexOfJsonEnd("{\"a\":{\"b\":1}}{\"c\""));
        assertEquals(8, ParseUtils.indexOfJsonEnd("{\"x\":\"}\"}"));
        assertEquals(-1, ParseUtils.indexOfJsonEnd("{\"a\":1"));
        // A "0x" prefix is accepted, and text that is not hex gives -1.
        assertEquals(26, ParseUtils.hexToInt("0x1A"));
        assertEquals(-1, ParseUtils.hexToInt("zz"));
    }

    @Test
    public void readsDeviceOptionListsAndBeans() throws Exception {
        JSONArray options = new JSONArray("[{\"Id\":\"0\"},{\"Name\":\"x\"},{\"Id\":\"2\"}]");
        // Elements without the key are skipped, and with true each string is trimmed.
        assertEquals(Arrays.asList("0", "2"), JsonListUtils.getStringList(options, "Id"));
        assertEquals(Arrays.asList("ON", "OFF"), JsonListUtils.toStringList(new JSONArray("[\" ON\",\"OFF \"]"), true));
        // A JSON field with no matching member ("extra") is ignored, and text that is not JSON
        // gives null.
        List<Item> items = JsonListUtils.fromJsonList("[{\"name\":\"a\",\"extra\":1}]", Item.class);
        assertEquals("a", items.get(0).name);
        assertNull(JsonListUtils.fromJson(Item.class, "not json"));
    }

    @Test
    public void checksAccountFieldFormats() {
        assertTrue(StringUtils.isEmail("user@example.com"));
        assertFalse(StringUtils.isEmail("user@example"));
        assertTrue(StringUtils.isPhoneNumber("13812345678"));
        assertFalse(StringUtils.isPhoneNumber("23812345678"));
        // Text that is not a number parses to 0, and spaces around a number are ignored.
        assertEquals(0, StringUtils.parseInt("abc"));
        assertEquals(1920, StringUtils.parseInt(" 1920 "));
    }

    /**
     * Target bean for the mapping checks: only the public field name is filled.
     */
    public static class Item {
        public String name;
    }
}
