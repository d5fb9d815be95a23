package com.dalterex.base.ui.activity;

/**
 * Base of the screens that show network content (web pages, maps, cloud device pages): they
 * draw under a transparent status bar whose icon style they choose.
 */
public class InternetActivity extends BaseActivity {

    public void initStatusBar(int statusBarColor, boolean lightMode) {
        setupActionbar(statusBarColor, lightMode);
    }
}
