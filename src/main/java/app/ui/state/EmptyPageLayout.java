/*
 * LoadSir callback whose page view is the common empty-page layout resource.
 */
package app.ui.state;

import com.kingja.loadsir.callback.Callback;

import com.dalterex.base.BaseResources;

public final class EmptyPageLayout extends Callback {

    @Override
    protected int onCreateView() {
        return BaseResources.layout.common_empty_page;
    }
}
