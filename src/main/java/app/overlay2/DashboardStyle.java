/*
 * Style for a speed dashboard in three variants picked by sub_type. parseJson reads only the keys
 * of the chosen variant, then the progress colors and width that all variants share. applyScale
 * rescales every size from its base field with dataStyle.screenScale. Fields a variant does not
 * read keep their int default of 0, so scaling leaves them at 0.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class DashboardStyle extends WidgetConfig {

  public int colorBase;
  public int colorLine;
  public int widthLine;
  public int baseWidthLine;
  public int widthProgress;
  public int baseWidthProgress;
  public String pointerImg;
  public int baseSizePadding;
  public int sizePadding;

  public int textASize;
  public int baseTextASize;
  public int textAColor;

  public int textBSize;
  public int baseTextBSize;
  public int textBColor;

  public int textCSize;
  public int baseTextCSize;
  public int textCColor;
  public int colorProgress;
  public int colorProgress2;
  public String colorProgressStr;


  /**
   * These start empty so they are non-null when a variant other than SPEED_DASHBOARD_2 is parsed,
   * since only that variant sets them.
   */
  public String text2Copy = "";
  public String text2 = "";

  public int subType;
  public  static final int SPEED_PAN_CYCLE = 0; //速度仪盘（圈）
  public  static final int SPEED_DASHBOARD_1 = 1;
  public  static final int SPEED_DASHBOARD_2 = 2;

  public DashboardStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);


    // This is read first because it decides which branch below runs; a sub_type other than 0, 1 or
    // 2 skips all three branches.
    subType = jsonObject.optInt("sub_type", 0);

    if( subType == SPEED_PAN_CYCLE ){
      colorBase = StyleUtils.parseColor(jsonObject.optString("color_base"));
      colorLine = StyleUtils.parseColor(jsonObject.optString("color_line"));

      widthLine = baseWidthLine = jsonObject.optInt("width_line", -1);
      widthProgress = baseWidthProgress = jsonObject.optInt("width_progress", -1);
      // This key is camelCase, unlike the snake_case keys around it, so config files must spell it
      // exactly this way.
      sizePadding = baseSizePadding = jsonObject.optInt("sizePadding", -1);
      textASize = baseTextASize = jsonObject.optInt("text_a_size", -1);
      textBSize = baseTextBSize = jsonObject.optInt("text_b_size", -1);
      textAColor = StyleUtils.parseColor(jsonObject.optString("text_a_size_color"));
      textBColor = StyleUtils.parseColor(jsonObject.optString("text_b_size_color"));

    }else if( subType == SPEED_DASHBOARD_1){
      pointerImg = jsonObject.optString("pointer_img");
      textASize = baseTextASize = jsonObject.optInt("text_a_size", -1);

      textBSize = baseTextBSize = jsonObject.optInt("text_b_size", -1);
      textAColor = StyleUtils.parseColor(jsonObject.optString("text_a_size_color"));
      textBColor = StyleUtils.parseColor(jsonObject.optString("text_b_size_color"));
    }else if( subType == SPEED_DASHBOARD_2){
      pointerImg = jsonObject.optString("pointer_img");
      textASize = baseTextASize = jsonObject.optInt("text_a_size", -1);
      textBSize = baseTextBSize = jsonObject.optInt("text_b_size", -1);
      textCSize = baseTextCSize = jsonObject.optInt("text_c_size", -1);
      textAColor = StyleUtils.parseColor(jsonObject.optString("text_a_size_color"));
      textBColor = StyleUtils.parseColor(jsonObject.optString("text_b_size_color"));
      textCColor = StyleUtils.parseColor(jsonObject.optString("text_c_size_color"));
      // text2 and its copy receive the same parsed string.
      text2Copy = text2 = jsonObject.optString("text2");
    }
    // The progress settings below are read for every subtype, after the branch.
    colorProgress = StyleUtils.parseColor(jsonObject.optString("color_progress"));
    colorProgress2 = StyleUtils.parseColor(jsonObject.optString("color_progress2"));
    colorProgressStr= jsonObject.optString("color_progress_str");

    // Because this line runs last, its value is what widthProgress and baseWidthProgress hold when
    // parseJson returns.
    widthProgress = baseWidthProgress = jsonObject.optInt("width_progress", -1);

  }

  @Override
  public void applyScale() {
    super.applyScale();
    // Example: baseTextASize 30 at scale 1.5 gives 45, while a base that was never read stays 0.
    widthLine = (int) (baseWidthLine * dataStyle.screenScale);
    widthProgress = (int) (baseWidthProgress * dataStyle.screenScale);
    sizePadding = (int) (baseSizePadding * dataStyle.screenScale);
    textASize = (int) (baseTextASize * dataStyle.screenScale);
    textBSize = (int) (baseTextBSize * dataStyle.screenScale);
    textCSize = (int) (baseTextCSize * dataStyle.screenScale);
  }
}
