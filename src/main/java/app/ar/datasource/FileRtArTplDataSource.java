/*
 * Supplies overlay data for playback of a recorded file while running car and lane detection live
 * on the decoded frames. setCallback installs a FrameRenderer on the player: configure starts an
 * ArRtDetectThread for the frame size, drawFrame queues frame buffers for it, and onDetect copies
 * each result into the shared laneLine and cars objects under lock. getDataAt places the GPS point
 * the same way the loaded-file source does and copies the latest detection into the presenter.
 * Frame wrappers that onDetect hands back are pooled in pendingFrames so drawFrame can reuse them
 * instead of allocating.
 */
package app.ar.datasource;

import ar.pridelia.CarDetVideoParser;

import app.util3.CollectionUtils;

import android.text.TextUtils;

import com.dalterex.app.core.modules.album.model.VTrack;
import com.dalterex.app.core.modules.base.DalterexSDK;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.service.CameraService;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.transport.model.Device2;

import exif.GpsFix;

import gyro.GyroUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.render.FrameRenderer;

import app.player.BasePlayer;

public class FileRtArTplDataSource extends AbsTplDataSource implements ArRtDetectThread.DetectCallback {

    public static final String TAG = "FileRtArTplDataSource";
    /**
     * API type of the camera connected when this source was built, 0 if none; isAnyDataValid turns
     * AR off for one type.
     */
    public final int devApiType;
    public long firstSampleTime;

    /**
     * One reused lane-line object; getDataAt hands this same object to the presenter, so later
     * detections change what the presenter holds.
     */
    public final LaneLineData laneLine = new LaneLineData();
    /**
     * Ten reused car slots created in setCallback; onDetect copies carInfos[i] into slot i, so the
     * detector must deliver at least ten entries.
     */
    public List<CarInfoData> cars;

    /**
     * Guards laneLine, cars and pendingFrames shared by onDetect, configure, drawFrame and
     * getDataAt.
     */
    public final Object lock = new Object();

    /**
     * Set by the first successful detection and not cleared here, so getDataAt keeps copying the
     * slots from then on, filtering invalid ones.
     */
    public boolean carsValid = false;
    public int frameWidth = 0;
    public int frameHeight = 0;
    public int frameStride = 0;
    public ArRtDetectThread detectThread;
    /**
     * Holds at most two frames waiting for detection; drawFrame waits up to one second for room.
     */
    public final LinkedBlockingQueue<ArRtDetectThread.DetectFrame> frameQueue = new LinkedBlockingQueue<>(2);
    /**
     * Processed frames returned by onDetect, capped at ten, which drawFrame reuses before
     * allocating.
     */
    public final List<ArRtDetectThread.DetectFrame> pendingFrames = new ArrayList<>();

    public FileRtArTplDataSource(String path, String path2) {
        super();
        loadTrack(path, path2);
        sourceData = GyroUtils.load(StorageMgr.USER_AR_PATH, path);
        gyroValid = sourceData != null && sourceData.frameCount > 0;
        CameraService module = DalterexSDK.getModule(CameraService.class);
        // The device API type is read once here; a later change of connection is not seen.
        Device2 device = module.isCurDevConnected() ? module.curConnectedDevice : null;
        devApiType = null != device ? device.devApiType : 0;
    }

    @Override
    public void onDetect(final ArRtDetectThread.DetectFrame detectFrame, boolean success, CarInfoData[] carInfos, LaneLineData laneLineInfo) {
        synchronized (lock) {
            // On failure every car slot is marked invalid and the lane line cleared, so getDataAt
            // shows nothing rather than the last result.
            if (success) {
                laneLine.cloneFrom(laneLineInfo);
                for (int i = 0; i < cars.size(); i++) {
                    cars.get(i).cloneFrom(carInfos[i]);
                }
                carsValid = true;
            } else {
                for (int i = 0; i < cars.size(); i++) {
                    cars.get(i).setValid(false);
                }
                laneLine.clear();
            }
            // The processed frame goes back to the pool for reuse; past ten it is not kept.
            if (pendingFrames.size() < 10) {
                pendingFrames.add(detectFrame);
            }
        }
    }

    public void loadTrack(String path, String path2) {
        track = VTrack.findLocalOrDBVTrack(path);
        if (!track.exist() && !TextUtils.isEmpty(path2)) {
            VTrack other = VTrack.findLocalOrDBVTrack(path2);
            track = other.exist() ? other : track;
        }

        trackPoints = track.getGnrmcs(false);
        gpsValid = trackPoints != null && !trackPoints.isEmpty();
    }

    /**
     * Timestamp calibration in milliseconds
     */
    @Override
    public DefaultDataPresenter getDataAt(long timeMs, boolean altitudeChanged) {
        presenter.altitudeChanged = altitudeChanged;
        long timeMs2;
        int idx;
        GpsFix curPoint = null;
        boolean hasGpsData = false;
        if (gpsValid) {
            // Same one-second-earlier mapping to absolute track time as the loaded-file source; a
            // backward seek resets the index.
            timeMs2 = timeMs + firstSampleTime - 1000L;
            if (timeMs2 < lastTime) {
                mode = 0;
            }
            lastTime = timeMs2;
            idx = mode;
            for (int i = mode; i < trackPoints.size(); i++) {
                curPoint = trackPoints.get(i);
                GpsFix next = CollectionUtils.getOrNull(trackPoints, i + 1);
                // In the first second the saved index is taken at once; afterward the point must
                // satisfy cur ≤ timeMs2 < next.
                if (timeMs >= 1000L && (next == null || curPoint.timeMillis > timeMs2 || next.timeMillis <= timeMs2)) {
                    continue;
                }
                idx = i;
                break;
            }
            // curPoint is not null here because gpsValid means the track has at least one point.
            hasGpsData = (idx != mode || idx <= 0);
            if (hasGpsData) {
                mode = idx;
                presenter.updateDisplay(curPoint);
            }

            presenter.locationValid = hasGpsData || altitudeChanged;
        }
        // Only valid car slots reach presenter.points, which is cleared and refilled in place on
        // every call.
        if (carsValid) {
            synchronized (lock) {
                presenter.laneLine = laneLine.isValid() ? laneLine : null;
                presenter.points.clear();
                for (CarInfoData car : cars) {
                    if (car.isValid()) {
                        presenter.points.add(car);
                    }
                }
                presenter.accelValid = true;
            }
        }
        return presenter;
    }

    @Override
    public int getMode() {
        // Always 100, whatever data is present.
        return 100;
    }

    @Override
    public boolean isAnyDataValid(boolean refresh) {
        // AR is switched on at every check, except for the one device API type.
        arValid = true;
        if (devApiType == Device2.DEV_API_TYPE_GOPLUS) {
            arValid = false;
        }
        return super.isAnyDataValid(refresh);
    }

    @Override
    public void reset() {
        // Detaching the renderer and then nulling detectThread makes any drawFrame still running
        // return early.
        if (null != callback) {
            callback.setRenderer(null);
            callback = null;
        }
        if (null != detectThread) {
            // Clearing running and interrupting ends the thread's loop or blocking wait; emptying
            // the queue keeps old frames from reaching a later thread.
            detectThread.running = false;
            detectThread.interrupt();
            detectThread = null;
            frameQueue.clear();
            LogUtils.logDebug(TAG, "detectThread Destroy");
        }
    }

    @Override
    public void setCallback(BasePlayer callback) {
        // Ignored while a detection thread exists, so a repeat call keeps the current presenter
        // and renderer.
        if (null != detectThread) {
            return;
        }
        presenter = new DefaultDataPresenter(this);
        if (gpsValid) {
            firstSampleTime = trackPoints.get(0).timeMillis;
            presenter.computeRaceRange(trackPoints);
        } else if (gyroValid) {
            firstSampleTime = sourceData.startTime;
        }
        presenter.baseTime = firstSampleTime;
        LogUtils.logDebug(TAG, "prepareDataSource");
        // Ten slots are allocated before the renderer is installed, so onDetect never sees a null
        // list.
        cars = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            cars.add(new CarInfoData());
        }

        this.callback = callback;
        callback.secSinker = true;
        callback.setRenderer(new FrameRenderer() {

            @Override
            public void configure(int width, int height, int stride, int format) {
                LogUtils.logVerbose(TAG, "onVideoInfo");
                frameWidth = width;
                frameHeight = height;
                frameStride = stride;
                // Each new frame format stops the old thread and starts a new one with the new
                // stride; pendingFrames is emptied because pooled wrappers keep the width and
                // height they were built with.
                if (null != detectThread) {
                    detectThread.running = false;
                    detectThread.interrupt();
                }
                frameQueue.clear();
                synchronized (lock) {
                    pendingFrames.clear();
                }
                // The detection model is loaded before the thread that uses it starts.
                CarDetVideoParser.getInstance().loadModel(StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH);
                detectThread = new ArRtDetectThread("img_detect_file", frameQueue, frameStride);
                detectThread.callback = FileRtArTplDataSource.this;
                detectThread.running = true;
                detectThread.start();
            }

            @Override
            public void drawFrame(final byte[] buf, int bufLen) {
                // Buffers shorter than the reported length are ignored.
                if (buf.length < bufLen) {
                    return;
                }
                // Frames are dropped while disabled or before configure has started a thread.
                if (!enabled || null == detectThread || !detectThread.running) {
                    return;
                }
                ArRtDetectThread.DetectFrame detectFrame;
                synchronized (lock) {
                    detectFrame = !pendingFrames.isEmpty() ? pendingFrames.remove(0) : null;
                }
                if (detectFrame == null) {
                    detectFrame = new ArRtDetectThread.DetectFrame(buf, frameWidth, frameHeight, bufLen);
                } else {
                    // A pooled wrapper keeps its original width and height and only takes the new
                    // buffer and length.
                    detectFrame.setData(buf, bufLen);
                }
                try {
                    // When the two-slot queue stays full for one second, this frame is dropped; an
                    // interrupt is swallowed.
                    frameQueue.offer(detectFrame, 1, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    // ignore
                }
            }

            @Override
            public void release() {
                LogUtils.logVerbose(TAG, "onVideoEnd");
                // Same stop sequence as reset, run when the player ends the video.
                if (null != detectThread) {
                    detectThread.running = false;
                    detectThread.interrupt();
                    detectThread = null;
                    frameQueue.clear();
                }
            }

            @Override
            public boolean isReady() {
                // Follows the static stop flag of ArRtDetectThread, shared by every detection
                // thread.
                return ArRtDetectThread.isStopped;
            }
        });
    }

}
