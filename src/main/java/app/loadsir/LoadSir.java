/*
 * Keeps one process-wide LoadSir whose Builder holds the state callbacks and success class used
 * for every later registration. A Builder is filled with addCallback and setSuccessClass and made
 * current by commit, which replaces the singleton's builder; registrations made before commit use
 * whatever builder was current then. Registering a target asks LoadLayoutFactory for a layout
 * factory matched to the target, creates the LoadLayout, and wraps it in a LoadService that
 * applies the current builder.
 */
package app.loadsir;

import java.util.ArrayList;
import java.util.List;

import callback.LoadCallback;
import defaults.DefaultCallback;
import defaults.ErrorCallback;
import loadlayout.LoadLayoutFactory;

public class LoadSir {
    /**
     * Volatile so the double-checked locking in getDefault publishes a fully built instance to
     * other threads.
     */
    public static volatile LoadSir instance;
    public Builder builder = new Builder();

    public static class Builder {
        public List<LoadCallback> callbacks = new ArrayList();
        public List defaultCallbacks = new ArrayList();
        public Class successClass;

        /**
         * Every builder starts with a DefaultCallback and an ErrorCallback; these go to
         * LoadLayoutFactory, separate from the callbacks added through addCallback.
         */
        public Builder() {
            this.defaultCallbacks.add(new DefaultCallback());
            this.defaultCallbacks.add(new ErrorCallback());
        }

        public Builder addCallback(LoadCallback callback) {
            this.callbacks.add(callback);
            return this;
        }

        /**
         * Replaces the builder of the shared instance, so it affects only registrations made after
         * this call.
         */
        public void commit() {
            LoadSir.getDefault().setBuilder(this);
        }

        public List<LoadCallback> getCallbacks() {
            return this.callbacks;
        }

        public Class getSuccessClass() {
            return this.successClass;
        }

        public List getDefaultCallbacks() {
            return this.defaultCallbacks;
        }

        public Builder setSuccessClass(Class successCallback) {
            this.successClass = successCallback;
            return this;
        }
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static LoadSir getDefault() {
        if (instance == null) {
            synchronized (LoadSir.class) {
                if (instance == null) {
                    instance = new LoadSir();
                }
            }
        }
        return instance;
    }

    public final void setBuilder(Builder builder) {
        this.builder = builder;
    }

    public LoadService register(Object target, LoadCallback.CallbackFactory factory) {
        return registerWithCallback(target, factory, null);
    }

    public LoadService registerWithCallback(Object target, LoadCallback.CallbackFactory factory, LoadSirListener loadSirListener) {
        // The listener is passed on to LoadService; register supplies null for it.
        return new LoadService(loadSirListener, LoadLayoutFactory.forTarget(target, this.builder.getDefaultCallbacks()).createLoadLayout(target, factory), this.builder);
    }
}
