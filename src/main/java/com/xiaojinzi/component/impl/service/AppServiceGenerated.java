/*
 * Registers the "app" host's four services with ServiceManager when the module is created and
 * removes them when it is destroyed. Each key class is paired with a SingletonCallable whose
 * getRaw builds a new implementation object. onDestroy unregisters exactly the keys registered
 * here, so the two lists must be changed together.
 */
package com.xiaojinzi.component.impl.service;

import service.AppDeviceAbilityServiceKey;
import service.AppPrivacyPolicyUrlServiceKey;
import service.AppThirdLoginServiceKey;
import service.SuiChePaiJSBridgeServiceKey;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class AppServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        return "app";
    }

    @Override
    public void onCreate(Application application) {
        // Base module setup runs before any service is registered.
        super.onCreate(application);
        // The callable's type argument and getRaw's return type name the same implementation
        // class, which must fit the service the key stands for.
        ServiceManager.register(AppThirdLoginServiceKey.class, new SingletonCallable<com.dalterex.app.ui.fw.services.AppThirdLoginServicesImp>() {
            @Override
            public com.dalterex.app.ui.fw.services.AppThirdLoginServicesImp getRaw() {
                return new com.dalterex.app.ui.fw.services.AppThirdLoginServicesImp();
            }
        });

        ServiceManager.register(AppPrivacyPolicyUrlServiceKey.class, new SingletonCallable<com.dalterex.app.ui.fw.services.AppPrivacyPolicyUrlServiceImpl>() {
            @Override
            public com.dalterex.app.ui.fw.services.AppPrivacyPolicyUrlServiceImpl getRaw() {
                return new com.dalterex.app.ui.fw.services.AppPrivacyPolicyUrlServiceImpl();
            }
        });

        ServiceManager.register(AppDeviceAbilityServiceKey.class, new SingletonCallable<com.dalterex.app.ui.fw.services.AppDeviceAbilityServicesImp>() {
            @Override
            public com.dalterex.app.ui.fw.services.AppDeviceAbilityServicesImp getRaw() {
                return new com.dalterex.app.ui.fw.services.AppDeviceAbilityServicesImp();
            }
        });

        // Here the key and the implementation carry different names: SuiChePaiJSBridgeServiceKey
        // is paired with MeltaTorJSBridgeService.
        ServiceManager.register(SuiChePaiJSBridgeServiceKey.class, new SingletonCallable<com.dalterex.app.ui.custom.meltator.services.MeltaTorJSBridgeService>() {
            @Override
            public com.dalterex.app.ui.custom.meltator.services.MeltaTorJSBridgeService getRaw() {
                return new com.dalterex.app.ui.custom.meltator.services.MeltaTorJSBridgeService();
            }
        });

    }

    @Override
    public void onDestroy() {
        // The base teardown runs first, then each key registered in onCreate is removed.
        super.onDestroy();
        ServiceManager.unregister(AppThirdLoginServiceKey.class);
        ServiceManager.unregister(AppPrivacyPolicyUrlServiceKey.class);
        ServiceManager.unregister(AppDeviceAbilityServiceKey.class);
        ServiceManager.unregister(SuiChePaiJSBridgeServiceKey.class);
    }
}
