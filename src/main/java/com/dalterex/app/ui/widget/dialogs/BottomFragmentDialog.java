/*
 * Bottom-anchored dialog that wraps the content view given at construction under a transparent
 * mask filling the space above. A tap on the mask closes it when cancelable, and the back key is
 * consumed when outsideCancelable is false. onStart pins the window to the bottom at full screen
 * width with a transparent background and slide style. Subclasses fill in initView and refresh,
 * which onCreateView calls in that order after the container exists.
 */
package com.dalterex.app.ui.widget.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.dalterex.app.R;
import com.dalterex.app.ui.activity.abs.BaseActivity;

public abstract class BottomFragmentDialog extends AbsDialogFragment {
    public BaseActivity activity;
    public boolean fullScreen;
    public View contentView;
    public View imageMask;
    public LinearLayout container;

    /**
     * cancelable governs mask taps and touches outside the dialog; outsideCancelable decides only
     * whether the back key closes it.
     */
    public boolean cancelable = true;
    public boolean outsideCancelable = true;

    /**
     * Should be called before the view is created, because onCreateView reads the flag once for
     * setCanceledOnTouchOutside; mask taps read it at tap time.
     */
    public void setMaskCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void setOutsideCancelable(boolean outsideCancelable) {
        this.outsideCancelable = outsideCancelable;
    }

    public BottomFragmentDialog() {
    }

    public BottomFragmentDialog(BaseActivity activity, int layoutId) {
        this(activity, layoutId, false);
    }

    /**
     * The layout is inflated against the activity with no parent.
     */
    public BottomFragmentDialog(BaseActivity activity, int layoutId, boolean fulls) {
        this(activity, View.inflate(activity, layoutId, null), fulls);
    }

    public BottomFragmentDialog(BaseActivity activity, View contentView, boolean fulls) {
        this.activity = activity;
        this.contentView = contentView;
        this.fullScreen = fulls;
    }

    /**
     * Searches the container built in onCreateView, so it works only after that call.
     */
    public final <T extends View> T findView(int id) {
        return container.findViewById(id);
    }

    @Override
    public void dismiss() {
        // Any exception thrown while dismissing is swallowed.
        try {
            super.dismiss();
        } catch (Exception e) {

        }
    }

    public void showInActivity() {
        showIn(activity);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The full-screen theme has to be set in onCreate, before the dialog is built.
        if (fullScreen) {
            setStyle(STYLE_NORMAL, android.R.style.Theme_NoTitleBar_Fullscreen);
        }
        // Re-created by the system (a turn of the screen, a restored process) through the empty
        // constructor, it has no activity nor content to show, so it closes.
        if (contentView == null) {
            dismiss();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // The empty mask gets height 0 and weight 1, so it takes all the vertical space the
        // content leaves.
        imageMask = new ImageView(activity);
        LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0);
        param.weight = 1;
        this.container = new LinearLayout(activity);
        this.container.setOrientation(LinearLayout.VERTICAL);
        this.container.addView(imageMask, param);
        param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // contentView comes from the constructor; a re-created dialog has none and closes in onCreate.
        this.container.addView(contentView, param);
        imageMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelable) {
                    dismiss();
                }
            }
        });
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Touches outside the dialog follow the same cancelable flag as the mask.
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Returning true consumes the key, so back is blocked only when
                    // outsideCancelable is false.
                    return !outsideCancelable && keyCode == KeyEvent.KEYCODE_BACK;
                }
            });
        }
        // initView binds the views first, then refresh fills them with data.
        initView();
        refresh();
        return this.container;
    }

    @Override
    public void onStart() {
        super.onStart();
        window = getDialog().getWindow();
        window.setBackgroundDrawableResource(android.R.color.transparent);
        window.setWindowAnimations(R.style.widget_dialog_bottom_style);
        WindowManager.LayoutParams windowParams = window.getAttributes();
        windowParams.gravity = Gravity.BOTTOM;
        // Full screen width with a transparent background, so only the content appears, at the
        // bottom.
        windowParams.width = getResources().getDisplayMetrics().widthPixels;
        window.setAttributes(windowParams);
    }

    public abstract void initView();

    public abstract void refresh();

    public Window window;
}
