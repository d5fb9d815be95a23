package app.ui.state;

import app.ui.load.LoadCallback;

import com.dalterex.base.BaseResources;

public final class LoadingPageLayout extends LoadCallback {

    @Override
    public int getLayoutId() {
        // Layout resource shown for the loading state.
        return BaseResources.layout.common_loading;
    }
}
