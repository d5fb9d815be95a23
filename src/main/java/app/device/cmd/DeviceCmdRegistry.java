/*
 * Builds the lookup table that maps each AbsApi operation, keyed by its enum name, to an ItemSpec.
 * Each ItemSpec holds a device request path with a cmd query value and, for most entries, that cmd
 * number again as a second string. init() fills the inherited settings in one pass. Query entries
 * use getdeviceinfo paths and end at the cmd value. Most setter entries use setdeviceinfo and end
 * in an empty par= or str= slot, while a few carry a fixed value instead.
 */
package app.device.cmd;

import com.dalterex.app.core.custom.api.AbsApi;

import app.detect.LazySettings;

import app.menu.ItemSpec;

public class DeviceCmdRegistry extends LazySettings {

    /**
     * Empty hook that init() calls as its very last step, so an override runs only after every
     * entry below has been put and can adjust them.
     */
    @Override public void onInit() {
    }

    @Override
    public void init() {
        // 没有对应指令
        settings.put(AbsApi.Basic_Msg_MailBox.name(), new ItemSpec(""));

        // 1000-1099
        settings.put(AbsApi.Config_Video_RecordResolution.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1001&par=", "1001"));
        settings.put(AbsApi.Config_Video_FileDuration.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1002&par=", "1002"));
        settings.put(AbsApi.Config_Video_ENC.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1003&par=", "1003"));
        settings.put(AbsApi.Config_Video_Exposure.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1004&par=", "1004"));
        settings.put(AbsApi.Config_Parking_Guard.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1005&par=", "1005"));
        settings.put(AbsApi.Config_Snapshot_SensorLevel.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1006&par=", "1006"));
        settings.put(AbsApi.Config_Device_ScreenSaverDuration.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1007&par=", "1007"));
        settings.put(AbsApi.Basic_Device_SetLanguage.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1008&par=", "1008"));
        settings.put(AbsApi.Config_Voice_Microphone.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1009&par=", "1009"));
        settings.put(AbsApi.Config_Voice_SpeakerLevel.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1010&par=", "1010"));
        settings.put(AbsApi.Config_Video_MotionCheck.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1011&par=", "1011"));
        settings.put(AbsApi.Config_ANTI_FLICKER.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1012&par=", "1012"));

        // From here on, this group also holds cmd numbers outside 1000-1099, such as 19002-19004,
        // 2001-2006, 3028 and 1100.
        settings.put(AbsApi.Config_ALARM_ADAS.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19002&par=", "19002"));
        settings.put(AbsApi.Config_Parking_DurationLimit.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19003&par=", "19003"));
        settings.put(AbsApi.Config_Parking_RecFrame.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19004&par=", "19004"));
        // Query paths use getdeviceinfo and stop at the cmd value, with no parameter slot after
        // it.
        settings.put(AbsApi.Basic_Device_GetBaseinfo.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=2001", "2001"));
        settings.put(AbsApi.Media_Video_GetRecordStatus.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=2005", "2005"));
        settings.put(AbsApi.Media_Play_GetCameraNum.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=2006", "2006"));
        settings.put(AbsApi.Media_Play_SwitchCamera.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=3028&par=", "3028"));
        settings.put(AbsApi.Media_Video_SetRecordStatus.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1100&par=", "1100"));
        // Unlike most setters, 1101 carries a fixed par=0, so its path is complete as stored.
        settings.put(AbsApi.Media_Snapshot_TakePhotoByLive.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1101&par=0", "1101"));
        // 4003 takes a str= text slot instead of a numeric par= and registers no cmd string.
        settings.put(AbsApi.Album_Event_DeleteFile.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=4003&str="));

        // 19000 ~
        settings.put(AbsApi.Config_Device_ScreenLight.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19005&par=", "19005"));
        settings.put(AbsApi.Config_BSD_Item.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19006&par=", "19006"));
        settings.put(AbsApi.Config_BSD_Voice_Switch.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19007&par=", "19007"));
        settings.put(AbsApi.Config_BSD_Voice_Mode.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19008&par=", "19008"));
        settings.put(AbsApi.Config_HUD_Mode.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19009&par=", "19009"));
        settings.put(AbsApi.Config_Rear_Mirror.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19010&par=", "19010"));
        settings.put(AbsApi.Config_BackCar_Signal_Switch.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19011&par=", "19011"));
        settings.put(AbsApi.Config_Parking_Mode.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19012&par=", "19012"));
        // 19013 is a setdeviceinfo path with no par= slot at all, so the path is complete as
        // stored.
        settings.put(AbsApi.Media_Video_Lock.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19013", "19013"));
        settings.put(AbsApi.Config_Parking_Sensor.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19014&par=", "19014"));
        settings.put(AbsApi.Config_Video_OSD_Speed.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19015&par=", "19015"));
        settings.put(AbsApi.Config_Video_OSD_GPS.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19016&par=", "19016"));
        settings.put(AbsApi.Config_UNIT_SPEED.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19020&par=", "19020"));
        settings.put(AbsApi.Plate_Num_Watermark.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=19024", "19024"));
        settings.put(AbsApi.DEV_QUERY_BLE_info.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=19025", "19025"));
        settings.put(AbsApi.Config_Volgate_level_items.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19031&par=", "19031"));

        // Logon and logout share cmd 4900 and differ only by the fixed par value, 1 versus 0;
        // neither registers a cmd string.
        settings.put(AbsApi.Basic_Auth_Logon.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=4900&par=1"));
        settings.put(AbsApi.Basic_Auth_Logout.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=4900&par=0"));
        settings.put(AbsApi.Media_Start_Live.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=3033&par="));

        // Date, time, Wi-Fi name and Wi-Fi password take free text, so they end in str= rather
        // than par=.
        settings.put(AbsApi.Basic_Device_SetDate.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=3005&str=", "3005"));
        settings.put(AbsApi.Basic_Device_SetTime.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=3006&str=", "3006"));
        settings.put(AbsApi.Manage_Wifi_Name.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=3003&str=", "3003"));
        settings.put(AbsApi.Manage_Wifi_Password.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=3004&str=", "3004"));
        // Format and reset each carry a fixed par=0 and register no cmd string.
        settings.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1013&par=0"));
        settings.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=1014&par=0"));
        settings.put(AbsApi.Album_Event_FileList.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=3015"));

        // These queries use the one-argument ItemSpec form, so no cmd string accompanies them.
        settings.put(AbsApi.Config_All_Capability.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=3031"));
        settings.put(AbsApi.Config_All_Items_Value.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=2002"));
        settings.put(AbsApi.Media_Video_GetRecordDuration.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=2003"));
        settings.put(AbsApi.DEV_SDCARD_STATUS_QUERY.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=2004"));

        settings.put(AbsApi.Config_Snapshot_ImageSize.name(), new ItemSpec("setdeviceinfo/?custom=1&cmd=19042&par=", "19042"));
        settings.put(AbsApi.Basic_Device_GetCapability.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=9143"));
        settings.put(AbsApi.DEV_GET_BATTERY_STATUS.name(), new ItemSpec("getdeviceinfo/?custom=1&cmd=2009"));
        onInit();
    }
}
