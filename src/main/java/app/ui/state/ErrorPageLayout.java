/*
 * LoadSir callback that inflates the common error layout as its page.
 */
package app.ui.state;

import com.kingja.loadsir.callback.Callback;

import com.dalterex.base.BaseResources;

public final class ErrorPageLayout extends Callback {

    @Override
    protected int onCreateView() {
        return BaseResources.layout.common_error;
    }
}
