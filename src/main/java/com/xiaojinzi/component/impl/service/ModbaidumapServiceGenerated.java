/*
 * Registers the Baidu map implementation as the MapProvider named "baidu" when the module is
 * created, and removes it again on destroy.
 */
package com.xiaojinzi.component.impl.service;

import app.map.MapProvider;

import android.app.Application;

import androidx.annotation.Keep;

import com.xiaojinzi.component.anno.support.ComponentGeneratedAnno;
import com.xiaojinzi.component.anno.support.ServiceGeneratedAnno;
import com.xiaojinzi.component.support.SingletonCallable;

@Keep
@ComponentGeneratedAnno
@ServiceGeneratedAnno
public final class ModbaidumapServiceGenerated extends ModuleServiceImpl {

    @Override
    public String getHost() {
        return "modbaidumap";
    }

    @Override
    public void onCreate(Application application) {
        super.onCreate(application);
        // Registered under both the MapProvider key and the name "baidu"; unregistering needs the
        // same pair, as onDestroy uses.
        ServiceManager.register(MapProvider.class, "baidu", new SingletonCallable<com.dalterex.modbaidumap.impl.BaiduMapServicesImpl>() {
            @Override
            public com.dalterex.modbaidumap.impl.BaiduMapServicesImpl getRaw() {
                return new com.dalterex.modbaidumap.impl.BaiduMapServicesImpl();
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ServiceManager.unregister(MapProvider.class, "baidu");
    }
}
