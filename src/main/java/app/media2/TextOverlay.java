/*
 * Describes one text overlay: its placement code, index, text and enabled and selected flags.
 * Placement is one of the position constants 0 to 6. Codes 5 and 6 are the vertical layouts
 * reported by `isVerticalPosition`.
 */
package app.media2;

public class TextOverlay {

    /**
     * 默认
     */
    public static final int POSITION_NORMAL = 0;
    /**
     * 右上
     */
    public static final int POSITION_RIGHT_TOP = 1;
    /**
     * 右下
     */
    public static final int POSITION_RIGHT_BOTTOM = 2;
    /**
     * 左上
     */
    public static final int POSITION_LEFT_TOP = 3;
    /**
     * 左下
     */
    public static final int POSITION_LEFT_BOTTOM = 4;
    /**
     * 上下
     */
    public static final int POSITION_TOP_BOTTOM = 5;

    //底部贴上去
    public static final int POSITION_BOTTOM_TOP = 6;

    public int index;
    public String text = "";
    public int position;
    public boolean enabled;
    public boolean selected;

    public TextOverlay(int position, int index, String text, boolean enabled, boolean selected) {
        this.position = position;
        this.index = index;
        this.text = text;
        this.enabled = enabled;
        this.selected = selected;
    }

    /**
     * Leaves `text` as "", `index` as 0 and both flags false.
     */
    public TextOverlay(int position) {
        this.position = position;
    }

    public String getText() {
        return text;
    }

    public int getIndex() {
        return index;
    }

    public int getPosition() {
        return position;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * True only for `POSITION_TOP_BOTTOM` and `POSITION_BOTTOM_TOP`; every other code, including
     * unknown ones, counts as not vertical.
     */
    public boolean isVerticalPosition() {
        return position == POSITION_TOP_BOTTOM || position == POSITION_BOTTOM_TOP;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
