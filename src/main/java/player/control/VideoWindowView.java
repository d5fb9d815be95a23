/*
 * View side of a video window: screen state, full-screen switch, backing View.
 */
package player.control;

import android.view.View;

/**
 * 视频窗口view接口
 */
public interface VideoWindowView {
    void setTarget(ScreenState target);

    int getState();

    void setFullScreen(boolean fullScreen);

    View getView();
}
