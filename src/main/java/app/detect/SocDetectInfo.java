/*
 * Mutable record of one detected device's network and identity fields. String fields start empty
 * and devType starts at -1, except brand, sp, soc and extra, which start null.
 */
package app.detect;

public class SocDetectInfo {
    public int devType = -1;
    public String ipaddr = "";

    public String ssid = "";

    public String bssid = "";

    public String password = "";

    public String fwver = "";

    public String uuid = "";
    public String model = "";

    public String brand;
    public String sp;
    public String soc;
    public String extra;

    @Override
    public String toString() {
        // Leaves out soc and extra, and prints a null brand or sp as the text null.
        return "SocDetectInfo{" +
                "devType=" + devType +
                ", ipaddr='" + ipaddr + '\'' +
                ", ssid='" + ssid + '\'' +
                ", bssid='" + bssid + '\'' +
                ", password='" + password + '\'' +
                ", fwver='" + fwver + '\'' +
                ", uuid='" + uuid + '\'' +
                ", model='" + model + '\'' +
                ", brand='" + brand + '\'' +
                ", sp='" + sp + '\'' +
                '}';
    }
}
