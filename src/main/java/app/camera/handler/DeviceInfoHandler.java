/*
 * Builds basic device commands and applies basic info replies to a Device. buildBody appends the
 * local clock's date or time, a caller-supplied parameter, or the chosen language or theme option
 * to the URL from buildUrl, and leaves the result in msg.sendCmdStr. onResponse reads fault-free
 * XML replies and updates storage, capability and supported-command data through
 * CameraStatusHandler. It also sets identity fields such as model, brand, a MAC-derived UUID and
 * auth tokens directly on the device.
 */
package app.camera.handler;

import app.config.OemUtils;

import app.bootstrap.AppBootstrap;
import app.camera.api.NvtUtils;
import app.filelist.CameraStatusHandler;
import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

public class DeviceInfoHandler extends AbstractDeviceHandler {

  public CameraStatusHandler infoHelper = new CameraStatusHandler();

  @Override public void onResult(Device device, Object responseCmd, Object param) {}

  @Override public String buildBody(AbsApi api, SendMsg msg) {
    String body;
    Device dev = (Device) msg.device;
    DeviceParamInfo info = dev.params;
    body = buildUrl(api, dev);
    switch (api) {
      case Basic_Device_SetDate:
        // A new formatter is built on each call, giving zero-padded year-month-day text in the
        // default time zone.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        body += dateFormat.format(new Date());
        break;
      case Basic_Device_SetTime:
        SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        body += timeFormat.format(new Date());
        break;
      case Basic_Auth_Shakehand:
      case Basic_Device_SetTimeZone:
        // paramObj is appended by string concatenation, so a null parameter becomes the text
        // "null".
        body += msg.paramObj;
        break;
      case Basic_Device_SetLanguage:
        body += info.languageOptions[info.language];
        break;
      case Basic_Device_SetTheme:
        body += info.themeOptions[info.theme];
        break;
    }
    msg.sendCmdStr = body;
    return "";
  }

  @Override public void onResponse(AbsApi api, BaseMsg msg) {
    if (msg instanceof XmlDocument && msg.faultNo == 0) {
      XmlDocument document = (XmlDocument) msg;
      if (document.document == null) return;
      Device device = (Device) msg.device;
      DeviceParamInfo info = device.params;
      long value = 0;
      switch (api) {

        case Basic_Device_GetBaseinfo: {
          infoHelper.parseSdCapacity(device, document);
          break;
        }
        case Basic_Device_GetCapability:
          infoHelper.updateDeviceInfo(device, document);
          break;
        case Basic_Device_GetSupportCmd: {
          infoHelper.parseSupportCmds(device, document.document);
          break;
        }
        case Basic_Device_GetMac:
          value = NvtUtils.getStatusValue(document);
          // The MAC is used only when the status is 0 and the text is longer than five characters;
          // the new UUID is built from it and the old UUID.
          if (value == 0) {
            String mac = NvtUtils.getStringValue(document);
            if (!StringUtils.isBlank(mac) && mac.length() > 5) {
              device.devUuid = device.buildNewDevUUid(mac,
                  null, null, device.devUuid);
            }
          }
          break;
        case Basic_Device_GetWifi_info: {
          long status = NvtUtils.getElementLong(document, "PSWSTATUS");
          // A PSWSTATUS of 1 turns the reset password dialog flag on, and any other value turns it
          // off.
          device.status.isShowResetPasswordDialog = (status == 1);
          break;
        }
        case Basic_GetModel: {
          String mc = NvtUtils.getStringValue(document);
          // The model reply is '@'-separated: two parts set model and brand, and three parts also
          // set sp. Any part equal to "NA", ignoring case, leaves its field unchanged. For
          // "M1@NA@S2" the model becomes M1 and sp becomes S2, and brand takes S2 if it was blank.
          if (!StringUtils.isBlank(mc) && mc.contains("@")) {
            String[] mcs = mc.split("@");
            if (mcs.length == 2) {
              if (!"NA".equalsIgnoreCase(mcs[0])) {
                device.model = mcs[0];
              }
              if (!"NA".equalsIgnoreCase(mcs[1])) {
                device.brand = mcs[1];
              }
            } else if (mcs.length == 3) {
              if (!"NA".equalsIgnoreCase(mcs[0])) {
                device.model = mcs[0];
              }
              if (!"NA".equalsIgnoreCase(mcs[1])) {
                device.brand = mcs[1];
              }
              if (!"NA".equalsIgnoreCase(mcs[2])) {
                device.sp = mcs[2];
              }
              if (!StringUtils.isBlank(device.sp) && StringUtils.isBlank(device.brand)) {
                device.brand = device.sp;
              }
            }
            // The UUID is rebuilt whenever the text contains '@', even when the part count is
            // neither two nor three.
            device.devUuid = device.buildNewDevUUid(
                null, null, null, device.devUuid);
          }
          // These three fields are read on every model reply, even when the value has no '@'.
          device.ak = NvtUtils.getElementText(document, "AK");
          device.timeStamp = NvtUtils.getElementText(document, "TS");
          device.token = NvtUtils.getElementText(document, "Token");
          break;
        }
        case Basic_Msg_MailBox: {
          // Acts only when the API shares the battery status command code and the device has a
          // battery.
          if (api.cmdCode.equals(AbsApi.DEV_GET_BATTERY_STATUS.cmdCode) &&
            OemUtils.hasBattery(device)) {
            int batteryStatus = (int) NvtUtils.getValue(document);
            // An event is posted only when the value changes, so repeated identical reports post
            // nothing.
            if (batteryStatus != device.status.getBatteryStatus()) {
              device.status.setBatteryStatus(batteryStatus);
              // notify listeners that the battery status changed
              EventBus.getDefault().post(new CameraEBusMsg<>(
                264453, batteryStatus));
            }
          }
          break;
        }
      }
    }
  }
}
