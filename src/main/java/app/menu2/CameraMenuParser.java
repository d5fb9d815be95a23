/*
 * Downloads a camera's XML menu configuration to a local file and fills a map from API action
 * names to item specs that carry command text, options and labels. parseMenuSettings resets the
 * per-run state, deletes any stale copy and calls parseMenuFile. parseMenuFile downloads and
 * parses the file, may adopt a live stream URL, and passes every menu element to parseMenuItem.
 * parseMenuItem handles a few fixed properties directly and hands the rest to registerMenuItem.
 * registerMenuItem maps known tags to actions and puts other labelled switch or list items into
 * the shared settings table. The map and the Wi-Fi flags live on the instance and are reset at the
 * start of each parse.
 */
package app.menu2;

import app.camera.api.NvtUtils;

import app.util3.StringUtils;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.XmlDocument;

import app.detect.SettingsTable;
import app.detect.SettingItem;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import app.download3.HttpDownloader;
import app.bootstrap.AppBootstrap;
import app.menu.ItemSpec;
import app.net.xml.XmlResponseHandler;

/**
 * 相机配置菜单 XML 的解析处理。
 */
public class CameraMenuParser {

    public final String logTag = "CameraMenuParser";

    /**
     * Created on the first parse and reused for later files.
     */
    public XmlResponseHandler xmlParser;
    /**
     * Keyed by AbsApi constant names with ItemSpec values; parseMenuSettings creates or clears it,
     * so it is null until that method runs.
     */
    public Map menuItems;

    /**
     * The %s receives the property with any Camera.Menu. prefix stripped, e.g. EV gives
     * set&property=EV&value= with an empty value.
     */
    public String setCommandFormat = "set&property=%s&value=";
    /**
     * Filled with the full tag rather than the stripped property, and used only for the microphone
     * query.
     */
    public String queryCommandFormat = "get&property=%s";

    /**
     * Set by parseMenuItem when the SSID or CryptoKey menu appears, and read by parseMenuFile
     * after all menus are parsed.
     */
    public boolean wifiNameSet = false;
    public boolean wifiPasswordSet = false;

    /**
     * Set by parseMenuSettings; parseMenuFile uses its parameter for the RTSP check but this field
     * for the device handler.
     */
    public Device device;

    /**
     * Returns true once the XML parses successfully, even if it has no menu elements. Returns
     * false when the file is absent after download, when parsing fails, or on an IOException.
     */
    public final boolean parseMenuFile(String menuConfigUrl, Device device, File localMenuFile) {
        HttpDownloader downloader = new HttpDownloader();
        try {
            downloader.downloadBuffered(menuConfigUrl, localMenuFile, null, false);
            // The file's existence is the only check that the download worked, which is why
            // parseMenuSettings deletes any old copy first.
            if (localMenuFile.exists()) {
                //交给 parser 处理 xml 文件
                LogUtils.logVerbose(logTag, "handle menu file:" + localMenuFile.getAbsolutePath());
                if (xmlParser == null) {
                    xmlParser = new XmlResponseHandler();
                }
                //解析 xml 菜单配置文件
                XmlDocument xmlDocument = xmlParser.parseFile(localMenuFile);
                //判断 xml 文件的解析结果：
                if (xmlDocument.isSuccess()) {
                    // 仅当 RTSP 地址包含设备 IP 时才采用
                    String rtspUrl = NvtUtils.getElementText(xmlDocument, "livePath");
                    if (!StringUtils.isBlank(rtspUrl)) {
                        // A URL without the device IP is logged and ignored, leaving streamLiveUrl
                        // unchanged; a blank value is skipped silently.
                        if (rtspUrl.contains(device.ipAddrStr)) {
                            device.streamLiveUrl = rtspUrl;
                            LogUtils.logVerbose(logTag, "use rtsp path:" + device.streamLiveUrl);
                        } else {
                            LogUtils.logVerbose(logTag, "rtsp path is error:" + rtspUrl);
                        }
                    }

                    // getElementsByTagName searches the whole document, so nested menu elements
                    // are also visited, in document order.
                    NodeList itemNodeList = xmlDocument.document.getElementsByTagName("menu");
                    if (itemNodeList != null && itemNodeList.getLength() > 0) {
                        for (int idx = 0; idx < itemNodeList.getLength(); idx++) {
                            Node node = itemNodeList.item(idx);
                            parseMenuItem(node);
                        }
                        //移除不支持的WIFI设置
                        if (!wifiNameSet) {
                            // The flags reflect the whole file only after the loop, and Wi-Fi
                            // support is cleared only when at least one menu element exists.
                            AppBootstrap.getInstance().moduleManager.createDeviceHandler(this.device).supportWifiName = false;
                        }
                        if (!wifiPasswordSet) {
                            AppBootstrap.getInstance().moduleManager.createDeviceHandler(this.device).supportWifiPassword = false;
                        }
                    }
                    return true;
                }
            } else {
                LogUtils.logError(logTag, "download failed:"+ menuConfigUrl);
            }
        } catch (IOException e) {
            LogUtils.logErrorException(logTag, e);
        }
        return false;
    }

    /**
     * Reads the required id attribute and builds the set key and tag from it. E.g. id
     * Camera.Menu.EV and id EV both give key set&property=EV&value= and tag Camera.Menu.EV.
     */
    public final void parseMenuItem(Node node) {
        NamedNodeMap attrs = node.getAttributes();
        String property = attrs.getNamedItem("id").getNodeValue();
        String setKey = String.format(setCommandFormat, stripMenuPrefix(property));
        ItemSpec spec = new ItemSpec(setKey);
        //使用前缀作为 tag
        if (StringUtils.isBlank(property) || property.startsWith("Camera.Menu.")) {
            // registerMenuItem matches on this tag lowercased, so normalising the prefix lets bare
            // and prefixed ids reach the same case.
            spec.tag = property;
        } else {
            spec.tag = "Camera.Menu." + property;
        }
        //使用 unit 存储原始ID
        spec.unit = property;
        LogUtils.logVerbose(logTag, "the id is:" + property);
        // Five ids are matched exactly and case-sensitively. The SSID and CryptoKey specs keep the
        // built set key, while SD0, DevInfo and reset_to_default get fixed commands instead.
        if (property.equals("Net.WIFI_AP.SSID")) {
            //设置 Wi-Fi 热点名称
            menuItems.put(AbsApi.Manage_Wifi_Name.name(), spec);
            wifiNameSet = true;
        } else if (property.equals("Net.WIFI_AP.CryptoKey")) {
            //设置 Wi-Fi 热点密码
            menuItems.put(AbsApi.Manage_Wifi_Password.name(), spec);
            wifiPasswordSet = true;
        } else if (property.equals("SD0")) {
            //格式化存储卡
            menuItems.put(AbsApi.Manage_Sdcard_Format.name(), new ItemSpec("set&property=SD0"));
        } else if (property.equals("Camera.Menu.DevInfo.*")) {//固件版本信息
            // The query uses the raw id including the wildcard, unlike set keys, which strip the
            // prefix.
            menuItems.put(AbsApi.Basic_Device_GetBaseinfo.name(),
                    new ItemSpec("get&property="+property, "Camera.Menu.DevInfo.ver"));
        } else if (property.equals("reset_to_default")) {
            //恢复出厂设置
            menuItems.put(AbsApi.Manage_Reset_Config.name(), new ItemSpec("set&property=reset_to_default&value=1"));
        } else {
            //其它属性, 逐个处理 <menu> 下的 <item>
            NodeList subNodeList = node.getChildNodes();
            // Child nodes include whitespace text nodes, hence the Element filter. ids and titles
            // stay index-aligned, so option i has label i.
            if (subNodeList != null && subNodeList.getLength() > 0) {
                List<String> ids = new ArrayList<>();
                List<String> titles = new ArrayList<>();
                for (int subIdx = 0; subIdx < subNodeList.getLength(); subIdx++) {
                    Node subNode = subNodeList.item(subIdx);
                    //只处理元素节点
                    if (subNode instanceof Element) {
                        NamedNodeMap itemAttr = subNode.getAttributes();
                        // Every element child must carry an id attribute; its text content becomes
                        // the displayed title.
                        String itemId = itemAttr.getNamedItem("id").getNodeValue();
                        String itemTitle = subNode.getTextContent();
                        ids.add(itemId);
                        titles.add(itemTitle);
                    }
                }
                // The title attribute is optional; without it the label is left untouched.
                Node titleAttr = attrs.getNamedItem("title");
                if (titleAttr != null) {
                    spec.label = titleAttr.getNodeValue();
                }
                // A menu with no element children is never registered.
                if (ids.size() > 0) {
                    spec.options = ids.toArray(new String[ids.size()]);
                    spec.optionLabels = titles.toArray(new String[titles.size()]);
                    registerMenuItem(spec);//注册菜单项
                }
            }
        }
    }

    /**
     * Resetting the flags and map keeps nothing from an earlier device. The same map instance is
     * returned, empty when the download or parse failed.
     */
    public Map parseMenuSettings(String menuConfigUrl, Device device) {
        this.device = device;
        wifiNameSet = false;
        wifiPasswordSet = false;
        //每次重新解析时清除原有菜单
        if (menuItems == null) {
            menuItems = new HashMap<String, ItemSpec>();
        } else {
            menuItems.clear();
        }
        File localMenuFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getFileName(menuConfigUrl));
        if (localMenuFile.exists() && localMenuFile.isFile()) {
            localMenuFile.delete();//防旧文件缓存，删除后重下载
        }
        // The boolean result is ignored, so callers see failure only as an empty map.
        parseMenuFile(menuConfigUrl, device, localMenuFile);
        return menuItems;
    }

    /**
     * Lowercases the tag with Locale.ENGLISH so matching does not depend on the device locale,
     * e.g. Camera.Menu.ImageRes matches camera.menu.imageres. Copying options into optionLabels
     * shows the raw option ids instead of the XML item texts.
     */
    public final void registerMenuItem(ItemSpec spec) {
        String tagName = spec.tag.toLowerCase(Locale.ENGLISH);
        switch (tagName) {
            case "camera.menu.imageres"://照像分辨率
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Snapshot_ImageSize.name(), spec);
                break;
            case "camera.menu.upsidedown"://视频上下翻转
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Video_Vertical_FLIP.name(), spec);
                break;
            case "camera.menu.flicker"://防闪烁
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_ANTI_FLICKER.name(), spec);
                break;
            case "camera.menu.ev":
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Video_Exposure.name(), spec);
                break;
            case "camera.menu.gsensor"://重力感应灵敏度
                // Fixed labels replace the XML item texts whatever the number of options.
                spec.optionLabels = new String[] {"OFF", "LOW","MIDDLE","HIGH"};
                menuItems.put(AbsApi.Config_Snapshot_SensorLevel.name(), spec);
                break;
            case "camera.menu.loopingvideo"://循环视频
            // Both tags map to one action, so when both appear the later menu replaces the earlier
            // one.
            case "camera.menu.videocliptime"://单录分段：
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Video_FileDuration.name(), spec);
                break;
            case "camera.menu.recstamp"://录影时加盖时戳
            // Both tags share one action key, so the later menu wins.
            case "camera.menu.timestamplogotxt"://启用照片时间水印
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Video_Watermark_Items.name(), spec);
                break;
            case "camera.menu.encodetype"://编码方式
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Video_ENC.name(), spec);
                break;
            case "camera.menu.recordwithaudio"://影片音效
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Voice_Microphone.name(), spec);
                // The query uses the full tag, e.g. get&property=Camera.Menu.RecordWithAudio, not
                // the stripped form the set key uses.
                String queryKey = String.format(queryCommandFormat, spec.tag);
                ItemSpec querySpec = new ItemSpec(queryKey);
                querySpec.tag = spec.tag;
                querySpec.unit = spec.unit;
                menuItems.put(AbsApi.Config_QUERY_Voice_Microphone.name(), querySpec);
                break;
            case "camera.menu.videores"://录影分辨率
                // The only named case that keeps the XML item texts as option labels.
                menuItems.put(AbsApi.Config_Video_RecordResolution.name(), spec);
                break;
            case "camera.menu.recordwithsd"://记录装置
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Enable_external_storage.name(), spec);
                break;
            case "camera.menu.parkingmonitor"://停机监控：
                spec.optionLabels = new String[] {"OFF", "LOW","MIDDLE","HIGH"};
                menuItems.put(AbsApi.Config_Parking_Sensor.name(), spec);
                break;
            case "camera.menu.timelapse"://定时录影：
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Parking_DurationLimit.name(), spec);
                break;
            case "camera.menu.timelapsefps"://定时录影帧率：
                spec.optionLabels = spec.options;
                menuItems.put(AbsApi.Config_Parking_RecFrame.name(), spec);
                break;
            case "camera.menu.batprotect"://电压保护等级
                spec.optionLabels = new String[] {"LOW(11.8V)", "MIDDLE(12.0V)", "HIGH(12.2V)"};
                menuItems.put(AbsApi.Config_Volgate_level_items.name(), spec);
                break;
            case "camera.menu.voiceswitch":
                spec.optionLabels = new String[] {"OFF", "LOW", "MIDDLE", "HIGH"};
                menuItems.put(AbsApi.Config_Voice_SpeakerLevel.name(), spec);
                break;
            default://注册到通用设置表：开关或列表选择
                // Unknown tags reach the settings table only with a non-blank label and a non-null
                // DalterexSDK.settingTable; otherwise they are dropped.
                if (StringUtils.isNotBlank(spec.label)) {
                    SettingsTable settingTable = DalterexSDK.settingTable;
                    if (settingTable != null) {
                        Map table = settingTable.menuItems;
                        // Exactly two options, one ON and one OFF ignoring case, make a switch.
                        // E.g. [On, off] qualifies, while [ON, ON] fails and falls to the list
                        // branch.
                        if (spec.options != null
                                && spec.options.length == 2
                                && (spec.options[0].equalsIgnoreCase("ON")
                                || spec.options[1].equalsIgnoreCase("ON"))
                                && (spec.options[0].equalsIgnoreCase("OFF")
                                || spec.options[1].equalsIgnoreCase("OFF"))) {
                            // Keyed by the tag's hashCode, so a repeated tag replaces the earlier
                            // entry.
                            table.put( spec.tag.hashCode(),
                                    new SettingItem(
                                    spec.tag,
                                    9002,
                                    1,//二选一
                                    spec.label,
                                    spec.description,
                                            spec.options,
                                            spec.optionLabels));
                            LogUtils.logVerbose(logTag, "settingTable add switch:" + spec.tag);
                        } else
                        if (spec.options != null
                                && spec.options.length >= 2) {
                            // Any other set of two or more options becomes a list; a single option
                            // is not registered.
                            table.put(spec.tag.hashCode(),
                                    new SettingItem(
                                            spec.tag,
                                            9002,
                                            0,//列表选择
                                            spec.label,
                                            spec.description,
                                            spec.options,
                                            spec.optionLabels));
                            LogUtils.logVerbose(logTag, "settingTable add item:"+spec.tag);
                        }
                    }
                }

                break;
        }
    }

    /**
     * Drops everything up to and including the first Camera.Menu., whose length is 12. E.g.
     * Camera.Menu.EV gives EV, X.Camera.Menu.Y gives Y, and Net.WIFI_AP.SSID is returned
     * unchanged.
     */
    public final String stripMenuPrefix(String property) {
        int idx = property.indexOf("Camera.Menu.");
        return idx >= 0 ? property.substring(idx + 12) : property;
    }

}
