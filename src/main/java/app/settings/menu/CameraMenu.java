/*
 * Defines one camera model's command strings in apiMap, keyed by AbsApi constant names, and points
 * the menu XML download at /cdv/cammenu.xml on the device. initDefaultApis takes the superclass
 * defaults, then overrides or adds entries, several with a device value list and a matching
 * display label list, and finally calls removeUnsupportedApis. That override does not call the
 * superclass version and removes only three settings. init adds status, capability and album
 * listing commands after super.init returns.
 */
package app.settings.menu;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import app.camera.sender.RemoteFileUtils;
import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;

/**
 * all camera menu define here.
 */
public class CameraMenu extends CameraMenuConfig {

    @Override
    public void removeUnsupportedApis() {
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_DisplayMode);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_WideDynamic);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Device_ScreenSaverDuration);
    }

    @Override
    public void initDefaultApis() {
        // The superclass runs first, so every put below replaces a same-named default.
        super.initDefaultApis();
        // The two arrays line up by position: the device value 1080P30fps is shown as 1080P, and
        // 720P30fps as 720P.
        apiMap.put(AbsApi.Config_Video_RecordResolution.name(),
                 new ItemSpec("set&property=Videores&value=",
                         "Camera.Menu.VideoRes",
                         new String[]{"1080P30fps", "720P30fps"},
                         new String[]{"1080P", "720P"}));
        // A wildcard asks for every Camera.Menu.CardInfo property; init registers the same query
        // again under Basic_Msg_MailBox_2.
        apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(),
                new ItemSpec("get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo.*"));
        apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec("set&property=SoundRecord&value=", "Camera.Menu.SoundRecord"));
        // Loop length gets a value list only, with no separate labels.
        apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec("set&property=LoopingVideo&value=", "Camera.Menu.LoopingVideo", new String[]{"1MIN", "3MIN", "5MIN"}));
        apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("set&property=Timelapse&value=", "Camera.Menu.Timelapse",
                new String[]{"1SEC", "2SEC", "5SEC"},
                new String[]{"1fps/s", "2fps/s", "5fps/s"}));
        apiMap.put(AbsApi.Config_Video_Watermark_Items.name(),
                new ItemSpec("set&property=DateLogoStamp&value=",
                            "Camera.Menu.DateLogoStamp",
                            new String[]{"DATE",
                                        "OFF"}));
        // The G-sensor sends MID but shows MIDDLE, while the parking sensor and speaker below send
        // LEVEL0 to LEVEL2 for LOW to HIGH.
        apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(),
                new ItemSpec("set&property=GSensor&value=",
                        "Camera.Menu.GSensor",
                        new String[]{"OFF", "LOW", "MID", "HIGH"},
                        new String[]{"OFF", "LOW", "MIDDLE", "HIGH"}));
        apiMap.put(AbsApi.Config_Parking_Sensor.name(),
                new ItemSpec("set&property=PowerOnGSensor&value=",
                        "Camera.Menu.PowerOnGSensor",
                        new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"},
                        new String[]{"OFF", "LOW", "MIDDLE", "HIGH"}));
        apiMap.put(AbsApi.Config_Parking_DurationLimit.name(),
                new ItemSpec("set&property=TimelapseTime&value=",
                        "Camera.Menu.TimelapseTime",
                        new String[]{"OFF", "12H", "24H", "48H"}));
        apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(),
                new ItemSpec("set&property=VoiceSwitch&value=",
                        "Camera.Menu.VoiceSwitch",
                        new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"},
                        new String[]{"OFF", "LOW", "MIDDLE", "HIGH"}));
        // Battery protection has no OFF choice; LEVEL0 to LEVEL2 are shown with the voltages 11.8,
        // 12.0 and 12.2 V.
        apiMap.put(AbsApi.Config_Volgate_level_items.name(),
                new ItemSpec("set&property=BatProtect&value=",
                        "Camera.Menu.BatProtect",
                        new String[]{"LEVEL0", "LEVEL1", "LEVEL2"},
                        new String[]{"LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)"}));
        // The SSID entry has no property name, unlike the password entry below.
        apiMap.put(AbsApi.Manage_Wifi_Name.name(), new ItemSpec("set&property=Net.WIFI_AP.SSID&value=")
        );
        apiMap.put(AbsApi.Manage_Wifi_Password.name(),
                new ItemSpec("set&property=Net.WIFI_AP.CryptoKey&value=",
                             "Camera.Menu.Net.WIFI_AP.CryptoKey"));
        apiMap.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec("set&property=SD0&value=format"));
        // Factory reset here sends FactoryReset as its value.
        apiMap.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec("set&property=FactoryReset&value=FactoryReset"));
        // Removal runs after every put, so the three settings are gone even when the superclass
        // defaults added them.
        this.removeUnsupportedApis();
    }

    @Override
    public String getMenuXmlUrlFormat() {
        return "http://%s/cdv/cammenu.xml";
    }

    @Override
    public void init(Device device) {
        // Entries below are put after super.init returns, so they replace any same-named entry
        // present then.
        super.init(device);
        apiMap.put(AbsApi.Basic_Device_GetCapability.name(),
                new ItemSpec("get&property=Camera.Menu.DeviceCapability",    "Camera.Menu.DeviceCapability"));
        // Basic_Msg_MailBox here sets StreamStatus to ON, while Basic_Msg_MailBox_3 reads every
        // Camera.Preview.MJPEG.status property.
        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("set&property=StreamStatus&value=ON")
        );
        apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(),
                new ItemSpec("get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo.*"));
        apiMap.put(AbsApi.Basic_Msg_MailBox_3.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*")
        );

        // The inherited versionProperty name is appended after Camera.Menu.
        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("get&property=Camera.Menu." + versionProperty));
        // Setting record status sends recordoff or recordon; reading it uses the same MJPEG status
        // wildcard as MailBox_3, with Recording and Standby as its options.
        apiMap.put(AbsApi.Media_Video_SetRecordStatus.name(),
                new ItemSpec("set&property=Video&value=",
                        null, new String[]{"recordoff", "recordon"}));
        apiMap.put(AbsApi.Media_Video_GetRecordStatus.name(),
                new ItemSpec("get&property=Camera.Preview.MJPEG.status.*",
                        null,
                        new String[]{"Recording", "Standby"}));
        // Album lists come in two sets, dir for the plain lists and reardir for the Rear lists,
        // each over Event, Photo, Normal and Parking.
        apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec("dir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec("dir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec("dir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_FileList.name(), new ItemSpec("dir&property=Parking&format=all"));
        apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec("reardir&property=Event&format=all"));
        apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec("reardir&property=Photo&format=all"));
        apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec("reardir&property=Normal&format=all"));
        apiMap.put(AbsApi.Album_Park_Rear_FileList.name(), new ItemSpec("reardir&property=Parking&format=all"));
        // Manage_Reboot_Wifi sets the Net property to reset.
        apiMap.put(AbsApi.Manage_Reboot_Wifi.name(), new ItemSpec("set&property=Net&value=reset"));

    }
}
