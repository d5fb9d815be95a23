// Stand-in for the KComponent router library (not served): lifecycle of a module's application object.
package com.xiaojinzi.component.application;

import android.app.Application;

public interface IApplicationLifecycle {

    void onCreate(Application app);

    void onDestroy();
}
