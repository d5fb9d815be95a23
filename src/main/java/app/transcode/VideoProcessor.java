/*
 * Runs thumbnail extraction, picture-in-picture merging and video compression as background jobs
 * on a shared thread pool. Each job's state is kept in a status map keyed by its video or output
 * path, and progress and results go to a TranscodeCallback. The public entry methods check their
 * paths, mark the job queued and submit a task. Each task marks the job running, calls the media
 * library and records the outcome, either itself or through the OverlayCallback and MergeCallback
 * adapters, which receive the library's events. One shared instance, set by the constructor, also
 * backs the static helpers, which wrap the native library for conversion, cutting, speed change
 * and resolution grading.
 */
package app.transcode;

import media.resample.ConvertCallbacks;

import pip.ComposeListener;
import pip.PipLayoutCallback;
import pip.VideoMergeTool;

import app.util3.StringUtils;
import app.util3.TimeUtils;
import app.video.VideoCompressor;

import android.graphics.Bitmap;
import android.net.Uri;

import com.dalterex.app.core.modules.base.service.StorageMgr;
import com.dalterex.libs.comnutils.utils.FileUtils2;
import com.dalterex.libs.comnutils.utils.LogUtils;
import com.dalterex.libs.comnutils.utils.NamedTask;
import com.dalterex.libs.comnutils.utils.ThreadPool;
import com.dalterex.libs.comnutils.utils.ThreadUtils;
import com.dalterex.libs.video.VideoLib;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class VideoProcessor {
    /**
     * Tag for every log call in this class; it is a mutable static, so changing it affects all
     * instances.
     */
    public static String logTag = "VideoOperateService";
    public static final String RESOLUTION_SD = "1920x1080";
    public static final String RESOLUTION_720P = "1920x1080";
    public static final String RESOLUTION_1080P = "1920x1080";
    public static String[] huaweiModels = new String[]{"HUAWEI NXT-DL00", "HUAWEI NXT-AL10", "HUAWEI NXT-CL00", "HUAWEI NXT-TL00"};
    /**
     * Keyed by video or output path. extractThumbnails reads it when no callback is passed, and
     * the zip and merge tasks remove their output path's entry when they end.
     */
    public Map<String, TranscodeCallback> listeners;
    // Task status per output path: 0 queued, 1 running, 2 finished, 3 failed.
    public Map<String, Integer> statuses;
    public static final String CROP_SUF = "_mycrop_temp";
    public static final String COVER_SUF = "_temp_cover.jpeg";
    public static final String COVER_SUF0 = "0_temp_cover.jpeg";
    public static final String COVER_SUF1 = "1_temp_cover.jpeg";
    public static final String COVER_SUF2 = "2_temp_cover.jpeg";
    public static final String CROP_PRE = "crop_";
    /**
     * A new synchronized map is created each time the constructor runs, replacing the previous
     * one.
     */
    public static Map cache;
    /**
     * Assigned by the constructor as well as by getInstance, so constructing a VideoProcessor
     * directly also replaces the shared instance that the static helpers use.
     */
    public static VideoProcessor instance = null;
    /**
     * Memoized result of checkMcLibSupport; it is only meaningful once isMcLibChecked is true.
     */
    public static boolean isMcLibEnabled = false;
    public static boolean isMcLibChecked = false;
    /**
     * Set while extractThumbnails is working through its frames, and cleared when the loop
     * completes or aborts because the library is busy or a stop was requested.
     */
    public static boolean isExtracting = false;
    public static boolean isMclicGetThumbParaFaild = false;
    public static final int UNUSUAL_VIDEO = 1118481;
    /**
     * Read before and after each extracted frame; when it is seen, extraction aborts and the flag
     * is reset, so one request stops one run.
     */
    public static boolean isForceStopped = false;
    /**
     * Ends ZipProgressTask's loop when true. It is cleared just before the fallback compression
     * starts and set again once that compression returns or any task fails.
     */
    public boolean isZipPaused = false;

    /**
     * The maps are synchronized because pool threads write them while callers read them.
     */
    public VideoProcessor() {
        instance = this;
        listeners = Collections.synchronizedMap(new HashMap());
        statuses = Collections.synchronizedMap(new HashMap());
        cache = Collections.synchronizedMap(new HashMap());
    }

    /**
     * A blank video path is ignored without any callback. Otherwise the status is keyed by the
     * video path itself, and the callback receives start, finish or error for that path.
     */
    public void extractThumbnailsAsync(final float timeInterval, final int count,
                                       final String video, final String cropDir,
                                       final TranscodeCallback l) {
        if (StringUtils.isBlank(video)) {
            return;
        }
        statuses.put(video, 0);
        ThreadPool.submitTask(new NamedTask("getVideoThum:" + FileUtils2.getFileName(video)) {
            @Override
            public void vrun() {
                // If the callback is already cancelled when the task runs, it returns with the
                // status left at 0 and sends no notification.
                if (l != null) {
                    if (l.isCancelled()) {
                        return;
                    }
                    l.onStart(video);
                }
                statuses.put(video, 1);
                try {
                    // Any exception is reported as status 3 plus onError, including the ones
                    // extractThumbnails throws for cancellation, a busy library or a force stop.
                    extractThumbnails(timeInterval, count, video, cropDir, l);
                } catch (Exception e) {
                    LogUtils.logErrorException(logTag, e);
                    statuses.put(video, 3);
                    if (l != null) {
                        l.onError(video);
                    }
                    return;
                }
                statuses.put(video, 2);
                if (l != null) {
                    l.onFinish(video);
                }
            }
        });
    }

    /**
     * Returns silently if any of the three paths is blank. The final status is set asynchronously
     * by MergeCallback, keyed by the output path.
     */
    public void mergeVideos(final String printCoreVideo,
                            final String faceCoreVideo,
                            final String output, final boolean isPreview, final PipLayoutCallback
                                    callback, final TranscodeCallback l) {
        if (StringUtils.isBlank(printCoreVideo) || StringUtils.isBlank(output) || StringUtils
                .isBlank(faceCoreVideo)) {
            return;
        }

        statuses.put(output, 0);

        ThreadPool.submitTask(new MergeVideoTask(this, "mergeVideo:" + FileUtils2.getFileName
                (printCoreVideo), output, l, printCoreVideo, faceCoreVideo, isPreview, callback));
    }

    /**
     * Passes the bitmap to the compressor, which zip jobs reach with isAddOverlay forwarded as its
     * overlay flag.
     */
    public void cacheCover(Bitmap bitmap) {
        VideoCompressor.getInstance().setOverlayBitmap(bitmap);
    }

    /**
     * Returns silently if either path is blank; the job is tracked under the output path, not the
     * input.
     */
    public void zipVideos(final String printVideo, final String output, final boolean removeAudio,
                          final boolean isAddOverlay,
                          final TranscodeCallback l) {
        if (StringUtils.isBlank(printVideo) || StringUtils.isBlank(output)) {
            return;
        }

        statuses.put(output, 0);

        ThreadPool.submitTask(new ZipVideoTask(this, "zipVideo:" + FileUtils2.getFileName
                (printVideo), output, l, printVideo,
                removeAudio, isAddOverlay));
    }

    /**
     * Returns null when the path is blank, is not a video file or does not exist, or when no
     * thumbnail is found. Frame i is taken at i * timeInterval seconds; with an interval of 2.5
     * and i = 3, the frame at 7.5 s goes to crop_03.jpeg. The index is appended after a literal
     * "0", so i = 12 gives crop_012.jpeg.
     */
    public static String[] extractThumbnails(final float timeInterval, final int count,
                                             final String video, String cropDir,
                                             TranscodeCallback l) throws Exception {
        if (!StringUtils.isBlank(video) && FileUtils2.isVideoFile(video) && new File(video).exists()) {
            String[] imgs = null;
            isExtracting = true;
            long startTime = System.currentTimeMillis();
            LogUtils.logVerbose(logTag, "extractImgsFromVideo:" + video + ", l = " + l + ",thumbCount:" + count);
            LogUtils.logVerbose(logTag, "extractImgsFromVideo start: " + startTime);
            String newCropDir;
            // An explicit cropDir gets a per-video subfolder named after the video's base name
            // plus CROP_SUF; otherwise the shared temp location from getCropDir is used.
            if (StringUtils.isBlank(cropDir)) {
                newCropDir = VideoProcessor.getCropDir(video);
            } else {
                newCropDir = cropDir + "/" + FileUtils2.getBaseName(video) + CROP_SUF;
            }

            FileUtils2.createDirectory(newCropDir);

            VideoLib client = VideoLib.getInstance();
            String prefix = newCropDir + "/" + CROP_PRE;
            String dest;
            int rst;
            for (int i = 0; i < count; ++i) {
                // The listener map is checked on every iteration until a callback is found, so one
                // registered after extraction starts is still picked up and then kept.
                if (l == null) {//avoid to being null.
                    l = instance.listeners.get(video);
                }
                if (l != null && l.isCancelled()) {
                    throw new Exception("extractImgsFromVideo end failed.");
                }

                dest = prefix + "0" + i + ".jpeg";
                LogUtils.logVerbose(logTag, "VideoLib.getInstance().isOprating = " + VideoLib.getInstance().isOprating+", isForceStopExtractingImgs = " + isForceStopped);
                // Checked before each frame: if the library is running another operation or a stop
                // was requested, both flags are reset and the run fails.
                if (VideoLib.getInstance().isOprating || isForceStopped) {
                    LogUtils.logError(logTag, "VideoLib.getInstance().isOprating, stop.");
                    isExtracting = false;
                    isForceStopped = false;
                    throw new Exception("extractImgsFromVideo end failed.");
                }
                rst = client.extractImgFromVideo(video, dest, "96x54", (float) i * timeInterval);
                LogUtils.logVerbose(logTag, "l != null : "+(l != null));
                if (l != null) {
                    // Progress is 10 * (i + 1), so ten frames reach 100, and a count above ten
                    // reports values past 100.
                    l.onProgressChanged(video, 10 * (i + 1), dest);
                }
                // The 100 ms pause per frame means a run takes at least count * 100 ms.
                TimeUtils.sleep(100);

                // A result of -5, or a busy flag or stop raised during the frame, aborts the run
                // after that frame's progress has already been reported.
                if (rst == -5 || VideoLib.getInstance().isOprating || isForceStopped ) {
                    LogUtils.logVerbose(logTag, "rst = " + rst + ", isOprating = " + VideoLib.getInstance().isOprating+", isForceStopExtractingImgs = " + isForceStopped);
                    isExtracting = false;
                    isForceStopped = false;
                    throw new Exception("extractImgsFromVideo end failed.");
                }
            }
            isExtracting = false;
            isForceStopped = false;
            LogUtils.logVerbose(logTag,
                    "extractImgsFromVideo end:cost-" + (System.currentTimeMillis() -
                            startTime));
            boolean imgFound = false;
            File dir = new File(newCropDir);
            // The whole directory is listed, so files left over from earlier runs are returned
            // too. Only .jpeg names without COVER_SUF are turned into full paths; cover files and
            // other names stay as bare file names in the same array.
            if (dir.exists() && dir.isDirectory()) {
                imgs = dir.list();
                if (imgs != null) {
                    for (int i = 0; i < imgs.length; ++i) {
                        if (imgs[i].contains(COVER_SUF)) {
                        } else {
                            if (imgs[i].endsWith(".jpeg")) {
                                imgs[i] = newCropDir + "/" + imgs[i];
                                imgFound = true;
                            }
                        }
                    }
                }
            }
            return imgFound ? imgs : null;
        } else {
            return null;
        }
    }


    /**
     * The default is the temp cache path plus the base name plus CROP_SUF, so /x/a.mp4 maps to
     * that path followed by a_mycrop_temp. A source already containing CROP_SUF instead gets its
     * own path without extension plus CROP_SUF. The directory is created, and a failure to create
     * the marker file is only logged.
     */
    public static String getCropDir(String sourceFile) {
        if (sourceFile == null) {
            return null;
        }

        String cropDir = StorageMgr.TEMP_CACHE_FILE_PATH + FileUtils2.getBaseName(sourceFile) + CROP_SUF;

        if (sourceFile.contains(CROP_SUF)) {
            cropDir = FileUtils2.removeExtension(sourceFile) + CROP_SUF;
        }

        FileUtils2.createDirectory(cropDir);
        if (!new File(cropDir + StorageMgr.NOMEDIA_FOLDER_FILENAME).exists()) {
            try {
                new File(cropDir, StorageMgr.NOMEDIA_FOLDER_FILENAME).createNewFile();
            } catch (IOException e) {
                LogUtils.logErrorException(logTag, e);
            }
        }
        return cropDir;
    }

    /**
     * Maps the levels from getResolutionLevel to labels. Levels 0 and 1 both give "480P", and any
     * other value gives an empty string.
     */
    public static String getResolutionName(int res) {
        String resolutionName;
        switch (res) {
            case 0:
            case 1:
                resolutionName = "480P";
                break;
            case 2:
                resolutionName = "720P";
                break;
            case 3:
                resolutionName = "1080P";
                break;
            case 4:
                resolutionName = "2K";
                break;
            case 5:
                resolutionName = "1296P";
                break;
            case 6:
                resolutionName = "2K+";
                break;
            case 7:
                resolutionName = "4K";
                break;
            default:
                resolutionName = "";

        }
        return resolutionName;
    }

    /**
     * Parses "WxH" and compares the larger and smaller sides, so 1080x1920 and 1920x1080 both give
     * 3. Blank input, no "x", fewer than two parts or non-numeric parts all give 0. Extra parts,
     * as in 1920x1080x30, are ignored.
     */
    public static int getResolutionLevel(String resolution) {
        if (StringUtils.isBlank(resolution)) {
            return 0;
        }
        if (!resolution.contains("x")) {
            return 0;
        }
        String[] tmpReso = resolution.split("x");
        if (tmpReso.length < 2) {
            return 0;
        }
        int[] wh = new int[2];
        try {
            wh[0] = Integer.parseInt(tmpReso[0]);
            wh[1] = Integer.parseInt(tmpReso[1]);
        } catch (Exception e) {
            LogUtils.logErrorException(logTag, e);
            return 0;
        }
        LogUtils.logVerbose(logTag, "wh[0]=" + wh[0] + ",wh[1]=" + wh[1]);
        int resolutionLevel;
        // The checks go from the largest size down, and the first match wins. The level numbers do
        // not follow size order: 2560x1600 gives 6, 2560x1440 gives 4, and 2304x1296 gives 5.
        if (Math.max(wh[0], wh[1]) >= 3840 && Math.min(wh[0], wh[1]) >= 2160) {
            resolutionLevel = 7;
        } else if (Math.max(wh[0], wh[1]) >= 2560 && Math.min(wh[0], wh[1]) >= 1600) {
            resolutionLevel = 6;
        } else if (Math.max(wh[0], wh[1]) >= 2560 && Math.min(wh[0], wh[1]) >= 1440) {
            resolutionLevel = 4;
        } else if (Math.max(wh[0], wh[1]) >= 2304 && Math.min(wh[0], wh[1]) >= 1296) {
            resolutionLevel = 5;
        } else if (Math.max(wh[0], wh[1]) >= 1920 && Math.min(wh[0], wh[1]) >= 1080) {
            resolutionLevel = 3;
        } else if (Math.max(wh[0], wh[1]) >= 1280 && Math.min(wh[0], wh[1]) >= 720) {
            resolutionLevel = 2;
        } else if (Math.max(wh[0], wh[1]) >= 640 && Math.min(wh[0], wh[1]) >= 480) {
            resolutionLevel = 1;
        } else {
            resolutionLevel = 0;
        }
        return resolutionLevel;
    }

    /**
     * Lazily creates the shared instance; synchronized so concurrent first calls create only one.
     */
    public static synchronized VideoProcessor getInstance() {
        if (instance == null) {
            instance = new VideoProcessor();
        }
        return instance;
    }

    /**
     * Cuts the path just after CROP_SUF and clears that directory; for example,
     * .../a_mycrop_temp/crop_00.jpeg clears .../a_mycrop_temp. A path without the suffix does
     * nothing.
     */
    public void deleteCropDir(String videoUrl) {
        if (StringUtils.isBlank(videoUrl)) {
            return;
        }

        int index = videoUrl.indexOf(CROP_SUF);
        if (index >= 0) {
            index += CROP_SUF.length();
            String dir = videoUrl.substring(0, index);
            FileUtils2.clearDirectoryExcept(dir, null);
        }
    }

    /**
     * A missing file gives false without touching the memo flags. The first call for an existing
     * file sets both flags and returns true, and later calls return the memoized value, which this
     * class only ever sets to true.
     */
    public static boolean checkMcLibSupport(String url) {
        if (!FileUtils2.fileExists(url)) {
            LogUtils.logVerbose(logTag, "isSuportMcLib url unexist:" + url);
            return false;
        }


        if (isMcLibChecked) {
            LogUtils.logInfo(logTag, "isSuportMcLib:" + isMcLibEnabled);
            return isMcLibEnabled;
        } else {
            isMcLibEnabled = true;
            isMcLibChecked = true;
        }
        return true;
    }

    /**
     * Catches Throwable, so errors as well as exceptions come back as false.
     */
    public static boolean changePlaySpeed(String inputFile, String outputFile, float speed) {
        try {
            MediaTimeScaler.scaleMedia(inputFile, outputFile, speed);
            return true;
        } catch (Throwable t) {
            LogUtils.logInfoThrowable(logTag, "modifyPlaySpeed", t);
            return false;
        }
    }

    /**
     * Success needs both a library result of 0 and an existing output file. Every other outcome,
     * including a nonzero library code, collapses to -1, and the audio is kept.
     */
    public static int convertToMp4(final String inputFile, final String outPutFile) {
        LogUtils.logVerbose(logTag, "inputFile=" + inputFile + ",outPutFile=" + outPutFile);
        int rst = -1;
        try {
            rst = VideoLib.getInstance().toMp4Video(inputFile, outPutFile, false);
            if(rst == 0 && new File(outPutFile).exists()){
                return 0;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(logTag, e);
        }
        return -1;
    }

    /**
     * Times are in milliseconds and are passed to the library in seconds. With isClip, start 2000
     * and stop 5000 keep the 2.0 s to 5.0 s span: splitVideo(2.0, 3.0). Without isClip the span is
     * removed: start 0, stop 3000, total 10000 keeps splitVideo(3.0, 7.0). The library result is
     * returned unchanged, or -1 if it throws.
     */
    public static int cutVideo(long startTime, long stopTime, long totalTime, final String inputFile, final String outPutFile, boolean isClip) {

        LogUtils.logVerbose(logTag, "inputFile=" + inputFile + ",outPutFile=" + outPutFile + ",isInclude=" + isClip);
        int rst = -1;

        try {
            if (isClip) {
                rst = VideoLib.getInstance().splitVideo(startTime / 1000f, (stopTime - startTime) / 1000f, inputFile, outPutFile);

            } else {
                if (startTime == 0) {
                    rst = VideoLib.getInstance().splitVideo(stopTime / 1000f, (totalTime - stopTime) / 1000f, inputFile, outPutFile);
                } else if (stopTime == totalTime) {
                    rst = VideoLib.getInstance().splitVideo(0, startTime / 1000f, inputFile, outPutFile);
                } else {
                    rst = VideoLib.getInstance().delVideo(startTime / 1000f, stopTime / 1000f, inputFile, outPutFile);
                }
            }
        } catch (Exception e) {
            LogUtils.logErrorException(logTag, e);
        }
        return rst;
    }


    /**
     * Same as convertToMp4 except that the mute choice is passed through to the library.
     */
    public static int convertToMp4Muted(final String inputFile, final String outPutFile, final boolean isMuted) {
        LogUtils.logVerbose(logTag, "inputFile=" + inputFile + ",outPutFile=" + outPutFile + ",mute:" + isMuted);
        int rst = -1;
        try {
            rst = VideoLib.getInstance().toMp4Video(inputFile, outPutFile, isMuted);
            if(rst == 0 && new File(outPutFile).exists()){
                return 0;
            }
        } catch (Exception e) {
            LogUtils.logErrorException(logTag, e);
        }
        return -1;
    }

    /**
     * Sends simulated progress while the fallback compression, which reports none, is running.
     * Once a second it adds 0 to 6, or only 0 to 1 within ten of the cap, and it never reports
     * more than 99, leaving 100 to ZipVideoTask.
     */
    public class ZipProgressTask extends NamedTask {
        public int progress = 0;
        public int maxProgress = 100 - 1;
        public final ZipVideoTask task;

        public ZipProgressTask(ZipVideoTask task, String taskName) {
            super(taskName);
            this.task = task;
        }

        @Override
        public void vrun() {
            // The loop stops as soon as the processor's isZipPaused is set or the count reaches
            // 99.
            while (!task.processor.isZipPaused && progress < maxProgress) {
                if (progress > maxProgress - 10) {
                    progress += (int) (Math.random() * 2);
                } else {
                    progress += (int) (Math.random() * 7);
                }
                if (task.callback != null) {
                    task.callback.onProgressChanged(task.outputPath, progress > maxProgress ?
                            maxProgress :
                            progress, null
                    );
                }
                ThreadUtils.sleep(1000);
            }
        }
    }

    public class ZipVideoTask extends NamedTask {
        public final TranscodeCallback callback;
        public final boolean addOverlay;
        public final String outputPath;
        public final VideoProcessor processor;
        public final boolean mute;
        public final String inputPath;

        public ZipVideoTask(VideoProcessor processor, String taskName, String outputPath,
                            TranscodeCallback cb,
                            String inputPath,
                            boolean mute,
                            boolean addOverlay) {
            super(taskName);
            this.processor = processor;
            this.outputPath = outputPath;
            this.callback = cb;
            this.inputPath = inputPath;
            this.mute = mute;
            this.addOverlay = addOverlay;
        }

        @Override
        public void vrun() {
            // The job is marked running before the cancellation check, so a cancelled job ends
            // with status 3 and no callback.
            statuses.put(outputPath, 1);
            if (callback != null) {
                if (callback.isCancelled()) {
                    statuses.put(outputPath, 3);
                    return;
                }
                callback.onStart(outputPath);
            }

            boolean isMclib = false;
            int rst = 0;
            try {
                // The compressor path is tried first. A result of 0 or -5 counts as handled by it,
                // and from then on its OverlayCallback owns the final status.
                if (VideoProcessor.checkMcLibSupport(inputPath)) {
                    rst = VideoCompressor.getInstance().compress(inputPath, outputPath, mute, addOverlay, new OverlayCallback(outputPath, callback, addOverlay));
                    LogUtils.logVerbose(logTag, "VideoMcLib.getInstance().zipVideo 111 rst = " + rst);
                    isMclib = rst == 0 || rst == -5;
                }

                if (!isMclib) {
                    // When an overlay is requested there is no fallback, and the job fails at
                    // once.
                    if (addOverlay) {
                        statuses.put(outputPath, 3);
                        if (callback != null) {
                            callback.onError(outputPath);
                        }
                        return;
                    } else {
                        LogUtils.logVerbose(logTag, "VideoLib.getInstance().zipVideo 2222" + rst);
                        // The flag is cleared so the progress task runs, then set after zipVideo
                        // returns to stop it before 100 is sent.
                        processor.isZipPaused = false;
                        ThreadPool.submitTask(new ZipProgressTask(this, "Update_zipvideo_prgs"));
                        // zip doesn't care audio mute, overlay. so ignore here.
                        rst = VideoLib.getInstance().zipVideo(inputPath, outputPath);
                        processor.isZipPaused = true;
                        if (callback != null) {
                            callback.onProgressChanged(outputPath, 100, null);
                        }
                    }
                }
            } catch (Exception e) {
                // Errors from either path end the job with status 3, and the listener entry is
                // removed only when a callback exists.
                LogUtils.logErrorException(logTag, e);
                processor.isZipPaused = true;
                statuses.put(outputPath, 3);
                if (callback != null) {
                    callback.onError(outputPath);
                    listeners.remove(outputPath);
                }
                return;
            }

            LogUtils.logVerbose(logTag,
                    "zipVideo rst = " + rst + ", isMclib = " + isMclib + ", listener = " +
                            callback
            );

            // A compressor-handled job returns here without touching its status or listener entry,
            // leaving both to OverlayCallback. A fallback job finishes only if zipVideo returned
            // 0.
            if (rst == 0 || isMclib) {
                if (isMclib) {
                    return;
                } else {
                    statuses.put(outputPath, 2);
                    if (callback != null) {
                        callback.onFinish(outputPath);
                    }
                }
            } else {
                statuses.put(outputPath, 3);
                if (callback != null) {
                    callback.onError(outputPath);
                }
            }

            listeners.remove(outputPath);
        }
    }

    /**
     * Holds one merge request: two input videos, the output path, a preview flag and a layout.
     */
    public class MergeVideoTask extends NamedTask {
        public final TranscodeCallback callback;
        public final String firstPath;
        public final String secondPath;
        public final String outputPath;
        public final VideoProcessor processor;
        public final boolean preview;
        public final PipLayoutCallback layout;

        public MergeVideoTask(VideoProcessor processor, String taskName, String outputPath,
                              TranscodeCallback l,
                              String firstPath,
                              String secondPath, boolean preview, PipLayoutCallback layout) {
            super(taskName);
            this.processor = processor;
            this.outputPath = outputPath;
            this.callback = l;
            this.firstPath = firstPath;
            this.secondPath = secondPath;
            this.preview = preview;
            this.layout = layout;
        }

        @Override
        public void vrun() {
            // A cancelled callback ends the job with status 3 before the merge starts, with no
            // notification.
            statuses.put(outputPath, 1);
            if (callback != null) {
                if (callback.isCancelled()) {
                    statuses.put(outputPath, 3);
                    return;
                }
            }
            try {
                // Status and callback results for the merge come from MergeCallback. This method
                // only handles a thrown exception and removes the listener entry.
                VideoMergeTool.getInstance().composePip(firstPath, secondPath, outputPath,
                        preview, layout, new MergeCallback(this));
            } catch (Exception e) {
                LogUtils.logErrorException(logTag, e);
                // Setting the zip flag here also stops any zip progress simulation that is running
                // at the time.
                processor.isZipPaused = true;
                statuses.put(outputPath, 3);
                if (callback != null) {
                    callback.onError(outputPath);
                    listeners.remove(outputPath);
                }
                return;
            }
            listeners.remove(outputPath);
        }
    }

    /**
     * Adapts the compressor's Uri-based events to the path-keyed TranscodeCallback; the Uri is
     * used only for logging.
     */
    public class OverlayCallback implements ConvertCallbacks.Callback {
        public TranscodeCallback listener;
        public String path;
        /**
         * Starting at -1 lets the first event at progress 0 or time 0 through.
         */
        public int lastProgress = -1;
        public long lastPresentationTime = -1;
        public boolean addOverlay;

        public OverlayCallback(String path, TranscodeCallback listener, boolean addOverlay) {
            this.listener = listener;
            this.path = path;
            this.addOverlay = addOverlay;
        }

        @Override
        public void onInterrupt(Uri uri) {
            // The public listener field is copied to a local before the null check, so it is read
            // only once per event.
            TranscodeCallback temp = listener;
            if (temp == null) {
                return;
            }
            temp.onInterrupt(path);
        }

        @Override
        public void onStart(Uri uri) {
            LogUtils.logDebug(logTag, "onStart uri:" + uri.getPath());
            TranscodeCallback temp = listener;
            if (temp == null) {
                return;
            }
            LogUtils.logDebug(logTag, "onStart uri:" + uri.getPath() + " vl != null");
            temp.onStart(path);
        }

        @Override
        public void onError(Uri uri) {
            // Without an overlay, errors are only logged, with no status change or notification.
            if(!addOverlay){
                LogUtils.logError(logTag, "isAddOverlay = false, onError return.");
                return;
            }
            statuses.put(path, 3);
            TranscodeCallback temp = listener;
            if (temp == null) {
                return;
            }
            temp.onError(path);
        }

        @Override
        public void onEncodeError(Uri uri, String log, String logPath) {
            TranscodeCallback temp = listener;
            if (temp == null) {
                return;
            }
            temp.onEncodeError(path, log, logPath);
        }

        @Override
        public void onFinish(Uri uri) {
            // Marks the job finished even when no listener is attached.
            statuses.put(path, 2);
            TranscodeCallback temp = listener;
            if (temp == null) {
                return;
            }
            temp.onFinish(path);
        }

        @Override
        public void onProgressChanged(Uri uri, int progress) {
            LogUtils.logDebug(logTag, "uri:" + uri.getPath() + " progress:" + progress);
            TranscodeCallback temp = listener;
            if (temp == null) {
                return;
            }
            // Only strictly increasing progress is forwarded, so repeated or lower values are
            // dropped.
            if (lastProgress >= progress) {
                return;
            }
            lastProgress = progress;
            temp.onProgressChanged(path, progress, null);
        }

        @Override
        public void onSampleReady(Uri uri, int progress, long presentationTime, long maxTime) {
            LogUtils.logDebug(logTag, "uri:" + uri.getPath() + " progress:" + progress + ", presentationTime = " + presentationTime+ ", maxTime = " + maxTime);
            TranscodeCallback temp = listener;
            if (temp == null) {
                return;
            }
            // Samples are forwarded only when their presentation time moves forward, in the same
            // way as progress.
            if (lastPresentationTime >= presentationTime) {
                return;
            }
            lastPresentationTime = presentationTime;
            temp.onSampleReady(path, progress, presentationTime, maxTime, null);
        }
    }

    /**
     * Forwards merge events to the task's callback under the task's output path and sets its final
     * status.
     */
    public class MergeCallback implements ComposeListener {
        public final MergeVideoTask task;

        public MergeCallback(MergeVideoTask task) {
            this.task = task;
        }

        @Override
        public void onStart() {
            if (task.callback != null) {
                task.callback.onStart(task.outputPath);
            }
        }

        @Override
        public void onProgress(int progress, long currentTime, long totalTime) {
            if (task.callback != null) {
                task.callback.onSampleReady(task.outputPath, progress, currentTime, totalTime, null);
                if (task.preview) {
                    VideoMergeTool.getInstance().setBitmap(task.callback.getFrame(task
                            .outputPath, progress, currentTime));
                }
            }
        }

        @Override
        public void onComplete(String s) {
            // Status 2 is recorded even when no callback is attached.
            statuses.put(task.outputPath, 2);
            if (task.callback != null) {
                task.callback.onFinish(task.outputPath);
            }
        }

        @Override
        public void onError(String s) {
            // Status 3 is recorded even when no callback is attached, so pollers of statuses still
            // see the failure.
            statuses.put(task.outputPath, 3);
            if (task.callback != null) {
                task.callback.onError(task.outputPath);
            }
        }
    }

}
