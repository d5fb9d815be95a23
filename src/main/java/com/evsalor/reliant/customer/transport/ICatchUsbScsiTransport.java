/*
 * Wraps a USB mass-storage device so SCSI commands can be exchanged through native calls. The
 * constructor records the device name and pushes the connection and device details into
 * UsbTransportBulkUtil. prepareTransport then opens the native MSDC SCSI session by that name, and
 * destroyTransport releases it. Commands, mode queries and mode switches all go straight to
 * JUsbTransportMsdc.
 */
package com.evsalor.reliant.customer.transport;

import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbDeviceConnection;

import com.evsalor.reliant.core.UsbTransportBulkUtil;
import com.evsalor.reliant.core.jni.JUsbTransportCore;
import com.evsalor.reliant.core.jni.JUsbTransportMsdc;
import com.evsalor.reliant.customer.exception.IchInvalidArgumentException;
import com.evsalor.reliant.customer.exception.IchTransportException;
import com.evsalor.reliant.customer.exception.IchTryAgainException;
import com.evsalor.reliant.customer.type.ICatchScsiCommandInfo;

/**
 * USB SCSI transport
 */
public class ICatchUsbScsiTransport implements ICatchITransport {

    
    /**
     * Native return code that executeScsiCommand turns into IchTryAgainException instead of
     * returning it.
     */
    public static final int USB_TRANSPORT_ERROR_TRY_AGAIN = -200;

    private String deviceName;

    public ICatchUsbScsiTransport(UsbDevice device, UsbDeviceConnection conn) throws IchInvalidArgumentException {
        if (device == null) {
            throw new IchInvalidArgumentException("The usb device and its connection should not be null.");
        }
        deviceName = device.getDeviceName();
        // A null connection is accepted and simply not passed to the bulk utility; only the device
        // is required.
        if (conn != null) {
            UsbTransportBulkUtil.updateConnection(conn);
        }
        UsbTransportBulkUtil.updateInformationJellyBean(device);
    }

    @Override
    public boolean prepareTransport() throws IchTransportException {

        return JUsbTransportCore.initMsdcScsi_Jni(deviceName);
    }

    @Override
    public boolean destroyTransport() throws IchTransportException {

        return JUsbTransportCore.release_Jni();
    }


    public int executeScsiCommand(ICatchScsiCommandInfo commandInfo, byte[] buffer)
            throws IchInvalidArgumentException, IchTryAgainException {
        if (commandInfo == null) {
            throw new IchInvalidArgumentException("Invalid argument, the command info should not be null.");
        }
        int length = commandInfo.getDataLength();
        // The buffer must hold dataLength bytes: dataLength 512 with a 256-byte buffer is
        // rejected, while dataLength 0 passes even with a null buffer.
        if ((length > 0 && buffer == null) || (length > 0 && length > buffer.length)) {
            throw new IchInvalidArgumentException("Not enough buffer to hold transfer data.");
        }
        // Any code other than -200 is returned to the caller unchanged.
        int ret = JUsbTransportMsdc.executeScsiCommand_Jni(commandInfo, buffer);
        if (ret == USB_TRANSPORT_ERROR_TRY_AGAIN) {
            throw new IchTryAgainException("Wait resource timeout, please try again.");
        }
        return ret;
    }


    public int getCurrentMode() {
        return JUsbTransportMsdc.getCurrentMode_Jni();
    }


    public int switchToPlayback() {
        return JUsbTransportMsdc.switchToPlayback_Jni();
    }

    
    public int switchToPreview() {
        return JUsbTransportMsdc.switchToPreview_Jni();
    }
}
