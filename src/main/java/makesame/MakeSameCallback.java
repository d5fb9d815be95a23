/*
 * Extends composite events with a start notice and progress reports.
 */
package makesame;

import app.video.composite.CompositeListener;

/** 一键成片回调 */
public interface MakeSameCallback extends CompositeListener {
    void onMakeStarted();
    /** 报告进度 */
    void reportProgress(int process);
}
