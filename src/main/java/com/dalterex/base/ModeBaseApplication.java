package com.dalterex.base;

import android.app.Application;

import com.xiaojinzi.component.anno.ModuleAppAnno;
import com.xiaojinzi.component.application.IApplicationLifecycle;

/**
 * Application object of the "modbase" module, registered through the router's module manager; the
 * module has nothing of its own to set up or release.
 */
@ModuleAppAnno
public class ModeBaseApplication implements IApplicationLifecycle {

    @Override
    public void onCreate(Application app) {
    }

    @Override
    public void onDestroy() {
    }
}
