/*
 * One entry in a settings menu: a key, a title resource, a declared type and the labels and values
 * it offers, plus selection and numeric-range state. resolveType turns the declared type into the
 * one that is shown, getLabel picks the display text for a two-state switch, and isVisible uses
 * the selection and the shared settings table in DalterexSDK to decide whether the item is listed.
 * reset clears the selection and choices so the item can be filled again.
 */
package app.detect;

import com.dalterex.app.core.modules.base.DalterexSDK;

public class SettingItem {


    /**
     * Declared types; resolveType may show TYPE_TEXT as TYPE_SWITCH, depending on the labels and
     * values present.
     */
    public static final int TYPE_TEXT = 0;
    public static final int TYPE_SWITCH = 1;
    public static final int TYPE_OPTION = 2;
    public static final int TYPE_ICON = 3;
    public static final int TYPE_SEEKBAR = 4;//seek
    public static final int TYPE_INPUT = 5;//input
    public static final int TYPE_PAGE_KAIYI = 6;
    public static final int TYPE_RANGE = 7;
    public static final int TYPE_PAGE = 8;
    public static final int TYPE_INFO = 9;


    public static final int TYPE_BOTTON = 10;//按钮类型
    public String key;
    public String iconName;//icon
    /**
     * groupId and order start at -1, and the icon constructor never sets them, so items built with
     * it keep -1.
     */
    public int groupId = -1;
    public int order = -1;
    public boolean enabled;

    public String summary;
    public String description;
    public String[] values;
    public String[] labels;
    public int settingType;
    /**
     * -1 means nothing is selected; isVisible treats any other value, or a defaultSelection other
     * than -1, as having a value.
     */
    public int selectedIndex = -1;
    public int defaultSelection = -1;
    public int titleRes;
    public int min;
    public int max;
    public int defaultValue;
    public int progress;
    public int step;
    public String prefix;
    public String suffix;
    public String hint;
    public String text = "";
    public int pageNumber = -1;
    public int pendingValue = -1;

    /**
     * Clears the selection and choices but keeps the key, type and group; once labels and values
     * are gone, a declared TYPE_TEXT item resolves as TYPE_SWITCH.
     */
    public void reset() {
        this.selectedIndex = -1;
        this.labels = null;
        this.values = null;
    }

    /**
     * With fewer than two labels the result is a literal ON for position 1 and OFF otherwise.
     * Otherwise position 1 prefers a label spelled on, and position 0 one spelled off, in any
     * case, then the label at that index, then ON or OFF. Example: labels {Off, On} at 1 give On,
     * labels {Low, High} at 1 give High, and labels {Low, High} at 5 give OFF.
     */
    public String getLabel(int pos) {
        if (this.labels == null || this.labels.length < 2) {
            if (pos == 1) {
                return "ON";
            } else {
                return "OFF";
            }
        }

        for (String label : this.labels) {
            if (pos == 1) {
                if (label.equalsIgnoreCase("on")) {
                    return label;
                }
            } else if (pos == 0) {
                if (label.equalsIgnoreCase("off")) {
                    return label;
                }
            }
        }
        if (pos < this.labels.length) {
            return this.labels[pos];
        }
        if (pos == 1) {
            return "ON";
        }
        return "OFF";
    }

    /**
     * Only TYPE_SWITCH and TYPE_TEXT are reinterpreted. A switch stays a switch, and a text item
     * stays text only when it has labels or values, unless values has exactly two entries and the
     * first is on or off. Example: values {off, on} give TYPE_SWITCH, values {1, 2, 3} give
     * TYPE_TEXT, and no labels and no values give TYPE_SWITCH.
     */
    public int resolveType() {
        if (this.settingType == TYPE_SWITCH || this.settingType == TYPE_TEXT) {
            if (this.settingType != TYPE_SWITCH && (this.values != null || this.labels != null) && (this.values == null || this.values.length != 2 || !this.values[0].equalsIgnoreCase("on") && !this.values[0].equalsIgnoreCase("off"))) {
                return TYPE_TEXT;
            } else {
                return TYPE_SWITCH;
            }
        } else {
            return this.settingType;
        }
    }

    /**
     * True for an item shown as a picker over its values.
     */
    public boolean isOptionType() {
        return resolveType() == TYPE_TEXT;
    }

    /**
     * Each constructor sets enabled to true and sets pendingValue and defaultSelection to -1; all
     * except the one taking pageNumber leave pageNumber at -1.
     */
    public SettingItem(String key, int titleRes, int settingType, int groupId, int sort) {
        this.pendingValue = -1;
        this.enabled = true;
        this.pageNumber = -1;
        this.defaultSelection = -1;
        this.key = key;
        this.titleRes = titleRes;
        this.settingType = settingType;
        this.groupId = groupId;
        this.order = sort;
    }

    public SettingItem(String key, int titleRes, int settingType, int groupId, int sort, int pageNumber) {
        this.pendingValue = -1;
        this.enabled = true;
        this.defaultSelection = -1;
        this.key = key;
        this.titleRes = titleRes;
        this.settingType = settingType;
        this.groupId = groupId;
        this.order = sort;
        this.pageNumber = pageNumber;
    }

    public SettingItem(String key, String summary, int titleRes, int settingType, int groupId, int sort) {
        this.pendingValue = -1;
        this.enabled = true;
        this.pageNumber = -1;
        this.defaultSelection = -1;
        this.key = key;
        this.summary = summary;
        this.titleRes = titleRes;
        this.settingType = settingType;
        this.groupId = groupId;
        this.order = sort;
    }

    public SettingItem(String key, int titleRes, int settingType, int groupId, int sort, String[] values) {
        this.pendingValue = -1;
        this.enabled = true;
        this.pageNumber = -1;
        this.defaultSelection = -1;
        this.key = key;
        this.titleRes = titleRes;
        this.settingType = settingType;
        this.groupId = groupId;
        this.order = sort;
        this.values = values;
    }

    public SettingItem(String key, int titleRes, int settingType, int groupId, int sort, String[] labels, String[] values) {
        this.pendingValue = -1;
        this.enabled = true;
        this.pageNumber = -1;
        this.defaultSelection = -1;
        this.key = key;
        this.titleRes = titleRes;
        this.settingType = settingType;
        this.groupId = groupId;
        this.order = sort;
        this.labels = labels;
        this.values = values;
    }

    /**
     * The summary argument is stored in description, not summary, and groupId and order keep their
     * -1 defaults.
     */
    public SettingItem(String key, int titleRes, int settingType, String iconName, String summary, String[] labels, String[] values) {
        this.pendingValue = -1;
        this.enabled = true;
        this.pageNumber = -1;
        this.defaultSelection = -1;
        this.key = key;
        this.titleRes = titleRes;
        this.settingType = settingType;
        this.iconName = iconName;
        this.description = summary;
        this.labels = labels;
        this.values = values;
    }

    /**
     * The checks run in order. TYPE_PAGE_KAIYI is always shown. A TYPE_PAGE item is shown if any
     * item in the group numbered by its key's hashCode is visible, and hidden if it has no
     * selection. A TYPE_INPUT item with a selection is shown. Any other item is shown when it has
     * a selection or a default, except seek-bar and text items that have no labels.
     */
    public boolean isVisible() {
        if (this.resolveType() == TYPE_PAGE_KAIYI) {
            return true;
        }

        if (this.resolveType() == TYPE_PAGE) {
            // Asks the global table in DalterexSDK, whose hasEnabledInGroup calls isVisible on
            // that group's items, so nested page items are checked recursively.
            if (DalterexSDK.settingTable.hasEnabledInGroup(this.key.hashCode())) {
                return true;
            }
            if (this.selectedIndex < 0) {
                return false;
            }
        }

        if ((this.resolveType() == TYPE_INPUT) && this.selectedIndex >= 0) {
            return true;
        }

        if (this.selectedIndex != -1 || -1 != defaultSelection) {
            // Example: a text item with selectedIndex 2 and an empty labels array is hidden, while
            // the same item with labels {A, B} is shown.
            if ((this.resolveType() == TYPE_SEEKBAR || this.resolveType() == TYPE_TEXT) && (this.labels == null || this.labels.length < 1)) {
                return false;
            }
            return true;
        }
        return false;
    }

}
