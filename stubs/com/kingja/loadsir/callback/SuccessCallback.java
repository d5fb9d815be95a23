// Stand-in for the LoadSir library (not served): the "content" state, i.e. the registered view itself.
package com.kingja.loadsir.callback;

import android.content.Context;
import android.view.View;

public class SuccessCallback extends Callback {

    public SuccessCallback(View view, Context context, OnReloadListener onReloadListener) {
        super(view, context, onReloadListener);
    }

    @Override
    protected int onCreateView() {
        return 0;
    }

    @Override
    public View getRootView() {
        return super.getRootViewRaw();
    }
}
