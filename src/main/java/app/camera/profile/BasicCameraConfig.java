package app.camera.profile;

import app.camera.sender.RemoteFileUtils;
import app.menu.CameraMenuConfig;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

/** Provide model-specific definitions
 *
 */
public class BasicCameraConfig extends CameraMenuConfig {


    /** Return URL of thumbnail given the image metadata and the device.
     * @param remoteFile image file metadata
     * @param device device
     * @return URL of thumbnail
     */
    @Override
    public String getThumbnailUrl(RemoteFile remoteFile, Device device) {
        return super.getThumbnailUrl(remoteFile, device);
    }

    @Override
    public void init(Device device) {
        super.init(device);
    }

    /**
     * Removes exposure along with the usual unsupported entries; the base defaults are not called
     * first.
     */
    @Override
    public void removeUnsupportedApis() {

        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Exposure);  
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_DisplayMode);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Voice_StartUp);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Motion_Detect);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Snapshot_ImageSize);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_PowerOff_Delay);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_WideDynamic);
    }
  
}
