/*
 * Supplies overlay data for live camera preview. GPS fixes arrive as bus messages on a background
 * thread, and detection results arrive either as bus messages or from an ArRtDetectThread fed by
 * preview frames; getDataAt copies whichever is latest into the presenter. The constructor
 * registers with the event bus, and reset unregisters it and stops detection. Frame capture is
 * installed only when the device supports preview AR; otherwise AR results come from messages
 * alone.
 */
package app.ar.datasource;

import ar.pridelia.CarDetVideoParser;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import app.config.OemUtils;

import com.dalterex.app.core.fw.msg.CameraEBusMsg;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.app.core.modules.camera.model.Device;
import com.dalterex.base.fw.gpstpl.DataTplViewLayout;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.LogUtils;

import exif.GpsFix;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;

import app.render.FrameRenderer;

import app.player.BasePlayer;

/**
 * Live preview data source: GPS from camera messages, AR from preview frames.
 */
public class RtTplDataSource extends AbsTplDataSource implements ArRtDetectThread.DetectCallback {
    public static final String TAG = "RtTplDataSource";

    /**
     * Latest fix from a message; while hasTrack is set, getDataAt passes it to the presenter on
     * every call.
     */
    public GpsFix latestFix;
    public final LaneLineData laneLine = new LaneLineData();
    /**
     * Ten slots filled in the constructor; both onDetect and the result message copy entry i into
     * slot i, so each source must provide at least ten.
     */
    public final List<CarInfoData> cars;

    /**
     * Guards laneLine, cars and pendingFrames shared by the bus thread, the detection thread, the
     * renderer callbacks and getDataAt.
     */
    public final Object lock = new Object();

    public boolean hasTrack = false;
    /**
     * Set by the first result from either source and not cleared here.
     */
    public boolean hasData = false;
    public Device device;
    public int frameWidth = 0;
    public int frameHeight = 0;
    public int frameStride = 0;
    public ArRtDetectThread detectThread;
    public final LinkedBlockingQueue<ArRtDetectThread.DetectFrame> frameQueue = new LinkedBlockingQueue<>(2);
    public final List<ArRtDetectThread.DetectFrame> pendingFrames = new ArrayList<>();
    public DataTplViewLayout viewLayout;

    public RtTplDataSource(Device device, DataTplViewLayout viewLayout) {
        super();
        this.device = device;
        this.viewLayout = viewLayout;
        // The presenter is built here rather than in setCallback, so getDataAt works even when no
        // renderer is installed.
        presenter = new DefaultDataPresenter(this);
        // Registration is undone in reset.
        EventBus.getDefault().register(this);
        cars = new ArrayList<>(10);
        for (int i = 0; i < 10; i++) {
            cars.add(new CarInfoData());
        }
    }

    /**
     * On failure only the lane line is cleared; car slots keep their last values.
     */
    @Override
    public void onDetect(ArRtDetectThread.DetectFrame detectFrame, boolean success, CarInfoData[] carInfos, LaneLineData laneLineInfo) {
        synchronized (lock) {
            if (success) {
                laneLine.cloneFrom(laneLineInfo);
                for (int i = 0; i < cars.size(); i++) {
                    cars.get(i).cloneFrom(carInfos[i]);
                }
                hasData = true;
            } else {
                laneLine.clear();
            }
            if (pendingFrames.size() < 10) {
                pendingFrames.add(detectFrame);
            }
        }
    }

    /**
     * Runs on a background thread of the event bus; only the detection-result branch takes lock.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    public void onReceiveMsg(CameraEBusMsg<?> msg) {
        switch (msg.msgId) {
            case 265729:
                // The param is cast to GpsFix and stored as is.
                latestFix = (GpsFix) msg.param;
                hasTrack = true;
                break;
            case 589831:
                // The fix is cleared only when the device's gpsStatus equals -99.
                if (device != null && device.status.gpsStatus == -99) {
                    latestFix = null;
                    hasTrack = false;
                }
                break;
            case 265737:
                synchronized (lock) {
                    // A param of another type still sets hasData, so the presenter then shows
                    // whatever the shared objects already hold.
                    if (msg.param instanceof CarDetVideoParser.ArResult) {
                        CarDetVideoParser.ArResult current = (CarDetVideoParser.ArResult) msg.param;
                        laneLine.cloneFrom(current.laneLines);
                        for (int i = 0; i < cars.size(); i++) {
                            cars.get(i).cloneFrom(current.carInfos.get(i));
                        }
                    }
                    hasData = true;
                }
                break;
        }
    }

    /**
     * Timestamp calibration in milliseconds
     */
    @Override
    public DefaultDataPresenter getDataAt(long timeMs, boolean altitudeChanged) {
        presenter.altitudeChanged = altitudeChanged;
        // Location validity follows hasTrack, not the fix itself.
        if (hasTrack) {
            presenter.updateDisplay(latestFix);
            presenter.locationValid = true;
        } else {
            presenter.locationValid = false;
        }
        // Only valid car slots reach presenter.points, which is cleared and refilled in place on
        // every call.
        if (hasData) {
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
        // Always 200, whatever data is present.
        return 200;
    }

    @Override
    public boolean isGpsDataValid(boolean refresh) {
        // Follows latestFix alone, so a fix that was received counts as valid until a message clears
        // it.
        return latestFix != null;
    }

    @Override
    public boolean isAnyDataValid(boolean refresh) {
        // AR is treated as valid at every check.
        arValid = true;
        return super.isAnyDataValid(refresh);
    }

    @Override
    public void reset() {
        LogUtils.logVerbose(TAG, "onDestroy");
        if (null != callback) {
            callback.setRenderer(null);
            callback = null;
        }
        // Stops the thread the same way release does.
        if (null != detectThread) {
            detectThread.running = false;
            detectThread.interrupt();
            detectThread = null;
        }
        // After unregistering, no more fixes or results arrive; the device reference is dropped.
        EventBus.getDefault().unregister(this);
        device = null;
    }

    @Override
    public void setCallback(BasePlayer callback) {
        // Ignored while a detection thread exists, so a repeat call keeps the current renderer.
        if (null != detectThread) {
            return;
        }
        // When the device is not reported as preview-AR capable, neither the callback nor a
        // renderer is kept.
        if (OemUtils.isPreviewArSupported(device)) {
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
                    // stride, after emptying the queue.
                    if (null != detectThread) {
                        detectThread.running = false;
                        detectThread.interrupt();
                    }
                    frameQueue.clear();
                    CarDetVideoParser.getInstance().loadModel(StorageMgr.APP_MUSIC_THUMB_PATH, StorageMgr.TEMP_CACHE_FILE_PATH);
                    detectThread = new ArRtDetectThread("img_detect_preview", frameQueue, frameStride);
                    detectThread.callback = RtTplDataSource.this;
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
                        detectFrame.setData(buf, bufLen);
                    }
                    try {
                        // When the two-slot queue stays full for one second, this frame is
                        // dropped; an interrupt is swallowed.
                        frameQueue.offer(detectFrame, 1, TimeUnit.SECONDS);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                }

                @Override
                public void release() {
                    LogUtils.logVerbose(TAG, "onVideoEnd");
                    // Stopping here and nulling detectThread makes later drawFrame calls return
                    // early.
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


}
