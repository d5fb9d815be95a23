package coordinate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Track points are stored in GPS coordinates and drawn on maps in GCJ-02 or BD-09; the offsets
 * apply only inside mainland China.
 */
@RunWith(RobolectricTestRunner.class)
public class CoordinateUtilsTest {
    @Test
    public void shiftsPointsInChinaAndConvertsBack() {
        double[] gcj = CoordinateUtils.convert(31.2304, 121.4737, CoordinateUtils.WGS84, CoordinateUtils.GCJ02);
        // In Shanghai the GCJ-02 point lies about 200 m south and 400 m east of the GPS one.
        assertEquals(31.2284, gcj[0], 0.001);
        assertEquals(121.4782, gcj[1], 0.001);
        double[] bd = CoordinateUtils.convert(gcj[0], gcj[1], CoordinateUtils.GCJ02, CoordinateUtils.BD09);
        assertEquals(gcj[0] + 0.006, bd[0], 0.001);
        double[] back = CoordinateUtils.convert(bd[0], bd[1], CoordinateUtils.BD09, CoordinateUtils.WGS84);
        assertEquals(31.2304, back[0], 0.0001);
        assertEquals(121.4737, back[1], 0.0001);
        assertTrue(CoordinateUtils.isInChina(31.2304, 121.4737, CoordinateUtils.WGS84));
    }

    @Test
    public void leavesPointsOutsideChinaAsTheyAre() {
        assertArrayEquals(new double[]{48.8584, 2.2945},
                CoordinateUtils.convert(48.8584, 2.2945, CoordinateUtils.WGS84, CoordinateUtils.GCJ02), 0);
        assertFalse(CoordinateUtils.isInChina(48.8584, 2.2945, CoordinateUtils.GCJ02));
    }
}
