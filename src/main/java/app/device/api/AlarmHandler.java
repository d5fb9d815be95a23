/*
 * Keeps a device's radar alert settings in step with the camera. Replies that carry all radar
 * values or the radar info go to one EdogRadarParamParser, which writes into the device's
 * edogRadarParam. getValueText later reads that same state back to build the value text for an
 * outgoing setting. Replies with a nonzero fault number or without parameters are ignored, so the
 * value text reflects what the parser stored from accepted replies. buildUrl falls back to the
 * API's own property query when the base handler yields an empty command.
 */
package app.device.api;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.EdogRadarParam;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Map;

import app.album.filelist.EdogRadarParamParser;

/**
 * 警报
 */
public class AlarmHandler extends ApiHandler {
    /**
     * Public and created once per handler, so every radar reply that reaches this handler instance
     * is parsed by the same parser object.
     */
    public EdogRadarParamParser alarmParser = new EdogRadarParamParser();

    /** The radar's value query and info command are no menu items: they carry their command themselves. */
    @Override
    public String buildUrl(AbsApi api, Device device) {
        // The base result must be non-null, since isEmpty is called on it directly.
        String cmd = super.buildUrl(api, device);
        // Only an empty result is replaced; a non-empty command from the base handler wins even
        // when propertyQuery is set, and an empty result stays empty when propertyQuery is null.
        return cmd.isEmpty() && api.propertyQuery != null ? api.propertyQuery : cmd;
    }

    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
        // Any nonzero fault number drops the reply, leaving edogRadarParam as it was.
        if (msg.faultNo != 0) {
            return;
        }
        Map<String, String> params = msg.params;
        // A successful reply without a parameter map has nothing to parse.
        if (params == null) {
            return;
        }
        Device device = (Device)msg.device;
        switch (api) {
            default: {
                return;
            }

            // The full value reply updates the radar fields that getValueText reads below.
            case Alarm_All_Items_Value:
                this.alarmParser.applyRadarParams(device, params);
                return;

            // The info reply goes to checkCameraMenuPos instead, with the same device and map.
            case Alarm_Info:
                this.alarmParser.checkCameraMenuPos(device, params);
                return;
        }
    }

    @Override
    public String getValueText(AbsApi api, SendMsg sendMsg) {
        // device.edogRadarParam must be non-null; its values are those last written by the parser,
        // or whatever it held before any reply arrived.
        Device device = (Device)sendMsg.device;

        switch (api) {
            default: {
                return "";
            }
            // Index-style settings map the stored index into the matching options array, so the
            // index must lie inside that array; for example radarMode 2 returns
            // radarModeOptions[2].
            case Alarm_RadarMode:
                return device.edogRadarParam.radarModeOptions[device.edogRadarParam.radarMode];
            // Speed limits are sent as their plain decimal number, e.g. a stored 90 becomes "90".
            case Alarm_HighwaySpeedLimit:
                return device.edogRadarParam.highwaySpeedLimit + "";
            case Alarm_City1SpeedLimit:
                return device.edogRadarParam.city1SpeedLimit + "";
            case Alarm_City2SpeedLimit:
                return device.edogRadarParam.city2SpeedLimit + "";
            case Alarm_RadarSpeedLimit:
                return device.edogRadarParam.radarSpeedLimit + "";
            case Alarm_RadarMuteSpeed:
                return device.edogRadarParam.radarMuteSpeedOptions[device.edogRadarParam.radarMuteSpeed];
            case Alarm_RadarOffSpeed:
                return device.edogRadarParam.radarOffSpeedOptions[device.edogRadarParam.radarOffSpeed];
            case Alarm_AREA:
                return device.edogRadarParam.areaOptions[device.edogRadarParam.area];
            case Alarm_OverspeedOffset:
                return device.edogRadarParam.overspeedOffsetOptions[device.edogRadarParam.overspeedOffset];
            // Switch settings send "1" only when the stored value is exactly 1; any other value,
            // including 2 or -1, sends "0".
            case Alarm_AutoMute:
                return  device.edogRadarParam.autoMute == 1 ? "1" : "0";
            case Alarm_HumanVoice:
                return device.edogRadarParam.humanVoice == 1 ? "1" : "0";
            case Alarm_ExtraMute:
                return device.edogRadarParam.extraMute == 1 ? "1" : "0";
            case Alarm_DemoMode:
                return device.edogRadarParam.demoMode == 1 ? "1" : "0";
            case Alarm_SpeedCam:
                return device.edogRadarParam.speedCam == 1 ? "1" : "0";
            case Alarm_GPS:
                return device.edogRadarParam.gps == 1 ? "1" : "0";
            case Alarm_XBand:
                return device.edogRadarParam.xband == 1 ? "1" : "0";
            case Alarm_Kband:
                return device.edogRadarParam.kband == 1 ? "1" : "0";
            case Alarm_Laser:
                return device.edogRadarParam.laser == 1 ? "1" : "0";
            case Alarm_KRIS:
                return device.edogRadarParam.kris == 1 ? "1" : "0";
            case Alarm_BINAR:
                return device.edogRadarParam.binar == 1 ? "1" : "0";
            case Alarm_CORDON:
                return device.edogRadarParam.cordon == 1 ? "1" : "0";
            case Alarm_KRECHET:
                return device.edogRadarParam.krechet == 1 ? "1" : "0";
            case Alarm_ROBOT:
                return device.edogRadarParam.robot == 1 ? "1" : "0";
            case Alarm_RADIS:
                return device.edogRadarParam.radis == 1 ? "1" : "0";
            case Alarm_VIZIR:
                return device.edogRadarParam.vizir == 1 ? "1" : "0";
            case Alarm_ARENA:
                return device.edogRadarParam.arena == 1 ? "1" : "0";
            case Alarm_SKAT:
                return device.edogRadarParam.skat == 1 ? "1" : "0";
            case Alarm_OSKON:
                return device.edogRadarParam.oskon == 1 ? "1" : "0";
            case Alarm_CYCLOPE:
                return device.edogRadarParam.cyclope == 1 ? "1" : "0";
            case Alarm_VOCORD:
                return device.edogRadarParam.vocord == 1 ? "1" : "0";
            case Alarm_CW:
                return device.edogRadarParam.cw == 1 ? "1" : "0";

            case Alarm_SOKOL:
                return device.edogRadarParam.sokol == 1 ? "1" : "0";
            case Alarm_POLISCAN:
                return device.edogRadarParam.poliscan == 1 ? "1" : "0";
            case Alarm_LISD:
                return device.edogRadarParam.lisd == 1 ? "1" : "0";
            case Alarm_AMATA:
                return device.edogRadarParam.amata == 1 ? "1" : "0";
            case Alarm_Strelka:
                return device.edogRadarParam.strelka == 1 ? "1" : "0";
        }
    }

    @Override
    public void onDeviceEvent(Device device, Object event, Object data) { }
}
