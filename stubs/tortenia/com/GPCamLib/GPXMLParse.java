// Stand-in for the GeneralPlus GPCam SDK's GPXMLParse (vendor AAR, not served): parses the camera's Menu.xml settings file.
package tortenia.com.GPCamLib;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import javax.xml.parsers.DocumentBuilderFactory;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/**
 * Menu.xml holds Category elements (Name, Settings/Setting...); each Setting has Name, ID, Type,
 * Reflash, Default, Current and Values/Value (Name, ID). IDs are hex strings such as "0x00000300".
 */
public class GPXMLParse {
    /** Setting that carries the firmware version; its first value's name is the version text. */
    public static final int Version_Setting_ID = 0x00000300;
    public static final int Version_Value_Index = 0;

    private ArrayList<GPXMLCategory> categories = new ArrayList<>();

    public static class GPXMLValue {
        public String strXMLValueName;
        public String strXMLValueID;
    }

    public static class GPXMLSetting {
        public String strXMLSettingID;
        public String strXMLSettingType;
        public String strXMLSettingDefaultValue;
        public String strXMLSettingCurrent;
        public ArrayList<GPXMLValue> aryListGPXMLValues = new ArrayList<>();
    }

    public static class GPXMLCategory {
        public ArrayList<GPXMLSetting> aryListGPXMLSettings = new ArrayList<>();
    }

    /** The categories of the last parse. */
    public ArrayList<GPXMLCategory> GetCategories() {
        return categories;
    }

    /** Parses the given Menu.xml; returns an empty list when the file is missing or malformed. */
    public ArrayList<GPXMLCategory> GetGPXMLInfo(String path) {
        ArrayList<GPXMLCategory> result = new ArrayList<>();
        File file = new File(path);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
                NodeList cats = doc.getElementsByTagName("Category");
                for (int i = 0; i < cats.getLength(); i++) {
                    Element cat = (Element) cats.item(i);
                    GPXMLCategory category = new GPXMLCategory();
                    NodeList sets = cat.getElementsByTagName("Setting");
                    for (int j = 0; j < sets.getLength(); j++) {
                        Element set = (Element) sets.item(j);
                        GPXMLSetting setting = new GPXMLSetting();
                        setting.strXMLSettingID = childText(set, "ID");
                        setting.strXMLSettingType = childText(set, "Type");
                        setting.strXMLSettingDefaultValue = childText(set, "Default");
                        setting.strXMLSettingCurrent = childText(set, "Current");
                        NodeList vals = set.getElementsByTagName("Value");
                        for (int k = 0; k < vals.getLength(); k++) {
                            Element val = (Element) vals.item(k);
                            GPXMLValue value = new GPXMLValue();
                            value.strXMLValueName = childText(val, "Name");
                            value.strXMLValueID = childText(val, "ID");
                            setting.aryListGPXMLValues.add(value);
                        }
                        category.aryListGPXMLSettings.add(setting);
                    }
                    result.add(category);
                }
            } catch (Exception e) {
                result.clear();
            }
        }
        categories = result;
        return result;
    }

    /** Text of the direct child element with the given tag, or null. */
    private static String childText(Element parent, String tag) {
        for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE && tag.equals(n.getNodeName())) {
                return n.getTextContent().trim();
            }
        }
        return null;
    }
}
