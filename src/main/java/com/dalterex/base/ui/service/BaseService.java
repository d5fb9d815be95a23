/*
 * Base service that logs its creation and destruction together with the instance hash code, so
 * separate instances can be told apart in the log; onBind returns null, so binding to it yields no
 * interface.
 */
package com.dalterex.base.ui.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalterex.libs.comnutils.utils.LogUtils;

public class BaseService extends Service {
    public final String TAG = this.getClass().getSimpleName();

    @Override
    public void onCreate() {
        super.onCreate();
        LogUtils.logVerbose(TAG," onCreate... " + this.hashCode());
    }

    @Override
    public void onDestroy() {
        LogUtils.logVerbose(TAG," onDestroy... " + this.hashCode());
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
