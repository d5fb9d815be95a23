/*
 * Holds a latitude, longitude and time read from a JPEG and checks them against a coordinate text
 * format.
 */
package exif;

import app.util3.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * jpeg 记录的定位信息
 */
public class JpegGpsInfo {

    public static final String TAG = "JpegGpsInfo";
    public String latitude;
    public String longitude;
    public long time;
    public int status = 0;

    /**
     * Allows any number of leading minus signs, then 4 or 5 digits, any single character and
     * optional digits: 2234.5678 matches, 123.45 does not.
     */
    public static Pattern coordPattern = Pattern.compile("(-{0,})([0-9]{4,5}).([0-9]{0,})");

    public JpegGpsInfo(String latitude, String longitude, long time) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.time = time;
    }

    public boolean isValid() {
        if (StringUtils.isBlank(latitude) || StringUtils.isBlank(longitude))
            return false;
        Matcher m_latitude = coordPattern.matcher(latitude);
        Matcher m_longitude = coordPattern.matcher(longitude);
        // matches() requires the whole string to fit the pattern, and the time must also be
        // positive.
        return m_latitude.matches() && m_longitude.matches() && time > 0;
    }

    @Override
    public String toString() {
        return "JpegGpsInfo [latitude=" + latitude + ", longitude=" + longitude + ", time=" + time + "]";
    }
}
