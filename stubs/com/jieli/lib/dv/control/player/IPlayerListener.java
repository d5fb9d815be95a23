// Stand-in for the JieLi DV SDK (vendor AAR, not served): listener of a media stream from the device.
package com.jieli.lib.dv.control.player;

public interface IPlayerListener {
    void onStateChanged(int state);

    void onVideo(int type, int sequence, byte[] data, long timestamp, long duration);

    void onAudio(int type, int sequence, byte[] data, long timestamp, long duration);

    void onError(int code, String message);
}
