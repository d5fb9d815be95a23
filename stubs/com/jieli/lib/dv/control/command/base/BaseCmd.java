// Stand-in for the JieLi DV SDK (vendor AAR, not served): base of the typed commands; packs a command into a CTP packet and parses the device's
// reply into the command class registered for its topic. Packet: "CTP:", topic length (2 bytes, big endian),
// topic, content length (4 bytes, big endian), content {"op":..,"errno":..,"param":{..}} in UTF-8.
package com.jieli.lib.dv.control.command.base;

import androidx.collection.ArrayMap;

import com.jieli.lib.dv.control.json.bean.CmdInfo;
import com.jieli.lib.dv.control.json.bean.NotifyInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.concurrent.ConcurrentHashMap;

public abstract class BaseCmd extends NotifyInfo {
    public static final byte[] HEADER = {'C', 'T', 'P', ':'};

    private static final ConcurrentHashMap<String, Class<? extends BaseCmd>> TOPICS = new ConcurrentHashMap<>();

    /** The SDK's typed commands by topic (classes in command.cmd), looked up when a message of the topic arrives. */
    private static final String[][] KNOWN = {
            {"ANTI_TREMOR", "AntiTremorCmd"},
            {"AP_SSID_INFO", "ApInfoCmd"},
            {"APP_ACCESS", "AppAccessCmd"},
            {"APP_VIDEO_REC", "AppVideoRecordCmd"},
            {"AUTO_SHUTDOWN", "AutoShutdownCmd"},
            {"BAT_STATUS", "BatteryStateCmd"},
            {"BOARD_VOICE", "BootSoundCmd"},
            {"BURST_SHOT", "BurstShotCmd"},
            {"PULL_VIDEO_STATUS", "CheckRearCameraCmd"},
            {"DATE_TIME", "DateTimeCmd"},
            {"FILES_DELETE", "DeleteFilesCmd"},
            {"UUID", "DeviceUuidCmd"},
            {"DIGITAL_ZOOM", "DigitalZoomCmd"},
            {"DOUBLE_VIDEO", "DualVideoCmd"},
            {"FILE_LOCK", "FileLockCmd"},
            {"FORMAT", "FormatCardCmd"},
            {"GRA_SEN", "GravitySensingCmd"},
            {"GEN_CHK", "GravitySensingDetectionCmd"},
            {"KEEP_ALIVE_INTERVAL", "KeepAliveIntervalCmd"},
            {"KEY_VOICE", "KeySoundCmd"},
            {"LANGUAGE", "LanguageCmd"},
            {"LIGHT_FRE", "LightFrequencyCmd"},
            {"VIDEO_LOOP", "LoopVideoCmd"},
            {"MOVE_CHECK", "MotionDetectionCmd"},
            {"MULTI_COVER_FIGURE", "MultiVideoCoverCmd"},
            {"NET_OTA_SINGLE", "NetOtaSingleCmd"},
            {"VIDEO_PAR_CAR", "ParkingGuardCmd"},
            {"PHOTO_DATE", "PhotoDateWatermarkCmd"},
            {"PHOTO_EXP", "PhotoExposureCmd"},
            {"PHOTO_ISO", "PhotoIsoCmd"},
            {"PHOTO_RESO", "PhotoResolutionCmd"},
            {"PHOTO_SHARPNESS", "PhotoSharpnessCmd"},
            {"PHOTO_QUALITY", "PictureQualityCmd"},
            {"TIME_AXIS_FAST_PLAY", "PlaybackFastForwardCmd"},
            {"TIME_AXIS_PLAY_CTRL", "PlaybackStreamControlCmd"},
            {"TIME_AXIS_PLAY", "PlaybackStreamOpenCmd"},
            {"NET_SCR_ACK", "ProjectionAckCmd"},
            {"VIDEO_MIC", "RecordSoundCmd"},
            {"NET_SCR", "ScreenProjectionCmd"},
            {"SCREEN_PRO", "ScreenProtectorCmd"},
            {"SELF_TIMER", "SelfTimerCmd"},
            {"SIMPLE_NAVI_INFO", "SimpleNaviInfoCmd"},
            {"STA_SSID_INFO", "StaInfoCmd"},
            {"SYSTEM_DEFAULT", "SystemDefaultCmd"},
            {"PHOTO_CTRL", "TakePhotoCmd"},
            {"TF_CAP", "TfCardCapacityCmd"},
            {"SD_STATUS", "TfCardStatusCmd"},
            {"VIDEO_INV", "TimelapseVideoCmd"},
            {"VIDEO_CYC_SAVEFILE", "TriggerSaveVideoCmd"},
            {"TV_MODE", "TvModeCmd"},
            {"VIDEO_CTRL", "VideoControlCmd"},
            {"VIDEO_DATE", "VideoDateWatermarkCmd"},
            {"VIDEO_EXP", "VideoExposureCmd"},
            {"VIDEO_FINISH", "VideoFinishCmd"},
            {"THUMBNAILS", "VideoMultiFrameCmd"},
            {"VIDEO_WDR", "VideoWdrCmd"},
            {"RT_TALK_CTL", "VoiceIntercomCmd"},
            {"WHITE_BALANCE", "WhiteBalanceCmd"},
            {"WIFI_MODE", "WiFiModuleCmd"},
            {"WIFI_RUN_MODE", "WiFiRunningCmd"},
    };

    public BaseCmd(String topic, String operation) {
        super(topic, operation);
        TOPICS.putIfAbsent(topic, getClass());
    }

    /** Parameters sent with the command, or null for none. */
    public abstract ArrayMap<String, String> getTopicParam();

    /** Reads the "param" object of the device's reply; 0 when it was understood. */
    public abstract int parseTopicParam(JSONObject object);

    @Override
    public ArrayMap<String, String> getParams() {
        ArrayMap<String, String> received = super.getParams();
        return received != null ? received : getTopicParam();
    }

    private static Class<? extends BaseCmd> known(String topic) {
        for (String[] entry : KNOWN) {
            if (entry[0].equals(topic)) {
                try {
                    Class<? extends BaseCmd> type = Class.forName(BaseCmd.class.getPackage().getName().replace(".base", ".cmd") + "." + entry[1])
                            .asSubclass(BaseCmd.class);
                    TOPICS.putIfAbsent(topic, type);
                    return type;
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
        }
        return null;
    }

    public static byte[] packCmdToBinary(CmdInfo cmdInfo) {
        JSONObject content = new JSONObject();
        try {
            content.put("op", cmdInfo.getOperation());
            ArrayMap<String, String> params = cmdInfo instanceof BaseCmd
                    ? ((BaseCmd) cmdInfo).getTopicParam() : cmdInfo.getParams();
            JSONObject param = new JSONObject();
            if (params != null) {
                for (int i = 0; i < params.size(); i++) {
                    param.put(params.keyAt(i), params.valueAt(i));
                }
            }
            content.put("param", param);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return pack(cmdInfo.getTopic(), content.toString());
    }

    public static byte[] pack(String topic, String content) {
        byte[] t = topic == null ? new byte[0] : topic.getBytes(StandardCharsets.UTF_8);
        byte[] c = content.getBytes(StandardCharsets.UTF_8);
        ByteArrayOutputStream out = new ByteArrayOutputStream(10 + t.length + c.length);
        out.write(HEADER, 0, HEADER.length);
        out.write((t.length >> 8) & 0xff);
        out.write(t.length & 0xff);
        out.write(t, 0, t.length);
        out.write((c.length >> 24) & 0xff);
        out.write((c.length >> 16) & 0xff);
        out.write((c.length >> 8) & 0xff);
        out.write(c.length & 0xff);
        out.write(c, 0, c.length);
        return out.toByteArray();
    }

    /**
     * Builds the message for a received packet: the command class registered for the topic when there
     * is one (its parseTopicParam reads the parameters), otherwise a plain NotifyInfo.
     */
    public static NotifyInfo parseCmd(String topic, String content) throws JSONException {
        JSONObject json = new JSONObject(content);
        NotifyInfo info = null;
        Class<? extends BaseCmd> type = TOPICS.get(topic);
        if (type == null) type = known(topic);
        if (type != null) {
            try {
                info = type.getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                info = null;
            }
        }
        if (info == null) info = new NotifyInfo(topic, null);
        info.setTopic(topic);
        info.setOperation(json.optString("op", "NOTIFY"));
        info.setErrorType(json.optInt("errno", 0));
        JSONObject param = json.optJSONObject("param");
        if (param == null) param = new JSONObject();
        ArrayMap<String, String> params = new ArrayMap<>();
        Iterator<String> keys = param.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            params.put(key, param.optString(key));
        }
        info.setParams(params);
        if (info instanceof BaseCmd) {
            ((BaseCmd) info).parseTopicParam(param);
        }
        return info;
    }
}
