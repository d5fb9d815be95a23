/*
 * Reports the host "modbaidumap" with priority 0 but adds no application object of its own.
 */
package com.xiaojinzi.component.impl.application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ModuleApplicationGeneratedAnno;

/**
 * module 的 Application 注册类<br>
 */
@ComponentGeneratedAnno
@Keep
@ModuleApplicationGeneratedAnno
public final class ModbaidumapModuleAppGeneratedDefault extends ModuleApplicationImpl {

    @Override
    public String getHost() {
        return "modbaidumap";
    }

    @Override
    public void initList() {
        // Only the parent's setup runs, so nothing is appended to moduleAppList here.
        super.initList();
    }

    @Override
    public int getPriority() {
        return 0;
    }

}
