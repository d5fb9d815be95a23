// Stand-in for the cn.com.library.gps vendor GPS-in-video parser (not served): one GPS fix.
package cn.com.library.gps;

public class GPSInfo {
    private final double latitude;
    private final String latitudedirection;
    private final double longitude;
    private final String longitudedirection;
    private final float speed;

    public GPSInfo(double latitude, String latitudedirection, double longitude, String longitudedirection, float speed) {
        this.latitude = latitude;
        this.latitudedirection = latitudedirection;
        this.longitude = longitude;
        this.longitudedirection = longitudedirection;
        this.speed = speed;
    }

    public double getLatitude() {
        return latitude;
    }

    public String getLatitudedirection() {
        return latitudedirection;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getLongitudedirection() {
        return longitudedirection;
    }

    /** Speed in km/h. */
    public float getSpeed() {
        return speed;
    }
}
