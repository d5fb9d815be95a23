// Stand-in for the cn.com.library.gps vendor GPS-in-video parser (not served): reads the NMEA RMC sentences a video file carries.
package cn.com.library.gps;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GpsUtils {
    private static final Pattern RMC = Pattern.compile(
            "\\$G[PN]RMC,[0-9.]*,A,([0-9.]+),([NS]),([0-9.]+),([EW]),([0-9.]*)");
    private final List<GPSInfo> gpsInfoList = new ArrayList<>();

    /** Collects every valid RMC fix in the file; positions are turned from ddmm.mmmm into degrees. */
    public void init(String videoPath) throws IOException {
        gpsInfoList.clear();
        String text = new String(Files.readAllBytes(Paths.get(videoPath)), StandardCharsets.ISO_8859_1);
        Matcher m = RMC.matcher(text);
        while (m.find()) {
            float knots = m.group(5).isEmpty() ? 0f : Float.parseFloat(m.group(5));
            gpsInfoList.add(new GPSInfo(degrees(m.group(1)), m.group(2), degrees(m.group(3)), m.group(4), knots * 1.852f));
        }
    }

    private static double degrees(String ddmm) {
        double value = Double.parseDouble(ddmm);
        int whole = (int) (value / 100);
        return whole + (value - whole * 100) / 60.0;
    }

    public int getGpsNum() {
        return gpsInfoList.size();
    }

    public List<GPSInfo> getVideoGpsInfoList() {
        return gpsInfoList;
    }
}
