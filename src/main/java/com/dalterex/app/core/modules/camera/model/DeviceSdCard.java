package com.dalterex.app.core.modules.camera.model;

/**
 * One storage of a camera (TF card, eMMC) as reported by the device. type "0" is the built-in
 * storage, "1" the card; lists of these are sorted by index.
 */
public class DeviceSdCard implements Comparable<DeviceSdCard> {
    public String name;
    public String index;
    public String type;
    public String driver;
    public long sdCapacity;
    public long sdFree;
    public long sdUsed;

    /**
     * State of this storage on the device: the eMMC state for the built-in storage, otherwise the
     * SD card state (DeviceStatus.SDCARD_*).
     */
    public int getStatus(Device device) {
        if ("0".equals(type)) {
            return device.status.emmcState;
        }
        return device.status.sdcardState;
    }

    @Override
    public int compareTo(DeviceSdCard other) {
        return indexValue(index) - indexValue(other.index);
    }

    private static int indexValue(String index) {
        try {
            return Integer.parseInt(index.trim());
        } catch (Exception e) {
            return Integer.MAX_VALUE;
        }
    }
}
