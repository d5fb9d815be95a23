/*
 * Holds one menu entry's key, tag, unit and texts, with optional parallel arrays of stored option
 * values and their display labels.
 */
package app.menu;

/**
 * @note 子项 spec
 */
public class ItemSpec {
    // 标题
    public String label;
    // 描述
    public String description;
    // 类型
    public String tag;
    // 单位
    public String unit;
    // 关键字
    public String key;
    // 选项. 内部为实际的值
    public String[] options;
    // 选项标签. 内部为显示的值.
    public String[] optionLabels;

    /**
     * label and description stay null in every constructor; here options are null too.
     */
    public ItemSpec(String key) {
        this.tag = "";
        this.unit = "";
        this.key = key;
    }

    public ItemSpec(String key, String tag) {
        this.unit = "";
        this.key = key;
        this.tag = tag;
    }

    public ItemSpec(String key, String tag, String[] items) {
        this.unit = "";
        this.key = key;
        this.tag = tag;
        this.options = items;
        // One array serves as both values and labels, so each option shows its own value.
        this.optionLabels = items;
    }

    public ItemSpec(String key, String tag, String[] items, String[] labels) {
        this.unit = "";
        this.key = key;
        this.tag = tag;
        this.options = items;
        this.optionLabels = labels;
    }
}
