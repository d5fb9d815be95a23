/*
 * Runs detection on its own thread. DetectFrame objects are taken from the queue one at a time and
 * passed to the shared CarDetVideoParser singleton; plates that fail validation are blanked, and
 * the results go to the callback on this thread. The static isStopped flag links successive
 * instances, so a new thread waits for the previous one to stop the engine. Set running to true
 * before start(); to stop, clear running and interrupt the thread, since take() blocks while the
 * queue is empty.
 */
package app.ar.datasource;

import ar.pridelia.CarDetUtils;
import ar.pridelia.CarDetVideoParser;

import com.dalterex.app.core.modules.base.model.AppInfo;
import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.util.concurrent.LinkedBlockingQueue;

public class ArRtDetectThread extends Thread{

    public static final String TAG = "ArRtDetectThread";

    /**
     * Shared by all instances: false while a thread is using the engine, and set back to true
     * after stopDetect().
     */
    public static boolean isStopped = true;

    public volatile boolean running = false;

    public final LinkedBlockingQueue queue;

    public final CarDetVideoParser engine;

    public final int channel;

    public final int overseasMode = AppInfo.isOverseas() ? 1 : 0;

    public DetectCallback callback;

    public ArRtDetectThread(String name, LinkedBlockingQueue queue, int arChannel) {
        super(name);
        this.queue = queue;
        this.engine = CarDetVideoParser.getInstance();
        this.channel = arChannel;
    }

    public interface DetectCallback {

        void onDetect(DetectFrame frame, boolean detected, CarInfoData[] carInfoArray, LaneLineData laneLineData);

    }

    public static class DetectFrame {
        public byte[] data;
        public int width;
        public int height;

        /**
         * Copies the first upSize bytes, so frame must hold at least that many; later writes to
         * the caller's buffer do not reach this frame.
         */
        public DetectFrame(byte[] frame, int width, int height, int upSize) {
            this.width = width;
            this.height = height;
            //make a copy
            this.data = new byte[upSize];
            System.arraycopy(frame, 0, this.data, 0, this.data.length);

        }

        /**
         * Reuses the buffer when its length already equals length, otherwise allocates; exactly
         * length bytes are copied from byteArray.
         */
        public void setData(byte[] byteArray, int length) {
            if (this.data == null || this.data.length != length) {
                this.data = new byte[length];
            }
            System.arraycopy(byteArray, 0, this.data, 0, this.data.length);
        }
    }

    @Override
    public void run() {
        LogUtils.logVerbose(TAG, "start ar detect thread.");
        // wait for a previous detect thread to stop
        int timeOut = 3000;
        // Polls every 200 ms for at most 3000 ms (15 rounds), then takes over even if the previous
        // thread has not finished.
        while (!isStopped && timeOut > 0) {
            ThreadUtils.sleep(200L);
            timeOut -= 200;
            LogUtils.logVerbose(TAG, " wait for stopped, timeOut:" + timeOut);
        }
        isStopped = false;
        while (running) {
            try {
                // take the next frame
                DetectFrame frame = (DetectFrame) queue.take();
                engine.awaitFinish();
                boolean started = engine.detector != null && engine.detector.isStartDet;
                boolean result;
                String fullPath = StorageMgr.TEMP_CACHE_FILE_VIDEO_PATH;
                if (CarDetUtils.isSupportPlateImgDet) {
                    fullPath += "plate/";
                }
                // The engine is started with the size of the first frame that finds it stopped;
                // frames of another size then reach detectFrame without a restart.
                if (!started) {
                    engine.startDetect(channel, frame.width, frame.height, overseasMode, true,
                            CarDetUtils.isSupportPlateImgDet, fullPath, true);
                }
                result = engine.detectFrame(frame.data, frame.width, frame.height);
                // A stop requested while detectFrame ran skips the plate check and the callback
                // for that frame.
                if (!running) {
                    break;
                }
                if (result) {
                    // clear plates that fail validation
                    for (CarInfoData carInfoData : engine.detector.carInfoArray){
                        if (!CarDetUtils.isValidPlate(carInfoData.getPlate(), overseasMode)){
                            carInfoData.setPlate("");
                            carInfoData.setPlatePath("");
                        }
                    }
                }
                // The callback gets the engine's own arrays by reference, so the next detection
                // overwrites them.
                if (callback!=null){
                    callback.onDetect(frame, result, engine.detector.carInfoArray, engine.detector.laneLineData);
                }
            } catch (Exception e) {
                // An interrupt from a stop request lands here without a log and the loop rechecks
                // running; other errors, including a queued item that is not a DetectFrame, are
                // logged and the next frame is taken.
                if (!(e instanceof InterruptedException)) {
                    LogUtils.logErrorException("ArRtDetectThread", e);
                }
            }
        }
        engine.stopDetect();
        isStopped = true;
        LogUtils.logVerbose(TAG, "exit ar detect thread.");
    }
}
