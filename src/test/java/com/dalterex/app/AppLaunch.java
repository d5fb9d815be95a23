package com.dalterex.app;

import com.dalterex.app.core.fw.db.PrefsHelper;
import com.dalterex.base.ui.MyApplication;

import app.bootstrap.AppBootstrap;

/** Test support: starts the app as its launcher does once the user has agreed to the policy. */
public final class AppLaunch {

    private AppLaunch() {
    }

    /**
     * The start steps the splash screen runs in the background once consent is given
     * (AppBootstrap.init2, then the SDK modules), for tests of parts that need a started app.
     */
    public static void boot() {
        PrefsHelper.put("APP_POLICY_AGREE_tagboolean", true);
        AppBootstrap bootstrap = AppBootstrap.getInstance();
        bootstrap.app = MyApplication.getInstance();
        bootstrap.init2();
        bootstrap.waitForModules();
    }
}
