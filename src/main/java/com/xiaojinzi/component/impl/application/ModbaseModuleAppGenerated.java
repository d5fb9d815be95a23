/*
 * Registers one ModeBaseApplication instance for the host "modbase" with priority 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.base.ModeBaseApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * module 的 Application 注册类<br>
 */
@ComponentGeneratedAnno
@Keep
@ModuleApplicationGeneratedAnno
public final class ModbaseModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public String getHost() {
        return "modbase";
    }

    @Override
    public void initList() {
        super.initList();
        // Appended after the parent's setup, with a fresh instance created on each initList call.
        moduleAppList.add(new ModeBaseApplication());
    }

    @Override
    public int getPriority() {
        // Same priority as the other modules except "app", which returns 100.
        return 0;
    }

}
