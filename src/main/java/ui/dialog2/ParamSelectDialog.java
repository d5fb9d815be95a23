/*
 * Centered dialog with eight option buttons, indexed 0 to 7, and two sets of four containers
 * labelled primary and secondary. The constructor runs initViews, so every view field is filled
 * before a caller can reach updateSelection. A click is mapped from the view id to its index in
 * onClick and passed through notifyOptionSelected to the OnOptionSelectListener, if one is set.
 * updateSelection shows exactly one container set and redraws all eight options so that only the
 * chosen index is highlighted. The dialog never calls updateSelection itself, so the caller must
 * call it again after each click to move the highlight.
 */
package ui.dialog2;

import com.dalterex.app.R;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import static android.view.View.GONE;
import static android.view.View.VISIBLE;

public class ParamSelectDialog extends Dialog implements View.OnClickListener {

    /**
     * Kept for the color and drawable lookups in updateSelection.
     */
    public Context context;
    /**
     * Button n reports index n: onClick maps each button's id to its number.
     */
    public Button buttonOption0, buttonOption1, buttonOption2, buttonOption3, buttonOption4, buttonOption5, buttonOption6;
    public Button buttonOption7;
    /**
     * Label n is recolored together with button n in updateSelection.
     */
    public TextView textOption0, textOption1, textOption2, textOption3, textOption4, textOption5, textOption6, textOption7;
    /**
     * Visible only after updateSelection is called with primary set to true.
     */
    public LinearLayout layoutPrimary0, layoutPrimary1, layoutPrimary2, layoutPrimary3;
    /**
     * Visible only after updateSelection is called with primary set to false.
     */
    public LinearLayout layoutSecondary0, layoutSecondary1, layoutSecondary2, layoutSecondary3;

    /**
     * May be null. notifyOptionSelected then drops the click.
     */
    public OnOptionSelectListener listener;

    public ParamSelectDialog(Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
        initViews();
    }

    /**
     * setContentView must come first, because findViewById searches only the inflated layout. If
     * an id is missing, the lookup returns null and the setOnClickListener or setVisibility call
     * that follows throws NullPointerException.
     */
    public final void initViews() {
        setContentView(R.layout.dialog_param_select);

        layoutPrimary0 = findViewById(R.id.layout_primary_0);
        layoutPrimary1 = findViewById(R.id.layout_primary_1);
        layoutPrimary2 = findViewById(R.id.layout_primary_2);
        layoutPrimary3 = findViewById(R.id.layout_primary_3);

        buttonOption0 = findViewById(R.id.button_option_0);
        // Every button registers this dialog as its listener, so all eight clicks arrive in
        // onClick.
        buttonOption0.setOnClickListener(this);
        buttonOption1 = findViewById(R.id.button_option_1);
        buttonOption1.setOnClickListener(this);
        buttonOption2 = findViewById(R.id.button_option_2);
        buttonOption2.setOnClickListener(this);
        buttonOption3 = findViewById(R.id.button_option_3);
        buttonOption3.setOnClickListener(this);

        textOption0 = findViewById(R.id.text_option_0);
        textOption1 = findViewById(R.id.text_option_1);
        textOption2 = findViewById(R.id.text_option_2);
        textOption3 = findViewById(R.id.text_option_3);

        layoutSecondary0 = findViewById(R.id.layout_subsidiary_0);
        layoutSecondary0.setVisibility(View.GONE);
        layoutSecondary1 = findViewById(R.id.layout_subsidiary_1);
        layoutSecondary0.setVisibility(View.GONE);
        layoutSecondary2 = findViewById(R.id.layout_subsidiary_2);
        layoutSecondary2.setVisibility(View.GONE);
        layoutSecondary3 = findViewById(R.id.layout_subsidiary_3);
        layoutSecondary3.setVisibility(View.GONE);

        buttonOption4 = findViewById(R.id.button_option_4);
        buttonOption4.setOnClickListener(this);
        buttonOption5 = findViewById(R.id.button_option_5);
        buttonOption5.setOnClickListener(this);
        buttonOption6 = findViewById(R.id.button_option_6);
        buttonOption6.setOnClickListener(this);
        buttonOption7 = findViewById(R.id.button_option_7);
        buttonOption7.setOnClickListener(this);

        textOption4 = findViewById(R.id.text_option_4);
        textOption5 = findViewById(R.id.text_option_5);
        textOption6 = findViewById(R.id.text_option_6);
        textOption7 = findViewById(R.id.text_option_7);

        // 获取 Window 的 LayoutParams
        Window window = this.getWindow();
        // getAttributes returns the window's own parameter object, so it already carries the
        // centered gravity when it is passed back to onWindowAttributesChanged below.
        WindowManager.LayoutParams params = window.getAttributes();
        window.setGravity(Gravity.CENTER);
        // 应用布局参数
        this.onWindowAttributesChanged(params);
    }

    /**
     * The null check lets the dialog be shown before a listener is set. A tap in that state has no
     * effect.
     */
    public final void notifyOptionSelected(int index) {
        if (listener != null) {
            listener.onOptionSelected(index);
        }
    }

    /**
     * primary decides which container set is shown: true shows the four primary containers and
     * hides the four secondary ones, false does the reverse. Each option is first reset to its
     * normal color (text_white_93) and its "_n" drawable, then switched to devices_menu_select and
     * the matching "_s" drawable if its index equals selectedIndex. For example, selectedIndex 5
     * highlights only label 5 and button 5 with dialog_mid_s, and leaves the other seven options
     * normal. A value outside 0 to 7, such as -1, leaves every option normal.
     */
    public void updateSelection(boolean primary, int selectedIndex) {
        layoutPrimary0.setVisibility(primary?VISIBLE:GONE);
        layoutPrimary1.setVisibility(primary?VISIBLE:GONE);
        layoutPrimary2.setVisibility(primary?VISIBLE:GONE);
        layoutPrimary3.setVisibility(primary?VISIBLE:GONE);

        layoutSecondary0.setVisibility(!primary?VISIBLE:GONE);
        layoutSecondary1.setVisibility(!primary?VISIBLE:GONE);
        layoutSecondary2.setVisibility(!primary?VISIBLE:GONE);
        layoutSecondary3.setVisibility(!primary?VISIBLE:GONE);

        // Resetting before the check removes the highlight from an option that was selected on an
        // earlier call.
        textOption0.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption0.setBackground(context.getResources().getDrawable(R.drawable.dialog_left_big_n));

        if (selectedIndex == 0) {
            textOption0.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption0.setBackground(context.getResources().getDrawable(R.drawable.dialog_left_big_s));
        }

        textOption1.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption1.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_big_n));
        if (selectedIndex == 1) {
            textOption1.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption1.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_big_s));
        }

        textOption2.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption2.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_left_big_n));
        if (selectedIndex == 2) {
            textOption2.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption2.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_left_big_s));
        }

        textOption3.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption3.setBackground(context.getResources().getDrawable(R.drawable.dialog_single_n));
        if (selectedIndex == 3) {
            textOption3.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption3.setBackground(context.getResources().getDrawable(R.drawable.dialog_single_s));
        }

        textOption4.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption4.setBackground(context.getResources().getDrawable(R.drawable.dialog_left_n));
        if (selectedIndex == 4) {
            textOption4.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption4.setBackground(context.getResources().getDrawable(R.drawable.dialog_left_s));
        }

        textOption5.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption5.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_n));
        if (selectedIndex == 5) {
            textOption5.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption5.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_s));
        }

        textOption6.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption6.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_left_n));
        if (selectedIndex == 6) {
            textOption6.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption6.setBackground(context.getResources().getDrawable(R.drawable.dialog_mid_left_s));
        }

        textOption7.setTextColor(context.getResources().getColor(R.color.text_white_93));
        buttonOption7.setBackground(context.getResources().getDrawable(R.drawable.dialog_single_left_n));
        if (selectedIndex == 7) {
            textOption7.setTextColor(context.getResources().getColor(R.color.devices_menu_select));
            buttonOption7.setBackground(context.getResources().getDrawable(R.drawable.dialog_single_left_s));
        }
    }

    /**
     * Replaces any earlier listener. Passing null silences clicks.
     */
    public void setOnOptionSelectListener(OnOptionSelectListener listener) {
        this.listener = listener;
    }

    /**
     * The index received is always 0 to 7, as assigned in onClick.
     */
    public interface OnOptionSelectListener {
        void onOptionSelected(int index);
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Views whose id matches none of the eight buttons fall through the switch, and no
        // callback is made.
        switch (id) {
            case R.id.button_option_0:
                notifyOptionSelected(0);
                break;
            case R.id.button_option_1:
                notifyOptionSelected(1);
                break;
            case R.id.button_option_2:
                notifyOptionSelected(2);
                break;
            case R.id.button_option_3:
                notifyOptionSelected(3);
                break;
            case R.id.button_option_4:
                notifyOptionSelected(4);
                break;
            case R.id.button_option_5:
                notifyOptionSelected(5);
                break;
            case R.id.button_option_6:
                notifyOptionSelected(6);
                break;
            case R.id.button_option_7:
                notifyOptionSelected(7);
                break;

        }
    }
}
