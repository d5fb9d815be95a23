/*
 * A horizontal stepper widget. The constructor lays out a minus image, a centered value label and
 * a plus image, in that order. A click on either image moves currentValue by step. setValue clamps
 * the result into [minValue, maxValue] and redraws the label, adding the unit when one is set.
 * Only click-driven changes reach the listener; setRange, setValue and setValueStr update
 * silently.
 */
package com.dalterex.base.widget.config;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.StringUtils;

public class RangeBar extends LinearLayout implements View.OnClickListener {
  public static final String TAG = "RangeBar";
  public int buttonHeight;
  public int buttonWidth;
  public ImageView subButton;
  public ImageView addButton;
  public TextView valueText;

  public int minValue = 0;
  /**
   * Defaults to 0, so until setRange runs, every setValue clamps to 0: 5 gives 0 and -3 gives 0.
   */
  public int maxValue;
  /**
   * Defaults to 0, so the buttons leave the value unchanged until setRange supplies a step.
   */
  public int step;
  public int currentValue = 0;
  public OnValueChangeListener valueListener;
  public String unit;


  /**
   * Bounds, step and unit are stored before setValue, so the initial value is clamped against the
   * new range and shown with the new unit. For example, setRange(15, 0, 10, 1, "s") shows "10 s".
   */
  public void setRange(int c, int min, int max, int step, String str) {
    this.minValue = min;
    this.maxValue = max;
    this.step = step;
    this.unit = str;
    setValue(c);
  }


  @Override
  public void onClick(View v) {
    if (v == subButton) {
      // setValue clamps at minValue. The listener still fires at the bound even when the value did
      // not change.
      setValue(currentValue - step);
      if (valueListener != null) {
        valueListener.onValueChanged(currentValue);
      }
    } else if (v == addButton) {
      setValue(currentValue + step);
      if (valueListener != null) {
        valueListener.onValueChanged(currentValue);
      }
    }
  }

  public RangeBar(Context context) {
    this(context, null);
  }

  /**
   * 构造器
   */
  public RangeBar(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public RangeBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    this(context, attrs, defStyleAttr, 0);
  }

  public RangeBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    // Both buttons are square, 20 dp on each side, converted to pixels.
    this.buttonHeight = this.buttonWidth = DensityUtils.dp2px(context, 20);
    subButton = new ImageView(context);
    subButton.setImageResource(BaseResources.drawable.setting_sub);
    addButton = new ImageView(context);
    addButton.setImageResource(BaseResources.drawable.setting_add);
    valueText = new TextView(context);

    LayoutParams lllp = new LayoutParams(buttonWidth, buttonHeight);
    lllp.gravity = Gravity.CENTER_VERTICAL;
    addView(subButton, lllp);

    // The fixed 200-pixel label width keeps the plus button's position independent of the text
    // length.
    lllp = new LayoutParams(200, LayoutParams.WRAP_CONTENT);
    lllp.gravity = Gravity.CENTER;
    valueText.setGravity(Gravity.CENTER);
    addView(valueText, lllp);

    lllp = new LayoutParams(buttonWidth, buttonHeight);
    lllp.gravity = Gravity.CENTER_VERTICAL;
    addView(addButton, lllp);


    subButton.setOnClickListener(this);
    addButton.setOnClickListener(this);
  }


  /**
   * 回掉函数
   */
  public void setOnOptListener(OnValueChangeListener optListener) {
    // Only onClick reads this listener, and a null listener just turns off notification.
    this.valueListener = optListener;
  }


  public void setValue(int value) {
    // Values above maxValue become maxValue, and values below minValue become minValue. With min 0
    // and max 10: 12 becomes 10, -2 becomes 0, and 7 stays 7.
    value = value <= maxValue ? value = value >= minValue ? value : minValue : maxValue;
    currentValue = value;
    // With no unit the label is the bare number; otherwise it is the number, a space and the unit,
    // such as "7 s".
    if (StringUtils.isEmpty(unit)) {
      valueText.setText(String.valueOf(currentValue));
    } else {
      valueText.setText(currentValue + " " + unit);
    }
  }


  public void setValueStr(String value) {
    try {
      // Integer.valueOf throws NumberFormatException for null or non-numeric text such as "abc".
      setValue(Integer.valueOf(value));
    } catch (Exception e) {
      Logger.warn(TAG, value + " is not Integer");
      // On bad input the current value is applied again, which redraws the label with the present
      // unit and range.
      setValue(currentValue);
    }
  }


  /**
   * 回调函数
   */
  public interface OnValueChangeListener {
    /**
     * 回调值设置
     */
    void onValueChanged(int value);
  }
}
