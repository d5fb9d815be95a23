package allwin;

import app.comm.RemoteOptor;
import app.detect.SettingItem;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.service.AbsDevApiSender;

import com.dalterex.libs.transport.model.BaseMsg;

/**
 * Command sender of AllWinner cameras (devApiType 6). Every command goes through the base sender:
 * the device's command set (ProductUtils.createDeviceHelper) names the AllWinner HTTP commands
 * (port 8082) and the transport parses the JSON replies with mail.MailParser.
 */
public class AllWinDevApiSender extends AbsDevApiSender {
    /** A settings row (key = the camera's command, labels = its option codes) set to one option. */
    @Override
    public BaseMsg setSimpleItemAction(int id, Device device, int index) {
        SettingItem item = DalterexSDK.settingTable.items.get(id);
        AbsApi.Config_Simple_Setting.description = "setdeviceinfo/?custom=1&cmd=" + item.key + "&par=" + (item.labels != null ? item.labels[index] : index);
        BaseMsg msg = RemoteOptor.sendCommand(device, AbsApi.Config_Simple_Setting);
        if (msg.isNoFault()) item.selectedIndex = index;
        return msg;
    }
}
