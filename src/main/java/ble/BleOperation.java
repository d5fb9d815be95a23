/*
 * Holds a Handler and a name shared by the BLE callback classes. Both are public mutable fields
 * with plain accessors, and both start as null until set.
 */
package ble;

import android.os.Handler;

public abstract class BleOperation {
    public Handler handler;
    public String name;

    public Handler getHandler() {
        return this.handler;
    }

    public String getName() {
        return this.name;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setName(String name) {
        this.name = name;
    }
}
