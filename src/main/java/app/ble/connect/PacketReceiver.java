/*
 * Passes progress values to ListenerUtil.notifyIndex with this listener, and hands each data block
 * with its channel to ConnectDeviceJob.onNotifyEntry together with the view model it was built
 * for.
 */
package app.ble.connect;

import app.transport.base.ListenerUtil;
import app.transport.base.ProgressListener;

public final class PacketReceiver implements ProgressListener {

    public final BtSearchConnectCameraViewModel viewModel;

    public PacketReceiver(BtSearchConnectCameraViewModel btSearchConnectCameraViewModel) {
        this.viewModel = btSearchConnectCameraViewModel;
    }

    @Override
    public void onProgress(int progress) {
        ListenerUtil.notifyIndex(this, progress);
    }

    @Override
    public final void onData(byte[] data, int channel) {
        BtSearchConnectCameraViewModel.ConnectDeviceJob.onNotifyEntry(this.viewModel, data, channel);
    }
}
