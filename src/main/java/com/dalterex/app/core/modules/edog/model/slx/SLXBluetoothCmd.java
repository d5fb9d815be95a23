/*
 * Supplies the write and notify BLE UUID pairs for this device family, each built by appending the
 * Bluetooth base UUID tail to an 8-hex-digit prefix; the values match those in the sad package.
 */
package com.dalterex.app.core.modules.edog.model.slx;

import app.ble.BleUuidPair;

public class SLXBluetoothCmd extends BleUuidPair
{
    private static final SLXBluetoothCmd WRITE_CMD = new SLXBluetoothCmd("0000ae30", "0000ae01");
    private static final SLXBluetoothCmd NOTIFY_CMD = new SLXBluetoothCmd("0000ae30", "0000ae02");

    public SLXBluetoothCmd(String sPS, String cPS)
    {
        super(sPS+"-0000-1000-8000-00805f9b34fb",
              cPS+"-0000-1000-8000-00805f9b34fb");
    }

    public static BleUuidPair notifyCmd()
    {
        return NOTIFY_CMD;
    }

    public static BleUuidPair writeCmd()
    {
        return WRITE_CMD;
    }

}
