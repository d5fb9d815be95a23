/*
 * Registers one CoreApplication instance for the host "core" with priority 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.app.core.CoreApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * module 的 Application 注册类<br>
 */
@ComponentGeneratedAnno
@Keep
@ModuleApplicationGeneratedAnno
public final class CoreModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public String getHost() {
        // Host name this registration reports.
        return "core";
    }

    @Override
    public void initList() {
        super.initList();
        // A new CoreApplication is created each time initList runs, after the parent's setup.
        moduleAppList.add(new CoreApplication());
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
