// Stand-in for the LoadSir library (not served): one page state (loading, empty, error...) shown in place of a view.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public abstract class Callback {

    public interface OnReloadListener {
        void onReload(View v);
    }

    private View rootView;
    private Context context;
    private OnReloadListener onReloadListener;

    public Callback() {
    }

    Callback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
    }

    public Callback setCallback(View view, Context context, OnReloadListener onReloadListener) {
        this.rootView = view;
        this.context = context;
        this.onReloadListener = onReloadListener;
        return this;
    }

    /** Layout of this state. */
    protected abstract int onCreateView();

    /** A view of this state in code instead of a layout (null: use onCreateView()). */
    protected View onBuildView(Context context) {
        return null;
    }

    /** Return true to keep the reload tap from reaching the listener. */
    protected boolean onReloadEvent(Context context, View view) {
        return false;
    }

    public View getRootView() {
        if (rootView == null) {
            View built = onBuildView(context);
            rootView = built != null ? built : LayoutInflater.from(context).inflate(onCreateView(), null);
        }
        rootView.setOnClickListener(v -> {
            if (onReloadEvent(context, rootView)) {
                return;
            }
            if (onReloadListener != null) {
                onReloadListener.onReload(v);
            }
        });
        onViewCreate(context, rootView);
        return rootView;
    }

    /** The view as given, without the reload click (the success state). */
    View getRootViewRaw() {
        return rootView;
    }

    protected void onViewCreate(Context context, View view) {
    }

    public void onAttach(Context context, View view) {
    }

    public void onDetach() {
    }

    public Context getContext() {
        return context;
    }
}
