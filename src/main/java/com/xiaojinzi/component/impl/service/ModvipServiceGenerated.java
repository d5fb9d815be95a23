/*
 * Makes VIPFragmentServicesImpl available under VIPFragmentServiceKey for the "modvip" module,
 * registering it in onCreate and removing the same key in onDestroy.
 */
package com.xiaojinzi.component.impl.service;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

import service.VIPFragmentServiceKey;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class ModvipServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        return "modvip";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // getRaw builds a new implementation each time it is called; ServiceManager receives the
        // wrapping SingletonCallable, not an instance.
        ServiceManager.register(VIPFragmentServiceKey.class, new SingletonCallable<com.dalterex.modvip.route.services.VIPFragmentServicesImpl>() {
            @Override
            public com.dalterex.modvip.route.services.VIPFragmentServicesImpl getRaw() {
                return new com.dalterex.modvip.route.services.VIPFragmentServicesImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(VIPFragmentServiceKey.class);
    }
}
