package app.camera.profile;

import app.menu.CameraMenuConfig;
import settings.WeiyikeMenu;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import app.camera.sender.RemoteFileUtils;

public class ExposureCommandMap extends CameraMenuConfig {

    @Override
    public void onInit() {
        // These removals run on whatever map is current, so onInit must follow any map replacement
        // to take effect.
        RemoteFileUtils.removeApiEntry(commandMap, AbsApi.Config_Video_Exposure);
        RemoteFileUtils.removeApiEntry(commandMap, AbsApi.Config_ANTI_FLICKER);
        RemoteFileUtils.removeApiEntry(commandMap, AbsApi.Config_Video_WideDynamic);
        RemoteFileUtils.removeApiEntry(commandMap, AbsApi.Config_Motion_Detect);
        RemoteFileUtils.removeApiEntry(commandMap, AbsApi.Config_Video_DisplayMode);

    }


    @Override
    public void loadMenu(Device device) {
        if ("WEIYIKE".equalsIgnoreCase(device.sp)) {
            WeiyikeMenu weiyikeMenu = new WeiyikeMenu();
            weiyikeMenu.applyModel(device);
            commandMap = weiyikeMenu.getCommandMap();
        } else {
            super.loadMenu(device);
        }
        // Runs after both branches, so the removals also apply to the map taken from WeiyikeMenu.
        onInit();
    }
}
