package geo;

import static org.junit.Assert.assertEquals;

import com.dalterex.app.core.libs.maps.modle.VLatlng;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A track point (type 0, GPS) drawn on the Baidu map (type 1) and picked back from it is the same place (within the 0.0005 deg of the approximate GCJ-02 inverse; GCJ-02 itself lies 0.002 deg off). */
@RunWith(RobolectricTestRunner.class)
public class MapPointConversionTest {
    @Test
    public void baiduPointConvertsBackToTheGpsAndGcjPoints() {
        VLatlng gps = new VLatlng(30.25, 120.5, 0);
        VLatlng baidu = CoordinateUtils.convertCoordinate(gps, 1);
        VLatlng back = CoordinateUtils.convertCoordinate(baidu, 0);
        assertEquals(30.25, back.latitude, 5e-4);
        assertEquals(120.5, back.longitude, 5e-4);
        VLatlng gcj = CoordinateUtils.convertCoordinate(gps, 2);
        VLatlng gcjBack = CoordinateUtils.convertCoordinate(baidu, 2);
        assertEquals(gcj.latitude, gcjBack.latitude, 5e-4);
        assertEquals(gcj.longitude, gcjBack.longitude, 5e-4);
    }
}
