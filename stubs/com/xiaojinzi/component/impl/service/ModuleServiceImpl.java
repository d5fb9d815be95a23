// Stand-in for the KComponent router library (not served): base of the generated *ServiceGenerated registrars.
package com.xiaojinzi.component.impl.service;

import android.app.Application;

public abstract class ModuleServiceImpl {

    public abstract String getHost();

    public void onCreate(Application application) {
    }

    public void onDestroy() {
    }
}
