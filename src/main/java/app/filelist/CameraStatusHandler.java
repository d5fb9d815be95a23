/*
 * Reads camera status replies into the Device model. parseSdCapacity tries three reply layouts in
 * turn to set free and total SD space. updateDeviceInfo hands a reply's text to
 * DeviceRules.parseCapability. parseSupportCmds replaces the global supported-command set that
 * RemoteOptor checks for NVT devices, and it can turn off capability flags for commands that are
 * not listed.
 */
package app.filelist;

import app.bootstrap.AppBootstrap;
import app.camera.api.NvtUtils;
import app.camera.api.DeviceSettingHelper;
import app.capability.DeviceCapabilityBase;
import app.detect.DeviceRules;

import app.util3.SizeUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.transport.model.XmlDocument;

import java.util.ArrayList;

import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * camera capacity and supported commands
 *
 */
public class CameraStatusHandler {

    /**
     * Each stage runs only when the ones before it failed to parse. Stage one uses the
     * "value|value" string value and stage two the value text. Stage three falls back to separate
     * free and total fields, then a Total element, and finally used plus free.
     */
    public void parseSdCapacity(Device d, XmlDocument rsp) {
        DeviceParamInfo dPinfo = d.params;
        String data = NvtUtils.getStringValue(rsp);
        boolean isParsed = false;
        String[] sizeArray = data.split("\\|");
        // The order of the two numbers does not matter: the smaller is stored as free space and
        // the larger as capacity. For example, "1024|30000" gives sdFree 1024 and sdCapacity
        // 30000. Exactly two fields are required, and a non-numeric field falls through to the
        // next stage.
        if (sizeArray.length == 2) {
            try {
                long fistSize = Long.parseLong(sizeArray[0]);
                long secondSize = Long.parseLong(sizeArray[1]);
                dPinfo.sdFree = Math.min(fistSize, secondSize);
                d.sdCapacity = Math.max(fistSize, secondSize);
                isParsed = true;
            } catch (Exception e) {
                Logger.logVerbose("NvtUtils", "sd capacity getElementInt fail :" + e);
            }
        }

        if (!isParsed) {
            String value = NvtUtils.getValueText(rsp);
            String[] sizeArray2 = value.split("\\|");
            if (sizeArray2.length == 2) {
                try {
                    long fistSize = Long.parseLong(sizeArray2[0]);
                    long secondSize = Long.parseLong(sizeArray2[1]);
                    dPinfo.sdFree = Math.min(fistSize, secondSize);
                    d.sdCapacity = Math.max(fistSize, secondSize);
                    isParsed = true;
                } catch (Exception e) {
                    Logger.logVerbose("NvtUtils", "sd capacity getElementInt fail :" + e);
                }
            }
        }

        if (!isParsed) {
            dPinfo.sdFree = NvtUtils.getValue(rsp);
            long nvtTotal = NvtUtils.getValue2(rsp);
            // Totals that are not positive, or equal 999, are rejected here and for the Total
            // element, and the next fallback is tried.
            if (nvtTotal > 0 && nvtTotal != 999L) {
                d.sdCapacity = nvtTotal;
            } else {
                long total = NvtUtils.getElementLong(rsp, "Total");
                if (total > 0 && total != 999L) {
                    d.sdCapacity = total;
                } else {
                    // Last resort: sdUsed, which FileListParser sets from listed file sizes, plus
                    // the sdFree just read, passed through SizeUtils.normalizeCapacity. The result
                    // only raises sdCapacity and never lowers it.
                    long total3 = dPinfo.sdUsed + dPinfo.sdFree;

                    total3 = SizeUtils.normalizeCapacity(total3);
                    if (d.sdCapacity < total3) {
                        d.sdCapacity = total3;
                    }
                }
            }
        }
    }

    public void updateDeviceInfo(Device d, XmlDocument rsp) {
        String data = NvtUtils.getStringValue(rsp);

        DeviceRules.parseCapability(d, data);
    }

    /**
     * Collects the text of every element child of the document's first top-level node as a command
     * code. A document with no child nodes leaves everything unchanged.
     */
    public void parseSupportCmds(Device d, Document xmlDoc) {
        NodeList nodelist = xmlDoc.getChildNodes();
        if (nodelist.getLength() <= 0) {
            return;
        }
        Node root = nodelist.item(0);
        NodeList children = root.getChildNodes();
        int len = children.getLength();
        ArrayList cmds = new ArrayList();
        for (int i = 0; i < len; i++) {
            if (children.item(i).getNodeType() == Node.ELEMENT_NODE) {
                String cmd = children.item(i).getTextContent();
                cmds.add(cmd);
            }
        }
        // The model features are applied before the global set is replaced. The set is then
        // cleared and refilled, so commands from earlier replies do not carry over.
        DeviceSettingHelper.applyModelFeatures(d, cmds);
        CameraService.supportCmdSet.clear();
        CameraService.supportCmdSet.addAll(cmds);

        DeviceCapabilityBase dCap = AppBootstrap.getInstance().moduleManager.createDeviceHandler(d);
        // Each flag is ANDed with the command's presence in the list, so this method can only turn
        // a capability off, never on.
        dCap.supportWifiName = dCap.supportWifiName && cmds.contains(AbsApi.Manage_Wifi_Name.cmdCode);
        dCap.supportWifiPassword = dCap.supportWifiPassword && cmds.contains(AbsApi.Manage_Wifi_Password.cmdCode);
        dCap.supportSdcardFormat = dCap.supportSdcardFormat && cmds.contains(AbsApi.Manage_Sdcard_Format.cmdCode);
        dCap.supportResetConfig = dCap.supportResetConfig && cmds.contains(AbsApi.Manage_Reset_Config.cmdCode);
        dCap.supportVoltageLevel = dCap.supportVoltageLevel && cmds.contains(AbsApi.Config_Volgate_level.cmdCode);
    }
}
