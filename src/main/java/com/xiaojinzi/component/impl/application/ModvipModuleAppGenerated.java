/*
 * Registers one VIPApplication instance for the host "modvip" with priority 0.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.dalterex.modvip.VIPApplication;
import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * module 的 Application 注册类<br>
 */
@ComponentGeneratedAnno
@Keep
@ModuleApplicationGeneratedAnno
public final class ModvipModuleAppGenerated extends ModuleApplicationImpl {

    @Override
    public String getHost() {
        return "modvip";
    }

    @Override
    public void initList() {
        super.initList();
        // Added only after super.initList() has run, and each call creates a new VIPApplication.
        moduleAppList.add(new VIPApplication());
    }

    @Override
    public int getPriority() {
        // Ties with the other zero-priority modules, and only "app" returns a higher value.
        return 0;
    }

}
