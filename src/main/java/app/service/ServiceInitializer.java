package app.service;

import android.app.Activity;

import com.xiaojinzi.component.impl.service.ServiceManager;

import app.servicebridge.AccountServiceHelper;
import app.serviceapi.AccountServiceApi;

public abstract class ServiceInitializer {
    public static void initialize(Activity activity) {
        AccountServiceApi accountServiceApi = ServiceManager.get(AccountServiceApi.class);
        // The activity argument isn't used. Binding depends only on ServiceManager's lookup.
        AccountServiceHelper.bind(accountServiceApi);
    }

}
