/*
 * Registers one AppApplication instance for the host "app" with a priority of 100.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.app.ui.AppApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * module 的 Application 注册类<br>
 */
@ComponentGeneratedAnno
@Keep
@ModuleApplicationGeneratedAnno
public final class AppModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public String getHost() {
        return "app";
    }

    @Override
    public void initList() {
        // The parent's setup runs first, then this module's single application object is appended.
        super.initList();
        moduleAppList.add(new AppApplication());
    }

    @Override
    public int getPriority() {
        // Higher than the 0 returned by every other registration shown here.
        return 100;
    }

}
