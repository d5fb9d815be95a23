/*
 * Supplies command maps for a family of camera models. For HUIYING devices it takes
 * HuiyingProfile's map wholesale. Every other device goes through the inherited init and then gets
 * overrides keyed on device.model. The initBaseApis and initDefaultApis overrides change entries
 * on top of the inherited base and default sets. Thumbnail URLs come from prefixing "/thumb" to
 * the file's remote URL.
 */
package app.camera.profile;

import app.camera.sender.RemoteFileUtils;
import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;
import app.settings.menu.CameraMenu;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.Logger;

public class ModelCommandMap extends CameraMenuConfig {

    @Override
    public void initBaseApis() {
        // Super runs first, so the three removals act on whatever it has just put into apiMap.
        super.initBaseApis();
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Voice_StartUp);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Parking_RecFrame);
        // The parking frame and duration keys dropped here are put back by init's switch for
        // C039LS, C029LS, C029L1S and M1, each with its own choices, and C029HM puts back only the
        // duration key.
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Parking_DurationLimit);
    }

    @Override
    public void initDefaultApis() {
        super.initDefaultApis();
        // Base info here is a single read of the Wi-Fi access point SSID property.
        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("get&property=Net.WIFI_AP.SSID"));
        // Device values and labels are listed in the same order, four of each, so OFF sits
        // alongside Mute and LEVEL2 alongside High.
        apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec("set&property=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch",
                new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"}, new String[]{"Mute", "Low", "Middle", "High"}
        ));
        // One request sets the first network device's type to AP and then sends a Net reset.
        apiMap.put(AbsApi.Manage_Reboot_Wifi.name(), new ItemSpec("set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));
    }

    @Override
    public String getThumbnailUrl(RemoteFile data, Device device) {
        // The device argument is unused. For example, a remoteUrl of "/SD/a.jpg" gives
        // "/thumb/SD/a.jpg", and a null remoteUrl gives "/thumbnull" by Java string concatenation.
        return "/thumb" + data.remoteUrl;
    }

    @Override
    public void init(Device device) {
        String oem = device.getSp();
        // The sp match ignores case. The early return skips super.init and every per-model
        // override, so the map comes only from HuiyingProfile.
        if ("HUIYING".equalsIgnoreCase(oem)) {
            Logger.logVerbose(TAG, device.model + " use HuiyingMstarCmdMap.");
            HuiyingProfile cameraMenu = new HuiyingProfile();
            cameraMenu.init(device);
            apiMap = cameraMenu.getSettings();
            return;
        }

        super.init(device);
        // Switching on a String throws NullPointerException when device.model is null. Models not
        // listed keep the inherited map unchanged.
        switch (device.model) {
            // C039LS, C029LS/C029L1S and M1 offer the same Timelapse frame rates and differ only
            // in the TimelapsePowerOff durations.
            case "C039LS":
                apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("set&property=Timelapse&value=",
                        "Camera.Menu.Timelapse", new String[]{"1fps/s", "2fps/s", "5fps/s"}
                ));
                apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=",
                        "Camera.Menu.TimelapsePowerOff", new String[]{"OFF", "12H", "24H"}
                ));
                break;
            case "C029LS":
            case "C029L1S":
                apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("set&property=Timelapse&value=",
                        "Camera.Menu.Timelapse", new String[]{"1fps/s", "2fps/s", "5fps/s"}
                ));
                apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=",
                        "Camera.Menu.TimelapsePowerOff", new String[]{"OFF", "8H", "12H", "24H", "48H", "72H"}
                ));
                break;
            case "M1":
                apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("set&property=Timelapse&value=",
                        "Camera.Menu.Timelapse", new String[]{"1fps/s", "2fps/s", "5fps/s"}
                ));
                apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=TimelapsePowerOff&value=",
                        "Camera.Menu.TimelapsePowerOff", new String[]{"OFF", "4H", "8H"}
                ));
                break;
            // On C029HM the mailbox poll becomes an MJPEG status query, and the second mailbox and
            // the settings and playback UI entries are removed. Most settings are replaced with
            // this model's own value lists.
            case "C029HM":
                apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("get&property=Camera.Preview.MJPEG.status.*"));
                RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Basic_Msg_MailBox_2);
                // UI
                RemoteFileUtils.removeApiEntry(apiMap, AbsApi.UI_Into_Setting);
                RemoteFileUtils.removeApiEntry(apiMap, AbsApi.UI_Into_Playback);

                apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("set&property=VideoRes&value=",
                        "Camera.Menu.VideoRes", new String[]{"1440P", "1600P"}
                ));
                apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec("set&property=RecordWithAudio&value=", "Camera.Menu.RecordWithAudio"));
                apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec("set&property=VideoClipTime&value=",
                        "Camera.Menu.VideoClipTime", new String[]{"1MIN", "3MIN", "5MIN"}
                ));
                apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec("set&property=GSensor&value=",
                        "Camera.Menu.GSensor", new String[]{"LEVEL2", "LEVEL1", "LEVEL0", "OFF"}, new String[]{"High", "Middle", "Low", "OFF"}
                ));
                apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("set&property=ParkingMonitor&value=",
                        "Camera.Menu.ParkingMonitor", new String[]{"LEVEL2", "LEVEL1", "LEVEL0", "OFF"}, new String[]{"High", "Middle", "Low", "OFF"}
                ));
                apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec("set&property=VoiceSwitch&value=",
                        "Camera.Menu.VoiceSwitch", new String[]{"OFF", "LEVEL0", "LEVEL1", "LEVEL2"}, new String[]{"Mute", "Low", "Middle", "High"}
                ));
                apiMap.put(AbsApi.Config_ANTI_FLICKER.name(), new ItemSpec("set&property=Flicker&value=",
                        "Camera.Menu.Flicker", new String[]{"50HZ", "60HZ"}
                ));
                // Unlike the other models, the parking duration key here drives the Timelapse
                // property, not TimelapsePowerOff, with choices from OFF up to 48HOUR.
                apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("set&property=Timelapse&value=",
                        "Camera.Menu.Timelapse", new String[]{"OFF", "10MIN", "12HOUR", "24HOUR", "48HOUR"}
                ));
                // Battery protection levels pair in order with cut-off voltages: LEVEL2 is 12.2V,
                // LEVEL1 is 12.0V and LEVEL0 is 11.8V.
                apiMap.put(AbsApi.Config_Volgate_level_items.name(), new ItemSpec("set&property=BatProtect&value=",
                        "Camera.Menu.BatProtect", new String[]{"LEVEL2", "LEVEL1", "LEVEL0"}, new String[]{"12.2V", "12.0V", "11.8V"}
                ));

                RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Snapshot_ImageSize);
                RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_Exposure);
                break;
            case "C029R":
            case "C029RS":
                // For C029R and C029RS, CameraMenu's map replaces everything super.init built.
                // clear() empties the old map object before apiMap is pointed at the new one.
                CameraMenu cameraMenu = new CameraMenu();
                cameraMenu.init(device);
                apiMap.clear();
                apiMap = cameraMenu.getSettings();
            // Execution falls through from the C029R case into default, which only breaks.
            default:
                break;
        }


    }
}
