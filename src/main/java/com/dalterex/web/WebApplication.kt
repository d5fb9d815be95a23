/*
 * Registers this module with the component framework's application lifecycle; its create and
 * destroy hooks do nothing.
 */
package com.dalterex.web

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class WebApplication : IApplicationLifecycle {
    override fun onCreate(app: Application) {
    }

    override fun onDestroy() {
    }
}
