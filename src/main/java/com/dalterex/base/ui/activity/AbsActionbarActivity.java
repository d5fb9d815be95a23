/*
 * Template base for layout-based screens. onCreate stops early when BaseActivity reports the app
 * uninitialized and finishes when checkArguments rejects the intent extras. Otherwise it sets the
 * layout, then calls initTitleBar, initViews and initData in that order. The defaults set no
 * layout and do nothing.
 */
package com.dalterex.base.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.appcompat.app.ActionBar;

import com.dalterex.base.BaseResources;

public abstract class AbsActionbarActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!appInitialized) {
            return;
        }

        if (checkArguments(getIntent().getExtras())) {

            int layoutId = getLayoutResId();
            // With the default of 0, no content view is set here.
            if (layoutId > 0) {
                setContentView(layoutId);
            }

            // The title bar is set up after the layout so findViewById can reach the title view.
            initTitleBar();
            initViews();
            initData();
        } else {
            finish();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public String getTitleText() {
        return "";
    }

    @LayoutRes
    public int getLayoutResId() {
        return 0;
    }

    /**
     * Hides the system action bar and writes getTitleText into the shared title view when the
     * layout has one. The status bar flag is fixed to true here.
     */
    public void setupActionBar() {
        setStatusBarStyle(Color.TRANSPARENT, true);
        
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        TextView textView = findViewById(BaseResources.id.tv_common_title);
        if (textView != null) {
            textView.setText(getTitleText());
        }
    }

    /** Shows or hides the back arrow of the system action bar. */
    public void setActionbarBackVisible(boolean visible) {
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(visible);
        }
    }

    public boolean checkArguments(Bundle extras) {
        return true;
    }

    public void initViews() {
    }

    public void initTitleBar() {
        setupActionBar();
    }

    public void initData() {
    }
}
