/*
 * Carries device configuration both ways. Capability and current-value replies are passed to a
 * DeviceParamParser, which fills the device's DeviceParamInfo. buildBody turns the current setting
 * for an API into the request body. That body is either the raw field value or the option string
 * at the selected index. Config_Simple_Setting is special-cased: its URL is the API description
 * and its body is empty.
 */
package app.device.dispatch;

import app.album2.DeviceParamParser;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.ConfigMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.JsonRspMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.util.Locale;

public class ConfigHandler extends BaseApiHandler {

    /**
     * The parser that stores option lists, ranges and current values on the device.
     */
    public DeviceParamParser configHelper = new DeviceParamParser();

    @Override
    public void onResult(Device device, Object ViiCmd, Object msg) {

    }

    @Override
    public void onResponse(AbsApi api, BaseMsg baseMsg) {
        if (baseMsg.faultNo == 0 &&
            baseMsg instanceof JsonRspMsg &&
            ((JsonRspMsg) baseMsg).info != null &&
            !(((JsonRspMsg) baseMsg).info instanceof String)) {
            Device device = (Device) baseMsg.device;
            // info goes on as a plain Object, so the parser decides whether it is an object or an
            // array.
            Object info = ((JsonRspMsg) baseMsg).info;
            switch (api) {
                // ADAS capability and value replies have their own pair of parser calls, separate
                // from the general settings pair.
                case Config_All_ADAS_Capability:
                    configHelper.applyRangeSettings(device, info);
                    break;
                case Config_All_ADAS_Items_Value:
                    configHelper.applyValueSettings(device, info);
                    break;
                case Config_All_Capability:
                    configHelper.applyOptionLists(device, info);
                    break;
                case Config_All_Items_Value:
                    configHelper.applyCurrentValues(device, info);
                    break;
            }
        }
    }

    @Override
    public String buildUrl(final AbsApi api, final Device device) {
        // For simple settings the API's description is used as the URL instead of its request
        // path.
        if (api == AbsApi.Config_Simple_Setting) {
            return api.description;
        }
        return super.buildUrl(api, device);
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        String url = "", body = "";
//        简单设置不需要请求体
        if (api == AbsApi.Config_Simple_Setting) {
            // Returning before msg.device is read means a simple setting needs no device
            // parameters.
            return body;
        }
        Device device = (Device) msg.device;
        DeviceParamInfo params = device.params;
        // Each case sends either a field as a decimal string or options[index]. An index outside
        // its options array throws, and any API not listed yields an empty body.
        switch (api) {
//            语言
            case Basic_Device_SetLanguage:
                // The position in this array is the numeric id sent to the device, e.g. DE is 4.
                String[] languageId = new String[]{
                    "EN", "FR", "ES", "PO", "DE", "IT", "SC", "TC", "RU", "JP"};
                if (DalterexSDK.IS_DEBUG) {
                }
                int id = 0;
                // The first code that is a substring of the app locale's language (mapped to the
                // device's code where they differ) wins; an unmatched language falls back to 0 (EN).
                String deviceLan = ConfigMgr.appInfo.curLocale.getLanguage().toUpperCase(Locale.ENGLISH);
                if ("ZH".equals(deviceLan)) {
                    Locale cur = ConfigMgr.appInfo.curLocale;
                    String country = cur.getCountry();
                    // zh with script Hant, or region TW, HK or MO, maps to TC (id 7); any other
                    // Chinese maps to SC (id 6).
                    deviceLan = "Hant".equalsIgnoreCase(cur.getScript()) || "TW".equals(country)
                            || "HK".equals(country) || "MO".equals(country) ? "TC" : "SC";
                } else if ("JA".equals(deviceLan)) {
                    deviceLan = "JP";
                } else if ("PT".equals(deviceLan)) {
                    deviceLan = "PO";
                }
                // The scan stops at the first code contained in deviceLan. With two-letter codes
                // this acts as equality: FR gives 1, and an unmatched language keeps 0.
                for (int i = 0; i < 10; i++) {
                    String langId = languageId[i];
                    if (deviceLan.contains(langId)) {
                        id = i;
                        break;
                    }
                }
                // The body is just the id in decimal, e.g. "7" for traditional Chinese.
                body += id;
                break;
//            语音
            case Config_Voice_Microphone:
                // Switch-like settings such as this one send the stored integer as is.
                body += params.voiceMicrophone;
                break;
            case Config_Voice_SpeakerLevel:
                // Level settings send the option text the device offered, not the index.
                body += params.voiceSpeakerOptions[params.voiceSpeaker];
                break;
//            录像
            case Config_Video_Watermark:
                body += params.videoOsd;
                break;
            case Config_Video_RecordResolution:
                // The resolution is sent as the index held by videoGraphicQC, which must be
                // non-null.
                body += params.videoGraphicQC.index;
                break;
            case Config_Video_FileDuration:
                // The option text at recordFileDuration is sent; an index out of range throws.
                body += params.recordFileDurationOptions[params.recordFileDuration];
                break;
            case Config_Video_ENC:
                body += params.videoEncodeOptions[params.videoEncode];
                break;
//停车
            case Config_Snapshot_SensorLevel:
                body += params.gSensorOptions[params.gSensor];
                break;
            case Config_Parking_RecFrame:
                body += params.timelapseRecFrameRateOptions[params.timelapseRecFrameRate];
                break;
            case Config_Parking_DurationLimit:
                body += params.timelapseRecDurationOption[params.timelapseRecDuration];
                break;
            case Config_Parking_Sensor:
                body += params.parkingSensorOptions[params.parkingSensor];
                break;
            //            频率
            case Config_ANTI_FLICKER:
                body += params.antiFlickerOptions[params.antiFlicker];
                break;
//              后视镜
            case Config_Rear_Mirror:
                body += params.rearMirror;
                break;
//            宽动态
            case Config_Video_WideDynamic:
                body += params.wdrSwitch;
                break;
//            停车模式
            case Config_Parking_Mode:
                body += params.parkModeOptions[params.parkMode];
                break;
//            语音控制
            case Config_Voice_Ctrl_Switch:
                body += params.voiceCtrlSwitch;
                break;
//            屏幕保护
            case Config_Device_ScreenSaverDuration:
                body += params.autoScreenSaverDurationOptions[params.autoScreenSaverDuration];
                break;
            case Config_PowerOff_Delay:
                body += params.autoPowerOffDurationOptions[params.autoPowerOffDuration];
                break;
//            前后视频切换
            case Config_Preview_Rear_first:
                body += params.rearFirstPreviewSwitch;
                break;

            case Config_ALARM_ADAS:
                body += params.adasSwitch;
                break;

            case Config_Parking_Guard:
                body += params.parkProtect;
                break;
            case Config_Voice_StartUp:
                body += params.startupVoiceSwitch;
                break;
            case Config_Video_Vertical_FLIP:
                body += params.verticalMirrorMode;
                break;
            case Config_Video_Horizontal_MIRROR:
                body += params.horizontalMirrorMode;
                break;
            case Config_Voice_Tone:
                body += params.toneSwitch;
                break;
            case Config_Volgate_level_items:
                // Voltage uses voltageIndex to select from voltageOptions.
                body += params.voltageOptions[params.voltageIndex];
                break;
            case Config_Video_Exposure:
                body += params.movieExposureOptions[params.movieExposure];
                break;
            case Config_UNIT_SPEED:
                // Reads through device.params, which is the same object as params above.
                body += device.params.speedUnitOptions[device.params.speedUnit];
                break;
        }
        return body;
    }
}
