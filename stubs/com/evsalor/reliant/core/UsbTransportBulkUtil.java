// Stand-in for the iCatch camera SDK (vendor, renamed com.evsalor; not served): keeps the USB device and connection for the USB transport.
package com.evsalor.reliant.core;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

public final class UsbTransportBulkUtil {
    private static UsbDeviceConnection connection;
    private static UsbDevice device;

    private UsbTransportBulkUtil() {
    }

    public static void updateConnection(UsbDeviceConnection conn) {
        connection = conn;
    }

    public static void updateInformationJellyBean(UsbDevice usbDevice) {
        device = usbDevice;
    }

    public static UsbDeviceConnection getConnection() { return connection; }
    public static UsbDevice getDevice() { return device; }
}
