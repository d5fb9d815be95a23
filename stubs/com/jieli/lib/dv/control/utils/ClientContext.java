// Stand-in for the JieLi DV SDK (vendor AAR, not served): runs the SDK's callbacks, in order, on one callback thread.
package com.jieli.lib.dv.control.utils;

import android.os.Handler;
import android.os.HandlerThread;

public final class ClientContext {
    private static Handler handler;

    private ClientContext() {
    }

    private static synchronized Handler handler() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("jl-client-context");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        if (runnable != null) handler().post(runnable);
    }
}
