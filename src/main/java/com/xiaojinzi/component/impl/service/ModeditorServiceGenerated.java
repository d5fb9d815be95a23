/*
 * Makes EditorFragmentServicesImpl available under the EditorFragmentService key while the
 * "modeditor" module exists: it is registered in onCreate and unregistered in onDestroy.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import services.EditorFragmentService;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class ModeditorServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        return "modeditor";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // Only the callable is handed over here; getRaw creates the implementation object when it
        // is called.
        ServiceManager.register(EditorFragmentService.class, new SingletonCallable<com.dalterex.modeditor.route.services.EditorFragmentServicesImpl>() {
            @Override
            public com.dalterex.modeditor.route.services.EditorFragmentServicesImpl getRaw() {
                return new com.dalterex.modeditor.route.services.EditorFragmentServicesImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(EditorFragmentService.class);
    }
}
