/*
 * Filters transport callbacks down to fault-free messages that carry a payload and applies them to
 * a device: mail notifications update SD card state directly, while responses are passed to the
 * shared SeldeRixHandlerHelper for decoding.
 */
package app.selderix;

import app.comm.CommandHandler;
import app.calnerel.GoPlusMessage;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.custom.impl.soc.goplus.model.GoPlusMailMsg;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceStatus;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;

import tortenia.com.GPCamLib.MsgObj;

public class SeldeRixCallback implements CommandHandler {
  public SeldeRixHandlerHelper cmdHelper = new SeldeRixHandlerHelper();

  @Override
  public void onResult(Device device, Object mail, Object data) {
    if (device == null || data == null || mail == null) {
      return;
    }
    if (!(mail instanceof GoPlusMailMsg) || !(data instanceof GoPlusMessage)) {
      return;
    }
    GoPlusMessage gpMsg = (GoPlusMessage) data;
    if (!gpMsg.isNoFault()) {
      return;
    }
    if (gpMsg.payload == null) {
      return;
    }
    GoPlusMailMsg mm = (GoPlusMailMsg) mail;
    // Only an SD-card unplug mail changes state; every other mail kind is ignored.
    switch (mm) {
      case SD_UNPLUGIN:
        device.status.sdcardState = DeviceStatus.SDCARD_UNPLUGIN;
        break;
      default:
        break;
    }
  }

  @Override
  public void onResponse(AbsApi api, BaseMsg msg) {
    if (!(msg instanceof GoPlusMessage)) {
      return;
    }
    // A nonzero fault number drops the response before its payload is read.
    if (msg.faultNo != 0) {
      return;
    }
    MsgObj msg2 = ((GoPlusMessage) msg).payload;
    if (msg2 == null) {
      return;
    }
    // The device comes from the message itself, so the helper updates whichever device sent this
    // reply.
    Device device = (Device) msg.device;
    this.cmdHelper.dispatchMsg(device, msg2);
  }

  @Override
  public String buildUrl(AbsApi api, Device device) {
    // Both builders return null, so this handler supplies no URL or request body of its own.
    return null;
  }

  @Override
  public String buildBody(AbsApi api, SendMsg msg) {
    return null;
  }
}
