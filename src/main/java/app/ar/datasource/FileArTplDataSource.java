/*
 * Supplies overlay data at each playback position of a recorded file, from up to three sources:
 * the GPS track found for the path (or for path2 when path has none), lane-line and car detections
 * loaded into two index-keyed maps, and gyro frames. The constructor decides which sources are
 * valid. setCallback must run next to build the presenter and fix the absolute base time, and then
 * getDataAt is called with the player offset on each tick. Cursor fields kept between calls (mode
 * for the GPS index, startTime for the AR key, lastSampleTime for the gyro frame) let each call
 * resume a forward scan, and the GPS and AR cursors go back to the start when time moves backward.
 */
package app.ar.datasource;

import ar.pridelia.CarDetUtils;

import app.util3.CollectionUtils;
import app.util3.StringUtils;

import android.text.TextUtils;

import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;

import exif.GpsFix;

import gyro.GyroUtils;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import app.player.BasePlayer;

/**
 * Data source for a recorded file: GPS track, AR lane/car data and gyro data.
 */
public class FileArTplDataSource extends AbsTplDataSource {
    /**
     * getDataAt reads keys as consecutive ints from the saved cursor and stops at the first
     * missing key, so entries are expected to run 0, 1, 2… in rising time.
     */
    public final Map<Integer, LaneLineData> laneLines = new LinkedHashMap<>();
    /**
     * Car lists under the same keys as laneLines; the list for the chosen key goes to the
     * presenter as is, null if that key has no entry.
     */
    public final Map<Integer, List<CarInfoData>> carLists = new LinkedHashMap<>();
    public String path;
    public long firstSampleTime;
    /**
     * Timestamp of the previous getDataAt call, used to set presenter.ready when the player
     * repeats a timestamp.
     */
    public long lastPlayerTimestamp = 0;

    /**
     * path2 is consulted only when no track exists for path; AR and gyro data are always looked up
     * by path alone.
     */
    public FileArTplDataSource(String path, String path2) {
        super();
        this.path = path;
        track = VTrack.findLocalOrDBVTrack(path);
        if (!track.exist() && !TextUtils.isEmpty(path2)) {
            VTrack other = VTrack.findLocalOrDBVTrack(path2);
            track = other.exist() ? other : track;
        }

        trackPoints = track.getGnrmcs(false);
        gpsValid = trackPoints != null && !trackPoints.isEmpty();
        // While the file is still queued for analysis, arValid is set without loading, so the maps
        // are not filled here.
        if (CarDetUtils.isInAnalyzingQueue(path)) {
            arValid = true;
        } else {
            loadPath(path);
        }
        sourceData = GyroUtils.load(StorageMgr.USER_AR_PATH, path);
        gyroValid = sourceData != null && sourceData.frameCount > 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public void setCallback(BasePlayer callback) {
        // A new presenter is built on every call, so state held by an earlier presenter is
        // dropped.
        presenter = new DefaultDataPresenter(this);

        if (gpsValid) {
            // Both sources give absolute times, so getDataAt adds firstSampleTime to the player offset;
            // GPS wins when both exist.
            firstSampleTime = trackPoints.get(0).timeMillis;
            presenter.computeRaceRange(trackPoints);
        } else if (gyroValid) {
            firstSampleTime = sourceData.startTime;
        }
        presenter.baseTime = firstSampleTime;
    }

    /**
     * Timestamp calibration in milliseconds
     */
    @Override
    public DefaultDataPresenter getDataAt(long timestamp, boolean altitudeChanged) {
        presenter.altitudeChanged = altitudeChanged;
        long timeMs;
        int idx;
        boolean hasGpsData = false;
        if (gpsValid) {
            // Converts the player offset to absolute track time one second earlier; e.g. with the
            // first fix at 1,000,000 ms and an offset of 5,000, timeMs is 1,004,000.
            timeMs = timestamp + firstSampleTime - 1000L;
            if (timeMs < lastTime) {
                mode = 0;
            }
            lastTime = timeMs;
            GpsFix curPoint = null;
            idx = mode;
            // Scans from the saved index for the point whose interval [cur, next) holds timeMs.
            // During the first second of playback the test is skipped and the loop stops at the
            // saved index at once; after that the last point never matches, since it has no next.
            for (int i = mode; i < trackPoints.size(); i++) {
                curPoint = trackPoints.get(i);
                GpsFix next = CollectionUtils.getOrNull(trackPoints, i + 1);
                if (timestamp >= 1000L) {
                    if (next == null) {
                        continue;
                    }
                    if (curPoint.timeMillis > timeMs || next.timeMillis <= timeMs) {
                        continue;
                    }
                }
                idx = i;
                break;
            }
            // Data counts as new when the index moved, or while it is still at 0; when nothing
            // matched past index 0, idx stays at mode and the display is left as is.
            hasGpsData = (idx != mode || idx <= 0);
            if (hasGpsData && null != curPoint) {
                mode = idx;
                presenter.updateDisplay(curPoint);
            }

            // Also true on a forced refresh (altitudeChanged) when the point did not change.
            presenter.locationValid = hasGpsData || altitudeChanged;
        }
        boolean hasArData = false;
        if (arValid) {
            presenter.lastUpdate = timestamp;
            // baseTime holds the previous timestamp, set at the end of this block, so a smaller
            // value means a backward seek and the scan restarts at key 0.
            if (timestamp < baseTime) {
                startTime = 0;
            }
            // Walks consecutive key pairs from the saved key and stops at a missing frame or a
            // frame later than timestamp; key size()-1 is never taken as cur, so the final frame
            // can only be shown as cn.
            for (long j = startTime; j < laneLines.size() - 1; j++) {
                int key = (int) j;
                LaneLineData cur = laneLines.get(key);
                if (null == cur || timestamp < cur.getTimeMs()) {
                    break;
                }
                LaneLineData cn = laneLines.get(key + 1);
                // Within a pair the later frame is shown once timestamp is within 500 ms of it,
                // and both overlays are cleared when timestamp is more than 1000 ms past the
                // earlier one; e.g. frames at 2000 and 3000 with timestamp 2600 show frame key+1,
                // while 2200 leaves the presenter unchanged.
                if (null != cn && timestamp > cur.getTimeMs() && timestamp <= cn.getTimeMs()) {
                    // two frame data
                    if (cn.getTimeMs() - timestamp <= 500L) {
                        // Moving the cursor to the shown frame lets the next call resume there.
                        startTime = key + 1;
                        presenter.laneLine = cn;
                        presenter.points = carLists.get(key + 1);
                        hasArData = true;
                    } else if (timestamp - cur.getTimeMs() > 1000L) {
                        presenter.laneLine = null;
                        presenter.points = null;
                        hasArData = true;
                    }
                    break;
                }
            }
            baseTime = timestamp;
            presenter.accelValid = hasArData || altitudeChanged;
        }
        if (gyroValid) {
            // Maps the player offset to a gyro frame index; e.g. 30 fps at 2,500 ms gives frame
            // 75.
            int frame = (int) (sourceData.frameRate * timestamp / 1000L);
            // Here the flag means the gyro frame differs from the last call, or is still at 0.
            hasGpsData = lastSampleTime != frame || frame <= 0;
            if (hasGpsData) {
                lastSampleTime = frame;
                presenter.selectFrame(sourceData, frame);
            }
            presenter.paused = hasGpsData || altitudeChanged;
        }
        // True only when the player asked for the same timestamp twice in a row.
        presenter.ready = lastPlayerTimestamp == timestamp;
        lastPlayerTimestamp = timestamp;
        return presenter;
    }

    @Override
    public int getMode() {
        // Returns 70 when AR data is loaded or expected; otherwise 100 once the presenter reports
        // an end point, and VTrack.REFRESH_FRAME_NORMAL before that.
        return (laneLines.isEmpty() && !arValid) ? ((null != presenter && presenter.hasEndPoint)
                ? 100 : VTrack.REFRESH_FRAME_NORMAL) : 70;
    }

    public final boolean isCurrentPath(String path) {
        // True only for the same non-blank path whose data already sits in at least one map.
        return StringUtils.isNotBlank(path) && path.equals(this.path) && !(laneLines.isEmpty() && carLists.isEmpty());
    }

    /**
     * Skips loading when this path's data is already in the maps or the video is being analyzed
     * now; otherwise fills both maps and sets arValid only if the loader returns a positive count.
     */
    public final void loadPath(String path) {
        if (!isCurrentPath(path) && !CarDetUtils.isCurAnalyzingVideo(path))
            arValid = CarDetUtils.loadArData(StorageMgr.USER_AR_PATH, path, laneLines, carLists) > 0;
    }


}
