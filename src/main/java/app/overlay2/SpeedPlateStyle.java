/*
 * Style for a speed plate. parseJson reads several colors and the image names for the distance
 * badge, the units, the people mode and the plate in its normal, warning and error states. It also
 * sets further colors from fixed literals and always selects the plate-image fill type. The class
 * holds no sizes and has no applyScale override, and isDynamic reports false.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class SpeedPlateStyle extends WidgetConfig {
  public static final int  BG_FILL_TYPE_NONE = 0; // 不填充背景
  public static final int  BG_FILL_TYPE_CLING_PLATE_IMG = 1; //1-理车盘图片填充

  /**
   * Each of these image names is the raw JSON string, and a missing key gives an empty string.
   */
  public String  distanceBgNormal;
  public String  distanceBgWarn;
  public String  distanceBgErr;
  public String  distanceUnitFt;
  public String  distanceUnitM;
  public String  peopleModeBg;
  public String  plateBgNormal;
  public String  plateBgWarn;
  public String  plateBgErr;

  public int speedColor;
  public int bgColor;
  public int shadowColor;
  public int lineColor;
  public int whiteColor;
  public int redColor;
  public int orangeColor;
  public int navyColor;
  public int goldColor;
  public int  indianRedColor; // cd 5555

  public int  lineBgColor;


  public int  fillType; // 1-理车盘图片填充

  public boolean  centerRotate;

  public String  plateImgBgNormal;
  public String  plateImgBgWarn;
  public String  plateImgBgErr;

  public SpeedPlateStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);

    speedColor = StyleUtils.parseColor(jsonObject.optString("speed_color"));
    shadowColor = StyleUtils.parseColor(jsonObject.optString("shadow_color"));
    bgColor = StyleUtils.parseColor(jsonObject.optString("bg_color"));
    lineColor = StyleUtils.parseColor(jsonObject.optString("line_color"));

    // These colors ignore the JSON and get the same values on every parse.
    redColor = StyleUtils.parseColor("#ff0000");
    orangeColor = StyleUtils.parseColor("#ff9600");
    whiteColor = StyleUtils.parseColor("#ffffff");
    navyColor = StyleUtils.parseColor("#000080");

    indianRedColor = StyleUtils.parseColor("#CD5555");
    goldColor = StyleUtils.parseColor("#FFC125");

      lineBgColor = StyleUtils.parseColor(jsonObject.optString("line_bg_color"));

    distanceBgNormal = jsonObject.optString("distance_bg_nor");
    distanceBgWarn = jsonObject.optString("distance_bg_warn");
    distanceBgErr = jsonObject.optString("distance_bg_err");

    distanceUnitFt = jsonObject.optString("distance_unit_ft");
    distanceUnitM = jsonObject.optString("distance_unit_m");

    peopleModeBg = jsonObject.optString("people_mode_bg");

    plateBgNormal = jsonObject.optString("plate_bg_nor");
    plateBgWarn = jsonObject.optString("plate_bg_warn");
    plateBgErr = jsonObject.optString("plate_bg_err");

    plateImgBgNormal = jsonObject.optString("plate_img_bg_nor");
    plateImgBgWarn = jsonObject.optString("plate_img_bg_warn");
    plateImgBgErr = jsonObject.optString("plate_img_bg_err");

      // optBoolean yields false when center_rotate is absent.
      centerRotate = jsonObject.optBoolean("center_rotate");
    // fillType is set to the image fill constant whatever the JSON holds; BG_FILL_TYPE_NONE is
    // never assigned in this class.
    fillType  =  BG_FILL_TYPE_CLING_PLATE_IMG;

  }

  /**
   * Overrides the WidgetConfig answer with a constant false.
   */
  @Override
  public boolean isDynamic() {
    return false;
  }
}
