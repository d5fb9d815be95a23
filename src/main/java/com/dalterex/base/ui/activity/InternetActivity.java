package com.dalterex.base.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.dalterex.base.BaseResources;

/**
 * Base of the screens that show network content (web pages, maps, cloud device pages): they
 * draw under a transparent status bar whose icon style they choose.
 */
public class InternetActivity extends BaseActivity {

    public void initStatusBar(int statusBarColor, boolean lightMode) {
        setupActionbar(statusBarColor, lightMode);
    }

    public BaseActivity getActivity() {
        return this;
    }

    public Context getContext() {
        return this;
    }

    /** A plain screen (no picture under the status bar) gets dark status bar icons. */
    public void setPlainStyle(boolean plain) {
        initStatusBar(Color.TRANSPARENT, plain);
    }

    /** Shows or hides the back button of the screen's common title bar, where it has one. */
    public void setBackVisible(boolean visible) {
        View back = findViewById(BaseResources.id.iv_common_back);
        if (back != null) {
            back.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void showError(int resId) {
        showErrorToast(resId);
    }

    public void showHint(int resId) {
        showTip(resId);
    }

    public void showToastMsg(int resId) {
        showToast(resId);
    }
}
