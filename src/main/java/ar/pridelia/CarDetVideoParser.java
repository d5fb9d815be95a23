/*
 * Decodes an MP4's video track with MediaCodec, runs the lane and car detector on every fourth
 * decoded frame, and writes the collected results to an AR info file. loadModel must run first: it
 * unpacks the model files and posts initModel to the main looper, which creates the detector and
 * sets modelReady. analyzeVideo then resets the per-run state, finds the video track and hands the
 * codec to decodeLoop, which feeds samples, reports progress through the ParseListener and passes
 * sampled frames to inferFrame, which fills landLineMap and carInfoMap. The volatile flags
 * analyzing and detecting let awaitFinish and startDetect, called from other threads, end a
 * running decode early without saving, and analysisLatch lets callers wait until the run ends.
 */
package ar.pridelia;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.dalterex.libs.ar.ObjDetLib;
import com.dalterex.libs.ar.model.CarInfoData;
import com.dalterex.libs.ar.model.LaneLineData;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.JsonListUtils;
import com.dalterex.libs.comnutils.utils.Logger;
import com.dalterex.libs.comnutils.utils.MediaCodecUtils;
import com.dalterex.libs.comnutils.utils.ThreadUtils;

import java.io.File;
import java.nio.ByteBuffer;
import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

/**
 * AR增强处理
 * 1、模型加载；
 * 2、AR处理，并将AI结果保存到文件中；
 */
public class CarDetVideoParser {
    private static final String TAG = "CarDetVideoParser";

    public static final String FLAG_FILE_MAKETYPE_OVERLAY = "AR";
    public static final String FLAG_FILE_MAKETYPE_AI_EDIT = "AI";
    public static final String FLAG_FILE_MAKETYPE_MAKE_SAME = "EF";

    public static final String NETWORK_FILE_NAME = "data-8n.pat";
    public static final String WEIGHT_FILE_NAME = "data-8n.dat";

    public static final String NETWORK_FILE_PLATE_NAME = "data-p.pat";
    public static final String WEIGHT_FILE_PLATE_NAME = "data-p.dat";
    public static final String NETWORK_FILE_PLATE_SEG_NAME = "data-seg-p.pat";
    public static final String WEIGHT_FILE_PLATE_SEG_NAME = "data-seg-p.dat";

    public static final String SRC_FILE_NAME = "donggan_today.m4a";

    public static final int FRAME_MAX_DET_NUM = 10;
    /**
     * Created once by initModel; its carInfoArray and laneLineData hold the results of the latest
     * detectImg call and are copied out by inferFrame.
     */
    public ObjDetLib detector;
    /**
     * Crop target reused across frames and reallocated only when the width*height*1.5 size
     * changes.
     */
    public byte[] frameBuffer;
    public int frameRate = 30;
    public long durationUs;
    public int frameWidth, frameHeight;
    public String arInfoPath;
    public String arTempDir;
    public ParseListener listener;
    public String basePath, modelPath;
    /**
     * detectInterval sets the sampling step: decodeLoop infers only on output frames whose count
     * is a multiple of it, and inferFrame multiplies the inference count by it to get a frame
     * index.
     */
    public final int detectInterval = 4, sampleInterval = 4;
    /**
     * Output geometry reported by the codec on a format change; inferFrame compares it with
     * frameWidth to decide whether rows need cropping, and all three stay 0 until a format change
     * arrives.
     */
    public int outWidth = 0, outHeight = 0, outStride = 0;

    /**
     * Per-run results keyed by the count of successful detections, in insertion order; reset
     * clears both before each video, and decodeLoop hands them to CarDetUtils once decoding
     * finishes.
     */
    public final Map<Integer, LaneLineData> landLineMap = new LinkedHashMap();
    public final Map<Integer, List<CarInfoData>> carInfoMap = new LinkedHashMap();
    public int frameIndex = 0;
    public int lastProgress = 0, progress = 0;
    public volatile boolean modelReady = false;
    public int timeMs = 0;
    /**
     * Read by the decode loop on every iteration: analyzing false or detecting true makes
     * decodeLoop stop and drop the run, and skipWhileDetecting makes detectFrame return false
     * while analyzing.
     */
    public volatile boolean analyzing = false, detecting = false, skipWhileDetecting = false;
    public int arRegion = 1;
    public boolean enableLane = true, enableCar = true;
    /**
     * Replaced by reset for each run and counted down in analyzeVideo's finally block, so
     * awaitFinish returns once that run has fully ended.
     */
    public CountDownLatch analysisLatch;
    public String configPath = "";

    public Handler mainHandler = new Handler(Looper.getMainLooper());

    public CarDetVideoParser() {
    }

    public static volatile CarDetVideoParser instance = null;

    /**
     * Lazily creates the shared parser with double-checked locking; the volatile instance field
     * keeps another thread from seeing a half-built object.
     */
    public static CarDetVideoParser getInstance() {
        if (instance == null) {
            synchronized (CarDetVideoParser.class) {
                if (null == instance) {
                    instance = new CarDetVideoParser();
                }
            }
        }
        return instance;
    }

    /**
     * canAnalyze refuses every file while this set is non-empty, and analyzeVideo removes its own
     * path when it finishes.
     */
    public static Set<String> queueAnalyzingPath = Collections.synchronizedSet(new HashSet<>());
    public static String curAnalyzingVideoPath = null;


    public synchronized void destroy() {
        Logger.logVerbose(TAG, "destroy.");
    }

    /**
     * 参数说明
     *
     * @param img          图片数据
     * @param w            宽度
     * @param h            高度
     */
    public boolean detectFrame(byte[] img, final int w, final int h) {
        // Both flags must be set to skip; a skipped frame returns false, so inferFrame stores
        // nothing for it.
        if (analyzing && skipWhileDetecting) {
            return false;
        }
        return detector.detectImg(img, w, h);
    }

    // 找到视频轨道.
    public static int findVideoTrack(MediaExtractor extractor) {
        int trackCount = extractor.getTrackCount(); //获取所有轨道的数目
        // Returns the first track whose MIME type starts with video/, or -1 when there is none,
        // which analyzeVideo turns into an InvalidParameterException.
        for (int i = 0; i < trackCount; i++) {
            MediaFormat format = extractor.getTrackFormat(i); //获取每一个轨道的对应的格式
            String mime = format.getString(MediaFormat.KEY_MIME);//获取音视频文件的类型
            if (mime.startsWith("video/")) {
                //找到视频轨道
                Logger.logDebug(TAG, " video track " + i + " ,mime:" + mime + ",format:" + format);
                return i;
            }
        }
        return -1;
    }

    // AI数据缓存: 每4帧取一帧
    public final void decodeLoop(MediaCodec codec, MediaExtractor extractor, MediaFormat mediaFormat) {
        if (null == codec) {
            Logger.logError(TAG, "codec is null");
            return;
        }
        MediaCodec.BufferInfo info = new MediaCodec.BufferInfo();
        boolean isEOF = false;
        boolean isDetectEOF = false;
        frameWidth = mediaFormat.getInteger(MediaFormat.KEY_WIDTH);
        frameHeight = mediaFormat.getInteger(MediaFormat.KEY_HEIGHT);
        Logger.logVerbose(TAG, "mediaFormat width：" + frameWidth + " height：" + frameHeight);
        int detectIndex = 0;
        int i = 0;
        long startAt4DetectTime = System.currentTimeMillis();
        // The detector is started at time 0 with the track's width and height, the same size
        // inferFrame passes with every frame.
        detector.startDet(0, frameWidth, frameHeight, arRegion, enableLane, enableCar, configPath, false);
        codec.start();

        while (!isEOF) {
            // The aborted path stops the detector, deletes the temp directory and returns before
            // anything is saved, so no AR info file is written for that run.
            if (detecting || !analyzing) {
                detector.stopDet();
                FileUtils2.deleteFileByPath(arTempDir);

                Logger.logVerbose(TAG, "drop current local file parser " + arInfoPath);
                return;
            }
            // NOT EOF.
            if (!isDetectEOF) {
                // Detecct input
                int inIndex = codec.dequeueInputBuffer(10000);
                if (inIndex >= 0) {
                    ByteBuffer buffer = codec.getInputBuffer(inIndex);
                    int sampleSize = extractor.readSampleData(buffer, 0);
                    // A negative size means the extractor has no more samples; an empty buffer
                    // flagged END_OF_STREAM is queued so the decoder later marks its last output
                    // buffer, which ends the loop.
                    if (sampleSize < 0) {
                        isDetectEOF = true;
                        codec.queueInputBuffer(inIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
                    } else {
                        long presentationTimeUs = extractor.getSampleTime();
                        timeMs = (int) (presentationTimeUs / 1000);

                        // Progress is the sample's share of the duration, e.g. 5,000,000 of
                        // 20,000,000 us gives 25; it is skipped while the duration is 0 and capped
                        // at 100.
                        if (presentationTimeUs > 0 && durationUs > 0) {
                            progress = (int) (presentationTimeUs * 100 / durationUs);
                            if (progress > 100) {
                                progress = 100;
                            }
                        }

                        codec.queueInputBuffer(inIndex, 0, sampleSize, presentationTimeUs, 0);
                        extractor.advance();
                    }
                }
            }

            int outIndex;
            outIndex = codec.dequeueOutputBuffer(info, 10000);
            // The output size and stride can differ from the track format, for example padded
            // rows; inferFrame uses these values to strip the padding.
            if (outIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                MediaFormat outputFormat = codec.getOutputFormat();
                outWidth = outputFormat.getInteger(MediaFormat.KEY_WIDTH);
                outHeight = outputFormat.getInteger(MediaFormat.KEY_HEIGHT);
                outStride = outputFormat.getInteger(MediaFormat.KEY_STRIDE);
                Logger.logVerbose(TAG, "the output format " + outputFormat.getInteger(MediaFormat.KEY_COLOR_FORMAT));
                Logger.logVerbose(TAG, "the output width " + outWidth + ", height " + outHeight + ", stride " + outStride);
            }

            // Status codes such as the format change are negative, so only real buffer indices
            // reach this block.
            if (outIndex >= 0) {
                if ((info.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    isEOF = true;
                }

                // i counts only non-empty output frames and only every detectInterval-th one is
                // copied out: with interval 4, frames 0, 4 and 8 are inferred as detectIndex 0, 1
                // and 2, and the others are released unread.
                if (info.size > 0) {
                    if (i % detectInterval != 0) {
                        codec.releaseOutputBuffer(outIndex, false);
                    } else {
                        if(CarDetUtils.isDebugArDet){
                            Logger.logVerbose(TAG, "ai inference frame index：" + i);
                        }
                        ByteBuffer outBuff = codec.getOutputBuffer(outIndex);
                        byte[] outImg = new byte[outBuff.remaining()];
                        outBuff.get(outImg);

                        inferFrame(outImg, detectIndex);

                        // Progress is reported only when it rises, so each percentage reaches the
                        // listener at most once even though many frames share it.
                        if (progress > this.lastProgress) {
                            if (CarDetUtils.isDebugArImg) {
                                // A debug snapshot is taken only when progress rises to exactly
                                // one of these values; a jump from 2 to 4 skips the 3 snapshot.
                                if (progress == 3 || progress == 20 || progress == 50 || progress == 70 || progress == 90) {
                                    String pathName = basePath
                                            + FileUtils2.getBaseName(curAnalyzingVideoPath)
                                            + "ar_frame_" + i;
                                    String imgName = pathName + ".jpg";
                                    CarDetUtils.saveImageAsJpeg(imgName, codec.getOutputImage(outIndex));
                                }
                            }
                            lastProgress = progress;
                            listener.onProgress(curAnalyzingVideoPath, lastProgress);
                        }

                        detectIndex++;
                        codec.releaseOutputBuffer(outIndex, false);
                    }

                    i++;
                }
            }
        }

        detector.stopDet();
        long costMs = System.currentTimeMillis() - startAt4DetectTime;
        Logger.logVerbose(TAG, "car ar stop, cost(ms):" + costMs
                + " landDataMap.size = " + landLineMap.size()
                + " carDataMap.size = " + carInfoMap.size()
                + "arDetRegion = " + arRegion);

        // Reached only after a full decode, since the aborted path returns earlier and skips
        // selection and saving.
        CarDetUtils.selectBestPlates(carInfoMap, arRegion, configPath);

        // frameRate / 4 uses integer division, so 30 fps gives 7.
        CarDetUtils.saveArDataToFile(arInfoPath, frameRate / 4, landLineMap, carInfoMap);

        FileUtils2.deleteFileByPath(arTempDir);
        // Debug image saving is switched off after each completed run.
        CarDetUtils.isDebugArImg = false;
    }

    //cache the detect results of one frame into the lane and car maps
    public final void inferFrame(byte[] outImg, int detectIndex) {
        long startAt4Frame = System.currentTimeMillis();
        // This index is the decoded-frame position, e.g. detectIndex 3 with interval 4 gives 12,
        // while the map key this.frameIndex counts successful detections, so the two diverge once
        // a frame returns false.
        int frameIndex = detectIndex * detectInterval;
        int width = frameWidth, height = frameHeight;
        boolean detectRet;
        //crop if the AI width is smaller than an unpadded output, or the stride has 16-byte aligned padding
        if ((width < outWidth && outWidth == outStride) || (outStride > outWidth && (outStride - outWidth) % 16 == 0)) {
            // width*height*1.5 is the byte size of a 4:2:0 YUV frame of the track's dimensions.
            if (frameBuffer == null || frameBuffer.length != height * width * 1.5) {
                frameBuffer = new byte[(int) (width * height * 1.5)];
            }

            outer:
            for (int j = 0, dstPos = 0; j < outImg.length / outStride; j++) {
                for (int k = 0; k < frameWidth; k++, dstPos++) {
                    frameBuffer[dstPos] = outImg[j * outStride + k];
                    if (dstPos + 1 >= frameBuffer.length) {
                        break outer;
                    }
                }
            }
            detectRet = detectFrame(frameBuffer, width, height);
        } else {
            detectRet = detectFrame(outImg, width, height);
        }
        if (CarDetUtils.isDebugArImg) {
            Logger.logVerbose(TAG, "inferenceFrame:end, cost:" + (System.currentTimeMillis() - startAt4Frame)
                    + "，det result:" + detectRet);
        }
        if (detectRet) {
            // All FRAME_MAX_DET_NUM detector slots are copied into new objects via cloneFrom, then
            // each is tagged with its frame index and timeMs, the time of the latest sample fed to
            // the decoder.
            CarInfoData[] carInfos = new CarInfoData[FRAME_MAX_DET_NUM];
            for (int i = 0; i < FRAME_MAX_DET_NUM; i++) {
                carInfos[i] = new CarInfoData();
                carInfos[i].cloneFrom(detector.carInfoArray[i]);
            }

            List<CarInfoData> arDataList = new ArrayList<>();
            for (int i = 0; i < carInfos.length; i++) {
                CarInfoData info = carInfos[i];
                if (null != info) {
                    arDataList.add(info);
                    info.setFrameIndex(frameIndex);
                    info.setTimeMs(timeMs);
                }
            }
            carInfoMap.put(this.frameIndex, arDataList);

            // The lane result is copied the same way and stored under the same key, so both maps
            // stay aligned entry for entry.
            LaneLineData laneLineData = new LaneLineData();
            laneLineData.cloneFrom(detector.laneLineData);
            laneLineData.setFrameIndex(frameIndex);
            laneLineData.setTimeMs(timeMs);
            landLineMap.put(this.frameIndex, laneLineData);

            // Advanced only on success, which keeps the map keys consecutive.
            this.frameIndex++;
        }
    }

    public final void reset() {
        // analyzing must be true before decodeLoop starts, or its first check drops the run.
        this.analyzing = true;
        frameIndex = 0;
        timeMs = 0;

        progress = lastProgress = 0;

        durationUs = 0L;
        // 30 is kept as the frame rate unless the track reports one in range.
        frameRate = 30;

        landLineMap.clear();
        carInfoMap.clear();

        analysisLatch = new CountDownLatch(1);
    }

    public static class ArResult {
        public LaneLineData laneLines;
        public List<CarInfoData> carInfos;
    }

    /**
     * 判断视频文件是否可进行AR分析
     *
     * @param tempPath 临时文件存放路径
     * @param filePath 文件路径
     * @return 是否可进行AR分析结果
     */
    public boolean canAnalyze(String tempPath, String filePath) {
        if (!modelReady) {
            Logger.logVerbose(TAG, "model has not init, can't do detect, return.");
        }

        if (!queueAnalyzingPath.isEmpty()) {
            Logger.logVerbose(TAG, "isQueueAnalyzing:" + filePath);
            return false;
        }
        if (isUnsupported(filePath)) {
            Logger.logVerbose(TAG, "unSupport:" + filePath);
            return false;
        }
        if (!FileUtils2.fileExists(filePath)) {
            Logger.logVerbose(TAG, "no exists:" + filePath);
            return false;
        }
        // Index 0 is the AR info file that analyzeVideo writes, so an existing file means the
        // video already has results.
        String[] arFilePath = CarDetUtils.getArFilePaths(tempPath, filePath);
        File arFile = new File(arFilePath[0]);
        if (arFile.exists()) {
            Logger.logVerbose(TAG, " exist, ar info from :" + arFilePath[0]);
            return false;
        }
        return true;
    }

    /**
     * 判断视频文件是否支持AR分析
     *
     * @param filePath 文件路径
     * @return 是否支持AR分析结果
     */
    public final boolean isUnsupported(String filePath) {
        // Only the extension test ignores case; the marker checks use the original path, so
        // clip_AR_1.mp4 is excluded, clip_ar_1.mp4 is not, and clip.MP4 passes.
        String path = filePath.toLowerCase(Locale.ENGLISH);
        //非mp4不做AR处理 || AR视频、AI辅助剪辑的视频、同款视频不需要处理
        return !path.endsWith("mp4")
                || filePath.contains("_" + FLAG_FILE_MAKETYPE_OVERLAY + "_")
                || filePath.contains("_" + FLAG_FILE_MAKETYPE_AI_EDIT + "_")
                || filePath.contains("_" + FLAG_FILE_MAKETYPE_MAKE_SAME + "_");
    }

    //init AR Module
    public final void initModel(String arModelPath, CountDownLatch handleLatch) {
        // Runs on the main thread; it loads the detector only once, and only that first load
        // counts down the latch loadModel waits on.
        if (detector == null) {
            detector = new ObjDetLib();
            detector.loadArModel(arModelPath, FRAME_MAX_DET_NUM);
            modelReady = true;
            // The unpacked model files are deleted once the detector has loaded them.
            FileUtils2.deleteFileByPath(arModelPath + NETWORK_FILE_NAME);
            FileUtils2.deleteFileByPath(arModelPath + WEIGHT_FILE_NAME);
            FileUtils2.deleteFileByPath(arModelPath + NETWORK_FILE_PLATE_NAME);
            FileUtils2.deleteFileByPath(arModelPath + WEIGHT_FILE_PLATE_NAME);
            FileUtils2.deleteFileByPath(arModelPath + NETWORK_FILE_PLATE_SEG_NAME);
            FileUtils2.deleteFileByPath(arModelPath + WEIGHT_FILE_PLATE_SEG_NAME);
            Logger.logVerbose(TAG, "load ar done.");
            handleLatch.countDown();
        }
    }

    public void loadModel(String arSrcModelPath, String arModelPath) {
        // Unlocked fast path; the check is repeated under the lock so concurrent callers unpack
        // and load only once.
        if (modelReady) {
            return;
        }
        synchronized (this) {
            if (!modelReady) {
                Logger.logInfo(TAG, "start to load ar model.");
                // Unpacks SRC_FILE_NAME from arSrcModelPath into arModelPath and checks the six
                // network and weight files; on failure modelReady stays false, so a later call
                // tries again.
                if (!CarDetUtils.unpackAndVerifyFiles(
                        arSrcModelPath + SRC_FILE_NAME,
                        arModelPath,
                        NETWORK_FILE_NAME,
                        WEIGHT_FILE_NAME,
                        NETWORK_FILE_PLATE_NAME,
                        WEIGHT_FILE_PLATE_NAME,
                        NETWORK_FILE_PLATE_SEG_NAME,
                        WEIGHT_FILE_PLATE_SEG_NAME)) {
                    Logger.logError(TAG, "handle network File failed.");
                    return;
                } else {
                    Logger.logInfo(TAG, "handle network File success.");
                }
                final CountDownLatch latch = new CountDownLatch(1);
                // Loading is posted to the main looper and awaited with a bound of 5 * 1000; a
                // call made on the main thread would hold back the posted task until that wait
                // ends.
                mainHandler.post(() -> initModel(arModelPath, latch));
                ThreadUtils.awaitLatch(latch, 5 * 1000);
            }
        }
    }

    /**
     * Synchronized on this, so analyses do not overlap and startDetect's locked section waits for
     * a running analysis.
     */
    public synchronized void analyzeVideo(String arPath, String arSrcModelPath, String arModelPath, String srcPath, ParseListener listener) {
        basePath = arPath;
        // getArFilePaths yields the info file, the temp directory and the config directory at
        // indexes 0, 1 and 2.
        String[] arFilePath = CarDetUtils.getArFilePaths(arPath, srcPath);
        arInfoPath = arFilePath[0];
        arTempDir = arFilePath[1];
        modelPath = arModelPath;
        configPath = arFilePath[2];
        FileUtils2.createDirectory(configPath);
        Logger.logVerbose(TAG, "start phrase ar info from :" + srcPath);
        reset();
        this.listener = listener;
        listener.onStart(srcPath);
        curAnalyzingVideoPath = srcPath;
        MediaExtractor extractor = null;
        MediaCodec codec = null;
        try {
            File file = new File(srcPath);
            extractor = new MediaExtractor();
            extractor.setDataSource(file.getPath());
            int videoTrackId = findVideoTrack(extractor);
            if (videoTrackId >= 0) {
                extractor.selectTrack(videoTrackId);
                MediaFormat mediaFormat = extractor.getTrackFormat(videoTrackId);
                // Missing format keys are logged and tolerated: durationUs then stays 0, which
                // turns off progress, and frameRate keeps 30 unless the track reports a value from
                // 1 to 239.
                try {
                    durationUs = mediaFormat.getLong(MediaFormat.KEY_DURATION);
                    int fRate = mediaFormat.getInteger(MediaFormat.KEY_FRAME_RATE);
                    if (fRate > 0 && fRate < 240) {
                        frameRate = fRate;
                    }
                    Logger.logVerbose(TAG, "found durationUs:" + durationUs
                            + ", fRate:" + fRate + "/frameRate:" + frameRate);
                } catch (Exception e) {
                    Logger.logError(TAG, "get mediaFormat info failed.");
                }

                codec = MediaCodecUtils.createDecoder(mediaFormat);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    if (codec != null) {
                        Logger.logDebug(TAG, "MediaJsonUtils:" + JsonListUtils.toJson(codec.getCodecInfo()));
                    }
                }
                decodeLoop(codec, extractor, mediaFormat);
            } else {
                throw new InvalidParameterException("no video track found:" + srcPath);
            }
        } catch (Exception e) {
            Logger.logErrorException(TAG, e);
        } finally {
            MediaCodecUtils.releaseCodec(codec);
            MediaCodecUtils.releaseExtractor(extractor);
            CarDetVideoParser.curAnalyzingVideoPath = null;
            queueAnalyzingPath.remove(srcPath);
            // Success is judged only by whether the info file now exists, which decodeLoop writes
            // only after a full decode.
            boolean exists = new File(arInfoPath).exists();
            this.listener.onEnd(srcPath, exists);

            // analyzing is cleared before the latch is released, so a waiter sees the run as
            // finished; the trailing sleep still runs while the lock is held.
            analyzing = false;
            analysisLatch.countDown();
            ThreadUtils.sleep(200);
        }
    }

    /**
     * onStart comes before decoding, onProgress carries a rising percentage from 0 to 100, and
     * onEnd is called from analyzeVideo's finally block with success meaning the AR info file
     * exists.
     */
    public interface ParseListener {
        //通知开始解析
        void onStart(String path);

        //通知进度
        void onProgress(String path, int rate);

        //通知解析结束
        void onEnd(String path, boolean success);
    }

    public void setSkipDetect(boolean skip) {
        this.skipWhileDetecting = skip;
    }


    /**
     * 启动数据检测
     *
     * @param lastTimeMs    起始时间戳
     * @param detectWidth   检测图坐标系宽度
     * @param detectHeight  检测图坐标系高度
     * @param region        检测区域
     * @param detectLane    是否检测车道线
     * @param detectCar     是否检测车辆
     * @param configPath    设置参数路径
     * @param create        是否重新创建配置目录
     */
    public void startDetect(int lastTimeMs, int detectWidth, int detectHeight, int region, boolean detectLane, boolean detectCar, String configPath, boolean create) {
        // Set before taking the lock: analyzeVideo holds this lock for its whole run, so this flag
        // is what makes its decode loop stop and release the lock.
        detecting = true;
        synchronized (this) {
            // With create, the config directory is emptied, recreated and adopted; otherwise the
            // detector uses this.configPath from the last analysis or start.
            if (create) {
                FileUtils2.clearDirectoryExcept(configPath,null);
                FileUtils2.createDirectory(configPath);
                this.configPath = configPath;
            }
            detector.startDet(lastTimeMs, detectWidth, detectHeight, region, detectLane, detectCar, this.configPath, create);
        }
    }

    public void awaitFinish() {
        // Clearing analyzing makes a running decodeLoop drop its run; the wait then lasts until
        // analyzeVideo's finally block counts down the latch.
        analyzing = false;
        if (analysisLatch != null && analysisLatch.getCount() > 0) {
            try {
                analysisLatch.await();
            } catch (InterruptedException ex) {
            }
        }
    }

    public void stopDetect() {
        // Clears detecting so the next analysis is not stopped at once; the null check lets this
        // run before any model is loaded.
        detecting = false;
        if (detector != null) {
            detector.stopDet();
        }
    }

}
