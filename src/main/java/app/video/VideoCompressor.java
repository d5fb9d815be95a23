/*
 * Reads a source video's metadata, derives the encoder size, bit rate and frame rate from it, and
 * runs one of two engines. compressTo1080p and transcode drive a ConvertCallbacks held in
 * transcoder, and they cancel, release and null it when done. transcodeWithFallback drives a
 * VideoResamplerOverlay held in fallbackTranscoder and retries it once with a smaller size. Each
 * run cancels or stops whatever engine is already in its field and replaces it, so overlapping
 * calls on the shared instance cut each other off. Results are 0 for success or skip, -1 for an
 * empty source, -2 for failure and -5 when the engine reports a stop.
 */
package app.video;

import media.resample.ConvertCallbacks;
import media.resample.ConvertTask;
import media.resample.MediaMetadataHelper;
import media.resample.VideoResamplerOverlay;

import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.text.TextUtils;

import java.io.File;
import java.util.Map;

public class VideoCompressor {
    public static String TAG = "VideoMcLib";
    public static VideoCompressor instance;
    public ConvertCallbacks transcoder;
    public VideoResamplerOverlay fallbackTranscoder;
    /**
     * Passed to the engine by compressTo1080p and transcodeWithFallback; transcode logs this value
     * but always sets an interval of 1.
     */
    public int outputIFrameInterval = 1;

    /**
     * Lazily creates the shared instance; the second null check inside the lock stops two threads
     * that both saw null from each creating one.
     */
    public static VideoCompressor getInstance() {
        if (instance == null) {
            synchronized (VideoCompressor.class) {
                if (instance == null) {
                    instance = new VideoCompressor();
                }
            }
        }
        return instance;
    }

    /**
     * Picks the target bit rate for the given resolution; the front section gets a higher rate
     * at 1080p and 720p.
     */
    public static int getTargetBitRate(int width, int height, boolean isFrontSection) {
        int targetBitRate = 8 * 1048576;

        // Sides are compared orientation-free (long side, short side), so 1080x1920 counts as
        // 1080p. Traced: any size with a long side of at least 2560 and a short side of at least
        // 1440 gives 8388608 whatever isFrontSection is; 1920x1080 gives 12582912 for the front
        // section, otherwise 8388608; 1280x720 gives 6291456 or 4194304; anything smaller gives
        // 2097152.
        if (Math.max(width, height) >= 2560 && Math.min(width, height) >= 1600) {
            return 8 * 1024 * 1024;
        }

        if (Math.max(width, height) >= 2560 && Math.min(width, height) >= 1440) {
            return 8 * 1024 * 1024;
        }

        if (Math.max(width, height) >= 1920 && Math.min(width, height) >= 1080) {
            targetBitRate = isFrontSection ? 3 * 4 * 1048576 : 8 * 1048576;
        } else if (Math.max(width, height) >= 1280 && Math.min(width, height) >= 720) {
            targetBitRate = isFrontSection ? 3 * 2 * 1048576 : 4 * 1048576;
        } else {
            //less than 720p
            targetBitRate = 2 * 1024 * 1024;
        }
        return targetBitRate;
    }

    /**
     * 1080P压缩方法：
     * 1. 原始分辨率必须大于2K（2560x1440）才压缩；
     * 2. 目标分辨率强制限定为长边≤1920（1080p），保持长宽比；
     * 3. 强制目标码率≤8Mbps，帧率≤25；
     *
     * @param srcPath  原视频路径
     * @param dstPath  1080p输出视频路径
     * @return 0=成功或跳过压缩；-2=编码失败；-5=编码被停止
     */
    public int compressTo1080p(String srcPath, String dstPath) {
        // 步骤1：解析原始视频的宽高、码率、帧率
        Map<Integer, String> retriever = media.resample.MediaMetadataHelper.extractMetadata(
                srcPath,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_BITRATE
        );
        int srcWidth = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int srcHeight = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int srcBitRate = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_BITRATE));  // 单位：bps
        int srcFps = media.resample.MediaMetadataHelper.getFrameRate(Uri.parse("file://" + srcPath)); // 单位：fps

        // 日志打印原始视频信息
        com.dalterex.libs.comnutils.utils.Logger.logDebug(TAG, "compressTo1080p src: " + srcWidth + "x" + srcHeight
                + " bitRate=" + srcBitRate + " fps=" + srcFps);

        // 步骤2：校验参数有效性（无效参数直接返回）
        if (srcWidth <= 0 || srcHeight <= 0) {
            // Zero or negative values are taken to mean the metadata could not be read, and the
            // method reports success without writing an output.
            com.dalterex.libs.comnutils.utils.Logger.logWarn(TAG, "compressTo1080p: cannot read resolution, skip");
            return 0; // 无法读取分辨率，跳过压缩
        }
        // 判断是否为2K及以下 → 不压缩
        int srcMaxSide = Math.max(srcWidth, srcHeight);
        int srcMinSide = Math.min(srcWidth, srcHeight);
        // Compression happens when the long side exceeds 2560 or the short side exceeds 1440, so
        // 2560x1440 is skipped, but 2560x1600 and 3840x2160 are compressed.
        if (srcMaxSide <= 2560 && srcMinSide <= 1440) {
            // 原始分辨率≤2K，直接返回0（不压缩）
            com.dalterex.libs.comnutils.utils.Logger.logDebug(TAG, "compressTo1080p: video is 2K or lower, skip compression");
            return 0;
        }

        // 步骤3：按比例缩放（长边限定为1920，保持宽高比）
        int dstWidth, dstHeight;
        // Square sources take the landscape branch. Traced: 3840x2160 becomes 1920x1080, and
        // portrait 2160x3840 becomes 1080x1920.
        if (srcWidth >= srcHeight) { // 横版视频
            dstWidth = 1920;
            dstHeight = (int) Math.round((double) srcHeight / srcWidth * dstWidth);
        } else { // 竖版视频
            dstHeight = 1920;
            dstWidth = (int) Math.round((double) srcWidth / srcHeight * dstHeight);
        }
        // 保证长宽为偶数
        if (dstWidth % 2 != 0) dstWidth -= 1;
        // Both sides are rounded down to even. For example, 2600x1700 scales to 1920x1255.38,
        // rounds to 1255 and ends as 1920x1254.
        if (dstHeight % 2 != 0) dstHeight -= 1;

        // 步骤4：强制目标码率≤8Mbps
        final int TARGET_MAX_BITRATE = 8 * 1024 * 1024; // 8Mbps = 8388608bps
        // A missing or zero source rate gets the full cap of 8388608 bps; otherwise the lower of
        // the source rate and the cap is used.
        int dstBitRate = srcBitRate > 0 ? Math.min(srcBitRate, TARGET_MAX_BITRATE) : TARGET_MAX_BITRATE;

        // 步骤5：帧率不超过25
        int dstFps = srcFps > 0 ? Math.min(srcFps, 25) : 25;// 处理帧率为0的异常情况

        // 步骤5：打印目标参数
        com.dalterex.libs.comnutils.utils.Logger.logDebug(TAG, "compressTo1080p dst: " + dstWidth + "x" + dstHeight
                + " bitRate=" + dstBitRate + " fps=" + dstFps);

        // 步骤6：删除已存在的输出文件
        File dstFile = new File(dstPath);
        // Removing any old output first means the existence check after encoding only sees a file
        // written by this run.
        if (dstFile.exists()) {
            dstFile.delete();
        }

        // 步骤7：初始化编码器，配置参数
        Uri inputUri = Uri.parse("file://" + srcPath);
        // Any engine still held from an earlier call is cancelled and then replaced. It is not
        // released here.
        if (transcoder != null) {
            transcoder.cancel();
        }
        transcoder = new ConvertCallbacks();
        // 无外部音频路径，传null
        transcoder.setSource(new ConvertTask(inputUri, null), null);
        transcoder.setOutputUri(Uri.parse("file://" + dstPath));
        // 配置编码参数（分辨率、码率、帧率、I帧间隔）
        transcoder.setSize(dstWidth, dstHeight);
        transcoder.setBitrate(dstBitRate);
        transcoder.setFrameRate(dstFps);
        transcoder.setIFrameInterval(outputIFrameInterval);
        transcoder.setMode(0);

        // 步骤8：执行编码
        try {
            transcoder.execute();
        } catch (Throwable e) {
            com.dalterex.libs.comnutils.utils.Logger.logError(TAG, "compressTo1080p failed: " + e.getMessage());
            // The stop flag is read before the finally block nulls the field, and it decides
            // between -5 and -2.
            return transcoder.isStopped() ? -5 : -2; // -5=编码停止，-2=编码失败
        } finally {
            // Runs on success and on failure alike. It cancels and releases the engine, logs
            // rather than rethrows a release error, and clears the field so the next call builds a
            // fresh engine.
            if (transcoder != null) {
                transcoder.cancel();
                try {
                    transcoder.release();
                } catch (Exception e) {
                    com.dalterex.libs.comnutils.utils.Logger.logErrorException(TAG, e);
                }
                transcoder = null;
            }
        }

        // 步骤9：验证输出文件结果
        if (!dstFile.exists()) {
            // Only the file's existence is checked here. Unlike transcode, there is no
            // minimum-rate check on its size.
            return -2; // 输出文件不存在
        }
        com.dalterex.libs.comnutils.utils.Logger.logDebug(TAG, "compressTo1080p success: " + dstPath);
        return 0;
    }

    /**
     * Reaches only the engine currently in fallbackTranscoder. That field is null until the first
     * transcodeWithFallback, and each later call replaces it with a new engine.
     */
    public void setOverlayBitmap(android.graphics.Bitmap bitmap) {
        if (fallbackTranscoder != null) {
            fallbackTranscoder.setOverlayBitmap(bitmap);
        }
    }

    /**
     * Both routes pass no separate audio path and mode 0. isAudio only chooses the engine.
     */
    public int compress(String sourcePath, String outPutPath, boolean isFrontSection, boolean isAudio,
                        ConvertCallbacks.Callback callback) {
        if (isAudio) {
            return transcodeWithFallback(sourcePath, outPutPath, null, 0, isFrontSection, callback);
        } else {
            return transcode(sourcePath, outPutPath, null, 0, isFrontSection, callback);
        }
    }

    /**
     * Uses isFrontSection to choose between keeping the source size and capping the width at 1920.
     * It then encodes synchronously and rejects outputs whose average rate falls below
     * ConvertCallbacks.MINI_RATE.
     */
    public final int transcode(String sourcePath, String outPutPath, String path,
                               int mode, boolean isFrontSection, ConvertCallbacks.Callback callback) {
        File dstFile = new File(outPutPath);
        if (dstFile.exists()) { // if exist, delete.
            // Deletion happens before the source is checked, so an empty source still removes an
            // existing output and then returns -1.
            dstFile.delete();
        }

        if (sourcePath == null || sourcePath.isEmpty()) {
            return -1;
        }

        Uri srcFileUri = Uri.parse("file://" + sourcePath);
        Uri srcAudioUri = (path == null || path.isEmpty()) ? null : Uri.parse("file://" + path);
        if (transcoder != null) {
            transcoder.cancel();
        }
        transcoder = new ConvertCallbacks();
        transcoder.setSource(new ConvertTask(srcFileUri, srcAudioUri), callback);
        transcoder.setOutputUri(Uri.parse("file://" + outPutPath));


        Map<Integer, String> retriever = MediaMetadataHelper.extractMetadata(srcFileUri.getPath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_BITRATE,
                MediaMetadataRetriever.METADATA_KEY_DURATION
        );

        int orgWidth = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int orgHeight = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int orgBitRate = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        int tempDuration = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int tempFramRate = media.resample.MediaMetadataHelper.getFrameRate(srcFileUri);
        com.dalterex.libs.comnutils.utils.Logger.logVerbose(TAG, "orgin info{Width=" + orgWidth + ",Height=" + orgHeight
                + ",tempBitRate=" + orgBitRate + ",tempFramRate=" + tempFramRate
                + ",tempDuration=" + tempDuration + "}");

        // Unreadable metadata falls back to 1920x1080, 8388608 bps, 25 fps and
        // ConvertCallbacks.DEFAULT_DUTION. The duration is used only by the output check at the
        // end.
        orgWidth = (orgWidth <= 0) ? 1920 : orgWidth;
        orgHeight = (orgHeight <= 0) ? 1080 : orgHeight;
        orgBitRate = (orgBitRate <= 0) ? (8 * 1048576) : orgBitRate;
        tempFramRate = (tempFramRate <= 0) ? 25 : tempFramRate;
        tempDuration = (tempDuration <= 0) ? ConvertCallbacks.DEFAULT_DUTION : tempDuration;

        // The source rate is never raised. A 1920x1080 source at 20 Mbps gets 8388608 bps, or
        // 12582912 bps as a front section.
        int tempBitRate = Math.min(orgBitRate, getTargetBitRate(orgWidth, orgHeight, isFrontSection));
        int width;
        int height;

        // The front section keeps the source size and is forced to 25 fps, even when the source is
        // slower. Other videos cap the width (not the long side) at 1920 and truncate the height.
        // 3840x2160 becomes 1920x1080, while portrait 2160x3840 becomes 1920x3413, and odd heights
        // are not evened out here.
        if (isFrontSection) {
            width = orgWidth;
            height = orgHeight;
            tempFramRate = 25;
        } else {
            float ratio = orgWidth * 1.0f / orgHeight;
            width = Math.min(orgWidth, 1920);
            height = (int) (width / ratio);
            tempFramRate = Math.min(tempFramRate, 25);
        }
        com.dalterex.libs.comnutils.utils.Logger.logVerbose(TAG, "target info{Width=" + width + ",Height=" + height + ",tempBitRate=" + tempBitRate
                + ",tempFramRate=" + tempFramRate
                + ",audioType=" + mode + ", outputIFrameInterval = " + outputIFrameInterval + "}");

        transcoder.setSize(width, height);
        transcoder.setBitrate(tempBitRate);
        transcoder.setFrameRate(tempFramRate);
        transcoder.setIFrameInterval(1);
        transcoder.setMode(mode);

        try {
            transcoder.execute();
        } catch (Throwable e) {
            com.dalterex.libs.comnutils.utils.Logger.logErrorException(TAG, e);
            // A stop reported by the engine maps to -5; any other exception maps to -2.
            if (transcoder.isStopped()) {
                com.dalterex.libs.comnutils.utils.Logger.logInfo(TAG, "return ERR_JNI_STOP_CONVERT when excetion!");
                return -5;
            } else {
                return -2;
            }
        } finally {
            // Same teardown as in compressTo1080p: cancel, release with any error logged, then
            // null the field.
            if (transcoder != null) {
                transcoder.cancel();
                try {
                    transcoder.release();
                } catch (Exception e1) {
                    com.dalterex.libs.comnutils.utils.Logger.logErrorException(TAG, e1);
                }
                transcoder = null;
            }
        }

        // check the output size.
        File outputFile = null;
        try {
            outputFile = new File(outPutPath);
            if (outputFile.exists()) {
                // Bytes times 8000 over milliseconds gives bits per second, so 1,000,000 bytes
                // over 10000 ms is 800000 bps. The length is a long, so the product does not
                // overflow int. A result under MINI_RATE deletes the file and returns -2.
                if (outputFile.length() * 8000 / tempDuration < ConvertCallbacks.MINI_RATE) {
                    // delete output file if its bit rate is less than MINI_RATE
                    com.dalterex.libs.comnutils.utils.Logger.logInfo(TAG, "return ERR_JNI_NO_OUTPUT when < MINI_RATE!");
                    outputFile.delete();
                    return -2;
                }
            } else {
                return -2;
            }
        } catch (Exception e1) {
        }
        // Also reached when the size check itself throws, because that exception is swallowed.
        return 0;
    }

    /**
     * Same parameter derivation as transcode, but on VideoResamplerOverlay, with a second attempt
     * at a reduced size when start throws. The engine is left in fallbackTranscoder afterwards,
     * and there is no output-size check.
     */
    public int transcodeWithFallback(String sourcePath, String outPutPath, String path,
                                     int mode, boolean isFrontSection, ConvertCallbacks.Callback callback) {
        File dstFile = new File(outPutPath);
        if (dstFile.exists()) { // if exist, delete.
            dstFile.delete();
        }

        if (TextUtils.isEmpty(sourcePath)) {
            return -1;
        }

        Uri srcFileUri = Uri.parse("file://" + sourcePath);
        Uri srcAudioUri = TextUtils.isEmpty(path) ? null : Uri.parse("file://" + path);
        if (fallbackTranscoder != null) {
            // The previous overlay engine is stopped and replaced, not released.
            fallbackTranscoder.stop();
        }
        fallbackTranscoder = new VideoResamplerOverlay();
        fallbackTranscoder.registerCallback(new ConvertTask(srcFileUri, srcAudioUri), callback);
        fallbackTranscoder.setOutputUri(Uri.parse("file://" + outPutPath));


        Map<Integer, String> retriever = MediaMetadataHelper.extractMetadata(srcFileUri.getPath(),
                MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH,
                MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT,
                MediaMetadataRetriever.METADATA_KEY_BITRATE,
                MediaMetadataRetriever.METADATA_KEY_DURATION
        );

        int orgWidth = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
        int orgHeight = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        int orgBitRate = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_BITRATE));
        int tempDuration = com.dalterex.libs.comnutils.utils.StringUtils.parseInt(retriever.get(MediaMetadataRetriever.METADATA_KEY_DURATION));
        int tempFramRate = media.resample.MediaMetadataHelper.getFrameRate(srcFileUri);
        com.dalterex.libs.comnutils.utils.Logger.logVerbose(TAG, "1 orgin info{Width=" + orgWidth + ",Height=" + orgHeight
                + ",tempBitRate=" + orgBitRate + ",tempFramRate=" + tempFramRate
                + ",tempDuration=" + tempDuration + "}");

        orgWidth = (orgWidth <= 0) ? 1920 : orgWidth;
        orgHeight = (orgHeight <= 0) ? 1080 : orgHeight;
        orgBitRate = (orgBitRate <= 0) ? (8 * 1048576) : orgBitRate;
        tempFramRate = (tempFramRate <= 0) ? 25 : tempFramRate;
        if (tempDuration <= 0) {
            boolean verbose = ConvertCallbacks.VERBOSE;
        }

        // Bit rate, size and frame rate are chosen exactly as in transcode.
        int tempBitRate = Math.min(orgBitRate, getTargetBitRate(orgWidth, orgHeight, isFrontSection));
        int width;
        int height;

        if (isFrontSection) {
            width = orgWidth;
            height = orgHeight;
            tempFramRate = 25;
        } else {
            float ratio = orgWidth * 1.0f / orgHeight;
            width = Math.min(orgWidth, 1920);
            height = (int) (width / ratio);
            tempFramRate = Math.min(tempFramRate, 25);
        }
        com.dalterex.libs.comnutils.utils.Logger.logVerbose(TAG, "2 target info{Width=" + width + ",Height=" + height + ",tempBitRate=" + tempBitRate
                + ",tempFramRate=" + tempFramRate
                + ",audioType=" + mode + ", outputIFrameInterval = "
                + outputIFrameInterval
                + "}");
        fallbackTranscoder.setSize(width, height);
        fallbackTranscoder.setBitrate(tempBitRate);
        fallbackTranscoder.setFrameRate(tempFramRate);
        fallbackTranscoder.setIFrameInterval(outputIFrameInterval);
        fallbackTranscoder.setMode(mode);

        try {
            fallbackTranscoder.start();
        } catch (Throwable e) {
            // on encode error, retry with smaller parameters.
            // The long side is capped at 1920 and the short side at 1080 with one common scale, so
            // a portrait size like 1080x1920 is kept and the aspect ratio is preserved.
            float scale = Math.min(1f, Math.min(1920f / Math.max(width, height), 1080f / Math.min(width, height)));
            // Traced: 2160x3840 (front section) gives scale min(1, 0.5, 0.5) = 0.5 and becomes
            // 1080x1920. 1920x3413 gives min(0.5626, 0.5625) = 0.5625 and truncates to 1080x1919.
            // A size already within 1920x1080 keeps scale 1, so the retry repeats the same size.
            width = (int) (width * scale);
            height = (int) (height * scale);
            // Both earlier branches already leave the rate at 25 or below, and the bit rate is
            // reused unchanged, so only the size can differ on retry.
            tempFramRate = Math.min(tempFramRate, 25);
            com.dalterex.libs.comnutils.utils.Logger.logWarn(TAG, "-------------------------------------------------");
            com.dalterex.libs.comnutils.utils.Logger.logWarn(TAG, "FAILED, change encode param and have a try!!!!!!");
            com.dalterex.libs.comnutils.utils.Logger.logVerbose(TAG, "3 target info{Width=" + width + ",Height=" + height + ",tempBitRate=" + tempBitRate
                    + ",tempFramRate=" + tempFramRate
                    + ",audioType=" + mode + ", outputIFrameInterval = "
                    + outputIFrameInterval
                    + "}");
            // The same engine instance and its registered callback are reused for the retry. Only
            // its output resources are released before it is reconfigured.
            fallbackTranscoder.releaseOutputResources();
            fallbackTranscoder.setSize(width, height);
            fallbackTranscoder.setBitrate(tempBitRate);
            fallbackTranscoder.setFrameRate(tempFramRate);
            fallbackTranscoder.setIFrameInterval(outputIFrameInterval);
            fallbackTranscoder.setMode(mode);
            try {
                fallbackTranscoder.start();
            } catch (Throwable e1) {
                com.dalterex.libs.comnutils.utils.Logger.logErrorException(TAG, e1);
                // The first failure's cause is only logged. The result depends on the retry's
                // outcome and the engine's stop flag.
                if (fallbackTranscoder.isStopRequested()) {
                    com.dalterex.libs.comnutils.utils.Logger.logInfo(TAG, "return ERR_JNI_STOP_CONVERT when exception!");
                    return -5;
                } else {
                    return -2;
                }
            }
        }
        // Returned whenever start completes without throwing. No check is made that the output
        // file exists.
        return 0;
    }
}
