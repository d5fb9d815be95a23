/*
 * Marked with @ModuleAppAnno as an application lifecycle hook. Both callbacks are empty, so it
 * does no startup or teardown work.
 */
package com.dalterex.modvip

import android.app.Application
import com.xiaojinzi.component.anno.ModuleAppAnno
import com.xiaojinzi.component.application.IApplicationLifecycle

@ModuleAppAnno
class VIPApplication: IApplicationLifecycle {
    override fun onCreate(app: Application) {
    }

    override fun onDestroy() {
    }
}
