/*
 * Fetches the ModuleService from the component ServiceManager, passes it to
 * AccountServiceHelper.checkService, then returns null.
 */
package app.module;

import android.content.Context;

import app.push.Module;
import com.xiaojinzi.component.impl.service.ServiceManager;
import service.ModuleService;
import helper.AccountServiceHelper;

abstract public class ModuleProvider {
    public ModuleProvider() {
    }

    public static Module resolveModule(Context context) {
        final ModuleService service = ServiceManager.get(
                ModuleService.class);
        AccountServiceHelper.checkService(service);
        return null;
    }
}
