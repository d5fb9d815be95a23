/*
 * Fetches the account service API from the component ServiceManager and throws
 * NullPointerException when none is returned.
 */
package app.service;

import android.app.Activity;

import com.xiaojinzi.component.impl.service.ServiceManager;

import app.serviceapi.AccountServiceApi;

import java.util.Objects;

public abstract class ServiceInitializer {
    public static void initialize(Activity activity) {
        AccountServiceApi accountServiceApi = ServiceManager.get(AccountServiceApi.class);
        Objects.requireNonNull(accountServiceApi);
    }

}
