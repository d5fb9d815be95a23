/*
 * Builds the API table for another camera family. initDefaultApis lays command entries over the
 * parent's defaults, removeUnsupportedApis drops two keys, and init merges a menu fetched from the
 * camera before applying per-model overrides. Entries live in the inherited apiMap keyed by AbsApi
 * name(), so the order of writes decides which spec wins for a key: parent first, then the parsed
 * menu, then the model block. getThumbnailUrl derives thumbnail paths from a remote file's URL.
 * For one model, init swaps apiMap for a map built by CameraMenu, which discards everything put
 * earlier.
 */
package app.camera.profile;

import app.camera.sender.RemoteFileUtils;
import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;
import app.menu2.CameraMenuParser;
import app.settings.menu.CameraMenu;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.album.model.RemoteFile;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Map;

public class HuiyingProfile extends CameraMenuConfig {
    @Override
    public void removeUnsupportedApis() {
        // Parent removals happen first, and this family additionally drops the start-up voice and
        // wide-dynamic keys.
        super.removeUnsupportedApis();
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Voice_StartUp);
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_WideDynamic);
    }

    @Override
    public void initDefaultApis() {
        super.initDefaultApis();
        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec(
                "set&property=StreamStatus&value=ON"));

        // Kept under its own key so this get and the set above coexist rather than one replacing
        // the other.
        apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec(
                "get&property=Camera.Preview.MJPEG.status.*"
        ));


        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec(
                "get&property=Net.WIFI_AP.SSID"));

        // Only one recording resolution is offered by default; DY831 and DY837 get two values in
        // init.
        apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                "set&property=Videores&value=",
                "Camera.Menu.VideoRes",
                new String[]{"1080P30"}));

        apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec(
                "set&property" +
                        "=RecordWithAudio&value=", "Camera.Menu.RecordWithAudio"
        ));
        // Three clip lengths are given with no label array, unlike the level-style entries below,
        // which pair each value with a display label by index.
        apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec(
                "set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime", new String[]{"1MIN", "3MIN", "5MIN"}
        ));

        // config GSensor
        apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec(
                "set&property=GSensor&value="
                , "Camera.Menu.GSensor"
                , new String[]{
                "OFF", "LEVEL0", "LEVEL1", "LEVEL2"
        }
                , new String[]{
                "OFF", "LOW",
                "MIDDLE", "HIGH"
        }));

        //Timelapse
        apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec(
                "set&property=Timelapse&value="
                , "Camera.Menu.Timelapse"
                , new String[]{
                "OFF", "10MIN", "12H", "24H", "48H"
        }));

        //ParkingMonitor
        apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec(
                "set&property=ParkingMonitor&value="
                , "Camera.Menu.ParkingMonitor"
                , new String[]{
                "OFF", "LEVEL0", "LEVEL1", "LEVEL2"
        }
                , new String[]{
                "OFF", "LOW",
                "MIDDLE", "HIGH"
        }));

        //   VoiceSwitch
        apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec(
                "set&property=VoiceSwitch&value="
                , "Camera.Menu.VoiceSwitch"
                , new String[]{
                "OFF", "LEVEL0", "LEVEL1", "LEVEL2"
        }
                , new String[]{
                "OFF", "LOW",
                "MIDDLE", "HIGH"
        }));

        // Each label carries the voltage for its level, so LEVEL1 pairs with MIDDLE(12.0V); this
        // list has no OFF entry, unlike the other level lists here.
        apiMap.put(AbsApi.Config_Volgate_level_items.name(), new ItemSpec(
                "set&property=BatProtect&value="
                , "Camera.Menu.BatProtect"
                , new String[]{"LEVEL0", "LEVEL1", "LEVEL2"}
                , new String[]{
                "LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)"}
        ));

        //query sd
        apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec(
                "get&property=Camera.Menu.CardInfo.*", "Camera.Menu.CardInfo"));
        //format sd card
        apiMap.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec(
                "set&property=SD0"));
        //Manage_Reboot_Wifi
        apiMap.put(AbsApi.Manage_Reboot_Wifi.name(), new ItemSpec(
                "set&property=Net.Dev.1.Type&value=AP&property=Net&value=reset"));

        //get event files
        apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec(
                "dir&property=Event&format=all"));

        //get photo files
        apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec(
                "dir&property=Photo&format=all"));
        //get video files
        apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec(
                "dir&property=Normal&format=all"));

        //get rear event files
        apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Event&format=all"));

        //rear photo
        apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Photo&format=all"));

        //rear video
        apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Normal&format=all"));
    }

    @Override
    public String getThumbnailUrl(RemoteFile remoteFile, Device device) {
        // Prefixes the file's remote URL with /thumb, so /SD/Normal/a.mp4 becomes
        // /thumb/SD/Normal/a.mp4.
        return "/thumb" + remoteFile.remoteUrl;
    }

    @Override
    public void init(Device device) {

        // Parent init runs first, and everything after it may overwrite its entries.
        super.init(device);
        //get items
        String sp = device.sp;
        // A blank sp skips the menu fetch entirely, and the sp match ignores case.
        if (!StringUtils.isBlank(sp)) {
            if (sp.equalsIgnoreCase("HUIYING")) {
                //load xml menu
                String menuUrl = String.format("http://%s/cammenu.xml", device.ipAddrStr);
                // The URL is built from device.ipAddrStr plus a fixed cammenu.xml path, and the
                // parser receives both that URL and the device.
                CameraMenuParser parser = new CameraMenuParser();
                Map<String, ItemSpec> xmlMenuItems = parser.parseMenuSettings(menuUrl, device);
                // putAll overwrites any key already present, so parsed menu items win over the
                // defaults, and the model blocks below win over the parsed items.
                apiMap.putAll(xmlMenuItems);
            }
        }

        // model is the receiver here, so it must be non-null; both comparisons ignore case.
        if (device.model.equalsIgnoreCase("DY831") || device.model.equalsIgnoreCase("DY837")) {
            apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                    "set&property=Videores&value=",
                    "Camera.Menu.VideoRes",
                    new String[]{"1080P30fps", "720P30fps"},
                    new String[]{"1080P", "720P"}));
            // Timelapse values pair by index with frame labels, so 2SEC shows as 2fps/s; the
            // duration limit for these models moves to the separate TimelapseTime property.
            apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec(
                    "set&property=Timelapse&value=", "Camera.Menu.Timelapse", new String[]{
                    "OFF", "1SEC", "2SEC", "4SEC"
            }, new String[]{
                    "OFF", "1fps/s", "2fps/s", "4fps/s"
            }));
            //2, 8, 12, 24h
            apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec(
                    "set&property=TimelapseTime&value="
                    , "Camera.Menu.TimelapseTime"
                    , new String[]{
                    "2H", "8H", "12H", "24H"
            }));

            //GSensor
            apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec(
                    "set&property=GSensor&value="
                    , "Camera.Menu.GSensor"
                    , new String[]{
                    "OFF", "LOW", "MID", "HIGH"
            }
                    , new String[]{
                    "OFF", "LOW",
                    "MIDDLE", "HIGH"
            }));
            //parking GSensor
            apiMap.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec(
                    "set&property=PowerOnGSensor&value="
                    , "Camera.Menu.PowerOnGSensor"
                    , new String[]{
                    "OFF", "LOW", "MID", "HIGH"
            }
                    , new String[]{
                    "OFF", "LOW",
                    "MIDDLE", "HIGH"
            }));
            //sound record
            apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec(
                    "set&property=SoundRecord&value=", "Camera.Menu.SoundRecord"
            ));
            // Four speaker levels map by index onto labels, so MID is shown as Middle.
            apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec(
                    "set&property"
                            + "=VoiceSwitch&value=", "Camera.Menu.VoiceSwitch",
                    new String[]{"OFF", "LOW", "MID", "HIGH"},
                    new String[]{"Off", "Low", "Middle", "High"}
            ));
            //logo , the date stamp
            apiMap.put(AbsApi.Config_Video_Watermark_Items.name(), new ItemSpec(
                    "set&property=DateLogoStamp&value=", "Camera.Menu.DateLogoStamp",
                    new String[]{"DATE", "OFF"}
            ));

            //manage format
            apiMap.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec(
                    "set&property=SD0&value=format"));

            //manage factory reset
            apiMap.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec(
                    "set&property=FactoryReset&value=FactoryReset"));
            // After the overrides, two keys are taken out for these models, whether they came from
            // the defaults or from the parsed menu.
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Video_ALL_MIRROR);
            RemoteFileUtils.removeApiEntry(apiMap, AbsApi.Config_Volgate_level_items);
        } else if (device.model.equalsIgnoreCase("f100")) {
            // CameraMenu is initialised with the same device before its settings are taken.
            CameraMenu cameraMenu = new CameraMenu();
            cameraMenu.init(device);
            // clear empties the map object apiMap pointed to, which affects any holder of that
            // reference. The field is then repointed at CameraMenu's map, so the defaults and
            // parsed items are gone for f100.
            apiMap.clear();
            apiMap = cameraMenu.getSettings();
        }


    }
}
