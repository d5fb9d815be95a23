/*
 * Defines integer codes that name device setting actions, each a public static final int, grouped
 * into numeric bands. The bands are 101–103 for confirmations, 4–61 for switches, 201–260 for
 * selections and other settings, 301–309 for radar options, 401–481 for more switches and
 * adjustable values, 7000s for ADAS parameters, 8000s for management entries, and 9000 and up for
 * groups. The only logic is isGroupSecAdas, which tests one code against the security ADAS group
 * value. No two constants share a value, so code compared against these constants can tell actions
 * apart by number alone.
 */
package app.action;

/**
 * The class is abstract and has no instance members, so it is used only through its static fields
 * and method. Being abstract stops direct instantiation, but a subclass could still be made. The
 * fields are compile-time constants, so code that uses them holds the number itself and must be
 * rebuilt when a value changes here.
 */
public abstract class ActionCodes {

	/**
	 * Codes 101 to 103 form the confirmation band, one code each for formatting the card,
	 * resetting configuration and tilt detection.
	 */
	public static final int ACTION_CONFIRM_FORMAT_SDCARD = 101;
	public static final int ACTION_CONFIRM_RESET_CONFIG = 102;
	public static final int ACTION_CONFIRM_TILT_DETECTION = 103;
	
	/**
	 * These values sit in the same 201–260 range as the selection codes further down. A new code
	 * here must avoid every number already taken there, for instance 216 to 219 and 251.
	 */
	public static final int ACTION_SCREEN_LIGHT = 216;
	public static final int ACTION_INTO_SCREEN_SAVER = 217;
	public static final int ACTION_AUTO_POWEROFF = 218;
	public static final int ACTION_TV_MODE = 219;
	/**
	 * 251 falls inside the 2xx band, between ACTION_INTO_SCREEN_SAVER_SEC at 250 and
	 * ACTION_SELECT_PressureUnit at 252, not among the 4xx toggles that follow.
	 */
	public static final int ACTION_IR_MODE = 251;
	/**
	 * The 456–481 run continues the 4xx band after ACTION_infrared_led at 455. Values are not in
	 * declaration order (459, 461, 460, then 456), so check the whole band, not the neighbouring
	 * line, before picking a new number; 482 is the first value above it not used in this class.
	 */
	public static final int ACTION_SPEED_OVER = 459;
	public static final int ACTION_FORCED_RECORD = 461;
	public static final int ACTION_SCREEN_SHOW = 460;
	public static final int ACTION_SWITCH_CAR_MODE = 456;
	public static final int ACTION_SWITCH_INSIDE_RECORD = 457;
	public static final int ACTION_SWITCH_FRONT_VER_FLIP = 458;
	public static final int ACTION_DAYLIGHT_TIME = 462;
	public static final int ACTION_EV_FRONT_EXPOSURE = 463;
	public static final int ACTION_EV_REAR_EXPOSURE = 464;
	public static final int ACTION_CAR_PLATE = 465;
	public static final int ACTION_PERSONAL_OSD = 466;
	public static final int ACTION_PLATE_RECOGNITION = 467;
	public static final int ACTION_QUICK_CAPTURE = 468;
	public static final int ACTION_VOLTAGE_PROTECTION = 469;
	public static final int ACTION_FIVE_G_WIFI = 470;
	public static final int ACTION_SWITCH_LEFT_MIRROR = 471;
	public static final int ACTION_SWITCH_RIGHT_MIRROR = 472;
	public static final int ACTION_VERTICAL_REC = 473;
	public static final int ACTION_CAMERA_SWITCH = 474;
	public static final int ACTION_FIDMY_MODE = 475;
	public static final int ACTION_SENTRY_MODEL = 476;
	public static final int ACTION_SCREEN_DISPLAY_MODE = 477;
	public static final int ACTION_SWITCH_REAR_FLIP = 478;
	public static final int ACTION_SWITCH_INSIDE_MIRROR = 479;
	public static final int ACTION_SWITCH_INNER_MIRROR = 480;
	public static final int ACTION_VOICE_COMMANDS = 481;

	/**
	 * The low switch band runs from 4 to 61 with 8 unused. 6 is declared before 5 and 4, so the
	 * order of lines says nothing about value.
	 */
	public static final int ACTION_SWITCH_SPORT_SENSE = 6;
	public static final int ACTION_SWITCH_WIDE_DYNAMIC = 5;
	public static final int ACTION_SWITCH_MICRO = 4;
	public static final int ACTION_SWITCH_AUTO_RECORD = 7;
	public static final int ACTION_SWITCH_QUICK_VIDEO_SWITCH = 9;
	public static final int ACTION_SWITCH_VIDEO_WATER_SWITCH = 10;
	public static final int ACTION_SWITCH_VIDEO_HOR_MIRROR_SWITCH = 11;
	public static final int ACTION_SWITCH_VIDEO_VER_FLIP_SWITCH = 12;
	public static final int ACTION_SWITCH_VIDEO_ALL_MIRROR_SWITCH = 13;
	public static final int ACTION_SWITCH_VIDEO_ENCODE = 14;
	public static final int ACTION_SWITCH_TONE = 15;
	public static final int ACTION_SWITCH_TILT = 16;	
	public static final int ACTION_SWITCH_POWER_SAVE = 17;
	public static final int ACTION_SWITCH_OSD_SPEED = 18;

	public static final int ACTION_SWITCH_PARK_PROTECT = 19;
	public static final int ACTION_SWITCH_ANTI_PROTECT = 20;
	public static final int ACTION_SWITCH_VOICE_POWERON = 21;
	public static final int ACTION_SWITCH_VOICE_POWEROFF = 22;
	public static final int ACTION_SWITCH_VOICE_GPS_READY = 23;
	public static final int ACTION_SWITCH_SNAPSHOT_ASSOCIA_VIDEO = 24;
	public static final int ACTION_SWITCH_LDWS = 25;
	public static final int ACTION_SWITCH_FCWS = 26;
	public static final int ACTION_SWITCH_GESTURE_SNAP_VOICE = 27;
	public static final int ACTION_SWITCH_GSENSOR_SNAP_VOICE = 28;
	public static final int ACTION_SWITCH_PHONE_SNAP_VOICE = 29;
	public static final int ACTION_SWITCH_MONITOR_SNAP_VOICE = 30;
	public static final int ACTION_SWITCH_EMOTION_TIP = 31;
	public static final int ACTION_SWITCH_EDOG = 32;
	public static final int ACTION_SWITCH_VOICE_SPEAKER = 33;
	public static final int ACTION_SWITCH_VOICE_CTRL = 34;
	public static final int ACTION_SWITCH_ADAS = 35;
	public static final int ACTION_SWITCH_GPS_SYNC_TIME = 36;
	public static final int ACTION_SWITCH_DMS = 37;

	/**
	 * 38 to 61 close the low band, with ACTION_SWITCH_WIFI at 61 as its highest value.
	 */
	public static final int ACTION_SWITCH_CAPTURE_SEQUENCE = 38;
	public static final int ACTION_SWITCH_CAPTURE_ANTISHAKING = 39;
	public static final int ACTION_SWITCH_REAR_MIRROR = 40;
	public static final int ACTION_SWITCH_HEADLIGHT_ALERT = 41;
	public static final int ACTION_SWITCH_30_DAYS_FORMATTING_ALERT = 42;
	public static final int ACTION_SWITCH_PHONE_SYNC_DATE = 43;
	public static final int ACTION_SWITCH_SPEED_SNAPSHOT = 44;
	public static final int ACTION_SWITCH_REAR_FIRST = 45;
	public static final int ACTION_SWITCH_EXTERNAL_STORAGE_REC = 46;
	public static final int ACTION_SWITCH_VIBRATION_REC = 47;
	public static final int ACTION_SWITCH_BSD_VOICE = 48;
	public static final int ACTION_SWITCH_BACKCAR_SIGNAL = 49;
	public static final int ACTION_SWITCH_CYCLE_REC = 50;
	public static final int ACTION_SWITCH_STATUS_LED = 51;
	public static final int ACTION_SWITCH_OSD_GPS = 52;
	public static final int ACTION_SWITCH_SECRET_SNAPSHOT = 53;
	public static final int ACTION_SWITCH_HoursType = 54;
	public static final int ACTION_SWITCH_LonLatStamp = 55;
	public static final int ACTION_SWITCH_AngleStamp = 56;
	public static final int ACTION_SWITCH_AzimuthStamp = 57;
	public static final int ACTION_SWITCH_AltitudeStamp = 58;
	public static final int ACTION_SWITCH_PressureStamp = 59;
	public static final int ACTION_SWITCH_BreathControl = 60;
	public static final int ACTION_SWITCH_WIFI = 61;

	/**
	 * 407 to 428 continue the 4xx band started by the switches at 401–406 declared further down;
	 * 411 is not used.
	 */
	public static final int ACTION_SWITCH_Xband = 407;
	public static final int ACTION_SWITCH_Kband = 408;
	public static final int ACTION_SWITCH_Laser = 409;
	public static final int ACTION_SWITCH_KRIS = 410;
	public static final int ACTION_SWITCH_BINAR = 412;
	public static final int ACTION_SWITCH_CORDON = 413;
	public static final int ACTION_SWITCH_KRECHET = 414;
	public static final int ACTION_SWITCH_ROBOT = 415;
	public static final int ACTION_SWITCH_RADIS = 416;
	public static final int ACTION_SWITCH_VIZIR = 417;
	public static final int ACTION_SWITCH_ARENA = 418;
	public static final int ACTION_SWITCH_SKAT = 419;
	public static final int ACTION_SWITCH_OSKON = 420;
	public static final int ACTION_SWITCH_CYCLOPE = 421;
	/**
	 * ACTION_SWITCH_CW is 423 and ACTION_SWITCH_VOCORD is 422, so these two lines run opposite to
	 * their values.
	 */
	public static final int ACTION_SWITCH_CW = 423;
	public static final int ACTION_SWITCH_VOCORD = 422;
	public static final int ACTION_SWITCH_SOKOL = 424;
	public static final int ACTION_SWITCH_POLISCAN = 425;
	public static final int ACTION_SWITCH_LISD = 426;
	public static final int ACTION_SWITCH_AMATA = 427;
	public static final int ACTION_SWITCH_Strelka = 428;
	public static final int ACTION_SWITCH_EmrRecLock = 429;
	public static final int ACTION_SWITCH_Logo_OSD = 430;
	public static final int ACTION_SWITCH_Pre_Rec = 431;
	public static final int ACTION_SWITCH_Delay_Rec = 432;
	/**
	 * From 433 on, the names no longer start with ACTION_SWITCH, but the values stay in the same
	 * run up to 455. Names are kept exactly as written, mixed case included, so search for them
	 * verbatim.
	 */
	public static final int ACTION_Delay_Rec_duration = 433;
	public static final int ACTION_snapshot_pivtimer = 434;
	public static final int ACTION_sensor_rotate = 435;
	public static final int ACTION_quick_rec = 436;
	public static final int ACTION_slow_rec = 437;
	public static final int ACTION_speed_vibration_reminder = 438;
	public static final int ACTION_exp_duration = 439;
	public static final int ACTION_Interval_snapshot_duration = 440;
	public static final int ACTION_count_shapshot = 441;
	public static final int ACTION_baohedu = 442;
	public static final int ACTION_duibidu = 443;
	public static final int ACTION_test_light = 444;
	public static final int ACTION_yuyan_jiaozheng = 445;
	public static final int ACTION_yuyan_jiaozheng_1 = 446;
	public static final int ACTION_fov = 447;
	public static final int ACTION_video_jiangzao = 448;
	public static final int ACTION_img_light = 449;
	public static final int ACTION_audio_volumn = 450;
	public static final int ACTION_audio_jiangzao = 451;
	public static final int ACTION_led = 452;
	public static final int ACTION_promp_voice = 453;
	public static final int ACTION_secret_snapshot = 454;
	public static final int ACTION_infrared_led = 455;

	/**
	 * Returns true only when i equals ACTION_GROUP_SEC_ADAS (9100). For example, 9100 gives true,
	 * while ACTION_GROUP_VIDEO (9000) or 9101 give false. The constant is declared further down,
	 * which is allowed because a static final int set from a literal is a constant and is not read
	 * in textual order at run time.
	 */
	static  public boolean isGroupSecAdas(int i){return i == ACTION_GROUP_SEC_ADAS ? true : false;}

	/**
	 * 401 to 406 are the lowest values of the 4xx band, which the blocks above extend from 407
	 * onward.
	 */
	public static final int ACTION_SWITCH_AutoMute = 401;
	public static final int ACTION_SWITCH_HumanVoice = 402;
	public static final int ACTION_SWITCH_ExtraMute = 403;
	public static final int ACTION_SWITCH_DemoMode = 404;
	public static final int ACTION_SWITCH_SpeedCam = 405;
	public static final int ACTION_SWITCH_GPS = 406;
	/**
	 * The unit codes take 252 and 255. 253, 254 and 256 go to the pressure and temperature value
	 * selections declared later, so these five codes interleave.
	 */
	public static final int ACTION_SELECT_PressureUnit = 252;
	public static final int ACTION_SELECT_TemperatureUnit = 255;



	/**
	 * Selection codes occupy 201 to 260 with 206 and 212 unused. 213 is declared before 201.
	 */
	public static final int ACTION_SELECT_FORMAT_TYPE = 213;
	public static final int ACTION_SELECT_RECORD_RESOLUTION = 201;
	public static final int ACTION_SELECT_SENSOR_SENSITIVITY = 202;
	public static final int ACTION_SELECT_PARKING_SENSITIVITY = 203;
	public static final int ACTION_SELECT_PHOTO_QUALITY = 204;
	public static final int ACTION_SELECT_RECODE_FILE_DURATION = 205;
	public static final int ACTION_SELECT_FORMAT_TIME_DURATION = 225;
	public static final int ACTION_SELECT_UNIT_SPEED_ITEM = 224;
	public static final int ACTION_SELECT_SNAPSHOT_GESTURE_LEVEL_ITEM = 223;
	public static final int ACTION_SELECT_VIDEO_OSD_ITEM = 222;
	public static final int ACTION_SELECT_PHOTO_RES = 220;
	public static final int ACTION_SELECT_PARKING_MODEL = 221;

	public static final int ACTION_SELECT_DEV_THEME = 226;
	public static final int ACTION_SELECT_DEV_WORKMODE = 214;
	public static final int ACTION_SELECT_MIC_SENSITIVITY = 215;
	public static final int ACTION_SELECT_RECODE_QUICK_FILE_DURATION = 207;
	public static final int ACTION_SELECT_MOVICE_EXPOSURE = 210;
	public static final int ACTION_SELECT_SPEAKER_LEVEL = 209;
	public static final int ACTION_SELECT_RECODE_QUICK_FILE_FRAME_RATE = 211;
	public static final int ACTION_SELECT_ANTI_FLICKER = 208;
	public static final int ACTION_SELECT_SDCARD_SWITCH_FORMAT = 227;
	public static final int ACTION_SELECT_ADAS_ITEMS = 228;


	public static final int ACTION_SELECT_VOLTAGE_ITEMS = 229;
	public static final int ACTION_SELECT_LANGUAGE_ITEMS = 230;
	public static final int ACTION_SELECT_DRIVING_FATIGUE_DURATION = 231;
	public static final int ACTION_SELECT_CAPTURE_EXPOSURE_ITEMS = 232;
	public static final int ACTION_SELECT_CAPTURE_SHARPNESS_ITEMS = 233;
	public static final int ACTION_SELECT_CAPTURE_ISO_ITEMS = 234;
	public static final int ACTION_SELECT_CAPTURE_OSD_ITEMS = 235;
	public static final int ACTION_SELECT_CAPTURE_WHITEBALANCE_ITEMS = 236;
	public static final int ACTION_SELECT_Motion_Detect = 237;
	public static final int ACTION_SELECT_TIME_ZONE_ITEMS = 238;
	public static final int ACTION_SELECT_VIDEO_FILE_FORMAT_ITEMS = 239;
	public static final int ACTION_SELECT_DEV_TIME_FORMAT_ITEMS = 240;
	public static final int ACTION_SELECT_SLOW_MOTION_PLAY = 241;
	public static final int ACTION_SELECT_SCREEN_SAVER_MODE = 242;
	public static final int ACTION_SELECT_HOUR_CLOCK = 243;
	public static final int ACTION_SELECT_BIT_RATE = 244;
	public static final int ACTION_SELECT_VIDEO_COLOR = 245;
	public static final int ACTION_SELECT_BSD = 246;
	public static final int ACTION_SELECT_BSD_VOICE_MODE = 247;
	public static final int ACTION_SELECT_HUD_MODE = 248;
	/**
	 * 250 and 249 are declared in reverse: 249 is the capture delay selection, and 250 the screen
	 * saver seconds.
	 */
	public static final int ACTION_INTO_SCREEN_SAVER_SEC = 250;
	public static final int ACTION_SELECT_CAPTURE_DELAY = 249;
	/**
	 * Low pressure is 254 and high pressure 253, so the numeric order is the reverse of the
	 * low/high naming.
	 */
	public static final int ACTION_SELECT_LowPressureValue = 254;
	public static final int ACTION_SELECT_HighPressureValue = 253;
	public static final int ACTION_SELECT_HighTemperatureValue = 256;
	public static final int ACTION_SELECT_SHOT_TIMELAPSE_RATE = 257;
	public static final int ACTION_SELECT_SHOT_TIMELAPSE_TIME = 258;

	public static final int ACTION_SELECT_FORMATTING_ALERT = 259;
	/**
	 * 260 is the highest value in the 2xx band.
	 */
	public static final int ACTION_TPMS_RESET = 260;


	/**
	 * Radar option codes form their own band from 301 to 309 with no gaps.
	 */
	public static final int ACTION_OPTION_RadarMode = 301;
	public static final int ACTION_OPTION_HighwaySpeedLimit = 302;
	public static final int ACTION_OPTION_City1SpeedLimit = 303;
	public static final int ACTION_OPTION_City2SpeedLimit = 304;
	public static final int ACTION_OPTION_RadarSpeedLimit = 305;
	public static final int ACTION_OPTION_RadarMuteSpeed = 306;
	public static final int ACTION_OPTION_RadarOffSpeed = 307;
	public static final int ACTION_OPTION_AREA = 308;
	public static final int ACTION_OPTION_OverspeedOffset = 309;

	/**
	 * Group codes 9000 to 9005 are consecutive. The security ADAS group is set apart at 9100 and
	 * is the one value isGroupSecAdas tests.
	 */
	public static final int ACTION_GROUP_VIDEO = 9000;
	public static final int ACTION_GROUP_IMAGE = 9001;
	public static final int ACTION_GROUP_ADVANCE = 9002;
	public static final int ACTION_GROUP_PARKING = 9003;
	public static final int ACTION_GROUP_MGR = 9004;
	public static final int ACTION_GROUP_TPMS = 9005;
	public static final int  ACTION_GROUP_SEC_ADAS  = 9100;
	/**
	 * Management entries take 8000 to 8005, below the group band and above the ADAS parameters.
	 */
	public static final int ACTION_MGR_WIFI_NAME = 8000;
	public static final int ACTION_MGR_WIFI_PWD = 8001;
	public static final int ACTION_MGR_FW_VERSION = 8002;
	public static final int ACTION_MGR_QR_CODE = 8003;
	public static final int ACTION_MGR_GPS_SIGNAL = 8004;
	public static final int ACTION_MGR_REAR_FW_VERSION = 8005;

	/**
	 * ADAS parameter codes run from 7000 to 7013 without gaps, ending with
	 * ACTION_ADAS_LIVE_CORRECT. A new parameter would take 7014 to keep the band consecutive.
	 */
	public static final int ACTION_ADAS_car_width = 7000;
	public static final int ACTION_ADAS_fcw_speed = 7001;
	public static final int ACTION_ADAS_pcw_speed = 7002;
	public static final int ACTION_ADAS_plw_speed = 7003;
	public static final int ACTION_ADAS_camera_to_ground = 7004;
	public static final int ACTION_ADAS_car_head_to_camera =7005;
	public static final int ACTION_ADAS_camera_to_middle = 7006;
	public static final int ACTION_ADAS_ldw_sensitivity = 7007;
	public static final int ACTION_ADAS_hmw_sensitivity = 7008;
	public static final int ACTION_ADAS_fcw_sensitivity = 7009;
	public static final int ACTION_ADAS_pcw_sensitivity = 7010;
	public static final int ACTION_ADAS_fmw_sensitivity = 7011;
	public static final int ACTION_ADAS_car_type = 7012;
	public static final int ACTION_ADAS_LIVE_CORRECT = 7013;
}
