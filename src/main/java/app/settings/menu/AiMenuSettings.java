/*
 * Builds the AI settings menu of a camera in two steps: loadAiSettingFile downloads ai.xml from
 * the device over HTTP and turns each menu element into an ItemSpec in menuItems, then
 * loadAiMenuItems sends one AI.Menu.* query and turns each spec that got a non-empty reply into a
 * SettingItem in menuSetting. init runs both once after the superclass setup. refreshSettingValues
 * later re-reads values into the same rows without reparsing the XML. advanceSetting is a separate
 * table whose texts updateValuesFrom overwrites, and the two apply methods report whether either
 * table holds a value.
 */
package app.settings.menu;

import com.dalterex.app.core.custom.api.AbsApi;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.app.core.modules.camera.model.DeviceParamInfo;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;
import com.dalterex.libs.transport.model.BaseMsg;
import com.dalterex.libs.transport.model.XmlDocument;

import app.camera.sender.CameraDetector;
import app.comm.RemoteOptor;
import app.detect.SettingItem;
import app.detect.SettingsTable;
import app.download3.HttpDownloader;
import app.menu.CameraMenuConfig;
import app.menu.ItemSpec;
import app.net.xml.XmlResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class AiMenuSettings extends CameraMenuConfig{

    /**
     * Rows are not created here; updateValuesFrom only overwrites the text of rows it already
     * holds.
     */
    public SettingsTable advanceSetting = new SettingsTable(device);
    /**
     * Null until loadAiMenuItems gets a successful reply; each successful run replaces it with a
     * new table keyed by the hash code of each row's tag.
     */
    public SettingsTable menuSetting;
    /**
     * Specs parsed from ai.xml, keyed by menu id; the LinkedHashMap keeps document order, so rows
     * are built in the order the XML lists them.
     */
    public Map<String, ItemSpec> menuItems;
    public static final String KAIYI_AI_SETTING_MENU_KEY="setting.kaiyi.ai";
    public static final String KAIYI_AI_SETTING_ADVANCE_MENU_KEY = "setting.kaiyi.ai.advance";
    public static final String KAIYI_PLATFORM_SETTING_MENU_KEY = "setting.kaiyi.platform";

    @Override
    public void init(Device device) {
        super.init(device);
        loadAiMenuItems();
    }

    @Override
    public boolean shouldLoadMenuXml(){
        return CameraDetector.mstarXmlMenuStatus == 2;
    }


    /**
     * builds the option values (row 0) and their labels with the unit (row 1) for every integer from start to end.
     */
    public final String [][] buildRangeOptions(int start, int end, String unit){
        // Both rows have end - start + 1 slots: buildRangeOptions(100, 500, "CM") gives 401
        // entries, row 0 from "100" to "500" and row 1 from "100CM" to "500CM". With end one below
        // start the rows are empty; any lower end makes the size negative and array creation
        // throws NegativeArraySizeException.
        String [][] optionList = new String[2][(end - start) + 1];
        for (int index = start; index <= end; index ++) {
            optionList[0][index - start] = index + "";
            optionList[1][index - start] = index + unit;
        }
        return optionList;
    }

    /**
     * Reparses ai.xml first and stops when that yields no specs. Otherwise each spec whose tag has
     * a non-empty reply becomes a row of a new menuSetting; specs the device did not report get no
     * row.
     */
    public final void loadAiMenuItems(){
        if(!loadAiSettingFile(device)) return;
        Logger.logVerbose(simpleName, "start fetch AI.Menu.*");
        // The query text is written into the Config_Simple_Setting object itself, which
        // RemoteOptor then sends.
        AbsApi absApi = AbsApi.Config_Simple_Setting;
        absApi.description = "get&property=AI.Menu.*";
        BaseMsg rsp = RemoteOptor.sendCommand(device, absApi);
        // A failed reply returns before menuSetting is assigned, so the old table (null on the
        // first run) stays.
        if(!rsp.isSuccess()){
            Logger.logVerbose(simpleName, "fetch AI.Menu.* failed.");
            return;
        }
        menuSetting = new SettingsTable(device);
        Map<Integer, SettingItem> items = menuSetting.items;
        Map params = rsp.params;
        SettingItem item = null;
        for (ItemSpec itemSpec : menuItems.values()) {
            if(StringUtils.isEmpty((String) params.get(itemSpec.tag.toLowerCase(Locale.ENGLISH))))
                continue;
            // Two-option specs holding ON and OFF in either order become toggles. parseMenuItem
            // reverses an XML pair listed ON then OFF, so in both orders index 0 holds OFF and
            // index 1 ON, which matches the selectedIndex chosen below.
            if(itemSpec.options != null && itemSpec.options.length == 2
                    && (itemSpec.options[0].equalsIgnoreCase("ON") || itemSpec.options[1].equalsIgnoreCase("ON"))
                    && (itemSpec.options[0].equalsIgnoreCase("OFF") || itemSpec.options[1].equalsIgnoreCase("OFF"))){
                item = new SettingItem(itemSpec.tag, 9002, 1, -1, -1);
                item.iconName = itemSpec.label;
                item.text = (String) params.get(itemSpec.tag.toLowerCase(Locale.ENGLISH));
                if(item.text.equalsIgnoreCase("ON")){
                    item.selectedIndex = 1;
                } else if (item.text.equalsIgnoreCase("OFF")) {
                    item.selectedIndex = 0;
                }else{
                    item.selectedIndex = -1;
                }
                // labels receives the device values and values the display texts; indexOf later
                // matches item.text against labels.
                item.labels = itemSpec.options;
                item.values = itemSpec.optionLabels;
                items.put(itemSpec.tag.hashCode(), item);
            }else if(itemSpec.options != null && itemSpec.options.length >= 2){
                item = new SettingItem(itemSpec.tag,
                        9002,
                        0,
                        itemSpec.label,
                        "",
                        itemSpec.options,
                        itemSpec.optionLabels);
                item.text = (String) params.get(itemSpec.tag.toLowerCase(Locale.ENGLISH));
                item.selectedIndex = DeviceParamInfo.indexOf(item.labels, item.text);
                items.put(itemSpec.tag.hashCode(), item);
            }else if(itemSpec.tag.equals("Adas.Calib.Cameraheight") ||
                    itemSpec.tag.equals("Adas.Calib.Tofrontbumper") ||
                    itemSpec.tag.equals("Adas.Calib.Toleftwheel") ||
                    itemSpec.tag.equals("Adas.Calib.Torightwheel")
                    ){
                item = new SettingItem(itemSpec.tag,
                        9002,
                        4,
                        -1,
                        -1);
                if(itemSpec.tag.equals("Adas.Calib.Cameraheight")){
                    String [][] items1 = buildRangeOptions(100, 500, "CM");
                    item.labels = items1[0];
                    item.values = items1[1];
                }else if(itemSpec.tag.equals("Adas.Calib.Toleftwheel") || itemSpec.tag.equals("Adas.Calib.Torightwheel")){
                    String [][] items1 = buildRangeOptions(50, 200, "CM");
                    item.labels = items1[0];
                    item.values = items1[1];
                }else if(itemSpec.tag.equals("Adas.Calib.Tofrontbumper")){
                    String [][] items1 = buildRangeOptions(0, 200, "CM");
                    item.labels = items1[0];
                    item.values = items1[1];
                }

                item.text = (String) params.get(itemSpec.tag.toLowerCase(Locale.ENGLISH));
                // The slot equals the reply minus the range start: a Toleftwheel reply of "150"
                // matches index 100. A reply outside the range, or carrying the CM suffix, matches
                // nothing.
                item.selectedIndex = DeviceParamInfo.indexOf(item.labels, item.text);
                item.iconName = itemSpec.label;
                items.put(itemSpec.tag.hashCode(), item);
            }
            // A reply that matches no option is shown as the first option instead of leaving the
            // index at -1.
            if(item != null && item.selectedIndex == -1){
                item.selectedIndex = 0;
            }
        }
        Logger.logVerbose(simpleName, "all AI items count: "+items.size());
    }

    /**
     * Sets target to index 0 and returns true as soon as one AI row has a non-null text; returns
     * false when the table is not built or every text is null.
     */
    public boolean applyMenuState(SettingItem target){
        if(menuSetting == null)
            return false;
        for (SettingItem item : menuSetting.items.values()) {
            if(item.text !=null) {
                target.selectedIndex = 0;
                return true;
            }
        }
        return false;
    }
    /**
     * Same check over advanceSetting, but only a non-empty text counts, so an empty string gives
     * false here where applyMenuState gives true.
     */
    public boolean applyAdvanceState(SettingItem target){
        for (SettingItem item : advanceSetting.items.values()) {
            if(!StringUtils.isEmpty(item.text)) {
                target.selectedIndex = 0;
                return true;
            }
        }
        return false;
    }

    /**
     * The element's id becomes the tag and the unit, its title attribute the label, and each child
     * element with an id attribute one option: the id is the device value and the text the shown
     * label. Non-element nodes such as whitespace text, and children without an id, are skipped.
     */
    public final ItemSpec parseMenuItem(Node node){
        String tag = node.getAttributes().getNamedItem("id").getNodeValue();
        ItemSpec itemSpec = new ItemSpec(String.format(setCmdFormat, tag), tag);
        itemSpec.unit = tag;
        Logger.logVerbose(simpleName, "the ai id is:"+ tag);
        NodeList options = node.getChildNodes();
        if(options == null || options.getLength() <= 0)
            return itemSpec;
        List<String> optionList = new ArrayList<String>();
        List<String> labels = new ArrayList();
        for (int j = 0; j < options.getLength(); j++) {
            Node child = options.item(j);
            if(!(child instanceof Element))
                continue;
            Node item1d = child.getAttributes().getNamedItem("id");
            if(item1d == null)
                continue;
            String value = item1d.getNodeValue();
            String label = child.getTextContent();
            optionList.add(value);
            // For the vehicle type menu, car is appended to each label, so a child with text Small
            // is shown as Small car.
            if(tag.equalsIgnoreCase("Adas.Vehicle.Type")){
                labels.add(label + " car");
            } else {
                labels.add(label);
            }
        }
        Node title = node.getAttributes().getNamedItem("title");
        if(title != null) {
            itemSpec.label = title.getNodeValue();
        }
        // Options are set only when at least one child qualified; otherwise the ItemSpec keeps its
        // own values.
        if(optionList.size() > 0){
            // An exact pair ON then OFF (any case) is reversed together with its labels: children
            // ON/"On" and OFF/"Off" give options {OFF, ON} and labels {Off, On}.
            if(optionList.size() == 2 && optionList.get(0).equalsIgnoreCase("ON") && optionList.get(1).equalsIgnoreCase("OFF")){
                itemSpec.options = new String[] {optionList.get(1), optionList.get(0)};
                itemSpec.optionLabels = new String[] {labels.get(1), labels.get(0)};
            }else {
                itemSpec.options = optionList.toArray(new String[optionList.size()]);
                itemSpec.optionLabels = labels.toArray(new String[labels.size()]);
            }
        }
        return itemSpec;
    }

    /**
     * download ai.xml file form board and make the ai setting table
     */
    public boolean loadAiSettingFile(Device device){
        // Returns true only when the file downloaded, parsed successfully and gave at least one
        // spec. A failed parse, an IOException, a missing file after the download or a document
        // with no usable menu element all give false, with menuItems already cleared.
        Logger.logVerbose(simpleName, "loadAiSettingFromFile");
        final String url = String.format("http://%s/ai.xml", device.ipAddrStr);
        File dstFile = new File(StorageMgr.TEMP_CACHE_FILE_PATH 
                                         + FileUtils2.getFileName(url));
        // An old copy is deleted first, so the exists check after the download only sees a file
        // this call fetched.
        if(dstFile.exists() && dstFile.isFile()){
            dstFile.delete();
        }
        if(menuItems != null){
            menuItems.clear();
        }else{
            menuItems = new LinkedHashMap<>();
        }
        HttpDownloader downloader=new HttpDownloader();
        try {
            downloader.downloadBuffered(url, dstFile, null, false);
            if(dstFile.exists()){
                Logger.logVerbose(simpleName, "parser AI menu file:"+dstFile.getAbsolutePath());
                if(xmlParser == null){
                    xmlParser = new XmlResponseHandler();
                }
                XmlDocument rsp = xmlParser.parseFile(dstFile);
                if(rsp.isSuccess()){
                    // Every menu element is returned in document order, nested ones included.
                    // Elements without an id are skipped, and a repeated id replaces the earlier
                    // spec but keeps its position in the LinkedHashMap.
                    NodeList nodeList = rsp.document.getElementsByTagName("menu");
                    if(nodeList != null && nodeList.getLength() > 0){
                        for (int i = 0; i < nodeList.getLength(); i++) {
                            Node node = nodeList.item(i);
                            Node child = node.getAttributes().getNamedItem("id");
                            if(child == null)
                                continue;
                            ItemSpec itemSpec = parseMenuItem(node);
                            menuItems.put(itemSpec.tag, itemSpec);
                        }
                    }
                }else{
                    return false;
                }
            }
        } catch (IOException e) {
            Logger.logErrorException(simpleName, e);
            return false;
        }
        if(menuItems.size() <= 0)
            return false;
        return true;
    }

    /**
     * reloads the values of all AI menu items from the device.
     */
    public void refreshSettingValues(){
        // Resends the same AI.Menu.* query and updates only rows already in menuSetting, so a tag
        // the device starts reporting later gets no row until loadAiMenuItems runs again. A failed
        // reply leaves every row unchanged.
        if(menuSetting == null)
            return;
        Logger.logVerbose(simpleName, "loadSettingValue: AI.Menu.*");
        AbsApi absApi = AbsApi.Config_Simple_Setting;
        absApi.description = "get&property=AI.Menu.*";
        BaseMsg rsp = RemoteOptor.sendCommand(device, absApi);
        if(rsp.isSuccess()){
            Map params = rsp.params;
            for (SettingItem item : menuSetting.items.values()) {
                // A key missing from the reply sets text to null; a value with no matching option
                // selects index 0, as in loadAiMenuItems.
                item.text = (String) params.get(item.key.toLowerCase(Locale.ENGLISH));
                item.selectedIndex = DeviceParamInfo.indexOf(item.labels, item.text);
                if(item.selectedIndex == -1){
                    item.selectedIndex = 0;
                }
            }
        }
    }

    /**
     * Looks each advanceSetting key up in lower case in a reply's params; rows with a missing or
     * empty value keep their old text, and no rows are added.
     */
    public void updateValuesFrom(Map params){
        for (SettingItem item : advanceSetting.items.values()) {
            String text = (String) params.get(item.key.toLowerCase(Locale.ENGLISH));
            if(StringUtils.isEmpty(text))
                continue;
            item.text = text;
            item.selectedIndex = 0; // a text row with a value shows, as DeviceMsgHelper does for the table's text rows
        }
    }

}
