/*
 * Style made of a list of text and image overlays. parseJson builds one overlay for each entry of
 * the elms array and lets it parse its own JSON. applyScale pushes the screen factors into every
 * overlay. clone copies the overlays so the clone can be changed on its own.
 */
package app.overlay2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.config3.DataStyleTemplate;
import app.datastyle.StyleUtils;
import app.element.ImageOverlay;
import app.element.OverlayItem;
import app.element.TextOverlay;

/**
 * 文本与图片元素
 */
public class ElementsStyle extends WidgetConfig implements Cloneable {

  public String fontFamily;

  public List<TextOverlay> textElements = new ArrayList<>();

  public List<ImageOverlay> imageElements = new ArrayList<>();

  public ElementsStyle(DataStyleTemplate dataStyleTemplate) {
    super(dataStyleTemplate);
  }


  @Override
  public Object clone() {
    // The lists are rebuilt from each overlay's own clone, so changing an overlay in the clone
    // leaves the original's overlays untouched.
    ElementsStyle theClone = (ElementsStyle) super.clone();

    List<TextOverlay> cloneTextElements = new ArrayList<>();
    for (int i = 0, len = textElements.size(); i < len; i++) {
      cloneTextElements.add((TextOverlay) (textElements.get(i).clone()));
    }
    List<ImageOverlay> cloneImageElements = new ArrayList<>();
    for (int i = 0, len = imageElements.size(); i < len; i++) {
      cloneImageElements.add((ImageOverlay) (imageElements.get(i).clone()));
    }

    theClone.textElements = cloneTextElements;
    theClone.imageElements = cloneImageElements;

    return theClone;
  }

  @Override
  public void parseJson(JSONObject jsonObject) throws JSONException {
    super.parseJson(jsonObject);

    fontFamily = jsonObject.optString("font_family");

    // Elements are appended to the existing lists, so a second parseJson call on the same instance
    // keeps the earlier elements too.
    JSONArray elms = jsonObject.optJSONArray("elms");

    if (elms != null && elms.length() > 0) {
      for (int i = 0; i < elms.length(); i++) {
        OverlayItem imgAreaItem = null;
        JSONObject elmObj = elms.getJSONObject(i);
        // elm_type and frame are read with getString, so an entry lacking either throws
        // JSONException. Types other than txt or img, in any letter case, are skipped.
        String elmType = elmObj.getString("elm_type");
        if (elmType.equalsIgnoreCase("txt")) {
          String frame = elmObj.getString("frame");

          // Only text overlays receive dataStyle when they are constructed.
          imgAreaItem = new TextOverlay(StyleUtils.parseFourInts(frame), dataStyle);
          textElements.add((TextOverlay) imgAreaItem);

        } else if (elmType.equalsIgnoreCase("img")) {
          String frame = elmObj.getString("frame");

          imgAreaItem = new ImageOverlay(StyleUtils.parseFourInts(frame));
          imageElements.add((ImageOverlay) imgAreaItem);

        }
        if (imgAreaItem != null) {
          imgAreaItem.parse(elmObj);
        }
      }
    }
  }

  @Override
  public void applyScale() {
    super.applyScale();

    // The position is recomputed from its base with the separate X and Y factors. Each overlay
    // gets the uniform factor as well as both axis factors.
    posX = (int) (basePosX * dataStyle.screenScaleX);
    posY = (int) (basePosY * dataStyle.screenScaleY);

    if( textElements!=null ){
      for(TextOverlay t:textElements){
        t.scale(dataStyle.screenScale,dataStyle.screenScaleX,dataStyle.screenScaleY);
      }
    }

    if( imageElements!=null ){
      for(ImageOverlay t:imageElements){
        t.scale(dataStyle.screenScale,dataStyle.screenScaleX,dataStyle.screenScaleY);
      }
    }

  }


}
