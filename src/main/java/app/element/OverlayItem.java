/*
 * Base for overlay elements placed by a rectangle given as left, top, right, bottom. The
 * constructor keeps the rectangle twice, once as the unchanging base and once as the current
 * edges, so scale can recompute the edges from the base. Subclasses fill their own settings in
 * parse.
 */
package app.element;

import org.json.JSONObject;

public abstract class OverlayItem implements Cloneable {
    public int baseBottom;
    public int baseLeft;
    public int baseRight;
    public int baseTop;
    public int bottom;
    public int left;
    public int right;
    public int top;

    public OverlayItem(int[] rect) {
        this.left = this.baseLeft = rect[0];
        this.top = this.baseTop = rect[1];
        this.right = this.baseRight = rect[2];
        this.bottom = this.baseBottom = rect[3];
    }

    /**
     * Each edge is computed from its base value, not from its current value, so repeated calls do
     * not compound; for example baseLeft 100 with aspectY 1.5 gives left 150 on every call.
     * Results are truncated toward zero by the int cast.
     */
    public void scale(float yScale, float aspectY, float aspectX) {
        this.left = (int) (this.baseLeft * aspectY);
        this.top = (int) (this.baseTop * aspectX);
        this.right = (int) (this.baseRight * yScale);
        this.bottom = (int) (this.baseBottom * yScale);
    }

    /**
     * Falls back to returning this same instance if copying is refused; the class is Cloneable, so
     * normally a field-by-field copy is returned.
     */
    public Object clone() {
        Object object;
        try {
            object = super.clone();
        } catch (CloneNotSupportedException e) {
            object = this;
        }
        return object;
    }

    public abstract void parse(JSONObject jSONObject);
}
