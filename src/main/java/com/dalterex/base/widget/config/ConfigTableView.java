/*
 * Builds one row of a settings list: a title with an optional hint on the start side, and a value
 * area on the end side that shows text, a switch, a spinner, an icon, a range bar or a button,
 * chosen by viewType. An optional seekbar line can appear below. applyAttributes creates the view
 * tree from styled attributes and ends with setType, which picks the visible value widget. Row
 * clicks go through internal listeners set in setupListeners, which forward to the listener stored
 * by the overridden setOnClickListener. The enable, disable and show-only setters share
 * viewEnabled, onlyShow and nextIconDrawable, so the end icon can be removed and later restored.
 */
package com.dalterex.base.widget.config;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.ColorRes;
import androidx.core.content.ContextCompat;

import com.csdn.roundview.RoundTextView;
import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;

public class ConfigTableView extends RelativeLayout {

    /**
     * Values of the tableLineStyle attribute. applyAttributes gives the line zero width for any
     * value other than 1 or 2.
     */
    public static final int LINE_STYLE_NONE = 0;//不显示横线
    public static final int LINE_STYLE_TEXT_ALIGN = 0x1;//横线与文字左右对齐
    public static final int LINE_STYLE_FILL_WIDTH = 0x2;//横线充满左右边距

    /**
     * Values of tableLineGravity. Only 1 moves the line to the bottom; anything else leaves it at
     * the top.
     */
    public static final int LINE_GRAVITY_TOP = 0;//顶部
    public static final int LINE_GRAVITY_BOTTOM = 0x1; //底部

    public final ImageView lineView;//横线
    public final TextView nameView;//标题
    public final TextView hintView;//标题下面的小标题
    public final TextView textView;//右边文字
    public final Spinner optionSpinner;//选项
    public final SwitchButton switchButton;//开关
    public final ImageView iconView;//右侧图标
    public final ImageView flagIconView;//右侧文字左边的标志icon
    public final RangeBar rangeBar;//进度栏
    public final RoundTextView buttonView;//标题栏右侧功能按钮
    public final LinearLayout seekBarLayout;// seekbar左右icon和seekbar的layout
    public final SeekBar seekBar;//进度条

    public final ImageView seekBarLeftIcon;//seekbar左边icon
    public final ImageView seekBarRightIcon;//seekbar右边icon
    /**
     * Side length of the seekbar end icons. It is set to 16 dp in applyAttributes and reused by
     * setSeekBarLeftIcon and setSeekBarRightIcon.
     */
    public int seekBarIconSize;

    /**
     * Kept from applyAttributes for the later setters that load drawables and colors and convert
     * dp sizes.
     */
    public Context context;

    /**
     * Set by setType and read by setText, the click listeners and the enable setters. Only 1, 2,
     * 3, 4, 7 and 10 have layouts of their own; every other value is shown like 0.
     */
    public int viewType = 0;//0右边文字, 1 右侧switchbutton，2右侧选项，3右侧图片
    //4 右侧文字 下面是进度条 7 右侧文字，下面为RangeBar 10右侧是按钮
    public boolean switchFullArea = true;
    public Drawable nextIconDrawable = null;
    /**
     * Listener given to setOnClickListener. Only the internal listeners in setupListeners call it.
     */
    public OnClickListener clickListener;
    public boolean onlyShow = false;//只展示，没有点击响应效果等
    /**
     * State guard shared by setTableViewEnabled and setTableViewDisable, so repeating the current
     * state does nothing. Calling setEnabled directly does not update it.
     */
    public boolean viewEnabled = true;//是否有效

    public ConfigTableView(Context context) {
        this(context, null);
    }

    public ConfigTableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigTableView(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    /**
     * Every child view is created before applyAttributes adds and styles it. setupListeners runs
     * last, so the initial setChecked from the switch attribute does not reach the check-change
     * callback.
     */
    public ConfigTableView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        this.lineView = new ImageView(context);
        this.nameView = new TextView(context);
        this.hintView = new TextView(context);
        this.textView = new TextView(context);
        this.optionSpinner = new Spinner(context);
        this.switchButton = new SwitchButton(context);
        this.iconView = new ImageView(context);
        this.flagIconView = new ImageView(context);
        this.rangeBar = new RangeBar(context);
        this.buttonView = new RoundTextView(context);
        this.seekBarLayout = new LinearLayout(context);
        this.seekBarLayout.setOrientation(LinearLayout.HORIZONTAL);
        this.seekBar = new SeekBar(context);
        this.seekBarLeftIcon = new ImageView(context);
        this.seekBarRightIcon = new ImageView(context);

        TypedArray a = context.obtainStyledAttributes(attrs, BaseResources.styleable.ConfigTableView, defStyleAttr, defStyleRes);
        applyAttributes(context, a);

        setupListeners();
    }

    public final void applyAttributes(Context context, TypedArray a) {
        this.context = context;
        int margin = DensityUtils.dp2px(context, 14);
        // An empty child 1 pixel wide and 56 dp tall. When the row's height wraps its content, the
        // row is at least this tall, and the vertically centred label row sits in the middle of
        // it.
        LayoutParams padParam = new LayoutParams(1, DensityUtils.dp2px(context, 56));
        TextView pad = new TextView(context);
        addView(pad, padParam);

        int size = getResources().getDimensionPixelSize(BaseResources.dimen.divider_line);
        // Thickness comes from tableLineSize, falling back to the divider_line dimension in
        // pixels.
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, a.getDimensionPixelSize(BaseResources.styleable.ConfigTableView_tableLineSize, size));
        int lineColor = a.getColor(BaseResources.styleable.ConfigTableView_tableLineColor, getResources().getColor(BaseResources.color.comm_view_divider_color));
        lineView.setBackgroundColor(lineColor);
        int lineAlign = a.getInteger(BaseResources.styleable.ConfigTableView_tableLineStyle, LINE_STYLE_TEXT_ALIGN);
        int lineGravity = a.getInteger(BaseResources.styleable.ConfigTableView_tableLineGravity, LINE_GRAVITY_TOP);
        // The default TEXT_ALIGN insets the line by the 14 dp margin on both sides. FILL_WIDTH
        // spans the whole row. NONE or an unknown value leaves a width of 0.
        if (lineAlign == LINE_STYLE_TEXT_ALIGN) {
            lineParams.setMarginStart(margin);
            lineParams.setMarginEnd(margin);
            lineParams.width = LayoutParams.MATCH_PARENT;
        } else if (lineAlign == LINE_STYLE_FILL_WIDTH) {
            lineParams.width = LayoutParams.MATCH_PARENT;
        } else {
            lineParams.width = 0;
        }
        // Without this rule a RelativeLayout child sits at the top, which is the LINE_GRAVITY_TOP
        // case.
        if (lineGravity == LINE_GRAVITY_BOTTOM) {
            lineParams.addRule(ALIGN_PARENT_BOTTOM);
        }
        addView(lineView, lineParams);

        RelativeLayout phonelableLayout = new RelativeLayout(context);
        LayoutParams labelRowParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelRowParams.addRule(CENTER_VERTICAL);
        addView(phonelableLayout, labelRowParams);


        // Its id is the anchor that the seekbar line is placed BELOW further down.
        RelativeLayout labelValueLayout = new RelativeLayout(context);
        labelValueLayout.setId(BaseResources.id.table_label_value_root_ll);
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        phonelableLayout.addView(labelValueLayout, layoutParams);

        LinearLayout phoneLabelLayout = new LinearLayout(context);
        phoneLabelLayout.setOrientation(LinearLayout.VERTICAL);
        phoneLabelLayout.setId(BaseResources.id.table_lable_ll);
        LayoutParams labelParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        labelParams.addRule(CENTER_VERTICAL);
        labelParams.addRule(ALIGN_PARENT_START);
        labelParams.setMarginStart(margin);
        labelParams.topMargin = margin / 2;
        labelParams.setMarginEnd(DensityUtils.dp2px(context, 5));
        labelParams.bottomMargin = margin / 2;
        // Bounds the title column by the start of the value column, so the two columns share the
        // row width instead of overlapping.
        labelParams.addRule(START_OF, BaseResources.id.table_value_ll);
        labelValueLayout.addView(phoneLabelLayout, labelParams);

        // 设置 name 及相关属性
        nameView.setId(BaseResources.id.table_lable);
        nameView.setTextColor(a.getColor(BaseResources.styleable.ConfigTableView_tableNameColor, getResources().getColor(BaseResources.color.color_font_normal)));
        nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(BaseResources.styleable.ConfigTableView_tableNameSize,
                getResources().getDimensionPixelSize(BaseResources.dimen.font_size_16)));
        LinearLayout.LayoutParams nameParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneLabelLayout.addView(nameView, nameParams);

        String sequence = a.getString(BaseResources.styleable.ConfigTableView_tableName);
        setName(sequence);

        hintView.setId(BaseResources.id.table_hint);
        hintView.setTextColor(a.getColor(BaseResources.styleable.ConfigTableView_tableHintColor, getResources().getColor(BaseResources.color.color_font_normal_hit)));
        hintView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(BaseResources.styleable.ConfigTableView_tableHintSize,
                getResources().getDimensionPixelSize(BaseResources.dimen.sp_11)));
        LayoutParams hintParams = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        phoneLabelLayout.addView(hintView, hintParams);
        sequence = a.getString(BaseResources.styleable.ConfigTableView_tableHint);
        setHint(sequence);

        LinearLayout valueLayout = new LinearLayout(context);
        LayoutParams valueParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        valueParams.setMarginEnd(margin);
        valueParams.addRule(ALIGN_PARENT_END);
        valueParams.addRule(CENTER_VERTICAL);
        valueLayout.setGravity(Gravity.RIGHT);
        valueLayout.setId(BaseResources.id.table_value_ll);
        labelValueLayout.addView(valueLayout, valueParams);


        LayoutParams flagIconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        flagIconParams.setMarginEnd(DensityUtils.dp2px(context, 5));
        valueLayout.addView(flagIconView, flagIconParams);

        LayoutParams textParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Kept in nextIconDrawable so the enable and show-only setters can restore the icon after
        // clearing it. At this point onlyShow is still false, so a given icon is applied.
        nextIconDrawable = (BitmapDrawable) a.getDrawable(BaseResources.styleable.ConfigTableView_tableNextIcon);
        setNextIcon(nextIconDrawable);
        textView.setTextColor(a.getColor(BaseResources.styleable.ConfigTableView_tableTextColor, getResources().getColor(BaseResources.color.color_font_normal_hit)));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(BaseResources.styleable.ConfigTableView_tableTextSize,
                getResources().getDimensionPixelSize(BaseResources.dimen.sp_14)));
        textView.setId(BaseResources.id.table_text);
        valueLayout.addView(textView, textParams);
        sequence = a.getString(BaseResources.styleable.ConfigTableView_tableText);
        // viewType is read here, before setText, so the initial text already goes to the range bar
        // for type 7 or to the button for type 10. setType reads the same attribute again below.
        viewType = a.getInteger(BaseResources.styleable.ConfigTableView_tableType, 0);
        setText(sequence);

        LayoutParams optionParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        optionSpinner.setId(BaseResources.id.table_option);
        valueLayout.addView(optionSpinner, optionParams);

        LayoutParams switchParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        switchButton.setId(BaseResources.id.table_switch);
        int nMargin = DensityUtils.dp2px(context, -5);
        switchButton.setThumbMargin(nMargin, nMargin, nMargin, nMargin);
        // Theme tint for the switch; setTableViewEnabled replaces it with the hint color while
        // disabled and puts it back when enabled.
        switchButton.setTintColor(getResources().getColor(BaseResources.color.color_theme));
        valueLayout.addView(switchButton, switchParams);
        switchButton.setThumbSize(DensityUtils.dp2px(context, 20), 0);
        boolean checked = a.getBoolean(BaseResources.styleable.ConfigTableView_tableSwitchStatus, false);
        setChecked(checked);

        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);//ConfigTableView_tableIconSize
        BitmapDrawable iconDrawable = (BitmapDrawable) a.getDrawable(BaseResources.styleable.ConfigTableView_tableIcon);
        if (iconDrawable != null) {
            iconView.setBackground(iconDrawable);
            // A positive tableIconSize makes the icon square at that size; 0 or a missing value
            // keeps wrap_content.
            int tableIconSize = a.getDimensionPixelSize(BaseResources.styleable.ConfigTableView_tableIconSize, 0);
            if (tableIconSize > 0) {
                iconParams.width = tableIconSize;
                iconParams.height = tableIconSize;
            }
        }
        valueLayout.addView(iconView, iconParams);

        LayoutParams rangeParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rangeBar.setId(BaseResources.id.table_range);
        valueLayout.addView(rangeBar, rangeParams);

        LayoutParams buttonParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        buttonView.setId(BaseResources.id.table_botton);
        buttonView.setRadius(200);
        buttonView.setStrokeWidth(1);
        buttonView.setStrokeColor(getResources().getColor(BaseResources.color.color_theme));
        // These padding values are raw pixels, not passed through dp2px.
        buttonView.setPadding(30, 10, 30, 10);
        buttonView.setTextColor(getResources().getColor(BaseResources.color.color_theme));
        valueLayout.addView(buttonView, buttonParams);

        //init seekbar layout ,add left icon and seebkar itself.
        seekBarIconSize = DensityUtils.dp2px(context, 16);
        // The left icon is added only when the attribute is set; otherwise the seekbar is the
        // first child of seekBarLayout.
        BitmapDrawable seekbarLeftDrawable = (BitmapDrawable) a.getDrawable(BaseResources.styleable.ConfigTableView_seekbarLeftIcon);
        if (seekbarLeftDrawable != null) {
            LinearLayout.LayoutParams leftIconParams = new LinearLayout.LayoutParams(
                    seekBarIconSize, seekBarIconSize);
            seekBarLeftIcon.setImageDrawable(seekbarLeftDrawable);
            seekBarLayout.addView(seekBarLeftIcon, leftIconParams);
        }
        // Zero width with weight 1 lets the seekbar take all the width left between the optional
        // end icons.
        LinearLayout.LayoutParams flex = new LinearLayout.LayoutParams(0,
                LayoutParams.WRAP_CONTENT);
        flex.weight = 1;
        seekBar.setThumb(context.getDrawable(BaseResources.drawable.seekbar_thumb));
        seekBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(BaseResources.color.color_theme)));
        // Top and bottom padding of one margin give the seekbar line its vertical space, while the
        // seekbar keeps its own start and end padding.
        seekBar.setPadding(seekBar.getPaddingStart(), margin, seekBar.getPaddingEnd(), margin);
        seekBarLayout.addView(seekBar, flex);

        BitmapDrawable seekbarRightDrawable = (BitmapDrawable) a.getDrawable(BaseResources.styleable.ConfigTableView_seekbarRigjtIcon);
        if (seekbarRightDrawable != null) {
            LinearLayout.LayoutParams rightIconParams = new LinearLayout.LayoutParams(
                    seekBarIconSize, seekBarIconSize);
            seekBarRightIcon.setImageDrawable(seekbarRightDrawable);
            seekBarLayout.addView(seekBarRightIcon, rightIconParams);
        }

        LayoutParams seekBarParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        seekBarParams.setMarginStart(margin);
        seekBarParams.setMarginEnd(margin);
        seekBarLayout.setGravity(Gravity.CENTER_VERTICAL);
        // Places the seekbar line under the title/value row. setType shows it only for type 4.
        seekBarParams.addRule(BELOW, BaseResources.id.table_label_value_root_ll);
        phonelableLayout.addView(seekBarLayout, seekBarParams);

        //设置view类型
        int type = a.getInteger(BaseResources.styleable.ConfigTableView_tableType, 0);
        setType(type);

        // The flag icon starts hidden until setFlagIcon receives a drawable.
        setFlagIcon(null);
    }

    public final void setupListeners() {
        // Registered on super because this class's setOnClickListener only stores clickListener.
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Switch rows in full-area mode: a row click clicks the switch and reports this
                // view. With switchFullArea false, a row click does nothing here, and the switch's
                // own change callback below reports instead. Either way, one tap notifies
                // clickListener once.
                if (viewType == 1) {
                    if (switchFullArea) {
                        switchButton.performClick();
                        if (clickListener != null) {
                            clickListener.onClick(ConfigTableView.this);
                        }
                    }
                } else {
                    if (clickListener != null) {
                        clickListener.onClick(v);
                    }
                }
            }
        });
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (viewType == 1 && switchFullArea == false && clickListener != null) {
                    clickListener.onClick(ConfigTableView.this);
                }
            }
        });
    }

    /**
     * 获取开关选中状态
     *
     * @return 是否选中
     */
    public boolean isChecked() {
        return switchButton.isChecked();
    }

    /**
     * 设置开关选中状态
     *
     * @param checked 是否选中
     */
    public void setChecked(boolean checked) {
        switchButton.setChecked(checked);
    }

    /**
     * 设置标志图标，null则隐藏
     *
     * @param drawable
     */
    public void setFlagIcon(Drawable drawable) {
        if (drawable == null) {
            flagIconView.setVisibility(GONE);
        } else {
            flagIconView.setImageDrawable(drawable);
            flagIconView.setVisibility(VISIBLE);
        }
    }

    public void setHint(String hintStr) {
        // Null, empty and whitespace-only hints hide the view; for example, "  " trims to empty.
        // The old text is left in place when hidden.
        if (TextUtils.isEmpty(hintStr) || TextUtils.isEmpty(hintStr.trim())) {
            hintView.setVisibility(GONE);
        } else {
            hintView.setVisibility(VISIBLE);
            hintView.setText(hintStr);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * 设置右侧文字后面的图标
     *
     * @param drawable 没有则传null；有则传图片
     */
    public void setNextIcon(Drawable drawable) {
        // A null drawable or show-only mode clears the end icon but leaves nextIconDrawable
        // untouched, so a later call with nextIconDrawable puts it back.
        if (drawable != null && !onlyShow) {
            nextIconDrawable = drawable;
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, drawable, null);
            textView.setCompoundDrawablePadding(DensityUtils.dp2px(context, 1));
        } else {
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        }
    }

    /**
     * 设置点击事件
     *
     * @param l 点击事件
     */
    @Override
    public void setOnClickListener(OnClickListener l) {
        this.clickListener = l;
    }

    public void setSeekBarLeftIcon(int res) {
        // Values of 0 or less are ignored. The icon is inserted at index 0, before the seekbar.
        if (res > 0) {
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                    seekBarIconSize, seekBarIconSize);
            seekBarLeftIcon.setImageDrawable(context.getDrawable(res));
            seekBarLayout.addView(seekBarLeftIcon, 0, params6);
        }
    }

    public void setSeekBarLeftString(String string) {
        // Each call with non-empty text adds a new label at the start of the seekbar line. This
        // class keeps no reference to these labels and never removes them.
        if (!TextUtils.isEmpty(string)) {
            TextView textViewLeft = new TextView(context);
            textViewLeft.setText(string);
            textViewLeft.setTextColor(ContextCompat.getColor(context, BaseResources.color.color_font_normal));
            textViewLeft.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(BaseResources.dimen.font_size_16));
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            seekBarLayout.addView(textViewLeft, 0, params6);
        }
    }

    public void setSeekBarRightIcon(int res) {
        if (res > 0) {
            LinearLayout.LayoutParams params5 = new LinearLayout.LayoutParams(
                    seekBarIconSize, seekBarIconSize);
            seekBarRightIcon.setImageDrawable(context.getDrawable(res));
            // Appended at the end, after the seekbar.
            seekBarLayout.addView(seekBarRightIcon, params5);
        }
    }

    public void setSeekBarRightString(String string) {
        if (!TextUtils.isEmpty(string)) {
            TextView textViewRight = new TextView(context);
            textViewRight.setText(string);
            textViewRight.setTextColor(ContextCompat.getColor(context, BaseResources.color.color_font_normal));
            textViewRight.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimensionPixelSize(BaseResources.dimen.font_size_16));
            LinearLayout.LayoutParams params6 = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            seekBarLayout.addView(textViewRight, params6);
        }
    }

    /**
     * 是否整块可点击
     *
     * @param fullArea 默认true，false则只有switch可以点击
     */
    public void setSwitchFullArea(boolean fullArea) {
        // The switch is enabled only when fullArea is false, matching which path in setupListeners
        // reports clicks.
        this.switchFullArea = fullArea;
        this.switchButton.setEnabled(!fullArea);
    }

    public void setTableNameTextColor(int colorRes) {
        // Takes a color resource id, which is resolved here, not a color value.
        nameView.setTextColor(getResources().getColor(colorRes));
    }

    /**
     * true restores the normal title color and enabled state. false greys the title, disables the
     * row and sets the text to the comm_unsupport string. A switch row shows the switch when true
     * and shows that text in its place when false. A text row gets its remembered end icon back or
     * loses it.
     */
    private void setTableViewUnsupport(boolean disable) {
        if (disable) {//可用
            setTableNameTextColor(BaseResources.color.color_font_normal);
            setEnabled(true);
        } else {//不可用
            setTableNameTextColor(BaseResources.color.color_font_normal_hit);
            setEnabled(false);
            setText(getResources().getString(BaseResources.string.comm_unsupport));
        }
        if (viewType == 1) {//开关
            switchButton.setVisibility(disable ? VISIBLE : GONE);
            textView.setVisibility(disable ? GONE : VISIBLE);
        } else if (viewType == 0) {//文本
            setNextIcon(disable ? nextIconDrawable : null);
        }
    }

    /**
     * 置灰，设置控件是否disable
     *
     * @param disable true为使控件不可用；false为可用
     */
    public void setTableViewDisable(boolean disable) {
        // Example: with viewEnabled true, disable true passes this check, sets viewEnabled to
        // false and calls setTableViewUnsupport(false). A second identical call returns at once.
        if (viewEnabled == !disable) {
            return;
        }
        viewEnabled = !disable;
        setTableViewUnsupport(!disable);
    }

    /**
     * 设置控件是否可用
     *
     * @param enable true为使控件可用；false则不可用
     */
    public void setTableViewEnabled(boolean enable) {
        if (viewEnabled == enable) {
            return;
        }
        // Unlike setTableViewDisable, the text is not replaced, and a switch row keeps its switch,
        // tinted with the hint color while disabled.
        viewEnabled = enable;
        setEnabled(enable);
        setTableNameTextColor(enable ? BaseResources.color.color_font_normal : BaseResources.color.color_font_normal_hit);
        if (viewType == 1) {//开关
            switchButton.setTintColor(ContextCompat.getColor(context, enable ? BaseResources.color.color_theme : BaseResources.color.color_font_normal_hit));
        } else if (viewType == 0) {//文本
            setNextIcon(enable ? nextIconDrawable : null);
        }
    }

    /**
     * 只展示tableview的信息，不接受点击事件
     *
     * @param showOnly ture 为只展示，不接受点击响应
     */
    public void setTableViewOnlyShow(boolean showOnly) {
        // onlyShow is assigned first because setNextIcon checks it. Turning show-only off passes
        // nextIconDrawable back in and restores the icon.
        this.onlyShow = showOnly;
        setEnabled(!showOnly);
        setNextIcon(onlyShow ? null : nextIconDrawable);
    }

    public void setText(String text) {
        // Types 7 and 10 route the text to the range bar or the button. Every other type writes to
        // textView, even when it is hidden.
        if (viewType == 7) {
            rangeBar.setValueStr(text);
        } else if (viewType == 10) {
            buttonView.setText(text);
        } else {
            textView.setText(text);
        }
    }

    public void setTextColor(@ColorRes int res) {
        textView.setTextColor(ContextCompat.getColor(context, res));
    }

    /**
     * 改变view类型
     *
     * @param type 0右边文字，1右侧switchbutton，2右侧选项,3显示图片,4右侧文字 底部是seekbar,
     *             7 右侧文字，下面为RangeBar 10右侧是按钮
     */
    public void setType(int type) {
        viewType = type;
        // The seekbar line, range bar and button are hidden first, and only the branch for their
        // type shows them again. Types other than 1, 2, 3, 4, 7 and 10 fall through to the text
        // layout of type 0.
        seekBarLayout.setVisibility(GONE);
        rangeBar.setVisibility(GONE);
        buttonView.setVisibility(GONE);
        if (type == 1) {
            textView.setVisibility(GONE);
            switchButton.setVisibility(VISIBLE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
        } else if (type == 2) {
            textView.setVisibility(GONE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(VISIBLE);
            iconView.setVisibility(GONE);
        } else if (type == 3) {
            textView.setVisibility(GONE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(VISIBLE);
        } else if (type == 4) {
            textView.setVisibility(VISIBLE);//title右边文字
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
            seekBarLayout.setVisibility(VISIBLE);
            // Type 4 also drops the end icon from the text, without touching nextIconDrawable.
            textView.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, null);
        } else if (type == 7) {
            textView.setVisibility(GONE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
            rangeBar.setVisibility(VISIBLE);
        } else if (type == 10) {
            textView.setVisibility(GONE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
            buttonView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(VISIBLE);
            switchButton.setVisibility(GONE);
            optionSpinner.setVisibility(GONE);
            iconView.setVisibility(GONE);
        }
        // Reapplies the current full-area mode, so the switch's enabled state is set again after
        // each type change.
        setSwitchFullArea(switchFullArea);
    }

    /**
     * Draws a rounded, theme-colored 2 dp border over the row and blinks it out. Width and height
     * are taken from the row at call time, so before the first layout they are 0. An elevation of
     * 6 dp keeps the overlay drawn above the other children.
     */
    public void playFlashAnimation() {
        View flashView = new View(context);
        flashView.setClickable(false);

        GradientDrawable borderDrawable = new GradientDrawable();
        borderDrawable.setShape(GradientDrawable.RECTANGLE);
        borderDrawable.setCornerRadius(DensityUtils.dp2px(context, 4));
        borderDrawable.setStroke(DensityUtils.dp2px(context, 2), ContextCompat.getColor(context, BaseResources.color.color_theme));
        borderDrawable.setColor(Color.TRANSPARENT);

        flashView.setBackground(borderDrawable);
        flashView.setElevation(DensityUtils.dp2px(context, 6));

        LayoutParams params = new LayoutParams(getWidth(), getHeight());
        params.setMarginStart(DensityUtils.dp2px(context, 8));
        params.setMarginEnd(DensityUtils.dp2px(context, 8));
        addView(flashView, params);

        // Alpha runs from 1 to 0, then with two reverse repeats back to 1 and again to 0. That is
        // three 1000 ms runs, 3 s in total, ending invisible before the end listener removes the
        // overlay.
        ObjectAnimator animator = ObjectAnimator.ofFloat(flashView, "alpha", 1f, 0f);
        animator.setDuration(1000);
        animator.setRepeatMode(ObjectAnimator.REVERSE);
        animator.setRepeatCount(2);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(flashView);
            }
        });
        animator.start();
    }
}
