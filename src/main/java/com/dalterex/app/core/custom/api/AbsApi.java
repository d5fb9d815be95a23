/*
 * Holds a fixed table of device commands, where each constant bundles up to four alternative
 * request strings for one action (a plain request path, a "/?custom=1&cmd=" URL, a property query
 * and a CGI path) plus an integer group. Constructors that take fewer arguments chain down to the
 * six-argument one and fill every slot they omit with null. That last constructor also derives two
 * fields: it splits a requestPath containing '@' into requestPath and key, and it copies the value
 * of the cmd parameter in cmdUrl into cmdCode. getAll returns the constants as a new array. The
 * enum only stores strings: nothing here sends a request or fills the '%s' placeholders and open
 * '=' endings that some strings carry.
 */
package com.dalterex.app.core.custom.api;

import app.util3.StringUtils;

/**
 * Each constant is a singleton whose fields are public and non-final, so any assignment to a field
 * changes it for every holder of that constant. A slot left null carries no request string of that
 * form, and it also makes the derivation steps in the last constructor skip that slot.
 */
public enum AbsApi {

    /**
     * Three-argument form: group 7, requestPath "getproductinfo" and cmdUrl, with propertyQuery
     * and cgiPath left null. To get cmdCode, "/?custom=1&cmd=9090" splits on '&' into "/?custom=1"
     * and "cmd=9090". The first piece splits on '=' into "/?custom" and "1", whose name is not
     * "cmd", so the loop moves on. The second piece then gives cmdCode "9090".
     */
    Basic_GetModel(7, "getproductinfo", "/?custom=1&cmd=9090"),
    Basic_Device_GetMac(7, null, "/?custom=1&cmd=9091"),
    Basic_Device_GetWifi_info(7, null, "/?custom=1&cmd=3029"),
    /**
     * Five-argument form with propertyQuery null and a cgiPath that ends in an open "-ip=". The
     * cmd value "3023#3035" joins two codes with '#'. The constructor splits only on '&' and '=',
     * so cmdCode keeps the whole string "3023#3035" and does not separate the codes.
     */
    Basic_Auth_Logon(7, "enterrecorder", "/?custom=1&cmd=3023#3035", null, "/client.cgi?&-operation=register&-ip="),
    /**
     * Here cmdUrl has three '&' pieces: "/?custom=1", "cmd=9100" and "str=". cmdCode becomes
     * "9100" and the loop breaks before reaching "str=". That piece would split into a single
     * element anyway, because String.split drops trailing empty strings.
     */
    Basic_Auth_Shakehand(7, null, "/?custom=1&cmd=9100&str="),
    Basic_Auth_Logout(7, "exitrecorder", "/?custom=1&cmd=9104#3036#3035", null, "/client.cgi?&-operation=unregister&-ip="),
    /**
     * All request slots are null, so neither derivation step in the constructor runs, and key and
     * cmdCode stay null. Only the group and the constant's name set this entry apart.
     */
    Basic_User_connect(7, null, null, null),
    Basic_User_Disconnect(7, null, null, null),
    /**
     * Uses all four request forms. requestPath "getparamvalue?param=rec" has no '@', so it stays
     * whole and key stays null, while cmdCode is "3016". Its cgiPath "getdeviceattr.cgi?" is the
     * same string that Basic_Device_GetBaseinfo uses.
     */
    Basic_Msg_MailBox(7, "getparamvalue?param=rec", "/?custom=1&cmd=3016", "get&property=Camera.Preview.MJPEG.status.record", "getdeviceattr.cgi?"),
    Basic_Msg_MailBox_2(7, null, null, null, null),
    Basic_Msg_MailBox_3(7, null, null, null, null),
    Basic_Device_GetSupportCmd(7, null, "/?custom=1&cmd=3002"),
    /**
     * Besides Config_Time_Zone, this is the only constant that calls the six-argument constructor
     * directly. It is the only one whose extra slot is non-null, holding "UUID".
     */
    Basic_Device_GetBaseinfo(7, "getdeviceattr", "/?custom=1&cmd=3017", "get&property=Net.WIFI_AP.SSID",
            "getdeviceattr.cgi?", "UUID"),
    Basic_Device_GetCapability(7, "capability", "/?custom=1&cmd=9143", "get&property=Camera.Menu.DeviceCapability"),
    /**
     * Two-argument form. The constructor near the end of the enum chains it through the
     * four-argument one, so cmdUrl, propertyQuery, cgiPath, extra, key and cmdCode all end up
     * null.
     */
    Basic_Device_GetVoiceCommands(7, "getspeech"),
    Basic_Device_SetLanguage(7, "setparamvalue?param=language&value=", "/?custom=1&cmd=3008&par="),
    Basic_Device_SetTimeFormat(7, null, null),
    /**
     * cmdUrl ends in "&str=" rather than "&par=". cmdCode is still just "3005", because only the
     * piece named cmd is read.
     */
    Basic_Device_SetDate(7, "setsystime?date=", "/?custom=1&cmd=3005&str=", "set&property=TimeSettings&value=", "setsystime.cgi?&-time="),
    Basic_Device_SetTime(7, null, "/?custom=1&cmd=3006&str="),
    Basic_Device_SetTimeZone(7, "settimezone?timezone=", "/?custom=1&cmd=9146&par="),
    Basic_Device_SetTheme(7, null, "/?custom=1&cmd=8022&par="),
    Basic_Device_SetCertinfo(7, "setcertinfo", null),
    /**
     * From here the group value changes from 7 to 1. The constructor stores group as given and
     * never reads it.
     */
    DEV_GET_BATTERY_STATUS(1, "getbatteryinfo", "/?custom=1&cmd=3019", "get&property=Camera.Battery.Level", "getbatterycapacity.cgi?"),
    DEV_GET_BATTERY_VALUE(1, null, "/?custom=1&cmd=8005"),
    DEV_SDCARD_STATUS_QUERY(1, "getsdinfo", "/?custom=1&cmd=3024", "get&property=Camera.Menu.SDInfo", "getsdstatus.cgi?"),
    DEV_SDCARD_STATUS_QUERY1(1, null, null, "get&property=Camera.Menu.CardInfo.*"),
    DEV_EMMC_STATUS_QUERY(1, null, null, "get&property=Camera.Menu.EmmcInfo.*"),
    DEV_GET_VERSION(1, null, "/?custom=1&cmd=3012"),
    DEV_GET_OTA_VERSION(1, null, "/?custom=1&cmd=9096"),
    /**
     * Two-argument form with a null requestPath, so every string field of this constant ends up
     * null.
     */
    DEV_GET_REALTIME_GPS_POS(1, null),
    DEV_QUERY_GPS_PLUGIN_STATUS(1, null, "/?custom=1&cmd=8006"),
    /**
     * Declared among the group-1 constants despite its Media_ prefix. Its cgiPath
     * "getcamchnl.cgi?&-camid=" is the same string that Media_Play_SwitchCamera uses, so the two
     * share that CGI form and differ in their other slots.
     */
    Media_Video_GetStreamUrl(1, "getmediainfo", "/?custom=1&cmd=2019", null, "getcamchnl.cgi?&-camid="),
    DEV_Factory_Test(1, "factory_test"),
    DEV_QUERY_BLE_info(1, null, "/?custom=1&cmd=9801"),


    /**
     * cmdUrl "/?custom=1&cmd=3031&str=all" yields cmdCode "3031". The trailing "str=all" is never
     * read, because the loop breaks at the cmd piece.
     */
    Config_All_Capability(5, "getparamitems?param=all", "/?custom=1&cmd=3031&str=all"),
    Config_All_Items_Value(5, "getparamvalue?param=all", "/?custom=1&cmd=3014", "get&property=Camera.Menu.*"),
    Config_All_ADAS_Capability(5, "getadasitems?param=all", null),
    Config_All_ADAS_Items_Value(5, "getadasvalue?param=all", null),
    Config_All_Save_Value(5, "", "/?custom=1&cmd=3021", ""),
    Config_Dev_WorkMode(5, null, "/?custom=1&cmd=2028&par="),
    /**
     * requestPath "API_GeneralSave@video_codec" contains '@', so the constructor splits it:
     * requestPath becomes "API_GeneralSave" and key becomes "video_codec". cmdUrl is null, so
     * cmdCode stays null.
     */
    Config_QUERY_Video_ENC_Capability(5, "API_GeneralSave@video_codec",null,null, "getcamparamcapability.cgi?&-workmode=NORM_REC&-type=ENC_PAYLOAD_TYPE"),
    /**
     * cmdCode is "2032#9103". Config_Video_ENC has the same cmdUrl, so the query and the setter
     * share cmdCode. They differ in requestPath: this one keeps "API_GeneralSave" with key
     * "video_codec", while the setter keeps its whole "setparamvalue?param=encodec&value=" path
     * and a null key.
     */
    Config_QUERY_Video_ENC(5, "API_GeneralSave@video_codec", "/?custom=1&cmd=2032#9103&par=", null, "getcamparam.cgi?&-workmode=NORM_REC&-type=ENC_PAYLOAD_TYPE"),
    Config_Video_ENC(5, "setparamvalue?param=encodec&value=", "/?custom=1&cmd=2032#9103&par=", null, "setcamparam.cgi?&-workmode=NORM_REC&-type=ENC_PAYLOAD_TYPE&-value="),

    Config_Video_FILE_FORMAT(5, null, "/?custom=1&cmd=9130&par="),
    Config_Video_RecordResolution_Capability(5, null, "/?custom=1&cmd=3030", null, "getcamparamcapability.cgi?&-workmode=NORM_REC&-type=MEDIAMODE"),
    Config_QUERY_Video_RecordResolution(5, "getparamvalue?param=rec_resolution", "/?custom=1&cmd=2002", null, "getcamparam.cgi?&-workmode=NORM_REC&-type=MEDIAMODE"),
    /**
     * The record-resolution trio shows the common pattern of a _Capability constant, a query
     * constant and a setter. In this setter, requestPath, cmdUrl, propertyQuery and cgiPath each
     * end in an open value ("value=", "par=" or "-value=").
     */
    Config_Video_RecordResolution(5, "setparamvalue?param=rec_resolution&value=", "/?custom=1&cmd=2002&par=",
            "set&property=Videores&value=", "setcamparam.cgi?&-workmode=NORM_REC&-type=MEDIAMODE&-value="),
    Config_Video_FileDuration_Capability(5, null, null, null, "getcamparamcapability.cgi?&-workmode=NORM_REC&-type=Rec_Split_Time"),
    Config_Query_Video_FileDuration(5, "getparamvalue?param=rec_split_duration", null,null, "getcamparam.cgi?&-workmode=NORM_REC&-type=Rec_Split_Time"),
    Config_Video_FileDuration(5, "setparamvalue?param=rec_split_duration&value=", "/?custom=1&cmd=2003&par=", "set&property=LoopingVideo&value=", "setcamparam.cgi?&-workmode=NORM_REC&-type=Rec_Split_Time&-value="),
    Config_Query_Video_WideDynamic_Capability(5, "API_GeneralSave@wdr_enable",null,null, "getcamparamcapability.cgi?&-workmode=NORM_REC&-type=WDR"),
    /**
     * Both WideDynamic capability and query entries split their requestPath into "API_GeneralSave"
     * with key "wdr_enable". Neither has a cmdUrl, so their cmdCode is null.
     */
    Config_Query_Video_WideDynamic(5, "API_GeneralSave@wdr_enable", null,null, "getcamparam.cgi?&-workmode=NORM_REC&-type=WDR"),
    Config_Video_WideDynamic(5, "setparamvalue?param=wdr&value=", "/?custom=1&cmd=2004&par=", "set&property=Hdr&value=", "setcamparam.cgi?&-workmode=NORM_REC&-type=WDR&-value="),
    Config_Query_Video_Exposure_Capability(5, null, null,null, "getcamparamcapability.cgi?&-workmode=NORM_REC&-type=EV"),
    /**
     * This query has the same cmdUrl as Config_Video_Exposure, including the open "par=", so both
     * constants derive cmdCode "2005".
     */
    Config_Query_Video_Exposure(5, null, "/?custom=1&cmd=2005&par=", null, "getcamparam.cgi?&-workmode=NORM_REC&-type=EV"),
    Config_Video_Exposure(5, "setparamvalue?param=ev&value=", "/?custom=1&cmd=2005&par=", "set&property=Exposure&value=", "setcamparam.cgi?&-workmode=NORM_REC&-type=EV&-value="),
    /**
     * This propertyQuery begins with "Config.cgg?action=set" rather than "set&property=", so the
     * strings in this slot do not share one prefix across the table.
     */
    Config_Driving_Fatigue(5, null, "/?custom=1&cmd=9141&par=","Config.cgg?action=set&property=Camera.Menu.DriverAlert&value=", null),
    Config_Video_MotionCheck(5, null, "/?custom=1&cmd=9139&par="),
    Config_Video_AutoRecord(5, null, "/?custom=1&cmd=2012&par=", null),
    Config_Tilt_Snapshoot(5, null, "/?custom=1&cmd=2026&par=", null),
    Config_Video_DisplayMode(5, null, "/?custom=1&cmd=3009&par="),
    /**
     * Two-argument form whose only request string, "API_GeneralSave@ldc_switch", is split into
     * requestPath "API_GeneralSave" and key "ldc_switch". Every other string slot stays null.
     */
    Config_Video_DistortedCorrection(5, "API_GeneralSave@ldc_switch"),
    Config_Video_Play_SlowMotion(5, null, "/?custom=1&cmd=9134&par="),
    Config_Query_Video_Watermark(5, "getparamvalue?param=osd",null,null, "getcamparam.cgi?&-workmode=NORM_REC&-type=OSD"),
    Config_Video_Watermark(5, "setparamvalue?param=osd&value=", "/?custom=1&cmd=2008&par=", null, "setcamparam.cgi?&-workmode=NORM_REC&-type=OSD&-value="),
    Config_Video_Watermark_LOGO(5, null, "/?custom=1&cmd=9013&par="),
    Config_Video_bitRate(5, null, "/?custom=1&cmd=9024&par="),
    Config_Video_Pre_Rec(5, null, "/?custom=1&cmd=9032&par="),
    Config_Video_Delay_Rec(5, null, "/?custom=1&cmd=9033&par="),
    Config_Video_color(5, null, "/?custom=1&cmd=1008&par="),
    Config_Simple_Setting_Capability(5, null, null),
    Config_Simple_Setting_Query(5, null, null),
    /**
     * cmdUrl is a template with '%s' for both cmd and par. The constructor extracts cmdCode
     * anyway, so this constant's cmdCode is the literal "%s", not a number.
     */
    Config_Simple_Setting(5, null, "/?custom=1&cmd=%s&par=%s"),
    Config_Query_Video_Watermark_Items_Capability(5, null,null, null, "getcommparamcapability.cgi?&-type=OSD_TIME_LOG"),
    Config_Query_Video_Watermark_Items(5, null, null, null, "getcommparam.cgi?&-type=OSD_TIME_LOG"),
    /**
     * key becomes "osd_switch" from the '@' split. Its cmdUrl matches Config_Video_Watermark's
     * exactly, so both derive cmdCode "2008". cmdCode is therefore not unique across constants.
     */
    Config_Video_Watermark_Items(5, "API_GeneralSave@osd_switch", "/?custom=1&cmd=2008&par=", null, "setcommparam.cgi?&-type=OSD_TIME_LOG&-value="),
    Config_Video_Emr_Rec_Lock(5, null, null, null, null),
    Config_Video_AntiProtect(5, null, "/?custom=1&cmd=2022&par="),
    Config_Video_ALL_MIRROR(5, null, "/?custom=1&cmd=9984&par="),
    Config_Query_Video_OSD_Speed(5, null, null, null, "getcamparam.cgi?&-workmode=NORM_REC&-type=SPEED_OSD"),
    /**
     * cmdCode becomes "2031#9102", with the '#' kept inside the value.
     */
    Config_Video_OSD_Speed(5, null, "/?custom=1&cmd=2031#9102&par=", null, "setcamparam.cgi?&-workmode=NORM_REC&-type=SPEED_OSD&-value="),
    Config_Query_Video_OSD_GPS(5, null,null, null, "getcamparam.cgi?&-workmode=NORM_REC&-type=GPS_OSD"),
    Config_Video_OSD_GPS(5, null, null,null, "setcamparam.cgi?&-workmode=NORM_REC&-type=GPS_OSD&-value="),
    Config_Query_Video_Horizontal_MIRROR(5, "getparamvalue?param=video_mirror", null,null, "getcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR"),
    Config_Video_Horizontal_MIRROR(5, "setparamvalue?param=video_mirror&value=", "/?custom=1&cmd=2030&par=", null, "setcamparam.cgi?&-workmode=NORM_REC&-type=MIRROR&-value="),
    Config_Query_Video_Vertical_FLIP(5, "getparamvalue?param=video_flip", null,null, "getcamparam.cgi?&-workmode=NORM_REC&-type=FLIP"),
    Config_Video_Vertical_FLIP(5, "setparamvalue?param=video_flip&value=", "/?custom=1&cmd=2023&par=", null, "setcamparam.cgi?&-workmode=NORM_REC&-type=FLIP&-value="),

    Config_Voice_SpeakerLevelCapability(5, null, null,null, "commparamcapability.cgi?&-type=VOLUME"),
    /**
     * The propertyQuery here is the same string as the setter's below and contains a '%s'
     * placeholder. It is stored unformatted.
     */
    Config_QUERY_Voice_SpeakerLevel(5, "getparamvalue?param=speaker", null, "Config.cgg?action=set&property=Camera.Menu.Speaker&value=%s", "getcommparam.cgi?&-type=VOLUME"),
    /**
     * cmdCode is "8052#9952#9122", three '#'-joined codes kept as one string.
     */
    Config_Voice_SpeakerLevel(5, "setparamvalue?param=speaker&value=", "/?custom=1&cmd=8052#9952#9122&par=", "Config.cgg?action=set&property=Camera.Menu.Speaker&value=%s", "setcommparam.cgi?&-type=VOLUME&-value="),
    Config_Voice_Speaker_Switch(5, null, "/?custom=1&cmd=8009&par="),
    Config_QUERY_Voice_Ctrl_Switch(5, "getparamvalue?param=voice_control", "/?custom=1&cmd=8023&par=",null, "getcommparam.cgi?&-type=SPEECH"),
    Config_Voice_Ctrl_Switch(5, "setparamvalue?param=voice_control&value=", "/?custom=1&cmd=8023&par=",null, "setcommparam.cgi?&-type=SPEECH&-value="),
    Config_EDOG_SWITCH(5, null, null),
    Config_QUERY_Voice_Microphone(5, "getparamvalue?param=mic",null,null, "getcommparam.cgi?&-type=AUDIO"),
    Config_Voice_Microphone(5, "setparamvalue?param=mic&value=", "/?custom=1&cmd=2007&par=", "set&property=SoundRecord&value=", "setcommparam.cgi?&-type=AUDIO&-value="),
    /**
     * This query and the setter below have identical cmdUrl strings, so both derive cmdCode
     * "9093". The LER pair ("9092") and the emotion-tip pair ("9973") follow the same pattern.
     */
    Config_QUERY_Video_Super_night(5, null, "/?custom=1&cmd=9093&par="),
    Config_Video_Super_night(5, null, "/?custom=1&cmd=9093&par="),
    Config_QUERY_Video_LER(5, null, "/?custom=1&cmd=9092&par="),
    Config_Video_LER(5, null, "/?custom=1&cmd=9092&par="),
    Config_Microphone_Record_Sentivity(5, null, "/?custom=1&cmd=2029&par="),
    Config_QUERY_VIOCE_EMOTION_TIP(5, null, "/?custom=1&cmd=9973&par="),
    Config_VOICE_EMOTION_TIP(5, null, "/?custom=1&cmd=9973&par="),
    Config_QUERY_Voice_Tone(5, null, null, null, "getcommparam.cgi?&-type=KEYTONE"),
    Config_Voice_Tone(5, "setparamvalue?param=key_tone&value=", "/?custom=1&cmd=9135#9011&par=", null, "setcommparam.cgi?&-type=KEYTONE&-value="),
    Config_QUERY_Voice_StartUp(5, "getparamvalue?param=boot_sound", "/?custom=1&cmd=8038#9955#&par=",null, "getcommparam.cgi?&-type=BOOTSOUND"),
    Config_Voice_StartUp(5, "setparamvalue?param=boot_sound&value=", "/?custom=1&cmd=8038#9955#9136&par=", null, "setcommparam.cgi?&-type=BOOTSOUND&-value="),
    Config_Preview_Rear_first(5, "setparamvalue?param=rear_first&value=", null, "", null),
    Config_Time_Zone(5, null, null, null, "", null),
    Config_GPS_SYNC_TIME(5, null, null, "", null),
    Config_PHONE_SYNC_DATE(5, null, null,"", null),
    Config_UNIT_SPEED_Capability(5, null,null,null, "getcommparamcapability.cgi?&-type=SPEED_UNIT"),
    Config_Query_UNIT_SPEED(5, null,null,null, "getcommparam.cgi?&-type=SPEED_UNIT"),
    /**
     * Four request forms; cmdCode "9129" comes from the second '&' piece, and the trailing "par="
     * is never examined.
     */
    Config_UNIT_SPEED(5, "setparamvalue?param=speed_unit&value=", "/?custom=1&cmd=9129&par=","", "setcommparam.cgi?&-type=SPEED_UNIT&-value="),
    Config_ALARM_LDWS(5, null, null, "", null),
    Config_ALARM_FCWS(5, null, null,"", null),

    Config_Query_ALARM_ADAS(5, null, null,null, "getcommparam.cgi?&-type=ADAS"),
    /**
     * requestPath and cgiPath are set but cmdUrl is null. cmdCode is derived only from cmdUrl, so
     * it stays null here.
     */
    Config_ALARM_ADAS(5, "setparamvalue?param=adas&value=", null,"", "setcommparam.cgi?&-type=ADAS&-value="),
    Config_ALARM_ADAS_ITEMS(5, null, null, "", null),
    Config_ALARM_DMS(5, null, null, "", null),
    Config_ALARM_SpeedCam(5, null, null, "", null),
    Config_VOICE_GPS(5, null, null,"", null),
    Config_VOICE_GESTURE_SNAPSHOT(5, null, null,  "", null),
    Config_VOICE_GSENSOR_SNAPSHOT(5, null, null, "", null),
    Config_VOICE_PHONE_SNAPSHOT(5, null, null, "", null),
    Config_VOICE_MONITOR(5, null, null, "", null),
    Config_Snapshot_ImageSize_Capability(5, null, null),
    Config_Query_Snapshot_ImageSize(5, null, null),
    Config_Snapshot_ImageSize(5, null, "/?custom=1&cmd=1002&par="),
    Config_Snapshot_ImageQuality(5, null, "/?custom=1&cmd=1005&par="),
    Config_Snapshot_SensorLevel_Capability(5,null, null,null,  "getcommparamcapability.cgi?&-type=GSR_SENSITIVITY"),
    /**
     * This query carries an open "par=" in cmdUrl, just like the setter on the next line, so both
     * derive cmdCode "2011".
     */
    Config_Query_Snapshot_SensorLevel(5, null, "/?custom=1&cmd=2011&par=", "get&property=Camera.Menu.GSensor","getcommparam.cgi?&-type=GSR_SENSITIVITY"),
    Config_Snapshot_SensorLevel(5, "setparamvalue?param=gsr_sensitivity&value=", "/?custom=1&cmd=2011&par=", "set&property=Gsensor&value=","setcommparam.cgi?&-type=GSR_SENSITIVITY&-value="),
    Config_PowerOff_Delay(5, "setparamvalue?param=auto_poweroff&value=",null,null, null),
    Config_Motion_Detect(5, null, "/?custom=1&cmd=9138&par="),
    Config_Snapshot_Gesture_level(5,null,null,"", null),
    Config_ANTI_FLICKER_Capability(5, null,null,null, "getcamparamcapability.cgi?&-workmode=NORM_REC&-type=ANTIFLICKER"),
    Config_Query_ANTI_FLICKER(5, null, null,null, "getcamparam.cgi?&-workmode=NORM_REC&-type=ANTIFLICKER"),
    /**
     * cmdCode becomes "9132#3515".
     */
    Config_ANTI_FLICKER(5, "setparamvalue?param=light_fre&value=", "/?custom=1&cmd=9132#3515&par=","set&property=Flicker&value=", "setcamparam.cgi?&-workmode=NORM_REC&-type=ANTIFLICKER&-value="),
    Config_Query_Power_Supply(5, null, "/?custom=1&cmd=9171", null, "getcommparam.cgi?&-type=POWER_SUPPLY"),
    /**
     * This query and the setter below both split to requestPath "API_GeneralSave" with key
     * "timelapse_rec_switch". They differ only in their cgiPath strings.
     */
    Config_Query_Parking_TimeLapseSwitch(5, "API_GeneralSave@timelapse_rec_switch",null,null, "getcommparam.cgi?&-type=LOW_FPS_REC"),
    Config_Parking_TimeLapseSwitch(5, "API_GeneralSave@timelapse_rec_switch", null,null, "setcommparam.cgi?&-type=LOW_FPS_REC&-value="),
    Config_Parking_Guard(5, "setparamvalue?param=parking_monitor&value=", "/?custom=1&cmd=3101&par=",null, null),
    Config_Query_Parking_Mode_Capability(5, null, null,null, null),
    Config_Query_Parking_Mode(5, null, null,null, null),
    Config_Parking_Mode(5, "setparamvalue?param=parking_mode&value=", "/?custom=1&cmd=9137&par=",null, null),
    Config_Parking_Vibration_Rec(5, null, "/?custom=1&cmd=9140&par="),
    Config_Parking_DurationLimit_Capability(5, null,null,null, "getcommparamcapability.cgi?&-type=LOW_FPS_REC_TIME"),
    /**
     * The query derives cmdCode "6015#9968#3041#9108" and the setter below derives
     * "9108#6015#9968#3041#8050". They share several codes in a different order, so comparing the
     * two cmdCode strings for equality does not pair them.
     */
    Config_Query_Parking_DurationLimit(5, null, "/?custom=1&cmd=6015#9968#3041#9108&par=",null, "getcommparam.cgi?&-type=LOW_FPS_REC_TIME"),
    Config_Parking_DurationLimit(5, "setparamvalue?param=park_record_time&value=", "/?custom=1&cmd=9108#6015#9968#3041#8050&par=",null, "setcommparam.cgi?&-type=LOW_FPS_REC_TIME&-value="),
    /**
     * The three _1 variants fill only cgiPath, so their key and cmdCode are null.
     */
    Config_Parking_DurationLimit_Capability_1(5, null,null,null, "getcommparamcapability.cgi?&-type=FH_LAPESE"),
    Config_Query_Parking_DurationLimit_1(5, null, null,null, "getcommparam.cgi?&-type=FH_LAPESE"),
    Config_Parking_DurationLimit_1(5, null, null,null, "setcommparam.cgi?&-type=FH_LAPESE&-value="),
    Config_Parking_RecFrame_Capability(5, null,null,null, "getcommparamcapability.cgi?&-type=LOW_FPS_REC_INTERVAL"),
    Config_Parking_RecFrame(5, "setparamvalue?param=timelapse_rate&value=", "/?custom=1&cmd=6013#9967#3040&par=",null, "setcommparam.cgi?&-type=LOW_FPS_REC_INTERVAL&-value="),
    Config_Query_Parking_RecFrame(5, null, null,null, "getcommparam.cgi?&-type=LOW_FPS_REC_INTERVAL"),

    Config_Parking_Sensor_Capability(5, null, null,null, "getcommparamcapability.cgi?&-type=GSR_PARKING"),
    Config_Query_Parking_Sensor(5, null, null,null, "getcommparam.cgi?&-type=GSR_PARKING"),
    Config_Parking_Sensor(5, "setparamvalue?param=park_gsr_sensitivity&value=", "/?custom=1&cmd=3038#8005#9106&par=", null, "setcommparam.cgi?&-type=GSR_PARKING&-value="),
    Config_Volgate_level(5, null, "/?custom=1&cmd=6017&par="),
    Config_Volgate_level_items_Capability(5, null, null,null, ""),
    Config_Query_Volgate_level_items(5, null, null,null, ""),
    Config_Volgate_level_items(5, "setparamvalue?param=low_power_protect&value=", "/?custom=1&cmd=9001&par=", null, null),
    Config_format_type(5, null, "/?custom=1&cmd=6019&par="),
    Config_format_time_duration(5, null, "/?custom=1&cmd=6020&par="),
    Config_Power_save(5, null, "/?custom=1&cmd=2027&par="),
    /**
     * This cgiPath is the same string as the one in Config_Device_ScreenSaverDuration's setter
     * ("setcommparam.cgi?&-type=SCREEN_DORMANT&-value=").
     */
    Config_Device_ScreenLight(5, null, "/?custom=1&cmd=8021&par=",null, "setcommparam.cgi?&-type=SCREEN_DORMANT&-value="),
    Config_Device_ScreenSaverDuration_Capability(5, null,null,null, "getcommparamcapability.cgi?&-type=SCREEN_DORMANT"),
    Config_Query_Device_ScreenSaverDuration(5, null, null,null, "getcommparam.cgi?&-type=SCREEN_DORMANT"),
    /**
     * cmdCode becomes "8060#9118#9012".
     */
    Config_Device_ScreenSaverDuration(5, "setparamvalue?param=screen_standby&value=", "/?custom=1&cmd=8060#9118#9012&par=", "Config.cgg?action=set&property=Camera.Menu.LCDPower&value=", "setcommparam.cgi?&-type=SCREEN_DORMANT&-value="),
    Config_Query_Rear_Mirror(5, null, "/?custom=1&cmd=9142&par=",null, "getcamparam.cgi?&-workmode=NORM_REC&-type=BACK_MIRROR"),
    Config_Rear_Mirror(5, "setparamvalue?param=rear_mirror&value=", "/?custom=1&cmd=9142&par=",
            "Config.cgg?action=set&property=Camera.Menu.MirrorFlip&value=", "setcamparam.cgi?&-workmode=NORM_REC&-type=BACK_MIRROR&-value="),
    Config_HeadLight_Alert(5, null, null, "Config.cgg?action=set&property=Camera.Menu.HeadlightAlert&value=", null),
    /**
     * cmdUrl is identical to Config_format_type's, so both constants derive cmdCode "6019".
     */
    Config_Format_Alert(5, null, "/?custom=1&cmd=6019&par=", "Config.cgg?action=set&property=Camera.Menu.FormatCardOnTime&value=", null),
    Config_Enable_external_storage(5, null, null, "Config.cgg?action=set&property=Camera.Menu.RecordWithSD&value=", null),
    Config_BSD_Item(5, null, null),
    Config_BSD_Voice_Switch(5, null, null),
    Config_BSD_Voice_Mode(5, null, null),
    Config_HUD_Mode(5, null, null),
    Config_BackCar_Signal_Switch(5, null, null),
    Config_Query_Cycle_Rec_Switch(5, null,null,null, "getcamparam.cgi?&-workmode=NORM_REC&-type=CYCLE_RECORD"),
    Config_Cycle_Rec_Switch(5, null, "/?custom=1&cmd=9150&par=", null, "setcamparam.cgi?&-workmode=NORM_REC&-type=CYCLE_RECORD&-value="),
    Config_Status_Led_Switch(5, null, null),
    /**
     * This cmdUrl has no parameter after cmd. Splitting on '&' gives only "/?custom=1" and
     * "cmd=9166", and cmdCode is "9166".
     */
    Plate_Num_Watermark(5, null, "/?custom=1&cmd=9166"),
    Personal_OSD_Watermark(5, null, "/?custom=1&cmd=9228"),
    Config_IR_Model(5, null, null, null),
    /**
     * The group changes to 6 here. The cgiPath holds two '%s' placeholders, SSID first and key
     * second, stored unformatted, while every other slot is null.
     */
    Manage_Wifi_Name_And_Password(6, null, null, null, "setwifi.cgi?&-wifissid=%s&-wifikey=%s"),
    /**
     * cmdCode is "3003". The open "str=" piece is never examined, because the loop breaks at the
     * cmd piece.
     */
    Manage_Wifi_Name(6, "setwifi?wifissid=", "/?custom=1&cmd=3003&str=", "set&property=Net.WIFI_AP.SSID&value=","setwifi.cgi?&-wifissid="),
    Manage_Wifi_Password(6, "setwifi?wifipwd=", "/?custom=1&cmd=3004&str=", "set&property=Net.WIFI_AP.CryptoKey&value=", "setwifi.cgi?&-wifipassword="),

    /**
     * Unlike the open setters, this propertyQuery already ends in a full value ("value=format").
     */
    Manage_Sdcard_Format(6, "sdformat?index=", "/?custom=1&cmd=3010&par=",  "set&property=SD0&value=format", "sdcommand.cgi?&-format"),
    Manage_EMMC_Format(6, null, null,  "set&property=EMMC&value=format"),

    Manage_Sdcard_List(6, "getstorageinfo", "/?custom=1&cmd=8018"),
    Manage_Sdcard_Select(6, "setstorage?index=", "/?custom=1&cmd=8019&par=",null, "sdcommand.cgi?&-sdindex="),


    Manage_Sdcard_SetDefault(6, null, "/?custom=1&cmd=8020&par="),
    /**
     * Here too the propertyQuery carries a complete value, "value=FactoryReset", rather than an
     * open "=".
     */
    Manage_Reset_Config(6, "reset", "/?custom=1&cmd=3011", "set&property=FactoryReset&value=FactoryReset"),
    Manage_Reboot_Wifi(6, "wifireboot", "/?custom=1&cmd=3018", "set&property=Net&value=reset"),
    /**
     * All three string arguments are null, so the only data left is the group.
     */
    Manage_Reboot_System(6, null, null, null),
    Manage_Tilt_Correction(6, null, null, "set&property=TiltCorrection&value="),

    /**
     * The group changes to 2 for the Album_ block. This entry's cmdUrl is null, so cmdCode stays
     * null while requestPath and cgiPath carry the request.
     */
    Album_Emmc_copyto_sdcard(2, "copyfile?files=", null, null, "copyfile.cgi?&-name="),
    Album_Emmc_copyto_sdcard_check_plugin(2, null, null),
    Album_Emmc_copyto_sdcard_progress(2, null, null, null, "copyfileprogress.cgi?"),
    Album_cancel_Emmc_copyto_sdcard(2, "cancelcopyfile", null),

    /**
     * "API_GetEachFileSize" contains no '@', so unlike the API_GeneralSave entries the whole
     * string stays in requestPath and key stays null.
     */
    Album_Each_FileSizeAllocation(2, "API_GetEachFileSize"),
    Album_Sdcard_StorageInfo(2, "API_GetStorageInfo"),
    /**
     * propertyQuery "del&property=" ends in an open value. cmdCode is "4003", taken from the piece
     * before "str=".
     */
    Album_Event_DeleteFile(2, "deletefile?file=", "/?custom=1&cmd=4003&str=",  "del&property=", "deletefile.cgi?&-name="),

    Album_GPS_FileList(2, "getgpsfilelist",null,null),

    /**
     * This propertyQuery, "dir&property=DCIM&format=all", is the same string used by
     * Album_Photo_FileList and Album_Video_FileList. Those three constants are told apart by name
     * and their other slots, not by this slot.
     */
    Album_Event_FileList(2, "getfilelist", "/?custom=1&cmd=3015", "dir&property=DCIM&format=all"),
    Album_Photo_FileList(2,null,null,"dir&property=DCIM&format=all"),
    Album_Video_FileList(2,null,null,"dir&property=DCIM&format=all"),
    Album_Park_FileList(2,null,null,""),
    Album_Audio_FileList(2,null,null,"dir&property=Audio&format=all"),
    Album_Event_Rear_FileList(2,null,null,""),
    Album_Photo_Rear_FileList(2,null,null,""),
    Album_Video_Rear_FileList(2,null,null,""),
    Album_Park_Rear_FileList(2,null,null,""),

    /**
     * The Mid and Outside groups use the "middir" and "outsidedir" prefixes with the properties
     * Event, Photo, Normal and Parking, one constant per combination.
     */
    Album_Event_Mid_FileList(2,null,null,"middir&property=Event&format=all"),
    Album_Photo_Mid_FileList(2,null,null,"middir&property=Photo&format=all"),
    Album_Video_Mid_FileList(2,null,null,"middir&property=Normal&format=all"),
    Album_Park_Mid_FileList(2,null,null,"middir&property=Parking&format=all"),

    Album_Event_Outside_FileList(2,null,null,"outsidedir&property=Event&format=all"),
    Album_Photo_Outside_FileList(2,null,null,"outsidedir&property=Photo&format=all"),
    Album_Video_Outside_FileList(2,null,null,"outsidedir&property=Normal&format=all"),
    Album_Park_Outside_FileList(2,null,null,"outsidedir&property=Parking&format=all"),
    /**
     * A template with four '%s' placeholders, filling in turn the leading command word, the
     * property, count and from. It is stored unformatted.
     */
    Album_Common_FileList(2, null,null, "%s&property=%s&format=all&backward=1&count=%s&from=%s"),


    /**
     * Two-argument form. "APP_EventListReq" has no '@', so requestPath keeps it whole and every
     * other string field is null.
     */
    Album_Event_FileCount(2, "APP_EventListReq"),

    Album_Playback_FileTotalCount(2, null, null, null,"getdirfilecount.cgi?&-dir="),
    Album_Playback_FileDeleteAll(2, null, null, null,"deleteallfiles.cgi?"),
    Album_Playback_FileFolderListQuery(2, null, null, null,"getdircapability.cgi?"),
    Album_Playback_FilePagingStatus(2, "API_Get_PageFileListStatus",null, null),
    /**
     * Five-argument form whose request strings are only requestPath "APP_PlaybackListReq" and
     * cgiPath "getdirfilelist.cgi?". cmdCode is null.
     */
    Album_Playback_FileList(2, "APP_PlaybackListReq",null, null,"getdirfilelist.cgi?"),
    Album_Playback_FileListReardev(2, "APP_PlaybackListReq_RearCam"),
    Album_Playback_FileInfoQuery(2, "APP_PlaybackPageListReq",null, null,"getfileinfo.cgi?&-name="),



    /**
     * The group changes to 3 here, and cmdCode is "2015".
     */
    Media_Start_Live(3, null, "/?custom=1&cmd=2015&par=", null,null),
    /**
     * The cgiPath "workmodecmd.cgi?&-cmd=" is shared with Media_Video_GetRecordStatus and
     * Media_Audio_SetRecordStatus, so it does not identify one constant.
     */
    Media_Video_SetRecordStatus(3, "setparamvalue?param=rec&value=", "/?custom=1&cmd=2001&par=","set&property=Video&value=","workmodecmd.cgi?&-cmd="),
    /**
     * This requestPath and propertyQuery are the same strings as in Basic_Msg_MailBox. The cmdUrl
     * matches Media_Video_GetRecordDuration's, so both derive cmdCode "2016".
     */
    Media_Video_GetRecordStatus(3, "getparamvalue?param=rec", "/?custom=1&cmd=2016","get&property=Camera.Preview.MJPEG.status.record","workmodecmd.cgi?&-cmd="),
    Media_Video_GetRecordDuration(3, "getrecduration", "/?custom=1&cmd=2016", null,"getrectime.cgi"),
    Media_Audio_SetRecordStatus(3, null, "/?custom=1&cmd=9149&par=",null,"workmodecmd.cgi?&-cmd="),
    Media_Snapshot_TakePhotoByLive(3, "snapshot", "/?custom=1&cmd=1001", "set&property=Video&value=capture","workmodecmd.cgi?-cmd=trigger"),
    Media_Snapshot_TakePhotoByLiveSimple(3, null, "/?custom=1&cmd=2017", null, null),
    Media_Video_SetPreviewAction(3, null, null),
    Media_Work_SetWorkMode(3, null, "/?custom=1&cmd=3001&par=",null,"setworkmode.cgi?&-workmode="),
    Media_Work_GetWorkMode(3, null, null, null,"getworkmode.cgi?"),
    Media_Work_GetWorkModeState(3, null, null, null,"getworkstate.cgi?"),
    Media_Video_SetRecordBitrate(3, null, "/?custom=1&cmd=2013&par="),
    Media_Play_SwitchCamera(3, "setparamvalue?param=switchcam&value=", "/?custom=1&cmd=3028&par=", null, "getcamchnl.cgi?&-camid="),
    Media_Play_GetCameraNum(3, null, "/?custom=1&cmd=9095", null,"getcamnum.cgi?"),
    Media_Play_GetCameraPresentInfo(3, "getcamerainfo", null, null, null),
    Media_Play_GetMidCameraPresentInfo(3, null, null, null, null),

    /**
     * cmdUrl already carries "par=1". cmdCode is still "9133", because "par=1" is a separate '&'
     * piece that the loop never reaches after the break.
     */
    Media_Video_Lock(3, "lockvideo", "/?custom=1&cmd=9133&par=1","set&property=Video&value=lock","workmodecmd.cgi?-cmd=emrbegin"),
    Media_Video_Query_LockStatus(3, "getlockvideostatus",null, null),

    /**
     * The group returns to 6 after the group-3 block. This propertyQuery starts with "action=set".
     * The cgiPath "setworkmode.cgi?&-workmode=" is shared with UI_Into_Playback and
     * Media_Work_SetWorkMode.
     */
    UI_Into_Setting(6, "setting?param=",null, "action=set&property=Setting&value=","setworkmode.cgi?&-workmode="),
    UI_Into_Playback(6, "playback?param=",null, "action=set&property=Playback&value=","setworkmode.cgi?&-workmode="),

    /**
     * The group is 1 again, so constants with the same group value are not contiguous in
     * declaration order.
     */
    DEV_SEND_UPDATE_CMD(1, null, "/?custom=1&cmd=3013"),

    DEV_QUERY_UPDATE_SOURCE(1, null, "/?custom=1&cmd=3025"),

    DEV_QUERY_UPDATE_UPLOAD_URL(1, null, "/?custom=1&cmd=3026"),

    DEV_QUERY_UPDATE_MULTIPLE_INFO(1, null, "/?custom=1&cmd=9164"),
    /**
     * Group 5, although it is declared among group-1 update constants.
     */
    DEV_UPDATE_LOCAL(5, null, null, "set&property=localOTA"),
    /**
     * The group changes to 9. The Alarm_ constants here fill only propertyQuery; requestPath and
     * cmdUrl are null, so key and cmdCode stay null for each of them.
     */
    Alarm_All_Items_Value(9,null, null, "get&property=Alarm.*&value="),
    /**
     * Each Alarm_ setter follows the form "set&property=Alarm.<Name>&value=", with an open value,
     * where <Name> matches the suffix of the constant name.
     */
    Alarm_Info(9,null, null, "set&property=Alarm.Info&value="),
    Alarm_SpeedCam(9,null, null, "set&property=Alarm.SpeedCam&value="),
    Alarm_RadarMode(9,null, null, "set&property=Alarm.RadarMode&value="),
    Alarm_HighwaySpeedLimit(9,null, null, "set&property=Alarm.HighwaySpeedLimit&value="),
    Alarm_City1SpeedLimit(9, null, null, "set&property=Alarm.City1SpeedLimit&value="),
    Alarm_City2SpeedLimit(9,null, null, "set&property=Alarm.City2SpeedLimit&value="),
    Alarm_AutoMute(9, null, null, "set&property=Alarm.AutoMute&value="),
    Alarm_XBand(9, null, null, "set&property=Alarm.XBand&value="),
    Alarm_Kband(9,null, null, "set&property=Alarm.Kband&value="),
    Alarm_Laser(9, null, null, "set&property=Alarm.Laser&value="),
    Alarm_KRIS(9, null, null, "set&property=Alarm.KRIS&value="),
    Alarm_ISKRA(9, null, null, "set&property=Alarm.ISKRA&value="),
    Alarm_BINAR(9, null, null, "set&property=Alarm.BINAR&value="),
    Alarm_CORDON(9, null, null, "set&property=Alarm.CORDON&value="),
    Alarm_KRECHET(9,null, null, "set&property=Alarm.KRECHET&value="),
    Alarm_ROBOT(9,null, null, "set&property=Alarm.ROBOT&value="),
    Alarm_RADIS(9, null, null, "set&property=Alarm.RADIS&value="),
    Alarm_VIZIR(9,null, null, "set&property=Alarm.VIZIR&value="),
    Alarm_ARENA(9,null, null, "set&property=Alarm.ARENA&value="),
    Alarm_SKAT(9, null, null, "set&property=Alarm.SKAT&value="),
    Alarm_OSKON(9,null, null, "set&property=Alarm.OSKON&value="),
    Alarm_CYCLOPE(9, null, null, "set&property=Alarm.CYCLOPE&value="),
    Alarm_VOCORD(9,null, null, "set&property=Alarm.VOCORD&value="),
    Alarm_CW(9, null, null, "set&property=Alarm.CW&value="),
    Alarm_SOKOL(9, null, null, "set&property=Alarm.SOKOL&value="),
    Alarm_POLISCAN(9,null, null, "set&property=Alarm.POLISCAN&value="),
    Alarm_LISD(9, null, null, "set&property=Alarm.LISD&value="),
    Alarm_AMATA(9,null, null, "set&property=Alarm.AMATA&value="),
    Alarm_Strelka(9, null, null, "set&property=Alarm.Strelka&value="),
    Alarm_RadarMuteSpeed(9,null, null, "set&property=Alarm.RadarMuteSpeed&value="),
    Alarm_RadarOffSpeed(9,null, null, "set&property=Alarm.RadarOffSpeed&value="),
    Alarm_GPS(9, null, null, "set&property=Alarm.GPS&value="),
    Alarm_RadarSpeedLimit(9,null, null, "set&property=Alarm.RadarSpeedLimit&value="),
    Alarm_AREA(9, null, null, "set&property=Alarm.AREA&value="),
    Alarm_OverspeedOffset(9,null, null, "set&property=Alarm.OverspeedOffset&value="),
    Alarm_HumanVoice(9,null, null, "set&property=Alarm.HumanVoice&value="),
    Alarm_ExtraMute(9, null, null, "set&property=Alarm.ExtraMute&value="),
    Alarm_DemoMode(9, null, null, "set&property=Alarm.DemoMode&value="),


    /**
     * Group 5, four-argument form with only propertyQuery set, so cgiPath, key and cmdCode are
     * null.
     */
    Tire_info_front(5, null, null, "get&property=Camera.Front.TPMS"),

    Tire_info_rear(5, null, null, "get&property=Camera.Rear.TPMS"),

    /**
     * The last constant. Its requestPath "tpmsreset" has no '@', and its propertyQuery carries the
     * full value "ON".
     */
    TPMS_RESET(5, "tpmsreset",null, "set&property=TpmsReset&value=ON"),
    ;


    /**
     * Copied from the first constructor argument. The table uses the values 1, 2, 3, 5, 6, 7 and
     * 9, and nothing in this enum reads it.
     */
    public int group;
    /**
     * Set only when requestPath contains '@' and splits into at least two parts. It then holds the
     * text after the first '@', such as "video_codec" from "API_GeneralSave@video_codec";
     * otherwise it is null.
     */
    public String key;
    /**
     * After construction, holds the text before the first '@' when the argument contained one that
     * split into two or more parts. Otherwise it holds the argument unchanged, null included.
     */
    public String requestPath;
    /**
     * Kept exactly as passed, including '#'-joined codes, '%s' placeholders and open "par=" or
     * "str=" tails. cmdCode is derived from it once, so reassigning either field later does not
     * update the other.
     */
    public String cmdUrl;
    /**
     * Stored as given. Some values carry a '%s' placeholder or an open "value=", and none is
     * formatted here.
     */
    public String propertyQuery;
    /**
     * Stored as given. Most non-null values end in "?" or in an open "-value=" or similar
     * parameter, and those with '%s' stay unformatted.
     */
    public String cgiPath;
    /**
     * Never passed in; derived in the constructor. It is the value of the first '&'-separated
     * piece of cmdUrl that splits on '=' into exactly the name "cmd" and one value. It is null
     * when cmdUrl is null or has no such piece.
     */
    public String cmdCode;
    /**
     * Only the six-argument constructor receives it. Among the constants, only
     * Basic_Device_GetBaseinfo passes a non-null value.
     */
    public String extra;
    public String description;

    /**
     * Delegates to the four-argument constructor, not the three-argument one, passing null for
     * cmdUrl and propertyQuery. The chain ends at the six-argument constructor either way.
     */
    AbsApi(int group, String requestPath) {
        this(group, requestPath, null, null);
    }

    /**
     * Builds a new array on every call, so a caller may reorder or overwrite the result without
     * affecting later callers.
     */
    public static AbsApi[] getAll() {
        // The list is written by hand in declaration order and currently names every constant. A
        // new constant must be added here as well, or getAll will omit it while values() still
        // includes it.
        return new AbsApi[]{
                Basic_GetModel,
                Basic_Device_GetMac,
                Basic_Device_GetWifi_info,
                Basic_Auth_Logon,
                Basic_Auth_Shakehand,
                Basic_Auth_Logout,
                Basic_User_connect,
                Basic_User_Disconnect,
                Basic_Msg_MailBox,
                Basic_Msg_MailBox_2,
                Basic_Msg_MailBox_3,
                Basic_Device_GetSupportCmd,
                Basic_Device_GetBaseinfo,
                Basic_Device_GetCapability,
                Basic_Device_GetVoiceCommands,
                Basic_Device_SetLanguage,
                Basic_Device_SetTimeFormat,
                Basic_Device_SetDate,
                Basic_Device_SetTime,
                Basic_Device_SetTimeZone,
                Basic_Device_SetTheme,
                Basic_Device_SetCertinfo,
                DEV_GET_BATTERY_STATUS,
                DEV_GET_BATTERY_VALUE,
                DEV_SDCARD_STATUS_QUERY,
                DEV_SDCARD_STATUS_QUERY1,
                DEV_EMMC_STATUS_QUERY,
                DEV_GET_VERSION,
                DEV_GET_OTA_VERSION,
                DEV_GET_REALTIME_GPS_POS,
                DEV_QUERY_GPS_PLUGIN_STATUS,
                Media_Video_GetStreamUrl,
                DEV_Factory_Test,
                DEV_QUERY_BLE_info,
                Config_All_Capability,
                Config_All_Items_Value,
                Config_All_ADAS_Capability,
                Config_All_ADAS_Items_Value,
                Config_All_Save_Value,
                Config_Dev_WorkMode,
                Config_QUERY_Video_ENC_Capability,
                Config_QUERY_Video_ENC,
                Config_Video_ENC,
                Config_Video_FILE_FORMAT,
                Config_Video_RecordResolution_Capability,
                Config_QUERY_Video_RecordResolution,
                Config_Video_RecordResolution,
                Config_Video_FileDuration_Capability,
                Config_Query_Video_FileDuration,
                Config_Video_FileDuration,
                Config_Query_Video_WideDynamic_Capability,
                Config_Query_Video_WideDynamic,
                Config_Video_WideDynamic,
                Config_Query_Video_Exposure_Capability,
                Config_Query_Video_Exposure,
                Config_Video_Exposure,
                Config_Driving_Fatigue,
                Config_Video_MotionCheck,
                Config_Video_AutoRecord,
                Config_Tilt_Snapshoot,
                Config_Video_DisplayMode,
                Config_Video_DistortedCorrection,
                Config_Video_Play_SlowMotion,
                Config_Query_Video_Watermark,
                Config_Video_Watermark,
                Config_Video_Watermark_LOGO,
                Config_Video_bitRate,
                Config_Video_Pre_Rec,
                Config_Video_Delay_Rec,
                Config_Video_color,
                Config_Simple_Setting_Capability,
                Config_Simple_Setting_Query,
                Config_Simple_Setting,
                Config_Query_Video_Watermark_Items_Capability,
                Config_Query_Video_Watermark_Items,
                Config_Video_Watermark_Items,
                Config_Video_Emr_Rec_Lock,
                Config_Video_AntiProtect,
                Config_Video_ALL_MIRROR,
                Config_Query_Video_OSD_Speed,
                Config_Video_OSD_Speed,
                Config_Query_Video_OSD_GPS,
                Config_Video_OSD_GPS,
                Config_Query_Video_Horizontal_MIRROR,
                Config_Video_Horizontal_MIRROR,
                Config_Query_Video_Vertical_FLIP,
                Config_Video_Vertical_FLIP,
                Config_Voice_SpeakerLevelCapability,
                Config_QUERY_Voice_SpeakerLevel,
                Config_Voice_SpeakerLevel,
                Config_Voice_Speaker_Switch,
                Config_QUERY_Voice_Ctrl_Switch,
                Config_Voice_Ctrl_Switch,
                Config_EDOG_SWITCH,
                Config_QUERY_Voice_Microphone,
                Config_Voice_Microphone,
                Config_QUERY_Video_Super_night,
                Config_Video_Super_night,
                Config_QUERY_Video_LER,
                Config_Video_LER,
                Config_Microphone_Record_Sentivity,
                Config_QUERY_VIOCE_EMOTION_TIP,
                Config_VOICE_EMOTION_TIP,
                Config_QUERY_Voice_Tone,
                Config_Voice_Tone,
                Config_QUERY_Voice_StartUp,
                Config_Voice_StartUp,
                Config_Preview_Rear_first,
                Config_Time_Zone,
                Config_GPS_SYNC_TIME,
                Config_PHONE_SYNC_DATE,
                Config_UNIT_SPEED_Capability,
                Config_Query_UNIT_SPEED,
                Config_UNIT_SPEED,
                Config_ALARM_LDWS,
                Config_ALARM_FCWS,
                Config_Query_ALARM_ADAS,
                Config_ALARM_ADAS,
                Config_ALARM_ADAS_ITEMS,
                Config_ALARM_DMS,
                Config_ALARM_SpeedCam,
                Config_VOICE_GPS,
                Config_VOICE_GESTURE_SNAPSHOT,
                Config_VOICE_GSENSOR_SNAPSHOT,
                Config_VOICE_PHONE_SNAPSHOT,
                Config_VOICE_MONITOR,
                Config_Snapshot_ImageSize_Capability,
                Config_Query_Snapshot_ImageSize,
                Config_Snapshot_ImageSize,
                Config_Snapshot_ImageQuality,
                Config_Snapshot_SensorLevel_Capability,
                Config_Query_Snapshot_SensorLevel,
                Config_Snapshot_SensorLevel,
                Config_PowerOff_Delay,
                Config_Motion_Detect,
                Config_Snapshot_Gesture_level,
                Config_ANTI_FLICKER_Capability,
                Config_Query_ANTI_FLICKER,
                Config_ANTI_FLICKER,
                Config_Query_Power_Supply,
                Config_Query_Parking_TimeLapseSwitch,
                Config_Parking_TimeLapseSwitch,
                Config_Parking_Guard,
                Config_Query_Parking_Mode_Capability,
                Config_Query_Parking_Mode,
                Config_Parking_Mode,
                Config_Parking_Vibration_Rec,
                Config_Parking_DurationLimit_Capability,
                Config_Query_Parking_DurationLimit,
                Config_Parking_DurationLimit,
                Config_Parking_DurationLimit_Capability_1,
                Config_Query_Parking_DurationLimit_1,
                Config_Parking_DurationLimit_1,
                Config_Parking_RecFrame_Capability,
                Config_Parking_RecFrame,
                Config_Query_Parking_RecFrame,
                Config_Parking_Sensor_Capability,
                Config_Query_Parking_Sensor,
                Config_Parking_Sensor,
                Config_Volgate_level,
                Config_Volgate_level_items_Capability,
                Config_Query_Volgate_level_items,
                Config_Volgate_level_items,
                Config_format_type,
                Config_format_time_duration,
                Config_Power_save,
                Config_Device_ScreenLight,
                Config_Device_ScreenSaverDuration_Capability,
                Config_Query_Device_ScreenSaverDuration,
                Config_Device_ScreenSaverDuration,
                Config_Query_Rear_Mirror,
                Config_Rear_Mirror,
                Config_HeadLight_Alert,
                Config_Format_Alert,
                Config_Enable_external_storage,
                Config_BSD_Item,
                Config_BSD_Voice_Switch,
                Config_BSD_Voice_Mode,
                Config_HUD_Mode,
                Config_BackCar_Signal_Switch,
                Config_Query_Cycle_Rec_Switch,
                Config_Cycle_Rec_Switch,
                Config_Status_Led_Switch,
                Plate_Num_Watermark,
                Personal_OSD_Watermark,
                Config_IR_Model,
                Manage_Wifi_Name_And_Password,
                Manage_Wifi_Name,
                Manage_Wifi_Password,
                Manage_Sdcard_Format,
                Manage_EMMC_Format,
                Manage_Sdcard_List,
                Manage_Sdcard_Select,
                Manage_Sdcard_SetDefault,
                Manage_Reset_Config,
                Manage_Reboot_Wifi,
                Manage_Reboot_System,
                Manage_Tilt_Correction,
                Album_Emmc_copyto_sdcard,
                Album_Emmc_copyto_sdcard_check_plugin,
                Album_Emmc_copyto_sdcard_progress,
                Album_cancel_Emmc_copyto_sdcard,
                Album_Each_FileSizeAllocation,
                Album_Sdcard_StorageInfo,
                Album_Event_DeleteFile,
                Album_GPS_FileList,
                Album_Event_FileList,
                Album_Photo_FileList,
                Album_Video_FileList,
                Album_Park_FileList,
                Album_Audio_FileList,
                Album_Event_Rear_FileList,
                Album_Photo_Rear_FileList,
                Album_Video_Rear_FileList,
                Album_Park_Rear_FileList,
                Album_Event_Mid_FileList,
                Album_Photo_Mid_FileList,
                Album_Video_Mid_FileList,
                Album_Park_Mid_FileList,
                Album_Event_Outside_FileList,
                Album_Photo_Outside_FileList,
                Album_Video_Outside_FileList,
                Album_Park_Outside_FileList,
                Album_Common_FileList,
                Album_Event_FileCount,
                Album_Playback_FileTotalCount,
                Album_Playback_FileDeleteAll,
                Album_Playback_FileFolderListQuery,
                Album_Playback_FilePagingStatus,
                Album_Playback_FileList,
                Album_Playback_FileListReardev,
                Album_Playback_FileInfoQuery,
                Media_Start_Live,
                Media_Video_SetRecordStatus,
                Media_Video_GetRecordStatus,
                Media_Video_GetRecordDuration,
                Media_Audio_SetRecordStatus,
                Media_Snapshot_TakePhotoByLive,
                Media_Snapshot_TakePhotoByLiveSimple,
                Media_Video_SetPreviewAction,
                Media_Work_SetWorkMode,
                Media_Work_GetWorkMode,
                Media_Work_GetWorkModeState,
                Media_Video_SetRecordBitrate,
                Media_Play_SwitchCamera,
                Media_Play_GetCameraNum,
                Media_Play_GetCameraPresentInfo,
                Media_Play_GetMidCameraPresentInfo,
                Media_Video_Lock,
                Media_Video_Query_LockStatus,
                UI_Into_Setting,
                UI_Into_Playback,
                DEV_SEND_UPDATE_CMD,
                DEV_QUERY_UPDATE_SOURCE,
                DEV_QUERY_UPDATE_UPLOAD_URL,
                DEV_QUERY_UPDATE_MULTIPLE_INFO,
                DEV_UPDATE_LOCAL,
                Alarm_All_Items_Value,
                Alarm_Info,
                Alarm_SpeedCam,
                Alarm_RadarMode,
                Alarm_HighwaySpeedLimit,
                Alarm_City1SpeedLimit,
                Alarm_City2SpeedLimit,
                Alarm_AutoMute,
                Alarm_XBand,
                Alarm_Kband,
                Alarm_Laser,
                Alarm_KRIS,
                Alarm_ISKRA,
                Alarm_BINAR,
                Alarm_CORDON,
                Alarm_KRECHET,
                Alarm_ROBOT,
                Alarm_RADIS,
                Alarm_VIZIR,
                Alarm_ARENA,
                Alarm_SKAT,
                Alarm_OSKON,
                Alarm_CYCLOPE,
                Alarm_VOCORD,
                Alarm_CW,
                Alarm_SOKOL,
                Alarm_POLISCAN,
                Alarm_LISD,
                Alarm_AMATA,
                Alarm_Strelka,
                Alarm_RadarMuteSpeed,
                Alarm_RadarOffSpeed,
                Alarm_GPS,
                Alarm_RadarSpeedLimit,
                Alarm_AREA,
                Alarm_OverspeedOffset,
                Alarm_HumanVoice,
                Alarm_ExtraMute,
                Alarm_DemoMode,
                Tire_info_front,
                Tire_info_rear,
                TPMS_RESET,
        };
    }

    /**
     * Passes null for propertyQuery. Most entries that have only a requestPath and a cmdUrl go
     * through this form.
     */
    AbsApi(int group, String requestPath, String cmdUrl) {
        this(group, requestPath, cmdUrl, null);
    }

    /**
     * Passes null for cgiPath and continues the chain.
     */
    AbsApi(int group, String requestPath, String cmdUrl, String propertyQuery) {
        this(group, requestPath, cmdUrl, propertyQuery,null);
    }

    /**
     * Passes null for extra, which is the only slot the six-argument form adds.
     */
    AbsApi(int group, String requestPath, String cmdUrl, String propertyQuery, String cgiPath) {
        this(group, requestPath, cmdUrl, propertyQuery, cgiPath,null);
    }

    /**
     * Every other constructor ends here. The fields are assigned raw first, so requestPath briefly
     * holds the unsplit value before the '@' step may overwrite it.
     */
    AbsApi(int group, String requestPath, String cmdUrl, String propertyQuery, String cgiPath, String extra) {
        this.group = group;
        this.requestPath = requestPath;
        this.cmdUrl = cmdUrl;
        this.propertyQuery = propertyQuery;
        this.cgiPath = cgiPath;
        this.extra = extra;

        // The '@' step: "API_GeneralSave@wdr_enable" splits into "API_GeneralSave" and
        // "wdr_enable", which become requestPath and key. With more than one '@', as in "a@b@c",
        // only the first two parts are used and the rest are dropped.
        if (!StringUtils.isBlank(requestPath) && requestPath.contains("@")) {
            String[] parts = requestPath.split("@");
            // This guard is needed because String.split drops trailing empty strings. For example,
            // "abc@" splits into just "abc", so requestPath stays "abc@" and key stays null.
            if (parts.length >= 2) {
                this.requestPath = parts[0];
                this.key = parts[1];
            }
        }
        // Reads the original cmdUrl argument. Unlike requestPath, cmdUrl itself is never
        // rewritten, and the "/?custom=1" prefix always yields at least one '&' piece that is not
        // named cmd.
        if (cmdUrl != null && cmdUrl.contains("&")) {
            String[] paths = cmdUrl.split("&");
            for (String node : paths) {
                // Each piece splits on '='. "/?custom=1" gives "/?custom" and "1", two parts but
                // the wrong name; "par=" gives only "par" and is skipped; "cmd=2032#9103" gives
                // "cmd" and "2032#9103". A piece with a second '=' would give three parts and also
                // be skipped.
                String[] params = node.split("=");
                if (params.length == 2) {
                    if ("cmd".equals(params[0])) {
                        this.cmdCode = params[1];
                        // The break keeps the first cmd match, so any later "cmd=" piece in the
                        // same URL is ignored and the pieces after it are never split.
                        break;
                    }
                }
            }
        }
    }


}
