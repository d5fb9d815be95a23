package app.ui.listener;

import android.view.View;

/**
 * 视图过滤器接口
 */
public interface ViewFilter {
    
    /**
     * 检查给定视图是否应该被此过滤器接受
     *
     * @param view 要检查的视图
     * @return 如果视图应该被接受，则为 true；如果应该被排斥，则为 false
     */
    boolean acceptsView(View view);

    /**
     * 检查给定视图是否应该被此过滤器拒绝
     *
     * @param view 要检查的视图
     * @return 如果视图应该被排斥，则为 true；如果应该接受，则为 false
     */
    boolean rejectsView(View view);
}
