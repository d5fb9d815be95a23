/*
 * Handles the basic device APIs in two directions. Successful JSON replies are routed by API to
 * one DeviceMessageHandler, which updates the device. Outgoing commands are built by appending a
 * parameter to the request path. buildBody writes the finished URL into msg.sendCmdStr and always
 * returns an empty body. Push results passed to onResult are ignored.
 */
package app.device.dispatch;

import app.album2.DeviceMessageHandler;

import app.config.OemUtils;

import app.util3.TimeUtils;

import android.os.Build;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.DoubleUtils;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.JsonRspMsg;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;

public class BasicDeviceHandler extends BaseApiHandler {

    /**
     * One helper per handler instance, shared by every response this handler routes.
     */
    public DeviceMessageHandler basicHelper = new DeviceMessageHandler();

    @Override
    public void onResult(Device device, Object viiCmd, Object msg) {

    }

    @Override
    public void onResponse(AbsApi api, BaseMsg baseMsg) {
        // Only fault-free JSON replies whose info is a parsed object or array get through; string
        // info or a fault number leaves the device untouched.
        if (baseMsg.faultNo == 0 &&
            baseMsg instanceof JsonRspMsg &&
            ((JsonRspMsg) baseMsg).info != null &&
            !(((JsonRspMsg) baseMsg).info instanceof String)) {
            // The cast assumes the message carries a Device.
            Device device = (Device) baseMsg.device;
            switch (api) {
                case Basic_GetModel:
                    // Each case casts info to the shape that API returns. A reply of the other
                    // shape throws ClassCastException instead of being skipped.
                    basicHelper.handleDeviceIdentity(device, (JSONObject) ((JsonRspMsg) baseMsg).info);
                    break;
                case Basic_Device_GetBaseinfo:
                    basicHelper.handleDeviceInfo(device, (JSONObject) ((JsonRspMsg) baseMsg).info);
                    break;
                case Basic_Device_GetCapability:
                    basicHelper.handleDeviceValue(device, (JSONObject) ((JsonRspMsg) baseMsg).info);
                    break;
                case Basic_Device_GetVoiceCommands:
                    basicHelper.handleVoiceCommands(device, (JSONObject) ((JsonRspMsg) baseMsg).info);
                    break;
                case Basic_Msg_MailBox:
                    JSONObject msg = (JSONObject) ((JsonRspMsg) baseMsg).info;
                    // A mailbox reply is treated as a record-started notice.
                    basicHelper.handleRecordStarted(device, msg);
                    break;
                case Manage_Sdcard_List:
                    // The SD card list is the one reply here whose info is an array.
                    basicHelper.handleSdcardList(device, (JSONArray) ((JsonRspMsg) baseMsg).info);
                    break;
            }
        }
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        // body stays empty for every API, because all parameters travel in the URL.
        String url = "", body = "";
        Device device = (Device) msg.device;
        url = buildUrl(api, device);
        switch (api) {
            case Basic_Device_SetDate:
                // Produces 14 digits, from year to seconds, in the phone's default time zone,
                // appended directly after the path.
                SimpleDateFormat formator = new SimpleDateFormat("yyyyMMddHHmmss");
                long timeStamp = System.currentTimeMillis();
                String dateStr = formator.format(new Date(timeStamp));
                url += dateStr;
                break;
            case Basic_Device_SetTimeZone:
                // Below API 24 nothing is appended, so the command goes out as the bare path.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    final android.icu.util.TimeZone localeTimeZone = android.icu.util.TimeZone.getDefault();

                    // The offset is in milliseconds and includes daylight saving at the current
                    // instant.
                    int offset = localeTimeZone.getOffset(System.currentTimeMillis());
                    if (OemUtils.isSpIn(device, "HUAXIN")) {
                        // offset in hours with two decimals
                        double half = DoubleUtils.divide2(offset, 3600000.0, 2);
                        String timeZoneStr = DoubleUtils.formatDouble(half, 2);
                        url += timeZoneStr;
                    } else if (OemUtils.isAppMode(AppMode.gkugo)) {
                        url += TimeUtils.getTimeZoneOffsetText();
                    } else {
                        // Integer division truncates toward zero, so UTC+5:30 sends 5 and UTC-3:30
                        // (-12,600,000 ms) sends -3.
                        url += offset / 3600000;
                    }
                }
                break;
            case Manage_Sdcard_Format:
            case Manage_Sdcard_Select:
                // paramObj is appended through string conversion, so a null parameter appends the
                // text "null".
                url += msg.paramObj;
                break;
            case UI_Into_Playback:
            case UI_Into_Setting:
                // paramObj must be a Boolean; null fails on unboxing.
                boolean enter = (boolean) msg.paramObj;
                url += (enter ? "enter" : "exit");
                break;
            case Manage_Wifi_Name:
                // optString yields an empty string when the key is absent, sending just the path.
                url += (((JSONObject) msg.paramObj).optString("username"));
                break;
            case Manage_Wifi_Password:
                url += (((JSONObject) msg.paramObj).optString("password"));
                break;
            case Basic_Device_SetLanguage:
                DeviceParamInfo info = device.params;
                // The current language index selects the option text; an index outside
                // languageOptions throws.
                url += (info.languageOptions[info.language]);
                break;
            case Basic_Device_SetCertinfo:
                String newUrl;
                // With no token, the certificate id, secret and host are sent; otherwise the token
                // and host. Values are inserted as they are, without URL encoding, and a null
                // value makes replace throw.
                if (StringUtils.isEmpty(device.cloud.token)) {
                    newUrl = "?certid={certid}&certsk={certsk}&host={host}";
                    newUrl = newUrl.replace("{certid}", device.cloud.certid);
                    newUrl = newUrl.replace("{certsk}", device.cloud.certsk);
                    newUrl = newUrl.replace("{host}", device.cloud.host);
                } else {
                    newUrl = "?token={token}&host={host}";
                    newUrl = newUrl.replace("{token}", device.cloud.token);
                    newUrl = newUrl.replace("{host}", device.cloud.host);
                }
                url += newUrl;
                break;
        }
        // The URL is handed back through the message, not through the return value.
        msg.sendCmdStr = url;
        return body;
    }
}
