/*
 * Turns track data into display strings. Each GpsFix passed to updateDisplay writes formatted
 * values into uiValues under fixed keys, using UI_HIDE or placeholders where data is absent.
 * computeRaceRange must run over the point list first: it finds the race start and end markers,
 * rebases times inside that window and sets hasEndPoint, and only then does updateDisplay also
 * call updateRaceStats. lastPoint carries state between calls for the ascent total, while
 * selectFrame separately loads acceleration from a GyroTrack sample.
 */
package app.ar.datasource;

import gyro.GyroEvent;
import gyro.GyroTrack;

import app.config.OemUtils;

import app.util3.TimeUtils;
import app.util3.MiscUtils;

import android.util.Log;

import com.dalterex.app.core.AppMode;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.libs.ar.model.LaneLineData;

import exif.GpsFix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DefaultDataPresenter {

    public static final String UI_HIDE = "hide";
    public static final String UI_SHOW = "show";

    //上一次的数据点
    public GpsFix lastPoint;
    public GpsFix startPoint;
    public GpsFix endPoint;
    public GyroEvent currentFrame;
    /**
     * Stays -1 until selectFrame picks an in-range sample.
     */
    public int currentIndex = -1;
    public boolean locationValid = false;
    public boolean accelValid = false;
    public boolean gSensorValid = false;
    public boolean isAltitudeValid = false;
    public boolean isPressureValid = false;
    public boolean ready = false;
    public boolean paused = false;
    public boolean altitudeChanged = false;
    public AbsTplDataSource dataSource;
    public List points;
    public float accelX;
    public float accelY;
    public float accelZ;
    public float totalAscent = 0.0f;
    public float speed;
    public LaneLineData laneLine;
    public long baseTime;
    public long lastUpdate;
    public boolean hasEndPoint = false;
    public String raceType = "--";
    public boolean raceStarted = false;
    public boolean raceFinished = false;
    public long raceStartTime = 0;
    public long raceEndTime = 0;
    public float maxSpeed = 0;
    public int minAltitude = 0, maxAltitude = 0;
    public int startIndex = 0;
    public int endIndex = 0;
    public boolean allowRace = false;
    public boolean allowStats = false;
    /**
     * Display values keyed by names such as cur_altitude or race_distance; each value is formatted
     * text or one of the UI_HIDE and UI_SHOW markers.
     */
    public Map uiValues;


    public DefaultDataPresenter(AbsTplDataSource dataSource) {
        this.uiValues = new HashMap();
        this.points = new ArrayList();
        this.dataSource = dataSource;
    }

    /**
     * 更新竞速统计信息
     */
    public final void updateRaceStats(GpsFix point) {
        // The race counts as started only for a point in the second before raceStartTime: with
        // raceStartTime 5000, a point at 4200 sets it, while one at 5000 or later does not.
        if (!raceStarted) {
            if ((point.timeMillis >= (raceStartTime - 1000)) && (point.timeMillis < raceStartTime)) {
                raceStarted = true;
            }
        } else if (!raceFinished) {
            // endPoint is compared by reference, so the end is reached at that exact object or at
            // any point at or past raceEndTime.
            if ((point == endPoint) || (point.timeMillis) >= raceEndTime) {
                // Slope is the atan2 of the altitude rise over frameIndex, converted from radians
                // to degrees.
                double degrees = Math.atan2(endPoint.altitude - startPoint.altitude, endPoint.frameIndex);
                uiValues.put("race_slope", String.format(Locale.ENGLISH, "%.1f°", degrees / 3.14d * 180d));
                uiValues.put("race_max_speed", String.format(Locale.ENGLISH,  "%.1fkm/h",  maxSpeed));
                // The average is rounded to whole km/h; a frameCount of 0 shows a placeholder.
                uiValues.put("race_avg_speed", endPoint.frameCount == 0 ? "--" : String.valueOf(Math.round(endPoint.frameIndex * 3600d / endPoint.frameCount)) + "km/h");
                raceFinished = true;
            }
        }
        // A point before the start window or before the end time clears the flags again, so
        // seeking backwards brings the race overlay back to its earlier state.
        if (point.timeMillis < (raceStartTime - 1000)) {
            raceStarted = false;
        }
        if (point.timeMillis < raceEndTime) {
            raceFinished = false;
        }
        uiValues.put("show_race", (raceStarted ? UI_SHOW : UI_HIDE));
        uiValues.put("show_race_statis", (raceFinished ? UI_SHOW : UI_HIDE));
        // Live duration and distance are refreshed only between start and finish; after the
        // finish, the last written values stay in uiValues.
        if (raceStarted && !raceFinished) {
            uiValues.put("race_type", raceType);
            uiValues.put("race_duration_center",  point.frameCount == 0 ? "--.--" : TimeUtils.formatSecondsCentis(point.frameCount));
            uiValues.put("race_duration", point.frameCount == 0 ? "--.--" : TimeUtils.formatSecondsCentis(point.frameCount)+ "s" );
            uiValues.put("race_distance", point.frameIndex + "m");
        }
    }

    /**
     * Maps the end marker's fixType to a label; any unknown code gets the same label as 2.
     */
    public String getRaceTypeName(int type) {
        switch (type){
            case 0:
                return "0-100km/h";
            case 1:
                return "60-120km/h";
            case 2:
                return "0-100m";
            case 3:
                return "0-200m";
            case 4:
                return "0-400m";
            default:
                return "0-100m";
        }
    }

    /**
     * 提取ranger 信息
     */
    public void computeRaceRange(List<GpsFix> points) {
        // Only these flags are reset here; maxSpeed, the altitude range and raceStartTime keep
        // their values from an earlier call.
        hasEndPoint = false;
        int endIndex = 0;
        gSensorValid = false;
        isAltitudeValid = false;
        isPressureValid = false;
        allowRace = true;
        int preindex = 0;
        allowStats = true;
        scan:
        for (GpsFix fix : points) {
            if (!gSensorValid) {
                gSensorValid = fix.hasAccel();
            }
            if (!isAltitudeValid) {
                isAltitudeValid = fix.hasAltitude();
            }
            if (!isPressureValid) {
                // A dip of -999 marks missing pressure, the same value updateDisplay hides.
                isPressureValid = !(fix.dip == -999d);
            }
            minAltitude = Math.abs(Math.min(minAltitude, fix.distance));
            maxAltitude = Math.max(maxAltitude, fix.distance);
            // quality marks the race: 2 records the start (a later 2 replaces an earlier one), 3
            // feeds maxSpeed, and the first 4 records the end and stops the scan; preindex is the
            // position of the current fix.
            switch (fix.quality) {
                case 2:
                    raceStartTime = fix.timeMillis;
                    startIndex = preindex;
                    startPoint = fix;
                    break;
                case 3:
                    maxSpeed = Math.max(maxSpeed, fix.speed);
                    break;
                case 4:
                    raceEndTime = fix.timeMillis;
                    DefaultDataPresenter.this.endIndex = preindex;
                    endPoint = fix;
                    hasEndPoint = true;
                    raceType = getRaceTypeName(fix.fixType);
                    endIndex = preindex;
                    // only the first end point counts
                    break scan;
            }
            preindex++;
        }
        // Fixes from start to end inclusive get timeMillis rebased as raceStartTime plus their
        // frameCount; this changes the caller's objects in place.
        if (hasEndPoint) {
            for (int i = startIndex; i <= endIndex; i++) {
                //更新为计算后的时间
                GpsFix data = points.get(i);
                data.timeMillis = raceStartTime + data.frameCount;
                Log.v("DefaultDataPresenter", String.valueOf(data.timeMillis));
            }
        }
    }

    /**
     * 更新数据展示
     *
     * @param point 数据点
     */
    public void updateDisplay(GpsFix point) {
        speed = point.speed;
        gSensorValid = point.hasAccel();
        accelX = point.accelX;
        accelY = point.accelY;
        accelZ = point.accelZ;
        if (!gSensorValid) {
            uiValues.put("cur_gsensor", UI_HIDE);
        } else {
            uiValues.put("cur_gsensor", String.format(Locale.ENGLISH,  "%.1fG", point.accelHorizontal()));
        }
        // No altitude hides both values and -1 shows placeholders; otherwise the altitude is
        // converted to the unit tied to the configured speed unit.
        if (!point.hasAltitude()) {
            uiValues.put("cur_altitude", UI_HIDE);
            uiValues.put("up_altitude", UI_HIDE);
        } else if (point.altitude == -1f) {
            uiValues.put("cur_altitude", "--");
            uiValues.put("up_altitude", "--");
        } else {
            String speedUnit = DalterexSDK.configMgr.config.speedUnit;
            String altitudeUnit = MiscUtils.getAltitudeUnit(speedUnit);
            uiValues.put("cur_altitude", String.format(Locale.ENGLISH,  "%.1f" + altitudeUnit, MiscUtils.normalizeAltitude(point.altitude, speedUnit)));
            if (lastPoint != null) {
                // Adds only when the current altitude is higher, so only climbs are counted.
                float delta = point.altitude - lastPoint.altitude;
                // With altitudes 100, 103, 101, 104 the total grows by 3, 0 and 3 to 6; the first
                // point after construction adds nothing because lastPoint is null.
                totalAscent += delta > 0 ? delta : 0.0f;
            }
            uiValues.put("up_altitude", String.format(Locale.ENGLISH,  "%.1f" + altitudeUnit, MiscUtils.normalizeAltitude(totalAscent, speedUnit)));
        }
        // The sentinels are checked before the unit choice: -1 shows --, and -999 hides. In that
        // app mode dip is divided by 10 and rounded, so 1013 shows 101kPa; otherwise it is
        // truncated to hPa.
        if (point.dip == -1d) {
            uiValues.put("press", "--");
        } else if (point.dip == -999) {
            uiValues.put("press", UI_HIDE);
        } else if (OemUtils.isAppMode(AppMode.kaedear)) {
            double kpa = point.dip / 10d;
            uiValues.put("press", Math.round(kpa) + "kPa");
        } else {
            uiValues.put("press", (int) point.dip + "hPa");
        }
        boolean hasLocation = point.latLng != null && point.latLng.isValid();
        // Without a valid location, the old latitude and longitude strings stay in uiValues. A
        // latitude or longitude of zero is labelled S or W, because only positive values get N or
        // E.
        if (hasLocation) {
            String ns = point.latLng.latitude > 0 ? "N" : "S";
            String ew = point.latLng.longitude > 0 ? "E" : "W";
            uiValues.put("cur_latitude", String.format(Locale.ENGLISH,  "%s %f", ns, Math.abs(point.latLng.latitude)));
            uiValues.put("cur_longitude", String.format(Locale.ENGLISH,  "%s %f",  ew, Math.abs(point.latLng.longitude)));
        }
        if (hasEndPoint) {
            updateRaceStats(point);
        }
        // Set after the race stats so the next call measures ascent from this point.
        lastPoint = point;
    }

    /**
     * 选择某个桢
     *
     * @param index 序号
     */
    public void selectFrame(GyroTrack track, int index) {
        // index must not be negative. At or past count, the frame is cleared, but the acceleration
        // values and currentIndex keep their old values.
        if (index >= track.count) {
            currentFrame = null;
            return;
        }
        accelX = track.accelX[index];
        accelY = track.accelY[index];
        accelZ = track.accelZ[index];
        gSensorValid = true;
        currentIndex = index;
        currentFrame = track.getEvent(index);
    }

}
