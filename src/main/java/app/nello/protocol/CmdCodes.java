/*
 * Defines the integer command codes of the nello protocol and turns a code into its constant name
 * for logging, as NelloCmd.toString does. Codes are grouped by their high bits: 0x100x access
 * authorisation, 0x3xxx update notices, 0x4xxx recording, snapshot and LED control, 0x6xxx system
 * time, 0x7xxx settings and 0x8xxx storage and file deletion. Heart-beat and disconnect codes and
 * two small sync codes sit apart from these groups. Where a reply constant exists, it is the
 * request code plus one.
 */
package app.nello.protocol;

/**
 * commands ids for nello
 */
public abstract class CmdCodes {

    /**
     * heart beat for ping
     */
    public static final int CMD_HEART_BEAT = 0x11111111;

    /**
     * client was disconnected
     */
    public static final int CMD_DISCONNECT_BY_CLIENT = 0x11111112;

    /**
     * Access authorisation steps are numbered 0x1001 to 0x1005, and none has a reply constant.
     */
    public static final int CMD_ACCESS_AUTH = 0x1001;


    public static final int CMD_ACCESS_AUTH_NEED_CODE = 0x1002;

    public static final int CMD_ACCESS_AUTH_SEND_CODE = 0x1003;

    public static final int CMD_ACCESS_AUTH_VERIFY_RESULT = 0x1004;

    public static final int CMD_ACCESS_AUTH_REQ_CODE = 0x1005;

    /**
     * Numerically it follows CMD_DISCONNECT_BY_CLIENT, although it is declared among the auth
     * codes.
     */
    public static final int CMD_DISCONNECT_BY_SERVER = 0x11111113;

    /**
     * Settings commands come in pairs where the reply is the request plus one, e.g. 0x7001 and
     * 0x7002.
     */
    public static final int CMD_SETFUNC_CONNECT_AUTH = 0x7001;
    public static final int CMD_SETFUNC_CONNECT_AUTH_REPLY = 0x7002;

    public static final int CMD_SETFUNC_PLAY_VOLUME = 0x7003;
    public static final int CMD_SETFUNC_PLAY_VOLUME_REPLY = 0x7004;

    /**
     * Get and set snapshot associate video
     */
    public static final int CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO = 0x7005;
    public static final int CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO_REPLY = 0x7006;


    /**
     * Get and set audio record switch status
     */
    public static final int CMD_SETFUNC_AUDIORECORD = 0x7007;
    public static final int CMD_SETFUNC_AUDIORECORD_REPLY = 0x7008;


    /**
     * Get and set the sensitivity of gsensor
     */
    public static final int CMD_SETFUNC_GSENSOR_LEVEL = 0x7009;
    public static final int CMD_SETFUNC_GSENSOR_LEVEL_REPLY = 0x700A;

    /**
     * STEP1 Power on - get and set voice switch status
     */
    public static final int CMD_SETFUNC_VOICE_POWERUP = 0x7101;
    public static final int CMD_SETFUNC_VOICE_POWERUP_REPLY = 0x7102;

    /**
     * STEP2 Power off - get and set voice switch status
     */
    public static final int CMD_SETFUNC_VOICE_POWERDOWN = 0x7103;
    public static final int CMD_SETFUNC_VOICE_POWERDOWN_REPLY = 0x7104;

    /**
     * STEP3 GPS Positioning successfully - get and set voice switch status
     */
    public static final int CMD_SETFUNC_VOICE_GPS = 0x7105;
    public static final int CMD_SETFUNC_VOICE_GPS_REPLY = 0x7106;

    /**
     * get SD Card info
     */
    public static final int CMD_GET_SD_INFO = 0x8007;
    public static final int CMD_GET_SD_INFO_REPLY = 0x8008;


    /**
     * Formatted TF card
     */
    public static final int CMD_FORMAT_SD_CARD = 0x800F;
    public static final int CMD_FORMAT_SD_CARD_REPLY = 0x8010;
    /**
     * Common video JSON update
     */
    public static final int CMD_COMMON_VIDEO_JSON_UPDATE = 0x3001;
    /**
     * Alarm jpg json update
     */
    public static final int CMD_ALARM_JPG_JSON_UPDATE = 0x3002;
    /**
     * Alarm video json update
     */
    public static final int CMD_ALARM_VIDEO_JSON_UPDATE = 0x3003;
    /**
     * Stop and resume recording
     */
    public static final int CMD_RECORD_STOP = 0x4001;
    public static final int CMD_RECORD_RESUME = 0x4002;
    /**
     * This code uses the 0x3xxx notice block rather than the 0x400x recording block.
     */
    public static final int CMD_RECORD_STOP_READY = 0x3004;

    /**
     * File delete update
     */
    public static final int CMD_FILE_DELETE_UPDATE = 0x3005;

    /**
     * Sync product information
     */
    public static final int CMD_SYNC_PRODUCT_INFO = 1;
    /**
     * Sync model information
     */
    public static final int CMD_SYNC_MODEL_INFO = 2;

    /**
     * Snapshot command
     */
    public static final int CMD_CARCAM_SHAPSHOT = 0x4003;

    /**
     * start green led blink
     */
    public static final int CMD_GREEN_LED_FLASH_START = 0x4004;

    /**
     * stop green led blink
     */
    public static final int CMD_GREEN_LED_FLASH_STOP = 0x4005;

    /**
     * Deleting alarm images, alarm videos and common videos uses 0x8001 to 0x8006, each request
     * followed by its reply.
     */
    public static final int CMD_DELETE_ALARM_IMG_FILE = 0x8001;
    public static final int CMD_DELETE_ALARM_IMG_FILE_REPLY = 0x8002;
    public static final int CMD_DELETE_ALARM_VIDEO_FILE = 0x8003;
    public static final int CMD_DELETE_ALARM_VIDEO_FILE_REPLY = 0x8004;


    public static final int CMD_DELETE_COMMON_VIDEO_FILE = 0x8005;// Delete common video
    public static final int CMD_DELETE_COMMON_VIDEO_FILE_REPLY = 0x8006;// Delete common video response

    /**
     * System time update that has to be forced
     */
    public static final int CMD_SYSTEMTIME_NEED_FORCE_UPDATE = 0x6001;
    /**
     * Send the system time to the device
     */
    public static final int CMD_SYSTEMTIME_SEND_TO_SYS = 0x6003;

    /**
     * Takes a long so NelloCmd.cmd can be passed directly; the unset value -1 matches no case.
     * Codes without a case here, for example CMD_DELETE_ALARM_IMG_FILE_REPLY (0x8002), come back
     * as their decimal string, 32770.
     */
    public static String cmdName(long cmd) {
        // switch cannot use a long, so the cast keeps the low 32 bits; values outside the int
        // range wrap before matching.
        int cmdInt = (int)cmd;
        switch (cmdInt) {
            case CMD_HEART_BEAT:
                return "CMD_HEART_BEAT";
            case CMD_DISCONNECT_BY_CLIENT:
                return "CMD_DISCONNECT_BY_CLIENT";
            case CMD_DISCONNECT_BY_SERVER:
                return "CMD_DISCONNECT_BY_SERVER";
            case CMD_ACCESS_AUTH:
                return "CMD_ACCESS_AUTH";
            case CMD_ACCESS_AUTH_NEED_CODE:
                return "CMD_ACCESS_AUTH_NEED_CODE";
            case CMD_ACCESS_AUTH_SEND_CODE:
                return "CMD_ACCESS_AUTH_SEND_CODE";
            case CMD_ACCESS_AUTH_VERIFY_RESULT:
                return "CMD_ACCESS_AUTH_VERIFY_RESULT";
            case CMD_ACCESS_AUTH_REQ_CODE:
                return "CMD_ACCESS_AUTH_REQ_CODE";
            case CMD_SETFUNC_CONNECT_AUTH:
                return "CMD_SETFUNC_CONNECT_AUTH";
            case CMD_SETFUNC_CONNECT_AUTH_REPLY:
                return "CMD_SETFUNC_CONNECT_AUTH_REPLY";
            case CMD_SETFUNC_PLAY_VOLUME:
                return "CMD_SETFUNC_PLAY_VOLUME";
            case CMD_SETFUNC_PLAY_VOLUME_REPLY:
                return "CMD_SETFUNC_PLAY_VOLUME_REPLY";
            case CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO:
                return "CMD_SETFUNC_SNAPSHOT_ASSOCIATE_VIDEO";
            case CMD_SETFUNC_AUDIORECORD:
                return "CMD_SETFUNC_AUDIORECORD";
            case CMD_SETFUNC_AUDIORECORD_REPLY:
                return "CMD_SETFUNC_AUDIORECORD_REPLY";
            case CMD_SETFUNC_GSENSOR_LEVEL:
                return "CMD_SETFUNC_GSENSOR_LEVEL";
            case CMD_SETFUNC_GSENSOR_LEVEL_REPLY:
                return "CMD_SETFUNC_GSENSOR_LEVEL_REPLY";
            case CMD_SETFUNC_VOICE_POWERUP:
                return "CMD_SETFUNC_VOICE_POWERUP";
            case CMD_SETFUNC_VOICE_POWERUP_REPLY:
                return "CMD_SETFUNC_VOICE_POWERUP_REPLY";
            case CMD_SETFUNC_VOICE_POWERDOWN:
                return "CMD_SETFUNC_VOICE_POWERDOWN";
            case CMD_SETFUNC_VOICE_POWERDOWN_REPLY:
                return "CMD_SETFUNC_VOICE_POWERDOWN_REPLY";
            case CMD_SETFUNC_VOICE_GPS:
                return "CMD_SETFUNC_VOICE_GPS";
            case CMD_SETFUNC_VOICE_GPS_REPLY:
                return "CMD_SETFUNC_VOICE_GPS_REPLY";
            case CMD_GET_SD_INFO:
                return "CMD_GET_SD_INFO";
            case CMD_GET_SD_INFO_REPLY:
                return "CMD_GET_SD_INFO_REPLY";
            case CMD_FORMAT_SD_CARD:
                return "CMD_FORMAT_SD_CARD";
            case CMD_FORMAT_SD_CARD_REPLY:
                return "CMD_FORMAT_SD_CARD_REPLY";
            case CMD_COMMON_VIDEO_JSON_UPDATE:
                return "CMD_COMMON_VIDEO_JSON_UPDATE";
            case CMD_ALARM_JPG_JSON_UPDATE:
                return "CMD_ALARM_JPG_JSON_UPDATE";
            case CMD_ALARM_VIDEO_JSON_UPDATE:
                return "CMD_ALARM_VIDEO_JSON_UPDATE";
            case CMD_RECORD_STOP_READY:
                return "CMD_RECORD_STOP_READY";
            case CMD_FILE_DELETE_UPDATE:
                return "CMD_FILE_DELETE_UPDATE";
            case CMD_RECORD_STOP:
                return "CMD_RECORD_STOP";
            case CMD_RECORD_RESUME:
                return "CMD_RECORD_RESUME";
            case CMD_CARCAM_SHAPSHOT:
                return "CMD_CARCAM_SHAPSHOT";
            case CMD_SYNC_PRODUCT_INFO:
                return "CMD_SYNC_PRODUCT_INFO";
            case CMD_SYNC_MODEL_INFO:
                return "CMD_SYNC_MODEL_INFO";
            case CMD_DELETE_ALARM_IMG_FILE:
                return "CMD_DELETE_ALARM_IMG_FILE";
            case CMD_DELETE_ALARM_VIDEO_FILE:
                return "CMD_DELETE_ALARM_VIDEO_FILE";
            case CMD_SYSTEMTIME_NEED_FORCE_UPDATE:
                return "CMD_SYSTEMTIME_NEED_FORCE_UPDATE";
            case CMD_SYSTEMTIME_SEND_TO_SYS:
                return "CMD_SYSTEMTIME_SEND_TO_SYS";
            case CMD_GREEN_LED_FLASH_START:
                return "CMD_GREEN_LED_FLASH_START";
            case CMD_GREEN_LED_FLASH_STOP:
                return "CMD_GREEN_LED_FLASH_STOP";
            default:
                return String.valueOf(cmd);
        }
    }
}
