/*
 * Style for a pointer gauge. parseJson reads the pointer image, the radius, two text sizes and
 * their colors. applyScale rescales the radius, the text sizes and the two fixed pointer sizes
 * from their bases.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class PointerStyle extends WidgetConfig {

  public String pointerImg;
  public int baseRadius;
  public int radius;
  /**
   * size and size2 start at 40 and 25 and have no JSON key, so only applyScale changes them.
   */
  public int baseSize = 40;
  public int size2 = 25;
  public int baseSize2 = 25;
  public int size = 40;


  public int textASize ;
  public int baseTextASize ;
  public int textAColor;

  public int  textBSize ;
  public int baseTextBSize ;
  public int textBColor;

  public PointerStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);

    pointerImg = jsonObject.optString("pointer_img");

    // A missing radius gives -1, which becomes a negative or zero radius after scaling.
    int radiusV = jsonObject.optInt("radius", -1);
    radius = radiusV;
    baseRadius = radiusV;

    radiusV = jsonObject.optInt("text_a_size", -1);
    textASize = radiusV;
    baseTextASize = radiusV;

    radiusV = jsonObject.optInt("text_a_size", -1);
    textASize = radiusV;
    baseTextASize = radiusV;

    textBSize = baseTextBSize = jsonObject.optInt("text_b_size", -1);;


    textAColor= StyleUtils.parseColor(jsonObject.optString("text_a_size_color"));
    textBColor= StyleUtils.parseColor(jsonObject.optString("text_b_size_color"));

  }

  @Override
  public void applyScale() {
    super.applyScale();
    radius = (int) (baseRadius * dataStyle.screenScale);
    // Example: at scale 1.25, size becomes 50 and size2 becomes 31, with the cast truncating
    // 31.25.
    size = (int) (baseSize * dataStyle.screenScale);
    size2 = (int)(baseSize2 * dataStyle.screenScale);
    textASize= (int) (baseTextASize * dataStyle.screenScale);
    textBSize= (int) (baseTextBSize* dataStyle.screenScale);
  }
}
