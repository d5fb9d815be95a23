/*
 * Reads the user-info widget's colours, sizes, avatar size and display mode from its JSON style,
 * keeping the unscaled value of each size so that applyScale can rescale from it.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

/**
 * User info style (widget type 12): nickname and signature text, avatar size and display mode.
 */
public class Style12 extends WidgetConfig {
  public int textColor;
  public int textSize;
  public int baseTextSize;
  public int signTextColor;
  public int signTextSize;
  public int baseSignTextSize;
  public int iconSize;
  public int baseIconSize;
  public int displayMode;

  public Style12(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    textColor = StyleUtils.parseColor(jsonObject.optString("text_color"));
    // Each size is stored twice so that repeated applyScale calls scale from the JSON value and
    // never compound; a missing key gives -1.
    textSize = baseTextSize = jsonObject.optInt("text_size", -1);
    signTextColor = StyleUtils.parseColor(jsonObject.optString("sign_text_color"));
    signTextSize = baseSignTextSize = jsonObject.optInt("sign_text_size", -1);
    iconSize = baseIconSize = jsonObject.optInt("icon_size", -1);
    displayMode = jsonObject.optInt("display_mode", 0);
  }

  @Override
  public void applyScale() {
    super.applyScale();
    // The cast truncates: a base of 14 at screenScale 1.3 gives 18 (18.2), and an unset -1 at 1.5
    // gives -1.
    textSize = (int) (baseTextSize * dataStyle.screenScale);
    signTextSize = (int) (baseSignTextSize * dataStyle.screenScale);
    iconSize = (int) (baseIconSize * dataStyle.screenScale);
  }
}
