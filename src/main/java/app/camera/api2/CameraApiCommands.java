/*
 * Registers the device command strings for the camera API. init fills the inherited settings with
 * one ItemSpec per AbsApi constant, keyed by the constant's name(), and then calls onInit. Every
 * entry is put before the hook runs, so an override of onInit sees all the defaults already
 * present. Many keys share one command code and differ only in a trailing param or type field, and
 * a few keys map to identical strings.
 */
package app.camera.api2;

import com.dalterex.app.core.custom.api.AbsApi;

import app.detect.LazySettings;
import app.menu.ItemSpec;

public class CameraApiCommands extends LazySettings {

    @Override
    public void init() {
        settings.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec("103"));

        settings.put(AbsApi.Basic_Msg_MailBox_2.name(), new ItemSpec("501"));

        settings.put(AbsApi.Media_Video_SetRecordStatus.name(), new ItemSpec("10"));

        settings.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(), new ItemSpec("105"));

        // The four album list keys all use code 201 and differ only in type: 0 video, 1 event, 3
        // photo and 4 park, following the key names; type 2 is not mapped.
        settings.put(AbsApi.Album_Video_FileList.name(), new ItemSpec("201&type=0"));

        settings.put(AbsApi.Album_Event_FileList.name(), new ItemSpec("201&type=1"));

        settings.put(AbsApi.Album_Photo_FileList.name(), new ItemSpec("201&type=3"));

        settings.put(AbsApi.Album_Park_FileList.name(), new ItemSpec("201&type=4"));

        settings.put(AbsApi.Album_Event_DeleteFile.name(), new ItemSpec("202&"));

        // Setting entries use code 301 with a param naming the setting and end in an empty value=
        // field, e.g. "301&param=wdr&value=" for the wide dynamic key.
        settings.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("301&param=video_resolution&value="));


        // Only this entry takes three arguments: the command, an empty second string and the
        // option list "1min", "3min", "5min".
        settings.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec("301&param=looping_video&value=", "", new String[]{"1min", "3min", "5min"}));

        settings.put(AbsApi.Config_Video_ALL_MIRROR.name(), new ItemSpec("301&param=upsidedown&value="));

        settings.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec("301&param=emr_gsensor_sensitivity&value="));

        settings.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec("301&param=audio_onoff&value="));

        settings.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("301&param=park_gsensor_sensitivity&value="));

        settings.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("301&param=low_fps_rec_time&value="));

        settings.put(AbsApi.Config_Volgate_level_items.name(), new ItemSpec("301&param=low_power_protect&value="));

        settings.put(AbsApi.Config_Snapshot_ImageSize.name(), new ItemSpec("301&param=picture_resolution&value="));

        settings.put(AbsApi.Config_Video_Exposure.name(), new ItemSpec("301&param=exposure&value="));

        settings.put(AbsApi.Config_ANTI_FLICKER.name(), new ItemSpec("301&param=flicker_frequency&value="));

        settings.put(AbsApi.Config_Video_Watermark.name(), new ItemSpec("301&param=osd_on&value="));

        settings.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec("301&param=speaker_volume&value="));

        settings.put(AbsApi.Config_Video_WideDynamic.name(), new ItemSpec("301&param=wdr&value="));

        settings.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("305"));

        // The QUERY keys reuse exactly the strings of their setting counterparts
        // (video_resolution, audio_onoff), so both keys of a pair resolve to the same command.
        settings.put(AbsApi.Config_QUERY_Video_RecordResolution.name(), new ItemSpec("301&param=video_resolution&value="));

        settings.put(AbsApi.Config_QUERY_Voice_Microphone.name(), new ItemSpec("301&param=audio_onoff&value="));

        settings.put(AbsApi.Basic_Device_SetDate.name(), new ItemSpec("306&param="));

        // The Wi-Fi name and password entry is the only one given the second argument "3003".
        settings.put(AbsApi.Manage_Wifi_Name_And_Password.name(), new ItemSpec("301&param=network_ap&value=", "3003"));

        settings.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec("308"));

        settings.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec("309"));

        // The capability key and the all-values key both map to code 303.
        settings.put(AbsApi.Config_All_Capability.name(), new ItemSpec("303"));

        settings.put(AbsApi.Config_All_Items_Value.name(), new ItemSpec("303"));

        settings.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec("106"));

        // Because onInit follows every put, a subclass override can read the defaults or put its
        // own entries; the override here is empty.
        onInit();
    }

    /**
     * Called at the end of {@link #init()}
     */
    @Override
    public void onInit() {

    }
}
