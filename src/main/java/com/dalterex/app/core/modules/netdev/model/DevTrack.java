/*
 * Holds the summary of one recorded track: owner, device id, time span, distance, altitude,
 * average and top speed, start and end points and addresses, a status code and text fields.
 */
package com.dalterex.app.core.modules.netdev.model;

import java.util.List;

import exif.GpsFix;

public class DevTrack implements Comparable<DevTrack> {
    public static final int INVALID = -9999;
    public static final int STATUS_NEW = 0;
    public static final int STATUS_SETTLE = 1;
    public static final int STATUS_FINISH = 2;
    /**
     * local track id
     */
    public static final int LOCAL_TRACK_ID = -999;
    public long id;
    public long userid;
    public long startTime;
    public long endTime;
    /**
     * Transient, like trackStr and localTrackPath, so Java serialization skips these three fields.
     */
    public transient List<GpsFix> gnrmcCacheList;
    public float distance;
    public float altitude;
    public float speedAvg;
    public float speedMax;
    public String certid;
    public String statinfo;
    public String startLatlng;
    public String endLatlng;
    public String startAddress;
    public String endAddress;
    /**
     * 0        new
     * 1        settle
     * 2        finish
     */
    public int status;
    public String cfinfo;
    public transient StringBuilder trackStr;
    public transient String localTrackPath;

    public DevTrack () {
    }

    /**
     * Orders by startTime descending, so a track starting at 200 sorts before one at 100.
     * Long.compare avoids the overflow a subtraction could hit.
     */
    @Override
    public int compareTo(DevTrack another) {
        return Long.compare(another.startTime, startTime);
    }
}
