/*
 * Plain text style built in code rather than from JSON; every constructor ends up passing a null
 * template to WidgetConfig.
 */
package app.overlay2;

/**
 * 普通文本
 */
public class TextStyle extends WidgetConfig {

    public int kind;
    public String text;

    public int textSize;

    public String titleText;
    public String subtitleText;


    public TextStyle(int kind, String titleText, String subtitleText) {
        super(null);
        this.kind = kind;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

  /**
   * Chains through TextStyle(int) with kind 0, so priority and state also end at -1.
   */
  public TextStyle(String shortText,int textSize) {
    this(0);
    this.text = shortText;
    this.textSize = textSize;
  }

    public TextStyle(int kind) {
        this(kind, "","");
        this.priority = -1;
        this.state = -1;
    }

}
