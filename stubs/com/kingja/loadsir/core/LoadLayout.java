// Stand-in for the LoadSir library (not served): frame that shows one state at a time in place of the registered view.
package com.kingja.loadsir.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.kingja.loadsir.callback.Callback;
import com.kingja.loadsir.callback.SuccessCallback;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * This stub calls showCallback on whatever thread it is given, whereas LoadSir itself hands the
 * switch to the main thread when it is called from another thread.
 */
public class LoadLayout extends FrameLayout {

    private final Map<Class<? extends Callback>, Callback> callbacks = new LinkedHashMap<>();
    private final Callback.OnReloadListener onReloadListener;
    private Class<? extends Callback> currentCallback;

    public LoadLayout(Context context) {
        this(context, null);
    }

    public LoadLayout(Context context, Callback.OnReloadListener onReloadListener) {
        super(context);
        this.onReloadListener = onReloadListener;
    }

    public void setupSuccessLayout(Callback callback) {
        addCallback(callback);
        View successView = callback.getRootView();
        successView.setVisibility(View.INVISIBLE);
        addView(successView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        currentCallback = SuccessCallback.class;
    }

    public void setupCallback(Callback callback) {
        // The builder's own instance is registered, so every layout made from one builder shares
        // the same callback and view; LoadSir registers a fresh copy (Callback.copy()) for each
        // layout.
        callback.setCallback(null, getContext(), onReloadListener);
        addCallback(callback);
    }

    public void addCallback(Callback callback) {
        if (!callbacks.containsKey(callback.getClass())) {
            callbacks.put(callback.getClass(), callback);
        }
    }

    /** Shows the state of this class (the success state shows the registered view again). */
    public void showCallback(Class<? extends Callback> status) {
        if (!callbacks.containsKey(status)) {
            throw new IllegalArgumentException(String.format("The Callback (%s) is nonexistent.", status.getSimpleName()));
        }
        if (status == currentCallback && getChildCount() > 0 && status != SuccessCallback.class) {
            return;
        }
        // child 0 is the registered view; the state views come and go above it
        for (int i = getChildCount() - 1; i > 0; i--) {
            removeViewAt(i);
        }
        if (currentCallback != null && currentCallback != SuccessCallback.class && callbacks.containsKey(currentCallback)) {
            callbacks.get(currentCallback).onDetach();
        }
        Callback success = callbacks.get(SuccessCallback.class);
        if (status == SuccessCallback.class) {
            if (success != null) {
                success.getRootView().setVisibility(View.VISIBLE);
            }
        } else {
            if (success != null) {
                success.getRootView().setVisibility(View.INVISIBLE);
            }
            Callback callback = callbacks.get(status);
            View view = callback.getRootView();
            if (view.getParent() instanceof android.view.ViewGroup) {
                ((android.view.ViewGroup) view.getParent()).removeView(view);
            }
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
            callback.onAttach(getContext(), view);
        }
        currentCallback = status;
    }

    public Class<? extends Callback> getCurrentCallback() {
        return currentCallback;
    }
}
