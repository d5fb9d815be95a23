/*
 * A Handler that also acts as a lifecycle observer: once added to an owner's Lifecycle, it empties
 * its own message queue when the owner is destroyed, and every other lifecycle callback just
 * forwards to the empty interface default.
 */
package com.dalterex.app.core.utils;

import android.os.Handler;

import androidx.annotation.NonNull;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * The implicit constructor calls Handler(), which binds to the creating thread's Looper and throws
 * if that thread has none.
 */
public class LifecycleHandler<T> extends Handler implements DefaultLifecycleObserver {

    @Override
    public void onCreate(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onCreate(owner);
    }

    @Override
    public void onDestroy(@NonNull LifecycleOwner owner) {
        // Drop every pending callback and message once the owner is gone.
        removeCallbacksAndMessages(null);
    }

    @Override
    public void onPause(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onPause(owner);
    }

    @Override
    public void onResume(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onResume(owner);
    }

    @Override
    public void onStart(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStart(owner);
    }

    @Override
    public void onStop(@NonNull LifecycleOwner owner) {
        DefaultLifecycleObserver.super.onStop(owner);
    }
}
