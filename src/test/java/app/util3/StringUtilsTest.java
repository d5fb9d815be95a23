/*
 * Checks StringUtils' number parsing, byte-string reading, blank test, and size and duration
 * formatting, one call per assertion.
 */
package app.util3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StringUtilsTest {
    @Test
    public void parsesNumbersOutOfFirmwareAndSettingText() {
        // The first run of digits is read and stops at the dot; text with no digits, or empty
        // text, gives -1.
        assertEquals(12, StringUtils.parseFirstInt("v12.3"));
        assertEquals(-1, StringUtils.parseFirstInt("none"));
        assertEquals(-1, StringUtils.parseFirstInt(""));
        assertEquals(2, StringUtils.indexOfFirstDigit("ab3"));
        assertEquals("abc", StringUtils.readCString(new byte[]{'a', 'b', 'c', 0, 'd'}, 0, 10));
        assertTrue(StringUtils.isBlank("null"));
    }

    @Test
    public void formatsSizesAndDurations() {
        // 1536 bytes is 1.5 KB but shows as 1KB, while 1.5 GiB keeps its decimal as 1.5GB.
        assertEquals("1KB", StringUtils.formatFileSize(1536));
        assertEquals("1.5GB", StringUtils.formatFileSize(1610612736L));
        // 3725 s is 1 h 2 min 5 s, and the hour is not shown.
        assertEquals("02:05", StringUtils.formatDuration(3725000));
        assertEquals("12", StringUtils.formatTenths(120));
        assertEquals("12", StringUtils.formatTenths(12));
    }
}
