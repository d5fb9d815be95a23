/*
 * Builds command strings for recording, preview, camera-switch and live requests, and folds the
 * camera's XML replies to record-status, duration and camera-count queries into the shared Device
 * model. buildBody leaves the finished command in msg.sendCmdStr and returns an empty body.
 * onResponse reads only replies that have no fault and carry a parsed document.
 */
package app.camera.handler;

import app.camera.api.NvtUtils;

import app.filelist.RemoteImageFactory;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlDocument;

public class DeviceRecordHandler extends AbstractDeviceHandler {
    public RemoteImageFactory commandBuilder = null;

    public DeviceRecordHandler() {
        commandBuilder = new RemoteImageFactory();
    }

    @Override
    public void onResult(Device source, Object what, Object obj) {
    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        Device device = (Device) msg.device;
        DeviceParamInfo params = device.params;
        // With no parameter the method returns before setting sendCmdStr, so the message keeps
        // whatever command string it already had.
        if (msg.paramObj == null)
            return "";
        String strCmd = buildUrl(api, device);
        switch (api) {
            case Media_Work_SetWorkMode:
            case Media_Audio_SetRecordStatus:
            case Media_Video_SetRecordStatus:
            case Media_Video_SetPreviewAction:
            case Media_Play_SwitchCamera:
            case Media_Start_Live:
                // The parameter's string form is appended right after the API's base URL, with no
                // separator added here; APIs outside this list send the bare URL.
                strCmd += msg.paramObj;
                break;
            default:
                break;
        }
        msg.sendCmdStr = strCmd;
        return "";
    }

    @Override
    public void onResponse(AbsApi api, BaseMsg msg) {
        if (msg instanceof XmlDocument) {
            XmlDocument doc = (XmlDocument) msg;
            if (msg.faultNo == 0) {
                if (doc.document == null) {
                    return;
                }
                Device d = (Device) msg.device;
                DeviceParamInfo info = d.params;

                switch (api) {
                    case Config_All_Capability:
                        // For this API and Media_Start_Live, the reply's status value replaces
                        // faultNo, so anything reading faultNo afterwards sees the device's own
                        // status.
                        msg.faultNo = (int) NvtUtils.getStatusValue(doc);
                        break;
                    case Media_Video_GetRecordDuration:
                        // The reply value is scaled by 1000 before it is stored, so a value of 12
                        // becomes 12000.
                        d.recordInfo.times = NvtUtils.getValue(doc) * 1000;
                        break;
                    case Media_Video_GetRecordStatus:
                        long reocrdStatus = NvtUtils.getStatusValue(doc);
                        long recordValue = NvtUtils.getValue(doc);
                        // && binds tighter than ||. Status 1 counts as started, and so does status
                        // 0 with a positive value. Status 0 with value 0, or any other status,
                        // counts as stopped.
                        if (reocrdStatus == 0 && recordValue > 0 || reocrdStatus == 1) {
                            d.recordInfo.started();
                        } else {
                            d.recordInfo.stoped();
                        }
                        break;
                    case Media_Start_Live:
                        msg.faultNo = (int) NvtUtils.getStatusValue(doc);
                        break;
                    case Media_Play_GetCameraNum:
                        long camNum = NvtUtils.getValue(doc);
                        if (camNum > 1) {
                            // The three default option ids are filled in only when none are known,
                            // and the index is set to 0 only if it was still -1. A count of 0 or
                            // less leaves the options untouched.
                            if (d.params.camNumOptions == null || d.params.camNumOptions.length == 0) {
                                d.params.camNumOptions = new String[]{"0", "1", "2"};
                                if (d.params.camNumIndex == -1) {
                                    d.params.camNumIndex = 0;
                                }
                            }
                        } else if (camNum == 1) {
                            d.params.camNumOptions = null;
                        }
                        break;
                }
            }
        }
    }
}
