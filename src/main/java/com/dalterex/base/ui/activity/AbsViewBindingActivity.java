/*
 * Same start-up template as the layout-based base screen, but the content view comes from a VB
 * binding created by ViewBindingFactory and kept for subclasses. The title bar, views and data are
 * then set up in that order.
 */
package com.dalterex.base.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.viewbinding.ViewBinding;

import com.dalterex.base.BaseResources;
import com.dalterex.libs.comnutils.utils.StringUtils;

import app.sysutil.ViewBindingFactory;

public abstract class AbsViewBindingActivity<VB extends ViewBinding> extends BaseActivity {

    /**
     * Null until onCreate passes the initialization and argument checks; it stays null when either
     * check fails.
     */
    public VB binding;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if (!appInitialized) {
            return;
        }

        if (checkArguments(getIntent().getExtras())) {
            binding = (VB) ViewBindingFactory.createForActivity(this, getLayoutInflater());
            setContentView(binding.getRoot());

            initTitleBar();
            initViews();
            initData();
        } else {
            finish();
        }
    }

    public String getTitleText() {
        return "";
    }

    public void setupActionBar() {
        // The status_bar_black string resource is read as a boolean, and its inverse is passed as
        // the status bar flag.
        boolean statusBarBlack = StringUtils.isTrue(getString(BaseResources.string.status_bar_black));
        setStatusBarStyle(Color.TRANSPARENT, !statusBarBlack);
        ActionBar actionBar = getSupportActionBar();
        if (actionBar != null) {
            actionBar.hide();
        }

        TextView textView = findViewById(BaseResources.id.tv_common_title);
        if (textView != null) {
            textView.setText(getTitleText());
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
