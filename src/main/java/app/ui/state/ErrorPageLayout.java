package app.ui.state;

import app.ui.load.LoadCallback;

import com.dalterex.base.BaseResources;

public final class ErrorPageLayout extends LoadCallback {

    @Override
    public int getLayoutId() {
        // Layout resource shown for the error state.
        return BaseResources.layout.common_error;
    }
}
