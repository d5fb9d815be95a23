// Stand-in for the JieLi DV SDK (vendor AAR, not served): playback progress (onProgress once per second of media played).
package com.jieli.lib.dv.control.player;

public interface OnProgressListener {
    void onStart();

    void onProgress(int progress);

    void onFinish();
}
