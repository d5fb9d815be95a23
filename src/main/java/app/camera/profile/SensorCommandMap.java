/*
 * Chooses where the command map comes from by device sp. APICAL takes PineMenuConfig's map with
 * its two sensor sensitivity entries replaced. LING_DU takes BasicApiMenu's map unchanged, and any
 * other sp uses the inherited init. The removeUnsupportedApis and getThumbnailUrl overrides only
 * delegate to the superclass.
 */
package app.camera.profile;

import app.config.OemUtils;
import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;
import vendormenu.PineMenuConfig;
import app.settings.menu.BasicApiMenu;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

public class SensorCommandMap extends CameraMenuConfig {

    @Override
    public void removeUnsupportedApis() {
        super.removeUnsupportedApis();
    }

    @Override
    public String getThumbnailUrl(RemoteFile data, Device device) {
        return super.getThumbnailUrl(data, device);
    }

    @Override
    public void init(Device device) {
        // APICAL is tested first, so a device matching both sp checks takes this branch.
        if (OemUtils.isSpIn(device, "APICAL")) {
            Logger.logVerbose(TAG, device.model + " use SP_APICAL.");
            PineMenuConfig apiMenu = new PineMenuConfig();
            apiMenu.init(device);
            apiMap = apiMenu.getSettings();
            // G-sensor codes LEVEL0, LEVEL2 and LEVEL4 map to High, Middle and Low. This runs
            // opposite to the parking entry below, where LEVEL2 is High.
            apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec("set&property=GSensor&value=",
                    "Camera.Menu.GSensor", new String[]{"LEVEL0", "LEVEL2", "LEVEL4"}, new String[]{"High", "Middle", "Low"}
            ));
            apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("set&property=ParkingMonitor&value=",
                    "Camera.Menu.ParkingMonitor", new String[]{"LEVEL2", "LEVEL1", "LEVEL0"}, new String[]{"High", "Middle", "Low"}
            ));
        } else if (OemUtils.isSpIn(device, "LING_DU")) {
            BasicApiMenu cameraMenu = new BasicApiMenu();
            cameraMenu.init(device);
            // super.init is not called, so none of the inherited setup applies to LING_DU devices.
            apiMap = cameraMenu.getSettings();
        } else {
            super.init(device);
        }
    }
}
