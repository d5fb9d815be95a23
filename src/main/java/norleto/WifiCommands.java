/*
 * Extends the base command set with Wi-Fi name and password commands and a camera-parameter
 * keytone query.
 */
package norleto;

import app.menu.ItemSpec;

import static com.dalterex.app.core.custom.api.AbsApi.*;

import com.dalterex.app.core.modules.camera.model.Device;

public class WifiCommands  extends BaseCameraCommands{

    public WifiCommands() {
    }

    @Override
    public void buildCommands(Device device) {
        // super runs first, including its onInit, so the puts below come after it and replace any
        // base entries with the same keys.
        super.buildCommands(device);
        settings.put(Manage_Wifi_Name.name(), new ItemSpec("setwifi.cgi?&-wifissid="));
        settings.put(Manage_Wifi_Password.name(), new ItemSpec("setwifi.cgi?&-wifikey="));
        // The path holds two %s placeholders, for the SSID and then the key.
        settings.put(Manage_Wifi_Name_And_Password.name(), new ItemSpec("setwifi.cgi?&-wifissid=%s&-wifikey=%s"));
        settings.put(Config_QUERY_Voice_Tone.name(), new ItemSpec("getcamparam.cgi?&-workmode=NORM_REC&-type=KEYTONE"));
    }
}
