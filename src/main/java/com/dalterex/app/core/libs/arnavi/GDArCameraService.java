/*
 * Bound Android service that gives each binding client a new ArCameraStub as its IBinder and logs
 * its lifecycle events.
 */
package com.dalterex.app.core.libs.arnavi;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.dalterex.libs.comnutils.utils.Logger;

import app.camera.arstream.ArCameraStub;

public class GDArCameraService extends Service {
    public final String tag = getClass().getSimpleName();

    public GDArCameraService() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        Logger.logVerbose(tag, "onBind");
        return new ArCameraStub();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(tag, "  ----->  onDestroy");
    }

    @Override
    public void onRebind(Intent intent) {
        Logger.logVerbose(tag, "onRebind");
        super.onRebind(intent);
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Logger.logVerbose(tag, "onUnbind");
        // Returning true asks Android to call onRebind when clients bind again after all of them
        // have unbound.
        return true;
    }
}
