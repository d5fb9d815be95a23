/*
 * Drives which state view a LoadLayout shows for one registered target. The constructor takes the
 * layout built by LoadSir and immediately applies the builder: every configured callback is
 * installed on the layout, and the builder's success class, if any, is shown on a later pass of
 * the current thread's message loop. After that, showSuccess and showCallback switch the layout
 * between its installed states.
 */
package app.loadsir;

import android.os.Handler;

import com.kingja.loadsir.core.LoadLayout;

import java.util.List;

import callback.LoadCallback;
import callback.SuccessCallback;

public class LoadService {
    public final String simpleName;
    public LoadLayout loadLayout;

    public LoadService(LoadSirListener loadSirListener, LoadLayout loadLayout, LoadSir.Builder builder) {
        this.simpleName = getClass().getSimpleName();
        this.loadLayout = loadLayout;
        applyConfig(builder);
    }

    /**
     * Installs all builder callbacks synchronously, but defers showing the success class, so the
     * layout has all its states before the first switch; a null or empty callback list simply
     * installs nothing.
     */
    public final void applyConfig(LoadSir.Builder builder) {
        final Class successVisibleClass = builder.getSuccessClass();
        List<LoadCallback> callbacks = builder.getCallbacks();
        if (callbacks != null && callbacks.size() > 0) {
            for (LoadCallback callback : callbacks) {
                this.loadLayout.setupCallback(callback);
            }
        }
        // The no-argument Handler binds to the calling thread's Looper, so this must run on a
        // thread that has one, normally the main thread; the post runs after the current message
        // finishes.
        new Handler().post(new Runnable() {
            public void run() {
                if (successVisibleClass != null) {
                    LoadService.this.loadLayout.showCallback(successVisibleClass);
                }
            }
        });
    }

    public void showSuccess() {
        this.loadLayout.showCallback(SuccessCallback.class);
    }

    public void showCallback(Class callBack) {
        this.loadLayout.showCallback(callBack);
    }
}
