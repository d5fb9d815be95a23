// Stand-in for the KComponent router library (not served): base of the generated *ModuleAppGenerated classes.
package com.xiaojinzi.component.impl.application;

import android.app.Application;

import com.xiaojinzi.component.application.IApplicationLifecycle;

import java.util.ArrayList;
import java.util.List;

public abstract class ModuleApplicationImpl implements IApplicationLifecycle {

    /** The module's application objects, filled by initList(). */
    protected final List<IApplicationLifecycle> moduleAppList = new ArrayList<>();

    private boolean initialized;

    public abstract String getHost();

    public void initList() {
    }

    public int getPriority() {
        return 0;
    }

    @Override
    public void onCreate(Application app) {
        if (!initialized) {
            initialized = true;
            initList();
        }
        for (IApplicationLifecycle moduleApp : moduleAppList) {
            moduleApp.onCreate(app);
        }
    }

    @Override
    public void onDestroy() {
        for (IApplicationLifecycle moduleApp : moduleAppList) {
            moduleApp.onDestroy();
        }
    }
}
