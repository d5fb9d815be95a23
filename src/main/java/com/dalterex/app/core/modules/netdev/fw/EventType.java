package com.dalterex.app.core.modules.netdev.fw;

/**
 * Kinds of cloud events: the files a camera or the app uploads (snapshots, remote files and
 * thumbnails, user files) and the device messages (alarms, fences, status, binding). event is the
 * code the server uses for the kind.
 */
public enum EventType {
    UNKNOWN(0),
    SNAPSHOOT_BUTTON(1),
    SNAPSHOOT_HARDWARE(2),
    REMOTE_SNAPSHOOT(3),
    REMOTE_FILE(4),
    REMOTE_THUMB(5),
    ALARM_CRASH(10),
    ALARM_LOW_VOLTAGE(11),
    ALARM_HYPERTHERMY_SHUTDOWN(12),
    ALARM_HYPERTHERMY_STANBY(13),
    FENCE_DRIVE_IN(20),
    FENCE_DRIVE_OUT(21),
    STATUS_ACC_ON(30),
    STATUS_ACC_OFF(31),
    STATUS_SILENT_PARKING(32),
    STATUS_ACTIVITY_WORKING(33),
    BINDER_REPLACED(40),
    APP_USER_INFO(100),
    APP_USER_FEEDBACK(101),
    APP_USER_CONTENT_FEEDBACK(102),
    APP_USER_AI_TASK(103);

    public final int event;

    EventType(int event) {
        this.event = event;
    }

    /** The kind with that code; UNKNOWN for a code the app does not know. */
    public static EventType get(int event) {
        for (EventType type : values()) {
            if (type.event == event) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
