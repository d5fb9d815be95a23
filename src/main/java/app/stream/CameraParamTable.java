/*
 * Wraps one iCatch session's property and control clients behind named getters and setters. Each
 * named method passes a fixed property id from the constant table to a generic int or string
 * accessor, which forwards to the property client and returns its result unchanged. Battery and
 * card queries go to the control client instead. No state is kept beyond the two clients.
 */
package app.stream;

import com.evsalor.control.customer.ICatchCameraControl;
import com.evsalor.control.customer.ICatchCameraProperty;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The iCatch camera's property table: reads and writes property values by id through the session's
 * property client; battery and card state come from the control client.
 */
public class CameraParamTable {
    /**
     * These are the ids the camera's property client takes; isSupported checks an id against the
     * camera's own list.
     */
    public static final int PROPERTY_IMAGE_SIZE = 0x5003;
    public static final int PROPERTY_DATE_TIME = 0x5011;
    public static final int PROPERTY_VIDEO_SIZE = 0xD605;
    public static final int PROPERTY_LIGHT_FREQUENCY = 0xD606;
    public static final int PROPERTY_DATE_STAMP = 0xD608;
    public static final int PROPERTY_VERTICAL_FLIP = 0xD60D;
    public static final int PROPERTY_SLOW_MOTION = 0xD70D;
    public static final int PROPERTY_VIDEO_RECORDING_TIME = 0xD7FD;
    public static final int PROPERTY_ESSID_NAME = 0xD834;
    public static final int PROPERTY_ESSID_PASSWORD = 0xD835;
    public static final int PROPERTY_UTC_TIME = 0xD83E;

    public final ICatchCameraProperty property;
    public final ICatchCameraControl control;

    public CameraParamTable(ICatchCameraProperty property, ICatchCameraControl control) {
        this.property = property;
        this.control = control;
    }

    public boolean isSupported(int propertyId) {
        // The supported list is fetched from the property client on every call, with nothing
        // cached; the int is boxed to an Integer, so this tests membership and not position.
        return property.getSupportedProperties().contains(propertyId);
    }

    public int getIntValue(int propertyId) {
        return property.getCurrentPropertyValue(propertyId);
    }

    public String getStringValue(int propertyId) {
        return property.getCurrentStringPropertyValue(propertyId);
    }

    public boolean setIntValue(int propertyId, int value) {
        return property.setPropertyValue(propertyId, value);
    }

    public boolean setStringValue(int propertyId, String value) {
        return property.setStringPropertyValue(propertyId, value);
    }

    public List<Integer> getSupportedIntValues(int propertyId) {
        return property.getSupportedPropertyValues(propertyId);
    }

    /**
     * Same result as getSupportedIntValues.
     */
    public List<Integer> getSupportedValues(int propertyId) {
        return getSupportedIntValues(propertyId);
    }

    public List<String> getSupportedStringValues(int propertyId) {
        return property.getSupportedStringPropertyValues(propertyId);
    }

    public List<String> getSupportedVideoSizes() {
        return getSupportedStringValues(PROPERTY_VIDEO_SIZE);
    }

    /** The date stamp (video OSD) values as text, in the camera's order. */
    public List<String> getSupportedVideoOsdItems() {
        // Supported values 0, 1 and 2 become "0", "1" and "2"; setVideoOsd takes the int, so a
        // chosen string needs Integer.parseInt before it is written back.
        List<String> items = new ArrayList<>();
        for (Integer value : getSupportedIntValues(PROPERTY_DATE_STAMP)) {
            items.add(String.valueOf(value));
        }
        return items;
    }

    public int getVideoOsdItem() {
        return getIntValue(PROPERTY_DATE_STAMP);
    }

    public boolean setVideoOsd(int value) {
        return setIntValue(PROPERTY_DATE_STAMP, value);
    }

    public boolean setVerticalFlip(int value) {
        return setIntValue(PROPERTY_VERTICAL_FLIP, value);
    }

    public int getBatteryLevel() {
        return control.getCurrentBatteryLevel();
    }

    public boolean isSdCardExist() {
        return control.isSDCardExist();
    }

    /** Seconds recorded so far. */
    public int getVideoRecordDuration() {
        return getIntValue(PROPERTY_VIDEO_RECORDING_TIME);
    }

    /**
     * The frequency is passed on as given, with no check against the supported values.
     */
    public boolean setAntiFlicker(int frequency) {
        return setIntValue(PROPERTY_LIGHT_FREQUENCY, frequency);
    }

    public boolean setImageSize(String size) {
        return setStringValue(PROPERTY_IMAGE_SIZE, size);
    }

    public boolean setSlowMotion(int value) {
        return setIntValue(PROPERTY_SLOW_MOTION, value);
    }

    public String getSsid() {
        return getStringValue(PROPERTY_ESSID_NAME);
    }

    public boolean setWifiSsid(String ssid) {
        return setStringValue(PROPERTY_ESSID_NAME, ssid);
    }

    public boolean setWifiPassword(String password) {
        return setStringValue(PROPERTY_ESSID_PASSWORD, password);
    }

    /** Writes the phone's local time in the PTP form yyyyMMdd'T'HHmmss. */
    public boolean syncDeviceTime() {
        // Locale.ENGLISH keeps the digits ASCII whatever the phone's locale is. A new formatter is
        // made on each call, so no formatter is shared between threads. Every field is
        // zero-padded, so 9:05:03 in the morning ends in T090503.
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
        return setStringValue(PROPERTY_DATE_TIME, format.format(new Date()));
    }

    /** Writes the current UTC time in the same form as syncDeviceTime. */
    public boolean syncDeviceUtcTime() {
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd'T'HHmmss", Locale.ENGLISH);
        // Only the zone differs from syncDeviceTime: on a phone at UTC+8, a local time of 14:00:00
        // is written here as 060000.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return setStringValue(PROPERTY_UTC_TIME, format.format(new Date()));
    }
}
