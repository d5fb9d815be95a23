/*
 * Registers a module-level application lifecycle hook whose create and destroy callbacks are both
 * empty.
 */
package com.dalterex.modeditor

import android.app.Application

import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class EditorApplication : IApplicationLifecycle {
    override fun onCreate(app: Application) {

    }

    override fun onDestroy() {

    }

}
