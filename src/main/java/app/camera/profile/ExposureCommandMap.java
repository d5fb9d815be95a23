/*
 * Builds the camera command map in one of two ways, chosen by device.sp. For WEIYIKE (matched
 * case-insensitively) it takes the whole map from a RowanMenuConfig, and otherwise it uses the
 * inherited init. In both cases it then drops the exposure, anti-flicker, wide-dynamic,
 * motion-detect and display-mode entries.
 */
package app.camera.profile;

import app.menu.CameraMenuConfig;
import vendormenu.RowanMenuConfig;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.sender.RemoteFileUtils;

public class ExposureCommandMap extends CameraMenuConfig {

    @Override
    public void removeUnsupportedApis() {
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Exposure);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_ANTI_FLICKER);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_WideDynamic);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Motion_Detect);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_DisplayMode);

    }


    @Override
    public void init(Device device) {
        if ("WEIYIKE".equalsIgnoreCase(device.sp)) {
            RowanMenuConfig weiyikeMenu = new RowanMenuConfig();
            weiyikeMenu.init(device);
            apiMap = weiyikeMenu.getSettings();
        } else {
            super.init(device);
        }
        // Called after either branch, so the five removals also apply to the map taken from
        // RowanMenuConfig.
        removeUnsupportedApis();
    }
}
