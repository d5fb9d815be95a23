/*
 * Style for a two-line text widget. parseJson reads each line's size and color, a value key and a
 * second text. applyScale rescales the two sizes from their bases.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

/**
 * 	双重文字：上面文字，下面文字
 */
public class DualTextStyle extends WidgetConfig {

  public String text2;

  public int textSize1;
  public int baseTextSize1;
  public int textSize1Color;
  public int textSize2;
  public int baseTextSize2;
  public int textSize2Color;

  public String text2Copy="";

  public String valueKey = "";
  /**
   * text2 and text2Copy start as empty strings, so they are non-null before parseJson runs.
   */
  public DualTextStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
    text2 ="";
    text2Copy = "";
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);


     // Sizes default to -1 when absent, which scales to a negative or zero size.
     this.textSize1 = baseTextSize1 = jsonObject.optInt("text_size_1", -1);
    this.textSize2 = baseTextSize2 =  jsonObject.optInt("text_size_2", -1);;


    this.textSize1Color = StyleUtils.parseColor(jsonObject.optString("text_size_1_color"));
    this.textSize2Color = StyleUtils.parseColor(jsonObject.optString("text_size_2_color"));
    valueKey = jsonObject.optString("value_key");

    text2Copy = text2 = jsonObject.optString("text2");
  }

  @Override
  public void applyScale() {
    super.applyScale();
    textSize1 = (int) (baseTextSize1 * dataStyle.screenScale);
    textSize2 = (int)(baseTextSize2 * dataStyle.screenScale);
  }
}
