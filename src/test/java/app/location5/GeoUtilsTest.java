package app.location5;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Track lines carry positions either as degree-minutes (NMEA, "3130.5" = 31 deg 30.5 min) or as
 * decimal degrees; GpsFix reads both through GeoUtils.parseCoordinates.
 */
@RunWith(RobolectricTestRunner.class)
public class GeoUtilsTest {
    private static double[] parse(String lat, String lng, boolean force) {
        return GeoUtils.parseCoordinates(new String[]{lat, lng}, null, force);
    }

    @Test
    public void degreeMinutesBecomeDecimalDegreesInEachHemisphere() {
        assertArrayEquals(new double[]{31.508333, 121.5}, parse("3130.5", "12130.0", false), 1e-6);
        assertArrayEquals(new double[]{-31.508333, -121.5}, parse("-3130.5", "-12130.0", false), 1e-6);
        // short degree parts are zero-padded: "130.5" is 1 deg 30.5 min, "930.0" is 9 deg 30 min
        assertArrayEquals(new double[]{1.508333, 9.5}, parse("130.5", "930.0", true), 1e-6);
    }

    @Test
    public void decimalDegreesPassAndBadInputGivesZero() {
        // a latitude with fewer than three integer digits is already decimal, unless forced
        assertTrue(GeoUtils.isTruncated("31.25"));
        assertFalse(GeoUtils.isTruncated("3115.0"));
        assertArrayEquals(new double[]{31.25, 121.5}, parse("31.25", "121.5", false), 1e-9);
        assertArrayEquals(new double[]{0, 0}, GeoUtils.parseCoordinates(new String[]{"3130.5"}, null, false), 0);
    }
}
