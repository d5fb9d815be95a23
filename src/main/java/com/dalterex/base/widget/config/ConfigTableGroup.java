/*
 * Builds a titled section for a settings screen: a vertical LinearLayout whose first two children
 * are a divider line and a group-name label, followed by the rows placed inside it.
 * applyAttributes styles the divider and the label from styled attributes and sets the name.
 * setGroupName shows the header pair only when the name is non-empty, groupVisible is true and at
 * least one row after the header is VISIBLE. onLayout reruns that check on every layout pass, so
 * the header follows its rows' visibility.
 */
package com.dalterex.base.widget.config;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.DensityUtils;

/**
 * 设置页group
 */
public class ConfigTableGroup extends LinearLayout {

    /**
     * Start margin of the group name in dp, passed through DensityUtils.dp2px before use.
     */
    public static final int MARGING_DP = 14;

    public final TextView groupNameView;
    public final ImageView groupLineView;
    /**
     * Master switch for the header. It is read only inside setGroupName, so a change shows after
     * the next setGroupName call or layout pass.
     */
    public boolean groupVisible = true;
    public static final boolean SHOW_GROUP_NAME = true;

    public ConfigTableGroup(Context context) {
        this(context, null);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, 0);
    }

    public ConfigTableGroup(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        // Both header views are created here, before any child inflated from XML is added, which
        // is why they sit at indices 0 and 1.
        this.groupNameView = new TextView(context);
        this.groupLineView = new ImageView(context);

        TypedArray a = context.obtainStyledAttributes(attrs, BaseResources.styleable.ConfigTableGroup, defStyleAttr, defStyleRes);
        applyAttributes(context, a);
    }

    public final void applyAttributes(Context context, TypedArray a) {
        // Add main layout
        this.setOrientation(LinearLayout.VERTICAL);

        int size = getResources().getDimensionPixelSize(BaseResources.dimen.divider_line);
        LayoutParams lineParams = new LayoutParams(
                LayoutParams.MATCH_PARENT, a.getDimensionPixelSize(BaseResources.styleable.ConfigTableGroup_groupLineSize, size));
        int lineColor = a.getColor(BaseResources.styleable.ConfigTableGroup_groupLineColor, getResources().getColor(BaseResources.color.comm_view_divider_color));
        groupLineView.setBackgroundColor(lineColor);
        addView(groupLineView, 0, lineParams);

        int groupNameHeight = a.getDimensionPixelSize(BaseResources.styleable.ConfigTableGroup_groupNameHeight, DensityUtils.dp2px(context, 50));

        MarginLayoutParams params = new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.setMarginStart(DensityUtils.dp2px(context, MARGING_DP));
        groupNameView.setMinHeight(groupNameHeight);
        groupNameView.setGravity(Gravity.CENTER_VERTICAL);
        groupNameView.setTextColor(a.getColor(BaseResources.styleable.ConfigTableGroup_groupNameColor, getResources().getColor(BaseResources.color.color_6d6d6d)));
        // The size is read as pixels and set with COMPLEX_UNIT_PX, so it is not scaled a second
        // time.
        groupNameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, a.getDimensionPixelSize(BaseResources.styleable.ConfigTableGroup_groupNameSize,
                getResources().getDimensionPixelSize(BaseResources.dimen.sp_14)));
        addView(this.groupNameView, 1, params);

        // Extract attributes & assign them
        setGroupName(a.getString(BaseResources.styleable.ConfigTableGroup_groupName));
    }

    public void setGroupName(CharSequence text) {
        groupNameView.setText(text);
        boolean isChildVisible = false;
        if (!TextUtils.isEmpty(text)) {
            //判断第一个可见子view，即table的前一个view，不包括上面的Linear的header标题view，
            try {
                int count = getChildCount();
                // Starts at 2 to skip the divider and the name label. For example, with the row at
                // 2 GONE and the row at 3 VISIBLE, the loop stops at 3 and the header is shown;
                // with no rows it never runs and the header stays hidden.
                for (int index = 2; index < count; index++) {
                    View view = getChildAt(index);
                    if (view.getVisibility() == View.VISIBLE) {
                        isChildVisible = true;
                        break;
                    }
                }
            } catch (Exception e) {
            }
        }
        groupLineView.setVisibility(((SHOW_GROUP_NAME && this.groupVisible && isChildVisible) ? View.VISIBLE : View.GONE));
        groupNameView.setVisibility(((SHOW_GROUP_NAME && this.groupVisible && isChildVisible) ? View.VISIBLE : View.GONE));
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Re-evaluates the header with the current name, so hiding or showing rows is reflected
        // after the next layout.
        setGroupName(groupNameView.getText());
    }
}
