/*
 * Checks version ordering, speed and altitude units, SD card capacity rounding, Wi-Fi QR parsing,
 * duration text and the app locale, using MiscUtils, SizeUtils, TimeUtils and LanguageUtils.
 */
package app.util3;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.res.Resources;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class UnitsTimeAndVersionRulesTest {
    @Test
    public void comparesFirmwareVersionsNumberByNumber() {
        // Parts compare as numbers, so 18 beats 9 even though it sorts before it as text.
        assertTrue(MiscUtils.compareVersions("F666_V1.00.18", "F666_V1.00.9") > 0);
        // Missing parts count as zero: V1.2 is below V1.2.1, and 1.0 equals 1.0.0.
        assertTrue(MiscUtils.compareVersions("V1.2", "V1.2.1") < 0);
        assertEquals(0, MiscUtils.compareVersions("1.0.0", "1.0"));
    }

    @Test
    public void convertsTrackValuesToTheSpeedUnit() {
        // MPH scales km/h by 0.621371 and metres by 3.28084; KMH leaves values unchanged.
        assertEquals(62.1371f, MiscUtils.normalizeSpeed(100f, "MPH"), 0.001f);
        assertEquals(100f, MiscUtils.normalizeSpeed(100f, "KMH"), 0f);
        assertEquals(328.084f, MiscUtils.normalizeAltitude(100f, "MPH"), 0.001f);
        assertEquals("mi", MiscUtils.getSpeedUnit("MPH"));
        assertEquals("m", MiscUtils.getAltitudeUnit("KMH"));
        // The first byte is the most significant, so 1, 2, 3, 4 reads as 0x01020304.
        assertEquals(0x01020304L, MiscUtils.readIntBigEndian(new byte[]{1, 2, 3, 4}, 0));
    }

    @Test
    public void roundsSdCardCapacityUpToTheNominalSize() {
        long gib = 1024L * 1024 * 1024;
        // 59.5 GiB rounds up to 64 GiB, while an exact 32 GiB and 0 stay as they are.
        assertEquals(64 * gib, SizeUtils.normalizeCapacity(59 * gib + gib / 2));
        assertEquals(32 * gib, SizeUtils.normalizeCapacity(32 * gib));
        assertEquals(0, SizeUtils.normalizeCapacity(0));
    }

    @Test
    public void readsCameraWifiQrCodes() {
        // A backslash escapes the semicolon, so the password keeps it as pa;ss.
        Map<String, String> kv = MiscUtils.parseWifiConfig("WIFI:S:CAM_01;T:WPA;P:pa\\;ss;;");
        assertEquals("CAM_01", kv.get("S"));
        assertEquals("pa;ss", kv.get("P"));
        // The 10 characters are the first 4, three dots and the last 3.
        assertEquals("CAM_...DEF", MiscUtils.ellipsizeMiddle("CAM_0123456789ABCDEF", 10));
    }

    @Test
    public void formatsDurations() {
        assertEquals("01:02:03", TimeUtils.formatDuration(3723000));
        assertEquals("01:23", TimeUtils.formatMinutesSeconds(83000));
        // Past an hour, the hours show unpadded: 3661 s is 1:01:01.
        assertEquals("1:01:01", TimeUtils.formatMinutesSeconds(3661000));
        assertEquals("01'23\"", TimeUtils.formatDurationQuoted(83000));
        // 12345 ms is 12.345 s, cut rather than rounded to 12.34.
        assertEquals("12.34", TimeUtils.formatSecondsCentis(12345));
        // 91 min 59 s gives 1 h 31 min, with the seconds dropped.
        assertArrayEquals(new long[]{1, 31}, TimeUtils.toHoursMinutes(91 * 60000L + 59000));
        assertEquals("1970-01-01 00:00:00", TimeUtils.formatDateTime(0, false));
    }

    @Test
    public void systemLocaleStaysTheDeviceLocaleAfterTheAppLocaleIsSet() {
        Context context = RuntimeEnvironment.getApplication();
        Locale device = Resources.getSystem().getConfiguration().getLocales().get(0);
        // The app locale changes the application's configuration, but the system locale still
        // comes back as the device's.
        LanguageUtils.setAppLocale(context, Locale.FRANCE);
        assertEquals(Locale.FRANCE, context.getResources().getConfiguration().getLocales().get(0));
        assertEquals(device, LanguageUtils.getSystemLocale(context));
    }
}
