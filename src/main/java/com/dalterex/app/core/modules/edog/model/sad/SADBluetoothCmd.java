/*
 * Supplies the fixed BLE UUID pairs for this device family: a write pair and a notify pair that
 * share the prefix 0000ae30.
 */
package com.dalterex.app.core.modules.edog.model.sad;

import app.ble.BleUuidPair;

/**
 * ble 蓝牙命令附属数据
 */
public class SADBluetoothCmd extends BleUuidPair
{
    private static final SADBluetoothCmd WRITE_CMD = new SADBluetoothCmd("0000ae30", "0000ae01");
    private static final SADBluetoothCmd NOTIFY_CMD = new SADBluetoothCmd("0000ae30", "0000ae02");

    /**
     * Each 8-hex-digit prefix becomes a full 128-bit UUID by appending the Bluetooth base UUID
     * tail.
     */
    public SADBluetoothCmd(String sPS, String cPS)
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
