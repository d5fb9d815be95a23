package app.ui.state;

import app.ui.load.LoadCallback;

import com.dalterex.base.BaseResources;

public final class EmptyPageLayout extends LoadCallback {

    @Override
    public int getLayoutId() {
        // Layout resource shown for the empty state.
        return BaseResources.layout.common_empty_page;
    }
}
