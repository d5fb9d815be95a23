package app.camera.profile;

import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

/** Provide model-specific definitions
 *
 */
public class RecordingCameraConfig extends CameraMenuConfig {



    /** Return URL of thumbnail given the image metadata and the device.
     * @param remoteFile image file metadata
     * @param device device
     * @return URL of thumbnail
     */
    @Override
    public String getThumbnailUrl(RemoteFile remoteFile, Device device) {
        return "/thumb" + remoteFile.remoteUrl;
    }

    @Override
    public void init(Device device) {
        super.init(device);
    }

    /** Add basic menu items */
    @Override
    public void initBaseApis() {
        super.initBaseApis();
        // Both values are "record", so this entry sends the same value for either state.
        apiMap.put(AbsApi.Media_Video_SetRecordStatus.name(), new ItemSpec("set&property=Video&value=", null,
                                                                      new String[]{"record", "record"}));

        apiMap.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec("set&property=Camera.Menu.SD0&value=format"));
        
    }

    /**
     * Returning false means this profile does not allow an XML-driven menu.
     */
    @Override
    public boolean shouldLoadMenuXml() { return false;}

}
