/*
 * Serializable Wi-Fi tool settings: a name prefix, a password, a signal value defaulting to 50, an
 * auto-connect flag and a duration defaulting to 15. It also keeps a set of ignored credentials.
 */
package app.tool.setting;

import java.io.Serializable;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

public class ToolSettingBean implements Serializable {

    public String wifiNamePre;
    public String wifiPassword;
    public int wifiSign = 50;
    public boolean wifiAutoConnect;
    public int autoConnectNexDeviceDuration = 15;
    /**
     * Credentials are deduplicated by name alone, following WifiCredential's equals and hashCode.
     */
    public Set<WifiCredential> ignoreTestItems = new HashSet<>();

    @Override
    public String toString() {
        return "ToolSettingBean{" +
            "wifiNamePre='" + wifiNamePre + '\'' +
            ", wifiPassword='" + wifiPassword + '\'' +
            ", wifiSign=" + wifiSign +
            ", isWifiAutoConnect=" + wifiAutoConnect +
            ", autoConnectNexDeviceDuration=" + autoConnectNexDeviceDuration +
            ", ignoreTestItems=" + ignoreTestItems +
            '}';
    }

    /**
     * Equality and hash use only the name. Adding a second credential with the same name but a new
     * password leaves the first entry in a HashSet unchanged.
     */
    public static class WifiCredential implements Serializable {
        public String name;
        public String password;

        public WifiCredential(String name, String password) {
            this.name = name;
            this.password = password;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;
            WifiCredential that = (WifiCredential) o;
            return Objects.equals(name, that.name);
        }

        @Override
        public int hashCode() {
            return Objects.hash(name);
        }
    }
}
