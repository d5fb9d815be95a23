// Stand-in for the JieLi DV SDK (vendor AAR, not served): buffering state (1 buffering, 2 ready).
package com.jieli.lib.dv.control.player;

public interface OnBufferingListener {
    void onBuffering(int state);
}
