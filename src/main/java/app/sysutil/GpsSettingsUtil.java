/*
 * Writes user preferences into the SDK's shared config object and saves the whole config after
 * each change, so every setter both changes the in-memory config and persists it.
 */
package app.sysutil;

import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.service.CameraService;

public abstract class GpsSettingsUtil {

    public static void setAutoDownloadImg(boolean isAutoDownImg) {
        ConfigMgr configMgr = DalterexSDK.configMgr;
        // true is stored as 2 and false as 1, not as a boolean.
        configMgr.config.setAutoDownImg(isAutoDownImg ? 2 : 1);
        configMgr.configDao.save(configMgr.config);
    }

    public static void setCorrectGpsAssistantTime(boolean isAutoConnect) {
        ConfigMgr configMgr = DalterexSDK.configMgr;
        configMgr.config.setIsCorrectGpsAssistantTime(isAutoConnect);
        configMgr.configDao.save(configMgr.config);
    }

    public static void setCloseGpsAssistant(boolean isAllowAutoConnect) {
        // When isAllowAutoConnect is false, a connected device's GPS status is overwritten with
        // -99 before saving. With no camera module or no connection, only the flag changes.
        if (!isAllowAutoConnect) {
            CameraService cameraService = DalterexSDK.getModule(CameraService.class);
            if (cameraService != null) {
                if (cameraService.isCurDevConnected()) {
                    cameraService.curConnectedDevice.status.gpsStatus = -99;
                }

            }
        }

        ConfigMgr configMgr = DalterexSDK.configMgr;
        // The stored close flag is the inverse of the parameter.
        configMgr.config.setIsCloseGpsAssistant(!isAllowAutoConnect);
        configMgr.configDao.save(configMgr.config);
    }

}
