/*
 * Integer identifiers for camera settings and commands, grouped as small setting indexes (0 to
 * 31), a 0x32 to 0x44 block, 0x02xx and 0x03xx values, and 0x9000-range values; no two constants
 * share a value. The class is abstract and holds only static members, so it serves as a constant
 * holder and is never instantiated. Most fields are compile-time constants, while the three _DYN
 * fields can be reassigned at runtime.
 */
package app.camera.capability;

public abstract class CameraParamIds {

    public final static int WifiName_ID = 0x0300;
    public final static int WifiPasswd_ID = 0x0301;

    public final static int Mac_ID = 0x9002;
    public final static int Sp_ID = 0x9001;
    public final static int ProductInfo_ID = 0x9000;
    public final static int FUN_CUSTOM_ID = 0x9003;
    public final static int SETTING_TRANSLATE = 0x9004;
    public final static int PREVIEW_PROTOCOL_ID = 0x9009;
    public final static int camQueryNum_ID = 0x900a;

    public final static int Lock_REC_ID = 0x9100;

    public final static int car_mode_Id = 27;
    public final static int time_zone_id = 28;
    public final static int speed_unit_ID = 29;
    public final static int power_Supply_Mode_Id = 30;
    public final static int power_Sentry_Model_Id = 31;

    public final static int WDR_ID = 4;
    public final static int Record_Audio_ID = 5;

    public final static int Motion_Detection_ID = 2;
    public final static int Loop_Recording_ID = 3;
    public final static int Auto_Power_Off_ID = 9;
    public final static int Beep_Sound_ID = 10;
    public final static int Date_Time_FORMAT_ID = 11;


    public final static int Exposure_ID = 1;
    public final static int Resolution_ID = 0;

    public final static int Format_ID = 0x0207;
    public final static int Reset_ID = 0x0208;
    public final static int Version_ID = 0x0209;

    public final static int Date_Stamp_switch_ID = 6;
    public final static int Frequency_ID =  7;

    public final static int Screen_Saver_duration_ID = 8;
    public final static int timelapse_duration_ID = 12;
    public final static int timelapse_Rec_ID = 13;
    public final static int Language_ID = 14;
    public final static int Park_mode_item_ID = 15;
    public final static int parkProtect_switch_ID = 16;

    public final static int Date_Stamp_item_ID = 17;
    public final static int Screen_Saver_mode_item_ID = 18;

    public final static int hour_clock_item_ID = 19;
    public final static int Screen_Saver_sec_duration_ID = 20;
    public final static int Infrared_mode_ID = 21;
    public final static int Secret_snapshot_ID = 22;
    public final static int Infrared_led_switch_ID = 23;
    public final static int video_rotate_ID = 24;
    public final static int loop_rec_switch_ID = 25;
    public final static int led_switch_ID = 26;


    /**
     * Unlike the constants above, these are public and non-final: they start equal to Format_ID,
     * Version_ID and Reset_ID, and any code may reassign them at runtime, so readers see whatever
     * value was last written.
     */
    public static int Format_ID_DYN = Format_ID;
    public static int Version_ID_DYN = Version_ID;
    public static int Reset_ID_DYN = Reset_ID;


    public final static int OTA_VER_ID = 0x9006;
    public final static int parkGsensor_ID = 64;
    public final static int timelapse_switch_ID = 65;
    public final static int voiceCtrl_switch_ID = 66;
    public final static int gsensor_ID = 63;

    public final static int fill_light_ID = 0x44;

    public final static int captureResolution_ID = 0x32;
    public final static int captureExposure_ID = 0x33;
    public final static int captureQuality_ID = 0x34;
    public final static int captureSequence_ID = 0x35;
    public final static int captureSharpness_ID = 0x36;
    public final static int captureISO_ID = 0x37;
    public final static int captureAntiShaking_ID = 0x38;
    public final static int captureOSDItem_ID = 0x39;
    public final static int captureWhiteBalance_ID = 0x3a;

    public final static int voltageIndex_ID = 0x3b;
    public final static int voiceSpeakerSwitch_ID = 0x3c;
    public final static int voiceSpeakerItem_ID = 0x3d;

    public final static int verticalMirrorMode_ID = 0x3e;


    public static final int captureDelay = 0x43;
}
