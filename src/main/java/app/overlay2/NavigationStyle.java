/*
 * Style for a navigation prompt: a title area and a message area with an icon, plus icon and image
 * names for turns, U-turns, lane changes, acceleration and deceleration. parseJson fills in the
 * names, two colors and the JSON-driven sizes together with their base copies. applyScale then
 * rescales every size with the single dataStyle.screenScale factor, including five icon sizes that
 * never come from JSON.
 */
package app.overlay2;

import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;

public class NavigationStyle extends WidgetConfig {
  public int baseTitleWidth;
  public int baseTitleHeight;
  public int titleHeight;

  /**
   * Both colors hold -1 until parseJson replaces them with values parsed from color and
   * title_color.
   */
  public int color = -1;
  public int titleColor = -1;

  /**
   * Icon sizes A to E have fixed bases (53, 67, 273, 184 and 53) and no JSON key; only applyScale
   * changes their live values.
   */
  public int iconSizeA = 53;
  public int baseIconSizeA = 53;
  public int iconSizeB = 67;
  public int baseIconSizeB = 67;

  public int iconSizeC = 273;
  public int baseIconSizeC = 273;
  public int iconSizeD = 184;

  public int baseIconSizeD = 184;
  public int iconSizeE = 53;

  public int baseIconSizeE = 53;
  public int msgIconWidth;
  public int baseMsgIconWidth;
  public int msgIconHeight;
  public int baseMsgIconHeight;
  public int msgWidth;
  public int baseMsgWidth;
  public int msgHeight;
  public int baseMsgHeight;
  public int msgTxtOffset;
  public int baseMsgTxtOffset;

  public int baseMsgIconXOffset;

  public int titleWidth;
  public int msgIconXOffset;
  public String titleBgImg;
  public String msgBgImg;

  public String turnLeftIcon;
  public String turnLeftImg;
  public String turnRightIcon;
  public String turnRightImg;
  public String turnAroundLeftIcon;
  public String turnAroundLeftImg;
  public String turnAroundRightIcon;
  public String turnAroundRightImg;
  public String lineChangeLeftIcon;
  public String lineChangeLeftImg;
  public String lineChangeRightIcon;
  public String lineChangeRightImg;
  public String accIcon;
  public String accImg;
  public String decIcon;
  public String decImg;

  public NavigationStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);
    // Image and icon names are kept as the raw JSON strings; org.json optString yields an empty
    // string for a missing key.
    accImg = jsonObject.optString("acc_img");
    accIcon= jsonObject.optString("acc_icon");
    decImg = jsonObject.optString("dec_img");

    decIcon = jsonObject.optString("dec_icon");
    turnLeftImg = jsonObject.optString("turn_left_img");
    turnLeftIcon = jsonObject.optString("turn_left_icon");
    turnRightImg = jsonObject.optString("turn_right_img");
    turnRightIcon = jsonObject.optString("turn_right_icon");
    turnAroundLeftImg = jsonObject.optString("turn_around_left_img");
    turnAroundLeftIcon = jsonObject.optString("turn_around_left_icon");
    turnAroundRightImg = jsonObject.optString("turn_around_right_img");
    turnAroundRightIcon = jsonObject.optString("turn_around_right_icon");
    lineChangeLeftImg = jsonObject.optString("line_change_left_img");
    lineChangeLeftIcon = jsonObject.optString("line_change_left_icon");
    lineChangeRightImg = jsonObject.optString("line_change_right_img");
    lineChangeRightIcon = jsonObject.optString("line_change_right_icon");

    titleBgImg = jsonObject.optString("title_bg_img");
    msgBgImg = jsonObject.optString("msg_bg_img");
    color = StyleUtils.parseColor(jsonObject.optString("color"));
    titleColor = StyleUtils.parseColor(jsonObject.optString("title_color"));
    // Each size is stored twice, as a live value and a base, and defaults to -1 when absent;
    // applyScale later overwrites only the live value.
    titleWidth = baseTitleWidth = jsonObject.optInt("title_width", -1);
    titleHeight = baseTitleHeight = jsonObject.optInt("title_height", -1);
    msgIconWidth = baseMsgIconWidth = jsonObject.optInt("msg_icon_width", -1);
    msgIconHeight = baseMsgIconHeight = jsonObject.optInt("msg_icon_height", -1);
    msgWidth = baseMsgWidth = jsonObject.optInt("msg_width", -1);
    msgHeight = baseMsgHeight = jsonObject.optInt("msg_height", -1);
    msgTxtOffset = baseMsgTxtOffset = jsonObject.optInt("msg_txt_offset", -1);
    msgIconXOffset = baseMsgIconXOffset = jsonObject.optInt("msg_icon_x_offset", -1);
  }

  /**
   * Every value is computed from its base, so calling this again gives the same result. Example:
   * icon C's base of 273 at scale 0.5 gives 136, because the int cast truncates 136.5; a missing
   * size of -1 at scale 2 becomes -2.
   */
  @Override
  public void applyScale() {
    super.applyScale();
    titleWidth = (int) (baseTitleWidth * dataStyle.screenScale);
    titleHeight = (int) (baseTitleHeight * dataStyle.screenScale);
    iconSizeB = (int) (baseIconSizeB * dataStyle.screenScale);
    iconSizeA = (int) (baseIconSizeA * dataStyle.screenScale);
    iconSizeC = (int) (baseIconSizeC * dataStyle.screenScale);
    msgIconWidth = (int) (baseMsgIconWidth * dataStyle.screenScale);
    msgIconHeight = (int) (baseMsgIconHeight * dataStyle.screenScale);
    msgWidth = (int) (baseMsgWidth * dataStyle.screenScale);
    iconSizeD = (int) (baseIconSizeD * dataStyle.screenScale);
    iconSizeE = (int) (baseIconSizeE * dataStyle.screenScale);
    msgHeight = (int) (baseMsgHeight * dataStyle.screenScale);
    msgTxtOffset = (int) (baseMsgTxtOffset * dataStyle.screenScale);
    msgIconXOffset = (int) (baseMsgIconXOffset * dataStyle.screenScale);
  }
}
