/*
 * Builds commands for Wi-Fi name and password changes and for selecting, defaulting or formatting
 * a storage card. It also turns the card-list reply into the device's storage list plus parallel
 * option and label arrays. buildBody appends the parameter to the API's base URL, stores the
 * result in msg.sendCmdStr and returns an empty body. onResponse acts only on fault-free
 * Manage_Sdcard_List replies that carry a parsed document.
 */
package app.camera.handler;

import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceSdCard;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.SendMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class SdcardManageHandler extends AbstractDeviceHandler {


    @Override
    public void onResult(Device source, Object what, Object obj) {

    }

    @Override
    public String buildBody(AbsApi api, SendMsg msg) {
        Device device = (Device) msg.device;
        String strCmd = buildUrl(api, device);
        switch (api) {
            case Manage_Wifi_Name: {
                // paramObj must be a JSONObject. A missing username or password appends an empty
                // string, and the value goes onto the URL exactly as given, with no escaping here.
                JSONObject jsonObject = (JSONObject) msg.paramObj;
                String wifiName = jsonObject.optString("username");
                strCmd += wifiName;
                break;
            }
            case Manage_Wifi_Password:
                JSONObject jsonObject = (JSONObject) msg.paramObj;
                String wifiPassword = jsonObject.optString("password");
                strCmd += wifiPassword;
                break;
            case Manage_Sdcard_Select:
            case Manage_Sdcard_SetDefault:
            case Manage_Sdcard_Format:
                // The parameter's string form is appended directly, with no separator added here.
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
                Device d = (Device) msg.device;
                if (doc.document == null) {
                    return;
                }

                switch (api) {
                    case Manage_Sdcard_List:
                        // getElementsByTagName matches Option elements at any depth, in document
                        // order. When none are found, the stored list and arrays keep their
                        // previous contents.
                        NodeList childNodes = doc.document.getElementsByTagName("Option");
                        int nodeSize = childNodes.getLength();
                        if (nodeSize > 0) {
                            List<DeviceSdCard> nodeParamList = new ArrayList<DeviceSdCard>(nodeSize);
                            for (int i = 0; i < nodeSize; i++) {
                                DeviceSdCard sdcard = new DeviceSdCard();
                                nodeParamList.add(sdcard);
                                NodeList subChilds = childNodes.item(i).getChildNodes();
                                for (int j = 0; j < subChilds.getLength(); j++) {

                                    Node dataNode = subChilds.item(j);
                                    if ("Driver".equals(dataNode.getNodeName())) {
                                        sdcard.driver = dataNode.getTextContent();

                                    } else if ("Name".equals(dataNode.getNodeName())) {
                                        sdcard.name = dataNode.getTextContent();
                                        // The name "SD Card", in any letter case, is stored as "TF
                                        // Card".
                                        if ("SD Card".equalsIgnoreCase(sdcard.name)) {
                                            sdcard.name = "TF Card";
                                        }
                                    } else if ("FreeSize".equals(dataNode.getNodeName())) {
                                        // Long.parseLong throws NumberFormatException on a
                                        // non-numeric or empty size, which aborts the whole list
                                        // update before anything is stored on the device.
                                        sdcard.sdFree = Long.parseLong(dataNode.getTextContent());

                                    } else if ("TotalSize".equals(dataNode.getNodeName())) {
                                        sdcard.sdCapacity = Long.parseLong(dataNode.getTextContent());

                                    } else if ("Index".equals(dataNode.getNodeName())) {
                                        sdcard.index = dataNode.getTextContent();

                                    } else if ("Type".equals(dataNode.getNodeName())) {
                                        sdcard.type = dataNode.getTextContent();
                                    }

                                }
                                // A blank Type falls back to the Index text.
                                if (StringUtils.isBlank(sdcard.type)) {
                                    sdcard.type = sdcard.index;
                                }
                            }
                            if (nodeParamList.size() > 0) {
                                d.status.emmcState = 0;
                                // Sorting uses DeviceSdCard's own ordering, and the arrays are
                                // filled afterwards. That keeps sdcardOptions[i], sdcardLabels[i]
                                // and storageList.get(i) describing the same card.
                                Collections.sort(nodeParamList);
                                d.params.storageList = nodeParamList;
                                d.params.sdcardOptions = new String[nodeParamList.size()];
                                d.params.sdcardLabels = new String[nodeParamList.size()];
                                for (int i = 0; i < nodeParamList.size(); i++) {
                                    DeviceSdCard node = nodeParamList.get(i);
                                    // Used space is derived here: 64000 total and 20000 free give
                                    // 44000.
                                    node.sdUsed = node.sdCapacity - node.sdFree;
                                    d.params.sdcardOptions[i] = node.index;
                                    d.params.sdcardLabels[i] = node.name;
                                }
                            }
                        }
                        break;
                }
            }
        }
    }
}
