/*
 * Widget config holding left and right turn images, sized separately along each axis.
 */
package app.overlay2;

import app.config3.DataStyleTemplate;

import org.json.JSONException;
import org.json.JSONObject;

public class TurnWidget extends WidgetConfig {
    public String leftTurnImg;   // 左转图片
    public String rightTurnImg;  // 右转图片

    public TurnWidget(DataStyleTemplate context) {
        super(context);
    }

    @Override
    public void parseAttributes(JSONObject w) throws JSONException {
        super.parseAttributes(w);
        leftTurnImg = w.optString("left_turn_img");
        rightTurnImg = w.optString("right_turn_img");
    }

    @Override
    public void scale() {
        super.scale();
        // Replaces the uniform size from super.scale with separate X and Y factors: 100×50 at 0.5
        // and 0.75 becomes 50×37.
        scaledWidth = (int) (baseWidth * context.screenScaleX);
        scaledHeight = (int) (baseHeight * context.screenScaleY);
    }
}
