// Stand-in for the KComponent router library (not served): builds a service once, on first get().
package com.xiaojinzi.component.support;

import java.util.concurrent.Callable;

public abstract class SingletonCallable<T> implements Callable<T> {

    private volatile T instance;

    public abstract T getRaw();

    public boolean isInit() {
        return instance != null;
    }

    public T get() {
        if (instance == null) {
            synchronized (this) {
                if (instance == null) {
                    instance = getRaw();
                }
            }
        }
        return instance;
    }

    @Override
    public T call() {
        return get();
    }
}
