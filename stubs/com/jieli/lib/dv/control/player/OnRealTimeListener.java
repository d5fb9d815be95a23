// Stand-in for the JieLi DV SDK (vendor AAR, not served): listener of the live stream.
package com.jieli.lib.dv.control.player;

public interface OnRealTimeListener extends IPlayerListener {
}
