package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;

/**
 * Turn event style (widget type 14): the icons shown for a left and a right turn.
 */
public class Style14 extends WidgetConfig {
  public String leftTurnIcon;
  public String rightTurnIcon;

  public Style14(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    leftTurnIcon = jsonObject.optString("left_turn_icon");
    rightTurnIcon = jsonObject.optString("right_turn_icon");
  }
}
