/*
 * Builds the value text of the basic CGI commands and applies their replies. onResponse sends
 * capability and firmware version replies to the device's shared message helper. getValueText
 * builds values for the clock, time format and language commands.
 */
package app.device.api;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

/**
 * Basic commands of the CGI cameras: capability and base info replies, clock, time format and
 * language values.
 */
public class DeviceBasicHandler extends ApiHandler {

    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
        // Replies with a fault or with no parameters leave the device unchanged.
        if (msg.faultNo != 0 || msg.params == null) {
            return;
        }
        Device device = (Device) msg.device;
        Map map = msg.params;
        switch (api) {
            case Basic_Device_GetCapability:
                getDeviceConfig(device).updateCapability(device, map);
                break;
            case Basic_Device_GetBaseinfo:
            // Both APIs carry the firmware version, so they share one parser.
            case DEV_GET_VERSION:
                getDeviceConfig(device).updateFwVersion(device, map);
                break;
            default:
                break;
        }
    }

    @Override
    public String getValueText(AbsApi api, SendMsg msg) {
        Device device = (Device) msg.device;
        switch (api) {
            case Basic_Device_SetDate:
                // The camera clock takes the phone's local date and time as YYYY$MM$DD$hh$mm$ss$.
                return new SimpleDateFormat("yyyy$MM$dd$HH$mm$ss$", Locale.ENGLISH).format(new Date());
            case Basic_Device_SetTimeFormat:
                // timeFormat is an index into the options. For example, timeFormat 1 sends
                // timeFormatOptions[1]. An index past the end of the array throws an
                // ArrayIndexOutOfBoundsException.
                return device.params.timeFormatOptions[device.params.timeFormat];
            case Basic_Device_SetLanguage:
                // The language index works the same way as timeFormat.
                return device.params.languageOptions[device.params.language];
            default:
                // Any other API sends no value text.
                return "";
        }
    }
}
