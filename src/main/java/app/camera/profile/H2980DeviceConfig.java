/*
 * Builds the command map for one camera family on top of the shared base configuration.
 * removeUnsupportedApis and initDefaultApis trim and extend the inherited apiMap with get/set
 * property commands, and getThumbnailUrl derives a thumbnail path from a file's remote path. init
 * picks the source of apiMap by device brand: either the parent setup plus model-specific entries,
 * or a map built by HuiyingProfile that replaces everything set before.
 */
package app.camera.profile;

import app.util3.StringUtils;
import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;
import app.camera.sender.RemoteFileUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

public class H2980DeviceConfig extends CameraMenuConfig {
    public static final String MODEL_H2980II = "H2980II";

    @Override
    public void removeUnsupportedApis() {
        // The parent's removals run first, and these two entries are then dropped as well.
        super.removeUnsupportedApis();
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Voice_StartUp);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_ALL_MIRROR);
    }

    @Override
    public void initDefaultApis() {
        super.initDefaultApis();
        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("set&property=StreamStatus&value=ON"));
        apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*"));

        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("get&property=Net.WIFI_AP.SSID"));

        apiMap.put(AbsApi.DEV_GET_VERSION.name(), new ItemSpec("get&property=Camera.menu.FWVersion"));
        // Record status reads the same preview status property as the second mailbox entry, with
        // Recording and Standby as the listed options.
        apiMap.put(AbsApi.Media_Video_GetRecordStatus.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*", null, new String[]{"Recording", "Standby"}));
        apiMap.put(AbsApi.Config_Video_Watermark_Items.name(), new ItemSpec("set&property=RecStamp&value=", "Camera.Menu.RecStamp",
                new String[]{"DATE", "DATELOGO", "OFF"}));
        apiMap.put(AbsApi.Config_Parking_Guard.name(), new ItemSpec("set&property=ParkingGuard&value=", "Camera.Menu.ParkingGuard"));
        apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=", "Camera.Menu.TimelapsePowerOff",
                new String[]{"OFF", "12H", "24H", "48H"}));
    }

    @Override
    public String getThumbnailUrl(RemoteFile file,Device camera) {
        // A path containing /SD/ has every occurrence swapped, so /SD/Normal/a.mp4 becomes
        // /thumb/Normal/a.mp4. Any other path gets /thumb prepended, so /DCIM/a.mp4 becomes
        // /thumb/DCIM/a.mp4.
        if(file.remoteUrl.contains("/SD/")){
            return file.remoteUrl.replace("/SD/","/thumb/");
        }
        return "/thumb"+file.remoteUrl;
    }

    @Override
    public void init(Device device) {
        // A blank brand also takes the default branch, so only a brand matching the literal here,
        // ignoring case, uses the separate builder.
        if (StringUtils.isBlank(device.getBrand())
                || !device.getBrand().equalsIgnoreCase("HUIYING")) {
            super.init(device);
            // These puts come after super.init, so they win over whatever it left in apiMap,
            // including re-adding the mirror entry that removeUnsupportedApis drops.
            if (MODEL_H2980II.equalsIgnoreCase(device.getModel())){
                apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("set&property=StreamStatus&value=ON"));
                apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*"));

                apiMap.put(AbsApi.Config_Video_ALL_MIRROR.name(), new ItemSpec("set&property=MirrorFlip&value=", "Camera.Menu.MirrorFlip"));
                apiMap.put(AbsApi.Config_ANTI_FLICKER.name(), new ItemSpec("set&property=Flicker&value=", "Camera.Menu.Flicker", new String[]{"50HZ", "60HZ"}));
            }
        }else{
            // Branded devices use a separately built command map
            HuiyingProfile builder = new HuiyingProfile();
            builder.init(device);
            // The whole map is replaced, so entries added by this class are not carried over
            // unless the builder adds them itself.
            apiMap = builder.getSettings();
        }
    }



}
