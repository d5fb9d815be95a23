/*
 * Decides which views may refresh or load more. A set delegate answers both questions; otherwise
 * SmartUtil decides from startPoint, and enabled affects only rejectsView.
 */
package ui.scroll;

import app.ui.listener.ViewFilter;

import com.scwang.smart.refresh.layout.util.SmartUtil;

import android.graphics.PointF;
import android.view.View;

public class TouchScrollDelegate implements ViewFilter {

    public PointF startPoint; // 开始点
    public boolean enabled = true; // 是否可以

    public ViewFilter delegate; // 代理

    @Override
    public boolean acceptsView(View view) {
        // The field is read into a local once, so the null check and the call see the same
        // delegate.
        ViewFilter delegate = this.delegate;
        if (delegate != null) {
            return delegate.acceptsView(view);
        }
        return SmartUtil.canRefresh(view, startPoint);
    }

    @Override
    public boolean rejectsView(View view) {
        ViewFilter delegate = this.delegate;
        if (delegate != null) {
            return delegate.rejectsView(view);
        }
        return SmartUtil.canLoadMore(view, startPoint, enabled);
    }

}
