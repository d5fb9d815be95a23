/*
 * Adapts progress-listener callbacks for one device-detection run. Progress goes to
 * ListenerUtil.notifyIndex. Each received packet goes to the detector together with the channel,
 * latch and result array fixed at construction.
 */
package app.detect;

import transport.udp.UdpSocketManager;
import app.transport.base.ListenerUtil;
import app.transport.base.ProgressListener;

import java.util.concurrent.CountDownLatch;

public final class DetectCallback implements ProgressListener {
    public final DeviceDetector host;
    public final UdpSocketManager channel;
    public final CountDownLatch latch;
    public final SocDetectInfo[] detectInfos;

    public DetectCallback(DeviceDetector host, UdpSocketManager channel, 
                          CountDownLatch latch, SocDetectInfo[] detectInfos) {
        this.host = host;
        this.channel = channel;
        this.latch = latch;
        this.detectInfos = detectInfos;
    }

    @Override
    public void onProgress(int progress) {
        ListenerUtil.notifyIndex(this, progress);
    }

    @Override
    public final void onData(byte[] data, int len) {
        // Every packet from this channel reaches the same detectInfos array and latch, which are
        // shared by all callbacks built with them.
        host.onSzDvrPacket(channel, latch, detectInfos, data, len);
    }
}
