/*
 * An overlay item whose only parsed setting is the image reference under the JSON key "img".
 */
package app.element;

import org.json.JSONObject;

public class ImageOverlay extends OverlayItem {
    public String imageUrl;

    public ImageOverlay(int[] rect) {
        super(rect);
    }

    public void parse(JSONObject json) {
        this.imageUrl = json.optString("img");
    }
}
