/*
 * Supplies the write and notify BLE UUID pairs for this device family; both share the prefix
 * 0000ae00, unlike the other two families, and are expanded with the Bluetooth base UUID tail.
 */
package com.dalterex.app.core.modules.edog.model.xgc;

import app.ble.BleUuidPair;

public class XGCBluetoothCmd extends BleUuidPair
{
    private static final XGCBluetoothCmd WRITE_CMD = new XGCBluetoothCmd("0000ae00", "0000ae01");
    private static final XGCBluetoothCmd NOTIFY_CMD = new XGCBluetoothCmd("0000ae00", "0000ae02");

    public XGCBluetoothCmd(String sPS, String cPS)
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
