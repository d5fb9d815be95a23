/*
 * Empty abstract subclass of BleOperation; subclasses inherit only its handler and name fields.
 */
package ble;

public abstract class BleCallbackAdapter extends BleOperation {
}
