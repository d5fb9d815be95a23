/*
 * Supplies a command table directly: its initDefaultApis and removeUnsupportedApis never call the
 * parent versions. initDefaultApis fills the inherited apiMap, delegates album listing commands to
 * registerAlbumLists, and then removes two UI entries. registerAlbumLists picks directory commands
 * based on the device's sp, and for one sp it adds middle, outside and parking lists. init runs
 * the parent init and then overrides a few keys for specific models. Every method writes the same
 * map keyed by AbsApi name(), so the last put or removal for a key is what remains.
 */
package app.camera.profile;

import app.camera.sender.RemoteFileUtils;
import app.menu.ItemSpec;
import app.menu.CameraMenuConfig;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;

import java.util.Locale;

public class ModelOverrideProfile extends CameraMenuConfig {
    /**
     * Left empty and without a super call, so no keys are removed through this method for this
     * profile.
     */
    @Override
    public void removeUnsupportedApis() {

    }

    /**
     * There is no super.initDefaultApis call, so the map holds only what it already contained plus
     * the entries below.
     */
    @Override
    public void initDefaultApis() {
        //set stream status
        apiMap.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec(
                "set&property=StreamStatus&value=ON"));
        //get preview status
        apiMap.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec(
                "get&property=Camera.Preview.MJPEG.status.*"
        ));

        //get ssid
        apiMap.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec(
                "get&property=Net.WIFI_AP.SSID"));

        // SD status is read from a single property that also serves as its menu key.
        apiMap.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec(
                "get&property=Camera.Menu.SDInfo", "Camera.Menu.SDInfo"));
        apiMap.put(AbsApi.Media_Play_GetCameraNum.name(), new ItemSpec(
                "get&property=Camera.Preview.*"));
        apiMap.put(AbsApi.Config_All_Items_Value.name(), new ItemSpec(
                "get&property=Camera.Menu.*"));
        //set Time
        apiMap.put(AbsApi.Basic_Device_SetDate.name(), new ItemSpec(
                "set&property=TimeSettings&value="));

        //set VideoRes
        apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                "set&property=Videores&value=",
                "Camera.Menu.VideoRes",
                new String[]{"1080P30", "720P30"},
                new String[]{"1080P", "720P"}));
        //video time segment length
        apiMap.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec(
                "set&property=VideoClipTime&value=", "Camera.Menu.VideoClipTime", new String[]{"1MIN", "2MIN", "3MIN"}
        ));
        //sound record
        apiMap.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec(
                "set&property" +
                        "=SoundRecord&value=", "Camera.Menu.SoundRecord"
        ));
        //date stamp
        apiMap.put(AbsApi.Config_Video_Watermark.name(), new ItemSpec(
                "set&property=RecStamp&value=", "Camera.Menu.RecStamp"
        ));

        //set wifi name
        apiMap.put(AbsApi.Manage_Wifi_Name.name(), new ItemSpec(
                "set&property=Net.WIFI_AP.SSID&value="
        ));
        //set password
        apiMap.put(AbsApi.Manage_Wifi_Password.name(), new ItemSpec(
                "set&property=Net.WIFI_AP.CryptoKey&value="
                , "Camera.Menu.PWD"
        ));
        //reboot wifi
        apiMap.put(AbsApi.Manage_Reboot_Wifi.name(), new ItemSpec(
                "set&property=Net&value=reset"
        ));

        //manage format
        apiMap.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec(
                "set&property=SD0&value=format"));
        //manage Manage_Reset_Config
        apiMap.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec(
                "set&property=FactoryReset&value=FactoryReset"));
        //delete
        apiMap.put(AbsApi.Album_Event_DeleteFile.name(), new ItemSpec(
                "del&property="));

        //set record status
        apiMap.put(AbsApi.Media_Video_SetRecordStatus.name(), new ItemSpec(
                "set&property=Video&value="
                , null
                , new String[]{"recordoff", "recordon"}
        ));
        //get current status
        apiMap.put(AbsApi.Media_Video_GetRecordStatus.name(), new ItemSpec(
                "get&property=Camera.Preview.MJPEG" +
                        ".status" +
                        ".record"
                , null
                , new String[]{"Recording", "Standby"}
        ));
        //Media_Snapshot_TakePhotoByLive
        apiMap.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(), new ItemSpec(
                "set&property=Video&value=capture"
        ));
        //Media_Play_SwitchCamera
        apiMap.put(AbsApi.Media_Play_SwitchCamera.name(), new ItemSpec(
                "setcamid&property=Camera.Preview.Source" +
                        ".1" +
                        ".Camid&value="
                , null
                , new String[]{"front", "rear"}
        ));
        // Album lists are filled after the setting entries and before the UI removals.
        // registerAlbumLists reads device.sp, so the device field must be set before
        // initDefaultApis runs.
        registerAlbumLists();
        //hide setting and playback entries
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.UI_Into_Setting);
        // Both UI keys are removed after all the puts, so any entries the map already held under
        // these names are dropped too.
        RemoteFileUtils.removeApiEntry(apiMap, AbsApi.UI_Into_Playback);
    }

    /**
     * Declared final, so subclasses cannot override it. It fills front and rear lists for Event,
     * Picture and Video. When sp equals OULI, ignoring case, it switches the photo and video
     * commands to Photo and Normal and adds parking, middle and outside lists. A null sp just
     * fails the OULI check.
     */
    public final void registerAlbumLists() {
        //get event files
        apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec(
                "dir&property=Event&format=all"));
        //get rear event files
        apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Event&format=all"));

        //get photo files
        apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec(
                "dir&property=Picture&format=all"));
        //rear photo
        apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Picture&format=all"));
        //get video files
        apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec(
                "dir&property=Video&format=all"));
        //get rear video files
        apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec(
                "reardir&property=Video&format=all"));

        //get extra
        if ("OULI".equalsIgnoreCase(device.sp)) {
            //get event files
            apiMap.put(AbsApi.Album_Event_FileList.name(), new ItemSpec(
                    "dir&property=Event&format=all"));
            //get photo files
            apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec(
                    "dir&property=Photo&format=all"));
            //get video files
            apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec(
                    "dir&property=Normal&format=all"));

            //get park
            apiMap.put(AbsApi.Album_Park_FileList.name(), new ItemSpec(
                    "dir&property=Parking&format=all"));
            // The rear Event list is put again with the same command set above, while the rear
            // photo and video keys below switch to Photo and Normal.
            apiMap.put(AbsApi.Album_Event_Rear_FileList.name(), new ItemSpec(
                    "reardir&property=Event&format=all"));
            //get rear photo files
            apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec(
                    "reardir&property=Photo&format=all"));
            //get rear video files
            apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec(
                    "reardir&property=Normal&format=all"));

            //get park
            apiMap.put(AbsApi.Album_Park_Rear_FileList.name(), new ItemSpec(
                    "reardir&property=Parking&format=all"));

            // Middle-channel lists use the middir command with the same four property names as the
            // front and rear lists.
            apiMap.put(AbsApi.Album_Event_Mid_FileList.name(), new ItemSpec(
                    "middir&property=Event&format=all"));
            apiMap.put(AbsApi.Album_Photo_Mid_FileList.name(), new ItemSpec(
                    "middir&property=Photo&format=all"));
            //get middle video files
            apiMap.put(AbsApi.Album_Video_Mid_FileList.name(), new ItemSpec(
                    "middir&property=Normal&format=all"));
            //get park
            apiMap.put(AbsApi.Album_Park_Mid_FileList.name(), new ItemSpec(
                    "middir&property=Parking&format=all"));

            //out
            apiMap.put(AbsApi.Album_Event_Outside_FileList.name(), new ItemSpec(
                    "outsidedir&property=Event&format=all"));
            // Outside lists follow the same pattern with outsidedir, giving each channel Event,
            // Photo, Normal and Parking.
            apiMap.put(AbsApi.Album_Photo_Outside_FileList.name(), new ItemSpec(
                    "outsidedir&property=Photo&format=all"));
            //get outside video files
            apiMap.put(AbsApi.Album_Video_Outside_FileList.name(), new ItemSpec(
                    "outsidedir&property=Normal&format=all"));
            //get park
            apiMap.put(AbsApi.Album_Park_Outside_FileList.name(), new ItemSpec(
                    "outsidedir&property=Parking&format=all"));

        }
    }

    /**
     * apply device specific config
     *
     * @param device
     */
    @Override
    public void init(Device device) {
        // Parent init runs first, and the model overrides below replace its entries key by key.
        super.init(device);
        String model = device.model.toLowerCase(Locale.ENGLISH);

        // f480w and x3 switch the photo and video lists to Photo and Normal, and add timelapse,
        // power-off duration, volume from 1 to 10, flicker and G-sensor entries.
        if (model.equalsIgnoreCase("f480w")
                || model.equalsIgnoreCase("x3")
                ) {
            //remote file list
            apiMap.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec(
                    "dir&property=Photo&format=all"));
            //rear photo
            apiMap.put(AbsApi.Album_Photo_Rear_FileList.name(), new ItemSpec(
                    "reardir&property=Photo&format=all"));

            //get video files
            apiMap.put(AbsApi.Album_Video_FileList.name(), new ItemSpec(
                    "dir&property=Normal&format=all"));
            //get rear video files
            apiMap.put(AbsApi.Album_Video_Rear_FileList.name(), new ItemSpec(
                    "reardir&property=Normal&format=all"));

            //Parking_RecFrame
            apiMap.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec(
                    "set&property=Timelapse&value="
                    , "Camera.Menu.Timelapse"
                    , new String[]{
                    "1fps/s", "2fps/s", "5fps/s"
            }));
            //off, 8, 12h
            apiMap.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec(
                    "set&property=TimelapsePowerOff&value="
                    , "Camera.Menu.TimelapsePowerOff"
                    , new String[]{
                    "OFF", "8H", "12H",
            }));
            // 1~10
            apiMap.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec(
                    "set&property"
                            + "=Volume&value=", "Camera.Menu.Volume"
                    , new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"}
            ));
            //Config_ANTI_FLICKER
            apiMap.put(AbsApi.Config_ANTI_FLICKER.name(), new ItemSpec(
                    "set&property=Flicker&value="
                    , "Camera.Menu.Flicker"
                    , new String[]{
                    "50Hz", "60Hz"
            }));
            // Values and labels pair by index: OFF stays OFF, LEVEL0 shows Low, LEVEL2 shows
            // Middle and LEVEL4 shows High.
            apiMap.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec(
                    "set&property=GSensor&value="
                    , "Camera.Menu.GSensor"
                    , new String[]{
                    "OFF"
                    , "LEVEL0", "LEVEL2", "LEVEL4"
            }
                    , new String[]{
                    "OFF", "Low",
                    "Middle", "High"
            }));
        } else if (model.equalsIgnoreCase("f970x")
                || model.equalsIgnoreCase("f970w")
                || model.equalsIgnoreCase("f980x")
                || model.equalsIgnoreCase("f986x")
                || model.equalsIgnoreCase("f990w")
                || model.equalsIgnoreCase("f990x")) {
            // Six models share one resolution override, and the values sent stay 1080P30 and
            // 720P30. f986w, matched separately from f986x, gets 25fps values instead.
            apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                    "set&property=Videores&value="
                    , "Camera.Menu.VideoRes",
                    new String[]{"1080P30", "720P30"}
                    , new String[]{
                    "1296P", "720P"
            }));
        } else if (model.equalsIgnoreCase("f986w")) {
            //set VideoRes
            apiMap.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec(
                    "set&property=Videores&value=",
                    "Camera.Menu.VideoRes",
                    new String[]{"1080P25", "720P25"},
                    new String[]{"1080P 25fps", "720P 25fps"}));
        }

    }


}
